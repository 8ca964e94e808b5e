/*
 * Singleton JCVM numeric type named byte.
 */
package carmel.type;

import carmel.value.NumericValue;
import carmel.value.ByteValue;
import carmel.value.Value;

/**
 * Singleton byte type: createValue narrows an int to 8 bits, so createValue(200) gives a ByteValue
 * of -56; the default value is 0.
 */
public class JCVMByteType extends JCVMNumericType {

  public static final JCVMByteType TYPE = new JCVMByteType();

  private JCVMByteType() {
  }

  public String getName() {
    return "byte";
  }

  public Value createDefaultValue() {
    return createValue(0);
  }

  protected NumericValue createValue(final int value) {
    return new ByteValue((byte) value);
  }

}
