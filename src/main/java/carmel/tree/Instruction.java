/*
 * Base of all instructions. An instruction is linked to the next one of its method and knows its
 * index there (for the ranges of exception handlers). It is also a program counter, and the
 * return address that jsr pushes and ret jumps back to.
 */
package carmel.tree;

import carmel.interpreter.ProgramCounter;
import carmel.parser.Token;
import carmel.type.JCVMReturnAddressType;
import carmel.value.StackEntry;

public abstract class Instruction extends StackEntry implements ProgramCounter {

	public Instruction next;
	public Token token;
	public int blockIndex;

	public Instruction() {
		super(JCVMReturnAddressType.TYPE);
	}

	public int getLineNumber() {
		return token.beginLine;
	}

	public String getAddress() {
		return Integer.toString(blockIndex);
	}

	public ProgramCounter getNextPC() {
		return next;
	}

	public String toString() {
		return "line " + getLineNumber();
	}

	public abstract void visit(InstructionVisitor v) throws Exception;
}
