/*
 * Base for instructions on a static field, holding the parsed reference and the resolved field.
 */
package carmel.tree;

/**
 * @see TreeStaticField
 */
public abstract class StaticFieldInstruction extends Instruction {
  /**
   * Link time checks access to the field through this reference's first token, then sets it to
   * null.
   */
  protected FieldReference fieldReference;
  public TreeStaticField field;
  
  public StaticFieldInstruction(FieldReference fieldReference) {
    this.fieldReference = fieldReference;
  }
}
