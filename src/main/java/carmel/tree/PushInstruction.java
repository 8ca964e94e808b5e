/*
 * Instruction node carrying a constant Value, which a visitor reads when it handles this push.
 */
package carmel.tree;

import carmel.value.Value;

/**
 * @see carmel.value.Value
 * @see Visitor
 */
public class PushInstruction extends Instruction {
  public Value constant;
  
  public PushInstruction(Value constant) {
    this.constant = constant;
  }
  
  public void visit(InstructionVisitor v) throws Exception {
    v.visit(this);
  }
}
