/*
 * Table model showing one StackEntryList, one row an entry, read live on every cell request.
 * setStackEntryList moves the model's listener registration from the old list to the new one and
 * refreshes the whole table. Subclasses supply the index column's name and prototype width and
 * implement the list's listener methods.
 */
package carmel.gui;

import carmel.interpreter.StackEntryList;
import carmel.interpreter.StackEntryListListener;
import carmel.value.StackEntry;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for a StackEntryList: one row an entry, with its index, value and JCVM type.
 * Subclasses listen to the list's own events and update the rows that changed.
 */

public abstract class StackEntryListTableModel
  extends AbstractTableModel
  implements StackEntryListListener, PrototypeValueTableModel
{
  /**
   * Null when no list is shown; the table then has zero rows.
   */
  protected StackEntryList list;

  protected String[] columnNames;

  /**
   * The index prototype comes from the subclass; the value and type columns are sized to "undef".
   */
  protected Object[] prototypeValues;

  protected static final Class[] columnClasses = {
    Integer.class, Object.class, String.class
  };

  public StackEntryListTableModel(String indexColumnName, String indexPrototype)
  {
    columnNames = new String[] { indexColumnName, "Value", "Type" };
    prototypeValues = new Object[] { indexPrototype, "undef", "undef" };
  }

  public StackEntryListTableModel(StackEntryList list, String indexColumnName,
    String indexPrototype)
  {
    this(indexColumnName, indexPrototype);
    setStackEntryList(list);
  }

  public void setStackEntryList(StackEntryList list)
  {
    // Unregistering from the old list first stops its events reaching this model once it is no
    // longer shown.
    if (this.list != null)
      this.list.removeStackEntryListListener(this);
    this.list = list;
    if (list != null)
      list.addStackEntryListListener(this);
    // Fired after the swap, so the table reads the new list's size and entries.
    fireTableDataChanged();
  }

  public int getRowCount()
  {
    return list == null ? 0 : list.getEntryListSize();
  }

  public int getColumnCount()
  {
    return 3;
  }

  public String getColumnName(int columnIndex)
  {
    return columnNames[columnIndex];
  }

  public Class getColumnClass(int columnIndex)
  {
    return columnClasses[columnIndex];
  }

  public Object getValueAt(int rowIndex, int columnIndex)
  {
    StackEntry entry;
    try {
      // A null list or a row past the end leaves entry null; the index column still shows the row
      // number while the value and type cells are empty strings.
      entry = list.getEntryNoVerification(rowIndex);
    } catch (IndexOutOfBoundsException | NullPointerException e) {
      entry = null; // the machine's thread shortened the list while it was read
    }
    switch (columnIndex) {
      case 0:
        return Integer.valueOf(rowIndex);
      case 1:
        return entry == null ? "" : entry;
      case 2:
        return entry == null ? "" : entry.getJCVMType().getName();
      default:
        throw new IndexOutOfBoundsException();
    }
  }

  public Object getPrototypeValue(int column)
  {
    return prototypeValues[column];
  }
}
