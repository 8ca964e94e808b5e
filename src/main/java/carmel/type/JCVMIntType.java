/*
 * Singleton JCVM numeric type named int.
 */
package carmel.type;

import carmel.value.NumericValue;
import carmel.value.IntValue;
import carmel.value.Value;

/**
 * Singleton int type: it reports itself as double-word, and createValue wraps its int without
 * narrowing, so arithmetic keeps all 32 bits; default 0.
 */
public class JCVMIntType extends JCVMNumericType {

  public static final JCVMIntType TYPE = new JCVMIntType();

  private JCVMIntType() {
  }

  public String getName() {
    return "int";
  }

  public boolean isDoubleWord() {
    return true;
  }

  public Value createDefaultValue() {
    return createValue(0);
  }

  protected NumericValue createValue(final int value) {
    return new IntValue(value);
  }

}
