/*
 * Interprets one invocation of a method or constructor. It holds that invocation's program
 * counter, local variables and operand stack, and runs its instructions one at a time through an
 * inner visitor. interpret() pushes the frame onto the VM call stack and loops: it notifies
 * listeners, waits on the VM, then visits the current instruction. The visitor changes control
 * flow by throwing exceptions: JumpException for branches, ReturnException for returns and
 * CarmelException for exceptions raised in interpreted code. The loop matches a CarmelException
 * against the method's handler table. Invoke instructions build a new StackFrame and call its
 * interpret() recursively, so the Java call stack mirrors the interpreted one.
 */
package carmel.interpreter;

import carmel.tree.ArrayLengthInstruction;
import carmel.tree.ArrayLoadInstruction;
import carmel.tree.ArrayStoreInstruction;
import carmel.tree.CheckCastInstruction;
import carmel.tree.DupInstruction;
import carmel.tree.ExceptionHandler;
import carmel.tree.GetFieldInstruction;
import carmel.tree.GetStaticInstruction;
import carmel.tree.GotoInstruction;
import carmel.tree.IfInstruction;
import carmel.tree.IncInstruction;
import carmel.tree.InstanceOfInstruction;
import carmel.tree.Instruction;
import carmel.tree.InstructionVisitor;
import carmel.tree.InvokeConstructorInstruction;
import carmel.tree.InvokeDefiniteMethodInstruction;
import carmel.tree.InvokeInterfaceInstruction;
import carmel.tree.InvokeVirtualInstruction;
import carmel.tree.JsrInstruction;
import carmel.tree.LoadInstruction;
import carmel.tree.LookupSwitchInstruction;
import carmel.tree.NewArrayInstruction;
import carmel.tree.NewClassInstruction;
import carmel.tree.NopInstruction;
import carmel.tree.NumOpInstruction;
import carmel.tree.PopInstruction;
import carmel.tree.PushInstruction;
import carmel.tree.PutFieldInstruction;
import carmel.tree.PutStaticInstruction;
import carmel.tree.RetInstruction;
import carmel.tree.ReturnInstruction;
import carmel.tree.StoreInstruction;
import carmel.tree.SwapInstruction;
import carmel.tree.TableSwitchInstruction;
import carmel.tree.ThrowInstruction;
import carmel.tree.TreeClass;
import carmel.tree.TreeConstructor;
import carmel.tree.TreeConstructorOrMethod;
import carmel.tree.TreeMethod;
import carmel.type.JCVMIntType;
import carmel.type.JCVMNumericType;
import carmel.type.JCVMReferenceType;
import carmel.type.JCVMReturnAddressType;
import carmel.type.NullType;
import carmel.type.ResultType;
import carmel.type.Type;
import carmel.type.TypeException;
import carmel.type.VoidType;
import carmel.value.ArrayValue;
import carmel.value.ClassValue;
import carmel.value.IntValue;
import carmel.value.NumericValue;
import carmel.value.ReferenceValue;
import carmel.value.ShortValue;
import carmel.value.StackEntry;
import carmel.value.Value;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.EventListenerList;

public class StackFrame {

	protected VirtualMachine vm;
	protected TreeConstructorOrMethod method;
	protected ProgramCounter pc;
	protected LocalVariableArray localVariables;
	protected OperandStack operandStack = new OperandStack();
	protected InterpreterVisitor interpreter = new InterpreterVisitor();
	/**
	 * Set only by the TreeConstructor constructor. While it is set, local 0 may be called on
	 * before it is initialised, and a nested constructor call on local 0 does not mark it
	 * initialised.
	 */
	protected boolean isConstructor = false; // Used for partially initialised objects.
	
	protected EventListenerList listeners = new EventListenerList();
	
