/*
 * Unresolved method reference whose parameter types are turned into a MethodID, which link time
 * uses to look the method up.
 */
package carmel.tree;

import java.util.List;

public class MethodReference extends ClassMemberReference {
  /**
   * Link time calls getMethod(methodID) on this class, then clears the reference on the
   * instruction.
   */
  public TreeClassOrInterface parentClass;
  public MethodID methodID;
  
  public MethodReference(NameTokenList name, List types) {
    super(name);
    methodID = new MethodID(this.name, types);
  }
  
  public void visit(Visitor v) throws Exception {
    v.visit(this);
  }
}
