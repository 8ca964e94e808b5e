/*
 * Receives an event each time an array element is set.
 */
package carmel.value;

import carmel.interpreter.StackEntryListListener;

public interface ArrayValueListener extends StackEntryListListener {

	public void elementChanged(ArrayValueEvent e);
}
