/*
 * Base for values whose type is a primitive type.
 */
package carmel.value;

import carmel.type.PrimitiveType;

public abstract class PrimitiveValue extends Value {

	public PrimitiveValue(PrimitiveType type) { super(type); }
}
