/*
 * Lets the user browse to a connection path for a new file or folder. The constructor configures a
 * BrowseValidator for a new file, a new or existing file, or a new folder. createControl wraps
 * that validator in a BrowseAreaComposite, starting from the owning wizard's starting path when
 * there is one. Every event from the composite re-validates. Validators added through setValidator
 * run first, then the composite's own message is checked. On success the page stores the paths and
 * the tree item, sends the paths to the registered listener in a Selection event, and marks itself
 * complete. getChosenParentItem is what the filter selection page reads when deciding which
 * projects to show.
 */
package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaComposite;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IBrowseDialogValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public class NewTPFResourceWizardPysicalLocationPage extends WizardPage implements Listener {
		
	private static final String s_page_name = TPFWizardsResources.getString("NewTPFResourceWizardPhysicalLocationPage.name"); //$NON-NLS-1$
	private static final String s_parent_prompt = TPFWizardsResources.getString("NewTPFResourceWizardPhysicalLocationPage.location_prompt"); //$NON-NLS-1$

	/**
	 * createControl passes this value, and events pass its negation, so updateErrorMessages can
	 * tell the first check from later ones.
	 */
	private static final boolean INITIAL_UPDATE = true;
	
	private BrowseAreaComposite browse_composite;
	private TPFSelectionDependentWizardBase parent_wizard;

	private ConnectionPath[] chosen_locations = null;
	private ISupportedBaseItem chosen_tree_object = null;

	private int resource_type;
	
	/**
	 * Holds a single listener; each addListener call replaces the previous one.
	 */
	private Listener interested_listener = null;
	BrowseValidator browse_validator;
	boolean allow_multi_names = true;

	/**
	 * Holds IBrowseDialogValidator objects, run in the order they were added.
	 */
	private Vector validators;
	
    public NewTPFResourceWizardPysicalLocationPage(int resource_type, boolean allow_multi_names)
    {  
    	this(resource_type, allow_multi_names, false);
    }
	/**
	 * Any type other than TYPE_FILE becomes TYPE_FOLDER. allow_existing only matters for files,
	 * where it also accepts existing files. allow_multi_names controls whether the browser accepts
	 * several selections.
	 */
	public NewTPFResourceWizardPysicalLocationPage(int resource_type, boolean allow_multi_names, boolean allow_existing)
	{
		super(s_page_name);
		
		this.allow_multi_names = allow_multi_names;
		
		if (resource_type == TPFSelectionDependentWizardBase.TYPE_FILE)
		{
			this.resource_type = resource_type;
			setTitle(TPFWizardsResources.getString("NewTPFResourceWizardPhysicalLocationPage.select.file")); //$NON-NLS-1$
		}
		else
		{
			this.resource_type = TPFSelectionDependentWizardBase.TYPE_FOLDER;
			setTitle(TPFWizardsResources.getString("NewTPFResourceWizardPhysicalLocationPage.select.folder")); //$NON-NLS-1$
		}
		
		validators = new Vector();
				
		if (resource_type == TPFSelectionDependentWizardBase.TYPE_FILE)
		{
			int selectionType = BrowseValidator.SELECTION_TYPE_NEW_FILE_ONLY;
			if (allow_existing)
			{
				selectionType = BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE;
			}
			
			browse_validator = new BrowseValidator(selectionType);
		}
		else
		{
			browse_validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_NEW_FOLDER_ONLY);
		}
		browse_validator.setAllowMultipleSelection(allow_multi_names);

		browse_validator.setFileFilters(FilterGroup.getAllFilesFilter());
	}
	
	/**
	 * Appends rather than replaces, so every validator ever added keeps running.
	 */
	public void setValidator(IBrowseDialogValidator validator)
	{
		if (validators == null)
		{
			validators = new Vector();
		}
		validators.addElement(validator);
	}
	
	public BrowseValidator getBrowseValidator()
	{
		return browse_validator;
	}

	public ConnectionPath[] getChosenLocations()
	{
		return chosen_locations;
	}
	
	/**
	 * With no array yet, this creates a one-element array. Otherwise it overwrites only index 0
	 * and leaves any other entries. The next successful validation replaces the whole array.
	 */
	public void setChosenLocation(ConnectionPath chosenLoc)
	{
		if (chosen_locations == null)
		{
			chosen_locations = new ConnectionPath[1];
		}
		chosen_locations[0] = chosenLoc;
	}
	
	public ISupportedBaseItem getChosenParentItem()
	{
		return chosen_tree_object;
	}
	
	/**
	 * customizeForSelection needs parent_wizard and browse_composite set, and must run before
	 * createContents builds the browse area. The first update runs after setControl.
	 */
	public void createControl(Composite parent) {
				
		if (getWizard() != null && getWizard() instanceof TPFSelectionDependentWizardBase)
		{
			parent_wizard = (TPFSelectionDependentWizardBase)getWizard();
		}
		
		browse_composite = new BrowseAreaComposite(browse_validator);

		customizeForSelection();

		Composite main = CommonControls.createComposite(parent, 1);
		main.setFont(parent.getFont());;
	
		CommonControls.createLabel(main, s_parent_prompt);
				
		Control browseControls = browse_composite.createContents(main);

		browse_composite.addListener(this);
		
		Dialog.applyDialogFont(main);

		setControl(main);
		updateErrorMessages(INITIAL_UPDATE);
		
		//setHelp
		IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
		if (parent_wizard instanceof AbstractNewTPFMakefileWizard)
		{
			helpSystem.setHelp(browseControls, "com.ibm.tpf.core.make.newmakefile"); //$NON-NLS-1$
		}
		else if (parent_wizard instanceof NewDLLBuildScriptWizard)
		{
			helpSystem.setHelp(browseControls, Resources.getHelpResourceString("newdll")); //$NON-NLS-1$
		}		
		else if (parent_wizard instanceof NewDLMBuildScriptWizard)
		{
			helpSystem.setHelp(browseControls, Resources.getHelpResourceString("newdlm")); //$NON-NLS-1$
		}
		else if (parent_wizard instanceof NewLLMBuildScriptWizard)
		{
			helpSystem.setHelp(browseControls, Resources.getHelpResourceString("newllm")); //$NON-NLS-1$
		}
		else if (parent_wizard instanceof NewLSETBuildScriptWizard)
		{
			helpSystem.setHelp(browseControls, Resources.getHelpResourceString("newloadset")); //$NON-NLS-1$
		}
		else if (parent_wizard instanceof NewTPFFileWizard)
		{
			helpSystem.setHelp(browseControls, Resources.getHelpResourceString("newfile")); //$NON-NLS-1$
		}
		else if (parent_wizard instanceof NewTPFFolderWizard)
		{
			helpSystem.setHelp(browseControls, Resources.getHelpResourceString("newfolder")); //$NON-NLS-1$
		}
	}

	public void addListener(Listener listener)
	{
		interested_listener = listener;
	}
	

	public void handleEvent(Event event) {
		
		updateErrorMessages(!INITIAL_UPDATE);

		int type = event.type;
	}

	/**
	 * The first check shows an error only when its user responsibility status is 2, and shows the
	 * initial instructions otherwise. Later checks always show the message. The page stays
	 * incomplete in every failing case.
	 */
	private void updateErrorMessages(boolean isInitialUpdate)
	{
		SystemMessagePackage messageObj = validate();
							
		if (messageObj == null) // valid data
		{
			messageObj = browse_composite.getCurrentSystemMessage();
		}

		if (messageObj == null) // validation successful
		{
			setMessage(browse_composite.getInitialInstructions());
			setPageComplete(true);
			// The paths and the tree item change only on success, so after a failure they still
			// hold the last valid choice.
			chosen_locations = browse_composite.getConnectionPaths();
			
			// tell the listener the chosen locations
			if (interested_listener != null)
			{
				Event e = new Event();
				e.data = chosen_locations;
				e.type = SWT.Selection;
				interested_listener.handleEvent(e);
			}
			
			chosen_tree_object = browse_composite.getCurrentTreeSelection();
		}
		else
		{
			if ((isInitialUpdate) && 
				(messageObj.getUserResponsibilityStatus() == 2))
			{
				setMessage(messageObj.getRelavantTextForDisplay(), messageObj.getRelavantIconForDisplay());
			}
			else if (isInitialUpdate)
			{
				setMessage(browse_composite.getInitialInstructions());
			}
			else
			{
				setMessage(messageObj.getRelavantTextForDisplay(), messageObj.getRelavantIconForDisplay());
			}
			
			setPageComplete(false);
		}
	}
	
	/**
	 * The starting path is always opened as a folder. When the wizard says the start was not a
	 * folder, the path's filter part is put into the name field.
	 */
	private void customizeForSelection() {
		
		if (parent_wizard != null)
		{
			if (parent_wizard.getStartingConnectionPath() != null)
			{
				final boolean IS_FOLDER = true;
				browse_composite.setStartingPoint(
						getParentProject(parent_wizard.getSelection()), 
						parent_wizard.getStartingConnectionPath(),
						IS_FOLDER);
				
				if (parent_wizard.isStartingLocationAFolder() == false)
				{
					browse_composite.setStartingText(parent_wizard.getStartingConnectionPath().getFilter());
				}
			}
		}
		else {
			TPFCorePlugin.writeTrace(this.getClass().getName(), "Parent wizard reference is null.", 40); //$NON-NLS-1$
		}
	}

    /**
     * Looks only at the first element. An AbstractTPFResource yields its container's base resource
     * as a project. Any other element, or an empty or null selection, gives null.
     */
    private IProject getParentProject(IStructuredSelection selection)
    {
    	if((selection == null) || selection.isEmpty())
    	{ 
    		return null;
    	}

    	Object sel = selection.getFirstElement();
    	if(sel instanceof AbstractTPFResource)
    	{
    		AbstractTPFResource res = (AbstractTPFResource)sel;
    		return (IProject)res.getParentTPFContainer().getBaseIResource();
    	}
    	
    	return null;
    }
    
	/**
	 * Returns the first failing validator's message, or null when all pass or none were added. The
	 * composite's current path is read again for each validator.
	 */
	private SystemMessagePackage validate()
	{
		SystemMessagePackage messageObj = null;
		Iterator i = validators.iterator();
		while (i.hasNext()) // invoke each validator
		{
			IBrowseDialogValidator validator = (IBrowseDialogValidator) i.next();
							
			ConnectionPath objToValidate = browse_composite.getConnectionPath();
			messageObj = validator.validate(objToValidate);
			
			if (messageObj != null) // this validator failed
			{
				break;
			}
		}
		return messageObj;		
	}

	/**
	 * Needs createControl to have run, since browse_composite is created there.
	 */
	public void setStartingLocation(ConnectionPath startingLoc, boolean is_folder)
	{
		browse_composite.setStartingPoint(startingLoc, is_folder);
	}

	public void disableFileFolderNameTextField(boolean disable) {
		browse_composite.setDisableFileFolderNameTextField(disable);		
	}
}
