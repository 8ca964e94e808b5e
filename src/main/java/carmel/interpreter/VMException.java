/*
 * Signals a failure of the interpreter itself rather than of interpreted code, with an optional
 * cause.
 */
package carmel.interpreter;

public class VMException extends Exception {

    protected Throwable cause;

    public VMException(Throwable cause) {
	this.cause = cause;
    }
    public VMException(String s, Throwable cause) {
	super(s);
	this.cause = cause;
    }

    public Throwable getCause() { return cause; }

    /**
     * Joins both messages. Message "a" and cause message "b" give "a: b", no message gives "b",
     * and no cause gives the message alone.
     */
    public String getMessage() {
	return cause == null ? super.getMessage()
			     : super.getMessage() == null ? cause.getMessage()
			     : super.getMessage() + ": " + cause.getMessage();
    }

}
