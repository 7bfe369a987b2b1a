package com.ibm.tpf.core.ui.composites;

/**
 * A listener which is used to alert an interested class when the home
 * directory for a TPF remote has changed.
 */
public interface IRemoteHomeDirChangeListener {

	/**
	 * Takes no arguments, so implementations must read the new home directory themselves.
	 */
	public void remoteHomeDirChanged();
}
