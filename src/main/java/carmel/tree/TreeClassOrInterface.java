/*
 * Models a class or interface both as a parse-tree node and as a reference type used during
 * verification. It keeps the immediate super-interfaces, a name-keyed map of declared static
 * fields, and the instance methods. The methods arrive from the parser as a list, while lookups
 * read a map keyed by MethodID. Declared lookups consult only this type and throw when nothing is
 * found; the abstract getStaticField and getMethod widen the search, with
 * getStaticFieldFromInterfaces as the shared interface walk. Qualified names come from the parent
 * package link.
 */
package carmel.tree;

import carmel.parser.Token;
import carmel.type.ComponentType;
import carmel.type.JCVMOperandType;
import carmel.type.JCVMReferenceType;
import carmel.type.ReferenceType;
import carmel.type.ResultType;
import carmel.type.TypeException;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class TreeClassOrInterface extends TreeClassOrClassMember
  implements ReferenceType, ComponentType {

  /**
   * The package that this class or interface is declared in.
   */
  public TreePackage parentPackage = null;

  /**
   * The immediate super-interfaces of this class or interface.
   */
  List interfaces;

  /**
   * The static fields declared in this class or interface.  This map
   * is used to quickly find declared static fields, given a String
   * that represents the field name.
   */
  Map staticFields;

  /**
   * The non-static methods declared in this class or interface.
   * This map is used to quickly find declared instance methods, given a
   * MethodID that represents the method name and parameter types.
   */
  Map methods;

  /**
   * This class or interface's non-static methods in list form, as it
   * comes from the parse tree.
   */
  protected List unmappedMethods;

  /**
   * Keeps the parser's method list as unmappedMethods and leaves the methods map unset, so
   * getDeclaredMethods and getDeclaredMethod need that map filled in first. The interfaces list
   * may be null, which getStaticFieldFromInterfaces tolerates.
   */
  public TreeClassOrInterface(final Token nameToken,
                              final int modifiers,
                              final List interfaces,
                              final Map staticFields,
                              final List methods) {
    super(nameToken, modifiers);
    this.interfaces = interfaces;
    this.staticFields = staticFields;
    this.unmappedMethods = methods;
  }

  /**
   * Gets the package in which this class or interface is declared.
   */
  public TreePackage getPackage() {
    return parentPackage;
  }

  /**
   * Gets the name of this class or interface; this name excludes the
   * package name.
   */
  public String getClassName() {
    return super.getName();
  }

  /**
   * Qualifies the class name with its package: class C in package p gives p.C, and a package whose
   * name is null gives just C. With no package link, a fixed placeholder prefix is used instead.
   * Member names built by TreeClassMember inherit this form.
   */
  public String getName() {
    if (parentPackage == null) {
      return "<unknown package>." + getClassName();
    } else {
      String packageName = parentPackage.getName();
      return (packageName == null) ? getClassName()
                                   : (packageName + '.' + getClassName());
    }
  }

  /**
   * Gets the immediate super-interfaces of this class or interface.
   * @return a collection of <code>TreeInterface</code> objects representing
   * the immediate super-interfaces of this class or interface
   */
  public Collection getInterfaces() {
    // Returns the stored list itself, which may be null, so changes made through it alter this
    // type's interfaces.
    return interfaces;
  }

  /**
   * Gets the static fields declared in this class or interface.
   * @return a collection of <code>TreeStaticField</code> objects.
   */
  public Collection getDeclaredStaticFields() {
    return staticFields.values();
  }

  /**
   * Gets a static field declared in this class or interface with the
   * specified name.
   *
   * @param name the name of the field
   * @return a <code>TreeStaticField</code> object
   * @exception NoSuchFieldException if the field could not be found
   */
  public TreeStaticField getDeclaredStaticField(final String name)
    throws NoSuchFieldException {
    // Looks only in this type's own map; a missing name raises NoSuchFieldException instead of
    // returning null.
    TreeStaticField field = (TreeStaticField)staticFields.get(name);
    if (field != null) {
      return field;
    } else {
      throw new NoSuchFieldException("Static field " + name + " not found");
    }
  }

  /**
   * Tries each immediate super-interface in list order and returns the first hit. A miss in one
   * interface's getStaticField, which may itself search further, is swallowed so the loop moves
   * on. The method throws only when every interface misses or the list is null or empty.
   */
  protected TreeStaticField getStaticFieldFromInterfaces(final String name)
    throws NoSuchFieldException {
    if (interfaces != null) {
      for (Iterator i = interfaces.iterator(); i.hasNext(); ) {
        try {
          return ((TreeInterface)i.next()).getStaticField(name);
        } catch (NoSuchFieldException e) {
        }
      }
    }
    throw new NoSuchFieldException("Static field " + name + " not found");
  }

  /**
   * Gets a static field accessible from this class or interface with the
   * specified name.
   *
   * @param name the name of the field
   * @return a <code>TreeStaticField</code> object
   * @exception NoSuchFieldException if the field could not be found
   */
  public abstract TreeStaticField getStaticField(final String name)
    throws NoSuchFieldException;

  /**
   * Gets the instance methods declared in this class or interface.
   * @return a collection of <code>TreeMethod</code> objects.
   */
  public Collection getDeclaredMethods() {
    return methods.values();
  }

  /**
   * Gets an instance method declared in this class or interface.
   *
   * @param methodID ID of the method to get
   * @return a <code>TreeMethod</code> object.
   * @exception NoSuchMethodException if the method cannot be found.
   */
  public TreeMethod getDeclaredMethod(final MethodID methodID)
    throws NoSuchMethodException {
    // A hit depends on how MethodID keys compare inside the methods map; a miss becomes
    // NoSuchMethodException rather than null.
    TreeMethod method = (TreeMethod)methods.get(methodID);
    if (method != null) {
      return method;
    } else {
      throw new NoSuchMethodException("Method " + methodID + " not found");
    }
  }

  /**
   * Gets an instance method accessible from this class or interface.
   *
   * @param methodID ID of the method to get
   * @return a <code>TreeMethod</code> object.
   * @exception NoSuchMethodException if the method cannot be found.
   */
  public abstract TreeMethod getMethod(final MethodID methodID)
    throws NoSuchMethodException;

  /**
   * A reference value takes two bytes, the same size as a short.
   */
  public short getSizeInBytes() {
    return 2;
  }

  /**
   * All classes and interfaces share the single JCVM reference operand type, so the JCVM level
   * does not tell them apart.
   */
  public JCVMOperandType getJCVMType() {
    return JCVMReferenceType.TYPE;
  }

  /**
   * Turns a failed isAssignableFrom into a TypeException that names this type as required and the
   * argument as found.
   */
  public void checkAssignableFrom(final ResultType type) throws TypeException {
    if (!isAssignableFrom(type)) {
      throw new TypeException(this, type);
    }
  }

  /**
   * A class or interface is reachable from itself, from anywhere if public, and otherwise only
   * from classes whose package object is the same instance.
   */
  public boolean isAccessibleFrom(final TreeClassOrInterface c) {
    return this == c || isPublic() || getPackage() == c.getPackage();
  }

  public abstract boolean isAssignableFrom(ResultType type);

}
