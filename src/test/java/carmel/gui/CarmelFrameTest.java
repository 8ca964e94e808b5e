/*
 * Opens Carmel programs from the test resources in a CarmelFrame and drives its tree, invoke,
 * step, run, halt, open and save actions. It checks the status text, the call stack, the caret
 * line and the table models. Every Swing access goes through onEdt, which waits for the event
 * dispatch thread. The interpreter runs on another thread, so results that appear later are polled
 * with await. Each case gets a new visible frame, and close fails the case if the event dispatch
 * thread threw anything.
 */
package carmel.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import carmel.interpreter.StackFrame;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the window's actions on the event dispatch thread (run under Xvfb).
 */
class CarmelFrameTest {

  CarmelFrame frame;

  // What was thrown on the event dispatch thread while the case ran.
  final List<Throwable> thrown = new CopyOnWriteArrayList<>();

  /**
   * Resolves a program under /programs on the test class path to a File, through its URI.
   */
  static File program(String name) throws Exception {
    return new File(CarmelFrameTest.class.getResource("/programs/" + name).toURI());
  }

  /**
   * Runs c on the event dispatch thread and blocks until it ends; task.get returns its result, or
   * rethrows what it threw wrapped in ExecutionException.
   */
  static <T> T onEdt(Callable<T> c) throws Exception {
    FutureTask<T> task = new FutureTask<>(c);
    SwingUtilities.invokeAndWait(task);
    return task.get();
  }

  /**
   * invokeAndWait blocks until r ends and rethrows what r throws wrapped in
   * InvocationTargetException.
   */
  static void onEdt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  // Waits (10 s at most) for what the window shows to become the expected text.
  static void await(String expected, Callable<Object> shown) throws Exception {
    // Compares the text of the shown value, so a Boolean is awaited as "false"; the check after
    // the loop reports the last value shown when the wait runs out.
    for (int i = 0; i < 100 && !expected.equals(String.valueOf(onEdt(shown))); i++)
      Thread.sleep(100);
    assertEquals(expected, String.valueOf(onEdt(shown)));
  }

