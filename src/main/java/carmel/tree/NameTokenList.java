/*
 * A dotted name as the tokens of its parts: a prefix (all but the last part) and a last part.
 */
package carmel.tree;

import carmel.parser.Token;

import java.util.List;

public class NameTokenList {

	protected List tokens;

	public NameTokenList(List tokens) {
		this.tokens = tokens;
	}

	public Token getFirstToken() {
		return (Token) tokens.get(0);
	}

	public Token getLastToken() {
		return (Token) tokens.get(tokens.size() - 1);
	}

	public boolean hasPrefix() {
		return tokens.size() > 1;
	}

	public NameTokenList getPrefix() {
		return new NameTokenList(tokens.subList(0, tokens.size() - 1));
	}

	public String getName() {
		StringBuffer name = new StringBuffer();
		for (int i = 0; i < tokens.size(); i++)
			name.append(i == 0 ? "" : ".").append(((Token) tokens.get(i)).image);
		return name.toString();
	}
}
