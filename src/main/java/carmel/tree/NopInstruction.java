/*
 * Instruction node with no data; visiting it only dispatches to the visitor.
 */
package carmel.tree;

/**
 * @see Visitor
 */
public class NopInstruction extends Instruction {
  public void visit(InstructionVisitor v) throws Exception {
    v.visit(this);
  }
}
