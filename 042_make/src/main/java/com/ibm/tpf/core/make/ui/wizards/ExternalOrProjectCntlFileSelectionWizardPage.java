/*
 * Builds the first page of the control-file entry wizard, where the user chooses between typing a
 * new entry and extracting entries from existing *.cntl files, either all known ones or one
 * specific remote file. Radio-button clicks go to handleEvent, which updates widget enablement,
 * passes the chosen mode to AddTPFMakeControlFileEntryWizard and recomputes page completion. A
 * BrowseAreaManager owns the file-name text and its browse button, validates them and reports
 * errors back through handleMessageChange. getNextPage and the query methods read the radio
 * buttons, so createControl must run before them; manualEntry is the one exception.
 */
package com.ibm.tpf.core.make.ui.wizards;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.make.Resources;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.util.BrowseValidatorForRelativePath;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;

//CS_OFF: MagicNumber

public class ExternalOrProjectCntlFileSelectionWizardPage extends WizardPage implements Listener, IMessageChangeHandler
{
	private Label questionLabel;
	private Button manualEntryRadioButton; 					
	private Button extractFromCntlFileRadioButton; 			
	private Button allKnownCntlFilesRadioButton; 			
	private Button useSpecificCntlFileRadioButton; 			
	private Label specificCntlFileNameLabel; 				
	private Text specificCntlFileNameText; 					
	private Button browseCntlFile; 							
	private Composite existingCntlFileComposite; 						
	private Composite specificCntlFileComposite; 						

	/**
	 * Created in createControl; holds the validated selection for the specific-file field and is
	 * what getSelectedCntlFile returns.
	 */
	private BrowseAreaManager cntlFileBAM = null; 
	/**
	 * Supplies the remote working directory, which seeds the validator's default host and the
	 * browse dialog's start folder, and decides whether extraction is offered. createControl,
	 * browseForControlFile and setEnabledState dereference it without a check, so it must be
	 * non-null on any page that builds controls.
	 */
	private TPFContainer project;

	public ExternalOrProjectCntlFileSelectionWizardPage(String pageName, TPFContainer project) 
	{
		super(pageName);
		this.project = project;
	}

	/**
	 * Leaves project unset, so a page built this way fails at the first project dereference in
	 * createControl.
	 */
	public ExternalOrProjectCntlFileSelectionWizardPage(String pageName, String title, ImageDescriptor titleImage) 
	{
		super(pageName, title, titleImage);
	}

