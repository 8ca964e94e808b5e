package carmel.value;

import carmel.type.IntType;

/** An int value; it takes two words on the stack and in local variables.
 */
public class IntValue extends NumericValue {

	protected int value;

	public IntValue(int value) {
		super(IntType.TYPE);
		this.value = value;
	}

	public int getValue() { return value; }

	public int getValueAsInt() { return value; }

	public int compareTo(Object o) { return Integer.compare(value, ((NumericValue) o).getValueAsInt()); }

	public boolean equals(Object o) {
		return o instanceof IntValue && ((IntValue) o).value == value;
	}

	public int hashCode() { return value; }

	public String toString() { return Integer.toString(value); }
}
