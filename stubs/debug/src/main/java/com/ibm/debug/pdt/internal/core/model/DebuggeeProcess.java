/*
 * Stand-in for com.ibm.debug.pdt.internal.core.model.DebuggeeProcess (IBM debugger PDT), written
 * from its callers in this project: the process of a debug target, whose memory its blocks read.
 */
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IStreamsProxy;
import org.eclipse.debug.core.model.IProcess;

public class DebuggeeProcess extends PlatformObject implements IProcess {

	private final PDTDebugTarget fTarget;
	private final ILaunch fLaunch;
	private final String fLabel;
	private final Map<String, String> fAttributes = new HashMap<String, String>();
	private boolean fTerminated;

	public DebuggeeProcess(PDTDebugTarget target, ILaunch launch, String label) {
		fTarget = target;
		fLaunch = launch;
		fLabel = label;
	}

	public PDTDebugTarget getDebugTarget() {
		return fTarget;
	}

	/**
	 * Tells the views that the memory changed, so that they read it again (the blocks keep no copy).
	 */
	public void clearMemoryCache() {
		DebugPlugin.getDefault().fireDebugEventSet(new DebugEvent[] { new DebugEvent(fTarget, DebugEvent.CHANGE, DebugEvent.CONTENT) });
	}

	public void terminated() {
		fTerminated = true;
	}

	public String getLabel() {
		return fLabel;
	}

	public ILaunch getLaunch() {
		return fLaunch;
	}

	public IStreamsProxy getStreamsProxy() {
		return null;
	}

	public void setAttribute(String key, String value) {
		fAttributes.put(key, value);
	}

	public String getAttribute(String key) {
		return fAttributes.get(key);
	}

	public int getExitValue() {
		return 0;
	}

	public boolean canTerminate() {
		return !fTerminated;
	}

	public boolean isTerminated() {
		return fTerminated;
	}

	public void terminate() {
		fTarget.terminate();
	}
}
