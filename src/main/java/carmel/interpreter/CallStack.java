/*
 * Keeps the interpreter's stack frames in a linked list whose front is the top of the stack, and
 * tells CallStackListeners about every push and pop. setStack and clear are built from push and
 * pop, so listeners see each frame added or removed one at a time rather than a single bulk
 * replacement.
 */
package carmel.interpreter;

import java.util.LinkedList;

import javax.swing.event.EventListenerList;

/**
 * A Stack of StackFrames representing the execution state of the interpreter.
 */

public class CallStack
{
  /**
   * Index 0 is the top frame, so getFrame(0) returns the same frame as peek.
   */
  protected LinkedList list;

  protected EventListenerList listeners = new EventListenerList();

  public CallStack()
  {
    this(new LinkedList());
  }

  protected CallStack(LinkedList frames)
  {
    this.list = frames;
  }

  public void push(StackFrame f)
  {
    list.addFirst(f);
    fireFramePushed(f);
  }

  public StackFrame pop()
  {
    // On an empty stack removeFirst throws NoSuchElementException, and no event is fired.
    StackFrame f = (StackFrame)list.removeFirst();
    fireFramePopped(f);
    return f;
  }

  public StackFrame peek()
  {
    return (StackFrame)list.getFirst();
  }

  public boolean isEmpty()
  {
    return list.isEmpty();
  }

  public void setStack(CallStack stack)
  {
    clear();
    // The clone is drained instead of the other stack's list, which stays as it was. Pushing from
    // the last element (the bottom) keeps the original order.
    LinkedList clonedList = (LinkedList)stack.list.clone();
    while (!clonedList.isEmpty())
      push((StackFrame)clonedList.removeLast());
  }

  public void clear()
  {
    while (!isEmpty())
      pop();
  }

  public int getDepth()
  {
    return list.size();
  }

  public StackFrame getFrame(int depth)
  {
    return (StackFrame)list.get(depth);
  }

  public void addCallStackListener(CallStackListener l)
  {
    listeners.add(CallStackListener.class, l);
  }

  public void removeCallStackListener(CallStackListener l)
  {
    listeners.remove(CallStackListener.class, l);
  }

  protected void fireFramePushed(StackFrame f)
  {
    CallStackEvent e = new CallStackEvent(this, f);
    Object[] list = listeners.getListenerList();
    // The listener array holds class and listener in pairs; walking it backwards tells the most
    // recently added listener first.
    for (int i = list.length - 2; i >= 0; i -= 2)
      if (list[i] == CallStackListener.class)
        ((CallStackListener)list[i + 1]).framePushed(e);
  }

  protected void fireFramePopped(StackFrame f)
  {
    CallStackEvent e = new CallStackEvent(this, f);
    Object[] list = listeners.getListenerList();
    for (int i = list.length - 2; i >= 0; i -= 2)
      if (list[i] == CallStackListener.class)
        ((CallStackListener)list[i + 1]).framePopped(e);
  }
}
