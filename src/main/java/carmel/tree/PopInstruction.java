/*
 * Instruction node storing a count given at construction, which visitors read.
 */
package carmel.tree;

/**
 * @see carmel.type.JCVMOperandType
 * @see Visitor
 */
public class PopInstruction extends Instruction {
  public int count;
  
  public PopInstruction(int count) {
    this.count = count;
  }
  
  public void visit(InstructionVisitor v) throws Exception {
    v.visit(this);
  }
}
