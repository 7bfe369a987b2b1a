/*
 * Wizard page that collects one existing remote directory as the root location for enterprise
 * update configuration data. createControl builds a text field and a Browse button and hands both
 * to a BrowseAreaManager along with a validator. The manager reports back through
 * handleLocationChange and handleMessageChange, which turn any current error into the page's error
 * message and completion state. getSpecifiedRootConfigLocation reads the chosen path from the same
 * manager, so it returns null until createControl has run.
 */
package com.ibm.tpf.administrator.updatesite;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page which requests the root remote location.
 */

public class TPFToolkitRootConfigurationLocationPage extends WizardPage implements ILocationChangeHandler, IMessageChangeHandler 
{
	// remote config path widgets
	private Text remoteConfigPathText;
	private Button browseButton;
	
	// controller for the browse dialog
	private BrowseAreaManager bam;
	
	/**
	 * Creates a new instance of <code>TPFToolkitRootConfigurationLocationPage</code>
	 */
	public TPFToolkitRootConfigurationLocationPage(String pageName) 
	{
		super(pageName);
		setTitle("TPF Toolkit Configuration Project"); //$NON-NLS-1$
		setMessage("Specify a root configuration location directory."); //$NON-NLS-1$
	}

	/*
	 *  (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) 
	{
		Composite main = CommonControls.createComposite(parent);
		setControl(main);
		
		// Three columns: the description label and a blank spacer each span all three, then the
		// prompt label, the text field and the Browse button take one column each.
		Group rootLocGroup = CommonControls.createGroup(main, 
										   "Root Configuration Location", //$NON-NLS-1$
										   3); 
		CommonControls.createLabel(rootLocGroup, "Specify the root directory on the remote system where configuration data for enterprise updates will be stored.", //$NON-NLS-1$
									3, true);
		CommonControls.createLabel(rootLocGroup, "",3); //$NON-NLS-1$
		CommonControls.createLabel(rootLocGroup, "Remote location: ",1); //$NON-NLS-1$
		remoteConfigPathText = CommonControls.createTextField(rootLocGroup, 1);
		// Only the text field grabs extra width and height, so it absorbs resizing while the label
		// and button keep their size.
		GridData td = new GridData(SWT.FILL, SWT.FILL, true, true);		
		remoteConfigPathText.setLayoutData(td);
		remoteConfigPathText.setEnabled(true);
		browseButton = CommonControls.createButton(rootLocGroup, "Browse..."); //$NON-NLS-1$
		hookBrowseButton();
	}
	
	/**
	 * Controls the browse dialog for the remote config path.
	 */
	private void hookBrowseButton() 
	{
		// Validator rules: the path must already exist, must be remote and must be a single
		// selection, and an empty field is allowed.
		BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY);
		validator.setRemoteObjectOnly(true);
		validator.setAllowMultipleSelection(false);
		validator.setAllowNoInput(true);
		
		// The page is passed here as the message handler and below as the location handler, so
		// every browse or validation result reaches handleMessageChange.
		bam = new BrowseAreaManager(remoteConfigPathText, browseButton, validator, this);
		bam.setLocationChangeHandler(this);
	}

	/**
	 * Called whenever the remote selection dialog returns a value
	 */
	public void handleLocationChange(BrowseAreaChangeEvent eventDetails) 
	{
		handleMessageChange(eventDetails);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler#handleMessageChange(com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent)
	 */
	public void handleMessageChange(BrowseAreaChangeEvent eventDetails) 
	{
		// Events that arrive before hookBrowseButton has created the manager, or that carry no
		// details, are ignored.
		if (bam == null || eventDetails == null) return;
		SystemMessagePackage smp = eventDetails.current_error_message;
		if (smp != null) 
		{
			setErrorMessage(smp.getRelavantTextForDisplay());
			setPageComplete(false);
		}
		else 
		{
			// Clearing the error and restoring the prompt removes any message left by an earlier
			// invalid entry.
			setErrorMessage(null);
			setMessage("Specify a root configuration location directory."); //$NON-NLS-1$
			setPageComplete(true);
	   }
	}
	
	
	/*
	 *  (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#isPageComplete()
	 */
	public boolean isPageComplete() 
	{
		// Completion is recomputed from the manager's current error on each call, not taken from
		// the flag that setPageComplete sets.
		if (bam.getCurrentError() == null) return true;
		
		return false;
	}
	
	
	/**
	 * Retrieves the specified root configuration location
	 * @return ConnectionPath which the user has selected.
	 */
	public ConnectionPath getSpecifiedRootConfigLocation()
	{
		// Stays null if the page's control has not been created yet.
		ConnectionPath result = null;
		
		if (bam != null)
		{
			result = bam.getSelectedConnectionPath();
		}
		
		return result;
	}
}
