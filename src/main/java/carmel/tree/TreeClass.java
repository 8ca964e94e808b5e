package carmel.tree;

import carmel.interpreter.Heap;
import carmel.parser.Token;
import carmel.type.NullType;
import carmel.type.ResultType;
import carmel.value.ClassValue;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Represents a Java class. This class extends TreeClassOrInterface and adds
 * information about the super class, constructors and fields of this class. It
 * also adds an important assumption: the super classes of this class are always
 * TreeClass instances too.
 * 
 * @see TreeClassOrInterface
 */
public class TreeClass extends TreeClassOrInterface {
  /** The super class of this class. */
  TreeClass superClass = null;
  
  /** The declared constructors of this class. */
  Map constructors;
  
  /** The declared fields of this class. */
  Map fields;
  
  /** The reference to the super class. */
  protected ClassReference superClassReference;
  
  /**
   * The list of the declared constructors, as passed to the constructor of
   * this class.
   * 
   * @see #constructors
   */
  protected List unmappedConstructors;
  
  /** The global size of the instance fields (including those from the super class). */
  protected short fieldsSizeInBytes;
  
  /** The first field ID assigned to the fields declared in this class. */
  protected int fieldIDFrom;
  
  /** The field ID following the last assigned one, or -1 if no ID was assigned yet. */
  protected int fieldIDTo = -1;
  
  protected TreeField[] fieldArray;
  
  /**
   * Constructs a new TreeClass object.
   * 
   * @param nameToken the token associated with the name of this class (useful
   *          for errors)
   * @param modifiers the modifiers of the class
   * @param superClass a reference to the super class
   * @param interfaces the interfaces directly implemented by this class
   * @param staticFields the declared static fields of this class (stored in a
   *          Map with field name as key)
   * @param fields the declared fields of this class (stored in a Map with field
   *          name as key)
   * @param constructors the list of the declared constructors of this class
   * @param methods the list of the declared methods of this class
   */
  public TreeClass(Token nameToken, int modifiers, ClassReference superClass, List interfaces, Map staticFields, Map fields, List constructors, List methods) {
    super(nameToken, modifiers, interfaces, staticFields, methods);
    this.fields = fields;
    this.superClassReference = superClass;
    this.unmappedConstructors = constructors;
  }
  
  public TreeClass getSuperClass() {
    return superClass;
  }
  
  public Collection getDeclaredFields() {
    return fields.values();
  }
  
  public TreeStaticField getStaticField(String name) throws NoSuchFieldException {
    try {
      return getDeclaredStaticField(name);
    } catch (NoSuchFieldException e) {
      if (superClass != null) {
        try {
          return superClass.getStaticField(name); // redirects the request to the super class' method
        } catch (NoSuchFieldException e2) {
        }
      }
      return getStaticFieldFromInterfaces(name); // searches in implemented interfaces
    }
  }
  
  /**
   * Retrieves the field declared in this class corresponding to a given name.
   * 
   * @param name the name of the field being searched
   * @return the corresponding field found (only fields declared in this class
   *         are searched for)
   * @throws NoSuchFieldException if this class doesn't declare the given field
   */
  public TreeField getDeclaredField(String name) throws NoSuchFieldException {
    TreeField field = (TreeField)fields.get(name);
    if (field != null) {
      return field;
    } else {
      throw new NoSuchFieldException("Field " + name + " not found");
    }
  }
  
  public TreeField getField(int fieldID) {
    if (fieldID < 0) {
      throw new IndexOutOfBoundsException("negative field ID");
    }
    return (fieldID < fieldIDFrom) ? superClass.getField(fieldID) : fieldArray[fieldID - fieldIDFrom];
  }
  
  public TreeField getField(String name) throws NoSuchFieldException {
    try {
      return getDeclaredField(name);
    } catch (NoSuchFieldException e) {
      if (superClass != null) {
        return superClass.getField(name); // redirects the request to the super class' method
      } else {
        throw e;
      }
    }
  }
  
  /**
   * Retrieves the method corresponding to a given MethodID object. The search
   * is also done on the super classes of this class (but not the implemented
   * interfaces).
   * 
   * @param methodID the ID of the method being searched
   * @return the corresponding method found
   * @throws NoSuchMethodException if this class (or one of its super classes)
   *           doesn't declare the given method or doesn't allow access it (if
   *           it is private)
   */
  public TreeMethod getMethod(MethodID methodID) throws NoSuchMethodException {
	TreeMethod method = null;
	try {
		method = getDeclaredMethod(methodID);
	} catch (NoSuchMethodException e) {
		if (superClass != null) {
			method = superClass.getMethod(methodID);
			if (method.isPrivate()) {
				// this method is not accessible
				throw new NoSuchMethodException("Method " + methodID + " is declared private in class " + method.getParentClass().getName());
			}
		} else {
			throw e;
		}
	}
	return method;
  }
  
  public Collection getConstructors() {
    return constructors.values();
  }
  
  public TreeConstructor getConstructor(List parameterTypes) throws NoSuchMethodException {
    TreeConstructor constructor = (TreeConstructor)constructors.get(parameterTypes);
    if (constructor != null) {
      return constructor;
    } else {
      throw new NoSuchMethodException("Constructor " + getName() + new MethodID("", parameterTypes) + " not found");
    }
  }
  
  public TreeConstructor getDefaultConstructor() throws NoSuchMethodException {
    return getConstructor(Collections.EMPTY_LIST);
  }
  
  public boolean isAssignableFrom(ResultType type) {
    return (this == type || type == NullType.TYPE || (type instanceof TreeClass && isAssignableFrom(((TreeClass)type).superClass)));
  }
  
  /**
   * Creates an instance of this class on a heap.
   * 
   * @param heap the heap on which the new instance will be put
   * @return the new instance of this class
   */
  public ClassValue newInstance(Heap heap) {
    return new ClassValue(heap, this);
  }
  
  /**
   * Assigns an ID to every field declared in this class and its super classes.
   * This method may be called several times on the same object; the IDs are
   * only assigned once.
   * 
   * @return the field ID assigned just after the last assigned ID (i.e. the
   *         number of field IDs assigned)
   */
  protected int assignFieldIDs() {
    if (fieldIDTo == -1) { // means that the operation wasn't done before
      int id;
      if (superClass == null) {
        id = 0; // first field ID available
      } else {
        id = fieldIDFrom = superClass.assignFieldIDs();
      }
      fieldIDTo = id;
    
      Collection declaredFields = fields.values();
      
      fieldArray = new TreeField[declaredFields.size()];
      
      // starts from the fieldsSizeInBytes value of the super class, if any
      fieldsSizeInBytes = (superClass == null) ? 0 : superClass.fieldsSizeInBytes;
      
      int j = 0;
      for (Iterator i = declaredFields.iterator(); i.hasNext(); ) { 
        TreeField field = (TreeField)i.next();
        field.fieldID = fieldIDTo++;
        fieldsSizeInBytes += field.getType().getSizeInBytes(); // adds this field's size to the global (cumulative) size
        fieldArray[j++] = field; // convenient way to link a field ID with a field object
      }
    }
    return fieldIDTo;
  }
  
  public int getFieldIDCount() {
    return fieldIDTo;
  }
  
  public short getFieldsSizeInBytes() {
    return fieldsSizeInBytes;
  }
  
  public void visit(Visitor v) throws Exception {
    v.visit(this);
  }
}
