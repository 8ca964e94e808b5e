/*
 * Singleton JCVM type of references, whose values compare by identity. A return address pushed by
 * jsr passes its check, so that store r can keep it in a local variable for ret.
 */
package carmel.type;

import carmel.value.NullValue;
import carmel.value.StackEntry;
import carmel.value.Value;

public class JCVMReferenceType extends JCVMOperandType {

  public static final JCVMReferenceType TYPE = new JCVMReferenceType();

  private JCVMReferenceType() {
  }

  public String getName() {
    return "reference";
  }

  public void checkType(final StackEntry stackEntry) throws TypeException {
    if (stackEntry.getJCVMType() != JCVMReturnAddressType.TYPE) {
      super.checkType(stackEntry);
    }
  }

  public Value createDefaultValue() {
    return NullValue.NULL;
  }

  public boolean applyCondOp(final int condOp, final Value x, final Value y)
  throws TypeException {
    switch (condOp) {
      case EQ: return x == y;
      case NE: return x != y;
      default:
        throw new TypeException("Invalid condition " + condOp + " on references");
    }
  }

}
