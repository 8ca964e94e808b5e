/*
 * Signals a parsing or linking error at a token. Kept here so that JavaCC does not generate its
 * own; the generated parser builds it from the current token and the expected token sequences.
 */
package carmel.parser;

public class ParseException extends LexOrParseException {

	public ParseException(String message, Token token) {
		super(message, null, token.beginLine, token.beginColumn);
	}

	/**
	 * Required by the generated parser, which never reaches it.
	 */
	public ParseException() {
		super("Parse error", null, 0, 0);
	}

	/**
	 * Called by the generated parser: the error is at the token after currentToken.
	 */
	public ParseException(Token currentToken, int[][] expectedTokenSequences, String[] tokenImage) {
		this(message(currentToken.next, expectedTokenSequences, tokenImage), currentToken.next);
	}

	protected static String message(Token token, int[][] expectedTokenSequences, String[] tokenImage) {
		StringBuffer expected = new StringBuffer();
		for (int i = 0; i < expectedTokenSequences.length; i++) {
			if (i > 0)
				expected.append(", ");
			for (int j = 0; j < expectedTokenSequences[i].length; j++)
				expected.append(j > 0 ? " " : "").append(tokenImage[expectedTokenSequences[i][j]]);
		}
		return "Encountered " + (token.kind == 0 ? tokenImage[0] : "\"" + token.image + "\"")
			+ (expectedTokenSequences.length == 1 ? ", expected " : ", expected one of ") + expected;
	}
}
