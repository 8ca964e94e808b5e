package carmel.gui;

import javax.swing.table.TableModel;

/**
 * Like TableModel, but getPrototypeValue(int column) is added to indicate
 * the maximum possible content of the table in the given column.
 */

public interface PrototypeValueTableModel
  extends TableModel
{
  public Object getPrototypeValue(int column);
}
