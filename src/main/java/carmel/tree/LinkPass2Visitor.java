package carmel.tree;

import carmel.interpreter.CarmelClassLoader;
import carmel.parser.ParseException;
import carmel.parser.Token;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A tree visitor class that completes the linking process by resolving the
 * references to constructors and methods, and by checking access rights,
 * method overrides, declared exception types and local variable indexes. If a
 * member reference cannot be resolved, or if one of these checks fails, this
 * class throws a ParseException.
 */
public class LinkPass2Visitor extends DefaultVisitor {
  /** The class loader used for obtaining specific classes. */
  protected CarmelClassLoader classLoader;
  
  /** The class or interface currently visited. */
  protected TreeClassOrInterface currentClass;
  
  /** The size of the array of local variables of the method currently visited. */
  protected int localVariableArraySize;
  
  /**
   * Constructs a new LinkPass2Visitor object to link references of a given
   * class loader.
   */
  public LinkPass2Visitor(CarmelClassLoader classLoader) {
    this.classLoader = classLoader;
  }
  
  public void visitPackage(TreePackage p) throws ParseException {
    try {
      visitCollection(p.classes.values());
      visitCollection(p.interfaces.values());
    } catch (ParseException e) {
      e.setSource(p.source);
      throw e;
    } catch (Exception e) {
      e.printStackTrace();
      throw new InternalError();
    }
  }
  
  // Classes and interfaces --------------------------------
  
  public void visit(TreeClass c) throws Exception {
    currentClass = c;
    
    checkClassCircularity(c, new HashSet());
    
    if (c.isPublic() && c.superClass != null && c.superClass.hasDefaultAccess()) {
    	// this class is public and its super class has default access:
		// looks for any public or protected method in the super classes with default access
		// that would become public in this class
    	for (TreeClass sc = c.superClass; sc != null && sc.hasDefaultAccess(); sc = sc.superClass) {
    		Iterator i = sc.getDeclaredMethods().iterator();
    		while (i.hasNext()) {
    			TreeMethod m = (TreeMethod)i.next();
    			if (m.isPublic()) {
    				throw new ParseException("Cannot extend class " + sc.getName() + " with default access and public method " + 
    						m.getNameWithTypes() + " with a public class", c.nameToken);
    			} else if (m.isProtected()) {
    				throw new ParseException("Cannot extend class " + sc.getName() + " with default access and protected method " + 
							m.getNameWithTypes() + " with a public class", c.nameToken);
    			}
    		}
    	}
    }
    
    visitCollection(c.constructors.values());
    visitCollection(c.methods.values());
    
    c.assignFieldIDs();
  }
    
  public void visit(TreeInterface i) throws Exception {
    currentClass = i;
    
    if (i.isPublic()) {
      // checks that this public interface does not extend a default access interface
      Iterator it = i.interfaces.iterator();
      while (it.hasNext()) {
    	  TreeInterface superInterface = (TreeInterface)it.next();
    	  if (superInterface.hasDefaultAccess()) {
    		  throw new ParseException("Cannot extend interface " + superInterface.getName() + " with default access with a public interface", i.nameToken);
    	  }
      }
    }
    
    checkInterfaceCircularity(i, new HashSet());
  }
  
  // Constructors and methods ------------------------------
  
  /**
   * This method is called when a constructor or a method is encountered. It
   * checks that the declared exceptions are throwable and visits the
   * instruction block.
   */
  protected void visitTreeConstructorOrMethod(TreeConstructorOrMethod m) throws Exception {
    
    localVariableArraySize = m.localVariableArraySize;
    
    if (m.exceptions != null) {
      Iterator exceptionIterator = m.exceptions.iterator(), referenceIterator = m.exceptionReferences.iterator();
      while (exceptionIterator.hasNext()) {
        TreeClass c = (TreeClass)exceptionIterator.next();
        ClassReference r = (ClassReference)referenceIterator.next();
        if (!classLoader.throwable.isAssignableFrom(c)) {
          throw new ParseException("java.lang.Throwable expected, " + c.getName() + " found", r.firstToken);
        }
      }
      
      m.exceptionReferences = null;
    }
    
    if (m.instructionBlock != null)
      visit(m.instructionBlock);
  }
  
  public void visit(TreeConstructor c) throws Exception {
	 visitTreeConstructorOrMethod(c);
  }
  
