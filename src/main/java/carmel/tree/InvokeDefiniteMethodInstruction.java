package carmel.tree;

/**
 * Definite method invocation. It keeps the parsed MethodReference, and its TreeMethod field stays
 * null until assigned from outside.
 */
public class InvokeDefiniteMethodInstruction extends InvokeDefiniteInstruction {

	protected MethodReference methodReference;

	public TreeMethod method;

	public InvokeDefiniteMethodInstruction(MethodReference methodReference) {
		this.methodReference = methodReference;
	}

	public void visit(InstructionVisitor v) throws Exception {
		v.visit(this);
	}
}
