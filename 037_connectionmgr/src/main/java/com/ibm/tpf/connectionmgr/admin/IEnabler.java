package com.ibm.tpf.connectionmgr.admin;

public interface IEnabler {
	/**
	 * Main enablement method
	 * @param id the unique feature enabler id
	 * @param activate activation state, true = enable, false = disable
	 * @return true if the change could be applied, otherwise false
	 */
	boolean enable(String id, boolean activate );
}