  /**
   * Checks for errors when a method overrides or implements another one.
   * 
   * @param method this interface's method
   * @param overriddenMethod the overridden method
   * @throws ParseException if this method overrides/implements this method badly
   */
  protected void checkMethodOverride(TreeMethod method, TreeMethod overriddenMethod) throws ParseException {
	  if (overriddenMethod.isPrivate()) {
		  return; // no override in this case
	  }
	  
	  if (overriddenMethod.isPublic()) {
		  if (method.isPrivate() || method.isProtected() || !method.isPublic()) {
			  throw new ParseException("Cannot override method with weaker access privileges, was public in " + overriddenMethod.getParentClass().getName(), method.nameToken);
		  }
	  }
	  if (overriddenMethod.hasDefaultAccess()) {
		  // this method was declared with default access
		  if (!method.hasDefaultAccess()) {
			  // this method must also have default access
		      throw new ParseException("Cannot override method with default access in " + overriddenMethod.getParentClass().getName() + " with a different access privilege", method.nameToken);
		  }
	  }
	  if (overriddenMethod.isProtected()) {
		  if (method.isPrivate()) {
			  throw new ParseException("Cannot override method with weaker access privileges, was protected in " + overriddenMethod.getParentClass().getName(), method.nameToken);
		  }
	  }
	  
	  if (overriddenMethod.isFinal()) {
		  throw new ParseException("Cannot override a final method", method.nameToken);
	  }
	  
	  if (method.getResultType() != overriddenMethod.getResultType()) {
		  throw new ParseException("Cannot override method with a different return type, was " + overriddenMethod.getResultType().getName() + " in " + 
				  overriddenMethod.getParentClass().getName(), method.nameToken);
	  }
  }
  
  /**
   * Calls <code>visitTreeConstructorOrMethod</code>, then checks that this
   * method correctly overrides a method of the super class or implements a
   * method of an interface, and that a public or protected method of a public
   * class has no parameter with default access.
   * 
   * @param m this method
   */
  public void visit(TreeMethod m) throws Exception {
	  visitTreeConstructorOrMethod(m);
	  
	  TreeMethod overriddenMethod = null;
	  
	  if (currentClass instanceof TreeClass) {
		  // these checks are irrelevant for interfaces
		  
		  TreeClass superClass = ((TreeClass)currentClass).getSuperClass();
		  if (superClass != null) {
			  try {
				  overriddenMethod = superClass.getMethod(m.methodID);
				  checkMethodOverride(m, overriddenMethod);
			  } catch (NoSuchMethodException e) {
				  // OK, this method was not overridden
			  }
		  }
		  
		  if (currentClass.isPublic()) {
			  // checks that public or protected methods of a public class do not have parameters with default access 
			  if (m.isPublic() || m.isProtected()) {
				  Iterator i = m.getParameterTypes().iterator();
				  while (i.hasNext()) {
					  try {
						  TreeClass c = (TreeClass)i.next();
						  if (c.hasDefaultAccess()) {
							  throw new ParseException("Public method " + m.getNameWithTypes() + " in " + (m.isPublic() ? "public" : "protected") + " class " + currentClass.getName() + " cannot have parameter " + c.getName() + " with default access", m.nameToken);
						  }
					  } catch (ClassCastException e) {
						  // not a TreeClass instance - ignore
					  }
				  }
			  }
		  }
	  }
	  
	  Collection interfaces = currentClass.getInterfaces();
	  if (interfaces != null) {
		  Iterator i = interfaces.iterator();
		  while (i.hasNext()) {
			  TreeInterface superInterface = (TreeInterface)i.next();
			  
			  try {
				  overriddenMethod = superInterface.getMethod(m.methodID);
				  checkMethodOverride(m, overriddenMethod); // checks for weaker access privileges and throws an exception if necessary
			  } catch (NoSuchMethodException e) {
				  // OK, this method was not overridden
			  }
		  }
	  }
  }
  
  // Other instructions ------------------------------------
  
  public void visit(InstructionBlock i) throws Exception {
    // visits every instruction (and not the exception handlers)
    Instruction instruction = i.firstInstruction;
    do {
      instruction.visit(this);
    } while ((instruction = instruction.next) != null);
    
    // then visits the exception handlers
    visitCollection(i.handlers);
  }
  