	/**
	 * Rejects abstract and native code and starts the pc at the first instruction. It leaves
	 * localVariables null, so every public path must go through a constructor that fills it.
	 */
	protected StackFrame(VirtualMachine vm, TreeConstructorOrMethod method)
		throws IllegalArgumentException
	{
		if (method.isAbstract())
			throw new IllegalArgumentException("Attempt to invoke an abstract method");
		if (method.isNative())
			throw new IllegalArgumentException("Attempt to interpret a native method");
			
		this.vm = vm;
		this.method = method;
		pc = method.instructionBlock.firstInstruction;
	}

	/**
	 * The static check runs after this(...), so an abstract or native method is reported first.
	 * With no receiver, the parameters alone fill the local array.
	 */
	public StackFrame(VirtualMachine vm, TreeMethod method, List parameters)
		throws IllegalArgumentException
	{
		this(vm, method);
		if (!method.isStatic())
			throw new IllegalArgumentException("Attempt to invoke an instance method without a class value");
	
		localVariables = new LocalVariableArray(method.localVariableArraySize, parameters);
	}

	/**
	 * Throws TypeException unless the receiver's runtime type fits the declaring class. The
	 * receiver goes into the local array with the parameters, and code below reads local 0 as
	 * this.
	 */
	protected StackFrame(VirtualMachine vm,
				TreeConstructorOrMethod method,
				List parameters,
				ClassValue classValue)
		throws IllegalArgumentException, TypeException
	{
		this(vm, method);
		
		method.parentClass.checkAssignableFrom(classValue.getType());

		localVariables = new LocalVariableArray(method.localVariableArraySize, classValue, parameters);
	}

	public StackFrame(VirtualMachine vm, TreeConstructor method, List parameters, ClassValue classValue)
		throws IllegalArgumentException, TypeException
	{
		this(vm, (TreeConstructorOrMethod)method, parameters, classValue);
		isConstructor = true;
	}

	public StackFrame(VirtualMachine vm, TreeMethod method, List parameters, ClassValue classValue)
		throws IllegalArgumentException, TypeException
	{
		this(vm, (TreeConstructorOrMethod)method, parameters, classValue);
		// This check comes after the locals are built, so a static method with a receiver fails
		// here and not earlier.
		if (method.isStatic())
			throw new IllegalArgumentException("Attempt to invoke a static method with a class value");
	}

	public TreeConstructorOrMethod getMethod() { return method; }

	public ProgramCounter getPC() { return pc; }

	public CarmelSource getCarmelSource() { return method.parentClass.parentPackage.source; }

	public OperandStack getOperandStack() { return operandStack; }
	public LocalVariableArray getLocalVariables() { return localVariables; }

	public void addStackFrameListener(StackFrameListener l) {
		listeners.add(StackFrameListener.class, l);
	}
	public void removeStackFrameListener(StackFrameListener l) {
		listeners.remove(StackFrameListener.class, l);
	}
	/**
	 * EventListenerList stores class and listener pairs in one flat array. The walk goes backwards
	 * in steps of two, so the listener added last is told first. With two listeners, the array
	 * length is 4, so i takes 2 and then 0.
	 */
	protected void firePCChanged() {
		StackFrameEvent e = new StackFrameEvent(this, pc);
		Object[] list = listeners.getListenerList();
		for (int i = list.length - 2; i >= 0 ; i -= 2)
			if (list[i] == StackFrameListener.class)
				((StackFrameListener)list[i + 1]).pcChanged(e);
	}
	protected void fireFramePopped() {
		StackFrameEvent e = new StackFrameEvent(this);
		Object[] list = listeners.getListenerList();
		for (int i = list.length - 2; i >= 0 ; i -= 2)
			if (list[i] == StackFrameListener.class)
				((StackFrameListener)list[i + 1]).framePopped(e);
	}


