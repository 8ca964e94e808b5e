/*
 * A class or interface as it is named in the source, before linking resolves it: a simple name
 * with the package that prefixes it, if any. It stands where a type is expected until then.
 */
package carmel.tree;

import carmel.type.ComponentType;
import carmel.type.JCVMOperandType;
import carmel.type.JCVMReferenceType;
import carmel.type.ReferenceType;
import carmel.type.ResultType;
import carmel.type.TypeException;

public class ClassReference extends Reference implements ReferenceType, ComponentType {
  public PackageReference packageReference;

  public ClassReference(NameTokenList name) {
    super(name);
    if (name.hasPrefix())
      packageReference = new PackageReference(name.getPrefix());
    this.name = name.getLastToken().image;
  }

  public String getName() {
    return packageReference == null ? name : packageReference.name + "." + name;
  }

  public JCVMOperandType getJCVMType() {
    return JCVMReferenceType.TYPE;
  }

  public short getSizeInBytes() {
    return 2;
  }

  /** An unresolved class accepts nothing. */
  public boolean isAssignableFrom(ResultType type) {
    return false;
  }

  public void checkAssignableFrom(ResultType type) throws TypeException {
    throw new TypeException(this, type);
  }
}
