package com.ibm.tpf.system.core;

import com.ibm.tpf.system.remote.debug.info.DebugInfoLocator;
import com.ibm.tpf.system.remote.debug.info.DebugInfoLocatorUtil;

import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.model.IPropertySet;
import org.eclipse.rse.internal.core.model.Host;

/**
 * A connection of the TPF system type. Besides RSE's file subsystem it has the debug and the
 * Predictive Analyzer subsystems (made by their subsystem configurations, registered for this
 * system type), whose filters are the sessions, and it keeps the remote debug
 * information locators its sessions use (saved with the connection). isConnected always returns
 * true, whatever connect or disconnect has set, and the three string getters always return "".
 */
public class TPFSystem extends Host {	
	private static final String DEBUG_INFO_SET = "com.ibm.tpf.system.core.debugInfoLocators"; //$NON-NLS-1$
	private static final String KEY_LOCATORS = "locators"; //$NON-NLS-1$
	private static final String KEY_USE = "useLocators"; //$NON-NLS-1$
	private static final String KEY_MATCH_TIME_STAMP = "matchTimeStamp"; //$NON-NLS-1$

	private boolean connected;

	public TPFSystem(IRSESystemType systemType, String aliasName, String hostName, String description) {
		super(systemType, aliasName, hostName, description);
	}

	private IPropertySet debugInfoSet() {
		IPropertySet set = getPropertySet(DEBUG_INFO_SET);
		if (set == null)
			set = createPropertySet(DEBUG_INFO_SET);
		return set;
	}

	private void setValue(String key, String value, boolean commit) {
		debugInfoSet().addProperty(key, value);
		if (commit)
			commit();
	}

	/** @return the debug information locators of the connection, found by their saved names */
	public Vector<DebugInfoLocator> getDebugInfoLocators() {
		String names = debugInfoSet().getPropertyValue(KEY_LOCATORS);
		return DebugInfoLocatorUtil.getLocatorsFromPersistence(names == null ? "" : names); //$NON-NLS-1$
	}

	/** @param locatorNames the locator names joined by ";" */
	public void setDebugInfoLocators(String locatorNames, boolean commit) {
		setValue(KEY_LOCATORS, locatorNames == null ? "" : locatorNames, commit); //$NON-NLS-1$
	}

	public boolean isUseDebugInfoLocators() {
		return Boolean.parseBoolean(debugInfoSet().getPropertyValue(KEY_USE));
	}

	public void setUseDebugInfoLocators(boolean use, boolean commit) {
		setValue(KEY_USE, String.valueOf(use), commit);
	}

	public boolean isDebugInfoLocatorMatchTimeStamp() {
		return Boolean.parseBoolean(debugInfoSet().getPropertyValue(KEY_MATCH_TIME_STAMP));
	}

	public void setDebugInfoLocatorMatchTimeStamp(boolean match, boolean commit) {
		setValue(KEY_MATCH_TIME_STAMP, String.valueOf(match), commit);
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