	/**
	 * Runs until a return instruction and yields its value, or null for a void return. A
	 * CarmelException not caught here is rethrown with this frame recorded. A
	 * VerificationException restores the operand stack, and anything unexpected is wrapped in a
	 * VMException.
	 */
	public Value interpret()
		throws
		VirtualMachine.HaltException,
		VMException,
		VerificationException,
		CarmelException
	{
		// Popped again, with a framePopped event, only on the return and CarmelException paths
		// below.
		vm.callStack.push(this);

		try {
			while (true) {
				try {
					firePCChanged();
					// Each step fires pcChanged first and then waits on the VM, so listeners see
					// the pc of the instruction about to run.
					vm.waitForNextInstruction();
					// Called before every instruction, so the restore() calls in the exception
					// paths act relative to the instruction that failed.
					operandStack.restorePointStart();
					((Instruction)pc).visit(interpreter);
					// Reached only when the visit returns normally; branches and returns leave by
					// exception and skip this advance.
					pc = pc.getNextPC();
				} catch (InterpreterVisitor.JumpException ex) {
					pc = ex.instruction;
				} catch (CarmelException ex) {
					// Reset the operand stack to remove any junk
					operandStack.restore();
				
					// The thrown value's type must be a TreeClass; any other type fails this cast
					// and ends up wrapped as a VMException.
					TreeClass exceptionType = (TreeClass)ex.getException().getType();

					// Handler ranges are inclusive at both ends. For fromIndex 3 and toIndex 7, an
					// instruction at index 7 is covered and one at index 8 is not.
					int index = ((Instruction)pc).blockIndex;
					// Handlers are tried in list order and the first match wins, so an earlier,
					// broader handler hides later ones.
					Iterator i = method.instructionBlock.handlers.iterator();
					boolean foundHandler = false;
					while (i.hasNext()) {
						ExceptionHandler h = (ExceptionHandler)i.next();
						// A null catchType catches every exception.
						if (h.fromIndex <= index && index <= h.toIndex)
							if (h.catchType == null ||
							    h.catchType.isAssignableFrom(exceptionType))
							{
								// The pc is set to the handler entry itself and then advanced past
								// it. Listeners therefore see the handler as its own step before
								// its first instruction runs.
								pc = h;
								firePCChanged(); // Always fire PC when we change it
								vm.waitForNextInstruction();

								// Clear the operand stack, and push the exception
								operandStack.clear();
								operandStack.push(ex.getException());
								pc = pc.getNextPC();
								foundHandler = true;
								break;
							}
					}
					
					// Unhandled unchecked exceptions always propagate. Checked ones propagate only
					// if the method declares a supertype; otherwise they are a verification error.
					if (!foundHandler) {
						if (vm.classLoader.runtimeException.isAssignableFrom(exceptionType))
							throw ex;
					
						// The loop does not stop early; any one matching declared type is enough.
						boolean acceptableException = false;
						i = method.getExceptionTypes().iterator();
						while (i.hasNext()) {
							TreeClass exceptionClass = (TreeClass)i.next();
							
							if (exceptionClass.isAssignableFrom(exceptionType))
								acceptableException = true;
						}
						if (acceptableException)
							throw ex;
						else
							throw new VerificationException(exceptionType.getName() + " must be caught or declared to be thrown");
					}
				}
			}
		} catch (CarmelException ex) {
			// Each frame that the exception leaves adds itself, so the exception gathers the
			// frames in order from the innermost outwards.
			ex.addFrame(this);
			vm.callStack.pop();
			fireFramePopped();
			throw ex;
		} catch (VerificationException ex) {
			operandStack.restore();
			throw ex;
		} catch (InterpreterVisitor.ReturnException ex) {
			// The value is null for a void return.
			vm.callStack.pop();
			fireFramePopped();
			return ex.getValue();
		} catch (VirtualMachine.HaltException ex) {
			throw ex;
		} catch (VMException ex) {
			throw ex;
		} catch (Exception ex) {
			// Catches anything the visitor throws outside the cases above, for example a
			// ClassCastException from one of the casts.
			throw new VMException("Exception encountered during intepreting", ex);
		}
	}


	/**
	 * Each visit works on the enclosing frame's operand stack and locals. A normal return means
	 * fall through to the next pc. Branches, returns and interpreted exceptions are signalled by
	 * throwing.
	 */
	protected class InterpreterVisitor implements InstructionVisitor {

