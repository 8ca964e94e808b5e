package carmel.interpreter;

import java.util.EventObject;

/**
 * An event on a LocalVariableArray: the variables from firstIndex to lastIndex have changed.
 */

public class LocalVariableArrayEvent extends EventObject {
  /** the first and last indexes that changed */
  protected int firstIndex, lastIndex;

  public LocalVariableArrayEvent(LocalVariableArray array, int firstIndex, int lastIndex) {
    super(array);
    this.firstIndex = firstIndex;
    this.lastIndex = lastIndex;
  }

  public int getFirstIndex() {
    return firstIndex;
  }

  public int getLastIndex() {
    return lastIndex;
  }
}
