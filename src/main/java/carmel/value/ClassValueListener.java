/*
 * Receives an event each time an instance's field is set.
 */
package carmel.value;

import java.util.EventListener;

public interface ClassValueListener extends EventListener {

	public void fieldChanged(ClassValueEvent e);
}
