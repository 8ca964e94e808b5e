/*
 * Represents a member declared inside a class or interface and links it to its owning class. That
 * link drives both the qualified name and the access check, so parentClass should be set before
 * isAccessibleFrom is called.
 */
package carmel.tree;

import carmel.parser.Token;

/**
 * The super-class of all class members.
 *
 */
public abstract class TreeClassMember extends TreeClassOrClassMember {

  /**
   * The class that this member is declared in.
   */
  public TreeClassOrInterface parentClass = null;

  /**
   * Constructor.
   *
   * @param nameToken the token that represents this member's name
   * @param modifiers this member's modifier flags
   */
  public TreeClassMember(final Token nameToken, final int modifiers) {
    super(nameToken, modifiers);
  }

  public String getName() {
    // Prefixes the owner's qualified name; a member foo in class p.C gives p.C.foo, and with no
    // parent only the bare member name is returned.
    return (parentClass == null) ? getMemberName()
                                 : (parentClass.getName() + '.' + getMemberName());
  }

  public String getMemberName() {
    return super.getName();
  }

  public TreeClassOrInterface getParentClass() {
    return parentClass;
  }

  /**
   * Returns true if this member is accessible from the specified class.
   *
   * @param c the class to check accessibility against
   * @return true if this member is accessible; false otherwise.
   */
  public boolean isAccessibleFrom(final TreeClassOrInterface c) {
    // A member is always reachable from its own class. Otherwise it must be non-private and its
    // class must be reachable from c. It must also be public, or protected or default in the same
    // package, or protected with c assignable to the parent class.
    return
      parentClass == c ||
      (!isPrivate() &&
       parentClass.isAccessibleFrom(c) &&
       (isPublic() ||
        (parentClass.getPackage() == c.getPackage() && (isProtected() || hasDefaultAccess())) ||
        (parentClass.isAssignableFrom(c) && isProtected())));
  }

}
