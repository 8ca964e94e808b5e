/*
 * Base for stack entries: holds the entry's type and requires a string form.
 */
package carmel.value;

import carmel.type.JCVMType;

public abstract class StackEntry {

	JCVMType jcvmType;

	public StackEntry(JCVMType jcvmType) { this.jcvmType = jcvmType; }
	public JCVMType getJCVMType() { return jcvmType; }

	public abstract String toString();
}
