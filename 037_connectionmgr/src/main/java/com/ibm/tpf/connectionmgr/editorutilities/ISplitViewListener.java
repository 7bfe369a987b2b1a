package com.ibm.tpf.connectionmgr.editorutilities;

import com.ibm.lpex.core.LpexView;

/**
 * Receives the secondary LPEX view once a split view is installed.
 */
public interface ISplitViewListener {

	/**
	 * Indicates that the split view has been installed into the view
	 * @param secondaryView
	 */
	public void viewCreated(LpexView secondaryView);
	
}
