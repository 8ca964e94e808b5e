/*
 * Virtual invocation that keeps the parsed method reference, with parentClass and methodID null
 * until assigned from outside.
 */
package carmel.tree;

public class InvokeVirtualInstruction extends Instruction {

	protected MethodReference methodReference;

	public TreeClass parentClass;
	public MethodID methodID;

	public InvokeVirtualInstruction(MethodReference methodReference) {
		this.methodReference = methodReference;
	}

	public void visit(InstructionVisitor v) throws Exception {
		v.visit(this);
	}
}
