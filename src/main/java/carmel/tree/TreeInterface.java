/*
 * An interface. Its methods and static fields are looked up in the interface, then in its
 * super-interfaces. It accepts null, the interfaces that extend it and the classes that implement
 * it, directly or through a superclass or super-interface.
 */
package carmel.tree;

import carmel.parser.Token;
import carmel.type.NullType;
import carmel.type.ResultType;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TreeInterface extends TreeClassOrInterface {

  public TreeInterface(final Token nameToken,
                       final int modifiers,
                       final List interfaces,
                       final Map staticFields,
                       final List methods) {
    super(nameToken, modifiers, interfaces, staticFields, methods);
  }

  public TreeStaticField getStaticField(final String name) throws NoSuchFieldException {
    try {
      return getDeclaredStaticField(name);
    } catch (NoSuchFieldException e) {
      return getStaticFieldFromInterfaces(name);
    }
  }

  public TreeMethod getMethod(final MethodID methodID) throws NoSuchMethodException {
    try {
      return getDeclaredMethod(methodID);
    } catch (NoSuchMethodException e) {
      for (Iterator i = interfaces.iterator(); i.hasNext(); ) {
        try {
          return ((TreeInterface)i.next()).getMethod(methodID);
        } catch (NoSuchMethodException e2) {
        }
      }
      throw e;
    }
  }

  public boolean isAssignableFrom(final ResultType type) {
    if (type == this || type == NullType.TYPE) {
      return true;
    }
    if (!(type instanceof TreeClassOrInterface)) {
      return false;
    }
    TreeClassOrInterface c = (TreeClassOrInterface)type;
    if (c.interfaces != null) {
      for (Iterator i = c.interfaces.iterator(); i.hasNext(); ) {
        if (isAssignableFrom((ResultType)i.next())) {
          return true;
        }
      }
    }
    return c instanceof TreeClass && isAssignableFrom(((TreeClass)c).superClass);
  }

  public void visit(final Visitor visitor) throws Exception {
    visitor.visit(this);
  }

}
