/*
 * Reference to a constructor: a qualified name plus the list of parameter types. parentClass stays
 * null until it is assigned from outside.
 */
package carmel.tree;

import java.util.List;

public class ConstructorReference extends ClassMemberReference {

	public List types;
	public TreeClass parentClass;

	public ConstructorReference(NameTokenList name, List types) {
		super(name);

		this.types = types;
	}

	public void visit(Visitor v) throws Exception {
		v.visit(this);
	}
}
