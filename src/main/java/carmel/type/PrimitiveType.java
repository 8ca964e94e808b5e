/*
 * Base of the primitive types. A primitive type accepts any primitive type of the same JCVM type,
 * byte counting as short, since bytes travel as shorts on the stack and in local variables.
 */
package carmel.type;

public abstract class PrimitiveType implements Type, ComponentType {

  protected final JCVMOperandType jcvmType;

  public PrimitiveType(final JCVMOperandType jcvmType) {
    this.jcvmType = jcvmType;
  }

  public JCVMOperandType getJCVMType() {
    return jcvmType;
  }

  public boolean isAssignableFrom(final ResultType type) {
    return type instanceof PrimitiveType
      && asShort(jcvmType) == asShort(((PrimitiveType) type).jcvmType);
  }

  private static JCVMType asShort(final JCVMType type) {
    return type == JCVMByteType.TYPE ? JCVMShortType.TYPE : type;
  }

  public void checkAssignableFrom(final ResultType type) throws TypeException {
    if (!isAssignableFrom(type)) {
      throw new TypeException(this, type);
    }
  }

}
