package carmel.interpreter;

import carmel.value.ClassValue;

import java.util.LinkedList;

/**
 * A Carmel exception object travelling out of the interpreted methods. The stack frames it
 * passes through are added innermost first, so that the call stack at the point it was thrown
 * can be shown once it is caught by nobody.
 */

public class CarmelException
  extends Exception
{
  protected ClassValue exception;

  protected LinkedList frames = new LinkedList();

  public CarmelException(ClassValue exception)
  {
    super(exception.getType().getName());
    this.exception = exception;
  }

  public ClassValue getException()
  {
    return exception;
  }

  public void addFrame(StackFrame frame)
  {
    frames.addLast(frame);
  }

  public CallStack getCallStack()
  {
    return new CallStack((LinkedList)frames.clone());
  }
}
