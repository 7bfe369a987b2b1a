/*
 * Collects environment check results for a device string, keeping one CheckEnvResult for
 * TDDT_DFDL_TEMPLATE_DIRS that starts with an empty path vector.
 */
package com.ibm.tpf.dfdl.core.model;

import java.util.Vector;

public class CheckEnvResultsObject {
	private CheckEnvResult TDDT_DFDL_TEMPLATE_DIRS_res = new CheckEnvResult("TDDT_DFDL_TEMPLATE_DIRS", new Vector<String>());
	private String device = "";

	public static final String TDDT_DFDL_TEMPLATE_DIRSname = "TDDT_DFDL_TEMPLATE_DIRS";
	
	/**
	 * Only an exact match on TDDT_DFDL_TEMPLATE_DIRS replaces the stored paths, and any other name
	 * is ignored. A null resName throws NullPointerException.
	 */
	public void setResult(String resName, Vector<String> resPaths) {
		if (resName.equals(TDDT_DFDL_TEMPLATE_DIRSname)) {
			TDDT_DFDL_TEMPLATE_DIRS_res.setPaths(resPaths);
		}
	}
	
	public void setDevice(String d) {
		device = d;
	}
	
	public CheckEnvResult getTDDT_DFDL_TEMPLATE_DIRS() {
		return TDDT_DFDL_TEMPLATE_DIRS_res;
	}
	
	public String getDevice() {
		return device;
	}
}
