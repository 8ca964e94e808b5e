/*
 * Signals a lexing error, handing message, source and position to LexOrParseException.
 */
package carmel.parser;

import carmel.interpreter.CarmelSource;

public class LexException extends LexOrParseException {

	public LexException(String s, CarmelSource source, int line, int column) {
		super(s, source, line, column);
	}
}
