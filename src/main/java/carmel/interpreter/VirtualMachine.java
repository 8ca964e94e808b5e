package carmel.interpreter;

import carmel.parser.LexOrParseException;
import carmel.tree.TreeClass;
import carmel.tree.TreeConstructor;
import carmel.tree.TreeMethod;
import carmel.type.TypeException;
import carmel.value.ClassValue;
import carmel.value.Value;

import java.util.Collections;

import javax.swing.event.EventListenerList;

/**
 * Owns instances of all of the major VM components: the heap, the call stack,
 * the class loader, the listeners, and the state of execution.
 *
 * @see carmel.interpreter.Heap
 * @see carmel.interpreter.CallStack
 * @see carmel.interpreter.CarmelClassLoader
 */
public class VirtualMachine {

  protected class HaltException extends Exception { }

  public final ClassValue nullPointerException;
  public final ClassValue arithmeticException;
  public final ClassValue classCastException;
  public final ClassValue negativeArraySizeException;
  
  public final ClassValue arrayIndexOutOfBoundsException;
  public final ClassValue arrayStoreException;
  
  public final ClassValue securityException;

  protected Heap heap = new Heap();
  protected CallStack callStack = new CallStack();

  protected CarmelClassLoader classLoader;

  // PC listeners and VM listeners share this list, keyed by listener type
  protected EventListenerList listeners = new EventListenerList();

  protected StepIntoListener stepIntoListener = new StepIntoListener();
  protected StepOverListener stepOverListener = new StepOverListener();
  protected StepOutListener stepOutListener = new StepOutListener();

  protected boolean wait = false;
  protected boolean halt = false;

  /**
   * Creates the virtual machine:
   *
   * <ul>
   * <li>Creates the classloader that's in control over loading classes.
   * <li>Loads the exception classes and creates their instances for possible 
   * use in the interpreter.
   * <li>Adds a {@link CallStackToPCListener} to bridge the push/pop listener
   * to the PC listener.
   * </ul>
   *
   * @throws ClassNotFoundException A required class could not be loaded or is
   * an interface.
   */
  public VirtualMachine() 
      throws VMException, VerificationException, CarmelException, 
         LexOrParseException, NoSuchMethodException, ClassNotFoundException { 
    classLoader = new CarmelClassLoader(heap);

    nullPointerException = 
      createInstance(loadClass("java.lang.NullPointerException"));
    arithmeticException = 
      createInstance(loadClass("java.lang.ArithmeticException"));
    negativeArraySizeException = 
      createInstance(loadClass("java.lang.NegativeArraySizeException"));
    classCastException =
      createInstance(loadClass("java.lang.ClassCastException"));
  
    arrayIndexOutOfBoundsException =
        createInstance(loadClass("java.lang.ArrayIndexOutOfBoundsException"));
    arrayStoreException = createInstance(loadClass("java.lang.ArrayStoreException"));
    
    securityException = createInstance(loadClass("java.lang.SecurityException"));

    callStack.addCallStackListener(new CallStackToPCListener());
  }

  // Ensure that we get a TreeClass and not a TreeInterface
  private TreeClass loadClass(String name)
      throws LexOrParseException, ClassNotFoundException {
    try {
      return (TreeClass)classLoader.loadClass(name);
    } catch (ClassCastException e) {
      throw new ClassNotFoundException(name + " must not be an interface");
    }
  }

  /**
   * Creates an instance of a given class and calls its default constructor, 
   * usually to keep track of the corresponding exception for later use by the
   * VM.
   *
   * @param c The class to instantiate.
   * @return The resulting object.
   */
  protected ClassValue createInstance(TreeClass c) 
      throws VMException, VerificationException, CarmelException, 
         NoSuchMethodException {
    ClassValue value = new ClassValue(heap, c);
    try {
      new StackFrame(
          this, c.getDefaultConstructor(), 
          Collections.EMPTY_LIST, value).interpret();
      return value;
    } catch (HaltException e) {
      // Not expected while setting up the VM
      throw new VMException("Unexpected halt exception", e);
    }
  }
  
  /**
   * Invokes an instance method.
   *
   * @param method The instance method to be invoked.
   * @param value This method's parent object.
   */
  public void invokeInstanceMethod(TreeMethod method, ClassValue value)
      throws IllegalArgumentException {
    if (method.isStatic()) {
      throw new IllegalArgumentException("Method must not be static");
    }
    if (!(method.getParentClass() instanceof TreeClass)) 
      throw new IllegalArgumentException("Cannot invoke an interface method");
    if (!method.getParameterTypes().isEmpty()) {
      throw new IllegalArgumentException("Method must not take any parameters");
    }
    callStack.clear();
    try {
      interpretFrame(
          new StackFrame(this, method, Collections.EMPTY_LIST, value));
    } catch (TypeException e) {
      throw new IllegalArgumentException(e.getMessage());
    }
  }

