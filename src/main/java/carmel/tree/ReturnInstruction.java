/*
 * Instruction node holding an operand type, which dispatches to the visitor's ReturnInstruction
 * overload.
 */
package carmel.tree;

import carmel.type.JCVMOperandType;

/**
 * @see carmel.type.JCVMOperandType
 * @see Visitor
 */
public class ReturnInstruction extends Instruction {
  public JCVMOperandType type;
  
  public ReturnInstruction(JCVMOperandType type) {
    this.type = type;
  }
  
  public void visit(InstructionVisitor v) throws Exception {
    v.visit(this);
  }
}
