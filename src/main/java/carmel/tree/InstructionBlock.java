/*
 * Visits as a single node a first instruction, a handler list and an address map. All three are
 * stored as the references given, so the caller and this block share them.
 */
package carmel.tree;

import java.util.List;
import java.util.Map;

public class InstructionBlock implements Visitee {

	public Instruction firstInstruction;
	public List handlers;
	public Map addressMap;

	public InstructionBlock(Instruction firstInstruction, List handlers, Map addressMap) {
		this.firstInstruction = firstInstruction;
		this.handlers = handlers;
		this.addressMap = addressMap;
	}

	public void visit(Visitor v) throws Exception {
		v.visit(this);
	}
}
