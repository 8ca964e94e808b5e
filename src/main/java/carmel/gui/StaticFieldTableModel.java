/*
 * Table model listing the static fields declared by the class or interface given last to setClass,
 * copied in the order getDeclaredStaticFields returns them. setClass unregisters from the previous
 * fields and registers on the new ones, so fieldChanged only comes from the fields shown. Each
 * change requests a ViewUpdate, which refires the whole table on the event dispatch thread, and
 * values are read from the fields when the cells are painted.
 */
package carmel.gui;

import carmel.tree.StaticFieldEvent;
import carmel.tree.StaticFieldListener;
import carmel.tree.TreeClassOrInterface;
import carmel.tree.TreeStaticField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the static fields declared in a class or interface. Fields set on the virtual
 * machine's thread are shown again on the event dispatch thread, once for all the changes made
 * while it waits.
 */

public class StaticFieldTableModel
  extends AbstractTableModel
  implements StaticFieldListener, PrototypeValueTableModel
{
  /**
   * Replaced by setClass rather than changed in place; starts empty so the table first shows no
   * rows.
   */
  protected List fields = new ArrayList();

  protected static final String[] columnNames = {
    "Static field", "Value", "Type"
  };

  protected static final Object[] prototypeValues = {
    "Static field", "undef", "undef"
  };

  /**
   * Several fieldChanged calls made before the update runs lead to one fireTableDataChanged.
   */
  protected ViewUpdate update = new ViewUpdate(this::fireTableDataChanged);

  public void setClass(TreeClassOrInterface c)
  {
    // The old fields are released before the list is replaced, since afterwards this model holds
    // no reference to them.
    for (Iterator i = fields.iterator(); i.hasNext();)
      ((TreeStaticField)i.next()).removeStaticFieldListener(this);
    // A null class gives an empty list.
    fields = c == null ? new ArrayList() : new ArrayList(c.getDeclaredStaticFields());
    for (Iterator i = fields.iterator(); i.hasNext();)
      ((TreeStaticField)i.next()).addStaticFieldListener(this);
    fireTableDataChanged();
  }

  public void fieldChanged(StaticFieldEvent e)
  {
    update.request();
  }

  public int getRowCount()
  {
    return fields.size();
  }

  public int getColumnCount()
  {
    return 3;
  }

  public String getColumnName(int columnIndex)
  {
    return columnNames[columnIndex];
  }

  public Object getValueAt(int rowIndex, int columnIndex)
  {
    TreeStaticField field = (TreeStaticField)fields.get(rowIndex);
    switch (columnIndex) {
      case 0:
        return field.getMemberName();
      case 1:
        // Read on each request, so the table shows the value the field holds when it repaints.
        return field.getValue();
      case 2:
        return field.getType().getName();
      default:
        throw new IndexOutOfBoundsException();
    }
  }

  public Object getPrototypeValue(int column)
  {
    return prototypeValues[column];
  }
}
