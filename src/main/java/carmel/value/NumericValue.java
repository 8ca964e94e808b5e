/*
 * Base for numeric values readable as an int and comparable for ordering.
 */
package carmel.value;

import carmel.type.NumericType;

public abstract class NumericValue extends PrimitiveValue implements Comparable {

	public NumericValue(NumericType type) { super(type); }
	
	public abstract int getValueAsInt();
	
	public abstract int compareTo(Object o); 
}
