/*
 * Singleton numeric byte type, one byte in size, handled as a JCVM byte operand.
 */
package carmel.type;

public class ByteType extends NumericType {

  public static final ByteType TYPE = new ByteType();

  private ByteType() {
    super(JCVMByteType.TYPE);
  }

  public String getName() {
    return "byte";
  }

  public short getSizeInBytes() {
    return 1;
  }

}
