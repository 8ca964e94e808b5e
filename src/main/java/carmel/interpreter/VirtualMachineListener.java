package carmel.interpreter;

import carmel.value.Value;

import java.util.EventListener;

/**
 * Notifies clients of all possible outcomes of a method's execution,
 * whether or not an exception was thrown.  
 *
 * @see carmel.interpreter.CarmelException
 * @see carmel.interpreter.VerificationException
 * @see carmel.interpreter.VMException
 */
public interface VirtualMachineListener extends EventListener {

  /**
   * Indicates that this method has terminated with the given return
   * {@link Value} (possibly null for {@code void} methods).
   */
  public void methodReturned(Value v);

  /**
   * Indicates that the bytecode verification on this method's code was 
   * attempted but failed.
   */
  public void vmException(VerificationException e);

  /**
   * Indicates that this method has terminated in an unexpected manner inside
   * the virtual machine; the argument is the cause of the VMException.
   */
  public void vmException(Exception e);

  /**
   * Indicates that this method has terminated because the VM was halted.
   */
  public void vmHalted();
  
  /**
   * Indicates that this method has terminated in a Carmel Exception that has
   * been thrown during this method's execution and not caught.
   * 
   * @param exception The thrown exception, which carries the call stack at
   *                  the point it was thrown.
   * 
   * @see carmel.interpreter.CarmelException
   */
  public void methodReturned(CarmelException exception);
}
