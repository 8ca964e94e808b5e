/*
 * Instruction node holding an operand type and a local variable index, which dispatches to the
 * visitor's LoadInstruction overload.
 */
package carmel.tree;

import carmel.type.JCVMOperandType;

/**
 * @see carmel.type.JCVMOperandType
 * @see Visitor
 */
public class LoadInstruction extends LocalVariableInstruction {
  public JCVMOperandType type;
  
  public LoadInstruction(JCVMOperandType type, int index) {
    super(type, index);
    // This field hides the inherited type field, and both refer to the same object.
    this.type = type;
  }
  
  public void visit(InstructionVisitor v) throws Exception {
    v.visit(this);
  }
}
