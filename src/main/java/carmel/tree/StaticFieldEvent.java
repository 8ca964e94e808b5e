package carmel.tree;

import carmel.value.Value;

import java.util.EventObject;

/**
 * An event sent when a static field is updated.
 * 
 * @see StaticFieldListener
 */
public class StaticFieldEvent extends EventObject {
  /** The value being saved to the static field. */
  protected Value value;
  
  /**
   * Constructs a new StaticFieldEvent object.
   * 
   * @param field the static field that has changed
   * @param value the new value of the static field
   */
  public StaticFieldEvent(TreeStaticField field, Value value) {
    super(field);
    this.value = value;
  }
  
  /**
   * Retrieves the value being saved to the static field.
   * 
   * @return the new value of the static field that has changed
   */
  public Value getValue() {
    return value;
  }
}
