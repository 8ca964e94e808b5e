/*
 * Local variable instruction whose slot type is fixed to the return address type, so callers
 * supply only the index.
 */
package carmel.tree;

import carmel.type.JCVMReturnAddressType;

/**
 * @see carmel.type.JCVMReturnAddressType
 * @see Visitor
 */
public class RetInstruction extends LocalVariableInstruction {
  public RetInstruction(int index) {
    super(JCVMReturnAddressType.TYPE, index);
  }
  
  public void visit(InstructionVisitor v) throws Exception {
    v.visit(this);
  }
}
