/*
 * Drives Carmel test programs through a VirtualMachine and checks what each method returns, throws
 * or fails verification with. Machine wraps one VM per test: it loads a program file, registers
 * itself as both VM and PC listener, and turns every callback into an entry in a queue that the
 * test thread reads with a timeout, since the VM reports results through listeners and not as
 * return values. Most tests call run repeatedly on the same Machine, so each invocation must
 * produce exactly one outcome or later reads pick up a stale one. The stepping test reads the
 * pause queue between step commands, and linkChecks loads broken files and checks the
 * ParseException message and line.
 */
package carmel.interpreter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import carmel.parser.ParseException;
import carmel.tree.MethodID;
import carmel.tree.TreeClass;
import carmel.value.ClassValue;
import carmel.value.IntValue;
import carmel.value.ShortValue;
import carmel.value.Value;

import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * Runs the Carmel programs under src/test/resources/programs through VirtualMachine, as the
 * window does, one test a group of instructions and rules.
 */
class InstructionTest {

  /** A virtual machine with a program loaded, recording its outcomes and the lines it pauses at. */
  static class Machine implements VirtualMachineListener, PCListener {
    /**
     * Shared by every run call in a test; tests read its call stack and operand stack after a run
     * to see the state the last invocation left behind.
     */
    final VirtualMachine vm = new VirtualMachine();
    /**
     * Holds return values, "void", "halted" or exception objects in arrival order; run takes one
     * entry per invocation.
     */
    final BlockingQueue<Object> outcomes = new LinkedBlockingQueue<>();
    final BlockingQueue<Integer> pauses = new LinkedBlockingQueue<>();

    /**
     * Loading happens before the listeners are added, so a load failure throws from the
     * constructor instead of arriving in a queue.
     */
    Machine(String file) throws Exception {
      vm.getClassLoader().loadMultiPackageFile(VirtualMachineTest.source(file));
      vm.addVMListener(this);
      vm.addPCListener(this);
    }

    /**
     * Finds a static method by name with an empty parameter list; the cast fails for a class that
     * is not a TreeClass. This only queues the call: the stepping test calls invoke without run
     * and still expects a first pause.
     */
    void invoke(String className, String method) throws Exception {
      TreeClass c = (TreeClass)vm.getClassLoader().loadClass(className);
      vm.invokeStaticMethod(c.getMethod(new MethodID(method, Collections.EMPTY_LIST)));
    }

    /**
     * Starts the VM after queuing the call and waits for that invocation's single outcome.
     */
    Object run(String className, String method) throws Exception {
      invoke(className, method);
      vm.run();
      return outcome();
    }

    Object outcome() throws InterruptedException {
      // Returns null if nothing arrives within ten seconds, which then fails the comparing
      // assertion instead of hanging the test.
      return outcomes.poll(10, TimeUnit.SECONDS);
    }

    int pause() throws InterruptedException {
      // On timeout poll yields null, and unboxing it to int throws NullPointerException, so a
      // missing pause fails the test quickly.
      return pauses.poll(10, TimeUnit.SECONDS);
    }

    public void pcChanged(PCEvent e) {
      // Only PC changes seen while vm.wait is set are recorded; the stepping test relies on this
      // queue holding just the expected stop lines, in order.
      if (vm.wait)
        pauses.add(e.getPC().getLineNumber());
    }

    /**
     * A void method reports null, which LinkedBlockingQueue rejects, so it is queued as the string
     * "void".
     */
    public void methodReturned(Value v) { outcomes.add(v == null ? "void" : v); }
    public void vmException(VerificationException e) { outcomes.add(e); }
    public void vmException(Exception e) { outcomes.add(e); }
    public void vmHalted() { outcomes.add("halted"); }
    public void methodReturned(CarmelException e) { outcomes.add(e); }
  }

  static ShortValue s(int v) {
    return new ShortValue((short)v);
  }

  static IntValue i(int v) {
    return new IntValue(v);
  }

  /**
   * Passes only if the outcome is a CarmelException whose thrown object is the very instance the
   * VM holds, not merely one of the same class.
   */
  static void assertThrown(ClassValue expected, Object outcome) {
    assertSame(expected, assertInstanceOf(CarmelException.class, outcome).getException());
  }

