/*
 * Pairs an optional project load file with an optional dependency load file, and either one may
 * stay null. The constructors accept one, both or neither, and the setters replace them later.
 * ProjectLoadFile and DependencyLoadFile both extend this class, so each of them also carries its
 * own pair of references.
 */
package com.ibm.tpf.dfdl.core.model;

public class LoadFileObject {
	public enum LoadFile {PROJECT, DEPENDENCY};
	private ProjectLoadFile projectLF = null;
	private DependencyLoadFile dependencyLF = null;

	
	public LoadFileObject() {
	}

	public LoadFileObject(ProjectLoadFile lf) {
		this.projectLF =  lf;
	}

	public LoadFileObject(DependencyLoadFile lf) {
		this.dependencyLF = lf;
	}

	public LoadFileObject(ProjectLoadFile plf, DependencyLoadFile dlf) {
		this.projectLF =  plf;
		this.dependencyLF = dlf;
	}
	
	public ProjectLoadFile getProjectLoadFile() {
		return projectLF;
	}

	public void setProjectLoadFile(ProjectLoadFile plf) {
		this.projectLF =  plf;
	}
	
	public DependencyLoadFile getDependencyLoadFile() {
		return dependencyLF;
	}
	
	public void setDependencyLoadFile(DependencyLoadFile dlf) {
		this.dependencyLF =dlf;
	}	
}
