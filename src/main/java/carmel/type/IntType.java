/*
 * Singleton int type, four bytes in size, handled as a JCVM int operand.
 */
package carmel.type;

public class IntType extends NumericType {

  public static final IntType TYPE = new IntType();

  private IntType() {
    super(JCVMIntType.TYPE);
  }

  public String getName() {
    return "int";
  }

  public short getSizeInBytes() {
    return 4;
  }

}
