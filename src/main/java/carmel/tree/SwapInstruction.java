/*
 * Instruction node holding two counts, top and following, which are fixed at construction and read
 * by visitors.
 */
package carmel.tree;

/**
 * @see Visitor
 */
public class SwapInstruction extends Instruction {
  public int top, following;
  
  public SwapInstruction(int top, int following) {
    this.top = top;
    this.following = following;
  }
  
  public void visit(InstructionVisitor v) throws Exception {
    v.visit(this);
  }
}
