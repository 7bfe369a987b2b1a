package com.ibm.tpf.lpex.editor.preferences;

import com.ibm.cdz.remote.core.preferences.RemoteCodeFormatterPreferencePage;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;

import org.eclipse.ui.PlatformUI;

/**
 * Custom preference page for the TPF CPP Code Formatter Prefs.
 */
public class CPPCodeFormatterPreferencePage extends
   RemoteCodeFormatterPreferencePage
{
	/**
	 * Overrides the inherited hook to attach the TPF C/C++ formatter help context to this page's
	 * control.
	 */
	protected void setHelp()
	{
		// set context-help specific to the TPF CPP code formatter preference page
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(),
				   				TPFLpexEditorResources.getHelpResourceString("cppFormattingPref"));  		 //$NON-NLS-1$
	}
}
