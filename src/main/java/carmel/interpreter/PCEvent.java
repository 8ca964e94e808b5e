package carmel.interpreter;

import java.util.EventObject;

/**
 * The event fired when the PC in a stack frame changes.
 */

public class PCEvent extends EventObject {
  /** the new pc value */
  protected ProgramCounter pc;
  /** the stack frame of activation for the change in pc value */
  protected StackFrame frame;

  /**
   * Create a PCEvent event specified virtual machine, specified stack frame, and new program
   * counter location.
   */

  public PCEvent(VirtualMachine vm, StackFrame frame, ProgramCounter pc) {
    super(vm);
    this.frame = frame;
    this.pc = pc;
  }

  /**
   * Return the pc (program counter) at which the frame is now executing.
   */

  public ProgramCounter getPC() {
    return pc;
  }

  /**
   * Return the stack frame (representing the method activation frame) for which the pc has changed.
   */

  public StackFrame getStackFrame() {
    return frame;
  }
}
