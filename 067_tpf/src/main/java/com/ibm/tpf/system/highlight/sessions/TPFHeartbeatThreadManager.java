/*
 * Keeps one shared set of heartbeat settings and the heartbeat thread built from them. The
 * settings are read from the plugin preference store when the instance is first created.
 * setHeartbeatValues can replace the settings, but a thread copies them only when startHeartbeat
 * constructs it. So new values apply only from the next start.
 */
package com.ibm.tpf.system.highlight.sessions;

import com.ibm.tpf.system.core.TPFPlugin;

public class TPFHeartbeatThreadManager {

	/**
	 * Created lazily on the first getInstance call and then reused for every later call.
	 */
	private static TPFHeartbeatThreadManager instance = null;
	private String 							userToken = ""; 
	private int 							heartbeatFreq = 0;
	private boolean 						allowIPUpdate = false;
	private String 							prefWSName = ""; 
	private HeartbeatThread 				heartbeatThread;

	/**
	 * @nooverride This method is not intended to be re-implemented or extended by clients.
     * @noreference This method is not intended to be referenced by clients.
     * @noinstantiate This class is not intended to be instantiated by clients.
	 */
	private TPFHeartbeatThreadManager() {
		this.userToken = TPFPlugin.getDefault().getPreferenceStore().getString("com.ibm.tpf.system.core.ui.prefs.debug.server.heartbeatUserToken");
		String heartbeatFreqStr = TPFPlugin.getDefault().getPreferenceStore().getString("com.ibm.tpf.system.core.ui.prefs.debug.server.heartbeatFreq");
		try {
			// A missing or non-numeric preference, such as "abc", makes parseInt throw, so the
			// frequency falls back to 10.
			this.heartbeatFreq = Integer.parseInt(heartbeatFreqStr);
		} catch (Exception e) {
			this.heartbeatFreq = 10;
		} 
		this.allowIPUpdate = TPFPlugin.getDefault().getPreferenceStore().getBoolean("com.ibm.tpf.system.core.ui.prefs.debug.server.heartbeatAllowIP");  
		this.prefWSName = TPFPlugin.getDefault().getPreferenceStore().getString("com.ibm.tpf.system.core.ui.prefs.debug.server.heartbeatPrefWSName");  

	}
	/**
	 * Returns the single shared heartbeat manager.
	 * 
	 * @return the manager instance
	 */
	public static TPFHeartbeatThreadManager getInstance() {
    	
		if (instance == null) {
			instance = new TPFHeartbeatThreadManager();
		}
		
		return instance;
	}


	
	public void startHeartbeat() {
		try {			
			try {
				if (heartbeatThread != null) {
					// The previous thread is only flagged to stop, and start does not wait for it
					// to finish. The new thread is then built from the current field values.
					heartbeatThread.setStopThread(true);
					heartbeatThread = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.heartbeatThread = new HeartbeatThread(this.allowIPUpdate, this.prefWSName, this.userToken, this.heartbeatFreq);
			this.heartbeatThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	public void stopHeartbeat() {		 
		try {
			if (this.heartbeatThread!=null) {
				// The reference is kept after stopping, so isHeartbeatActive reports the stop
				// through getStopStatus rather than through null.
				this.heartbeatThread.setStopThread(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setHeartbeatValues(String userToken, String heartbeatFreqStr, boolean allowIPUpdate, String prefWSName) {
		this.userToken = userToken;
		// A null frequency string leaves the previous frequency unchanged, while an unparseable
		// one resets it to 10. The other three fields are assigned even when they are null.
		if (heartbeatFreqStr != null) {
			try {
				this.heartbeatFreq = Integer.parseInt(heartbeatFreqStr);
			} catch (Exception e) {
				this.heartbeatFreq = 10;
			} 
		}
		this.allowIPUpdate = allowIPUpdate;
		this.prefWSName = prefWSName;
		
	}

	public boolean isHeartbeatActive() {
		boolean active = true;
		if (this.heartbeatThread==null) {
			active=false;
		} else {
			// The heartbeat counts as active only when a thread exists and its stop status is not
			// set.
			if (this.heartbeatThread.getStopStatus()) {
				active=false;
			}
		}
		return active;
	}
}
