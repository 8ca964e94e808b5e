/*
 * Shows an ArrayValue as a table through StackEntryListTableModel, and as an ArrayValueListener it
 * refreshes the row of each element that changes.
 */
package carmel.gui;

import carmel.value.ArrayValue;
import carmel.value.ArrayValueEvent;
import carmel.value.ArrayValueListener;

/**
 * Table model for an ArrayValue.
 */

public class ArrayValueTableModel
  extends StackEntryListTableModel
  implements ArrayValueListener
{
  public ArrayValueTableModel()
  {
    super("Array index", "99");
  }

  public ArrayValueTableModel(ArrayValue value)
  {
    super(value, "Array index", "99");
  }

  public void elementChanged(ArrayValueEvent e)
  {
    // The row number is the element index, and only the value and type cells (columns 1 and 2) of
    // that row are refreshed.
    fireTableCellUpdated(e.getIndex(), 1);
    fireTableCellUpdated(e.getIndex(), 2);
  }
}
