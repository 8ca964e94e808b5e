/*
 * Dup instruction that holds count and depth exactly as given, with no checks, and dispatches to
 * its visitor overload.
 */
package carmel.tree;

public class DupInstruction extends Instruction {

	public int count;
	public int depth;

	public DupInstruction(int count, int depth) {
		this.count = count;
		this.depth = depth;
	}

	public void visit(InstructionVisitor v) throws Exception {
		v.visit(this);
	}
}
