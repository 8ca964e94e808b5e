/*
 * Verification failure raised when types do not match, carrying an optional message built from a
 * string or from the two types involved.
 */
package carmel.type;

import carmel.interpreter.VerificationException;

/**
 * Thrown during verification, if an instruction uses values which types are
 * not compatible.
 *
 */
public class TypeException extends VerificationException {

  /** Constructor. */
  public TypeException() {
  }

  /**
   * Constructor.
   *
   * @param message the detail message
   */
  public TypeException(final String message) {
    super(message);
  }

  /**
   * Constructor.
   *
   * @param requiredType the expected type
   * @param type the type that was provided
   */
  public TypeException(final ResultType requiredType,
                       final ResultType type) {
    // Builds the message from both type names; a required short and a found byte give "short
    // required, byte found".
    this(requiredType.getName() + " required, " + type.getName() + " found");
  }

}
