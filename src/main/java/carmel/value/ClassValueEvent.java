/*
 * Event naming the instance whose field was set and that field's ID.
 */
package carmel.value;

import java.util.EventObject;

public class ClassValueEvent extends EventObject {

	protected int fieldID;
	
	public ClassValueEvent(ClassValue classValue, int fieldID) {
		super(classValue);
		this.fieldID = fieldID;
	}
	
	public int getFieldID() { return fieldID; } 
}
