/*
 * Table model whose rows follow the heap's mappings by index, each read from the heap when the
 * table asks for it. The row count is kept apart from the heap and grows by one per allocation
 * event, on the event dispatch thread, together with the insertion notice for that row. The Value
 * column lists an array's elements or an object's fields as "name=value" pairs.
 */
package carmel.gui;

import carmel.interpreter.Heap;
import carmel.interpreter.HeapEvent;
import carmel.interpreter.HeapListener;
import carmel.value.ArrayValue;
import carmel.value.ClassValue;
import carmel.value.NonNullReferenceValue;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * Table model for the mappings of a Heap: one row a mapping, with its location, the type of its
 * value, and the value's fields or elements. Allocations made on the virtual machine's thread
 * are added on the event dispatch thread.
 */

public class HeapTableModel
  extends AbstractTableModel
  implements HeapListener, PrototypeValueTableModel
{
  protected Heap heap;

  /**
   * Rows the table has been told of: it starts at the heap's count and may lag behind the heap
   * while allocation updates wait on the event dispatch thread.
   */
  protected int rowCount;

  protected static final String[] columnNames = {
    "Location", "Type", "Value"
  };

  protected static final Class[] columnClasses = {
    Short.class, String.class, String.class
  };

  /**
   * Widths used to size the columns: sizeColumns in CarmelFrame takes the wider of these and the
   * header.
   */
  protected static final Object[] prototypeValues = {
    "Location", "java.lang.Exception", "{value=undef}"
  };

  public HeapTableModel(Heap heap)
  {
    this.heap = heap;
    rowCount = heap.getMappingCount();
    heap.addHeapListener(this);
  }

  public void newAllocation(HeapEvent e)
  {
    // Raising the count and firing the insertion in the same event dispatch task keeps getRowCount
    // and the table's notices in step.
    SwingUtilities.invokeLater(() -> {
      rowCount++;
      fireTableRowsInserted(e.getIndex(), e.getIndex());
    });
  }

  public int getRowCount()
  {
    return rowCount;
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
    Heap.Mapping mapping = heap.getMapping(rowIndex);
    NonNullReferenceValue value = mapping.getValue();
    switch (columnIndex) {
      case 0:
        // The location is boxed as a Short to match the column class declared for column 0.
        return Short.valueOf(mapping.getLocation());
      case 1:
        return value.getType().getName();
      case 2:
        // For an array of two entries a and b this builds "{a, b}"; for an object with fields x
        // and y, "{x=..., y=...}"; an empty array or an object without fields gives "{}".
        StringBuilder s = new StringBuilder("{");
        if (value instanceof ArrayValue) {
          ArrayValue a = (ArrayValue)value;
          for (int i = 0; i < a.getLength(); i++)
            s.append(i == 0 ? "" : ", ").append(a.getEntryNoVerification(i));
        } else {
          // Any value that is not an ArrayValue is cast to ClassValue, and its fields are read by
          // field ID from 0 up to the parent class's field ID count.
          ClassValue c = (ClassValue)value;
          for (int i = 0; i < c.getParentClass().getFieldIDCount(); i++)
            s.append(i == 0 ? "" : ", ").append(c.getParentClass().getField(i).getMemberName())
              .append('=').append(c.getFieldValue(i));
        }
        return s.append('}').toString();
      default:
        throw new IndexOutOfBoundsException();
    }
  }

  public Object getPrototypeValue(int column)
  {
    return prototypeValues[column];
  }
}
