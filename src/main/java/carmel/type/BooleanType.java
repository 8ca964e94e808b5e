/*
 * Singleton boolean type, one byte in size, handled at the JCVM level as a byte operand just like
 * byte.
 */
package carmel.type;

public class BooleanType extends PrimitiveType {

  public static final BooleanType TYPE = new BooleanType();

  private BooleanType() {
    super(JCVMByteType.TYPE);
  }

  public String getName() {
    return "boolean";
  }

  public short getSizeInBytes() {
    return 1;
  }

}
