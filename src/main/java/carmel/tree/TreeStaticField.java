/*
 * A static field and its value. Setting the value checks its type and tells the
 * StaticFieldListeners.
 */
package carmel.tree;

import carmel.parser.Token;
import carmel.type.Type;
import carmel.type.TypeException;
import carmel.value.Value;

import javax.swing.event.EventListenerList;

/**
 * Holds a static field's current value and notifies listeners after each successful setValue. A
 * value whose type the field's type does not accept throws TypeException before anything changes.
 */
public class TreeStaticField extends TreeAbstractField {

  public Value value;

  /**
   * Swing's EventListenerList keeps (listener class, listener) pairs in one flat array.
   */
  protected EventListenerList listeners = new EventListenerList();

  public TreeStaticField(final Token nameToken, final int modifiers, final Type type,
                         final Value value) {
    super(nameToken, modifiers, type);
    this.value = value;
  }

  public Value getValue() {
    return value;
  }

  public void setValue(final Value value) throws TypeException {
    getType().checkAssignableFrom(value.getType());
    this.value = value;
    // One event object is shared by all listeners of this change.
    StaticFieldEvent e = new StaticFieldEvent(this, value);
    Object[] list = listeners.getListenerList();
    // Walks the pairs from last to first, so the listener added most recently hears first; the
    // class test skips entries of other types.
    for (int i = list.length - 2; i >= 0; i -= 2) {
      if (list[i] == StaticFieldListener.class) {
        ((StaticFieldListener)list[i + 1]).fieldChanged(e);
      }
    }
  }

  public void addStaticFieldListener(final StaticFieldListener l) {
    listeners.add(StaticFieldListener.class, l);
  }

  public void removeStaticFieldListener(final StaticFieldListener l) {
    listeners.remove(StaticFieldListener.class, l);
  }

  public void visit(final Visitor visitor) throws Exception {
    visitor.visit(this);
  }

}
