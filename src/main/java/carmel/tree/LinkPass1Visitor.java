/*
 * Resolves every symbolic reference in a parsed package tree to tree objects. Class references
 * become loaded classes or interfaces, and address tokens become instructions. It also checks the
 * links and computes each method's local variable array size. visitPackage drives the walk:
 * imports first, then classes, then interfaces. Each class visit sets the current class and
 * descends through fields, methods and instruction blocks. Resolution reads shared context fields
 * (current package, class, method and the block's address map), so it depends on that visiting
 * order.
 */
package carmel.tree;

import carmel.interpreter.CarmelClassLoader;
import carmel.parser.LexOrParseException;
import carmel.parser.ParseException;
import carmel.parser.Token;
import carmel.type.ArrayType;
import carmel.type.ComponentType;
import carmel.type.JCVMByteType;
import carmel.type.JCVMShortType;
import carmel.type.JCVMType;
import carmel.type.ReferenceType;
import carmel.type.ResultType;
import carmel.type.Type;
import carmel.type.VoidType;
import carmel.value.Value;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Link pass 1 -- search for all referenced classes and do what can be done
 * with them.
 */
public class LinkPass1Visitor extends DefaultInstructionVisitor implements Visitor {
	
	
	CarmelClassLoader classLoader;
	/**
	 * Maps address token images to instructions of the block being visited; resolveAddress reads
	 * it, including for the block's exception handlers.
	 */
	Map addressMap;
	/**
	 * Highest local variable index seen so far in the current method; seeded from the parameter
	 * count, raised by store instructions, then turned into the array size.
	 */
	int maxLocalVariableIndex;
	TreePackage currentPackage;
	TreeClassOrInterface currentClass;
	TreeConstructorOrMethod currentMethod;
	
	public LinkPass1Visitor(CarmelClassLoader classLoader) {
		this.classLoader = classLoader;
	}



	/**
	 * Imports are visited first because resolveType consults the package's class imports and
	 * package imports. They are dropped only after every class and interface is linked. A
	 * LexOrParseException gets the package source attached; any other exception is printed and
	 * turned into an InternalError.
	 */
	public void visitPackage(TreePackage p) throws LexOrParseException {
		try {
			currentPackage = p;
			visit(p.imports);
			visitCollection(p.classes.values());
			visitCollection(p.interfaces.values());
			p.imports = null;
		} catch (LexOrParseException e) {
			e.setSource(p.source);
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new InternalError();
		}
	}

	
	
	public void visit(ImportDeclaration i) throws Exception {
		// package imports
		Iterator it = i.packageImports.iterator();
		// Replaces the PackageReference set with a set of plain package name strings, which
		// resolveType appends class names to.
		i.packageImports = new HashSet();
		while (it.hasNext()) {
			PackageReference r = (PackageReference)it.next();
			String filename = CarmelClassLoader.getPackageFilename(r.name);
			// A package import is accepted only if its package file is found as a system resource
			// on the classpath.
			if (ClassLoader.getSystemResource(filename) == null) {
				throw new ParseException("File for package import "
						+ r.name + " not found by appending " 
						+ filename + " to each path in CLASSPATH", r.firstToken);
			}
			i.packageImports.add(r.name);
		}
		
		// class imports
		it = i.classImports.entrySet().iterator();
		// Rebuilds the map so each key now maps to the resolved class or interface instead of its
		// ClassReference.
		i.classImports = new HashMap();
		while (it.hasNext()) {
			Map.Entry e = (Map.Entry)it.next();
			i.classImports.put(e.getKey(), 
					resolveClassOrInterface((ClassReference)e.getValue())
			);
		}
	}
	
	
	
