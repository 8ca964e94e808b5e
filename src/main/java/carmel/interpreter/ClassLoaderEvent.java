/*
 * Event whose source is the loader and which carries one package that commit has just published to
 * ClassLoaderListeners.
 */
package carmel.interpreter;

import carmel.tree.TreePackage;

import java.util.EventObject;

/**
 * An event class passed to a ClassLoaderListener.
 */

public class ClassLoaderEvent
  extends EventObject
{
  protected TreePackage p;

  public ClassLoaderEvent(CarmelClassLoader l, TreePackage p)
  {
    super(l);
    this.p = p;
  }

  public TreePackage getPackage()
  {
    return p;
  }
}
