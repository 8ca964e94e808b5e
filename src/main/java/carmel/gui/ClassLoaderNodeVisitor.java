/*
 * Double-dispatch callbacks with one visit overload per node kind in ClassLoaderTreeModel:
 * package, class, interface, constructor and method.
 */
package carmel.gui;

/**
 * Visitor class for nodes in a ClassLoaderTreeModel.
 */

public interface ClassLoaderNodeVisitor
{
  public void visit(ClassLoaderTreeModel.PackageNode n);

  public void visit(ClassLoaderTreeModel.ClassNode n);

  public void visit(ClassLoaderTreeModel.InterfaceNode n);

  public void visit(ClassLoaderTreeModel.ConstructorNode n);

  public void visit(ClassLoaderTreeModel.MethodNode n);
}
