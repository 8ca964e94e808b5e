package carmel.interpreter;

import carmel.type.JCVMByteType;
import carmel.type.JCVMNumericType;
import carmel.type.JCVMOperandType;
import carmel.type.JCVMReferenceType;
import carmel.type.JCVMShortType;
import carmel.type.JCVMType;
import carmel.type.TypeException;
import carmel.value.BottomValue;
import carmel.value.ByteValue;
import carmel.value.NumericValue;
import carmel.value.ReferenceValue;
import carmel.value.ShortValue;
import carmel.value.StackEntry;
import carmel.value.Value;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

import javax.swing.event.EventListenerList;

/**
 * An operand stack. Instances of the JVM manipulate values on an operand stack. Byte values are
 * stored as short values, and double word values occupy two stack words, the second being
 * BottomValue. Pushing null throws a NullPointerException.
 *
 * @see carmel.interpreter.StackEntryList
 */

public class OperandStack implements StackEntryList {
  /** the actual stack */
  protected LinkedList list = new LinkedList();
  /** the restore list */
  protected LinkedList restoreList = new LinkedList();
  /** the listeners */
  protected EventListenerList listeners = new EventListenerList();
  /** if true then interpreter is recording for restore */
  protected boolean restore = false;

  /**
   * Push a value onto an operand stack.
   * @param entry the value to push onto the stack
   * @exception NullPointerException thrown if the value is null
   */

  public void push(StackEntry entry) throws NullPointerException {
    restore = false;
    if (entry == null)
      throw new NullPointerException("Null is not a valid stack value");
    JCVMType type = entry.getJCVMType();
    if (type == JCVMByteType.TYPE) {
      list.addFirst(((ByteValue) entry).toShort());
      fireEntriesPushed(1);
    } else if (type.isDoubleWord()) {
      list.addFirst(BottomValue.BOTTOM);
      list.addFirst(entry);
      fireEntriesPushed(2);
    } else {
      list.addFirst(entry);
      fireEntriesPushed(1);
    }
  }

  /**
   * Pop a value from an operand stack. Both words of a double word value are removed. Throw
   * a VerificationException if the stack contains no values - i.e. if it is empty.
   * @return the word at the top of the stack
   */

  public StackEntry pop() throws VerificationException {
    try {
      StackEntry entry = (StackEntry) list.removeFirst();
      if (restore)
        restoreList.add(entry);
      if (!list.isEmpty() && list.getFirst() == BottomValue.BOTTOM) {
        list.removeFirst();
        fireEntriesPopped(2);
      } else
        fireEntriesPopped(1);
      return entry;
    } catch (NoSuchElementException e) {
      throw new VerificationException("Attempt to pop a value from an empty operand stack");
    }
  }

  /**
   * Pop a value from an operand stack and check to see it is the right type. Throw a
   * VerificationException if the stack contains no values - i.e. if it is empty.
   * @return the word at the top of the stack
   */

  public StackEntry pop(JCVMType type) throws VerificationException, TypeException {
    if (type == JCVMByteType.TYPE)
      return ByteValue.fromShort((ShortValue) pop(JCVMShortType.TYPE));
    else {
      StackEntry entry = pop();
      type.checkType(entry);
      return entry;
    }
  }

  /**
   * Pop an operand value from an operand stack and check to see if it is the right type. Note:
   * doesn't work for a JCVMByteType - will produce ClassCastException
   * <p>
   * Throw a VerificationException if the stack contains no values - i.e. if it is empty.
   */

  public Value popValue(JCVMOperandType type) throws VerificationException, TypeException {
    return (Value) pop(type);
  }

  /**
   * Pop a numeric value from an operand stack and check to see it is the right type.
   * <p>
   * Throw a VerificationException if the stack contains no values - i.e. if it is empty.
   */

  public NumericValue popNumericValue(JCVMNumericType type) throws VerificationException,
        TypeException {
    return (NumericValue) pop(type);
  }

  /**
   * Pop a reference value from an operand stack.
   * <p>
   * Throw a VerificationException if the stack contains no values - i.e. if it is empty.
   */

  public ReferenceValue popReference() throws VerificationException, TypeException {
    return (ReferenceValue) pop(JCVMReferenceType.TYPE);
  }

  /**
   * Pop a short value from an operand stack.
   * <p>
   * Throw a VerificationException if the stack contains no values - i.e. if it is empty.
   */

  public ShortValue popShort() throws VerificationException, TypeException {
    return (ShortValue) pop(JCVMShortType.TYPE);
  }

  /**
   * Peek at the stack entry at the top of an operand stack. Throw a VerificationException if the
   * stack contains no values - i.e. if it is empty.
   * @return the word at the top of the stack
   */

  public StackEntry peek() throws VerificationException {
    try {
      return (StackEntry) list.getFirst();
    } catch (NoSuchElementException e) {
      throw new VerificationException("Attempt to peek at a value on an empty operand stack");
    }
  }

  /**
   * Peek at the stack entry at top of an operand stack, and check to see it is the right type.
   * Throw a VerificationException if the stack contains no values - i.e. if it is empty.
   * @return the word at the top of the stack
   */

  public StackEntry peek(JCVMType type) throws VerificationException, TypeException {
    if (JCVMByteType.TYPE.equals(type))
      return ByteValue.fromShort((ShortValue) peek(JCVMShortType.TYPE));
    else {
      StackEntry entry = peek();
      type.checkType(entry);
      return entry;
    }
  }

