/*
 * Base for values of reference types, including the null value.
 */
package carmel.value;

import carmel.type.ReferenceType;

public abstract class ReferenceValue extends Value {

	public ReferenceValue(ReferenceType type) { super(type); }
}
