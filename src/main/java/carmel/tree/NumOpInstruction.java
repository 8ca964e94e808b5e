/*
 * Numeric operation on operands of operandType. Unary operators are negative (neg, to, tob), and
 * give a value of resultType; binary ones give a value of operandType (cmp a short).
 */
package carmel.tree;

import carmel.type.JCVMNumericType;

public class NumOpInstruction extends Instruction {
  public JCVMNumericType operandType;
  public int operator;
  public JCVMNumericType resultType;

  public NumOpInstruction(JCVMNumericType operandType, int operator, JCVMNumericType resultType) {
    this.operandType = operandType;
    this.operator = operator;
    this.resultType = resultType;
  }

  public boolean isUnary() {
    return operator < 0;
  }

  public void visit(InstructionVisitor v) throws Exception {
    v.visit(this);
  }
}
