package com.ibm.tpf.team.rtc.integration.actions;

import com.ibm.team.filesystem.ide.ui.internal.actions.file.ShareFilesAction;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * A "Share ..." menu action to invoke the RTC plug-in.
 */
public class TPFToolkitRTCShareAction extends TPFToolkitRTCAbstractAction
{
    private static final String S_ACTION_NAME = "Share...";

	/**
	 * Allowed on one or more files, never on none. The delegate is ShareFilesAction.
	 */
	public TPFToolkitRTCShareAction() 
	{
		super(S_ACTION_NAME, TPFSelectionAnalyzer.SELECTION_TYPE_FILE_ONLY, new ShareFilesAction());
		setAllowOnMultipleSelection(true);
		setAllowOnNoSelection(false);
	}


	/**
	 * An empty selection, or one with no TPFFile, leaves this action disabled, because the
	 * superclass check passes for those.
	 */
	protected boolean canEnableForSelection() 
	{
        // enabled exactly when the shared-file check of the superclass fails
        //
		return !super.canEnableForSelection();
	}

	public ImageDescriptor getEnabledImage() 
	{
		return null;
	}
}
