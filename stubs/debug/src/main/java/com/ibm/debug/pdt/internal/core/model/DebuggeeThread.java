/*
 * Stand-in for com.ibm.debug.pdt.internal.core.model.DebuggeeThread (IBM debugger PDT), written
 * from its callers in this project: the thread of a debug target; it stays suspended in one
 * stack frame (no engine runs it).
 */
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.DebugElement;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IMemoryBlockRetrieval;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;

/**
 * Unlike the debugger's own thread, which its engine resumes and steps, this stub has no engine:
 * it shows one fixed frame while its target lives and none after, cannot resume, suspend or step,
 * and does nothing when asked.
 */
public class DebuggeeThread extends DebugElement implements IThread {

	private final String fName;
	private final StackFrame fFrame;

	public DebuggeeThread(PDTDebugTarget target, String name) {
		super(target);
		fName = name;
		fFrame = new StackFrame(this, name);
	}

	public String getModelIdentifier() {
		return PDTDebugTarget.MODEL_ID;
	}

	public IStackFrame[] getStackFrames() throws DebugException {
		return isTerminated() ? new IStackFrame[0] : new IStackFrame[] { fFrame };
	}

	public boolean hasStackFrames() throws DebugException {
		return !isTerminated();
	}

	public int getPriority() throws DebugException {
		return 0;
	}

	public IStackFrame getTopStackFrame() throws DebugException {
		return isTerminated() ? null : fFrame;
	}

	public String getName() throws DebugException {
		return fName;
	}

	public IBreakpoint[] getBreakpoints() {
		return new IBreakpoint[0];
	}

	public boolean canResume() {
		return false;
	}

	public boolean canSuspend() {
		return false;
	}

	public boolean isSuspended() {
		return !isTerminated();
	}

	public void resume() throws DebugException {
	}

	public void suspend() throws DebugException {
	}

	public boolean canStepInto() {
		return false;
	}

	public boolean canStepOver() {
		return false;
	}

	public boolean canStepReturn() {
		return false;
	}

	public boolean isStepping() {
		return false;
	}

	public void stepInto() throws DebugException {
	}

	public void stepOver() throws DebugException {
	}

	public void stepReturn() throws DebugException {
	}

	public boolean canTerminate() {
		return getDebugTarget().canTerminate();
	}

	public boolean isTerminated() {
		return getDebugTarget().isTerminated();
	}

	public void terminate() throws DebugException {
		getDebugTarget().terminate();
	}

	public <T> T getAdapter(Class<T> adapter) {
		if (adapter == IMemoryBlockRetrieval.class) {
			return adapter.cast(getDebugTarget());
		}
		return super.getAdapter(adapter);
	}
}