  public void visit(ExceptionHandler h) throws Exception {
    // checks that the catch type is throwable
    if (h.catchType != null) {
      if (!classLoader.throwable.isAssignableFrom(h.catchType)) {
        throw new ParseException("java.lang.Throwable expected, " + h.catchType.getName() + " found", h.catchTypeReference.firstToken);
      }
    }
    h.catchTypeReference = null;
  }
  
  protected void visitStaticFieldInstruction(StaticFieldInstruction i) throws Exception {
    checkMemberAccess(i.field, i.fieldReference.firstToken);
    
    i.fieldReference = null;
  }
  
  protected void visitFieldInstruction(FieldInstruction i) throws Exception {
    checkMemberAccess(i.field, i.fieldReference.firstToken);
    i.fieldReference = null;
  }
  
  protected void visitLocalVariableInstruction(LocalVariableInstruction i) throws Exception {
    // checks that this local variable instruction uses a valid index
    if (i.index + ((i.type.isDoubleWord()) ? 1 : 0) >= localVariableArraySize) {
      throw new ParseException("Local variable index invalid", i.token);
    }
  }
  
  // Invoke instructions -----------------------------------
  
  public void visit(InvokeConstructorInstruction i) throws Exception {
    try {
      i.constructor = i.constructorReference.parentClass.getConstructor(i.constructorReference.types);
      checkMemberAccess(i.constructor, i.constructorReference.firstToken);
    } catch (NoSuchMethodException e) {
      throw new ParseException(e.getMessage(), i.constructorReference.firstToken);
    }
    i.constructorReference = null;
  }
  
  public void visit(InvokeDefiniteMethodInstruction i) throws Exception {
    try {
      i.method = i.methodReference.parentClass.getMethod(i.methodReference.methodID);
      checkMemberAccess(i.method, i.methodReference.firstToken);
    } catch (NoSuchMethodException e) {
      throw new ParseException(e.getMessage(), i.methodReference.firstToken);
    }
    i.methodReference = null;
  }
  
  public void visit(InvokeVirtualInstruction i) throws Exception {
    try {
      TreeMethod method = i.parentClass.getMethod(i.methodID);
      
      if (method.isStatic()) {
    	  throw new ParseException("Static method not allowed here", i.methodReference.firstToken);
      }
      
      checkMemberAccess(method, i.methodReference.firstToken);
    } catch (NoSuchMethodException e) {
      throw new ParseException(e.getMessage(), i.methodReference.firstToken);
    }
    i.methodReference = null;
  }
  
  public void visit(InvokeInterfaceInstruction i) throws Exception {
    try {
      TreeMethod method = i.parentInterface.getMethod(i.methodID);
      
      if (method.isStatic()) {
    	  throw new ParseException("Static method not allowed here", i.methodReference.firstToken);
      }
      
      checkMemberAccess(method, i.methodReference.firstToken);
    } catch (NoSuchMethodException e) {
      throw new ParseException(e.getMessage(), i.methodReference.firstToken);
    }
    i.methodReference = null;
  }
  
  // Utility methods ---------------------------------------
  
  /**
   * Checks for a circularity error non-involving interfaces.
   */
  protected void checkClassCircularity(TreeClass c, Set superClasses) throws ParseException {
    if (!superClasses.add(c)) {
      throw new ParseException("Class circularity error involving " + c.getName(), c.nameToken);
    }
    
    if (c.superClass != null) {
      checkClassCircularity(c.superClass, superClasses);
    }
  }

  /**
   * Checks for a circularity error non-involving classes.
   */
  protected void checkInterfaceCircularity(TreeInterface i, HashSet superInterfaces) throws ParseException {
    if (!superInterfaces.add(i)) {
      throw new ParseException("Class circularity error involving " + i.getName(), i.nameToken);
    }
    
    Iterator it = i.interfaces.iterator();
    for (; it.hasNext(); ) {
      checkInterfaceCircularity((TreeInterface)it.next(), (HashSet)superInterfaces.clone());
    }
  }

  protected void checkMemberAccess(TreeClassMember m, Token token) throws ParseException {
    if (!m.isAccessibleFrom(currentClass)) {
      throw new ParseException("Class does not have the right to access " + m.getName(), token);
    }
  }
}