  /**
   * Return true if the stack is empty.
   * @return true if the stack is empty
   */

  public boolean isEmpty() {
    return list.isEmpty();
  }

  /**
   * Clear the stack.
   */

  public void clear() {
    list.clear();
  }

  /**
   * Return the size in stack words of the operand stack.
   */

  public int getSizeInWords() {
    return list.size();
  }

  /**
   * Pop the specified number of stack words from an operand stack. Throw a VerificationException
   * if the stack is not large enough, or if the pop would split up a double word value (thereby
   * violating the constraint that the stack contains only 1 and 2 word values of correct types.)
   * @param numWords number of words to pop from the stack
   */

  public void popWords(int numWords) throws VerificationException {
    if (numWords == 0)
      return;
    checkLastIndex(numWords);
    restore = false;
    list.subList(0, numWords).clear();
    fireEntriesPopped(numWords);
  }

  /**
   * Dup the specified number of stack words under the specified number of stack words from an
   * operand stack. Throw a VerificationException if the stack is not large enough, or if the dup
   * would split up a double word value (thereby violating the constraint that the stack contains
   * only 1 and 2 word values of correct types. )
   * @param numWords number of words to duplicate from the top of the stack
   * @param depth number of words under which the copy is inserted
   */

  /* n(words) under m(words) */
  public void dupWords(int numWords, int depth) throws VerificationException {
    if (numWords == 0)
      return;
    checkLastIndex(numWords);
    checkLastIndex(depth);
    restore = false;
    List subList = list.subList(0, numWords);
    list.addAll(depth, new LinkedList(subList));
    fireEntriesPushed(numWords);
    if (depth != 0)
      fireEntriesChanged(depth + numWords);
  }

  /**
   * Swap the specified number of stack words under the specified number of stack words from an
   * operand stack. Throw a VerificationException if the stack is not large enough, or if the swap
   * would split up a double word value (thereby violating the constraint that the stack contains
   * only 1 and 2 word values of correct types. )
   * @param n1 number of words at the top of the stack to move
   * @param n2 number of words under which they are moved
   */

  public void swapWords(int n1, int n2) throws VerificationException {
    if (n1 + n2 == 0)
      return;  // special case
    checkLastIndex(n1);
    checkLastIndex(n1 + n2);
    restore = false;
    List subList = list.subList(0, n1);
    List subListCopy = new LinkedList(subList);
    subList.clear();
    list.addAll(n2, subListCopy);
    fireEntriesChanged(n1 + n2);
  }

  /**
   * Call for use before execution of the instruction, in order to set the restorePoint.
   */

  public void restorePointStart() {
    restore = true;
    restoreList.clear();
  }

  /**
   * Call in order to push back the values popped since the last call to restorePointStart.
   * Throw an IllegalStateException if called after a push, popWords, dupWords, or swapWords.
   * The restored stack is a new restore point, so that a second call changes nothing.
   */

  public void restore() {
    if (!restore)
      throw new IllegalStateException("Cannot restore after push, popWords, dupWords or swapWords");
    for (Iterator i = restoreList.descendingIterator();i.hasNext();)
      push((StackEntry)i.next());
    restorePointStart();
  }

  // StackEntryListListeners

  public void addStackEntryListListener(StackEntryListListener listener) {
    listeners.add(OperandStackListener.class, (OperandStackListener)listener);
  }

  public void removeStackEntryListListener(StackEntryListListener listener) {
    listeners.remove(OperandStackListener.class, (OperandStackListener)listener);
  }

  /**
   * Fire entriesPopped event to all interested listeners.
   */

  protected void fireEntriesPopped(int numWords) {
    OperandStackEvent e = new OperandStackEvent(this, numWords);
    Object[] list = listeners.getListenerList();

    for (int i = list.length - 2;i >= 0;i -= 2) {
      if (list[i] == OperandStackListener.class)
        ((OperandStackListener)list[i + 1]).entriesPopped(e);
    }
  }

  /**
   * Fire entriesPushed event to all interested listeners.
   */

  protected void fireEntriesPushed(int numWords) {
    OperandStackEvent e = new OperandStackEvent(this, numWords);
    Object[] list = listeners.getListenerList();

    for (int i = list.length - 2;i >= 0;i -= 2) {
      if (list[i] == OperandStackListener.class)
        ((OperandStackListener)list[i + 1]).entriesPushed(e);
    }
  }

  /**
   * Fire entriesChanged event to all interested listeners.
   */

  protected void fireEntriesChanged(int numWords) {
    OperandStackEvent e = new OperandStackEvent(this, numWords);
    Object[] list = listeners.getListenerList();

    for (int i = list.length - 2;i >= 0;i -= 2) {
      if (list[i] == OperandStackListener.class)
        ((OperandStackListener)list[i + 1]).entriesChanged(e);
    }
  }

  /**
   * Check for bad stack size, or one that violates the double word constraint.
   */

  protected void checkLastIndex(int index) throws VerificationException {
    if (index > list.size())
      throw new VerificationException("Stack size too small");
    if (index != list.size() && list.get(index) == BottomValue.BOTTOM)
      throw new VerificationException("Attempt to break apart a double word");
  }

  // StackEntryList methods

  public int getEntryListSize() {
    return list.size();
  }

  public StackEntry getEntryNoVerification(int index) {
    return (StackEntry)list.get(index);
  }
}
