/*
 * Shows a LocalVariableArray as a table with an "Index" column, and as a
 * LocalVariableArrayListener it repaints the rows of variables that change.
 */
package carmel.gui;

import carmel.interpreter.LocalVariableArray;
import carmel.interpreter.LocalVariableArrayEvent;
import carmel.interpreter.LocalVariableArrayListener;

import javax.swing.event.TableModelEvent;

/**
 * Table model for a LocalVariableArray.
 */

public class LocalVariableArrayTableModel
  extends StackEntryListTableModel
  implements LocalVariableArrayListener
{
  public LocalVariableArrayTableModel()
  {
    super("Index", "99");
  }

  public LocalVariableArrayTableModel(LocalVariableArray array)
  {
    super(array, "Index", "99");
  }

  public void variablesChanged(LocalVariableArrayEvent e)
  {
    // One event per column covers the whole changed range; a change to indices 2 to 5 repaints
    // rows 2 to 5 in columns 1 and 2.
    fireTableChanged(new TableModelEvent(this,
      e.getFirstIndex(), e.getLastIndex(), 1));
    fireTableChanged(new TableModelEvent(this,
      e.getFirstIndex(), e.getLastIndex(), 2));
  }
}
