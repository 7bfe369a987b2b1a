/*
 * Shows a wizard page where the user names a new file and, unless hidden, picks whether it is a
 * project, data set or file. The page builds its controls in createControl, then hands the entry
 * field and browse button to a BrowseAreaManager. The manager's message and location callbacks,
 * and the radio selection events, all rerun validatePage. validatePage takes the manager's own
 * error or, failing that, checks whether a chosen path is already listed in the configuration for
 * the selected type. It updates the title-area message and sets the page's completeness. The
 * wizard reads the result through getSelection and getFile.
 */
package com.ibm.tpf.menumanager.wizards.general;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.common.IStringConstants;
import com.ibm.tpf.menumanager.core.ExtensionPointManager;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.extensionpoint.api.FileObject;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class NewFilePage extends WizardPage implements Listener,IMessageChangeHandler,ModifyListener, ILocationChangeHandler
{
	Button  create_project_type_radio;
	Button  create_file_type_radio;
	Button  create_dataset_type_radio;

	Text   create_new_file_entry;
	Button  browse_for_new_file;
	
	BrowseAreaManager create_new_entry_manager;
	/**
	 * Set on the first edit of the entry field; until then updateMessage shows the general
	 * instructions instead of any error, so an untouched page does not open with an error.
	 */
	private boolean user_has_started_typing;
	
	private static final String s_xml_file_filter = "*.xml";

	/**
	 * Passed to the browse validator as its default extension in hookBrowseManagers, so
	 * setAllowedExtension only has effect if called before createControl.
	 */
	private String _allowedExtensions = s_xml_file_filter;
	/**
	 * Read only in createControl; when false, no radio buttons exist and getSelection falls
	 * through to 2.
	 */
	private boolean _showOptions = true;
	/**
	 * Constructor for NewFilePage.
	 * @param pageName
	 */
	protected NewFilePage(String pageName, String title, ImageDescriptor image)
	{
		super(pageName, title, image);
	}

	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent)
	{
        // Single-column container for the type radios, two spacer rows and the entry row; it
        // becomes the page control.
        Composite create_new_options_area = CommonControls.createComposite(parent,1,false);
         
        // radio buttons to specify what kind of new file
		if (_showOptions)
		{
	        CommonControls.createLabel(create_new_options_area, GeneralWizardResources.getString("ImportPage.RESOURCE_TYPE_LABEL"));

	        create_project_type_radio = CommonControls.createRadioButton(create_new_options_area, IStringConstants.PROJECT_LABEL);
	        ((GridData)create_project_type_radio.getLayoutData()).horizontalIndent = 10;	
	        create_project_type_radio.addListener(SWT.Selection, this);
	        // Project starts selected, so getSelection returns 1 until the user picks another
	        // radio.
	        create_project_type_radio.setSelection(true);
	        // The data set radio is created only when data set actions are enabled; otherwise its
	        // field stays null and getSelection cannot return 4.
	        if (ExtensionPointManager.getInstance().isDatasetActionsEnabled())
	        {
	        	create_dataset_type_radio = CommonControls.createRadioButton(create_new_options_area, "Data set");
	            ((GridData)create_dataset_type_radio.getLayoutData()).horizontalIndent = 10;	
	            create_dataset_type_radio.addListener(SWT.Selection, this);
	            create_dataset_type_radio.setSelection(false);
	        }
	        create_file_type_radio = CommonControls.createRadioButton(create_new_options_area, IStringConstants.FILE_LABEL);
	        ((GridData)create_file_type_radio.getLayoutData()).horizontalIndent = 10;	
	        create_file_type_radio.addListener(SWT.Selection, this);
	        create_file_type_radio.setSelection(false);
		}
        
        // This empty label and the next one act as blank spacer rows.
        CommonControls.createLabel(create_new_options_area, "");

        CommonControls.createLabel(create_new_options_area, "");

        // row of the form with the text field and browse button
        Composite create_new_entry_area = CommonControls.createComposite(create_new_options_area,3);
        // Three-column row: prompt label, text field, browse button.
        Label create_file_prompt = CommonControls.createLabel(create_new_entry_area,GeneralWizardResources.getString("ImportPage.FILE_ENTRY_LABEL"));
        ((GridData)create_file_prompt.getLayoutData()).horizontalIndent = 10;	
        create_new_file_entry = CommonControls.createTextField(create_new_entry_area,1);
        create_new_file_entry.addModifyListener(this);
        browse_for_new_file = CommonControls.createButton(create_new_entry_area,IStringConstants.BROWSE_BUTTON_LABEL);
        
		Dialog.applyDialogFont(create_new_options_area);
		
		setControl(create_new_options_area);
		// Must run after the text field and browse button exist, because the browse manager is
		// built around them.
		hookBrowseManagers();

		//set the title and the help
		updateMessage(null);
		// The page starts incomplete and becomes complete only after a browse-area or radio event
		// makes validatePage find no error.
		setPageComplete(false);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(create_new_options_area, CommonResources.getHelpResourceString("newfile")); //$NON-NLS-1$

	}
	
	public void updateMessage(SystemMessagePackage current_error)
	{
	  // An error is shown only after the user has typed; otherwise, including when there is no
	  // error, the general instructions are restored.
	  if ((current_error != null) && (user_has_started_typing))
          {
            current_error.displayInTitleAreaDialog(this);          	
          }
	  else
          {
            String message = GeneralWizardResources.getString("NewFilePage.GENERAL_INSTRUCTIONS");

            setMessage(message);
          }
	}

    /**
     * A type change reruns validation because the configuration check looks up existing files for
     * the selected type.
     */
    public void handleEvent(Event event) 
	{
		if (
			(event.widget != null) &&
		    (event.widget == create_project_type_radio) )
		{
			setPageComplete(validatePage());
		}
		else
		if (
		    (event.widget != null) &&
		    ((event.widget == create_file_type_radio) || (event.widget == create_dataset_type_radio)) )
		{
			setPageComplete(validatePage());		
		}
    }

    public boolean validatePage()
	{
    	// Returns false whenever any error is found; callers feed the result straight into
    	// setPageComplete.
    	boolean valid = true;
		
    	// see if there is a current error
    	SystemMessagePackage current_error = getCurrentErrorMessage();
		if (current_error != null)
		{
			valid = false;
		}
		// set the title and description
		updateMessage(current_error);
		return valid;
	}

	/**
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(ModifyEvent)
	 */
	public void modifyText(ModifyEvent e)
	{
		user_has_started_typing = true;
		
	}

	// returns the current error of the page, or null if there is none
	private SystemMessagePackage getCurrentErrorMessage()
	{
		SystemMessagePackage current_error= null;

		// check for errors from the browse area manager
	  if (create_new_entry_manager != null)
          {
	    current_error = create_new_entry_manager.getCurrentError();
	    if (current_error == null) // no current error, check for the config
	    {
	      // The configuration lookup runs only when the browse area itself reports no error.
	      current_error = checkExistingInConfig(create_new_entry_manager);
	    }
          } 

		return current_error;
	}

	private SystemMessagePackage checkExistingInConfig(BrowseAreaManager manager)
	{
	  // Stops at the first selected path already in the configuration; with no selections or no
	  // match, null is returned and the page can complete.
	  StorableConnectionPath[] all_selections = manager.getSelectedConnectionPaths();
	  for (int i=0; i < all_selections.length; i++)
	  {
	    boolean result = isInConfig(all_selections[i]);
	    if (result)
	    {
	      // already in config
	      String error_text = GeneralWizardResources.getString("ImportPage.ERROR_ALREADY_IN_CONFIG");
	      String instruction_text = GeneralWizardResources.getString("ImportPage.INSTRUCTION_FOR_ERROR_IN_CONFIG");
	      SystemMessage already_exists = new SystemMessage("", "", "", SystemMessage.ERROR, error_text, instruction_text); 
	      // The entry text is the message substitution; a null entry is passed as an empty string.
	      SystemMessagePackage current_error = new SystemMessagePackage(already_exists, new String[] {getSaveableText(manager)});
	      // Marked as a proactive error so it is reported in the title area as the user works,
	      // rather than only after an action fails.
	      current_error.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
	      return current_error;
	    }
	  }
	  return null;
	}
	
	private String getSaveableText(BrowseAreaManager manager)
	{
		String text = manager.getSaveableText();
		if (text == null)
		{
			return "";
		}
		return text;
	}
	
	// return true if the file is already in the configuration file
	private boolean isInConfig(StorableConnectionPath file_location_information)
	{
		// The file list for the current type is fetched on every call, so a manager with three
		// selected paths fetches it up to three times.
		MenuAccessInterface iface = MenuManagerPlugin.getInterface();
		Vector<?> children = iface.getFileObjects(getSelection());
		
		for (int i=0; i < children.size(); i++)
		{
			FileObject existing = (FileObject)children.elementAt(i);
			if (existing.isEquivelentFileName(file_location_information))
			{
				return true;
			}
		}
		
		return false;  
	}
	
	// is it a Project (1), File (2), or Dataset (4) selection
    public int getSelection()
    {
    	//return a project if project is selected
        if (
        		(create_project_type_radio != null) &&
        		(create_project_type_radio.getSelection()) )
        {
        	return 1;
        }
        else
        if (ExtensionPointManager.getInstance().isDatasetActionsEnabled() && 
        		(create_dataset_type_radio != null) &&
        		(create_dataset_type_radio.getSelection()) )
        {
        	return 4;
        }
        else
        {
        	// Reached when options are hidden, for example, because both radio fields are then
        	// null.
        	return 2;
        }
    }
    
    public StorableConnectionPath[] getFile()
    {
		// Valid only after createControl, since the manager is created in hookBrowseManagers.
		return create_new_entry_manager.getSelectedConnectionPaths();
    }
    
	private void hookBrowseManagers()
	{
		BrowseValidator create_new_validator = getBrowseValidator();
		// Each new-file selection is checked against the allowed extension, which defaults to the
		// XML filter.
		create_new_validator.setDefaultExtension(_allowedExtensions);
		create_new_validator.setAllowEnvironementVariables(true);
		create_new_entry_manager = getBrowseAreaManager(create_new_file_entry,browse_for_new_file,create_new_validator);
		// Location changes come through this registration, while message changes reach
		// handleMessageChange through the handler passed to the manager's constructor.
		create_new_entry_manager.setLocationChangeHandler(this);
	}
	
	/**
	 * Subclasses can override this and getBrowseAreaManager to supply a different validator or
	 * manager.
	 */
	protected BrowseValidator getBrowseValidator()
	{
		return new BrowseValidator(BrowseValidator.SELECTION_TYPE_NEW_FILE_ONLY);
	}
	
	protected BrowseAreaManager getBrowseAreaManager(Text create_new_file_entry,Button browse_for_new_file,BrowseValidator create_new_validator)
	{
		return new BrowseAreaManager(create_new_file_entry,browse_for_new_file,create_new_validator,this);
	}

	// handles message changes from the browse area
	public void handleMessageChange(BrowseAreaChangeEvent event_details)
	{
		setPageComplete(validatePage());
	}

    // handles location changes from the browse area
	public void handleLocationChange(BrowseAreaChangeEvent event_details)
	{
		setPageComplete(validatePage());
	}

	public void setAllowedExtension(String extension)
	{
		_allowedExtensions = extension;		
	}

	public void setShowOptions(boolean value)
	{
		_showOptions = value;
	}
}
