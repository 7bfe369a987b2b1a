/*
 * Connects the show-history delegate to the shared adapter for exactly one selected file, because
 * multiple selection is turned off. Enablement requires that file to be shared and to have a
 * remote counterpart.
 */
package com.ibm.tpf.team.rtc.integration.actions;

import com.ibm.team.internal.filesystem.ui.views.history.actions.ShowHistoryAction;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;
import com.ibm.tpf.team.rtc.integration.core.TPFToolkitRTCIntegrationPlugin;

import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * A "Show History" menu action to invoke the RTC plug-in.
 */
public class TPFToolkitRTCShowHistoryAction extends TPFToolkitRTCAbstractAction
{
    private static final String S_ACTION_NAME = "Show History";   //$NON-NLS-1$

	public TPFToolkitRTCShowHistoryAction() 
	{
		super(S_ACTION_NAME, TPFSelectionAnalyzer.SELECTION_TYPE_FILE_ONLY, new ShowHistoryAction());
		setAllowOnMultipleSelection(false);
		setAllowOnNoSelection(false);
	}

	public ImageDescriptor getEnabledImage() 
	{
		// The icon is a gif read by path from this plug-in's own bundle.
		URL url = TPFToolkitRTCIntegrationPlugin.getDefault().getBundle().getEntry
			("/icons/elcl16/history_view.gif"); //$NON-NLS-1$
		
		return ImageDescriptor.createFromURL(url);
	}
}
