package carmel.interpreter;

import java.util.EventListener;

/**
 * Listener for PC change events.
 *
 * @see carmel.interpreter.PCEvent
 */

public interface PCListener extends EventListener {
  public void pcChanged(PCEvent e);
}
