/*
 * Connects the deliver delegate to the shared adapter as a file-only item for one or more selected
 * files. Enablement and running are inherited unchanged from the superclass.
 */
package com.ibm.tpf.team.rtc.integration.actions;

import com.ibm.team.filesystem.ui.actions.teamplace.DeliverAction;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;
import com.ibm.tpf.team.rtc.integration.core.TPFToolkitRTCIntegrationPlugin;

import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * A "Deliver ..." menu action to invoke the RTC plug-in.
 */
public class TPFToolkitRTCDeliverAction extends TPFToolkitRTCAbstractAction
{
    private static final String S_ACTION_NAME = "Deliver...";   //$NON-NLS-1$

	public TPFToolkitRTCDeliverAction() 
	{
		super(S_ACTION_NAME, TPFSelectionAnalyzer.SELECTION_TYPE_FILE_ONLY, 
			new DeliverAction());
		setAllowOnMultipleSelection(true);
		setAllowOnNoSelection(false);
	}

	public ImageDescriptor getEnabledImage() 
	{
		// The icon is read from a gif packaged at this path in the plug-in's own bundle, so the
		// file must exist there.
		URL url = TPFToolkitRTCIntegrationPlugin.getDefault().getBundle().getEntry
			("/icons/elcl16/deliver_action.gif"); //$NON-NLS-1$
		return ImageDescriptor.createFromURL(url);
	}
}
