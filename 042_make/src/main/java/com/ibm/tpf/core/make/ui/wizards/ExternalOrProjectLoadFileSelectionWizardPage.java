/*
 * Builds the first page of the load-file entry wizard: the user creates a new entry by hand or
 * extracts entries from existing *.loadfile files, either all known ones or one specific remote
 * file. Radio clicks go to handleEvent, which refreshes enablement, tells
 * AddTPFMakeLoadFileEntryWizard which mode is active and recomputes completion. A
 * BrowseAreaManager ties the file-name text and browse button to a validator and reports its
 * messages through handleMessageChange. The query methods and getNextPage read the radio buttons
 * and so need createControl to have run; isCreateNewEntry is the one exception.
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
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;

//CS_OFF: MagicNumber

public class ExternalOrProjectLoadFileSelectionWizardPage extends WizardPage implements Listener, IMessageChangeHandler
{
	private Button createNewEntryRadioButton; 						
	private Button extractFromLoadFileRadioButton; 			
	private Button allKnownLoadFilesRadioButton; 			
	private Button useSpecificLoadFileRadioButton; 			
	private Text specificLoadFileNameText; 					
	private Button browseLoadFile; 		 					
	private Composite existingLoadFileComposite; 			
	private Composite specificLoadFileComposite; 			

	/**
	 * Created in createControl; its selected connection path is what getSelectedLoadFile returns.
	 */
	private BrowseAreaManager loadFileBAM = null; 
	/**
	 * May be null when the title/image constructor is used; createControl and setEnabledState
	 * check for that, and extraction is then unavailable.
	 */
	private TPFContainer project;

	public ExternalOrProjectLoadFileSelectionWizardPage(String pageName, TPFContainer project) 
	{
		super(pageName);
		this.project = project;
	}

	public ExternalOrProjectLoadFileSelectionWizardPage(String pageName, String title, ImageDescriptor titleImage) 
	{
		super(pageName, title, titleImage);
	}

	public void createControl(Composite parent) 
	{
		setTitle(TPFMakeResouces.getString("AddLoadFileEntry.load.list.entry.method.selection.page.title")); //$NON-NLS-1$
		setMessage(TPFMakeResouces.getString("AddLoadFileEntry.load.list.entry.method.selection.page.prompt")); //$NON-NLS-1$

		// group wrapped all the controls
		Composite composite = CommonControls.createComposite(parent, 1);

		createNewEntryRadioButton = CommonControls.createRadioButton(composite, TPFMakeResouces.getString("AddLoadFileEntry.create.new")); //$NON-NLS-1$
		createNewEntryRadioButton.addListener(SWT.Selection, this);

		extractFromLoadFileRadioButton = CommonControls.createRadioButton(composite, TPFMakeResouces.getString("AddLoadFileEntry.extract.from.existing")); //$NON-NLS-1$
		extractFromLoadFileRadioButton.addListener(SWT.Selection, this);

		// always default to manual entry
		createNewEntryRadioButton.setSelection(true);
		// Combined with scan-all below, the starting state is create-new plus scan-all, so
		// setEnabledState disables both nested composites.
		extractFromLoadFileRadioButton.setSelection(false);

		existingLoadFileComposite = CommonControls.createComposite(composite, 1, true);
		// Scan for all known load files
		allKnownLoadFilesRadioButton = CommonControls.createRadioButton(existingLoadFileComposite, TPFMakeResouces.getString("AddLoadFileEntry.scan.load.list.files")); //$NON-NLS-1$
		allKnownLoadFilesRadioButton.setSelection(true); // by default we'll use all known load files 
		allKnownLoadFilesRadioButton.addListener(SWT.Selection, this);		
		useSpecificLoadFileRadioButton = CommonControls.createRadioButton(existingLoadFileComposite, TPFMakeResouces.getString("AddLoadFileEntry.specified.load.list.file")); //$NON-NLS-1$
		useSpecificLoadFileRadioButton.setSelection(false); 
		useSpecificLoadFileRadioButton.addListener(SWT.Selection, this);
		// Four columns hold the label, the text field spanning two columns, and the browse button.
		specificLoadFileComposite = CommonControls.createComposite(existingLoadFileComposite, 4, true);
		CommonControls.createLabel(specificLoadFileComposite,TPFMakeResouces.getString("AddLoadFileEntry.specified.load.list.file.name")); //$NON-NLS-1$
		specificLoadFileNameText = CommonControls.createTextField(specificLoadFileComposite, 2);
		browseLoadFile = CommonControls.createButton(specificLoadFileComposite, TPFMakeResouces.getString("AddLoadFileEntry.external.load.list.file.browse")); //$NON-NLS-1$
		
		FilterGroup filter = new FilterGroup();
		filter.setGroupName(TPFCoreAccessor.getString("ProjectBuildListComposite.Include.Filter.Group.Name")); //$NON-NLS-1$
		filter.setGroupExtensions("*.loadfile");
		
		// A null project or a missing remote working directory leaves the validator's default host
		// empty.
		ConnectionPath rwd = project == null ? null : project.getRemoteWorkingDir();
		String defaultHostname = ""; //$NON-NLS-1$
		if(rwd != null)
		{
			defaultHostname = rwd.getRemoteSystemName();
		}
		BrowseValidatorForRelativePath validator = new BrowseValidatorForRelativePath(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY, defaultHostname);
		validator.setAllowMultipleSelection(false);
		validator.setRemoteObjectOnly(true);
		validator.setFileFilters(filter);
		
		// Registers this page as the message handler, so validation results of the text field come
		// back through handleMessageChange.
		loadFileBAM = new BrowseAreaManager(specificLoadFileNameText, browseLoadFile, validator, this);

		setControl(composite);
		// Runs after setControl, once every radio and composite exists, since it reads selections
		// and walks children.
		setEnabledState();
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("creationmethod")); //$NON-NLS-1$
		
	}
	
	/**
	 * A radio switch fires Selection on both the cleared and the newly set button, so this may run
	 * twice per click. Because it re-reads getSelection each time, both runs reach the same state.
	 */
	public void handleEvent(Event event) 
	{
		switch(event.type)
		{
			case SWT.Selection :
				if (event.widget == browseLoadFile)
				{
					browseForLoadFile();
					setPageComplete(isPageComplete());
				}
				else if (event.widget == createNewEntryRadioButton || event.widget == extractFromLoadFileRadioButton 
						|| event.widget == allKnownLoadFilesRadioButton || event.widget == useSpecificLoadFileRadioButton)
				{						
					setEnabledState();
					// Forcing validation when the specific-file mode is entered shows an error for
					// the field's current text at once rather than after the next edit.
					if(extractFromLoadFileRadioButton.getSelection() && useSpecificLoadFileRadioButton.getSelection()){
						
						loadFileBAM.forceValidation();

						SystemMessagePackage pkg = loadFileBAM.getCurrentError();
						if (pkg == null){
							setErrorMessage(null);
						}
						else{
							setErrorMessage(pkg.getErrorWithInstructions());
						}
					
					}
					// Passes the current mode to the wizard on every radio change; getNextPage
					// repeats this when the page is left.
					AddTPFMakeLoadFileEntryWizard wizard = (AddTPFMakeLoadFileEntryWizard)getWizard();

					if (createNewEntryRadioButton.getSelection())
					{
						wizard.setManualEntry();
					}
					else if (extractFromLoadFileRadioButton.getSelection())
					{
						wizard.setExtractFromLoadFiles();
					}
					
					// Stores the result of the overridden isPageComplete and lets the container
					// refresh its buttons.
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

	/**
	 * Shows a blocking remote-browse dialog for one existing *.loadfile file, starting at the
	 * project's remote working directory if set, and writes the chosen absolute name into the text
	 * field. Cancel changes nothing.
	 */
	private void browseForLoadFile()
	{
		FilterGroup filter = new FilterGroup();
		filter.setGroupName(TPFCoreAccessor.getString("ProjectBuildListComposite.Include.Filter.Group.Name")); //$NON-NLS-1$
		filter.setGroupExtensions("*.loadfile");  // $NON-NLS-1$

		BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
		validator.setAllowMultipleSelection(false);
		validator.setRemoteObjectOnly(true);
		validator.setFileFilters(filter);
		
		BrowseRSEDialog browseDialog = new BrowseRSEDialog(browseLoadFile.getShell(), validator);
		browseDialog.setBlockOnOpen(true);

		// Dereferences project without a null check. It is called only from the browse button's
		// Selection event, and that button is enabled only while extraction is selected, which
		// setEnabledState disables when there is no project.
		ConnectionPath startingPoint = project.getRemoteWorkingDir();
		if(startingPoint != null)
		{
			browseDialog.setStartingPoint(startingPoint, false);		
		}
				
		if (browseDialog.open() == IDialogConstants.OK_ID) 
		{
			// user picked a file
			ConnectionPath selectedloadFile = browseDialog.getConnectionPath();
			String filename = selectedloadFile.getAbsoluteName();
			specificLoadFileNameText.setText(filename);
		}

	}
	
	/**
	 * For example, extract plus specific enables both composites; extract plus scan-all enables
	 * only the outer one; create-new disables both.
	 */
	private void setEnabledState()
	{
		setEnabled(existingLoadFileComposite, extractFromLoadFileRadioButton.getSelection());
		setEnabled(specificLoadFileComposite, extractFromLoadFileRadioButton.getSelection() && useSpecificLoadFileRadioButton.getSelection());
		
		// disable extracting from existing load files if no working directory is set.
		extractFromLoadFileRadioButton.setEnabled(project != null && project.getRemoteWorkingDir() != null);		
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
			// Depth-first, so inner composites follow the parent; setEnabledState sets the outer
			// composite first so the inner one's own setting is not overwritten.
			if (list[i] instanceof Composite) setEnabled((Composite) list[i], enabled);
			list[i].setEnabled(enabled);
		}	
	}
	
	/**
	 * Records the mode in the wizard and returns the details page for create-new, the option-set
	 * page for extract, or null when neither radio is selected.
	 */
	public IWizardPage getNextPage()
	{
		AddTPFMakeLoadFileEntryWizard wizard = (AddTPFMakeLoadFileEntryWizard)getWizard();

		if (createNewEntryRadioButton.getSelection())
		{
			wizard.setManualEntry();
			return wizard.getLoadEntryDetailsPage();
		}
		else if (extractFromLoadFileRadioButton.getSelection())
		{
			wizard.setExtractFromLoadFiles();
			return wizard.getSelectMakeTPFOptionSetPage();
		}
		return null;
	}		
	
	/**
	 * Get the selected Load file, null if not in use.
	 * @return the selected Load file, null if not in use.
	 */
	public ConnectionPath getSelectedLoadFile()
	{
		// Returns the browse area manager's path regardless of which radio is selected.
		return loadFileBAM.getSelectedConnectionPath();
	}
	
	/**
	 * Returns true if the user has requested that all known 
	 * load files be scanned.
	 * @return true if all known files should be scanned
	 */
	public boolean isScanForKnownLoadFiles()
	{
		return allKnownLoadFilesRadioButton.getSelection();
	}
	
	/**
	 * Returns true if we should use a specific Load file.
	 * @return true if we should use a specific Load file.
	 */
	public boolean isUseSpecificLoadFile()
	{
		return useSpecificLoadFileRadioButton.getSelection();
	}
	
	/**
	 * Returns true if we should extract entries from the 
	 * currently existing Load files.
	 * @return true if we should extract entries from the 
	 * 		currently existing Load files.
	 */
	public boolean isExtractEntriesFromExistingLoadFiles()
	{
		return extractFromLoadFileRadioButton.getSelection();
	}
	
	/**
	 * Returns if a new entry is being created.
	 * @return true if a new entry is being created.
	 */
	public boolean isCreateNewEntry()
	{
		if (createNewEntryRadioButton == null) return true; // controls not created yet
		return createNewEntryRadioButton.getSelection();
	}
	
	/**
	 * False only when extract and specific are both selected and no path is held. For example,
	 * extract with scan-all returns true even with an empty field.
	 */
	public boolean isPageComplete()
    {
		if (extractFromLoadFileRadioButton.getSelection() && useSpecificLoadFileRadioButton.getSelection())
		{
			if (loadFileBAM.getSelectedConnectionPath() == null)
			{
				return false;
			}
		}

		// Each true result wipes the page error, so a message left from the specific-file mode
		// disappears once another mode makes the page valid.
		setErrorMessage(null);
	    return true;
    }
	
	/**
	 * Browse area manager callback; it is acted on only in specific-file mode, so errors from the
	 * disabled field are ignored.
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details) {

		if (extractFromLoadFileRadioButton.getSelection() && useSpecificLoadFileRadioButton.getSelection())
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
