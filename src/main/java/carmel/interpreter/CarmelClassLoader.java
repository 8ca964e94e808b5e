/*
 * Loads Carmel packages on demand. Each package is parsed from a class-path resource and then goes
 * through two link passes. pendingPackages[i] holds the packages whose latest finished stage is i:
 * stage 0 is parsing, stages 1 and 2 are the link visitors. The public loadClass and loadPackage
 * drive every pending package through all stages. commit then moves the fully linked ones into the
 * packages map and fires a ClassLoaderEvent for each. A parse or link error calls abandon, which
 * drops all pending work while keeping what was already committed.
 */
package carmel.interpreter;

import carmel.parser.LexOrParseException;
import carmel.parser.ParseException;
import carmel.parser.Parser;
import carmel.tree.LinkPass1Visitor;
import carmel.tree.LinkPass2Visitor;
import carmel.tree.TreeClass;
import carmel.tree.TreeClassOrInterface;
import carmel.tree.TreePackage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.EventListenerList;

/**
 * Loads Carmel classes on demand.
 */

public class CarmelClassLoader
{
  /**
   * Stage 0 is parsing and stages 1 and 2 are link passes, so pendingPackages needs LINK_PASSES +
   * 1 maps.
   */
  protected static final int LINK_PASSES = 2;

  /**
   * "Fundamental" classes, loaded on construction.
   */
  public final TreeClass object;
  public final TreeClass throwable;
  public final TreeClass runtimeException;

  /**
   * Indexed by the last finished stage; a package sits in exactly one of these maps while it is
   * being processed.
   */
  protected HashMap[] pendingPackages;
  /**
   * Committed, fully linked packages by name; the null key holds the package without a name.
   */
  protected HashMap packages = new HashMap();
  protected HashMap packagesByAID = new HashMap();

  protected Heap heap;

  protected EventListenerList listeners = new EventListenerList();

  public static String getPackageFilename(String packageName)
  {
    // "java.lang" maps to "java/lang/carmel/lang.cml", and a null name maps to "carmel/null.cml".
    return packageName == null ? "carmel/null.cml" :
      (packageName.replace('.', '/') + "/carmel/" +
      packageName.substring(packageName.lastIndexOf('.') + 1) + ".cml");
  }

  public CarmelClassLoader(Heap heap)
    throws LexOrParseException, ClassNotFoundException
  {
    this.heap = heap;

    pendingPackages = new HashMap[LINK_PASSES + 1];
    for (int i = 0; i <= LINK_PASSES; i++)
      pendingPackages[i] = new HashMap();

    object = (TreeClass)loadClass("java.lang.Object");
    throwable = (TreeClass)loadClass("java.lang.Throwable");
    runtimeException = (TreeClass)loadClass("java.lang.RuntimeException");
  }

  public Collection getPackages()
  {
    return packages.values();
  }

  public TreeClassOrInterface loadClass(String name)
    throws LexOrParseException, ClassNotFoundException
  {
    // Level LINK_PASSES + 1 means "fully linked with every pending package drained", after which
    // commit publishes the result.
    TreeClassOrInterface c = loadClass(name, LINK_PASSES + 1);
    commit();
    return c;
  }

  public TreeClassOrInterface loadClass(String name, int linkPass)
    throws LexOrParseException, ClassNotFoundException
  {
    int index = name.lastIndexOf('.');
    // "java.lang.Object" splits into package "java.lang" and class "Object"; a name without a dot
    // ("Foo") goes to the null package.
    String packageName = index == -1 ? null : name.substring(0, index);
    String className = name.substring(index + 1);
    try {
      TreeClassOrInterface c = loadPackage(packageName, linkPass).
        getClassOrInterface(className);
      if (c != null)
        return c;
    } catch (PackageNotFoundException e) {
    }
    // a miss while linking is a probe for a simple name: the packages being linked stay
    if (linkPass > LINK_PASSES)
      abandon();
    // A missing package is reported the same way as a missing class in a package that does exist.
    throw new ClassNotFoundException("Class " + name + " not found");
  }

  public TreePackage loadPackage(String name)
    throws PackageNotFoundException, LexOrParseException
  {
    TreePackage p = loadPackage(name, LINK_PASSES + 1);
    commit();
    return p;
  }