	protected void visitClassOrInterface(TreeClassOrInterface c)
	throws Exception {
		currentClass = c;
		c.parentPackage = currentPackage;
		
		if (c.interfaces != null) {
			// interfaces
			Iterator i = c.interfaces.iterator();
			// The reference list is replaced by a list of resolved TreeInterface objects in the
			// same order.
			c.interfaces = new LinkedList();
			while (i.hasNext()) {
				c.interfaces.add(resolveInterface((ClassReference)i.next()));
			}
		}
		
		// static fields
		visitCollection(c.staticFields.values());

		// methods
		Iterator i = c.unmappedMethods.iterator();
		// Methods are keyed by methodID, which visit(TreeMethod) builds only after resolving
		// types. Two methods with the same name and resolved parameter types therefore collide and
		// are reported.
		c.methods = new HashMap();
		while (i.hasNext()) {
			TreeMethod m = (TreeMethod)i.next();
			visit(m);
			if (c.methods.put(m.methodID, m) != null) {
				throw new ParseException("Duplicate definition of method "
						+ m.getName(), m.nameToken);
			}
		}
		
	}
	
	
	public void visit(TreeClass c) throws Exception {
		// The explicit superclass is resolved before the shared class-or-interface pass.
		if (c.superClassReference != null) {
			c.superClass = resolveClass(c.superClassReference);
		}
		visitClassOrInterface(c);
		if (c.superClassReference == null) {
			// implied superclass of java.lang.Object
			try {
				TreeClass object = (TreeClass)
					classLoader.loadClass("java.lang.Object", 0);
				// java.lang.Object itself gets no superclass; every other class without an extends
				// clause gets Object.
				c.superClass = c == object ? null : object;
			} catch (ClassCastException e) {
				// very, very strange error
				throw new ParseException("Implied superclass java.lang.Object"
						+ " must be a class", c.nameToken);
			} catch (ClassNotFoundException e) {
				throw new ParseException("Implied superclass java.lang.Object"
						+ " not found", c.nameToken);
			}
		} else if (c.superClass.isFinal()) {
			// cannot extend this class -- it is final.
			throw new ParseException("Cannot extend a final class",
					c.superClassReference.firstToken);
		}
		
		// fields
		visitCollection(c.fields.values());
		
		// constructors
		Iterator i = c.unmappedConstructors.iterator();
		// Constructors are keyed by their resolved parameter type list, so two with equal lists
		// are duplicates.
		c.constructors = new HashMap();
		while (i.hasNext()) {
			TreeConstructor co = (TreeConstructor)i.next();
			visit(co);
			if (c.constructors.put(co.parameterTypes, co) != null) {
				// constructor signatures conflict
				throw new ParseException("Duplicate definition of constructor",
						co.nameToken);
			}
		}
		
	}
	
	
	public void visit(TreeInterface i) throws Exception {
		// no constructors to bother with here
		visitClassOrInterface(i);
	}
	

	
	protected void visitClassMember(TreeClassMember m) {
		m.parentClass = currentClass;
	}
	
	
	
	/**
	 * Callers must seed maxLocalVariableIndex before calling. The parameter types, including the
	 * extra word for double-word ones, are counted here. Store instructions in the body may then
	 * raise the index. Example: a non-static method with parameters (short, int) starts at 2 + 1 =
	 * 3 and becomes 4 for the int. With no higher stores, the array size is 5.
	 */
	protected void visitConstructorOrMethod(TreeConstructorOrMethod m)
		throws Exception
	{
		currentMethod = m;
		visitClassMember(m);
		// parameter types
		m.parameterTypes = resolveTypeList(m.parameterTypes, 
				new ArrayList(
						m.parameterTypes.size()
				));
		// an int parameter takes two words
		for (Iterator i = m.parameterTypes.iterator(); i.hasNext();)
			if (((Type)i.next()).getJCVMType().isDoubleWord())
				maxLocalVariableIndex++;
		// exception list
		m.exceptions = resolveClassList(m.exceptionReferences);
		// instructions
		if (m.instructionBlock != null)
			m.instructionBlock.visit(this);
		// Indexes are zero-based, so the array holds one more slot than the highest index.
		m.localVariableArraySize = maxLocalVariableIndex + 1;
	}
	
	
	public void visit(TreeConstructor c) throws Exception {
		// Starts at parameter count plus one, as for a non-static method, so a constructor with no
		// parameters gets an array size of 2.
		maxLocalVariableIndex = c.parameterTypes.size() + 1;
		visitConstructorOrMethod(c);
	}
	
	
	public void visit(TreeMethod m) throws Exception {
		if (!currentClass.isAbstract() && m.isAbstract()) {
			throw new ParseException(
					"Abstract method not allowed in non-abstract class",
					m.nameToken);
		}
		if (currentClass instanceof TreeInterface && m.isNative()) {
			throw new ParseException(
					"Native method not allowed in interface",
					m.nameToken);
		}
		maxLocalVariableIndex = m.parameterTypes.size();
		if (!m.isStatic()) {
			// add a local variable for "this"
			maxLocalVariableIndex++;
		}
		// return type
		m.resultType = resolveType(m.resultType);
		visitConstructorOrMethod(m);		
		// Built after visitConstructorOrMethod so the ID carries the resolved parameter types.
		m.methodID = new MethodID(
				m.getMemberName(), m.getParameterTypes());
	}
	
	
	
