/*
 * Holds the name token and the modifier bit flags shared by classes, interfaces and their members,
 * and decodes those flags into access and property queries. Each query masks one bit of the int,
 * so flags combine freely. The name and line number are read from the parse token, which must not
 * be null. Subclasses supply the access rule and the visitor dispatch.
 */
package carmel.tree;

import carmel.parser.Token;

import java.lang.reflect.Modifier;

/**
 * The superclass of class or interface, and class member.
 *
 */
public abstract class TreeClassOrClassMember implements Visitee {

  /**
   * The token that represents this class or class member.
   */
  public Token nameToken;

  /**
   * The modifiers of this class or class member.
   */
  protected int modifiers;

  /**
   * Constructor.
   *
   * @param nameToken the token representing this class or interface
   * @param modifiers the modifier flags
   */
  public TreeClassOrClassMember(final Token nameToken, final int modifiers) {
    this.nameToken = nameToken;
    this.modifiers = modifiers;
  }

  /**
   * Determines whether this class or class member is accessible from the
   * specified class.
   *
   * @return true if this class or class member is accessible; false otherwise
   */
  public abstract boolean isAccessibleFrom(TreeClassOrInterface c);

  /**
   * Gets the name of this class or class member.  This excludes any enclosing
   * classes or packages.
   */
  public String getName() {
    // Only the token image is used, so subclasses that override getName add any package or class
    // qualification.
    return nameToken.image;
  }

  /**
   * Gets the modifiers of this class or class member.
   */
  public int getModifiers() {
    return modifiers;
  }

  /**
   * Returns true if this class has default package access (i.e., this class is
   * not public, private or protected).
   *
   * @return true if this class has default access; false otherwise
   */
  public boolean hasDefaultAccess() {
    return (modifiers & (Modifier.PUBLIC | Modifier.PRIVATE | Modifier.PROTECTED)) == 0;
  }

  /**
   * Returns true if this class is public.
   */
  public boolean isPublic() {
    return (modifiers & Modifier.PUBLIC) != 0;
  }

  /**
   * Returns true if this class is protected.
   */
  public boolean isProtected() {
    return (modifiers & Modifier.PROTECTED) != 0;
  }

  /**
   * Returns true if this class is private.
   */
  public boolean isPrivate() {
    return (modifiers & Modifier.PRIVATE) != 0;
  }

  /**
   * Returns true if this class is static.
   */
  public boolean isStatic() {
    return (modifiers & Modifier.STATIC) != 0;
  }

  /**
   * Returns true if this class is final.
   */
  public boolean isFinal() {
    return (modifiers & Modifier.FINAL) != 0;
  }

  /**
   * Returns true if this class is abstract.
   */
  public boolean isAbstract() {
    return (modifiers & Modifier.ABSTRACT) != 0;
  }

  /**
   * Returns true if this class member is native.
   */
  public boolean isNative() {
    return (modifiers & Modifier.NATIVE) != 0;
  }

  /**
   * Gets the line number where this class or class member is located.
   *
   */
  public int getLineNumber() {
    return nameToken.beginLine;
  }

  /**
   * Double-dispatch hook where each concrete subclass calls the Visitor overload for its own type,
   * as TreeConstructor does.
   */
  public abstract void visit(Visitor visitor) throws Exception;

}
