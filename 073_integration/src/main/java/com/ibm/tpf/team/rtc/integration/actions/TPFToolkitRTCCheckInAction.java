/*
 * Connects the commit delegate to the shared adapter as a file-only item labelled Check-in. It
 * accepts several selected files, each of which must pass the superclass's shared-and-remote
 * check.
 */
package com.ibm.tpf.team.rtc.integration.actions;

import com.ibm.team.filesystem.ui.actions.teamplace.CommitAction;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;
import com.ibm.tpf.team.rtc.integration.core.TPFToolkitRTCIntegrationPlugin;

import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * A "Check-in ..." menu action to invoke the RTC plug-in.
 */
public class TPFToolkitRTCCheckInAction extends TPFToolkitRTCAbstractAction
{
    private static final String S_ACTION_NAME = "Check-in";   //$NON-NLS-1$

	public TPFToolkitRTCCheckInAction() 
	{
		super(S_ACTION_NAME, TPFSelectionAnalyzer.SELECTION_TYPE_FILE_ONLY, new CommitAction());
		setAllowOnMultipleSelection(true);
		setAllowOnNoSelection(false);
	}

	public ImageDescriptor getEnabledImage() 
	{
		// The icon path is resolved against this plug-in's bundle, so the gif must be packaged at
		// exactly that path.
		URL url = TPFToolkitRTCIntegrationPlugin.getDefault().getBundle().getEntry
			("/icons/elcl16/checkin_chnge.gif");  //$NON-NLS-1$
		
		return ImageDescriptor.createFromURL(url);
	}

}
