/*
 * Connects the change-file-properties delegate to the shared adapter as a file-only item. It
 * accepts one or more selected files and has no icon. Enablement and running are inherited
 * unchanged from the superclass.
 */
package com.ibm.tpf.team.rtc.integration.actions;

import com.ibm.team.filesystem.ui.changefileproperties.actions.ChangeFilePropertiesAction;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * A "Change File Properties..." menu action to invoke the RTC plug-in.
 */
public class TPFToolkitRTCChangeFilePropertiesAction extends TPFToolkitRTCAbstractAction
{
    private static final String S_ACTION_NAME = "Change File Properties...";   //$NON-NLS-1$
    
	public TPFToolkitRTCChangeFilePropertiesAction()
	{
		super(S_ACTION_NAME, TPFSelectionAnalyzer.SELECTION_TYPE_FILE_ONLY, 
			new ChangeFilePropertiesAction());
		setAllowOnMultipleSelection(true);
		setAllowOnNoSelection(false);
	}


	public ImageDescriptor getEnabledImage() 
	{
        return null;
    }
}
