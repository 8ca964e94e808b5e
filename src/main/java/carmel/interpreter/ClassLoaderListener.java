package carmel.interpreter;

import java.util.EventListener;

/**
 * An interface for a listener to the CarmelClassLoader.
 */

public interface ClassLoaderListener
  extends EventListener
{
  public void packageLoaded(ClassLoaderEvent e);
}
