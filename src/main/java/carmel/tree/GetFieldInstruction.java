/*
 * Getfield instruction carrying a thisField flag chosen by the caller; it dispatches to the
 * GetFieldInstruction visitor overload.
 */
package carmel.tree;

public class GetFieldInstruction extends FieldInstruction {

	public boolean thisField;

	public GetFieldInstruction(FieldReference fieldReference, boolean thisField) {
		super(fieldReference);

		this.thisField = thisField;
	}

	public void visit(InstructionVisitor v) throws Exception {
		v.visit(this);
	}
}
