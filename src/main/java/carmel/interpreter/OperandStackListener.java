package carmel.interpreter;

/**
 * Listener for events on an operand stack. The number of stack words affected is recorded in the
 * operand stack event.
 *
 * @see carmel.interpreter.OperandStack
 */

public interface OperandStackListener extends StackEntryListListener {

  /**
   * Handler for pop from operand stack events.
   */

  public void entriesPopped(OperandStackEvent e);

  /**
   * Handler for push on to operand stack events.
   */

  public void entriesPushed(OperandStackEvent e);

  /**
   * Handler for operand stack entries changed events.
   */

  public void entriesChanged(OperandStackEvent e);
}
