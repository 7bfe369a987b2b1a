package com.ibm.tpf.team.rtc.integration.actions;

import com.ibm.team.filesystem.ide.ui.internal.actions.team.UnlockAction;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;
import com.ibm.tpf.team.rtc.integration.core.TPFToolkitRTCIntegrationPlugin;

import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * A class that handles unlocking of files and folders in the resource tree to be used in the TPF
 * Remote System Explorer.
 */
public class TPFToolkitRTCUnlockAction extends TPFToolkitRTCAbstractAction
{
	private static final String S_ACTION_NAME = "Unlock..."; // Provide a default name if NLS
																// string is missing

	/**
	 * Creates an instance of <code>UnlockAction</code> in an <code>Action</code> <br>
	 *
	 */
	public TPFToolkitRTCUnlockAction()
	{
		// Wraps a new UnlockAction, which does the actual unlocking; this class only supplies the
		// label, icon and selection rules.
		super(S_ACTION_NAME, TPFSelectionAnalyzer.SELECTION_TYPE_FILE_ONLY, new UnlockAction());
		// Enabled for several selected files or folders at once, but never when nothing is
		// selected.
		setAllowOnMultipleSelection(true);
		setAllowOnNoSelection(false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ImageDescriptor getEnabledImage()
	{
		// The icon is resolved inside this plug-in's own bundle, relative to the bundle root.
		URL url = TPFToolkitRTCIntegrationPlugin.getDefault().getBundle()
				.getEntry("/icons/elcl16/unlock.gif");
		return ImageDescriptor.createFromURL(url);
	}

}
