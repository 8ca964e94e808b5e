package carmel.value;

import carmel.type.JCVMBottomType;

/** The undef value.
 * This value is singleton.
 */
public class BottomValue extends StackEntry {

	/** The undef value.
	 */
	public static final BottomValue BOTTOM = new BottomValue();

	private BottomValue() { super(JCVMBottomType.TYPE); }
	
	/** Displays "undef".
	 */
	public String toString() { return "undef"; }
}
