package carmel.gui;

import carmel.interpreter.CallStack;
import carmel.interpreter.CallStackEvent;
import carmel.interpreter.CallStackListener;
import carmel.interpreter.CarmelException;
import carmel.interpreter.CarmelSource;
import carmel.interpreter.PCEvent;
import carmel.interpreter.PCListener;
import carmel.interpreter.StackFrame;
import carmel.interpreter.URLCarmelSource;
import carmel.interpreter.VerificationException;
import carmel.interpreter.VirtualMachine;
import carmel.interpreter.VirtualMachineListener;
import carmel.parser.LexOrParseException;
import carmel.tree.TreeClassMember;
import carmel.tree.TreeClassOrClassMember;
import carmel.tree.TreeClassOrInterface;
import carmel.tree.TreeConstructor;
import carmel.tree.TreeMethod;
import carmel.tree.TreePackage;
import carmel.value.ArrayValue;
import carmel.value.ClassValue;
import carmel.value.Value;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.text.BadLocationException;

/**
 * The debugger window. It opens a Carmel file into a new VirtualMachine, shows its packages,
 * invokes the chosen constructor or method and steps through it, showing the current line, the
 * call stack, the locals, the operand stack, the heap, the static fields of the chosen class and
 * the outcome. Events of the virtual machine's thread are shown on the event dispatch thread, with
 * one update of the views waiting there at a time, so that a run however long cannot flood it.
 */

