/*
 * Instruction visitor that does nothing, but hands each instruction that refers to an address, a
 * local variable, a field or a type to the hook of that kind, for subclasses to override.
 */
package carmel.tree;

/**
 * Implements every visit method of InstructionVisitor either as a no-op or as a call to one of
 * five protected hooks, grouped by the kind of operand the instruction carries. The groups are
 * local variable (load, store, inc, ret), address (goto, if, both switches, jsr), type (checkcast,
 * instanceof), static field (getstatic, putstatic) and field (getfield, putfield). A subclass
 * overrides only the hooks or visits it needs. Overriding a visit replaces the hook call for that
 * one instruction.
 */
public class DefaultInstructionVisitor implements InstructionVisitor {

	protected void visitAddressInstruction(AddressInstruction i) throws Exception {
	}

	/**
	 * Also receives ret, whose operand is the local variable that holds the return address jsr
	 * pushed, not an address in the code.
	 */
	protected void visitLocalVariableInstruction(LocalVariableInstruction i) throws Exception {
	}

	protected void visitStaticFieldInstruction(StaticFieldInstruction i) throws Exception {
	}

	protected void visitFieldInstruction(FieldInstruction i) throws Exception {
	}

	/**
	 * Only checkcast and instanceof reach this hook; newarray and new reach none, so a subclass
	 * that needs them overrides their visits directly.
	 */
	protected void visitTypeInstruction(TypeInstruction i) throws Exception {
	}

	/**
	 * Stack, arithmetic, invoke, return, array and throw instructions call no hook, so these
	 * visits stay empty unless overridden.
	 */
	public void visit(NopInstruction i) throws Exception {
	}

	public void visit(PushInstruction i) throws Exception {
	}

	public void visit(PopInstruction i) throws Exception {
	}

	public void visit(DupInstruction i) throws Exception {
	}

	public void visit(SwapInstruction i) throws Exception {
	}

	public void visit(NumOpInstruction i) throws Exception {
	}

	public void visit(LoadInstruction i) throws Exception {
		visitLocalVariableInstruction(i);
	}

	public void visit(StoreInstruction i) throws Exception {
		visitLocalVariableInstruction(i);
	}

	public void visit(IncInstruction i) throws Exception {
		visitLocalVariableInstruction(i);
	}

	public void visit(GotoInstruction i) throws Exception {
		visitAddressInstruction(i);
	}

	public void visit(IfInstruction i) throws Exception {
		visitAddressInstruction(i);
	}

	public void visit(LookupSwitchInstruction i) throws Exception {
		visitAddressInstruction(i);
	}

	public void visit(TableSwitchInstruction i) throws Exception {
		visitAddressInstruction(i);
	}

	public void visit(NewArrayInstruction i) throws Exception {
	}

	public void visit(NewClassInstruction i) throws Exception {
	}

	public void visit(CheckCastInstruction i) throws Exception {
		visitTypeInstruction(i);
	}

	public void visit(InstanceOfInstruction i) throws Exception {
		visitTypeInstruction(i);
	}

	public void visit(GetStaticInstruction i) throws Exception {
		visitStaticFieldInstruction(i);
	}

	public void visit(PutStaticInstruction i) throws Exception {
		visitStaticFieldInstruction(i);
	}

	public void visit(GetFieldInstruction i) throws Exception {
		visitFieldInstruction(i);
	}

	public void visit(PutFieldInstruction i) throws Exception {
		visitFieldInstruction(i);
	}

	public void visit(InvokeConstructorInstruction i) throws Exception {
	}

	public void visit(InvokeDefiniteMethodInstruction i) throws Exception {
	}

	public void visit(InvokeVirtualInstruction i) throws Exception {
	}

	public void visit(InvokeInterfaceInstruction i) throws Exception {
	}

	public void visit(ReturnInstruction i) throws Exception {
	}

	public void visit(ArrayLengthInstruction i) throws Exception {
	}

	public void visit(ArrayLoadInstruction i) throws Exception {
	}

	public void visit(ArrayStoreInstruction i) throws Exception {
	}

	public void visit(ThrowInstruction i) throws Exception {
	}

	/**
	 * Jsr names its target address like goto, so it shares the address hook with the jumps and
	 * switches.
	 */
	public void visit(JsrInstruction i) throws Exception {
		visitAddressInstruction(i);
	}

	public void visit(RetInstruction i) throws Exception {
		visitLocalVariableInstruction(i);
	}
}
