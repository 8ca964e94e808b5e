/*
 * Models a class instance on the heap, with one value slot per field ID. The constructor fills
 * each slot with its field type's default value and only then allocates the instance on the heap.
 * Writes go through setFieldValue, which checks that the value's type is assignable to the field's
 * type. It lets a final field be set only once, stores the value and notifies listeners with the
 * field ID.
 */
package carmel.value;

import carmel.interpreter.Heap;
import carmel.interpreter.VerificationException;
import carmel.tree.TreeClass;
import carmel.tree.TreeField;
import carmel.type.TypeException;

import javax.swing.event.EventListenerList;

public class ClassValue extends NonNullReferenceValue  {

	public boolean isInit = false; 
	protected Value[] fieldValues;
	/**
	 * Marks, per field ID, a final field that setFieldValue has already set; nothing clears it, so
	 * any later set of that field fails.
	 */
	protected boolean[] fieldInit;
	protected int sizeInBytes;
	protected TreeClass parentClass;
	protected EventListenerList listeners = new EventListenerList();

	/** Create a new class instance, each field being initially
	 * of the default value for its type.
	 * This new instance is allocated on the heap.
	 */
	public ClassValue(Heap heap, TreeClass type) {
		super(type);
		parentClass = type;
		int fieldIDCount = parentClass.getFieldIDCount();
		fieldValues = new Value[fieldIDCount];
		fieldInit = new boolean[fieldIDCount];
		int i = fieldIDCount;
		while (--i >= 0)
			fieldValues[i] =
				parentClass.getField(i).getType().getJCVMType().createDefaultValue();
		// Allocation comes last, so the heap receives an instance whose fields are already filled.
		heapLocation = heap.allocate(this);
	}

	public Value getFieldValue(int fieldID) { return fieldValues[fieldID]; }

	public void setFieldValue(int fieldID, Value value)
		throws VerificationException, TypeException {
		TreeField field = parentClass.getField(fieldID);
		field.getType().checkAssignableFrom(value.getType());
		if (field.isFinal()) {
			if (fieldInit[fieldID])
				throw new VerificationException(
					"Attempt to set the value of a final field for the second time");
			else
				fieldInit[fieldID] = true;
		}
		fieldValues[fieldID] = value;
		fireFieldChanged(fieldID);
	}

	public short getSizeInBytes() {
		return (short)(1+parentClass.getFieldsSizeInBytes());
	}

	public TreeClass getParentClass() { return parentClass; }

	public void addClassValueListener(ClassValueListener l) { 
		listeners.add(ClassValueListener.class, l);
	}

	public void removeClassValueListener(ClassValueListener l) {
		listeners.remove(ClassValueListener.class, l);
	}
	
	protected void fireFieldChanged(int index) {
		ClassValueEvent e = null;
		Object[] list = listeners.getListenerList();
		// The listener list holds type and listener pairs, walked backwards so the most recently
		// added listener hears first; the event is built once, and only when a listener matches.
		for (int i = list.length - 2; i >= 0; i -= 2) {
			if (list[i] == ClassValueListener.class) {
				if (e == null)
					e = new ClassValueEvent(this, index);
				((ClassValueListener) list[i + 1]).fieldChanged(e);
			}
		}
	}
}
