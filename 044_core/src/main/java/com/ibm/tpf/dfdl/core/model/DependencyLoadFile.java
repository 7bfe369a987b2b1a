/*
 * Deprecated load-file model that records which of two dependency load files, USR or SEC, is
 * active, along with a path. It defaults to USR and an empty path.
 */
package com.ibm.tpf.dfdl.core.model;

@Deprecated
public class DependencyLoadFile extends LoadFileObject {
	public enum DependencyLF {USR, SEC};
	private DependencyLF activeLF;
	private String depLFPath;

	
	public DependencyLoadFile() {
		activeLF = DependencyLF.USR;
		depLFPath = "";
	}
	
	
	/**
	 * Copies only the active choice and the path. The inherited project and dependency references
	 * stay null because the implicit super() call runs the no-argument constructor.
	 */
	public DependencyLoadFile(DependencyLoadFile lf) {
		this.activeLF = lf.getActiveLF();
		this.depLFPath = lf.getDepLFPath();
	}

	
	
	public DependencyLF getActiveLF() {
		return activeLF;
	}
	public void setActiveLF(DependencyLF activeLF) {
		this.activeLF = activeLF;
	}
	/**
	 * Matching is exact and case-sensitive, so "usr" leaves activeLF unchanged. A null string
	 * throws NullPointerException.
	 */
	public void setActiveLF(String active) {
		if (active.equals(DependencyLF.USR.name())) {
			this.activeLF = DependencyLF.USR;
		} else if(active.equals(DependencyLF.SEC.name())) {
			this.activeLF = DependencyLF.SEC;
		}
	}
	public String getDepLFPath() {
		return depLFPath;
	}
	public void setDepLFPath(String depLFPath) {
		this.depLFPath = depLFPath;
	}
}
