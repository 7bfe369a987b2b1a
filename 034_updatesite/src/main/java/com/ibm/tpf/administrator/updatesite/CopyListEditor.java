/*
 * Provides a form editor for an update-site configuration file. During init it parses the
 * workspace file's XML into a TPFToolkitUpdatesConfigurationFile. The workbench calls addPages
 * after init, and addPages hands that already filled object to a single EnterpriseUpdatesPage.
 * Saving is delegated to that page, after which the editor refreshes the containing project. Save
 * As is turned off.
 */
package com.ibm.tpf.administrator.updatesite;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.XMLMemento;
import org.eclipse.ui.forms.editor.FormEditor;

@SuppressWarnings("deprecation")
public class CopyListEditor extends FormEditor 
{
	private EnterpriseUpdatesPage entUpdatesPage;
	/**
	 * This object is shared with the page built in addPages, which reads and edits the values that
	 * init loaded into it.
	 */
	TPFToolkitUpdatesConfigurationFile configFile = new TPFToolkitUpdatesConfigurationFile();
	
	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException 
	{
		super.init(site, input);
		// The cast sits outside the try, so an input that is not an IFileEditorInput makes init
		// throw ClassCastException instead of being traced.
		IFile file = ((IFileEditorInput) getEditorInput()).getFile();
		InputStream contents = null;
		try
		{
			// Any read or parse failure is caught below and traced at level 40; missing option
			// elements are skipped. configFile keeps whatever was set
			// before the failure.
			if (file != null && (contents = file.getContents()) != null)
			{
				// A malformed document makes createReadRoot throw, and the catch below handles it
				// like any other read failure.
				XMLMemento xmlConfigFile = XMLMemento.createReadRoot(new InputStreamReader(contents));
				
				// options
				IMemento supportedTK = xmlConfigFile.getChild("SupportedTKVersion");
				if (supportedTK != null)
					configFile.setSupportedTKVersion(supportedTK.getTextData());
				
				IMemento allowUnsupported = xmlConfigFile.getChild("AllowUnsupportedTK");
				if (allowUnsupported != null)
					configFile.setAllowUnsupportedTK(allowUnsupported.getBoolean("enabled"));
				
				IMemento forceUpdateIfAvail = xmlConfigFile.getChild("ForceUpdateIfAvail");
				if (forceUpdateIfAvail != null)
					configFile.setForceUpdateIfAvail(forceUpdateIfAvail.getBoolean("enabled"));

				IMemento forceRestart = xmlConfigFile.getChild("ForceRestartAfterUpdate");
				if (forceRestart != null)
					configFile.setForceRestartAfterUpdate(forceRestart.getBoolean("enabled"));

				IMemento moreDetails = xmlConfigFile.getChild("MoreDetailsURL");
				if (moreDetails != null)
					configFile.setMoreDetailsURL(moreDetails.getTextData());
				
				// update configurations
				IMemento[] updates = xmlConfigFile.getChildren("TPFToolkitUpdate");
				// setUpdateConfig is called once for each TPFToolkitUpdate element, in document
				// order.
				if (updates != null)
				{
					for (int i = 0; i < updates.length; i++)
					{
						IMemento curUpdate = updates[i];
						if (curUpdate != null)
						{
							IMemento enterpriseVersion = curUpdate.getChild("EnterpriseVersion");
							TPFToolkitUpdateConfiguration newConfig = new TPFToolkitUpdateConfiguration();
							// If a TPFToolkitUpdate has no EnterpriseVersion child, getTextData
							// throws NullPointerException here; the catch traces it and the
							// remaining updates are not read.
							newConfig.setEnterpriseVersion(enterpriseVersion.getTextData());
							configFile.setUpdateConfig(newConfig);
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			TPFAdminUpdateSitePlugin.writeTrace(CopyListEditor.class.getName(), 
				"Error initializing admin update site editor: " + e.getMessage(), 40);
		}
		finally
		{
			// The stream is closed on both the success and failure paths; an IOException from
			// close is ignored.
			if (contents != null)
			{
				try
				{
					contents.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}

	@Override
	protected void addPages() 
	{
		// "entUpdates" is the page id that GeneralOptionsPage's hyperlink passes to setActivePage.
		entUpdatesPage = new EnterpriseUpdatesPage(this, "entUpdates", Messages.CopyListEditor_enterpriseConfigurations,
			configFile);
		try 
		{
			// Passing null means no GeneralOptionsPage is attached to the page in this editor.
			entUpdatesPage.setGeneralOptionsPage(null);
			addPage(entUpdatesPage);
		} 
		catch (PartInitException e) 
		{
			TPFAdminUpdateSitePlugin.writeTrace(CopyListEditor.class.getName(), 
				"Error adding admin update site editor pages: " + e.getMessage(), 40);
		}
	}

	@Override
	public void doSave(IProgressMonitor monitor) 
	{
		// The page writes the file; the monitor argument is not passed to it.
		entUpdatesPage.save();
		
		// refresh the project
		IProject containerProject = null;
		IEditorInput input = getEditorInput();
		if (input instanceof IFileEditorInput)
		{
			IFileEditorInput fileInput = (IFileEditorInput)input;
			containerProject = fileInput.getFile().getProject();			
		}
		if (containerProject != null) {
			try
			{	
				// Re-syncs the workspace resource tree with the file system at every depth; a
				// failure only prints a stack trace and is not reported to the user.
				containerProject.refreshLocal(IFolder.DEPTH_INFINITE, new NullProgressMonitor());
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public void doSaveAs() 
	{
	}

	/**
	 * Returning false keeps the workbench from offering Save As, so the empty doSaveAs is not
	 * reached through it.
	 */
	public boolean isSaveAsAllowed() 
	{
		return false;
	}

}
