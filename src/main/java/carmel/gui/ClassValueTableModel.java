/*
 * Presents a ClassValue's fields as rows of name, value and type, with one row per field ID of the
 * value's parent class. setClassValue moves the listener registration to the new value and fires a
 * full refresh. After that, fieldChanged repaints only the value and type cells of the changed
 * field. Each column also has a prototype value that sizing code can use.
 */
package carmel.gui;

import carmel.value.ClassValue;
import carmel.value.ClassValueEvent;
import carmel.value.ClassValueListener;
import carmel.value.Value;

import javax.swing.table.AbstractTableModel;

/**
 * Model for a JTable that displays a ClassValue.
 */

public class ClassValueTableModel
  extends AbstractTableModel
  implements ClassValueListener, PrototypeValueTableModel
{
  protected ClassValue classValue;

  protected static final String[] columnNames = {
    "Field name", "Value", "Type"
  };

  protected static final Class[] columnClasses = {
    String.class, Value.class, String.class
  };

  /**
   * Stand for the largest content expected in each column, in the same column order as the names.
   */
  protected static final Object[] prototypeValues = {
    "fieldName", "undef", "undef"
  };

  public ClassValueTableModel()
  {
  }

  public ClassValueTableModel(ClassValue value)
  {
    setClassValue(value);
  }

  public ClassValue getClassValue()
  {
    return classValue;
  }

  public void setClassValue(ClassValue value)
  {
    // Unregistering stops the old value from sending events to a table that no longer shows it.
    if (classValue != null)
      classValue.removeClassValueListener(this);
    classValue = value;
    if (value != null)
      value.addClassValueListener(this);
    fireTableDataChanged();
  }

  public void fieldChanged(ClassValueEvent e)
  {
    // The row number is the field ID, so the event maps straight onto a row.
    fireTableCellUpdated(e.getFieldID(), 1);
    fireTableCellUpdated(e.getFieldID(), 2);
  }

  public int getRowCount()
  {
    // Without a value there are zero rows, so getValueAt, which reads classValue without a check,
    // is not asked for any row.
    return classValue == null ? 0 : classValue.getParentClass().getFieldIDCount();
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
    switch (columnIndex) {
      case 0:
        return classValue.getParentClass().getField(rowIndex).getMemberName();
      case 1:
        return classValue.getFieldValue(rowIndex);
      case 2:
        // The type comes from the field's current value, so it is read again on each repaint after
        // fieldChanged.
        return classValue.getFieldValue(rowIndex).getJCVMType().getName();
      default:
        throw new IndexOutOfBoundsException();
    }
  }

  /**
   * Follows the same column order; a column outside 0 to 2 makes the array access throw.
   */
  public Object getPrototypeValue(int column)
  {
    return prototypeValues[column];
  }
}