  @Test
  void stack() throws Exception {
    Machine m = new Machine("stack.cml");
    assertEquals(s(21), m.run("Stack", "literals"));
    assertEquals(s(1), m.run("Stack", "nullIsNull"));
    assertEquals(s(-6), m.run("Stack", "words"));
    assertEquals(i(Integer.MAX_VALUE), m.run("Stack", "ints"));
    // These three methods must be rejected by the verifier instead of returning; the method name
    // labels any failure.
    for (String method : new String[] { "splitSwap", "splitDup", "deepDup" })
      assertInstanceOf(VerificationException.class, m.run("Stack", method), method);
  }

  @Test
  void arithmetic() throws Exception {
    Machine m = new Machine("arith.cml");
    Object[][] cases = {
      { "sadd", s(-32768) }, { "ssub", s(32767) }, { "smul", s(24464) }, { "sdiv", s(-3) },
      { "srem", s(-1) }, { "sand", s(15) }, { "sor", s(4080) }, { "sxor", s(240) },
      { "sshl", s(6) }, { "sshr", s(-4) }, { "sushr", s(15) }, { "scmp", s(1) },
      { "sneg", s(-32768) }, { "stoi", i(-2) }, { "stob", s(-56) },
      { "iadd", i(Integer.MIN_VALUE) }, { "isub", i(-2) }, { "imul", i(0) },
      { "idiv", i(-1000000) }, { "irem", i(1) }, { "iand", i(0x5600) }, { "ior", i(65537) },
      { "ixor", i(-65536) }, { "ishl", i(2) }, { "ishr", i(-256) }, { "iushr", i(15) },
      { "icmp", s(-1) }, { "ineg", i(-70000) }, { "itos", s(1) }, { "itob", s(-1) },
    };
    // Each row pairs an Arith method with its expected result, and the value's type matters too:
    // icmp and itos are expected to give a ShortValue, stoi an IntValue.
    for (Object[] c : cases)
      assertEquals(c[1], m.run("Arith", (String)c[0]), (String)c[0]);
    assertThrown(m.vm.arithmeticException, m.run("Arith", "sdivzero"));
    assertThrown(m.vm.arithmeticException, m.run("Arith", "iremzero"));
  }

  @Test
  void locals() throws Exception {
    Machine m = new Machine("locals.cml");
    assertEquals(i(101023), m.run("Locals", "callMix"));
    assertEquals(s(150), m.run("Locals", "bytes"));
    assertEquals(i(69995), m.run("Locals", "ints"));
  }

  @Test
  void control() throws Exception {
    Machine m = new Machine("control.cml");
    assertEquals(s(31), m.run("Control", "ifs"));
    assertEquals(s(11311), m.run("Control", "switches"));
    assertEquals(s(9), m.run("Control", "subroutine"));
  }

  @Test
  void objects() throws Exception {
    Machine m = new Machine("objects.cml");
    assertEquals(s(115), m.run("Objects", "fields"));
    assertEquals(s(14), m.run("Objects", "statics"));
    assertEquals(s(2), m.run("Objects", "casts"));
    assertThrown(m.vm.classCastException, m.run("Objects", "badCast"));
  }

  @Test
  void calls() throws Exception {
    Machine m = new Machine("calls.cml");
    assertEquals(s(21006), m.run("Calls", "run"));
    assertEquals(s(-300), m.run("Calls", "results"));
    assertEquals("void", m.run("Calls", "nothing"));
    assertEquals(s(-2), m.run("Calls", "aByte"));
    assertEquals("Triangle",
      ((ClassValue)m.run("Calls", "aReference")).getParentClass().getName());
  }

  @Test
  void arrays() throws Exception {
    Machine m = new Machine("arrays.cml");
    assertEquals(i(70303), m.run("Arrays", "elements"));
    assertThrown(m.vm.negativeArraySizeException, m.run("Arrays", "negativeLength"));
    assertThrown(m.vm.arrayIndexOutOfBoundsException, m.run("Arrays", "badIndex"));
    assertThrown(m.vm.nullPointerException, m.run("Arrays", "nullArray"));
    assertThrown(m.vm.arrayStoreException, m.run("Arrays", "wrongClass"));
  }

