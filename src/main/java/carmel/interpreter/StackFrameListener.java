/*
 * Callbacks from StackFrame: pcChanged before each step or handler entry, and framePopped when the
 * frame leaves.
 */
package carmel.interpreter;

import java.util.EventListener;

public interface StackFrameListener extends EventListener {

    public void pcChanged(StackFrameEvent e);
    public void framePopped(StackFrameEvent e);

}
