/*
 * Holds one parsed package: its source, declaring token, name, AID bytes, imports, and separate
 * name-keyed maps of classes and interfaces. Lookups return null on a miss rather than throwing.
 */
package carmel.tree;

import carmel.interpreter.CarmelSource;
import carmel.parser.Token;

import java.util.Map;

public class TreePackage {

  public CarmelSource source;
  public Token token;
  public String name;
  public byte[] aid;
  public ImportDeclaration imports;
  public Map classes;
  public Map interfaces;

  public TreePackage(final CarmelSource source,
                     final Token token,
                     final String name,
                     final byte[] aid,
                     final ImportDeclaration imports,
                     final Map classes,
                     final Map interfaces) {
    this.source = source;
    this.token = token;
    this.name = name;
    this.aid = aid;
    this.imports = imports;
    this.classes = classes;
    this.interfaces = interfaces;
  }

  /**
   * Returns the stored array itself, so writing into it changes this package's AID.
   */
  public byte[] getAID() {
    return aid;
  }

  public String getName() {
    return name;
  }

  /**
   * Searches only the classes map, so it yields null for a name that is declared as an interface.
   */
  public TreeClass getClass(final String name) {
    return (TreeClass)classes.get(name);
  }

  public TreeInterface getInterface(final String name) {
    return (TreeInterface)interfaces.get(name);
  }

  public TreeClassOrInterface getClassOrInterface(final String name) {
    Object c = classes.get(name);
    // If both maps hold the same name, the class wins; a name absent from both yields null.
    return (TreeClassOrInterface)((c != null) ? c : interfaces.get(name));
  }

  public CarmelSource getCarmelSource() {
    return source;
  }

  public int getLineNumber() {
    return token.beginLine;
  }

}
