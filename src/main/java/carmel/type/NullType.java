/*
 * Singleton type of the null reference; it accepts only itself.
 */
package carmel.type;

/**
 * Singleton null type, a two-byte JCVM reference. It accepts only itself, while ArrayType and
 * TreeInterface accept it in turn.
 */
public class NullType implements ReferenceType {

  public static final NullType TYPE = new NullType();

  private NullType() {
  }

  public JCVMOperandType getJCVMType() {
    return JCVMReferenceType.TYPE;
  }

  public short getSizeInBytes() {
    return 2;
  }

  public String getName() {
    return "null";
  }

  public boolean isAssignableFrom(final ResultType type) {
    return type == this;
  }

  public void checkAssignableFrom(final ResultType type) throws TypeException {
    if (!isAssignableFrom(type)) {
      throw new TypeException(this, type);
    }
  }

}
