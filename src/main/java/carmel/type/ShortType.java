/*
 * Singleton short type, two bytes in size, handled as a JCVM short operand.
 */
package carmel.type;

public class ShortType extends NumericType {

  public static final ShortType TYPE = new ShortType();

  private ShortType() {
    super(JCVMShortType.TYPE);
  }

  public String getName() {
    return "short";
  }

  public short getSizeInBytes() {
    return 2;
  }

}
