package carmel.value;

import carmel.interpreter.Heap;
import carmel.interpreter.StackEntryList;
import carmel.interpreter.StackEntryListListener;
import carmel.type.ArrayType;
import carmel.type.ComponentType;
import carmel.type.JCVMOperandType;
import carmel.type.TypeException;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.EventListenerList;

public class ArrayValue extends NonNullReferenceValue implements StackEntryList {

	protected Value[] values;
	protected ComponentType componentType;
	protected short length;
	protected EventListenerList listeners = new EventListenerList();

	protected ArrayValue(short length, Heap heap, ArrayType type) {
		super(type);
		this.length = length;
		values = new Value[length];
		componentType = type.getComponentType();
		heapLocation = heap.allocate(this);
	}

	/** Create a new array, each element being initially
	 * of the default value for the component type.
	 * This new array needs to be allocated on the heap.
	 */
	public ArrayValue(
		Heap heap,
		ArrayType type,
		short length)
		throws NegativeArraySizeException {
		this(length, heap, type);
		JCVMOperandType elementJCVMType = componentType.getJCVMType();
		while (--length >= 0)
			values[length] = elementJCVMType.createDefaultValue();
	}

	/** Create a new array, given the complete list
	 * of all the elements.
	 * The list must have size 0 or above.
	 * This new array needs to be allocated on the heap.
	 */
	public ArrayValue(Heap heap, ArrayType type, List values) {
		this((short) values.size(), heap, type);
		int index = 0;
		Iterator i = values.iterator();
		while (i.hasNext())
			this.values[index++] = (Value)i.next();
	}

	/** Get the length of the array.
	 */
	public short getLength() { return length; }

	/** @see carmel.value.NonNullReferenceValue#getSizeInBytes()
	 */
	public short getSizeInBytes() { 
		return (short)(length*componentType.getSizeInBytes()+2); 
	}

	/** Get the value at a given index in the array.
	 */
	public Value getValueAt(int index) throws ArrayIndexOutOfBoundsException { 
		return values[index]; 
	}

	/** Set the value at a given index in the array.
	 * Checks that the type of the value is assignable to the component type.
	 */
	public void setValueAt(int index, Value value)
		throws TypeException, ArrayIndexOutOfBoundsException {
		componentType.checkAssignableFrom(value.getType());
		values[index] = value;
		fireElementChanged(index);
	}

	/** Get the component type of the array.
	 */
	public ComponentType getComponentType() { return componentType; }

	/** @see carmel.interpreter.StackEntryList#addStackEntryListListener(StackEntryListListener)
	 */
	public void addStackEntryListListener(StackEntryListListener l) {
		listeners.add(ArrayValueListener.class, (ArrayValueListener) l);
	}

	/** @see carmel.interpreter.StackEntryList#removeStackEntryListListener(StackEntryListListener)
	 */
	public void removeStackEntryListListener(StackEntryListListener l) {
		listeners.remove(ArrayValueListener.class, (ArrayValueListener) l);
	}

	/** Fire an elementChanged(ArrayValueEvent) event to every listener
	 * @param index the index of the value that changed
	 */
	protected void fireElementChanged(int index) {
		ArrayValueEvent e = null;
		Object[] list = listeners.getListenerList();
		for (int i = list.length - 2; i >= 0; i -= 2) {
			if (list[i] == ArrayValueListener.class) {
				if (e == null)
					e = new ArrayValueEvent(this, index);
				((ArrayValueListener) list[i + 1]).elementChanged(e);
			}
		}
	}

	/** @see carmel.interpreter.StackEntryList#getEntryListSize()
	 */
	public int getEntryListSize() { return length; }

	/** @see carmel.interpreter.StackEntryList#getEntryNoVerification(int)
	 */
	public StackEntry getEntryNoVerification(int index) {
		return values[index];
	}

	public int hashCode() {
		return componentType.hashCode() + Arrays.asList(values).hashCode();
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof ArrayValue))
			return false;
		ArrayValue v = (ArrayValue) o;
		return componentType == v.componentType && Arrays.equals(values, v.values);
	}
}
