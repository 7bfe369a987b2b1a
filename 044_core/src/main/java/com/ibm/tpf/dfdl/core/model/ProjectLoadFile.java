/*
 * Describes a project load file by a name and a directory path, and setProjLFPath stores the path
 * with a trailing slash so that name and path can be joined directly.
 */
package com.ibm.tpf.dfdl.core.model;

public class ProjectLoadFile extends LoadFileObject {
	private String projLFName;
	private String projLFPath;

	public ProjectLoadFile() {
		super();
		projLFName = "";
		projLFPath = "";
	}
	
	public String getProjLFName() {
		return projLFName;
	}
	
	public void setProjLFName(String projLFName) {
		this.projLFName = projLFName;
	}
	
	public String getProjLFPath() {
		return projLFPath;
	}
	
	/**
	 * Appends a slash only when one is missing, so "/a/b" becomes "/a/b/" while "/a/b/" is kept as
	 * it is. A null path throws NullPointerException.
	 */
	public void setProjLFPath(String path) {
		if (!path.endsWith("/")) {
			path = path + "/";
		}
		projLFPath = path;
	}
	
	/**
	 * Concatenates the stored path and name, so path "/a/" and name "x.lf" give "/a/x.lf".
	 */
	public String getFullPath() {
		String p = getPathNoName();
		if (!p.endsWith("/")) {
			p= p+ "/";
		}
		return getPathNoName() + getProjLFName();
	}
	
	public String getPathNoName() {
		return getProjLFPath();
	}
	
}
