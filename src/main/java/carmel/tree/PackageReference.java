/*
 * Reference to a package that is identified only by its full name.
 */
package carmel.tree;

public class PackageReference extends Reference {
  public PackageReference(NameTokenList name) {
    super(name);
    // Since equals and hashCode use only this name, references at different tokens compare equal.
    this.name = name.getName();
  }
  
  public int hashCode() {
    return name.hashCode();
  }
  
  public boolean equals(Object o) {
    return o instanceof PackageReference && name.equals(((PackageReference)o).name);
  }
}
