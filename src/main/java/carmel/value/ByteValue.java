package carmel.value;

import carmel.type.ByteType;

/** A byte value. It is converted to a short value on the stack and in local variables.
 */
public class ByteValue extends NumericValue {

	protected byte value;

	public ByteValue(byte value) {
		super(ByteType.TYPE);
		this.value = value;
	}

	/** Makes a byte of a short, keeping its low 8 bits.
	 */
	public static ByteValue fromShort(ShortValue value) {
		return new ByteValue((byte) value.getValue());
	}

	public ShortValue toShort() { return new ShortValue(value); }

	public int getValueAsInt() { return value; }

	public int compareTo(Object o) { return value - ((NumericValue) o).getValueAsInt(); }

	public boolean equals(Object o) {
		return o instanceof ByteValue && ((ByteValue) o).value == value;
	}

	public int hashCode() { return value; }

	public String toString() { return Byte.toString(value); }
}