		public void visit(NopInstruction instruction)
			throws Exception
		{
			// Do nothing
		}

		public void visit(PushInstruction instruction)
			throws Exception
		{
			operandStack.push(instruction.constant);
		}

		public void visit(PopInstruction instruction)
			throws Exception
		{
			operandStack.popWords(instruction.count);
		}

		public void visit(DupInstruction instruction)
			throws Exception
		{
			operandStack.dupWords(instruction.count, instruction.depth);
		}

		public void visit(SwapInstruction instruction)
			throws Exception
		{
			operandStack.swapWords(instruction.top, instruction.following);
		}

		public void visit(NumOpInstruction instruction)
			throws Exception
		{
			// A unary operation pops one operand of operandType and converts the result to
			// resultType.
			if (instruction.isUnary())
				operandStack.push(
					instruction.operandType.applyUnaryNumOp(
						instruction.operator,
						operandStack.popNumericValue(instruction.operandType),
						instruction.resultType
					)
				);
			else {
				// The right operand is on top, so it is popped first. Pushing 5 and then 3 for a
				// subtraction gives v1 = 5 and v2 = 3, and the result is 2.
				NumericValue v2 =
					operandStack.popNumericValue(instruction.operandType);
				NumericValue v1 =
					operandStack.popNumericValue(instruction.operandType);

				try {
					operandStack.push(
						instruction.operandType.applyBinaryNumOp(
							instruction.operator,
							v1, v2
						)
					);
				} catch (ArithmeticException ex) {
					// A host ArithmeticException, such as integer division by zero, becomes the
					// interpreted ArithmeticException so that handlers can catch it.
					throw new CarmelException(vm.arithmeticException);
				}
			}
		}

		public void visit(LoadInstruction instruction)
			throws Exception
		{
			operandStack.push(localVariables.get(instruction.index, instruction.type));
		}

		public void visit(StoreInstruction instruction)
			throws Exception
		{
			localVariables.set(instruction.index, operandStack.pop(instruction.type));
		}

		public void visit(IncInstruction instruction)
			throws Exception
		{
			// Adds the instruction's constant to the local in place, in the instruction's numeric
			// type, without touching the operand stack.
			localVariables.set(
				instruction.index,
				instruction.type.applyBinaryNumOp(
					JCVMNumericType.ADD,
					(NumericValue)localVariables.get(instruction.index, instruction.type),
					instruction.value
				)
			);
		}

		public void visit(GotoInstruction instruction)
			throws Exception
		{
			throw new JumpException(instruction.instruction);
		}

		public void visit(IfInstruction instruction)
			throws Exception
		{
			// When the instruction carries a constant, the top value is compared with that
			// constant instead of a second popped value.
			Value v2 =
				(instruction.value == null ? operandStack.popValue(instruction.type) : instruction.value);
			Value v1 = operandStack.popValue(instruction.type);
			if (instruction.type.applyCondOp(instruction.operator, v1, v2))
				throw new JumpException(instruction.instruction);
		}

		public void visit(LookupSwitchInstruction instruction)
			throws Exception
		{
			// Looks up the popped key in the map. A key that is not there yields null, which
			// selects the default target in instruction.instruction.
			Instruction jump = (Instruction)instruction.switches.get(
				operandStack.popNumericValue(instruction.type));

			throw new JumpException(jump == null ? instruction.instruction : jump);
		}

		public void visit(TableSwitchInstruction instruction)
			throws Exception
		{
			// The key is converted to int and offset by instruction.value. With value 10, key 12
			// selects entry 2. Key 9 gives index -1, and key 10 plus the list size runs past the
			// end; both reach the catch and take the default target.
			try {
				IntValue intKey =
					(IntValue)instruction.type.applyUnaryNumOp(
						JCVMNumericType.TO,
						operandStack.popNumericValue(instruction.type),
						JCVMIntType.TYPE
					);
				
				// JumpException is not an IndexOutOfBoundsException, so a found target passes
				// straight through the catch.
				throw new JumpException((Instruction)instruction.addresses.get(
					intKey.getValue() - instruction.value));
			} catch (IndexOutOfBoundsException ex) {
				throw new JumpException(instruction.instruction);
			}
		}

