package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.TPFContainer;

/**
 * Abstracts away the ways composite which want to have elements of a container
 * can interact with the underlying container.
 */
public interface IBuildTargetContainer {

	/**
	 * InputComposite hands its container, a TPF project or TPF preference page, to AddInputDialog
	 * unchanged.
	 */
	public boolean isPreferenceOrProjectComposite();
	
	/**
	 * Requests that this container load the project file specified at the
	 * remote location.
	 */
	public void loadProjectFile(ConnectionPath location);
	
	/**
	 * Returns the build target path of this container.
	 */
	public ConnectionPath getBuildTargetPath();
	
	/**
	 * Returns the TPFContainer from which project information for this
	 * container can be located.
	 */
	public TPFContainer getTPFContainer();
}
