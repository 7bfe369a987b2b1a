package com.ibm.tpf.lpex.editor.preferences;

import com.ibm.cdz.remote.core.preferences.RemoteCEditorHoverPreferencePage;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;

import org.eclipse.ui.PlatformUI;

/**
 * Custom preference page for the TPF CPP editor hovers.
 */
public class CPPEditorHoverPreferencePage extends
   RemoteCEditorHoverPreferencePage
{
	/**
	 * Performs custom work needed to add help to the preference page.
	 */
	protected void setHelp()
	{
		// set context-help specific to the TPF hover pref page
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), TPFLpexEditorResources.getHelpResourceString("cpphovers")); //$NON-NLS-1$
	}
}
