/*
 * Common parent of the byte, short and int types; boolean extends PrimitiveType directly and does
 * not come under it.
 */
package carmel.type;

public abstract class NumericType extends PrimitiveType {

  public NumericType(final JCVMOperandType jcvmType) {
    super(jcvmType);
  }

}
