/*
 * Toolbar action for a configuration form editor. It saves the editor, then opens the upload
 * dialog for the configuration file and project the action was created with. It supplies an icon
 * and a tooltip but an empty label.
 */
package com.ibm.tpf.administrator.updatesite;

import com.ibm.tpf.core.TPFCorePlugin;

import java.net.URL;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * Action which uploads the latest Enterprise configurations to the 
 * update site.
 */

public class UploadLatestConfigurationsAction extends Action 
{
	/**
	 * Passed unchanged to the upload dialog together with configProject; the action itself does
	 * not change either.
	 */
	private TPFToolkitUpdatesConfigurationFile configFile;
	private IProject configProject;
	private FormEditor editor;
	
	/**
	 *  Creates the action
	 */
	public UploadLatestConfigurationsAction(TPFToolkitUpdatesConfigurationFile configFile, IProject configProject, FormEditor editor) 
	{
		super();
		this.configFile = configFile;
		this.configProject = configProject;
		this.editor = editor;
	}
	
	public String getId()
	{
		// Fixed id, the same for every instance of this action.
		return "com.ibm.tpf.administrator.updatesite.upload"; //$NON-NLS-1$
	}
	
	/*
	 *  (non-Javadoc)
	 * @see org.eclipse.jface.action.Action#getImageDescriptor()
	 */
	public ImageDescriptor getImageDescriptor() 
	{
		// entry for icon
		URL path = TPFAdminUpdateSitePlugin.getDefault().getBundle().getEntry("/icons/obj16/upload.gif"); //$NON-NLS-1$
		// The icon is read from the plugin bundle each time the descriptor is requested.
		return ImageDescriptor.createFromURL(path);
	}

	/*
	 *  (non-Javadoc)
	 * @see org.eclipse.jface.action.Action#getText()
	 */
	public String getText() 
	{
		// The empty text leaves the icon and tooltip to identify the action.
		return ""; //$NON-NLS-1$
	}
	
	/*
	 *  (non-Javadoc)
	 * @see org.eclipse.jface.action.Action#getToolTipText()
	 */
	public String getToolTipText() 
	{
		return Messages.UploadLatestConfigurationsAction_uploadTooltip;
	}
	
	/*
	 *  (non-Javadoc)
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run()
	{
		// save editor first!
		editor.doSave(new NullProgressMonitor());
		
		// Opened only after the save, so the dialog works from the saved file contents rather than
		// unsaved edits in the form.
		UploadTPFToolkitConfigurationsDialog dialog = new UploadTPFToolkitConfigurationsDialog(TPFCorePlugin.getActiveWorkbenchShell(),
																							   configFile, configProject);
		dialog.open();
	}
}
