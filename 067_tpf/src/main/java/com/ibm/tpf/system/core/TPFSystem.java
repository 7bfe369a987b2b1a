package com.ibm.tpf.system.core;

import com.ibm.etools.systems.subsystems.SubSystem;
import com.ibm.etools.systems.subsystems.impl.AbstractSystem;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * TPFSystemManager creates one of these per subsystem. isConnected always returns true, whatever
 * connect or disconnect has set, and the three string getters always return "".
 */
public class TPFSystem extends AbstractSystem {	
	private boolean connected;
	public TPFSystem(SubSystem subsystem) {
		super(subsystem);
	}
	public boolean isConnected() {
		return true;
	}
	public void connect(IProgressMonitor monitor) throws Exception {
		connected = true;
	}
	public void disconnect() throws Exception {
		connected = false;
	}
	public String getVersionReleaseModification() {
		return "";
	}
	public String getHomeDirectory() {
		return "";
	}
	public String getTempDirectory() {
		return "";
	}
}
