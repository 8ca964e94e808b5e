/*
 * Constructor invocation instruction. It keeps the parsed ConstructorReference, and its
 * TreeConstructor field stays null until assigned. It is one of the two InvokeDefiniteInstruction
 * kinds.
 */
package carmel.tree;

public class InvokeConstructorInstruction extends InvokeDefiniteInstruction {

	protected ConstructorReference constructorReference;

	public TreeConstructor constructor;

	public InvokeConstructorInstruction(ConstructorReference constructorReference) {
		this.constructorReference = constructorReference;
	}

	public void visit(InstructionVisitor v) throws Exception {
		v.visit(this);
	}
}
