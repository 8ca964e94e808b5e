package carmel.tree;

import java.util.EventListener;

/**
 * An event listener whose <code>fieldChanged</code> method is called whenever
 * a static field that this listener has registered to is updated.
 * 
 * @see StaticFieldEvent
 * @see TreeStaticField
 */
public interface StaticFieldListener extends EventListener {
  /**
   * Called when a static field that this listener has registered to is updated.
   * 
   * @param e the event object containing information about the change
   */
  void fieldChanged(StaticFieldEvent e);
}