  @BeforeEach
  void show() throws Exception {
    // Records only what the event dispatch thread throws uncaught, for close to assert on;
    // exceptions on other threads are just printed.
    Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
      e.printStackTrace();
      if (SwingUtilities.isEventDispatchThread())
        thrown.add(e);
    });
    onEdt(() -> {
      frame = new CarmelFrame();
      frame.setVisible(true);
    });
  }

  // Ends the case's machine, so that a failed case leaves no run behind for the next one.
  @AfterEach
  void close() throws Exception {
    // The frame is disposed only after no thread is inside interpret. The handler is reset before
    // the assertion, so a failing case still leaves no handler behind.
    onEdt(() -> frame.vm.halt());
    await("false", () -> anyThreadIn("interpret"));
    onEdt(() -> frame.dispose());
    Thread.setDefaultUncaughtExceptionHandler(null);
    assertEquals(List.of(), thrown);
  }

  void open(File file) throws Exception {
    onEdt(() -> frame.open(file));
  }

  void select(String... names) throws Exception {
    onEdt(() -> {
      // Walks down from the root, at each level taking the first child whose text equals the name;
      // a name with no match leaves node where it is, so the selection stops at the deepest match.
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)frame.tree.getModel().getRoot();
      for (String name : names)
        for (int i = 0; i < node.getChildCount(); i++)
          if (node.getChildAt(i).toString().equals(name)) {
            node = (DefaultMutableTreeNode)node.getChildAt(i);
            break;
          }
      frame.tree.setSelectionPath(new TreePath(node.getPath()));
    });
  }

  // On the event dispatch thread: the line of the caret in the source panel.
  int caretLine() throws Exception {
    JTextArea text = frame.sourcePanel.textArea;
    // getLineOfOffset counts from zero, hence the +1 to match the 1-based line numbers of the
    // source.
    return text.getLineOfOffset(text.getCaretPosition()) + 1;
  }

  // On the event dispatch thread: the call stack (method:line, innermost first) and the line
  // shown, which moves when the window is told of the new PC; "running" until the machine then
  // waits, as a view shows a new frame before its first pause.
  Object paused() throws Exception {
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < frame.frames.size(); i++) {
      StackFrame f = (StackFrame)frame.frames.get(i);
      s.append(f.getMethod().getMemberName()).append(':').append(f.getPC().getLineNumber())
        .append(' ');
    }
    // Running means some thread is in interpret but none waits in waitForNextInstruction; twice
    // paused at its first line gives "twice:24 @24" with no suffix.
    boolean running = anyThreadIn("interpret") && !anyThreadIn("waitForNextInstruction");
    return s + "@" + caretLine() + (running ? " running" : "");
  }

  /**
   * Matches by method name only, over the stacks of all live threads, so a method of that name in
   * any class counts.
   */
  static boolean anyThreadIn(String method) {
    return Thread.getAllStackTraces().values().stream().anyMatch(trace ->
      Arrays.stream(trace).anyMatch(e -> e.getMethodName().equals(method)));
  }

  Object status() {
    return frame.status.getText();
  }

  /**
   * Joins one column of all rows with single spaces; two operands of 7 give "7 7".
   */
  static String column(PrototypeValueTableModel model, int column) {
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < model.getRowCount(); i++)
      s.append(i == 0 ? "" : " ").append(model.getValueAt(i, column));
    return s.toString();
  }

  @Test
  void openShowsThePackagesAndANodeShowsItsSourceAndStaticFields() throws Exception {
    open(program("window.cml"));
    // The root's text followed by its children, in tree order.
    assertEquals("Packages [java.lang, demo]", onEdt(() -> {
      DefaultMutableTreeNode root = (DefaultMutableTreeNode)frame.tree.getModel().getRoot();
      return root + " " + Collections.list(root.children());
    }).toString());
    select("demo", "Counter", "next()");
    // Selecting a method moves the caret to its line in the source panel.
    assertEquals(14, onEdt(this::caretLine));
    assertEquals("count", onEdt(() -> column(frame.staticsModel, 0)));
    assertEquals(program("window.cml").getPath(),
      onEdt(() -> frame.sourcePanel.getCarmelSource().getName()));
  }

  @Test
  void stepsThroughAStaticMethodAndRunsItToTheResult() throws Exception {
    open(program("window.cml"));
    select("demo", "Counter", "twice()");
    onEdt(() -> frame.invoke());
    await("twice:24 @24", this::paused);
    onEdt(() -> frame.vm.stepInto());
    await("seven:35 twice:24 @35", this::paused);
    onEdt(() -> frame.vm.stepInto());
    await("seven:36 twice:24 @36", this::paused);
    assertEquals("7", onEdt(() -> column(frame.operandsModel, 1)));
    // stepOut finishes seven and pauses at the next line of twice.
    onEdt(() -> frame.vm.stepOut());
    await("twice:25 @25", this::paused);
    onEdt(() -> frame.vm.stepOver());
    await("twice:26 @26", this::paused);
    assertEquals("7", onEdt(() -> column(frame.localsModel, 1)));
    onEdt(() -> frame.vm.stepOver());
    await("twice:27 @27", this::paused);
    onEdt(() -> frame.vm.stepOver());
    await("twice:28 @28", this::paused);
    assertEquals("7 7", onEdt(() -> column(frame.operandsModel, 1)));
    onEdt(() -> frame.vm.run());
    await("Returned 14 (short)", this::status);
    // Column 1 holds the static's value, which the run left at 14.
    assertEquals("14", onEdt(() -> column(frame.staticsModel, 1)));
  }

  @Test
  void invokesAConstructorThenAnInstanceMethodOnTheNewObject() throws Exception {
    open(program("window.cml"));
    select("demo", "Counter", "<init>()");
    onEdt(() -> frame.invoke());
    onEdt(() -> frame.vm.run());
    await("Returned void", this::status);
    select("demo", "Counter", "next()");
    // Row 0 is no Counter, so invoke only sets the status and starts nothing.
    onEdt(() -> frame.heapTable.setRowSelectionInterval(0, 0));
    onEdt(() -> frame.invoke());
    assertEquals("Cannot invoke next(): demo.Counter required, " +
      "java.lang.NullPointerException found", onEdt(this::status));
    onEdt(() -> {
      // The object the constructor created is in the last heap row.
      int last = frame.heapTable.getRowCount() - 1;
      frame.heapTable.setRowSelectionInterval(last, last);
    });
    assertEquals("demo.Counter", onEdt(() -> frame.heapTable.getValueAt(
      frame.heapTable.getSelectedRow(), 1)));
    onEdt(() -> frame.invoke());
    onEdt(() -> frame.vm.run());
    await("Returned 1 (short)", this::status);
    assertEquals("value=1", onEdt(() -> column(frame.objectModel, 0) + "=" +
      column(frame.objectModel, 1)));
  }

  @Test
  void showsAnUncaughtExceptionAVerificationErrorAHaltAndALoadError() throws Exception {
    open(program("window.cml"));
    select("demo", "Counter", "divide()");
    onEdt(() -> frame.invoke());
    onEdt(() -> frame.vm.run());
    await("Uncaught exception java.lang.ArithmeticException", this::status);
    // After the uncaught exception the stack still shows where it was thrown.
    await("divide:42 @42", this::paused);
    select("demo", "Counter", "broken()");
    onEdt(() -> frame.invoke());
    onEdt(() -> frame.vm.run());
    await("Verification error: Attempt to pop a value from an empty operand stack",
      this::status);
    await("broken:47 @47", this::paused);
    select("demo", "Counter", "twice()");
    onEdt(() -> frame.invoke());
    // Halts a run that is still paused before its first instruction.
    onEdt(() -> frame.vm.halt());
    await("Halted", this::status);
    open(program("lex-error.cml"));
    // The status ends with the offending character, its code, and the source with the line and
    // column of the load error.
    assertTrue(onEdt(this::status).toString().endsWith(
      ": '#' (35), (" + program("lex-error.cml").getPath() + ", line 3, column 10)"));
    assertEquals(program("lex-error.cml").getPath(),
      onEdt(() -> frame.sourcePanel.getCarmelSource().getName()));
    assertEquals(3, onEdt(this::caretLine));
  }

  @Test
  void haltsAnEndlessRunAtOnce() throws Exception {
    open(program("window.cml"));
    select("demo", "Counter", "spin()");
    onEdt(() -> frame.invoke());
    onEdt(() -> frame.vm.run());
    // Lets the endless loop run a while first; halt must then end it within 3 seconds.
    Thread.sleep(3000);
    long start = System.currentTimeMillis();
    onEdt(() -> frame.vm.halt());
    await("Halted", this::status);
    assertTrue(System.currentTimeMillis() - start < 3000);
  }

  @Test
  void refusesAnInvokeWhileAnEarlierRunIsPaused() throws Exception {
    open(program("window.cml"));
    select("demo", "Counter", "twice()");
    onEdt(() -> frame.invoke());
    await("twice:24 @24", this::paused);
    onEdt(() -> frame.vm.stepInto());
    await("seven:35 twice:24 @35", this::paused);
    select("demo", "Counter", "divide()");
    onEdt(() -> frame.invoke());
    // The second invoke is refused while the first run is paused inside seven.
    assertEquals("Cannot invoke divide(): twice() has not ended: Run or Halt it first",
      onEdt(this::status));
    onEdt(() -> frame.vm.run());
    await("Returned 14 (short)", this::status);
    // Once the run returns, no thread waits for a next instruction, so the next invoke may start.
    assertFalse(anyThreadIn("waitForNextInstruction"));
    onEdt(() -> frame.invoke());
    onEdt(() -> frame.vm.run());
    await("Uncaught exception java.lang.ArithmeticException", this::status);
  }

  @Test
  void openEndsTheRunOfTheMachineItReplaces() throws Exception {
    File file = program("window.cml");
    open(file);
    select("demo", "Counter", "spin()");
    onEdt(() -> frame.invoke());
    onEdt(() -> frame.vm.run());
    Thread.sleep(1000);
    open(file);
    await("false", () -> anyThreadIn("interpret"));
    // Gives any late status update from the ended run time to arrive, so the check shows the
    // Opened text was not overwritten.
    Thread.sleep(500);
    assertEquals("Opened " + file, onEdt(this::status));
    assertEquals(0, frame.frames.size());
  }

  @Test
  void saveWritesTheSourceAndOpensItAgain(@TempDir Path dir) throws Exception {
    File file = dir.resolve("window.cml").toFile();
    Files.copy(program("window.cml").toPath(), file.toPath());
    open(file);
    String extra = "\npublic class Extra {\n}\n";
    onEdt(() -> {
      // Append and save run in one event; save writes the file and opens it again, so the new
      // class shows in the tree.
      frame.sourcePanel.textArea.append(extra);
      frame.save();
    });
    assertTrue(Files.readString(file.toPath()).endsWith("}\n" + extra));
    select("demo", "Extra");
    assertEquals("Extra", onEdt(() -> frame.tree.getLastSelectedPathComponent()).toString());
  }
}
