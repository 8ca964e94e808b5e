/*
 * Checkcast instruction whose reference type is kept by TypeInstruction; it dispatches to its own
 * visitor overload.
 */
package carmel.tree;

import carmel.type.ReferenceType;

public class CheckCastInstruction extends TypeInstruction {

	public CheckCastInstruction(ReferenceType type) {
		super(type);
	}

	public void visit(InstructionVisitor v) throws Exception {
		v.visit(this);
	}
}
