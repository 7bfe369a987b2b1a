/*
 * Runs a modal dialog that either writes chosen auto-comment profiles to a local properties file
 * or reads profiles from such a file and merges them into the current profile list. The
 * constructor fixes the mode, and in export mode it loads the current profiles. createDialogArea
 * builds the file field and the checkbox list, and in import mode adds an overwrite option and a
 * progress bar. createContents then binds a BrowseAreaManager to the file field. Path changes
 * reach handleLocationChange, which in import mode parses the file and fills the list, and widget
 * and path changes call validatePage, which enables or disables OK. okPressed runs performExport
 * or performImport, and each shows a result dialog.
 */
package com.ibm.tpf.autocomment.dialogs;

import com.ibm.tpf.autocomment.AutoCommentMessages;
import com.ibm.tpf.autocomment.AutoCommenter;
import com.ibm.tpf.autocomment.preferences.NewProfileDialog;
import com.ibm.tpf.autocomment.profile.AutoCommentProfile;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SelectAllComposite;
import com.ibm.tpf.util.SystemMessagePackage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.operation.ModalContext;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class AutoCommentProfileExportImportDialog extends TitleAreaDialog implements Listener, SelectionListener, IMessageChangeHandler, ILocationChangeHandler, IRunnableContext
{
	/**
	 * Keys passed to AutoCommentMessages to get the labels of the OK and Cancel buttons in the
	 * message dialogs this class opens.
	 */
	private static final String M_CONFIRM_BUTTON_OK = "S_CONFIRM_BUTTON_OK";
	private static final String M_CONFIRM_BUTTON_CANCEL =  "S_CONFIRM_BUTTON_CANCEL";
	
	private Text filenameText;
	private Button browseButton;
	private CheckboxTableViewer profileList;
	private AutoCommentLabelProvider labelProvider;
	private AutoCommentContentProvider contentProvider;
	private Button overwriteCheckbox;
	private SelectAllComposite selectAllComp;
	private ProgressMonitorPart importProgressBar;
	private String dialogTitle = "";
	private String pageTitle = "";
	private String message = "";
	/**
	 * In export mode holds every current profile, all shown and checked when the list is built; in
	 * import mode stays null until okPressed reuses it for the checked profiles to import.
	 */
	private AutoCommentProfile[] availableProfiles;
	/**
	 * In import mode, the profiles parsed from the chosen file, which are also the list's input;
	 * in export mode, the checked profiles captured by okPressed; getExpProfiles returns it.
	 */
	private Vector<AutoCommentProfile> exp_imp_profiles;
	private String exp_imp_file_name = "";
	/**
	 * Starts true, but okPressed replaces it with the checkbox state in import mode; performImport
	 * reads it to choose between silent replacement and a prompt for each profile.
	 */
	private boolean overwriteExistingProfiles = true;
	/**
	 * Stays null until createContents hooks up the file field, and validatePage treats null as an
	 * invalid page.
	 */
	private BrowseAreaManager browse_field_manager = null;
	private boolean isExport = true;
	
	/**
	 * @param parentShell parent shell.
	 * @param isExport true for export, false for import.
	 */
	public AutoCommentProfileExportImportDialog(Shell parentShell, boolean isExport)
	{
		super(parentShell);
		this.isExport = isExport;
		// Only export reads the existing profiles up front; import fills its list later from the
		// chosen file in handleLocationChange.
		if (isExport)
		{
			dialogTitle = DialogResources.getString("AutoCommentExportImportDialog.export_dialog_title");
			pageTitle = DialogResources.getString("AutoCommentExportImportDialog.export_page_title");
			message = DialogResources.getString("AutoCommentExportImportDialog.export_message");
			availableProfiles = AutoCommenter.getProfileList();
		}
		else
		{
			dialogTitle = DialogResources.getString("AutoCommentExportImportDialog.import_dialog_title");
			pageTitle = DialogResources.getString("AutoCommentExportImportDialog.import_page_title");
			message = DialogResources.getString("AutoCommentExportImportDialog.import_message");
		}
	}
	
	/**
	 * @return the export or import file name.
	 */
	public String getFileName()
	{
		return exp_imp_file_name;
	}
	
	/**
	 * Creates the dialog area.
	 * @param parent Composite.
	 * @return Control.
	 */
	protected Control createDialogArea(Composite parent)
	{
		getShell().setText(dialogTitle);
		setTitle(pageTitle);
		
		// Five-column grid: the label, a text field spanning three columns, and the browse button.
		Composite composite = CommonControls.createComposite(parent, 5);
		
		CommonControls.createLabel(composite, DialogResources.getString("AutoCommentExportImportDialog.file_label"));
		
		filenameText = CommonControls.createTextField(composite, 3);
		browseButton = CommonControls.createPushButton(composite, DialogResources.getString("AutoCommentExportImportDialog.browse"), true);
		
		String groupText = "";
		if (isExport)
		{
			groupText = DialogResources.getString("AutoCommentExportImportDialog.export_list");
		}
		else
		{
			groupText = DialogResources.getString("AutoCommentExportImportDialog.import_list");
		}
		Group group = CommonControls.createGroup(composite, groupText, 5, 5);
		
		profileList = CheckboxTableViewer.newCheckList(group, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		
//		 Fill in the list box height
        GridData data = new GridData(GridData.FILL_BOTH);
        // Sizes the table to show four rows before it scrolls.
        data.heightHint = profileList.getTable().getItemHeight() * 4;
        data.horizontalSpan =  4;
        data.minimumWidth = 400;
        profileList.getTable().setLayoutData(data);
		
		labelProvider = new AutoCommentLabelProvider(true);
		profileList.setLabelProvider(labelProvider);
		contentProvider = new AutoCommentContentProvider();
		profileList.setContentProvider(contentProvider);

		// Checking or unchecking a profile revalidates, because OK needs at least one checked
		// profile.
		profileList.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent event)
			{
				// enable or disable the OK button as appropriate
				getButton(IDialogConstants.OK_ID).setEnabled(validatePage());
			}
		});
		
		Composite buttonComp = CommonControls.createComposite(group);
		// The select all and deselect all buttons act on the table, and their selection events
		// come back to widgetSelected, which revalidates.
		selectAllComp = new SelectAllComposite(profileList.getTable());
		selectAllComp.addSelectionListener(this);
		selectAllComp.createControls(buttonComp, 1, true);

		//initialize
		if (isExport)
		{
			// Export starts with every profile checked, so all are exported unless the user
			// unchecks some.
			profileList.add(availableProfiles);
			for (int i=0; i<availableProfiles.length; i++)
			{
				profileList.setChecked(availableProfiles[i], true);
			}
		}
		else
		{
			// Only import mode creates the checkbox and the progress bar; disableAllControls uses
			// the checkbox and run passes the bar as its monitor, so both stay null in export
			// mode.
			overwriteCheckbox = CommonControls.createCheckbox(group, DialogResources.getString("AutoCommentExportImportDialog.overwrite_existing_profiles"), 5);

			//Add progress bar
			Composite barComp = CommonControls.createComposite(parent, 1);
			importProgressBar = new ProgressMonitorPart(barComp, null);
			GridData barData = new GridData();
			barData.grabExcessHorizontalSpace = true;
			barData.minimumWidth = 512;
			importProgressBar.setLayoutData(barData);
		}

		(profileList.getTable()).addListener(SWT.Selection, this);
		
		return composite;
	}
	
	/**
	 * Makes the dialog usable as an IRunnableContext: the runnable runs through ModalContext with
	 * the import progress bar as its monitor, which is null in export mode.
	 */
	public void run(boolean fork, boolean cancelable, IRunnableWithProgress runnable) throws InvocationTargetException, InterruptedException 
	{
		ModalContext.run(runnable, fork, importProgressBar, this.getShell().getDisplay());
	}
	
	public void handleLocationChange(BrowseAreaChangeEvent event_details) 
	{
		// Only import reacts to a new path by reading the file; both modes revalidate afterwards.
		if (!isExport)
		{
			// A final copy so the anonymous Runnable can capture the event.
			final BrowseAreaChangeEvent final_event = event_details;
			BusyIndicator.showWhile(this.getShell().getDisplay(), new Runnable(){
			    public void run(){
			    	// Clears the previous file's profiles so a failed read leaves no stale
			    	// entries; the cleared vector may still be the list's input.
			    	if (exp_imp_profiles != null)
					{
			    		exp_imp_profiles.clear();
					}
			    	
			    	StorableConnectionPath selectedCP = final_event.affected_manager.getSelectedConnectionPath();
					if (selectedCP != null)
				    {
						// A null or missing file leaves the list untouched.
						File file = ConnectionManager.getReadableLocation(selectedCP);
						
						if ((file != null) && file.exists())
						{
							Properties imp_props = new Properties();
							FileInputStream in = null;
							
							try
							{		
								in = new FileInputStream(file);
								
								//validate it is a profile header file
								String comment_hdr = "Profile Header for Autocomment Function";
								// The header text is 39 characters long, so 39 bytes are read; the
								// file is accepted when at least 29 bytes arrive and they contain
								// the header's first 29 characters. A file from performExport
								// begins with "#" followed by this header, because
								// Properties.store writes comments after "#", so its first 39
								// bytes hold that 29-character prefix.
								int nHeaderLength = comment_hdr.length();
								byte[] firstLine = new byte[nHeaderLength];
								if (in.read(firstLine) >= (nHeaderLength - 10) && 
									new String(firstLine).contains(comment_hdr.substring(0, nHeaderLength - 10)))
								{
									// load continues from where the header read stopped and reads
									// the remaining properties.
									imp_props.load(in);
									in.close();
									exp_imp_profiles = AutoCommenter.getProfilesFromProperties(imp_props);									
									setErrorMessage(null);
								}
								else //invalid profile file
								{
									in.close();
									setErrorMessage(DialogResources.getString("AutoCommentExportImportDialog.not_exported_profile"));
								}
							}
							
							catch (Exception e)
							{
								// Any read or parse failure shows the exception's message, and
								// exp_imp_profiles keeps what it held before: the cleared vector
								// or null.
								setErrorMessage(e.getMessage());
							}
							finally
							{
								if (in != null)
								{
									try
									{
										in.close();
									}
									catch (IOException ioe)
									{
									}
								}
							}
							
							// The list shows the parsed profiles, and a null input empties it.
							profileList.setInput(exp_imp_profiles);
							if (exp_imp_profiles != null && !exp_imp_profiles.isEmpty())
							{
								// Imported profiles start checked, so all are imported unless the
								// user unchecks some.
								profileList.setCheckedElements(exp_imp_profiles.toArray());
							}
							profileList.refresh(true);
							
				        }
					}
					else // field has no contents
					{
						// With no connection path selected, the list is emptied.
						profileList.setInput(null);
						profileList.refresh(true);
					}
			    }
			});
			
		}
		// BusyIndicator.showWhile runs the block synchronously, so this validation sees the list
		// as it was just reloaded.
		validatePage();
	}
	
	/**
	 * Message changes from the browse manager only trigger revalidation.
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details) 
	{
		validatePage();
	}

	/**
	 * Validate the page.
	 * @return true if page is valid.
	 */
	public boolean validatePage()
	{
		boolean isValid = true;

		SystemMessagePackage msgPkg = null;
		
		// Checks run in order: the browse manager's error, then the name length, then file
		// permissions, then at least one checked profile; the first failure decides the result.
		if (browse_field_manager != null)
		{
			msgPkg = browse_field_manager.getCurrentError();
			if (msgPkg != null)
			{
				setErrorMessage(msgPkg.getErrorWithInstructions());
				isValid = false;
			}
			else
			{
				// Caches the raw text, so getFileName returns what the last validation saw until
				// export's okPressed replaces it.
				exp_imp_file_name = filenameText.getText();
				// Names shorter than two characters, including an empty one, are rejected.
				if (exp_imp_file_name == null || exp_imp_file_name.length() < 2)
				{
					setErrorMessage(DialogResources.getString("AutoCommentExportImportDialog.invalid_filename_message"));
					isValid = false;
				}
				else
				{
					File expImpFile = new File(exp_imp_file_name);
					if (isExport)
					{
						// Export allows a missing file, which okPressed creates; only an existing
						// file that canWrite rejects fails.
						if (expImpFile.exists() && !expImpFile.canWrite())
						{
							setErrorMessage(DialogResources.getString("AutoCommentExportImportDialog.cannot_write_message"));
							isValid = false;
						}
					}
					else // import
					{
						// Import needs a readable file, and canRead is false for a missing file.
						if (!expImpFile.canRead())
						{
							setErrorMessage(DialogResources.getString("AutoCommentExportImportDialog.cannot_read_message"));
							isValid = false;
						}
					}
					
					// With no profile checked the page is invalid, but no error is set here, so
					// any earlier error text stays.
					if (isValid && profileList.getCheckedElements().length > 0)
					{
						setErrorMessage(null);
						// Clearing the field means the setMessage call below clears the message
						// area on a valid page.
						message = null;
					}
					else
					{
						isValid = false;
					}
				}				
			}
		}
		else
		{
			isValid = false;
		}
		
		if (isValid)
		{
			setMessage(message);
		}
		// Every path reaches this line, so the OK button always reflects the result.
		getButton(IDialogConstants.OK_ID).setEnabled(isValid);
		
		return isValid;
	}

	/**
	 * A Default Selection event just calls selection.
	 * @param e SelectionEvent.
	 */
	public void widgetDefaultSelected(SelectionEvent e)
	{
		// A default selection is handled the same way as a plain selection.
		widgetSelected(e);
	}

	/**
	 * A Select event revalidates the page.
	 * @param event SelectionEvent.
	 */
	public void widgetSelected(SelectionEvent event)
	{
		validatePage();
	}

	/**
	 * Receives the table's selection events and passes them to handleSelection.
	 */
	public void handleEvent(Event event)
	{
		if (event.type == SWT.Selection)
		{
			handleSelection(event);
		}
	}
	
	protected Control createContents(Composite parent)
	{
		// super builds the dialog area and the button bar first, so filenameText, browseButton and
		// the OK button exist before the manager binds to them.
		Control control = super.createContents(parent);
		
		//perform browse button and text management and hooks 
		hookBrowseButtonToText();
		
		return control;
	}
	
	private void hookBrowseButtonToText() 
	{
		BrowseValidator validator = null;
		// Export accepts an existing or new file and needs write access; import accepts only an
		// existing file and needs read access.
		if (isExport)
		{
			validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
			validator.setPermissionRequriements(BrowseValidator.PERMISSION_WRITE_ACCESS_REQUIRED);
			
		}
		else
		{
			validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
			validator.setPermissionRequriements(BrowseValidator.PERMISSION_READ_ACCESS_REQUIRED);
		}
		
		// In both modes: local, NFS or SMB locations, not only remote objects, input required, and
		// environment variables allowed in the path.
		validator.setRemoteObjectOnly(false);
		validator.setAcceptableConnectionType(BrowseValidator.CONNECTION_TYPE_LOCAL_NFS_SMB);
		validator.setAllowNoInput(false);
		validator.setAllowEnvironementVariables(true);
		
		// The dialog is passed to the manager and registered as its location change handler, which
		// is how handleLocationChange is reached.
		browse_field_manager = new BrowseAreaManager(filenameText, browseButton, validator, this);
		browse_field_manager.setLocationChangeHandler(this);
	}

	private void handleSelection(Event event)
	{
		// Enable or disable the OK button as appropriate
		validatePage();
	}
	
	/**
	 * In import mode, the profiles parsed from the last file; in export mode, those checked when
	 * OK was pressed; null if neither has happened.
	 */
	public Vector<AutoCommentProfile> getExpProfiles()
	{
		return exp_imp_profiles;
	}
	
	protected void okPressed()
	{		
		String errorMsg = null;
		boolean okToContinue = true;
		// The checkbox exists only in import mode; in export mode the field keeps its initial
		// true, but it is read here only when isExport is false.
		if (overwriteCheckbox != null)
		{
			overwriteExistingProfiles = overwriteCheckbox.getSelection();	
		}
		// Declining this confirmation skips everything below and leaves the dialog open.
		if (!isExport && overwriteExistingProfiles)
		{
			String message = DialogResources.getString("AutoCommentExportImportDialog.useOverwriteMessage");
			okToContinue = MessageDialog.openConfirm(getShell(),								
								DialogResources.getString("AutoCommentExportImportDialog.overwrite.dialog.title"),
								message);			
		}
		if (okToContinue)
		{
			if (!isExport) //user is importing profiles
			{
				// Copies the checked profiles into availableProfiles, which now serves as the
				// import batch.
				Vector<AutoCommentProfile> impProfiles = new Vector(Arrays.asList(profileList.getCheckedElements()));			
				availableProfiles = new AutoCommentProfile[impProfiles.size()];
				for (int i = 0; i < impProfiles.size(); i++)
				{
					availableProfiles[i] = impProfiles.elementAt(i); 
				}						
				try
				{
					// Controls are disabled before importing, so nothing, not even Cancel, can be
					// used during the prompts; exceptions are only logged, and errorMsg stays
					// null, so the dialog still closes.
					disableAllControls();
					performImport(availableProfiles, importProgressBar);
				}
				
				catch (Exception e)
				{
					SystemBasePlugin.logError("Error happened in importing" + e.getCause());
				}
				
			}
			
			else //user is exporting profiles
			{			
				// The export path comes from the display name of the browse manager's selected
				// path, replacing the raw text cached by validatePage.
				exp_imp_file_name = browse_field_manager.getSelectedConnectionPath().getDisplayName();
				exp_imp_profiles = new Vector(Arrays.asList(profileList.getCheckedElements()));
				File selectedFile = new File(exp_imp_file_name);
				
				// returnCode stays 0, which equals Dialog.OK, when the file is new, so a new file
				// is exported without a prompt.
				int returnCode = 0;
	            if (!selectedFile.exists())
	            {
	                try
                    {
                        selectedFile.createNewFile();
                    }
                    catch (IOException e)
                    {
                    	errorMsg = DialogResources.getString("AutoCommentExportImportDialog.cannot_create_message") + " " + e.getMessage(); 
                    }
	            }
                else if (!selectedFile.canWrite())
                {
                	errorMsg = DialogResources.getString("AutoCommentExportImportDialog.cannot_write_message"); 
                }
                else
                {
					// For an existing writable file, button 0 (OK) returns 0, which is Dialog.OK,
					// and the export goes ahead; Cancel returns 1, which skips the export, yet the
					// dialog still closes because no error is set.
					MessageDialog confirmDialog =
			               new MessageDialog(getShell(),
			            		             DialogResources.getString("AutoCommentExportImportDialog.export_dialog_title"), 
			                                 null,
			                                 DialogResources.getString("AutoCommentExportImportDialog.file_exist_message") 
			                                 + DialogResources.getString("AutoCommentExportImportDialog.file_overwrite_question"),
			                                 MessageDialog.QUESTION,
			                                 new String[] { AutoCommentMessages.getMessage(M_CONFIRM_BUTTON_OK), 
			                            	                AutoCommentMessages.getMessage(M_CONFIRM_BUTTON_CANCEL)},
			                                 0);
					
					returnCode = confirmDialog.open();
	        	}
                
	            if (errorMsg == null &&
	                exp_imp_profiles != null && !exp_imp_profiles.isEmpty() && returnCode == Dialog.OK)
				{	   
	            	performExport(selectedFile);
				}
            }
			
			// An error keeps the dialog open and shows the message; otherwise the dialog closes.
			if (errorMsg != null)
			{
				setErrorMessage(errorMsg);
			}
			else
			{
				super.okPressed();
			}
		}
		
	}
	
	/**
	 * Called only on the import path, where overwriteCheckbox exists.
	 */
	private void disableAllControls()
	{
		filenameText.setEnabled(false);
		browseButton.setEnabled(false);
		profileList.getTable().setEnabled(false);
		overwriteCheckbox.setEnabled(false);
		selectAllComp.getDeselectAllButton().setEnabled(false);
		selectAllComp.getSelectAllButton().setEnabled(false);
		getButton(IDialogConstants.CANCEL_ID).setEnabled(false);
		getButton(IDialogConstants.OK_ID).setEnabled(false);
	}

	private void performExport(File selectedFile)
	{
		try
    	{
    		// createNewFile does nothing to an existing file, and FileOutputStream then truncates
    		// its contents.
    		selectedFile.createNewFile();
    		Properties exp_props = AutoCommenter.getPropertiesFromProfs(exp_imp_profiles);
    		FileOutputStream out = new FileOutputStream(selectedFile);
    		try
    		{
    			// This header comment is the text that handleLocationChange checks for on import.
    			exp_props.store(out, "Profile Header for Autocomment Function");
    		}
    		finally
    		{
    			// The stream is closed even when store fails; the exception then reaches the catch
    			// below, where it is logged and shown.
    			out.close();
    		}
    		
    		MessageDialog confirmDialog =
               new MessageDialog(this.getShell(),
            		             DialogResources.getString("AutoCommentExportImportDialog.export_result_title"), 
            		             null,
            		             exp_imp_profiles.size() + " " + DialogResources.getString("AutoCommentExportImportDialog.export_result_message"),
                                 MessageDialog.INFORMATION,
                                 new String[] { AutoCommentMessages.getMessage(M_CONFIRM_BUTTON_OK) },
                                 0);
    		confirmDialog.open();
    	}
    	catch(Exception e)
    	{
    		SystemBasePlugin.logError("Unexpected error exporting profiles", e);
    		
    		MessageDialog confirmDialog =
	               new MessageDialog(this.getShell(),
	            		             DialogResources.getString("AutoCommentExportImportDialog.export_result_title"), 
	            		             null,
	            		             e.getMessage(),
	                                 MessageDialog.ERROR,
	                                 new String[] { AutoCommentMessages.getMessage(M_CONFIRM_BUTTON_OK)},
	                                 0);
    		
    		confirmDialog.open();
    	}
	}

	private void performImport(AutoCommentProfile[] impProfiles, IProgressMonitor progressBar)
	{
		//get the list of profiles to import
		if (impProfiles == null) return;
		
		// Works on copies; the stored list is replaced only at the end, so existing profiles keep
		// their positions and new ones are appended.
		Vector<AutoCommentProfile> impProfVector = new Vector<AutoCommentProfile>(Arrays.asList(impProfiles));
		Vector<AutoCommentProfile> curProfVector = new Vector<AutoCommentProfile>(Arrays.asList(AutoCommenter.getProfileList()));
		
		int nCount = 0;
		for (int i = 0; i < impProfVector.size(); i++)
		{
			AutoCommentProfile p = impProfVector.elementAt(i);		
			
			//does the profile exist in the current list already
			boolean bFound = false;
			// Names match ignoring case, and the loop also sees profiles added earlier in this
			// import, so importing both "Std" and "STD" counts as a collision.
			for (int j = 0; j < curProfVector.size() && !bFound; j++)
			{
				if (curProfVector.elementAt(j).getName().equalsIgnoreCase(p.getName()))
				{
					bFound = true;
					// With overwrite checked, the matching profile is replaced at the same index
					// and no prompt appears.
					if (overwriteExistingProfiles)
					{
						//get rid of the old profile and add the new one.
						curProfVector.remove(j);
						curProfVector.add(j,p);
						nCount++;
						break;
					}
					
					//if overwrite all profiles is not checked, prompt user to decide
					int returnCode = 0;
					// Buttons by index: 0 Overwrite, 1 Rename, 2 Skip; Rename is the default.
					MessageDialog quessionDlg = new MessageDialog(this.getShell(),
	               			 DialogResources.getString("AutoCommentExportImportDialog.overwrite.dialog.title"),
	               			 null,
	               			 NLS.bind(DialogResources.getString("AutoCommentExportImportDialog.import_overwrite_Message1") ,p.getName()),
	               			 MessageDialog.QUESTION, 
	               			 new String[] {DialogResources.getString("AutoCommentExportImportDialog.import_overwrite"), 
				       			  	       DialogResources.getString("AutoCommentExportImportDialog.import_rename"), 
				       			  	       DialogResources.getString("AutoCommentExportImportDialog.import_skip")}, 
				       			  	       1);								
					returnCode = quessionDlg.open();		
					// Return code 2 (Skip) neither adds nor counts the profile, and the inner loop
					// then stops because bFound is true.
					if (returnCode != 2)
					{
						if (returnCode == 0)
						{
							//get rid of the old profile and add the new one.
							curProfVector.remove(j);
							curProfVector.add(j,p);
							nCount++;
							break;
						}
						//else rename the profile
						//create new profile dialog and preset the current name
						NewProfileDialog rename_dialog = new NewProfileDialog(this.getShell(), impProfVector, NewProfileDialog.TYPE_RENAME);
						String old_name = p.getName();
						rename_dialog.setNameText(old_name);
						rename_dialog.open();
						String new_name = rename_dialog.getProfileName();
						if (new_name != null && new_name.length() > 0) 
						{
							p.setName(new_name);
							curProfVector.add(p);
						}
						nCount++;
						break;
					}
				}
				
			}
			
			// A profile with no name match is appended and counted.
			if (!bFound)
			{
				curProfVector.add(p);
				nCount++;
			}
		}
		
		// Replaces the whole stored profile list with the merged copy.
		AutoCommenter.setProfileList(curProfVector);
		
		// nCount covers overwritten, renamed and new profiles; for example, 2 new, 1 overwritten
		// and 1 skipped gives "3 ".
		MessageDialog infoDlg = new MessageDialog(getShell(),
				DialogResources.getString("AutoCommentExportImportDialog.import_dialog_title"),
				null, 
				new Integer(nCount).toString() + " " + DialogResources.getString("AutoCommentExportImportDialog.import_result"), 
				MessageDialog.INFORMATION, 
				new String[] {DialogResources.getString("AutoCommentExportImportDialog.import_result_confirm")},0);
		infoDlg.open();
		
		// Marks the progress monitor as done once the result dialog closes.
		progressBar.done();
		
	}
}
