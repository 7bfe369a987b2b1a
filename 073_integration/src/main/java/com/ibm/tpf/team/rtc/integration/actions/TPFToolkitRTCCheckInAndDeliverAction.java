/*
 * Connects the commit-and-deliver delegate to the shared adapter, so the selected files go through
 * that combined workflow. The item is file-only, accepts multiple files and needs at least one.
 */
package com.ibm.tpf.team.rtc.integration.actions;

import com.ibm.team.filesystem.internal.rcp.ui.workitems.workflows.CommitAndDeliverAction;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;
import com.ibm.tpf.team.rtc.integration.core.TPFToolkitRTCIntegrationPlugin;

import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * A "Check-in and Deliver ..." menu action to invoke
 * the RTC plug-in.
 */
public class TPFToolkitRTCCheckInAndDeliverAction extends TPFToolkitRTCAbstractAction
{
    private static final String S_ACTION_NAME = "Check-in and Deliver...";   //$NON-NLS-1$

	public TPFToolkitRTCCheckInAndDeliverAction() 
	{
		super(S_ACTION_NAME, TPFSelectionAnalyzer.SELECTION_TYPE_FILE_ONLY, 
			new CommitAndDeliverAction());
		setAllowOnMultipleSelection(true);
		setAllowOnNoSelection(false);
	}

	public ImageDescriptor getEnabledImage() 
	{
		// Loads the icon by path from this plug-in's bundle. The gif must be packaged at exactly
		// that location.
		URL url = TPFToolkitRTCIntegrationPlugin.getDefault().getBundle().getEntry
			("/icons/elcl16/delver_chnge.gif"); //$NON-NLS-1$
		return ImageDescriptor.createFromURL(url);
	}

}
