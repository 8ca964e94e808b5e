/*
 * Base for field access instructions, holding the parsed field reference and a TreeField that
 * stays null until assigned.
 */
package carmel.tree;

public abstract class FieldInstruction extends Instruction {

	protected FieldReference fieldReference;

	public TreeField field;

	public FieldInstruction(FieldReference fieldReference) {
		this.fieldReference = fieldReference;
	}
}
