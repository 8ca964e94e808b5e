package carmel.interpreter;

import carmel.value.StackEntry;

/**
 * A list (order fixed) of StackEntry's.
 *
 * @see carmel.value.StackEntry
 */

public interface StackEntryList {
  /**
   * Return the size of this list.
   */

  public int getEntryListSize();

  /**
   * Return a specified value in the list without any verification.
   */

  public StackEntry getEntryNoVerification(int index);

  /**
   * Add a listener to this list.
   */

  public void addStackEntryListListener(StackEntryListListener l);

  /**
   * Remove a listener from this list.
   */

  public void removeStackEntryListListener(StackEntryListListener l);
}