		public void visit(NewArrayInstruction instruction)
			throws Exception
		{
			try {
				operandStack.push(
					new ArrayValue(
						vm.heap,
						instruction.type,
						operandStack.popShort().getValue()
					)
				);
			} catch (NegativeArraySizeException ex) {
				// The length is popped as a short, so a negative count is mapped to the
				// interpreted NegativeArraySizeException.
				throw new CarmelException(vm.negativeArraySizeException);
			}
		}

		public void visit(NewClassInstruction instruction)
			throws Exception
		{
			// The new object starts uninitialised; only a constructor invocation sets isInit.
			operandStack.push(new ClassValue(vm.heap, instruction.classType));
		}

		public void visit(CheckCastInstruction instruction)
			throws Exception
		{
			// The reference is peeked, not popped, so it stays on the stack after a successful
			// cast.
			if (!instruction.type.isAssignableFrom(
				((ReferenceValue)operandStack.peek(JCVMReferenceType.TYPE)).getType()
			))
				throw new CarmelException(vm.classCastException);
		}

		public void visit(InstanceOfInstruction instruction)
			throws Exception
		{
			// A null reference always gives 0, whatever the target type.
			ResultType type = operandStack.popReference().getType();
			operandStack.push(
				new ShortValue((short)(type != NullType.TYPE
					&& instruction.type.isAssignableFrom(type) ? 1 : 0))
			);
		}

		public void visit(GetStaticInstruction instruction)
			throws Exception
		{
			operandStack.push(instruction.field.getValue());
		}

		public void visit(PutStaticInstruction instruction)
			throws Exception
		{
			instruction.field.setValue(operandStack.popValue(instruction.field.getType().getJCVMType()));
		}

		public void visit(GetFieldInstruction instruction)
			throws Exception
		{
			// For a field of this, the receiver comes from local 0 and nothing is popped for it.
			ClassValue c = (instruction.thisField
							? (ClassValue)localVariables.get(0)
							: popClassValue()
						    );
			operandStack.push(instruction.field.getValue(c));
		}

		public void visit(PutFieldInstruction instruction)
			throws Exception
		{
			ClassValue c = (instruction.thisField
							? (ClassValue)localVariables.get(0)
							: popClassValue()
						    );
			instruction.field.setValue(c, operandStack.popValue(instruction.field.getType().getJCVMType()));
		}

		/**
		 * A null reference raises the interpreted NullPointerException. A non-null value that is
		 * not an array is a TypeException.
		 */
		protected ArrayValue popArrayValue()
			throws CarmelException, TypeException, VerificationException
		{
			ReferenceValue o = operandStack.popReference();
			
			checkNull(o);
			
			if (!(o instanceof ArrayValue))
				throw new TypeException("Array value expected, value of type " + o.getType().getName() + " found");
			
			return (ArrayValue)o;
		}

		/**
		 * A null reference raises NullPointerException, and a reference not assignable to the
		 * loader's Object class raises TypeException.
		 */
		protected ClassValue popClassValue()
			throws CarmelException, TypeException, VerificationException
		{
			ReferenceValue o = operandStack.popReference();

			checkNull(o);
			
			vm.classLoader.object.checkAssignableFrom(o.getType());

			return (ClassValue)o;
		}

