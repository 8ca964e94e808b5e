/*
 * Abstract instruction that stores the token naming a target address, plus a target instruction
 * that is assigned separately.
 */
package carmel.tree;

import carmel.parser.Token;

/**
 * Base class for address (label) instructions.
 */
public abstract class AddressInstruction extends Instruction {

	protected Token addressToken;
	public Instruction instruction;

	public AddressInstruction(Token addressToken) {
		this.addressToken = addressToken;
	}
}
