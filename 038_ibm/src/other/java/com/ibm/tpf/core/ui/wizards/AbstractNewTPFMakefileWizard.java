package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.TPFProjectFilter;

/**
 * Base class for the New TPF Makefile Wizard.
 * 
 */
public abstract class AbstractNewTPFMakefileWizard extends NewTPFFileWizard
{

	/**
	 * Obtains the TPF filter selected by the user.
	 * 
	 * @return	The TPF filter selected by the user.
	 */
	public abstract TPFProjectFilter getSelectedFilter();

	/**
	 * Obtains the first chosen location as a <code>ConnectionPath</code> object.
	 * 
	 * @return	The first chosen location as a <code>ConnectionPath</code> object.
	 */
	public ConnectionPath getFirstChosenLocation()
	{
		return super.getFirstChosenLocation();
	}
}