		/**
		 * The last argument is on top, so the array is filled from its end. For (a, b) with the
		 * stack ending in a, b, the first pass pops b into slot 1. Each value must be assignable
		 * to its declared type.
		 */
		protected List popMethodParameters(List parameterTypes)
			throws TypeException, VerificationException
		{
			Value[] p = new Value[parameterTypes.size()];
			int i = p.length;

			// Pop the parameters from the stack, backwards
			while (--i >= 0) {
				Type t = (Type)parameterTypes.get(i);
			
				Value v = operandStack.popValue(t.getJCVMType());
				if (!t.isAssignableFrom(v.getType()))
					throw new TypeException(
						"Parameter " + i
						+ " is of type " + t.getName()
						+ ", found incompatible type " + v.getType().getName()
					);

				p[i] = v;
			}

			// Return the completed list of parameters
			return new ArrayList(Arrays.asList(p));
		}


		/**
		 * Runs the callee in a new frame, checks the returned value against the declared result
		 * type, and pushes it unless it is void.
		 */
		protected void invokeMethod(TreeMethod method, List parameters, ClassValue classValue)
			throws Exception
		{
			Value result;
			if (method.isStatic()) {
				if (method.isNative()) {
					throw new VMException("Native methods not yet implemented", new Exception());
				} else
					result = new StackFrame(vm, method, parameters).interpret();
			} else {
				// The check applies only inside a constructor frame. There, a method may be called
				// on an uninitialised object only if that object is this (local 0) and the
				// method's class is a supertype of, or equal to, its type.
				if (!classValue.isInit
					&& isConstructor
					&& !(classValue == localVariables.get(0)
						&& method.getParentClass().isAssignableFrom(classValue.getType())
					)
				)
					throw new VerificationException("Attempt to invoke a method on an object that has not been initialised");

				if (method.isNative()) {
					throw new VMException("Native methods not yet implemented", new Exception());
				} else
					result = new StackFrame(vm, method, parameters, classValue).interpret();
			}

			// A void result is null here, so a void method is checked against VoidType.
			ResultType type = (result == null ? VoidType.TYPE : result.getType());

			if (!method.getResultType().isAssignableFrom(type))
				throw new VerificationException("Method declared to return type "
					+ method.getResultType().getName()
					+ " but has returned a value of type "
					+ type.getName()
				);

			if (result != null)
				operandStack.push(result);
		}

		public void visit(InvokeConstructorInstruction instruction)
			throws Exception
		{
			// Arguments sit above the receiver, so they must be popped first.
			List parameters = popMethodParameters(instruction.constructor.getParameterTypes());

			// Get the class value; it is the next value in the stack
			ClassValue classValue = popClassValue();
			
			// A constructor may run only once per object.
			if (classValue.isInit)
				throw new VerificationException("Attempt to call constructor for a second time");

			// Construct and interpret the constructor
			if (new StackFrame(vm, instruction.constructor, parameters, classValue).interpret() != null)
				throw new VerificationException("Constructor cannot return a value");

			// When a constructor calls another constructor on its own this, the flag is left alone
			// for the outermost caller to set. A new C constructed from an ordinary frame is
			// marked initialised; the super call inside C's constructor leaves it unmarked.
			if (!(isConstructor && classValue == localVariables.get(0)))
				classValue.isInit = true;
		}

		public void visit(InvokeDefiniteMethodInstruction instruction)
			throws Exception
		{
			List parameters = popMethodParameters(instruction.method.getParameterTypes());
			// Static calls pop no receiver and pass null.
			if (instruction.method.isStatic())
				invokeMethod(instruction.method, parameters, null);
			else {
				// Get the next class value in the stack
				ClassValue classValue = popClassValue();
				
				invokeMethod(instruction.method, parameters, classValue);
			}
		}

		public void visit(InvokeVirtualInstruction instruction)
			throws Exception
		{
			List parameters = popMethodParameters(instruction.methodID.types);

			// Get the next class value in the stack
			ClassValue classValue = popClassValue();

			// Get the actual method tree
			TreeClass type = (TreeClass)classValue.getType();
			
			try {
				invokeMethod(type.getMethod(instruction.methodID), parameters, classValue);
			} catch (NoSuchMethodException ex) {
				// A method missing from the runtime class is treated as a verification failure.
				throw new VerificationException(ex.getMessage());
			}
		}