  /**
   * Invokes a static method.
   *
   * @param method The static method to be invoked.
   */
  public void invokeStaticMethod(TreeMethod method)
      throws IllegalArgumentException {
    if (!method.isStatic()) {
      throw new IllegalArgumentException("Method must be static");
    }
    if (!(method.getParentClass() instanceof TreeClass)) 
      throw new IllegalArgumentException("Cannot invoke an interface method");
    if (!method.getParameterTypes().isEmpty()) {
      throw new IllegalArgumentException("Method must not take any parameters");
    }
    callStack.clear();
    interpretFrame(new StackFrame(this, method, Collections.EMPTY_LIST));
  }

  /**
   * Invokes a constructor.
   *
   * @param c The constructor.
   */
  public void invokeConstructor(TreeConstructor c) 
      throws IllegalArgumentException {
    if (!c.getParameterTypes().isEmpty()) {
      throw new IllegalArgumentException(
          "Constructor must not take any parameters");
    }
    callStack.clear();
    try {
      interpretFrame(new StackFrame(this, c, Collections.EMPTY_LIST,
          new ClassValue(this.heap, (TreeClass)c.getParentClass())));
    } catch (TypeException e) {
      // Shouldn't happen since we checked for size == 0 above
      throw new Error("Unexpected TypeException");
    }
  }

  /**
   * Actually starts the interpretation process given a {@code StackFrame} to
   * execute.  This method creates a new {@code Thread} and runs the desired 
   * stack frame, allowing the GUI to be responsive. The outcome is reported
   * to the registered {@link VirtualMachineListener}s.
   *
   * @param frame The {@code StackFrame} to run.
   */
  protected void interpretFrame(final StackFrame frame) {
    halt = false;
    wait = true;
    new Thread(new Runnable() {
      public void run() {
        try {
          fireMethodReturned(frame.interpret());
        } catch (HaltException e) {  
          callStack.clear();
          fireVMHalted();
        } catch (CarmelException e) {
          callStack.setStack(e.getCallStack());
          fireMethodReturned(e);
        } catch (VerificationException e) {
          fireVMException(e);
        } catch (VMException e) {
          fireVMException((Exception)e.getCause());
        }
      }
    }).start();
  }

  // Getters
  public Heap getHeap() { return heap; }
  public CarmelClassLoader getClassLoader() { return classLoader; }
  public CallStack getCallStack() { return callStack; }

  // Add and remove listeners
  public void addPCListener(PCListener l) {
    listeners.add(PCListener.class, l);
  }
  public void removePCListener(PCListener l) {
    listeners.remove(PCListener.class, l);
  }

  public void addVMListener(VirtualMachineListener l) {
    listeners.add(VirtualMachineListener.class, l);
  }
  public void removeVMListener(VirtualMachineListener l) {
    listeners.remove(VirtualMachineListener.class, l);
  }

  /**
   * If paused (waiting inside this VM), resume operation.
   */
  protected void resume() {
    if (wait) {
      wait = false;
      notify();
    }
  }

  /**
   * If the Virtual Machine is currently paused, resume operation.
   */
  public synchronized void run() {
    resume();
  }

  /**
   * Halt the execution of this Virtual Machine
   */
  public synchronized void halt() {
    halt = true;
    notify();
  }
  
  /**
   * Notify this Virtual Machine to resume execution and pause again at the
   * next change of the program counter in any stack frame.
   */
  public synchronized void stepInto() {
    resume();
    addPCListener(stepIntoListener);
  }

  /**
   * Notify this Virtual Machine to resume execution and pause again at the
   * next change of the program counter in the current StackFrame, or when it
   * is popped.
   */
  public synchronized void stepOver() {
    resume();
    callStack.peek().addStackFrameListener(stepOverListener);
  }

  /**
   * Notify the Virtual Machine to resume execution until the current
   * StackFrame is popped, then pause.
   */
  public synchronized void stepOut() {
    resume();
    callStack.peek().addStackFrameListener(stepOutListener);
  }

  /**
   * Called before each execution step; blocks while the VM is paused. If the
   * VM has been halted, a {@link HaltException} is thrown.
   */
  protected synchronized void waitForNextInstruction() throws HaltException {
    if (halt) throw new HaltException();
    while (wait) {
      try {
        wait();
        if (halt) throw new HaltException();
      } catch (InterruptedException e) { }
    }
  }

  /**
   * Notifies all relevant listeners that a method has returned with the given 
   * return value.
   * 
   * @param v The return value.
   */
  protected void fireMethodReturned(Value v) {
    Object[] list = listeners.getListenerList();
    for (int i = list.length - 2; i >= 0; i -= 2) {
      if (list[i] == VirtualMachineListener.class) {
        ((VirtualMachineListener)list[i+1]).methodReturned(v);
      }
    }
  }

