/*
 * Conditional jump: compares the popped left operand with the popped right operand, or with the
 * constant value when there is one.
 */
package carmel.tree;

import carmel.parser.Token;
import carmel.type.JCVMOperandType;
import carmel.value.Value;

public class IfInstruction extends AddressInstruction {
  public JCVMOperandType type;
  public int operator;
  public Value value;

  public IfInstruction(JCVMOperandType type, int operator, Value value, Token address) {
    super(address);
    this.type = type;
    this.operator = operator;
    this.value = value;
  }

  public void visit(InstructionVisitor v) throws Exception {
    v.visit(this);
  }
}
