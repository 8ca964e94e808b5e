/*
 * A value type that also reports its JCVM operand type and how many bytes a value of it occupies.
 */
package carmel.type;

public interface Type extends ResultType {

  /**
   * Gets the JCVM type for this Type.
   */
  JCVMOperandType getJCVMType();

  /**
   * Gets the number of bytes that a value in this Type occupies.
   */
  short getSizeInBytes();

}