  /**
   * Notifies all relevant listeners that a method has thrown the given 
   * exception.
   * 
   * @param e The thrown exception.
   */
  protected void fireMethodReturned(CarmelException e) {
    Object[] list = listeners.getListenerList();
    for (int i = list.length - 2; i >= 0; i -= 2) {
      if (list[i] == VirtualMachineListener.class) {
        ((VirtualMachineListener)list[i+1]).methodReturned(e);
      }
    }
  }

  /**
   * Notifies all relevant listeners that, during the course of bytecode
   * verification, an exception has occurred.
   * 
   * @param e The thrown verification exception.
   */
  protected void fireVMException(VerificationException e) {
    Object[] list = listeners.getListenerList();
    for (int i = list.length - 2; i >= 0; i -= 2) {
      if (list[i] == VirtualMachineListener.class) {
        ((VirtualMachineListener)list[i+1]).vmException(e);
      }
    }
  }

  /**
   * Notifies all relevant listeners that a Carmel VM exception occurred while
   * executing code.
   *  
   * @param e The cause of the VMException thrown during execution
   */
  protected void fireVMException(Exception e) {
    Object[] list = listeners.getListenerList();
    for (int i = list.length - 2; i >= 0; i -= 2) {
      if (list[i] == VirtualMachineListener.class) {
        ((VirtualMachineListener)list[i+1]).vmException(e);
      }
    }
  }

  /**
   * Notifies all relevant listeners that execution in this VM has been
   * halted.
   * 
   * @see carmel.interpreter.VirtualMachineListener#vmHalted()
   */
  protected void fireVMHalted() {
    Object[] list = listeners.getListenerList();
    for (int i = list.length - 2; i >= 0; i -= 2) {
      if (list[i] == VirtualMachineListener.class) {
        ((VirtualMachineListener)list[i+1]).vmHalted();
      }
    }
  }

  /**
   * A stack frame listener that pauses execution once the frame it is
   * registered with is popped.
   * 
   * @see #stepOut  
   */
  protected class StepOutListener implements StackFrameListener {
  
    public void pcChanged(StackFrameEvent e) { }
  
    /**
     * Ceases execution after a stack frame is popped.
     * 
     * @param e The StackFrameEvent that this listener responds to.
     */
    public void framePopped(StackFrameEvent e) {
      ((StackFrame)e.getSource()).removeStackFrameListener(this);
      wait = true;
    }
    
  }

  /**
   * A stackframe listener that executes one code step, including any code 
   * executed within method calls, before pausing.
   * 
   * @see #stepOver
   */
  protected class StepOverListener extends StepOutListener {
  
    /**
     * Ceases execution after the program counter changes.
     * 
     * @param e The StackFrameEvent that this listener responds to.
     */
    public void pcChanged(StackFrameEvent e) {
      ((StackFrame)e.getSource()).removeStackFrameListener(this);
      wait = true;
    }
  
  }

  /**
   * A PC listener that executes exactly one code step, then pauses
   * 
   * @see #stepInto
   */
  protected class StepIntoListener implements PCListener {
  
    /**
     * Ceases execution after the program counter changes.
     * 
     * @param e The PCEvent that this listener responds to.
     */
    public void pcChanged(PCEvent e) {
      ((VirtualMachine)e.getSource()).removePCListener(this);
      wait = true;
    }
  
  }

  /**
   * A listener that forwards program counter changes of the frames on the
   * call stack to the registered PC listeners.
   * 
   * @see carmel.interpreter.CallStackEvent
   */
  protected class CallStackToPCListener 
      implements CallStackListener, StackFrameListener {
  
    /**
     * Registers as a listener for newly pushed stack frames.
     * 
     * @param e The CallStackEvent this listener responds to.
     */
    public void framePushed(CallStackEvent e) {
      e.getFrame().addStackFrameListener(this);
    }
  
    /**
     * Removes this listener from stack frames that are popped off of the 
     * stack.
     * 
     * @param e The CallStackEvent this listener responds to.
     */
    public void framePopped(CallStackEvent e) {
      e.getFrame().removeStackFrameListener(this);
    }
  
    /**
     * Aggregates all changes in the PC of any stack frame and fires PCEvents.
     * 
     * @param e The StackFrameEvent this listener responds to.
     */
    public void pcChanged(StackFrameEvent e) {
      PCEvent pcEvent = 
        new PCEvent(VirtualMachine.this, (StackFrame)e.getSource(), e.getPC());
      Object[] list = listeners.getListenerList();
      for (int i = list.length - 2; i >= 0; i -= 2) {
        if (list[i] == PCListener.class) {
          ((PCListener)list[i+1]).pcChanged(pcEvent);
        }
      }
    }

    public void framePopped(StackFrameEvent e) { }
  
  }

}
