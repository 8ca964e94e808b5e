/*
 * Singleton JCVM numeric type named short.
 */
package carmel.type;

import carmel.value.NumericValue;
import carmel.value.ShortValue;
import carmel.value.Value;

/**
 * Singleton short type: createValue keeps the low 16 bits of its int, so createValue(40000) gives
 * a ShortValue of -25536; the default is 0.
 */
public class JCVMShortType extends JCVMNumericType {

  public static final JCVMShortType TYPE = new JCVMShortType();

  private JCVMShortType() {
  }

  public String getName() {
    return "short";
  }

  public Value createDefaultValue() {
    return createValue(0);
  }

  protected NumericValue createValue(final int value) {
    return new ShortValue((short) value);
  }

}
