/*
 * Singleton JCVM type named undef; it is not an operand type, so it has no default value or
 * condition test.
 */
package carmel.type;

public class JCVMBottomType extends JCVMType {

  public static final JCVMBottomType TYPE = new JCVMBottomType();

  private JCVMBottomType() {
  }

  public String getName() {
    return "undef";
  }

}
