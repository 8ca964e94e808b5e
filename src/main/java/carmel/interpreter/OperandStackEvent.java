package carmel.interpreter;

import java.util.EventObject;

/**
 * An event on an operand stack.
 */

public class OperandStackEvent extends EventObject {
  /** the number of words popped, pushed, or changed */
  protected int numWords;

  /**
   * Create an event for the specified operand stack and number of words.
   */

  public OperandStackEvent(OperandStack stack, int numWords) {
    super(stack);
    this.numWords = numWords;
  }

  /**
   * Return the number of words popped, pushed, or changed.
   */

  public int getNumWords() {
    return numWords;
  }
}
