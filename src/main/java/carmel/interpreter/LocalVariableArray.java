package carmel.interpreter;

import carmel.type.JCVMByteType;
import carmel.type.JCVMShortType;
import carmel.type.JCVMType;
import carmel.type.TypeException;
import carmel.value.BottomValue;
import carmel.value.ByteValue;
import carmel.value.ClassValue;
import carmel.value.ShortValue;
import carmel.value.StackEntry;

import java.util.Iterator;
import java.util.List;

import javax.swing.event.EventListenerList;

/**
 * A fixed-size array of local variables. Each array element is either null (uninitialised),
 * BottomValue (the second word of a double word value), or a stack entry. Byte values are stored
 * as short values.
 *
 * @see carmel.interpreter.StackEntryList
 */

public class LocalVariableArray implements StackEntryList {
  /** the array of variables */
  protected StackEntry[] variables;
  /** the listeners */
  protected EventListenerList listeners = new EventListenerList();
  /** if true then prohibit setting of index 0 */
  protected boolean firstEntryProtected = false;

  /**
   * Create a LocalVariableArray of a given size with each variable initially null.
   */

  public LocalVariableArray(int size) {
    variables = new StackEntry[size];
  }

  /**
   * Create a LocalVariableArray of a given size initialised from a list of values. The first value
   * is at index 0, etc. Each element may not be null.
   */

  public LocalVariableArray(int size, List parameterEntries) {
    this(size);
    fireVariablesChanged(0, addList(0, parameterEntries));
  }

   /**
   * Create a LocalVariableArray initialised to have a specified size, and to have the
   * classValue initialised to be element 0, and initialised from a list of values.
   */

  public LocalVariableArray(int size, ClassValue classValue, List parameterEntries) {
    this(size);
    firstEntryProtected = true;
    variables[0] = classValue;
    fireVariablesChanged(0, addList(1, parameterEntries));
  }

  /**
   * Add a list to the array, starting at specified index.
   */

  protected int addList(int index, List list) {
    try {
      for (Iterator i = list.iterator();i.hasNext();) {
        StackEntry entry = (StackEntry)i.next();

        set(index++, entry);
        if (entry.getJCVMType().isDoubleWord())
          ++index;
      }
      return index;
    } catch (VerificationException e) {
      throw new Error("Unexpected VerificationException in addList");
    }
  }

  /**
   * Return the variable at the specified index.
   */

  public StackEntry get(int index) throws VerificationException {
    StackEntry entry = variables[index];

    if (entry == null)
      throw new VerificationException("Attempt to access an uninitialised local variable");
    if (BottomValue.BOTTOM.equals(entry))
      throw new VerificationException("Attempt to access second word of a double word local variable");
    return entry;
  }

  /**
   * Return the variable at the specified index, and check to see whether it is of the proper type.
   */

  public StackEntry get(int index, JCVMType type) throws TypeException, VerificationException {
    if (type == JCVMByteType.TYPE)
      return ByteValue.fromShort((ShortValue)get(index, JCVMShortType.TYPE));
    else {
      StackEntry entry = get(index);

      type.checkType(entry);
      return entry;
    }
  }

  /**
   * Set the variable at the specified index to a specified value. Fires an event containing the
   * index as an argument.
   */

  public void set(int index, StackEntry entry) throws VerificationException {
    if (entry == null)
      throw new NullPointerException("Null is not a valid local variable value");
    if (firstEntryProtected && index == 0)
      throw new VerificationException("Class value at index 0 cannot be modified");
    // overwriting the second word of a double word value invalidates its first word
    if (variables[index] == BottomValue.BOTTOM)
      variables[index - 1] = BottomValue.BOTTOM;
    JCVMType type = entry.getJCVMType();
    if (type == JCVMByteType.TYPE)
      entry = ((ByteValue) entry).toShort();
    variables[index] = entry;
    if (type.isDoubleWord()) {
      variables[index + 1] = BottomValue.BOTTOM;
      fireVariablesChanged(index, index + 1);
    } else
      fireVariablesChanged(index, index);
  }

  /**
   * Return the size of the array.
   */

  public int getSize() {
    return variables.length;
  }

  // StackEntryListListeners

  public void addStackEntryListListener(StackEntryListListener listener) {
    listeners.add(LocalVariableArrayListener.class, (LocalVariableArrayListener)listener);
  }

  public void removeStackEntryListListener(StackEntryListListener listener) {
    listeners.remove(LocalVariableArrayListener.class, (LocalVariableArrayListener)listener);
  }

  /**
   * Fire event to all interested listeners.
   */

  protected void fireVariablesChanged(int firstIndex, int lastIndex) {
    LocalVariableArrayEvent e = new LocalVariableArrayEvent(this, firstIndex, lastIndex);
    Object[] list = listeners.getListenerList();

    for (int i = list.length - 2;i >= 0;i -= 2) {
      if (list[i] == LocalVariableArrayListener.class)
        ((LocalVariableArrayListener)list[i + 1]).variablesChanged(e);
    }
  }

  // StackEntryList methods

  public int getEntryListSize() {
    return getSize();
  }

  public StackEntry getEntryNoVerification(int index) {
    return variables[index];
  }
}
