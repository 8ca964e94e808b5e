package carmel.interpreter;

import java.util.EventListener;

/**
 * Listens for the pushing and popping of a CallStack.
 */

public interface CallStackListener
  extends EventListener
{
  public void framePushed(CallStackEvent e);

  public void framePopped(CallStackEvent e);
}
