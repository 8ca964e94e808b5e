/*
 * Signals interpreted code breaking a typing or structural rule, such as an undeclared exception.
 */
package carmel.interpreter;

public class VerificationException extends Exception {

	public VerificationException() {
		super();
	}

	public VerificationException(String s) {
		super(s);
	}

}