  public TreePackage loadPackage(String name, int linkPass)
    throws PackageNotFoundException, LexOrParseException
  {
    // Committed packages are already past every stage.
    TreePackage p = (TreePackage)packages.get(name);
    if (p != null)
      return p;

    // A package already at or beyond the requested stage is returned as it is; for level
    // LINK_PASSES + 1 this loop does not run.
    for (int i = LINK_PASSES; i >= linkPass; i--) {
      p = (TreePackage)pendingPackages[i].get(name);
      if (p != null)
        return p;
    }

    // Finds the package at a lower stage, if it is there, so it is not parsed a second time.
    for (int i = linkPass - 1; i >= 0; i--) {
      p = (TreePackage)pendingPackages[i].get(name);
      if (p != null)
        break;
    }

    if (p == null) {
      // A package that is not yet known is parsed into stage 0 first; for a request at stage 0
      // itself, the final call below does the parse.
      if (linkPass > 0)
        p = linkPackage(name, 0);
    }

    // Drains every stage below linkPass - 1 by moving each package in it up one stage, so
    // dependencies reach the same level together. For level 3 this moves all of stage 0 to stage 1
    // and then all of stage 1 to stage 2.
    for (int i = 0; i <= linkPass - 2; i++) {
      for (;;) {
        Collection c = pendingPackages[i].values();
        if (c.isEmpty())
          break;
        linkPackage(((TreePackage)c.iterator().next()).getName(), i + 1);
      }
    }

    // Below full loading, only the requested package moves the last step. For a request at stage 2
    // with the package at stage 0, the drain lifts it to stage 1 and this call lifts it to stage
    // 2.
    return linkPass == LINK_PASSES + 1 ? p : linkPackage(name, linkPass);
  }

  protected void abandon()
  {
    // Only pending work is dropped; the packages map is left unchanged.
    for (int i = 0; i <= LINK_PASSES; i++)
      pendingPackages[i].clear();
  }

  protected TreePackage linkPackage(String name, int linkPass)
    throws LexOrParseException, PackageNotFoundException
  {
    TreePackage p = null;

    try {

      // For passes above 0 the package must already be in the map of the previous stage.
      if (linkPass > 0)
        p = (TreePackage)pendingPackages[linkPass - 1].get(name);

      switch (linkPass) {

        case 0:
          // The source is found as a resource through the Java class loader that loaded this
          // class, so packages come from the class path.
          URL url = getClass().getClassLoader().
            getResource(getPackageFilename(name));
          if (url == null)
            throw new PackageNotFoundException();
          try {
            p = (new Parser(heap, URLCarmelSource.createCarmelSource(url))).
              parsePackage();
          } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new PackageNotFoundException();
          } catch (IOException e) {
            e.printStackTrace();
            throw new PackageNotFoundException();
          }
          break;

        case 1:
          (new LinkPass1Visitor(this)).visitPackage(p);
          break;

        case 2:
          (new LinkPass2Visitor(this)).visitPackage(p);
          break;

        default:
          throw new Error("Invalid link pass: " + linkPass);
      }

      // Moves the package from the previous stage's map to this one, which keeps each package in
      // exactly one map.
      if (linkPass > 0)
        pendingPackages[linkPass - 1].remove(name);
      pendingPackages[linkPass].put(name, p);

      return p;

    } catch (LexOrParseException e) {
      // Dropping all pending packages keeps a half-linked package from being committed later.
      abandon();
      throw e;
    }
  }

  protected void commit()
  {
    // Only packages that finished the last pass are published. Every one is put into the map
    // before any event fires, so each listener sees them all as loaded.
    packages.putAll(pendingPackages[LINK_PASSES]);

    Iterator i = pendingPackages[LINK_PASSES].values().iterator();
    while (i.hasNext())
      firePackageLoaded((TreePackage)i.next());

    abandon();
  }

  public List loadMultiPackageFile(CarmelSource source)
    throws LexOrParseException, IOException
  {
    List trees = (new Parser(heap, source)).parsePackages();

    for (Iterator i = trees.iterator(); i.hasNext();) {
      TreePackage p = (TreePackage)i.next();
      // Only committed packages count as duplicates, and one clash rejects the whole file with
      // nothing committed.
      if (packages.get(p.getName()) != null) {
        abandon();
        ParseException e = new ParseException("A package with name " +
          p.getName() + " has already been declared", p.token);
        e.setSource(source);
        throw e;
      }
      // Placing each tree directly in stage 0 makes loadPackage find it there, so no resource is
      // looked up for it.
      pendingPackages[0].put(p.getName(), p);
    }

    try {
      // Loading each name fully also links every other pending package, including the rest of this
      // file.
      for (Iterator i = trees.iterator(); i.hasNext();)
        loadPackage(((TreePackage)i.next()).getName(), LINK_PASSES + 1);
    } catch (PackageNotFoundException e) {
      abandon();
      throw new InternalError("unexpected PackageNotFoundException");
    }

    commit();
    return trees;
  }

  public void addClassLoaderListener(ClassLoaderListener l)
  {
    listeners.add(ClassLoaderListener.class, l);
  }

  public void removeClassLoaderListener(ClassLoaderListener l)
  {
    listeners.remove(ClassLoaderListener.class, l);
  }

  protected void firePackageLoaded(TreePackage p)
  {
    // One event per package, passed to listeners from the most recently added to the first.
    ClassLoaderEvent e = new ClassLoaderEvent(this, p);
    Object[] list = listeners.getListenerList();
    for (int i = list.length - 2; i >= 0; i -= 2)
      if (list[i] == ClassLoaderListener.class)
        ((ClassLoaderListener)list[i + 1]).packageLoaded(e);
  }
}
