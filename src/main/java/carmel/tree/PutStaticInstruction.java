/*
 * Static-field store node that adds only visitor dispatch to StaticFieldInstruction's reference
 * and resolved field.
 */
package carmel.tree;

/**
 * @see Visitor
 */
public class PutStaticInstruction extends StaticFieldInstruction {
  public PutStaticInstruction(FieldReference fieldReference) {
    super(fieldReference);
  }
  
  public void visit(InstructionVisitor v) throws Exception {
    v.visit(this);
  }
}
