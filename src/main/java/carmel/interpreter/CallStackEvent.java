package carmel.interpreter;

import java.util.EventObject;

/**
 * An event that gets sent to a CallStackListener.
 */

public class CallStackEvent
  extends EventObject
{
  protected StackFrame frame;

  public CallStackEvent(CallStack stack, StackFrame frame)
  {
    super(stack);
    this.frame = frame;
  }

  public StackFrame getFrame()
  {
    return frame;
  }
}
