/*
 * Getstatic instruction that keeps its field reference through StaticFieldInstruction and
 * dispatches to its visitor overload.
 */
package carmel.tree;

public class GetStaticInstruction extends StaticFieldInstruction {

	public GetStaticInstruction(FieldReference fieldReference) {
		super(fieldReference);
	}

	public void visit(InstructionVisitor v) throws Exception {
		v.visit(this);
	}
}
