package carmel.gui;

import carmel.interpreter.OperandStackEvent;
import carmel.interpreter.OperandStackListener;

/**
 * Table model for an OperandStack, the top of the stack in the first row. The stack changes on
 * the virtual machine's thread: the table is told on the event dispatch thread, once for all the
 * changes made while it waits.
 */

public class OperandStackTableModel
  extends StackEntryListTableModel
  implements OperandStackListener
{
  protected ViewUpdate update = new ViewUpdate(this::fireTableDataChanged);

  public OperandStackTableModel()
  {
    super("Depth", "99");
  }

  public void entriesPopped(OperandStackEvent e)
  {
    update.request();
  }

  public void entriesPushed(OperandStackEvent e)
  {
    update.request();
  }

  public void entriesChanged(OperandStackEvent e)
  {
    update.request();
  }
}
