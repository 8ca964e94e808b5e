package carmel.value;

import carmel.type.ShortType;

/** A short value; bytes travel as short values on the stack and in local variables.
 */
public class ShortValue extends NumericValue {

	protected short value;

	public ShortValue(short value) {
		super(ShortType.TYPE);
		this.value = value;
	}

	public short getValue() { return value; }

	public int getValueAsInt() { return value; }

	public int compareTo(Object o) { return value - ((NumericValue) o).getValueAsInt(); }

	public boolean equals(Object o) {
		return o instanceof ShortValue && ((ShortValue) o).value == value;
	}

	public int hashCode() { return value; }

	public String toString() { return Short.toString(value); }
}
