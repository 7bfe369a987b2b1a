package com.ibm.tpf.team.rtc.integration.actions;

import com.ibm.tpf.core.util.TPFSelectionAnalyzer;
import com.ibm.tpf.team.rtc.integration.rpi.PoliteIgnoreAction;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * An "Add to Ignore List ..." menu action to invoke the 
 * RTC plug-in.  It is for ignoring certain types of resources. 
 */
public class TPFToolkitRTCAddToIgnoreListAction extends TPFToolkitRTCAbstractAction
{
    private static final String S_ACTION_NAME = "Add to Ignore List...";   //$NON-NLS-1$

	/**
	 * Allowed on one or more files, never on none. The delegate is PoliteIgnoreAction.
	 */
	public TPFToolkitRTCAddToIgnoreListAction() 
	{
		super(S_ACTION_NAME, TPFSelectionAnalyzer.SELECTION_TYPE_FILE_ONLY, 
			new PoliteIgnoreAction());
		setAllowOnMultipleSelection(true);
		setAllowOnNoSelection(false);
	}

	/**
	 * No icon, the same as the superclass default.
	 */
	public ImageDescriptor getEnabledImage() 
	{
		return null;
	}
}
