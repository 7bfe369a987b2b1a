package com.ibm.tpf.administrator.updatesite;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

public class UploadTPFToolkitConfigurationsDialog extends TitleAreaDialog 
                                                  implements SelectionListener, ICheckStateListener,
                                                  ILocationChangeHandler, IMessageChangeHandler {
	/***************************************************************************
	 * Members.
	 **************************************************************************/	
	private Combo remoteConfigPathCombo;
	private Button browseButton;	
	private Image dialogImage = ImageDescriptor.createFromURL(TPFAdminUpdateSitePlugin.getDefault().
			getBundle().getEntry("icons/wizban/upload_config_wizban.png")).createImage(); //$NON-NLS-1$
	private BrowseAreaManager bam;
	private TPFToolkitUpdatesConfigurationFile configFile;
	private IProject configProject;
	private ProgressMonitorPart monitor;
	private GridData monitorGD;	
	/**
	 * Recent remote locations, most recent first and at most five, stored in the preference
	 * "browse.history" as one comma-separated string.
	 */
	private Vector<String> browseHistory;
	
    /***************************************************************************
     * Constructor to persist passed in objects to local members.
     * 
     * @param p_shell is the shell to represent this in the display.
     * @param p_configFile is the TPF Toolkit updates configuration file to upload.
     * @param p_project is the project holding the configurations.
     **************************************************************************/	
    public UploadTPFToolkitConfigurationsDialog(Shell p_shell,TPFToolkitUpdatesConfigurationFile p_configFile,IProject p_project) {
        super(p_shell);
        configFile = p_configFile;
        configProject = p_project;
    }
    
	/***************************************************************************
	 * Create the dialog's visual area.
	 * 
	 * @param Composite where the dialog's visual area should be
	 *   constructed in.
	 **************************************************************************/
	protected Control createDialogArea(Composite parent) {
	    setTitle(Messages.UploadTPFToolkitConfigurationsDialog_uploadConfigs); 
	    getShell().setText(Messages.UploadTPFToolkitConfigurationsDialog_uploadConfigs);
		setMessage(Messages.UploadTPFToolkitConfigurationsDialog_selectRemoteLocation);
		setTitleImage(dialogImage);
		Composite main = CommonControls.createComposite(parent);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		main.setLayoutData(gd);
		
		Group rootLocGroup = CommonControls.createGroup(main,Messages.UploadTPFToolkitConfigurationsDialog_configLocation,3);
		CommonControls.createLabel(rootLocGroup,Messages.UploadTPFToolkitConfigurationsDialog_specifyDirectory,3,true);
		// This blank label spans all three columns and acts as a spacer.
		CommonControls.createLabel(rootLocGroup,"",3); //$NON-NLS-1$
		CommonControls.createLabel(rootLocGroup,Messages.UploadTPFToolkitConfigurationsDialog_remoteLoc,1);
		remoteConfigPathCombo = CommonControls.createCombo(rootLocGroup,false,1);
		GridData td = new GridData(SWT.FILL, SWT.FILL, true, true);
		remoteConfigPathCombo.setLayoutData(td);
		remoteConfigPathCombo.setEnabled(true);		
		browseButton = CommonControls.createButton(rootLocGroup,Messages.UploadTPFToolkitConfigurationsDialog_browse);
		
		browseHistory = new Vector<String>();
        IPreferenceStore prefStore = TPFAdminUpdateSitePlugin.getDefault().getPreferenceStore();
        // Each comma-separated part is added to both the history and the combo, in stored order.
        String history = prefStore.getString("browse.history"); //$NON-NLS-1$
        if (history != null) {        	
	        String[] parts = history.split(","); //$NON-NLS-1$
	        for (int i=0; i<parts.length; i++) {
	        	if (parts[i] != null) {
	        		browseHistory.add(parts[i]);
	        		remoteConfigPathCombo.add(parts[i]);
	        	}
	        }        	
        }
        // This must follow creation of the combo and browse button, since the manager is built
        // around both.
        hookBrowseButton();
		
        monitor = new ProgressMonitorPart(main, null, 15);
        monitorGD = new GridData(GridData.FILL_HORIZONTAL);
        monitorGD.heightHint = 50;
        monitor.setLayoutData(monitorGD);

		Dialog.applyDialogFont(main);
		return main;
	}
	
	/***************************************************************************
	 * Hooks the browse button.  <p> 
	 * 
	 * Note:  user should call this when UI is ready to take input (parent/child and 
	 *   browse buttons).
	 **************************************************************************/
  	private void hookBrowseButton() {
  		BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY);
		validator.setRemoteObjectOnly(true);
		validator.setAllowMultipleSelection(false);
		validator.setAllowNoInput(true);
		// Until this assignment runs, bam is null and message changes are ignored.
		bam = new BrowseAreaManager(remoteConfigPathCombo,browseButton,validator,this);
		bam.setLocationChangeHandler(this);
  	}
  	
	/***************************************************************************
	 * Handle when a location has changed in the parent/child area.
	 * 
	 * @param eventDetails is the event that occurred.
	 **************************************************************************/		
	public void handleLocationChange(BrowseAreaChangeEvent eventDetails) {
		// Location changes take the same path as message changes, so both update the error text,
		// the history and the OK button.
		handleMessageChange(eventDetails);
	}  // end of handleLocationChange() method
	
	/***************************************************************************
	 * Handle when a message has changed to update the status of the Ok button.
	 * 
	 * @param eventDetails is the event that occurred.
	 **************************************************************************/		
	public void handleMessageChange(BrowseAreaChangeEvent eventDetails) {
    	if ((bam != null) && (eventDetails != null)) {
			Button okButton = getButton(Dialog.OK);
			SystemMessagePackage smp = eventDetails.current_error_message;
			if (smp != null) {
				setErrorMessage(smp.getRelavantTextForDisplay());
			} else {
				setErrorMessage(null);
				setMessage(""); //$NON-NLS-1$
				// The history is rebuilt only when no error is reported and a path with a UNC name
				// is selected. The selected path goes first, then up to four other non-blank combo
				// entries in combo order, skipping any that match it after trimming. For example,
				// selecting B with items A, B and C gives B, A, C.
				if ((bam != null) && (bam.getSelectedConnectionPath() != null) && (bam.getSelectedConnectionPath().getUNCName() != null)) {
					String curPath = (bam.getSelectedConnectionPath().getUNCName().trim());
					String items[] = remoteConfigPathCombo.getItems();
					if (items != null) {
						browseHistory.clear();
						browseHistory.add(curPath);
						for (int i=0; i<items.length; i++) {
							if ((items[i] != null) && (items[i].trim().length()>0) && (!(items[i].trim().equals(curPath)))) {
								browseHistory.add(items[i].trim()); 
								// The check follows the add, so the list never holds more than
								// five entries.
								if (browseHistory.size()>=5) {
									break;
								}
							}
						}
					}
				}				
			}
			if (okButton != null) {
				// Upload is enabled exactly when the browse area reports no error.
				okButton.setEnabled(smp == null);
			}
    	}
	}
	
	/***************************************************************************
	 * Create the buttons for when the dialog's visual area is
	 * ready to be displayed.
	 * 
	 * @param Composite where the dialog's button bar should
	 *   be constructed in.
	 **************************************************************************/
	protected Control createButtonBar(Composite parent) {
		Control c = super.createButtonBar(parent);
		Button okButton = getButton(OK);
		if (okButton != null) {
			okButton.setText(Messages.UploadTPFToolkitConfigurationsDialog_upload);
			// Upload stays disabled until the browse area first reports a location without an
			// error.
			okButton.setEnabled(false);
			okButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		}		
		return c;
	} // end of createButtonBar() method
	
	/***************************************************************************
	 * Called when the check box selection state has changed.
	 * 
	 * @param event is the CheckStateChangedEvent event that happened.
	 **************************************************************************/
	public void checkStateChanged(CheckStateChangedEvent event) {
	}  // end of checkStateChanged() method
	
	/***************************************************************************
	 * Required to be implemented for SelectionListener, the interface.
	 * 
	 * @param e is the event that occurred.
	 **************************************************************************/	
	public void widgetDefaultSelected(SelectionEvent e) {
	}  // end of widgetDefaultSelected() method    
	
    /***************************************************************************
     * This method is called when a button is selected.
     * 
     * @param The parameter named event is a SelectionEvent which has details of
     * what occurred during the selection.
     **************************************************************************/
    public void widgetSelected(SelectionEvent event) {    	   	    	   	
    }	 // end of widgetSelected(SelectionEvent) method
	
	/***************************************************************************
	 * This is the Ok button handler.  It is invoked when the dlg.button(okId) is
	 * pressed.
	 **************************************************************************/	
	protected void okPressed() { 		
		try {
			// OK and Cancel are disabled first because the upload below runs on the calling thread
			// and the dialog stays open until it returns.
			Button okButton = getButton(Dialog.OK);
			if (okButton != null) {
				okButton.setEnabled(false);
			}
			Button cancelButton = getButton(Dialog.CANCEL);
			if (cancelButton != null) {
				cancelButton.setEnabled(false);
			}
			
			// Only the first five entries are joined with commas. A path that itself contains a
			// comma will be split into separate entries when the history is read back.
			int cnt = (Math.min(5, browseHistory.size()));
			StringBuffer buf = new StringBuffer();
			for (int i=0; i<cnt; i++) {
				if ((browseHistory.elementAt(i) != null) && (browseHistory.elementAt(i).length()>0)) {
					if (i > 0) {
						buf.append(","); //$NON-NLS-1$
					}
					buf.append(browseHistory.elementAt(i));
				}
			}
			// An empty buffer leaves the stored history as it was. Saving is needed for the value
			// to outlive the session.
			if (buf.length() > 0) {
		        IPreferenceStore prefStore = TPFAdminUpdateSitePlugin.getDefault().getPreferenceStore();
				prefStore.putValue("browse.history", buf.toString()); //$NON-NLS-1$
				if (prefStore instanceof IPersistentPreferenceStore) {
					((IPersistentPreferenceStore)prefStore).save(); 
				}        		
			}
			
			StorableConnectionPath cp = bam.getSelectedConnectionPath();
			if (cp != null) {
				monitor.setVisible(true);
				// start the job to upload the configurations
				UploadTPFToolkitConfigurationsJob j = new UploadTPFToolkitConfigurationsJob(Messages.UploadTPFToolkitConfigurationsDialog_uploadConfigsJob,cp,configFile,configProject,monitor);				
				// The job is run directly, not scheduled, so this call blocks until the upload
				// finishes.
				j.run(monitor);
				monitor.done();
				monitor.setVisible(false);
 				// Collapses the monitor area once the upload is done.
 				monitorGD.heightHint = 0;
			}			
		} catch (Exception e) {
			TPFAdminUpdateSitePlugin.writeTrace(UploadTPFToolkitConfigurationsDialog.class.getName(), 
				"Error in okPressed() while uploading configuration data: " + e.getMessage(),40); //$NON-NLS-1$
			MessageDialog.openError(getShell(), Messages.UploadTPFToolkitConfigurationsDialog_uploadConfigs, e.getLocalizedMessage());
		}		
		// The banner image is created for each dialog instance, so it is disposed here and in
		// cancelPressed.
		dialogImage.dispose();
		super.okPressed();
	}  // end of okPressed() method
	
	/***************************************************************************
	 * This is the cancel button pressed handler.  It is invoked when the 
	 * dlg.button(cancelId) is pressed.
	 **************************************************************************/	
	protected void cancelPressed() {
		dialogImage.dispose();
		super.cancelPressed();
	}  // end of cancelPressed() method	

	/***************************************************************************
	 * Closes the dialog and disposes the banner image, whichever way the
	 * dialog is closed.
	 **************************************************************************/	
	public boolean close() {
		boolean closed = super.close();
		if (closed) {
			dialogImage.dispose();
		}
		return closed;
	}  // end of close() method
		
}
