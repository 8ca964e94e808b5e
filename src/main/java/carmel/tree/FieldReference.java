/*
 * Field reference; all name splitting comes from ClassMemberReference.
 */
package carmel.tree;

public class FieldReference extends ClassMemberReference {

	public FieldReference(NameTokenList name) {
		super(name);
	}
}
