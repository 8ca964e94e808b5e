/*
 * Double-dispatch interface with one overload per concrete instruction class. Each instruction's
 * visit(InstructionVisitor) calls v.visit(this), and the static type of this selects the overload
 * here. A new instruction class needs a new overload here, plus an implementation in every
 * visitor, DefaultInstructionVisitor included. Any Exception thrown by an overload passes out
 * through the instruction's own visit method.
 */
package carmel.tree;

public interface InstructionVisitor {

	void visit(NopInstruction i) throws Exception;
	void visit(PushInstruction i) throws Exception;
	void visit(PopInstruction i) throws Exception;
	void visit(DupInstruction i) throws Exception;
	void visit(SwapInstruction i) throws Exception;
	void visit(NumOpInstruction i) throws Exception;
	void visit(LoadInstruction i) throws Exception;
	void visit(StoreInstruction i) throws Exception;
	void visit(IncInstruction i) throws Exception;
	/**
	 * Goto and Jsr both extend AddressInstruction yet get separate overloads; there is no overload
	 * for the abstract base.
	 */
	void visit(GotoInstruction i) throws Exception;
	void visit(IfInstruction i) throws Exception;
	void visit(LookupSwitchInstruction i) throws Exception;
	void visit(TableSwitchInstruction i) throws Exception;
	void visit(NewArrayInstruction i) throws Exception;
	void visit(NewClassInstruction i) throws Exception;
	void visit(CheckCastInstruction i) throws Exception;
	void visit(InstanceOfInstruction i) throws Exception;
	void visit(GetStaticInstruction i) throws Exception;
	void visit(PutStaticInstruction i) throws Exception;
	void visit(GetFieldInstruction i) throws Exception;
	void visit(PutFieldInstruction i) throws Exception;
	/**
	 * Constructor and definite method invocations share the InvokeDefiniteInstruction base, but
	 * each has its own overload here.
	 */
	void visit(InvokeConstructorInstruction i) throws Exception;
	void visit(InvokeDefiniteMethodInstruction i) throws Exception;
	void visit(InvokeVirtualInstruction i) throws Exception;
	void visit(InvokeInterfaceInstruction i) throws Exception;
	void visit(ReturnInstruction i) throws Exception;
	void visit(ArrayLengthInstruction i) throws Exception;
	void visit(ArrayLoadInstruction i) throws Exception;
	void visit(ArrayStoreInstruction i) throws Exception;
	void visit(ThrowInstruction i) throws Exception;
	void visit(JsrInstruction i) throws Exception;
	void visit(RetInstruction i) throws Exception;
}
