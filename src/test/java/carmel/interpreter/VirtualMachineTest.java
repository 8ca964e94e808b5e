/*
 * Checks that a new VirtualMachine already has java.lang loaded with its runtime exception objects
 * built, that a file holding two packages loads and a static method in it runs to a result, and
 * that lex, syntax and link errors report the line, column and source where they occur. source is
 * also the helper InstructionTest uses to open its programs.
 */
package carmel.interpreter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import carmel.parser.LexException;
import carmel.parser.LexOrParseException;
import carmel.parser.ParseException;
import carmel.tree.MethodID;
import carmel.tree.TreeClass;
import carmel.value.ShortValue;
import carmel.value.Value;

import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class VirtualMachineTest {

  /**
   * Resolves the name under /programs/ on the test classpath, so a name may include a subdirectory
   * such as link/.
   */
  static CarmelSource source(String name) throws Exception {
    return URLCarmelSource.createCarmelSource(
      VirtualMachineTest.class.getResource("/programs/" + name));
  }

  @Test
  void startLoadsJavaLangAndBuildsItsExceptions() throws Exception {
    VirtualMachine vm = new VirtualMachine();
    assertEquals("java.lang.NullPointerException", vm.nullPointerException.getType().getName());
    assertEquals("java.lang.ArrayIndexOutOfBoundsException",
      vm.arrayIndexOutOfBoundsException.getParentClass().getName());
    // The arithmetic exception's class must have as its superclass the very class object the
    // loader keeps as runtimeException.
    assertSame(vm.getClassLoader().runtimeException,
      vm.arithmeticException.getParentClass().getSuperClass());
  }

  @Test
  void loadsTwoPackagesAndRunsAMethod() throws Exception {
    VirtualMachine vm = new VirtualMachine();
    vm.getClassLoader().loadMultiPackageFile(source("shapes.cml"));
    TreeClass main = (TreeClass)vm.getClassLoader().loadClass("app.Main");
    CompletableFuture<Object> outcome = new CompletableFuture<>();
    // The future completes with whichever callback fires first; later complete calls are ignored,
    // so only the first outcome counts.
    vm.addVMListener(new VirtualMachineListener() {
      public void methodReturned(Value v) { outcome.complete(v); }
      public void vmException(VerificationException e) { outcome.complete(e); }
      public void vmException(Exception e) { outcome.complete(e); }
      public void vmHalted() { outcome.complete("halted"); }
      public void methodReturned(CarmelException e) { outcome.complete(e); }
    });
    vm.invokeStaticMethod(main.getMethod(new MethodID("sumOfSquares", Collections.EMPTY_LIST)));
    vm.run();
    // get waits up to ten seconds and throws TimeoutException if the VM never reports.
    assertEquals(new ShortValue((short)30), outcome.get(10, TimeUnit.SECONDS));
  }

  @Test
  void loadErrorsNameTheirLineAndColumn() throws Exception {
    VirtualMachine vm = new VirtualMachine();
    // One loader sees three failing files in turn; getSource is compared by equals against a newly
    // created source, so two sources for the same resource must compare equal.
    CarmelClassLoader loader = vm.getClassLoader();
    LexOrParseException e = assertThrows(LexException.class,
      () -> loader.loadMultiPackageFile(source("lex-error.cml")));
    assertEquals(3, e.getLine());
    assertEquals(10, e.getColumn());
    assertEquals(source("lex-error.cml"), e.getSource());
    e = assertThrows(ParseException.class,
      () -> loader.loadMultiPackageFile(source("syntax-error.cml")));
    assertEquals(3, e.getLine());
    assertEquals(11, e.getColumn());
    e = assertThrows(ParseException.class,
      () -> loader.loadMultiPackageFile(source("link-error.cml")));
    // An unresolved address is also reported as a ParseException carrying its position and source.
    assertEquals("Address nowhere not found", e.getMessage());
    assertEquals(3, e.getLine());
    assertEquals(10, e.getColumn());
    assertEquals(source("link-error.cml"), e.getSource());
  }
}
