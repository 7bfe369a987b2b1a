package com.ibm.tpf.team.rtc.integration.actions;

import com.ibm.team.filesystem.ide.ui.internal.actions.file.LiveAnnotate;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * An "Annotate" menu action to invoke the RTC plug-in from the team 
 * vendor menu.
 */
public class TPFToolkitRTCAnnotateAction extends TPFToolkitRTCAbstractAction
{
    private static final String S_ACTION_NAME = "Annotate";   //$NON-NLS-1$

	/**
	 * Only a single selected file is allowed, never none. The delegate is LiveAnnotate.
	 */
	public TPFToolkitRTCAnnotateAction() 
	{
		super(S_ACTION_NAME, TPFSelectionAnalyzer.SELECTION_TYPE_FILE_ONLY, new LiveAnnotate());
		setAllowOnMultipleSelection(false);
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
