/*
 * Instruction node keeping the class reference as given and a resolved class type.
 */
package carmel.tree;

/**
 * @see Visitor
 */
public class NewClassInstruction extends NewInstruction {
  protected ClassReference classReference;
  /**
   * The constructor does not set this field, so it stays null until it is assigned elsewhere.
   */
  public TreeClass classType;
  
  public NewClassInstruction(ClassReference classReference) {
    this.classReference = classReference;
  }
  
  public void visit(InstructionVisitor v) throws Exception {
    v.visit(this);
  }
}
