/*
 * Stand-in for com.ibm.debug.pdt.internal.core.model.StackFrame (IBM debugger PDT), written from
 * its callers in this project: the one frame of a stand-in thread; it has no variables.
 */
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.DebugElement;
import org.eclipse.debug.core.model.IMemoryBlockRetrieval;
import org.eclipse.debug.core.model.IRegisterGroup;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IVariable;

/**
 * Unlike a frame of the running debugger, this stub has no variables, registers or source position
 * (line and character range give -1), cannot step or resume, and takes its suspended and
 * terminated state from its thread.
 */
public class StackFrame extends DebugElement implements IStackFrame {

	private final DebuggeeThread fThread;
	private final String fLabel;

	public StackFrame(DebuggeeThread thread, String label) {
		super(thread.getDebugTarget());
		fThread = thread;
		fLabel = label;
	}

	public String getModelIdentifier() {
		return PDTDebugTarget.MODEL_ID;
	}

	/** The frame's label (its function), as the Debug view shows it. */
	public String getLabel() {
		return fLabel;
	}

	public IThread getThread() {
		return fThread;
	}

	public IVariable[] getVariables() throws DebugException {
		return new IVariable[0];
	}

	public boolean hasVariables() throws DebugException {
		return false;
	}

	public int getLineNumber() throws DebugException {
		return -1;
	}

	public int getCharStart() throws DebugException {
		return -1;
	}

	public int getCharEnd() throws DebugException {
		return -1;
	}

	public String getName() throws DebugException {
		return fLabel;
	}

	public IRegisterGroup[] getRegisterGroups() throws DebugException {
		return new IRegisterGroup[0];
	}

	public boolean hasRegisterGroups() throws DebugException {
		return false;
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

	public boolean canResume() {
		return false;
	}

	public boolean canSuspend() {
		return false;
	}

	public boolean isSuspended() {
		return fThread.isSuspended();
	}

	public void resume() throws DebugException {
	}

	public void suspend() throws DebugException {
	}

	public boolean canTerminate() {
		return fThread.canTerminate();
	}

	public boolean isTerminated() {
		return fThread.isTerminated();
	}

	public void terminate() throws DebugException {
		fThread.terminate();
	}

	public <T> T getAdapter(Class<T> adapter) {
		if (adapter == IMemoryBlockRetrieval.class) {
			return adapter.cast(getDebugTarget());
		}
		return super.getAdapter(adapter);
	}
}
