/*
 * Jsr instruction that holds its target address token through AddressInstruction and dispatches to
 * its own overload.
 */
package carmel.tree;

import carmel.parser.Token;

public class JsrInstruction extends AddressInstruction {

	public JsrInstruction(Token address) {
		super(address);
	}

	public void visit(InstructionVisitor v) throws Exception {
		v.visit(this);
	}
}