	protected void visitAbstractField(TreeAbstractField f) throws Exception {
		visitClassMember(f);
		// field type
		f.type = (Type)resolveType(f.type);
	}
	
	
	public void visit(TreeStaticField f) throws Exception {
		visitAbstractField(f);
		// field value
		f.value.visit(this);
	}
	
	
	public void visit(TreeField f) throws Exception {
		visitAbstractField(f);
	}
	


	public void visit(Value v) throws Exception {
		v.type = (Type)resolveType(v.type);
	}
	
	
	public void visit(InstructionBlock i) throws Exception {
		// The map is moved into the visitor and cleared from the block, so it serves only this
		// block's instructions and handlers.
		addressMap = i.addressMap;
		i.addressMap = null;
		Instruction instruction = i.firstInstruction;
		// Visits all but the last instruction here; the last is visited separately so its kind can
		// be checked afterwards. The block must contain at least one instruction.
		while (instruction.next != null) {
			instruction.visit(this);
			instruction = instruction.next;
		}
		instruction.visit(this);
		// cannot allow the method to end without returning a value,
		// throwing an exception or going to another address.
		if (!(instruction instanceof ReturnInstruction) &&
				!(instruction instanceof GotoInstruction) &&
				!(instruction instanceof ThrowInstruction)) {
			throw new ParseException("Last instruction does not return a value,"
					+" throw an exception or goto another address",
					instruction.token);
		}
		// Handlers come after the instructions but still use this block's address map.
		visitCollection(i.handlers);
	}
	
	
	
	public void visit(ExceptionHandler h) throws Exception {
		h.catchType = resolveClass(h.catchTypeReference);
		// The from and to addresses give an inclusive range of block indexes. Example: from 2 to 5
		// rejects a target at 4 but accepts 6.
		h.fromIndex = resolveAddress(h.fromToken).blockIndex;
		h.toIndex = resolveAddress(h.toToken).blockIndex;
		// target must lie outside the catch range
		h.targetInstruction = resolveAddress(h.targetToken);
		if (h.fromIndex > h.toIndex) {
			throw new ParseException(
					"Invalid exception handler address range", h.fromToken);
		}
		if (h.targetInstruction.blockIndex >= h.fromIndex && 
				h.targetInstruction.blockIndex <= h.toIndex) {
			throw new ParseException(
					"Target address within catch range", h.targetToken);
		}
		// we no longer need these
		h.targetToken = h.toToken = h.fromToken = null;
	}
	

	
	protected void visitAddressInstruction(AddressInstruction i)
		throws Exception
	{
		// Replaces the jump token with the instruction it labels.
		i.instruction = resolveAddress(i.addressToken);
		i.addressToken = null; // no longer needed
	}
	
	
	public void visit(StoreInstruction i) throws Exception {
		// Only a store at or above the current maximum raises it. A double-word store occupies the
		// next index too. Example: with the maximum at 3, a short store to 5 gives 5, while an int
		// store to 5 gives 6.
		if (i.index >= maxLocalVariableIndex) {
			maxLocalVariableIndex = i.type.isDoubleWord() 
				? i.index + 1 : i.index;
		}
	}
	
	
	public void visit(InvokeConstructorInstruction i)
		throws Exception {
		visit(i.constructorReference);
	}
	
	
	public void visit(InvokeDefiniteMethodInstruction i)
		throws Exception
	{
		// visit(MethodReference) sets the parent type; a definite invocation requires it to be a
		// class.
		visit(i.methodReference);
		if (!(i.methodReference.parentClass instanceof TreeClass)) {
			throw new ParseException(
					"Interface method not allowed here",
					i.methodReference.firstToken);
		}
	}
	
	
	public void visit(InvokeVirtualInstruction i)
		throws Exception
	{
		i.methodReference.visit(this);
		if (!(i.methodReference.parentClass instanceof TreeClass)) {
			throw new ParseException(
					"Interface method not allowed here",
					i.methodReference.firstToken);
		}
		// Caches the owning class and method ID on the instruction itself.
		i.parentClass = (TreeClass)i.methodReference.parentClass;
		i.methodID = i.methodReference.methodID;
	}
	
	
	public void visit(InvokeInterfaceInstruction i)
		
