/*
 * Field-store node that adds a flag, given by the builder, to FieldInstruction's field reference.
 */
package carmel.tree;

/**
 * @see Visitor
 */
public class PutFieldInstruction extends FieldInstruction {
  /**
   * This flag is stored as given and is never read in this class.
   */
  public boolean thisField;
  
  public PutFieldInstruction(FieldReference fieldReference, boolean thisField) {
    super(fieldReference);
    this.thisField = thisField;
  }
  
  public void visit(InstructionVisitor v) throws Exception {
    v.visit(this);
  }
}
