/*
 * Instruction node holding the array type that a visitor reads when it handles this node.
 */
package carmel.tree;

import carmel.type.ArrayType;

/**
 * @see carmel.type.ArrayType
 */
public class NewArrayInstruction extends NewInstruction {
  public ArrayType type;
  
  public NewArrayInstruction(ArrayType type) {
    this.type = type;
  }
  
  public void visit(InstructionVisitor v) throws Exception {
    v.visit(this);
  }
}
