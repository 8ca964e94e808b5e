/*
 * Builds a Swing tree model with a "Packages" root, one child node per package, under each package
 * one node per class or interface in key order, and under each class its constructors followed by
 * its declared methods. The constructor adds the packages the loader already holds and then
 * registers as its listener, so each package loaded afterwards is appended through packageLoaded.
 * Every node subclass forwards accept to the visit overload for its own kind, so a
 * ClassLoaderNodeVisitor can react to the kind of node chosen without casting.
 */
package carmel.gui;

import carmel.interpreter.CarmelClassLoader;
import carmel.interpreter.ClassLoaderEvent;
import carmel.interpreter.ClassLoaderListener;
import carmel.tree.MethodID;
import carmel.tree.TreeClass;
import carmel.tree.TreeClassOrInterface;
import carmel.tree.TreeConstructor;
import carmel.tree.TreeInterface;
import carmel.tree.TreeMethod;
import carmel.tree.TreePackage;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * A tree of the packages of a CarmelClassLoader, their classes and interfaces, and their
 * constructors and methods. Packages are added as the class loader loads them.
 */

public class ClassLoaderTreeModel
  extends DefaultTreeModel
  implements ClassLoaderListener
{
  public ClassLoaderTreeModel(CarmelClassLoader classLoader)
  {
    super(new DefaultMutableTreeNode("Packages"));
    // The packages loaded so far are added before the listener is registered; later packages
    // arrive one by one through packageLoaded.
    for (Iterator i = classLoader.getPackages().iterator(); i.hasNext();)
      addPackage((TreePackage)i.next());
    classLoader.addClassLoaderListener(this);
  }

  public void packageLoaded(ClassLoaderEvent e)
  {
    addPackage(e.getPackage());
  }

  protected void addPackage(TreePackage p)
  {
    DefaultMutableTreeNode root = (DefaultMutableTreeNode)getRoot();
    PackageNode node = new PackageNode(p);
    // Classes and interfaces share one TreeMap so they are listed together in the order of the
    // maps' keys; when a key is in both maps, the interface, put last, replaces the class.
    Map types = new TreeMap();
    types.putAll(p.classes);
    types.putAll(p.interfaces);
    for (Iterator i = types.values().iterator(); i.hasNext();) {
      TreeClassOrInterface c = (TreeClassOrInterface)i.next();
      // Any type that is not a TreeClass is cast to TreeInterface.
      Node classNode = c instanceof TreeClass ? new ClassNode((TreeClass)c) :
        new InterfaceNode((TreeInterface)c);
      node.add(classNode);
      // Only classes get constructor nodes, added in the order getConstructors yields them and
      // before any method node.
      if (c instanceof TreeClass)
        for (Iterator j = ((TreeClass)c).getConstructors().iterator(); j.hasNext();)
          classNode.add(new ConstructorNode((TreeConstructor)j.next()));
      // Keying by name with types sorts the methods by that text and gives each overload its own
      // node; two methods with the same name with types would keep only the last one.
      Map methods = new TreeMap();
      for (Iterator j = c.getDeclaredMethods().iterator(); j.hasNext();) {
        TreeMethod m = (TreeMethod)j.next();
        methods.put(m.getNameWithTypes(), m);
      }
      for (Iterator j = methods.values().iterator(); j.hasNext();)
        classNode.add(new MethodNode((TreeMethod)j.next()));
    }
    // The package node is attached only after its whole subtree is built, so one insertion event
    // at its new index under the root tells the tree about all of it.
    root.add(node);
    nodesWereInserted(root, new int[] { root.getIndex(node) });
  }

  /**
   * A node of the tree, holding a package, class, interface, constructor or method.
   */
  public abstract static class Node
    extends DefaultMutableTreeNode
  {
    protected Node(Object userObject)
    {
      super(userObject);
    }

    /**
     * Double dispatch: each subclass calls v.visit(this), which picks the overload for its own
     * static type.
     */
    public abstract void accept(ClassLoaderNodeVisitor v);
  }

  public static class PackageNode
    extends Node
  {
    public PackageNode(TreePackage p)
    {
      super(p);
    }

    public String toString()
    {
      String name = ((TreePackage)getUserObject()).getName();
      // A package whose name is null is labelled "(unnamed package)".
      return name == null ? "(unnamed package)" : name;
    }

    public void accept(ClassLoaderNodeVisitor v)
    {
      v.visit(this);
    }
  }

  public static class ClassNode
    extends Node
  {
    public ClassNode(TreeClass c)
    {
      super(c);
    }

    public String toString()
    {
      return ((TreeClass)getUserObject()).getClassName();
    }

    public void accept(ClassLoaderNodeVisitor v)
    {
      v.visit(this);
    }
  }

  public static class InterfaceNode
    extends Node
  {
    public InterfaceNode(TreeInterface i)
    {
      super(i);
    }

    public String toString()
    {
      return ((TreeInterface)getUserObject()).getClassName();
    }

    public void accept(ClassLoaderNodeVisitor v)
    {
      v.visit(this);
    }
  }

  public static class ConstructorNode
    extends Node
  {
    public ConstructorNode(TreeConstructor c)
    {
      super(c);
    }

    public String toString()
    {
      TreeConstructor c = (TreeConstructor)getUserObject();
      // The label is the text of a MethodID made from the constructor's member name and parameter
      // types.
      return new MethodID(c.getMemberName(), c.getParameterTypes()).toString();
    }

    public void accept(ClassLoaderNodeVisitor v)
    {
      v.visit(this);
    }
  }

  public static class MethodNode
    extends Node
  {
    public MethodNode(TreeMethod m)
    {
      super(m);
    }

    public String toString()
    {
      return ((TreeMethod)getUserObject()).getNameWithTypes();
    }

    public void accept(ClassLoaderNodeVisitor v)
    {
      v.visit(this);
    }
  }
}
