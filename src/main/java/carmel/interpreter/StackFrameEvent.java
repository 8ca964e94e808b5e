/*
 * Event raised by a frame, carrying the frame as source; pc-change events also carry the pc, and
 * pop events leave it null.
 */
package carmel.interpreter;

import java.util.EventObject;

public class StackFrameEvent extends EventObject {

    protected ProgramCounter pc;

    public StackFrameEvent(StackFrame frame) { super(frame); }
    public StackFrameEvent(StackFrame frame, ProgramCounter pc) {
	this(frame);
	this.pc = pc;
    }

    public ProgramCounter getPC() { return pc; }

}
