package carmel.interpreter;

/**
 * Interface for program counters.
 *
 * @see carmel.interpreter.VirtualMachine
 * @see carmel.interpreter.StackFrame
 */

public interface ProgramCounter {
  /**
   * Return the line number of the operation pointed to by this program counter.
   */

  public int getLineNumber();

  /**
   * Return the address of the operation pointed to by this program counter.
   */

  public String getAddress();

  /**
   * Return a ProgramCounter pointing to the next instruction.
   */

  public ProgramCounter getNextPC();
}