		public void visit(InvokeInterfaceInstruction instruction)
			throws Exception
		{
			List parameters = popMethodParameters(instruction.methodID.types);

			// Get the next class value in the stack
			ClassValue classValue = popClassValue();
			
			// Get the actual method tree
			TreeClass type = (TreeClass)classValue.getType();
			
			// Check that the parent interface is implemented
			instruction.parentInterface.checkAssignableFrom(type);

			try {
				invokeMethod(type.getMethod(instruction.methodID), parameters, classValue);
			} catch (NoSuchMethodException ex) {
				throw new VerificationException(ex.getMessage());
			}
		}

		/**
		 * Carries the returned value, or null for a void return, out to interpret().
		 */
		protected class ReturnException extends Exception {
			Value value = null;
			ReturnException() {}
			ReturnException(Value value) { this.value = value; }
			Value getValue() { return value; }
		}

		public void visit(ReturnInstruction instruction)
			throws Exception
		{
			// A null type marks a void return.
			if (instruction.type == null)
				throw new ReturnException();
			else {
				Value value = operandStack.popValue(instruction.type);
			
				((TreeMethod)method).getResultType().checkAssignableFrom(value.getType());
			
				throw new ReturnException(value);
			}
		}

		public void visit(ArrayLengthInstruction instruction)
			throws Exception
		{
			operandStack.push(new ShortValue(popArrayValue().getLength()));
		}

		public void visit(ArrayLoadInstruction instruction)
			throws Exception
		{
			// The index is above the array reference, so it is popped first.
			short index = operandStack.popShort().getValue();

			try {
				operandStack.push(popArrayValue().getValueAt(index));
			} catch (ArrayIndexOutOfBoundsException ex) {
				throw new CarmelException(vm.arrayIndexOutOfBoundsException);
			}
		}

		public void visit(ArrayStoreInstruction instruction)
			throws Exception
		{
			// The stack holds the array, then the index, then the value on top, so they are popped
			// in the reverse order.
			StackEntry entry = operandStack.pop(instruction.type);
			short index = operandStack.popShort().getValue();
			ArrayValue array = popArrayValue();
			
			// The value must fit the array's component type; a TypeException from the store itself
			// becomes the interpreted ArrayStoreException.
			array.getComponentType().getJCVMType().checkType(entry);
			
			try {
				array.setValueAt(index, (Value)entry);
			} catch (ArrayIndexOutOfBoundsException ex) {
				throw new CarmelException(vm.arrayIndexOutOfBoundsException);
			} catch (TypeException ex) {
				throw new CarmelException(vm.arrayStoreException);
			}
		}

		public void visit(ThrowInstruction instruction)
			throws Exception
		{
			// Throwing a null reference raises NullPointerException through popClassValue; a
			// non-Throwable value is a TypeException.
			ClassValue c = popClassValue();
			
			vm.classLoader.throwable.checkAssignableFrom(c.getType());
			
			throw new CarmelException(c);
		}

		public void visit(JsrInstruction instruction)
			throws Exception
		{
			// The return address is the instruction after the jsr, pushed so that the subroutine
			// can store it in a local for ret.
			operandStack.push(instruction.next);

			throw new JumpException(instruction.instruction);
		}

		public void visit(RetInstruction instruction)
			throws Exception
		{
			// The target is whatever return address was stored in the local, read with the
			// return-address type.
			throw new JumpException((Instruction)localVariables.get(
				instruction.index,
				JCVMReturnAddressType.TYPE
			));
		}


		/**
		 * Caught in interpret(), where its instruction becomes the new pc.
		 */
		protected class JumpException extends Exception {
			Instruction instruction;
			
			JumpException(Instruction instruction) {
				this.instruction = instruction;
			}			
		}


		/**
		 * A null reference is recognised by its NullType type, not by a Java null.
		 */
		protected void checkNull(ReferenceValue v)
			throws CarmelException
		{
			if (v.getType() == NullType.TYPE)
				throw new CarmelException(vm.nullPointerException);
		}

	}

}
