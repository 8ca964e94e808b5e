package carmel.interpreter;

/**
 * Listener for events on a LocalVariableArray.
 */

public interface LocalVariableArrayListener extends StackEntryListListener {
  public void variablesChanged(LocalVariableArrayEvent e);
}
