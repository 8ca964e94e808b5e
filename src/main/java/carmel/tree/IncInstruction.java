/*
 * Adds a constant to a numeric local variable.
 */
package carmel.tree;

import carmel.type.JCVMNumericType;
import carmel.value.NumericValue;

/**
 * The constructor hands the type and index to LocalVariableInstruction, keeps the type again here
 * as a JCVMNumericType, and stores the increment to add.
 */
public class IncInstruction extends LocalVariableInstruction {
  public JCVMNumericType type;
  public NumericValue value;

  public IncInstruction(JCVMNumericType type, int index, NumericValue value) {
    super(type, index);
    this.type = type;
    this.value = value;
  }

  public void visit(InstructionVisitor v) throws Exception {
    v.visit(this);
  }
}