public class CarmelFrame
  extends JFrame
  implements VirtualMachineListener, PCListener, CallStackListener, ClassLoaderNodeVisitor
{
  protected VirtualMachine vm;

  protected File file;

  protected ClassLoaderTreeModel.Node node;

  protected JTree tree = new JTree();

  protected CarmelSourcePanel sourcePanel = new CarmelSourcePanel();

  protected DefaultListModel frames = new DefaultListModel();

  protected JList frameList = new JList(frames);

  protected LocalVariableArrayTableModel localsModel = new LocalVariableArrayTableModel();

  protected OperandStackTableModel operandsModel = new OperandStackTableModel();

  protected StaticFieldTableModel staticsModel = new StaticFieldTableModel();

  protected ClassValueTableModel objectModel = new ClassValueTableModel();

  protected ArrayValueTableModel arrayModel = new ArrayValueTableModel();

  protected JTable heapTable = new JTable();

  protected JTable objectTable = table(objectModel);

  protected JLabel status = new JLabel(" ");

  // The call stack, innermost first, as the virtual machine's thread last left it
  protected volatile Object[] stack = {};

  protected ViewUpdate viewsUpdate = new ViewUpdate(this::showStack);

  // The node invoked, until the outcome of its run is shown
  protected ClassLoaderTreeModel.Node running;

  public CarmelFrame()
  {
    super("Carmel");
    JToolBar bar = new JToolBar();
    addButton(bar, "Open", () -> {
      JFileChooser chooser = new JFileChooser(file);
      if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
        open(chooser.getSelectedFile());
    });
    addButton(bar, "Save", this::save);
    addButton(bar, "Invoke", this::invoke);
    addButton(bar, "Run", () -> vm.run());
    addButton(bar, "Step into", () -> vm.stepInto());
    addButton(bar, "Step over", () -> vm.stepOver());
    addButton(bar, "Step out", () -> vm.stepOut());
    addButton(bar, "Halt", () -> vm.halt());

    tree.addTreeSelectionListener(e -> {
      Object n = tree.getLastSelectedPathComponent();
      node = n instanceof ClassLoaderTreeModel.Node ? (ClassLoaderTreeModel.Node)n : null;
      if (node != null)
        node.accept(this);
    });
    frameList.addListSelectionListener(e -> showFrame());
    frameList.setCellRenderer(new DefaultListCellRenderer()
    {
      public Component getListCellRendererComponent(JList list, Object value, int index,
        boolean selected, boolean focus)
      {
        StackFrame f = (StackFrame)value;
        return super.getListCellRendererComponent(list, f.getMethod().getParentClass().
          getClassName() + "." + f.getMethod().getMemberName() + ": line " +
          f.getPC().getLineNumber(), index, selected, focus);
      }
    });
    heapTable.getSelectionModel().addListSelectionListener(e -> showObject());

    JPanel frameViews = new JPanel(new GridLayout(1, 3));
    frameViews.add(scroll(frameList, "Call stack"));
    frameViews.add(scroll(table(localsModel), "Locals"));
    frameViews.add(scroll(table(operandsModel), "Operand stack"));
    JSplitPane heapViews = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, scroll(heapTable, "Heap"),
      scroll(objectTable, "Object"));
    JSplitPane views = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, frameViews, heapViews);
    JSplitPane left = new JSplitPane(JSplitPane.VERTICAL_SPLIT, scroll(tree, "Packages"),
      scroll(table(staticsModel), "Static fields"));
    JSplitPane right = new JSplitPane(JSplitPane.VERTICAL_SPLIT, sourcePanel, views);
    JSplitPane all = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, right);
    heapViews.setDividerLocation(330);
    views.setDividerLocation(420);
    left.setDividerLocation(480);
    right.setDividerLocation(480);
    all.setDividerLocation(280);
    getContentPane().add(bar, BorderLayout.NORTH);
    getContentPane().add(all);
    getContentPane().add(status, BorderLayout.SOUTH);
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    setSize(1280, 800);
    open(null);
  }

  protected static void addButton(JToolBar bar, String name, Runnable action)
  {
    JButton button = new JButton(name);
    button.addActionListener(e -> action.run());
    bar.add(button);
  }

  protected static JScrollPane scroll(Component c, String title)
  {
    JScrollPane pane = new JScrollPane(c);
    pane.setBorder(BorderFactory.createTitledBorder(title));
    return pane;
  }

  protected static JTable table(PrototypeValueTableModel model)
  {
    JTable table = new JTable(model);
    sizeColumns(table);
    return table;
  }

  /**
   * Sizes each column of a table to its header or its prototype value, whichever is wider.
   */
  protected static void sizeColumns(JTable table)
  {
    PrototypeValueTableModel model = (PrototypeValueTableModel)table.getModel();
    for (int i = 0; i < model.getColumnCount(); i++) {
      TableColumn column = table.getColumnModel().getColumn(i);
      Component value = table.getDefaultRenderer(model.getColumnClass(i)).
        getTableCellRendererComponent(table, model.getPrototypeValue(i), false, false, 0, i);
      Component header = table.getTableHeader().getDefaultRenderer().
        getTableCellRendererComponent(table, column.getHeaderValue(), false, false, 0, i);
      column.setPreferredWidth(Math.max(value.getPreferredSize().width,
        header.getPreferredSize().width) + 2 * table.getIntercellSpacing().width + 4);
    }
  }

  /**
   * Ends the run of the virtual machine there was, if any, starts a new one and loads the file into
   * it, if there is one.
   */
  public void open(File file)
  {
    this.file = file;
    if (vm != null) {
      vm.removeVMListener(this);
      vm.removePCListener(this);
      vm.getCallStack().removeCallStackListener(this);
      vm.halt();
    }
    try {
      vm = new VirtualMachine();
    } catch (Exception e) {
      status.setText("Cannot start the virtual machine: " + e);
      return;
    }
    vm.addVMListener(this);
    vm.addPCListener(this);
    vm.getCallStack().addCallStackListener(this);
    synchronized (this) {
      stack = new Object[0];
    }
    frames.clear();
    running = null;
    heapTable.setModel(new HeapTableModel(vm.getHeap()));
    sizeColumns(heapTable);
    tree.setModel(new ClassLoaderTreeModel(vm.getClassLoader()));
    staticsModel.setClass(null);
    sourcePanel.setCarmelSource(null);
    if (file == null)
      return;
    try {
      CarmelSource source = new URLCarmelSource(file.toURI().toURL(), false);
      showLine(source, 1, 1);
      vm.getClassLoader().loadMultiPackageFile(source);
      status.setText("Opened " + file);
    } catch (LexOrParseException e) {
      status.setText(e.getMessage() + " (" + e.getSource().getName() + ", line " + e.getLine() +
        ", column " + e.getColumn() + ")");
      showLine(e.getSource(), e.getLine(), e.getColumn());
    } catch (IOException e) {
      status.setText("Cannot read " + file + ": " + e.getMessage());
    }
    for (int i = 0; i < tree.getRowCount(); i++)
      tree.expandRow(i);
    tree.collapseRow(1);
  }

  /**
   * Writes the source shown back to its file and opens the file again.
   */
  public void save()
  {
    try {
      sourcePanel.save();
      open(file);
    } catch (IOException e) {
      status.setText("Cannot save: " + e.getMessage());
    }
  }

  /**
   * Invokes the chosen constructor or method; an instance method on the object chosen in the heap.
   */
  public void invoke()
  {
    Object member = node == null ? null : node.getUserObject();
    try {
      if (running != null) {
        throw new IllegalArgumentException(running + " has not ended: Run or Halt it first");
      } else if (member instanceof TreeConstructor) {
        vm.invokeConstructor((TreeConstructor)member);
      } else if (member instanceof TreeMethod && ((TreeMethod)member).isStatic()) {
        vm.invokeStaticMethod((TreeMethod)member);
      } else if (member instanceof TreeMethod) {
        int row = heapTable.getSelectedRow();
        Object value = row < 0 ? null : vm.getHeap().getMapping(row).getValue();
        if (!(value instanceof ClassValue))
          throw new IllegalArgumentException("Choose an object in the heap");
        vm.invokeInstanceMethod((TreeMethod)member, (ClassValue)value);
      } else {
        throw new IllegalArgumentException("Choose a constructor or a method");
      }
      status.setText("Invoked " + node);
      running = node;
    } catch (IllegalArgumentException e) {
      status.setText("Cannot invoke " + (node == null ? "" : node.toString()) + ": " +
        e.getMessage());
    }
  }

  protected void showLine(CarmelSource source, int line, int column)
  {
    sourcePanel.setCarmelSource(source);
    try {
      sourcePanel.highlightLine(line - 1);
      sourcePanel.setCaretPosition(line - 1, column - 1);
    } catch (BadLocationException e) {
    }
  }

  /**
   * Shows the call stack as the virtual machine left it, and its innermost frame.
   */
  protected void showStack()
  {
    frames.clear();
    for (Object f : stack)
      frames.addElement(f);
    frameList.setSelectedIndex(0);
    showFrame();
  }

  /**
   * Shows the line, locals and operand stack of the frame chosen in the call stack.
   */
  protected void showFrame()
  {
    StackFrame frame = (StackFrame)frameList.getSelectedValue();
    localsModel.setStackEntryList(frame == null ? null : frame.getLocalVariables());
    operandsModel.setStackEntryList(frame == null ? null : frame.getOperandStack());
    if (frame != null)
      showLine(frame.getCarmelSource(), frame.getPC().getLineNumber(), 1);
    frameList.repaint();
    heapTable.repaint();
  }

  /**
   * Shows the fields of the object, or the elements of the array, chosen in the heap.
   */
  protected void showObject()
  {
    int row = heapTable.getSelectedRow();
    Object value = row < 0 ? null : vm.getHeap().getMapping(row).getValue();
    objectModel.setClassValue(value instanceof ClassValue ? (ClassValue)value : null);
    arrayModel.setStackEntryList(value instanceof ArrayValue ? (ArrayValue)value : null);
    objectTable.setModel(value instanceof ArrayValue ? arrayModel : objectModel);
    sizeColumns(objectTable);
  }

  /**
   * Shows the outcome of the invoked method. What is left of the stack was shown by the views'
   * update, asked for before the outcome.
   */
  protected void showOutcome(String text)
  {
    SwingUtilities.invokeLater(() -> {
      status.setText(text);
      running = null;
      heapTable.repaint();
    });
  }

  public void methodReturned(Value v)
  {
    showOutcome(v == null ? "Returned void" :
      "Returned " + v + " (" + v.getType().getName() + ")");
  }

  public void methodReturned(CarmelException e)
  {
    showOutcome("Uncaught exception " + e.getException().getType().getName());
  }

  public void vmException(VerificationException e)
  {
    showOutcome("Verification error: " + e.getMessage());
  }

  public void vmException(Exception e)
  {
    showOutcome("VM error: " + e);
  }

  public void vmHalted()
  {
    showOutcome("Halted");
  }

  public void pcChanged(PCEvent e)
  {
    viewsUpdate.request();
  }

  public void framePushed(CallStackEvent e)
  {
    stackChanged((CallStack)e.getSource());
  }

  public void framePopped(CallStackEvent e)
  {
    stackChanged((CallStack)e.getSource());
  }

  /**
   * On the virtual machine's thread: notes the frames on the call stack for the views to show,
   * unless Open has made another machine since.
   */
  protected synchronized void stackChanged(CallStack s)
  {
    if (s != vm.getCallStack())
      return;
    Object[] copy = new Object[s.getDepth()];
    for (int i = 0; i < copy.length; i++)
      copy[i] = s.getFrame(i);
    stack = copy;
    viewsUpdate.request();
  }

  public void visit(ClassLoaderTreeModel.PackageNode n)
  {
    TreePackage p = (TreePackage)n.getUserObject();
    showLine(p.getCarmelSource(), p.getLineNumber(), 1);
    staticsModel.setClass(null);
  }

  public void visit(ClassLoaderTreeModel.ClassNode n)
  {
    TreeClassOrInterface c = (TreeClassOrInterface)n.getUserObject();
    showClass(c, c);
  }

  public void visit(ClassLoaderTreeModel.InterfaceNode n)
  {
    TreeClassOrInterface c = (TreeClassOrInterface)n.getUserObject();
    showClass(c, c);
  }

  public void visit(ClassLoaderTreeModel.ConstructorNode n)
  {
    TreeClassMember m = (TreeClassMember)n.getUserObject();
    showClass(m.getParentClass(), m);
  }

  public void visit(ClassLoaderTreeModel.MethodNode n)
  {
    TreeClassMember m = (TreeClassMember)n.getUserObject();
    showClass(m.getParentClass(), m);
  }

  /**
   * Shows a class or a member in its source, and the static fields of the class.
   */
  protected void showClass(TreeClassOrInterface c, TreeClassOrClassMember classOrMember)
  {
    showLine(c.getPackage().getCarmelSource(), classOrMember.getLineNumber(), 1);
    staticsModel.setClass(c);
  }

  public static void main(String[] args)
  {
    SwingUtilities.invokeLater(() -> {
      CarmelFrame frame = new CarmelFrame();
      frame.setVisible(true);
      if (args.length > 0)
        frame.open(new File(args[0]));
    });
  }
}
