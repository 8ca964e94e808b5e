/*
 * Splits a qualified member name into an optional owning class reference and a final simple name.
 */
package carmel.tree;

public abstract class ClassMemberReference extends Reference {

	protected ClassReference classReference;

	public ClassMemberReference(NameTokenList name) {
		super(name);

		// Without a prefix, classReference stays null.
		if (name.hasPrefix())
			classReference = new ClassReference(name.getPrefix());
		// Runs after super(name), and leaves name holding only the last token's text.
		this.name = name.getLastToken().image;
	}
}