		throws Exception
	{
		i.methodReference.visit(this);
		if (!(i.methodReference.parentClass instanceof TreeInterface)) {
			throw new ParseException(
					"Class method not allowed here",
					i.methodReference.firstToken);
		}
		// Interface invocations require the reference to resolve to an interface, the mirror of
		// the virtual case.
		i.parentInterface = (TreeInterface)i.methodReference.parentClass;
		i.methodID = i.methodReference.methodID;
	}
	
	
	protected void visitStaticFieldInstruction(StaticFieldInstruction i)
		throws Exception
	{
		FieldReference r = i.fieldReference;
		// An unqualified field name is looked up in the class being visited; a qualified one may
		// name a class or an interface.
		TreeClassOrInterface c = r.classReference == null
			? currentClass : resolveClassOrInterface(r.classReference);
		try {
			i.field = c.getDeclaredStaticField(r.name);
		} catch (NoSuchFieldException e) {
			// A missing field is reported with the loader's message at the reference's token.
			throw new ParseException(e.getMessage(), r.firstToken);
		}
	}
	
	
	protected void visitFieldInstruction(FieldInstruction i)
		throws Exception
	{
		FieldReference r = i.fieldReference;
		try {
			// Instance fields exist only in classes. If the current type is an interface and no
			// class is named, the cast fails and is reported as a parse error.
			TreeClass c = r.classReference == null
				? (TreeClass)currentClass : resolveClass(r.classReference);
			i.field = c.getDeclaredField(r.name);
		} catch (ClassCastException e) {
			throw new ParseException(
					"Interface does not have non-static fields",
					r.firstToken);
		} catch (NoSuchFieldException e) {
			throw new ParseException(e.getMessage(), r.firstToken);
		}
	}



