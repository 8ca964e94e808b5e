/*
 * An exception handler of a method: while an instruction from the first address to the second
 * runs, an exception of the catch type (any exception when there is none) jumps to the target.
 * As a program counter it stands for the jump, so its next PC is the target.
 */
package carmel.tree;

import carmel.interpreter.ProgramCounter;
import carmel.parser.Token;

public class ExceptionHandler implements Visitee, ProgramCounter {
	public Token fromToken, toToken, targetToken;
	public ClassReference catchTypeReference;
	public TreeClass catchType;
	public int fromIndex, toIndex;
	public Instruction targetInstruction;

	public ExceptionHandler(Token fromToken, Token toToken, ClassReference catchTypeReference,
			Token targetToken) {
		this.fromToken = fromToken;
		this.toToken = toToken;
		this.catchTypeReference = catchTypeReference;
		this.targetToken = targetToken;
	}

	public int getLineNumber() {
		return targetInstruction.getLineNumber();
	}

	public String getAddress() {
		return targetInstruction.getAddress();
	}

	public ProgramCounter getNextPC() {
		return targetInstruction;
	}

	public void visit(Visitor v) throws Exception {
		v.visit(this);
	}
}
