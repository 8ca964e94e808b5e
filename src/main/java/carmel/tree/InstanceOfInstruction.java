/*
 * Instanceof instruction whose reference type is kept by TypeInstruction; it dispatches to its own
 * visitor overload.
 */
package carmel.tree;

import carmel.type.ReferenceType;

public class InstanceOfInstruction extends TypeInstruction {

	public InstanceOfInstruction(ReferenceType type) {
		super(type);
	}

	public void visit(InstructionVisitor v) throws Exception {
		v.visit(this);
	}
}
