package carmel.interpreter;

import java.util.EventListener;

/**
 * A listener for events that concern an Heap
 *
 * @see carmel.interpreter.Heap
 */

public interface HeapListener extends EventListener {

  /**
   * Handler for heap allocation events
   */

  public void newAllocation(HeapEvent e);
}
