package carmel.value;

import carmel.type.NullType;

/** The null value.
 * This value is singleton.
 */
public class NullValue extends ReferenceValue {

	/** The null value.
	 */
	public static final NullValue NULL = new NullValue();

	private NullValue() { super(NullType.TYPE); }
	
	/** Displays "null".
	 */
	public String toString() {
		return "null";
	}
}
