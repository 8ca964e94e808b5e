package carmel.gui;

import carmel.interpreter.OperandStackEvent;
import carmel.interpreter.OperandStackListener;

import javax.swing.SwingUtilities;

/**
 * Table model for an OperandStack, the top of the stack in the first row. The stack changes on
 * the virtual machine's thread: the table is told on the event dispatch thread.
 */

public class OperandStackTableModel
  extends StackEntryListTableModel
  implements OperandStackListener
{
  public OperandStackTableModel()
  {
    super("Depth", "99");
  }

  public void entriesPopped(OperandStackEvent e)
  {
    SwingUtilities.invokeLater(this::fireTableDataChanged);
  }

  public void entriesPushed(OperandStackEvent e)
  {
    SwingUtilities.invokeLater(this::fireTableDataChanged);
  }

  public void entriesChanged(OperandStackEvent e)
  {
    SwingUtilities.invokeLater(this::fireTableDataChanged);
  }
}
