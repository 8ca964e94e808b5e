package carmel.interpreter;

import carmel.value.NonNullReferenceValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import javax.swing.event.EventListenerList;

/**
 * The virtual memory heap. A heap only allocates memory; it does not free it. Each allocation is
 * associated with a heap location that can be used by instructions to retrieve the allocated value.
 *
 * @see carmel.value.ReferenceValue
 */

public class Heap {
  /** first location available for the next allocation */
  protected short nextFreeLocation = 0;
  /** stores mappings in increasing location order, for easy binary searching */
  protected ArrayList mappings = new ArrayList();
  /** The set of listeners */
  protected EventListenerList listeners = new EventListenerList();

  /**
   * Allocate memory on the heap. Return a reference to the location of the newly-allocated memory.
   */

  public short allocate(NonNullReferenceValue value) {
    short location = nextFreeLocation;

    nextFreeLocation += value.getSizeInBytes();

    mappings.add(new Mapping(location, value));
    fireHeapAllocationEvent(mappings.size() - 1);
    return location;
  }

  /**
   * Lookup a reference on the heap. Return null if the reference does not refer to an allocation.
   */

  public NonNullReferenceValue lookup(short location) {
    int index = getIndexForLocation(location);

    return (index == -1)? null : ((Mapping)mappings.get(index)).value;
  }

  /**
   * Return the index into the mappings of the mapping for the specified location. Return -1 if the
   * referenced location is not in the heap.
   */

  public int getIndexForLocation(short location) {
    int index = Collections.binarySearch(mappings, new Mapping(location));

    return (index < 0)? -1 : index;
  }

  /**
   * Return the current size of the heap in bytes.
   */

  public short getSizeInBytes() {
    return nextFreeLocation;
  }

  /**
   * Return the number of mappings in the heap.
   */

  public int getMappingCount() {
    return mappings.size();
  }

  /**
   * Return the mapping at specified index in the mappings list.
   */

  public Mapping getMapping(int index) {
    return (Mapping) mappings.get(index);
  }

  /**
   * Return all of the mappings.
   */

  public Collection getMappings() {
    return mappings;
  }

  /**
   * A heap mapping from a location in the heap to a value.
   */

  public class Mapping implements Comparable {
    protected short location;
    protected NonNullReferenceValue value = null;

    protected Mapping(short location) {
      this.location = location;
    }

    protected Mapping(short location, NonNullReferenceValue value) {
      this.location = location;
      this.value = value;
    }

    /**
     * Return the location in the heap of this mapping.
     */

    public short getLocation() {
      return location;
    }

    /**
     * Return the value allocated at this location in the heap.
     */

    public NonNullReferenceValue getValue() {
      return value;
    }

    /**
     * Compare two mappings by location. Return an int indicating which mapping comes first in the
     * memory heap.
     */

    public int compareTo(Object o) {
      return location - ((Mapping)o).location;
    }

    /**
     * Returns true if two mappings point to the same location.
     */

    public boolean equals(Object o) {
      return location == ((Mapping)o).location;
    }

    /**
     * Return the hashCode for this object.
     */

    public int hashCode() {
      return location;
    }
  }

  // heap listeners

  public void addHeapListener(HeapListener l) {
    listeners.add(HeapListener.class, l);
  }

  public void removeHeapListener(HeapListener l) {
    listeners.remove(HeapListener.class, l);
  }

  /**
   * Fire an addHeapEntry event to all interested listeners.
   * @param index the index in the heap that was allocated
   */

  protected void fireHeapAllocationEvent(int index) {
    HeapEvent e = new HeapEvent(this, index);
    Object[] list = listeners.getListenerList();

    for (int i = list.length - 2;i >= 0;i -= 2) {
      if (list[i] == HeapListener.class)
        ((HeapListener)list[i + 1]).newAllocation(e);
    }
  }
}
