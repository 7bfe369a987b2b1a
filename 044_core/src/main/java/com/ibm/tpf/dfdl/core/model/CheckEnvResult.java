/*
 * Holds one environment variable name together with a vector of directory paths, while the shared
 * static names vector lists five variable names.
 */
package com.ibm.tpf.dfdl.core.model;

import java.util.Arrays;
import java.util.Vector;

public class CheckEnvResult {
	private String name;
	private Vector<String> paths;
	public static final Vector<String> names = new Vector<String>(Arrays.asList("TDDT_DFDL_DIRS", 
			"TDDT_XML_DIRS",
			"TDDT_DFDL_TEMPLATE_DIRS",
			"TDDT_DFDL_DIR",
			"TDDT_XML_DIR"));
	
	
	/**
	 * The given vector is stored by reference, so changes the caller makes to it later show up
	 * through getPaths.
	 */
	public CheckEnvResult(String n, Vector<String> ps) {
		name = n;
		paths = ps;
	}
	
	
	
	public void setName(String n) {
		name = n;
	}
	
	public String getName() {
		return name;
	}
	
	public void setPaths(Vector<String> ps) {
		paths = ps;
	}
	
	public Vector<String> getPaths() {
		return paths;
	}
}
