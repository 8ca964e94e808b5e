/*
 * Instruction node with no data beyond visitor dispatch.
 */
package carmel.tree;

/**
 * @see Visitor
 */
public class ThrowInstruction extends Instruction{
  public void visit(InstructionVisitor v) throws Exception{
    v.visit(this);
  }
}
