package carmel.interpreter;

import java.util.EventObject;

/**
 * The event fired when a new entry in the heap is made.
 */

public class HeapEvent extends EventObject {
  /** index in the heap that was allocated */
  protected int index;

  /**
   * Create an Heap event for a specified heap and the specified index representing the entry that
   * was changed.
   * @param index the index in the heap that was allocated
   */

  public HeapEvent(Heap heap, int index) {
    super(heap);
    this.index = index;
  }

  /**
   * Return the index in the heap that was allocated
   */

  public int getIndex() {
    return index;
  }
}
