/*
 * Singleton JCVM type named ra; it sits outside the operand types, so it has no default value.
 */
package carmel.type;

public class JCVMReturnAddressType extends JCVMType {

  public static final JCVMReturnAddressType TYPE = new JCVMReturnAddressType();

  private JCVMReturnAddressType() {
  }

  public String getName() {
    return "ra";
  }

}
