package com.ibm.tpf.dfdl.core;

import com.ibm.tpf.core.ExtensionPointManager;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;

/**
 * Main wrapper class for TDDT Project Nature.  It delegates to the actual plugin's IProjectNature implementation.
 */
public class TDDTProjectNature implements IProjectNature {
    
	/** The implementation instance of this nature */
	private IProjectNature inst = null;
	/** The nature ID */
	public static final String NATURE_ID = "com.ibm.tpf.dfdl.core.TDDTProjectNature";
	
	/**
	 * Constructor, which gets the implementation instance
	 */
	public TDDTProjectNature() {
		// The implementation may be null. Every method below then does nothing, and getProject
		// returns null.
		inst = ExtensionPointManager.getInstance().getTDDTProjectNatureImplClass();
	}
	
	/**
	 * Gets the implementation instance for this nature.
	 */
	public IProjectNature getImplInstance() {
		return inst;
	}
	
	/**
	 * Configuration and project changes are passed on only when an implementation was found at
	 * construction.
	 */
	public void configure() throws CoreException {
		if (inst != null) {
			inst.configure();
		}
	}
	
	public void deconfigure() throws CoreException {
		if (inst != null) {
			inst.deconfigure();
		}
	}
	
	public IProject getProject() {
		return inst != null ? inst.getProject() : null;
	}
	
	public void setProject(IProject project) {
		if (inst != null) {
			inst.setProject(project);
		}
	}	
}
