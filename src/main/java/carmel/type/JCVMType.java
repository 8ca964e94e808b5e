/*
 * Base of the JCVM-level types, each of which reports a name. A type counts as single-word unless
 * a subclass overrides isDoubleWord.
 */
package carmel.type;

import carmel.value.StackEntry;

/**
 * The superclass of all JavaCard Virtual machine types.
 *
 */
public abstract class JCVMType {

  public boolean isDoubleWord() {
    return false;
  }

  /**
   * Gets the name of this JCVM type.
   */
  public abstract String getName();

  /**
   * Checks whether the type of the stack element is equal to this type.
   *
   * @exception TypeException if the two types do not match
   */
  public void checkType(final StackEntry stackEntry) throws TypeException {
    // Compares with equals, which none of these types override, so the entry's type must be the
    // very same singleton instance; a byte entry fails a short check, for example.
    if (!this.equals(stackEntry.getJCVMType())) {
      throw new TypeException("Value of type " + getName() + " expected, " +
                              stackEntry.getJCVMType().getName() + " found");
    }
  }

}