	protected void visitTypeInstruction(TypeInstruction i) throws Exception {
		// Any resolved type that is not a reference type fails this cast.
		i.type = (ReferenceType)resolveType(i.type);
	}
	
	
	public void visit(NewArrayInstruction i) throws Exception {
		resolveType(i.type);
	}
	
	
	public void visit(NewClassInstruction i) throws Exception {		
		i.classType = resolveClass(i.classReference);
		// Abstract classes are resolved fine but cannot be the target of a new instruction.
		if (i.classType.isAbstract()) {
			throw new ParseException("Cannot instantiate an abstract class",
					i.classReference.firstToken);
		}
		i.classReference = null; // no longer needed.
	}
	
	
	public void visit(LookupSwitchInstruction i) throws Exception {
		super.visit(i);
		Iterator it = i.switches.entrySet().iterator();
		// The switch map keeps its keys but its values change from address tokens to instructions.
		i.switches = new HashMap();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();
			i.switches.put(entry.getKey(), 
					resolveAddress((Token)entry.getValue()));
		}
	}
	
	
	public void visit(TableSwitchInstruction i) throws Exception {
		super.visit(i);
		Iterator it = i.addresses.iterator();
		// Targets are resolved in list order, so the nth entry still belongs to the nth case.
		i.addresses = new ArrayList(i.addresses.size());
		while (it.hasNext()) {
			i.addresses.add(
					resolveAddress((Token)it.next()));
		}
	}
	
	
	public void visit(ReturnInstruction i) throws Exception {
		if (currentMethod instanceof TreeConstructor) {
			// A null type marks a void return.
			if (i.type != null) {
				throw new ParseException(
						"Constructor can only return void",
						i.token);
			}
		} else {
			// a method
			TreeMethod m = (TreeMethod)currentMethod;
			if (i.type == null) {
				if (m.resultType != VoidType.TYPE) {
					throw new ParseException(
						"Method is declared to return " + m.resultType.getName()
						+ ", but returns void", i.token);
				}
			} else {
				if (m.resultType == VoidType.TYPE) {
					throw new ParseException(
						"Method is declared to return void, but returns "
						+ i.type.getName(), i.token);
				}
				// check return type.
				JCVMType type = 
					((Type)m.resultType).getJCVMType();
				// byte is returned as short
				if (type == JCVMByteType.TYPE) { 
					type = JCVMShortType.TYPE;
				}
				if (!type.equals(i.type)) {
					throw new ParseException(
						"Method is declared to return " + m.resultType.getName()
						+ ", but returns " + i.type.getName(),
						i.token
					);
				}
			}
		}
	}
	
	
	public void visit(MethodReference r) throws Exception {
		// An unqualified method reference belongs to the class being visited; the ID's parameter
		// types are resolved into a new list.
		r.parentClass = r.classReference == null ? currentClass :
			resolveClassOrInterface(r.classReference);
		r.methodID.types = resolveTypeList(r.methodID.types,
				new ArrayList(r.methodID.types.size()));
	}
	
	
	public void visit(ConstructorReference r) throws Exception {
		try {
			// An interface named here makes resolveClass fail, and so does the cast of an
			// interface currentClass. Both are reported as a parse error.
			r.parentClass = r.classReference == null ? 
				(TreeClass)currentClass : resolveClass(r.classReference);
		} catch (ClassCastException e) {
			throw new ParseException(
					"Cannot construct an interface",
					r.firstToken);
		}
		r.types = resolveTypeList(r.types,
				new ArrayList(r.types.size()));
	}
	

	
	/**
	 * Every element must implement Visitee; each dispatches back to the matching visit method.
	 */
	protected void visitCollection(Collection c) throws Exception {
		Iterator i = c.iterator();
		while (i.hasNext()) {
			((Visitee)i.next()).visit(this);
		}
	}

	
	/**
	 * Loads through the Carmel class loader and then requires the class to be accessible from the
	 * class being visited.
	 */
	protected TreeClassOrInterface loadClass(String name, Token token) 
		throws ClassNotFoundException, LexOrParseException {
		TreeClassOrInterface c = classLoader.loadClass(name, 0);
		checkClassAccess(c, token);
		return c;
	}
		
	
	protected TreeInterface resolveInterface(ClassReference reference) 
	throws Exception {
		try {
			// resolveType returns non-class types unchanged, so a primitive or array here also
			// fails the cast and gets this message.
			return (TreeInterface)resolveType(reference);
		} catch (ClassCastException e) {
			throw new ParseException(
					"Interface expected", reference.firstToken);
		}
	}
	
	
	protected TreeClass resolveClass(ClassReference reference) 
	throws Exception {
		try {
			return (TreeClass)resolveType(reference);
		} catch (ClassCastException e) {
			throw new ParseException(
					"Class expected", reference.firstToken);
		}
	}
	
	protected TreeClassOrInterface resolveClassOrInterface(
			ClassReference reference) throws Exception {
		try {
			return (TreeClassOrInterface)resolveType(reference);
		} catch (ClassCastException e) {
			throw new ParseException(
					"Class or interface expected", reference.firstToken);
		}
	}
	
	
	/**
	 * Qualified names from another package go straight to the class loader. Names qualified with
	 * the current package, and unqualified names, are first looked up in the current package, then
	 * in the class imports. Only unqualified names then fall through to the class loader: the bare
	 * name, then java.lang, then each package import. Finding the name in two of these places is
	 * an error. Arrays have their component type resolved in place; other types come back
	 * unchanged.
	 */
	protected ResultType resolveType(ResultType reference) 
		throws LexOrParseException {
		if (reference instanceof ClassReference) {
			ClassReference r = (ClassReference)reference;
			if (r.packageReference != null) {
				if (r.packageReference.name.equals(currentPackage.getName())) {
					// we can just continue
				} else {
					// check the class loader for it
					try {
						return loadClass(r.getName(), r.firstToken);
					} catch (ClassNotFoundException e) {
						throw new ParseException(
								e.getMessage(), r.firstToken);
					}
				}
			}
			// we need to manually look for the class in the current package,
			// class imports and java.lang
			TreeClassOrInterface c = currentPackage.getClassOrInterface(r.name);
			if (c != null) {
				// found current
				return c;
			} else {
				c = 
					(TreeClassOrInterface)currentPackage
						.imports.classImports.get(r.name);
				if (c != null) {
					// found imported
					return c;
				} else if (r.packageReference != null) {
					// The class names the current package but was not
					// found in it.
					// Therefore, an error occurs.
					throw new ParseException("Class " + r.getName() + 
							" not found", r.firstToken);
				} else {
					// begin searching in classloader
					try {
						c = loadClass(r.name, r.firstToken);
					} catch (ClassNotFoundException e) {
						// do nothing
					}
					String suffix = "." + r.name;
					// check java.lang.
					try {
						TreeClassOrInterface temp = 
							loadClass("java.lang" + suffix, r.firstToken);
						// Example: if "Foo" loads both by its bare name and as java.lang.Foo, the
						// reference is ambiguous.
						if (c != null) {
							// class was found in two separate places:
							// by itself and in java.lang.
							throw new ParseException(r.name + 
							" exists in more than one package import", r.firstToken);
						}
						c = temp;
					} catch (ClassNotFoundException e) {
						// do nothing:
						// class not found in java.lang
					}
					// check packageImports
					Iterator i = currentPackage.imports.packageImports.iterator();
					while (i.hasNext()) {
						try {
							TreeClassOrInterface temp =
								loadClass(((String)i.next()) + suffix, 
										r.firstToken);
							if (c == null) {
								// new class found
								c = temp;
							} else {
								// class was found in two separate places:
								// previously and in another package import.
								throw new ParseException(r.name + 
									" exists in more than one package import", r.firstToken);
							}
						} catch (ClassNotFoundException e) {
							// do nothing
						}
					}
					if (c != null) {
						return c;
					} else {
						throw new ParseException(
								"Class " + r.name + " not found", r.firstToken);
					}
				}
			}
		} else {
			// resolve component type of array
			if (reference instanceof ArrayType) {
				((ArrayType)reference).componentType = 
					(ComponentType)resolveType(
							((ArrayType)reference).componentType);
			}
			return reference;
		}
	}
	
	
	protected List resolveClassList(List list) throws Exception {
		// A null list stays null, so a method without an exception list keeps none.
		return list == null ? null : resolveClassList(list, new LinkedList());
	}
	
	
	protected List resolveClassList(List oldList, List newList) 
		throws Exception {
		if (oldList == null) {
			return null;
		} else {
			Iterator i = oldList.iterator();
			while (i.hasNext()) {
				newList.add(resolveClass((ClassReference)i.next()));
			}
		}		
		return newList;
	}
	
	
	/**
	 * The caller supplies the target list; order is kept and a null input gives null.
	 */
	protected List resolveTypeList(List oldList, List newList) 
		throws Exception {
		if (oldList == null) {
			return null;
		} else {
			Iterator i = oldList.iterator();
			while (i.hasNext()) {
				newList.add(resolveType((ResultType)i.next()));
			}
		}		
		return newList;
	}

	
	protected Instruction resolveAddress(Token token)
		throws ParseException
	{
		// Addresses are looked up by the token's text in the current block's map; an unknown label
		// is an error.
		Instruction instruction = (Instruction)addressMap.get(token.image);
		if (instruction == null) {
			throw new ParseException("Address " + token.image + " not found",
					token);
		}
		return instruction;
	}
	
	
	protected void checkClassAccess(TreeClassOrInterface c, Token token)
		throws ParseException
	{
		// Access is judged relative to the class currently being visited.
		if (!c.isAccessibleFrom(currentClass)) {
			throw new ParseException(
					"Class does not have the right to access " + c.getName(), 
					token);
		}		
	}
	
}
