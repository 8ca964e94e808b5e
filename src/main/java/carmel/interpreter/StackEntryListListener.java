package carmel.interpreter;

import java.util.EventListener;

/**
 * Listener for events on StackEntryLists.
 *
 * @see carmel.interpreter.StackEntryList
 */

public interface StackEntryListListener extends EventListener {
}
