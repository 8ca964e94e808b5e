/*
 * Operand-free array length instruction that dispatches to its InstructionVisitor overload.
 */
package carmel.tree;

public class ArrayLengthInstruction extends Instruction {

	public ArrayLengthInstruction() {
	}

	public void visit(InstructionVisitor v) throws Exception {
		v.visit(this);
	}
}
