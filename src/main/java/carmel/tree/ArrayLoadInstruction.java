/*
 * Array load instruction that carries the element operand type and dispatches to its
 * InstructionVisitor overload.
 */
package carmel.tree;

import carmel.type.JCVMOperandType;

public class ArrayLoadInstruction extends Instruction {

	public JCVMOperandType type;

	public ArrayLoadInstruction(JCVMOperandType type) {
		this.type = type;
	}

	public void visit(InstructionVisitor v) throws Exception {
		v.visit(this);
	}
}
