package carmel.gui;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

/**
 * An update of a view, asked for on the virtual machine's thread and made on the event dispatch
 * thread. At most one waits there at a time, however fast the machine asks for it: the update
 * reads the machine's state when it runs, so the last one shows the state after the last request.
 */

public class ViewUpdate
  implements Runnable
{
  protected Runnable update;

  protected AtomicBoolean waiting = new AtomicBoolean();

  public ViewUpdate(Runnable update)
  {
    this.update = update;
  }

  public void request()
  {
    if (waiting.compareAndSet(false, true))
      SwingUtilities.invokeLater(this);
  }

  public void run()
  {
    waiting.set(false);
    update.run();
  }
}
