/*
 * Event naming the array that changed and the index of the element that was set.
 */
package carmel.value;

import java.util.EventObject;

public class ArrayValueEvent extends EventObject {

	protected int index;
	
	public ArrayValueEvent(ArrayValue value, int index) {
		super(value);
		this.index = index;
	}
	
	public int getIndex() { return index; } 
}
