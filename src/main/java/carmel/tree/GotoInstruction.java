/*
 * Goto instruction that holds its target address token through AddressInstruction; visiting calls
 * the GotoInstruction overload.
 */
package carmel.tree;

import carmel.parser.Token;

public class GotoInstruction extends AddressInstruction {

	public GotoInstruction(Token address) {
		super(address);
	}

	public void visit(InstructionVisitor v) throws Exception {
		v.visit(this);
	}
}
