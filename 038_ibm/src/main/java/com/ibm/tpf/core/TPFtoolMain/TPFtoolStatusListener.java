package com.ibm.tpf.core.TPFtoolMain;

import org.eclipse.swt.widgets.Listener;

/**
 * 
 * TPFtool status listener
 *
 */
public interface TPFtoolStatusListener extends Listener
{
	/**
	 * called when the isListening flag changes
	 * 
	 * @param event - event for the change
	 */
    public void TPFtoolStatusChanged(TPFtoolStatusEvent event);
}