	public void createControl(Composite parent) 
	{
		setTitle(TPFMakeResouces.getString("AddControlFileEntry.cntl.selection.page.title")); //$NON-NLS-1$
		setMessage(TPFMakeResouces.getString("AddControlFileEntry.cntl.selection.page.prompt")); //$NON-NLS-1$

		// group wrapped all the controls
		Composite composite = CommonControls.createComposite(parent, 1);

		manualEntryRadioButton = CommonControls.createRadioButton(composite, TPFMakeResouces.getString("AddControlFileEntry.create.new")); //$NON-NLS-1$
		manualEntryRadioButton.addListener(SWT.Selection, this);

		extractFromCntlFileRadioButton = CommonControls.createRadioButton(composite, TPFMakeResouces.getString("AddControlFileEntry.extract.from.existing")); //$NON-NLS-1$
		extractFromCntlFileRadioButton.addListener(SWT.Selection, this);

		// always default to manual entry
		manualEntryRadioButton.setSelection(true);
		// With scan-all selected below, the page starts as manual entry plus scan-all, so both
		// nested composites are disabled once setEnabledState runs.
		extractFromCntlFileRadioButton.setSelection(false);

		existingCntlFileComposite = CommonControls.createComposite(composite, 1, true);
		// Scan for all known control files
		allKnownCntlFilesRadioButton = CommonControls.createRadioButton(existingCntlFileComposite, TPFMakeResouces.getString("AddControlFileEntry.scan.control.files")); //$NON-NLS-1$
		allKnownCntlFilesRadioButton.setSelection(true); // by default we'll use all known control files 
		allKnownCntlFilesRadioButton.addListener(SWT.Selection, this);		
		useSpecificCntlFileRadioButton = CommonControls.createRadioButton(existingCntlFileComposite, TPFMakeResouces.getString("AddControlFileEntry.specified.control.file")); //$NON-NLS-1$
		useSpecificCntlFileRadioButton.setSelection(false); 
		useSpecificCntlFileRadioButton.addListener(SWT.Selection, this);
		// Four columns hold the label, the text field spanning two columns, and the browse button.
		specificCntlFileComposite = CommonControls.createComposite(existingCntlFileComposite, 4, true);
		specificCntlFileNameLabel = CommonControls.createLabel(specificCntlFileComposite,TPFMakeResouces.getString("AddControlFileEntry.specified.control.file.name")); //$NON-NLS-1$
		specificCntlFileNameText = CommonControls.createTextField(specificCntlFileComposite, 2);
		browseCntlFile = CommonControls.createButton(specificCntlFileComposite, TPFMakeResouces.getString("AddControlFileEntry.external.cntlFile.browse")); //$NON-NLS-1$
		
		FilterGroup filter = new FilterGroup();
		filter.setGroupName(TPFCoreAccessor.getString("ProjectBuildListComposite.Include.Filter.Group.Name")); //$NON-NLS-1$
		filter.setGroupExtensions("*.cntl");
		
		// With no remote working directory the validator gets an empty default host, and
		// setEnabledState also disables extraction.
		ConnectionPath rwd = project.getRemoteWorkingDir();
		String defaultHostname = ""; //$NON-NLS-1$
		if(rwd != null)
		{
			defaultHostname = rwd.getRemoteSystemName();
		}
		BrowseValidatorForRelativePath validator = new BrowseValidatorForRelativePath(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY, defaultHostname);
		validator.setAllowMultipleSelection(false);
		validator.setRemoteObjectOnly(true);
		validator.setFileFilters(filter);
		
		// Binds the text field and browse button to the validator and registers this page as the
		// IMessageChangeHandler, so validation results arrive in handleMessageChange.
		cntlFileBAM = new BrowseAreaManager(specificCntlFileNameText, browseCntlFile, validator, this);

		setControl(composite);
		// Must come after setControl and after every button and composite exists, because it reads
		// their selections and walks the composites' children.
		setEnabledState();
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("creationmethod")); //$NON-NLS-1$
		
	}
	
	/**
	 * SWT sends Selection both to the radio being cleared and to the one being set, so this can
	 * run twice per click. Each branch reads the current getSelection values, so the outcome does
	 * not depend on which of the two events arrives last.
	 */
	public void handleEvent(Event event) 
	{
		switch(event.type)
		{
			case SWT.Selection :
				if (event.widget == browseCntlFile)
				{
					// Blocks until the dialog closes, then re-evaluates completion because the
					// text may have changed.
					browseForControlFile();
					setPageComplete(isPageComplete());
				}
				else if (event.widget == manualEntryRadioButton || event.widget == extractFromCntlFileRadioButton 
						|| event.widget == allKnownCntlFilesRadioButton || event.widget == useSpecificCntlFileRadioButton)
				{
					setEnabledState();
					// Only the specific-file mode needs a file, so validation is forced here to
					// show at once any error for the text already in the field, without waiting
					// for another edit.
					if(extractFromCntlFileRadioButton.getSelection() && useSpecificCntlFileRadioButton.getSelection()){
						
						cntlFileBAM.forceValidation();
						SystemMessagePackage pkg = cntlFileBAM.getCurrentError();
						if (pkg == null){
							setErrorMessage(null);
						}
						else{
							setErrorMessage(pkg.getErrorWithInstructions());
						}
					
					}
					// Keeps the wizard's mode in step with the radios on every change; getNextPage
					// sets it again when the page is left.
					AddTPFMakeControlFileEntryWizard wizard = (AddTPFMakeControlFileEntryWizard)getWizard();
					if (manualEntryRadioButton.getSelection())
					{
						wizard.setManualEntry();
					}
					else if (extractFromCntlFileRadioButton.getSelection())
					{
						wizard.setExtractFromCntlFiles();
					}
					
					// isPageComplete is overridden below, so this stores its computed value and
					// lets the container refresh the Next and Finish buttons.
					setPageComplete(isPageComplete());
				}
				break;
			
			case SWT.Modify :
			{
				Widget widget = event.widget;
				break;
			}
		}
	}
	
	private void handleBrowseOrModifyEvent()
	{
		
	}

	/**
	 * Opens a blocking remote-browse dialog limited to one existing *.cntl file, starting at the
	 * project's remote working directory when one is set. It copies the chosen file's absolute
	 * name into the text field; Cancel leaves the field unchanged.
	 */
	private void browseForControlFile()
	{
		FilterGroup filter = new FilterGroup();
		filter.setGroupName(TPFCoreAccessor.getString("ProjectBuildListComposite.Include.Filter.Group.Name")); //$NON-NLS-1$
		filter.setGroupExtensions("*.cntl");  // $NON-NLS-1$

		// A plain BrowseValidator, unlike the relative-path validator given to the browse area
		// manager in createControl.
		BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
		validator.setAllowMultipleSelection(false);
		validator.setRemoteObjectOnly(true);
		validator.setFileFilters(filter);
		
		BrowseRSEDialog browseDialog = new BrowseRSEDialog(browseCntlFile.getShell(), validator);
		browseDialog.setBlockOnOpen(true);

		ConnectionPath startingPoint = project.getRemoteWorkingDir();
		if(startingPoint != null)
		{
			browseDialog.setStartingPoint(startingPoint, false);		
		}
				
		if (browseDialog.open() == IDialogConstants.OK_ID) 
		{
			// user picked a file
			ConnectionPath selectedCntlFile = browseDialog.getConnectionPath();
			String filename = selectedCntlFile.getAbsoluteName();
			specificCntlFileNameText.setText(filename);
		}

	}
	
	/**
	 * Enables the scan/specific choices only while extract is selected, and the file field only
	 * while extract and specific are both selected. For example, with manual selected both
	 * composites are disabled whatever the sub-choice.
	 */
	private void setEnabledState()
	{
		setEnabled(existingCntlFileComposite, extractFromCntlFileRadioButton.getSelection());
		setEnabled(specificCntlFileComposite, extractFromCntlFileRadioButton.getSelection() && useSpecificCntlFileRadioButton.getSelection());
		
		// disable extracting from existing control files if no working directory is set.
		extractFromCntlFileRadioButton.setEnabled(project.getRemoteWorkingDir() != null);		
	}

	/**
	 * Set the enablement state of the given composite.
	 * @param composite The composite to modify.
	 * @param enabled The enabled state
	 */
	private void setEnabled(Composite composite, boolean enabled)
	{
		Control[] list = composite.getChildren();
		for (int i = 0; i < list.length; i++) 
		{
			// Children are handled depth-first, so nested composites take the same state as their
			// parent. The outer composite must therefore be set before the inner one, as
			// setEnabledState does, or the inner setting would be overwritten.
			if (list[i] instanceof Composite) setEnabled((Composite) list[i], enabled);
			list[i].setEnabled(enabled);
		}	
	}
	
	/**
	 * Routes by mode and records it in the wizard, so the mode is current even if no radio event
	 * fired. Manual leads to the program page, extract to the option-set page, and no selection
	 * gives null.
	 */
	public IWizardPage getNextPage()
	{
		AddTPFMakeControlFileEntryWizard wizard = (AddTPFMakeControlFileEntryWizard)getWizard();
		if (manualEntryRadioButton.getSelection())
		{
			wizard.setManualEntry();
			return wizard.getProgramPage();	
		}
		else if (extractFromCntlFileRadioButton.getSelection())
		{
			wizard.setExtractFromCntlFiles();
			return wizard.getSelectMakeTPFOptionSetPage();
		}
		return null;
	}		
	
	/**
	 * Get the selected control file, null if not in use.
	 * @return the selected control file, null if not in use.
	 */
	public ConnectionPath getSelectedCntlFile()
	{
		// Reads the browse area manager directly without checking which radio is selected.
		return cntlFileBAM.getSelectedConnectionPath();
	}
	
	/**
	 * Returns true if the user has requested that all known 
	 * cntl files be scanned.
	 * @return true if all known files should be scanned
	 */
	public boolean scanForKnownControlFiles()
	{
		return allKnownCntlFilesRadioButton.getSelection();
	}
	
	/**
	 * Returns true if we should use a specific control file.
	 * @return true if we should use a specific control file.
	 */
	public boolean useSpecificControlFile()
	{
		return useSpecificCntlFileRadioButton.getSelection();
	}
	
	/**
	 * Returns true if we should extract entries from the 
	 * currently existing control files.
	 * @return true if we should extract entries from the 
	 * 		currently existing control files.
	 */
	public boolean extractEntriesFromExistingCntlFiles()
	{
		return extractFromCntlFileRadioButton.getSelection();
	}
	
	/**
	 * Returns if manual entry is being used.
	 * @return true if manual entry is being used.
	 */
	public boolean manualEntry()
	{
		if (manualEntryRadioButton == null) return true; // controls not created yet
		return manualEntryRadioButton.getSelection();
	}
	
	/**
	 * Reports the page incomplete only in extract-plus-specific mode with no selected path. For
	 * example, extract with scan-all, or manual entry, returns true.
	 */
	public boolean isPageComplete()
    {
		if (extractFromCntlFileRadioButton.getSelection() && useSpecificCntlFileRadioButton.getSelection())
		{
			if (cntlFileBAM.getSelectedConnectionPath() == null)
			{
				return false;
			}
		}

		// Every true result clears the page error, which removes a leftover specific-file message
		// after switching to another mode.
		setErrorMessage(null);
	    return true;
    }
	
	/**
	 * Callback from the browse area manager after it validates the field. Messages are applied
	 * only in specific-file mode, so errors from the disabled field never reach the page.
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details) {

		if (extractFromCntlFileRadioButton.getSelection() && useSpecificCntlFileRadioButton.getSelection())
		{
			SystemMessagePackage pkg = event_details.current_error_message;
			if (pkg != null){
				setErrorMessage(pkg.getErrorWithInstructions());
			}
			else{
				setErrorMessage(null);
			}
			setPageComplete(isPageComplete());
		}
		
	}
}