  @Test
  void exceptions() throws Exception {
    Machine m = new Machine("exceptions.cml");
    assertEquals(s(1111), m.run("app.Handlers", "caught"));
    CarmelException e = assertInstanceOf(CarmelException.class, m.run("app.Handlers", "uncaught"));
    assertEquals("errors.Oops", e.getException().getType().getName());
    CallStack stack = m.vm.getCallStack();
    assertEquals(3, stack.getDepth());
    assertEquals("errors.Thrower.oops", stack.getFrame(0).getMethod().getName());
    assertEquals(53, stack.getFrame(1).getPC().getLineNumber());
    assertEquals("app.Handlers.uncaught", stack.getFrame(2).getMethod().getName());
    // undeclared must fail verification with a message naming the exception type, not throw it at
    // run time.
    assertEquals("errors.Oops must be caught or declared to be thrown",
      assertInstanceOf(VerificationException.class, m.run("app.Handlers", "undeclared")).getMessage());
  }

  @Test
  void faults() throws Exception {
    Machine m = new Machine("faults.cml");
    assertInstanceOf(VerificationException.class, m.run("Faults", "wrongType"));
    // the operand stack is left as it was before the failed instruction
    OperandStack stack = m.vm.getCallStack().peek().getOperandStack();
    assertEquals(s(1), stack.getEntryNoVerification(0));
    assertInstanceOf(VerificationException.class, m.run("Faults", "wrongInt"));
    // After wrongInt the top frame again keeps its operand stack, now three words with an IntValue
    // 5 at entry 0.
    stack = m.vm.getCallStack().peek().getOperandStack();
    assertEquals(3, stack.getSizeInWords());
    assertEquals(i(5), stack.getEntryNoVerification(0));
    assertEquals("Attempt to access an uninitialised local variable",
      assertInstanceOf(VerificationException.class, m.run("Faults", "uninitialised")).getMessage());
    // A native call is expected to end in a Java exception other than VerificationException.
    Object outcome = m.run("Faults", "callNative");
    assertTrue(outcome instanceof Exception && !(outcome instanceof VerificationException));
  }

  @Test
  void stepping() throws Exception {
    Machine m = new Machine("stepping.cml");
    m.invoke("Stepping", "main");
    assertEquals(3, m.pause());
    m.vm.stepInto();
    assertEquals(4, m.pause());
    m.vm.stepOver();
    assertEquals(5, m.pause());
    m.vm.stepInto();
    assertEquals(9, m.pause());
    m.vm.stepInto();
    assertEquals(10, m.pause());
    m.vm.stepOut();
    assertEquals(6, m.pause());
    m.vm.run();
    assertEquals(s(8), m.outcome());
    m.invoke("Stepping", "main");
    assertEquals(3, m.pause());
    // Halting a paused invocation must report "halted" and leave the call stack empty.
    m.vm.halt();
    assertEquals("halted", m.outcome());
    assertTrue(m.vm.getCallStack().isEmpty());
  }

  @Test
  void linkChecks() throws Exception {
    // Each row is a file name under link/, the expected message, and the expected line as a string
    // parsed below.
    String[][] cases = {
      { "duplicate-method", "Duplicate definition of method A.m", "3" },
      { "abstract-method", "Abstract method not allowed in non-abstract class", "2" },
      { "final-superclass", "Cannot extend a final class", "3" },
      { "unknown-class", "Class Missing not found", "3" },
      { "unknown-field", "Static field nothing not found", "3" },
      { "unknown-method", "Method nothing() not found", "3" },
      { "handler-target", "Target address within catch range", "5" },
      { "private-member", "Class does not have the right to access A.secret", "6" },
    };
    // One loader is reused for every case, so the test relies on each failed load not changing the
    // next case's message or line.
    CarmelClassLoader loader = new VirtualMachine().getClassLoader();
    for (String[] c : cases) {
      ParseException e = assertThrows(ParseException.class,
        () -> loader.loadMultiPackageFile(VirtualMachineTest.source("link/" + c[0] + ".cml")));
      assertEquals(c[1], e.getMessage(), c[0]);
      assertEquals(Integer.parseInt(c[2]), e.getLine(), c[0]);
    }
  }
}
