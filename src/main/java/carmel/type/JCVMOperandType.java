/*
 * Base for JCVM types that values can have, adding default values and the EQ and NE condition
 * tests.
 */
package carmel.type;

import carmel.value.Value;

public abstract class JCVMOperandType extends JCVMType {

  public static final int EQ = 2;
  public static final int NE = 5;

  public abstract boolean applyCondOp(int condOp, Value x, Value y)
  throws TypeException;

  public abstract Value createDefaultValue();

}
