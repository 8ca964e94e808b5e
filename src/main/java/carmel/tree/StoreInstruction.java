/*
 * Instruction node holding an operand type and a local variable index, where this narrower type
 * field hides the inherited one.
 */
package carmel.tree;

import carmel.type.JCVMOperandType;

public class StoreInstruction extends LocalVariableInstruction {
  public JCVMOperandType type;
  
  public StoreInstruction(JCVMOperandType type, int index) {
    super(type, index);
    this.type = type;
  }
  
  public void visit(InstructionVisitor v) throws Exception {
    v.visit(this);
  }
}
