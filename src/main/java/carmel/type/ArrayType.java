/*
 * A one-dimensional array type. It accepts null and the arrays whose component type its own
 * component type accepts; two array types are equal when their component types are.
 */
package carmel.type;

public class ArrayType implements ReferenceType {

  /** Linking replaces an unresolved component type by the resolved one. */
  public ComponentType componentType;

  public ArrayType(final ComponentType componentType) {
    this.componentType = componentType;
  }

  public ComponentType getComponentType() {
    return componentType;
  }

  public JCVMOperandType getJCVMType() {
    return JCVMReferenceType.TYPE;
  }

  public short getSizeInBytes() {
    return 2;
  }

  public String getName() {
    return componentType.getName() + "[]";
  }

  public boolean isAssignableFrom(final ResultType type) {
    return type == NullType.TYPE || (type instanceof ArrayType
      && componentType.isAssignableFrom(((ArrayType) type).componentType));
  }

  public void checkAssignableFrom(final ResultType type) throws TypeException {
    if (!isAssignableFrom(type)) {
      throw new TypeException(this, type);
    }
  }

  public boolean equals(final Object o) {
    return o instanceof ArrayType && componentType.equals(((ArrayType) o).componentType);
  }

  public int hashCode() {
    return componentType.hashCode() + 1;
  }

}
