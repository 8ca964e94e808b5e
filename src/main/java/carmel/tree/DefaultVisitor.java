/*
 * Visitor whose tree callbacks all do nothing, and which takes its instruction callbacks from
 * DefaultInstructionVisitor. Subclasses override only the nodes they need. visitCollection lets
 * them walk a collection of nodes with the same visitor.
 */
package carmel.tree;

import carmel.value.Value;

import java.util.Collection;
import java.util.Iterator;

public class DefaultVisitor extends DefaultInstructionVisitor implements Visitor {

	public void visit(ImportDeclaration i) throws Exception {
	}

	public void visit(TreeClass c) throws Exception {
	}

	public void visit(TreeInterface i) throws Exception {
	}

	public void visit(TreeConstructor c) throws Exception {
	}

	public void visit(TreeMethod m) throws Exception {
	}

	public void visit(TreeStaticField f) throws Exception {
	}

	public void visit(TreeField f) throws Exception {
	}

	public void visit(Value v) throws Exception {
	}

	public void visit(InstructionBlock i) throws Exception {
	}

	public void visit(ExceptionHandler h) throws Exception {
	}

	public void visit(MethodReference r) throws Exception {
	}

	public void visit(ConstructorReference r) throws Exception {
	}

	/**
	 * Calls visit(this) on each element in iteration order. An element that is not a Visitee
	 * throws ClassCastException, and an exception from any element stops the walk there.
	 */
	protected void visitCollection(Collection c) throws Exception {
		Iterator i = c.iterator();
		while (i.hasNext())
			((Visitee) i.next()).visit(this);
	}
}
