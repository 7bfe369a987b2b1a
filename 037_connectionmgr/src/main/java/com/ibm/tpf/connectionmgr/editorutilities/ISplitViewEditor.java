package com.ibm.tpf.connectionmgr.editorutilities;

/**
 * An interface to abstract out splitview editors
 *
 ************************************************************************
 */
public interface ISplitViewEditor {
	/**
	 * Add a listener that will be notified when the state of the split view changes
	 * @param listener
	 */
	public abstract void addSplitViewListener(ISplitViewListener listener); 
}
