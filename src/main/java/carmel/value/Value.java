package carmel.value;

import carmel.tree.Visitee;
import carmel.tree.Visitor;
import carmel.type.Type;

/** A value of a Carmel type, on the stack, in a variable, a field or an array.
 */
public abstract class Value extends StackEntry implements Visitee {

	/** The type of this value; linking replaces an unresolved type by the resolved one.
	 */
	public Type type;

	public Value(Type type) {
		super(type.getJCVMType());
		this.type = type;
	}

	public Type getType() { return type; }

	public void visit(Visitor v) throws Exception { v.visit(this); }
}
