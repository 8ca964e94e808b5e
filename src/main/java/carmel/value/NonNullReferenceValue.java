package carmel.value;

import carmel.type.ReferenceType;

/** A non-null reference value.
 */
public abstract class NonNullReferenceValue extends ReferenceValue {

	/** Where the value is on the heap.
	 */
	protected short heapLocation;

	protected NonNullReferenceValue(ReferenceType type) { super(type); }

	/** Get the size in bytes of the referenced value.
	 */
	public abstract short getSizeInBytes();

	/** Get the location.
	 * If this value is on the heap (and it should be), then this method
	 * gives the index in the heap array.
	 */
	public short getHeapLocation() { return heapLocation; }

	/** Displays the location on the heap. 
	 */
	public String toString() {
		return Short.toString(heapLocation);
	}
}
