/*
 * Interface invocation that keeps the parsed method reference, with parentInterface and methodID
 * null until assigned. It extends Instruction directly.
 */
package carmel.tree;

public class InvokeInterfaceInstruction extends Instruction {

	protected MethodReference methodReference;

	public TreeInterface parentInterface;
	public MethodID methodID;

	public InvokeInterfaceInstruction(MethodReference methodReference) {
		this.methodReference = methodReference;
	}

	public void visit(InstructionVisitor v) throws Exception {
		v.visit(this);
	}
}
