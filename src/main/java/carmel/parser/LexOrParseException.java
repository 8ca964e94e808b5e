/*
 * Common parent of lexing and parsing errors: a message with the source and the position (line
 * and column) where the error was found, so that the window can show where a load failed.
 */
package carmel.parser;

import carmel.interpreter.CarmelSource;

public class LexOrParseException extends Exception {

	protected CarmelSource source;
	protected int line;
	protected int column;

	public LexOrParseException(String message, CarmelSource source, int line, int column) {
		super(message);
		this.source = source;
		this.line = line;
		this.column = column;
	}

	public void setSource(CarmelSource source) {
		this.source = source;
	}

	public CarmelSource getSource() {
		return source;
	}

	public int getLine() {
		return line;
	}

	public int getColumn() {
		return column;
	}
}
