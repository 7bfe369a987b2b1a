/*
 * Wizard page where the user either imports existing XML menu files or names a new one, and marks
 * each as a project or a file resource. Each text field and browse button pair is bound to its own
 * BrowseAreaManager, and both managers call back into handleMessageChange and
 * handleLocationChange, which revalidate the page and update its completion state. Validation asks
 * the manager of the active mode for its error and, for imports, also checks every selected path
 * against the existing configuration. setFilterGroup must be called before createControl, because
 * the filter is read only when the managers are hooked up; the caller then reads the results
 * through getSelection and getFile.
 */
package com.ibm.tpf.menumanager.wizards.general;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.common.IStringConstants;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.menumanager.extensionpoint.api.FileObject;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class ImportPage extends WizardPage implements Listener, IMessageChangeHandler, ModifyListener, ILocationChangeHandler 
{          
	/**
	 * Serves as the browse filter for imports and as the default extension for new files.
	 */
	private static final String s_xml_file_filter = "*.xml";		
	private static final String s_xml_filter_name = 
	   CommonResources.getString("IStringConstants.XMLFilterName");

	Label menuType;
		
	Button create_project_type_radio;
	Button create_file_type_radio;
	/**
	 * These two radios share the main composite, so SWT keeps them exclusive and they pick the
	 * mode; each project/file pair sits in its own options area and is exclusive only within that
	 * area.
	 */
	Button import_existing_radio;
	Button create_new_radio;
	
	Text create_new_file_entry;
	Button browse_for_new_file;
	
	Text imported_file_entry;
	Button browse_for_import;

	/**
	 * Created in hookBrowseManagers, so they stay null until createControl has run.
	 */
	BrowseAreaManager import_entry_manager;
	BrowseAreaManager create_new_entry_manager;
	
	Label import_file_prompt;
	Label create_file_prompt;	
	Label create_resource_type_prompt;
	Label import_resource_type_prompt;
    
	Button import_project_type_radio;
	Button import_file_type_radio;
	
	// set once the user has typed in an entry field; error messages are only
	// shown after that.
	boolean user_has_started_typing = false;
	
public ImportPage(String pageName) 
{
	super(pageName);		      
}
public ImportPage(String pageName, String title, ImageDescriptor titleImage) 
{
	super(pageName, title, titleImage);	
}
/**
 * Method declared on IDialogPage.
 */
public void createControl(Composite parent) 
{
	Composite main = CommonControls.createComposite(parent, 1);	
	
	// set the import existing selection controls
	import_existing_radio = 
		CommonControls.createRadioButton(
			main, 
			GeneralWizardResources.getString("ImportPage.IMPORT_EXISTING_OPTION"));
	import_existing_radio.addListener(SWT.Selection, this);
			
	Composite import_existing_options_area = CommonControls.createComposite(main, 1, true);

	import_resource_type_prompt = CommonControls.createLabel(
					import_existing_options_area,
					GeneralWizardResources.getString("ImportPage.RESOURCE_TYPE_LABEL"));	
	
	import_project_type_radio = CommonControls.createRadioButton(
					import_existing_options_area,
					IStringConstants.PROJECT_LABEL);
	import_project_type_radio.addListener(SWT.Selection, this);
	// Project is the default resource type for imports.
	import_project_type_radio.setSelection(true);
	
	import_file_type_radio = CommonControls.createRadioButton(
					import_existing_options_area,
					IStringConstants.FILE_LABEL);
	import_file_type_radio.addListener(SWT.Selection, this);
	import_file_type_radio.setSelection(false);
	
	// Three columns hold the prompt label, the text field and the browse button in one row.
	Composite import_existing_entry_area = CommonControls.createComposite(import_existing_options_area, 3);
	import_file_prompt = CommonControls.createLabel(
				import_existing_entry_area,
			    GeneralWizardResources.getString("ImportPage.FILE_ENTRY_LABEL"));
	imported_file_entry = CommonControls.createTextField(import_existing_entry_area, 1/*span*/);
	imported_file_entry.addModifyListener(this);		
	browse_for_import =	CommonControls.createButton(import_existing_entry_area, IStringConstants.BROWSE_BUTTON_LABEL);		
	
	// set the create new selection controls
	create_new_radio = CommonControls.createRadioButton(
							main,
							GeneralWizardResources.getString("ImportPage.CREATE_NEW_OPTION"));
	create_new_radio.addListener(SWT.Selection, this);					
	
	Composite create_new_options_area = CommonControls.createComposite(main, 1, true);
	
	create_resource_type_prompt = CommonControls.createLabel(
					create_new_options_area,
					GeneralWizardResources.getString("ImportPage.RESOURCE_TYPE_LABEL"));	
	
	create_project_type_radio = CommonControls.createRadioButton(
					create_new_options_area,
					IStringConstants.PROJECT_LABEL);
	create_project_type_radio.addListener(SWT.Selection, this);
	// Project is also the default type when creating a new file.
	create_project_type_radio.setSelection(true);
	
	create_file_type_radio = CommonControls.createRadioButton(
					create_new_options_area,
					IStringConstants.FILE_LABEL);
	create_file_type_radio.addListener(SWT.Selection, this);
	create_file_type_radio.setSelection(false);

	
	Composite create_new_entry_area = CommonControls.createComposite(create_new_options_area, 3);
	create_file_prompt = CommonControls.createLabel(
			                 create_new_entry_area, 
							 GeneralWizardResources.getString("ImportPage.FILE_ENTRY_LABEL"));
	create_new_file_entry = CommonControls.createTextField(create_new_entry_area, 1/*span*/);
	create_new_file_entry.addModifyListener(this);
	browse_for_new_file = CommonControls.createButton(create_new_entry_area, IStringConstants.BROWSE_BUTTON_LABEL);


	Dialog.applyDialogFont(main);

	// set the control and establish a help context for the controls
	setControl(main);
	PlatformUI.getWorkbench().getHelpSystem().setHelp(main, CommonResources.getHelpResourceString("importfile"));	

	// hook up managers to the relevant controls
	hookBrowseManagers();	
	// Nothing has been typed yet, so this always shows the general instructions.
	updateMessage(null);
	// The page starts out incomplete and becomes complete only when a later validatePage call
	// finds no error.
	setPageComplete(false);
}

/**
 * Maps a null entry to an empty string, so the message substitution below always receives a
 * string.
 */
private String getSaveableText(BrowseAreaManager manager)
{
	String text = manager.getSaveableText();
	if (text == null)
	  return "";
	else
	  return text;
}

/**
 * The active manager's own error wins. Only when it reports none are the import paths checked
 * against the configuration, and the first configured path produces an 'E' message that carries
 * the entry text. If building that message throws, the exception is traced and null comes back, so
 * the page counts as valid.
 */
private SystemMessagePackage getCurrentErrorMessage()
{
	SystemMessagePackage current_error = null;
	
	if (import_existing_radio != null && import_existing_radio.getSelection())
	{
		current_error = import_entry_manager.getCurrentError();
		if (current_error == null)
		{
			// lets make sure this one is not already being used
		    StorableConnectionPath[] all_selections = import_entry_manager.getSelectedConnectionPaths();
		    for (int i = 0; i < all_selections.length; i++)
		    {
		        boolean result = isInConfig(all_selections[i]);
		        if (result)
		        {
					// A configured validator supplies both texts; without one, the page's resource
					// strings are used.
					String error_text = configuration_validator != null ? configuration_validator.getErrorText() : GeneralWizardResources.getString("ImportPage.ERROR_ALREADY_IN_CONFIG");
					String instruction_text = configuration_validator != null ? configuration_validator.getInstructionText() : GeneralWizardResources.getString("ImportPage.INSTRUCTION_FOR_ERROR_IN_CONFIG");
					
					try {
						SystemMessage already_exists = new SystemMessage(
															"", //$NON-NLS-1$
															"", //$NON-NLS-1$
															"", //$NON-NLS-1$
															'E', //severity
															error_text,
															instruction_text);
						current_error = new SystemMessagePackage(
											   already_exists, 
											   new String[] {getSaveableText(import_entry_manager)});
						current_error.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
					}
					catch (RuntimeException e)
					{
							MenuManagerPlugin.writeTrace(getClass().getName(), 
										  "Can't display already in config file message.  Exception: " + e.getMessage(), 
										  20, Thread.currentThread());
					}
			        // Returns on the first path that is already configured, so the remaining paths
			        // are not checked.
			        return current_error;
		        }
		    }
		}
	}
	else if (create_new_radio != null && create_new_radio.getSelection())
	{
		// New files get no configuration check, only the manager's own validation.
		current_error = create_new_entry_manager.getCurrentError();
	}
	
	
	return current_error;
}

public void updateMessage(SystemMessagePackage current_error)
{
	// An error is shown only after the user has typed; before that, even an existing error is
	// replaced by the general instructions.
	if (current_error != null && user_has_started_typing)
	{
		current_error.displayInTitleAreaDialog(this);			
	}		
	else
	{
		String message = GeneralWizardResources.getString("ImportPage.GENERAL_INSTRUCTIONS");
		setMessage(message);
	}
}

/**
 * The page is valid exactly when there is no current error, and each call also refreshes the title
 * area message.
 */
public boolean validatePage()
{
  boolean valid = true;
  SystemMessagePackage current_error = getCurrentErrorMessage();
  
  if (current_error != null)
  {
    valid = false;
  }
  
  updateMessage(current_error);
  
  return valid;
}

/**
 * @return true if the specified file name already exists in the config file
 */
private boolean isInConfig(StorableConnectionPath file_location_information)
{
	// A supplied validator decides on its own; otherwise the path is compared with every file
	// object the Menu Manager holds for the currently selected type.
	if (configuration_validator != null)
	{
		return configuration_validator.isInConfig(file_location_information);
	}
	MenuAccessInterface iface = MenuManagerPlugin.getInterface();
	// getSelection reads the radio widgets, so this lookup works only after createControl.
	Vector children =  iface.getFileObjects(getSelection());
	
	for (int i = 0; i < children.size(); i++)
	{
	  FileObject existing = (FileObject)children.elementAt(i);
	  if (existing.isEquivelentFileName(file_location_information))
	  {
	    return true;
	  }
	}
	
	return false;
}
/**
 * returns - 1 when the project type is selected, 2 when the file type is selected
 */
public int getSelection()
{
	// The create_new radio alone decides which pair is read. For example, with neither mode chosen
	// and the import file radio selected, the import pair is read and the result is 2.
	if (create_new_radio.getSelection())
	{
		if (create_project_type_radio.getSelection())
		  return 1;
		else
		  return 2;
	}
	else
	{
		if (import_project_type_radio.getSelection())
		  return 1;
		else
		  return 2;
	}
}
/**
 * Returns null when neither mode radio is selected, so callers must handle null.
 */
public StorableConnectionPath[] getFile()
{
	if (import_existing_radio != null && import_existing_radio.getSelection())
	{
		return import_entry_manager.getSelectedConnectionPaths();
	}
	else if (create_new_radio != null && create_new_radio.getSelection())
	{
		return create_new_entry_manager.getSelectedConnectionPaths();
	}
	else
	{
		MenuManagerPlugin.writeTrace(
				getClass().getName(), 
				"Returning NULL file selection in getFile() because the controls are invalid.", 
				50, Thread.currentThread());
		return null;
	}
	
}
public void handleEvent(Event event)
{	
	// A mode change switches which controls are enabled. Type changes only revalidate, because the
	// configuration lookup depends on the selected type.
	if ((event.widget != null) && (event.widget.equals(import_existing_radio) ||
	    event.widget.equals(create_new_radio)))
	{
		processNewVsImportChange();
	}	
	else if (event.widget != null && event.widget == create_project_type_radio)
	{
		setPageComplete(validatePage());
	}	
	else if (event.widget != null && event.widget == create_file_type_radio)
	{
		setPageComplete(validatePage());
	}
	else if (event.widget != null && event.widget == import_file_type_radio)
	{
		setPageComplete(validatePage());
	}
	else if (event.widget != null && event.widget == import_project_type_radio)
	{
		setPageComplete(validatePage());
	}		
}


/**
 * The files offered for import; XML files unless set.
 */
private FilterGroup filter_group;

/**
 * Decides whether a chosen file is already configured; the Menu Manager configuration unless set.
 */
private IConfigurationValidator configuration_validator;

/**
 * Takes effect only if called before createControl, since hookBrowseManagers reads the field once.
 */
public void setFilterGroup(FilterGroup filterGroup)
{
	filter_group = filterGroup;
}

/**
 * Read on every validation, so the validator can be changed at any time.
 */
public void setConfigurationValidator(IConfigurationValidator validator)
{
	configuration_validator = validator;
}

private void hookBrowseManagers()
{
	// set up the import existing manager and properties
	BrowseValidator import_existing_validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
	// Falls back to the XML filter when no filter group was set.
	FilterGroup xml_files = filter_group != null ? filter_group : new FilterGroup(s_xml_filter_name, s_xml_file_filter);
	import_existing_validator.setFileFilters(xml_files);
	import_existing_validator.setAllowEnvironementVariables(true);
	import_existing_validator.setAllowMultipleSelection(true);	
	import_entry_manager =	new BrowseAreaManager(
								imported_file_entry,
								browse_for_import,		
								import_existing_validator,
								this); //event handler for errors	
	import_entry_manager.setLocationChangeHandler(this);						
	
	// set up the new file name manager and properties
	BrowseValidator create_new_validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_NEW_FILE_ONLY);
	create_new_validator.setDefaultExtension(s_xml_file_filter);	
	create_new_validator.setAllowEnvironementVariables(true);
	create_new_entry_manager =	new BrowseAreaManager(
			   			               	create_new_file_entry,
										browse_for_new_file,		
										create_new_validator,
										this); //event handler for errors					
	create_new_entry_manager.setLocationChangeHandler(this);
}
private void processNewVsImportChange()
{
	// Enables the chosen side and disables the other, then revalidates, because the error now
	// comes from the other manager.
	if (import_existing_radio.getSelection())
	{
		updateImportControlStatus(true);
		updateCreateControlStatus(false);
		setPageComplete(validatePage());
	}
	else
	{
		updateCreateControlStatus(true);
		updateImportControlStatus(false);
		setPageComplete(validatePage());		
	}
}

/**
 * Enables or disables every widget in the import group together, including its type radios.
 */
private void updateImportControlStatus(boolean enabled)
{
	imported_file_entry.setEnabled(enabled);
	browse_for_import.setEnabled(enabled);
	import_file_prompt.setEnabled(enabled);
	import_file_type_radio.setEnabled(enabled);
	import_project_type_radio.setEnabled(enabled);
	import_resource_type_prompt.setEnabled(enabled);
}	

/**
 * Does the same for every widget in the create group.
 */
private void updateCreateControlStatus(boolean enabled)
{
	create_project_type_radio.setEnabled(enabled);
	create_file_type_radio.setEnabled(enabled);
	create_new_file_entry.setEnabled(enabled);
	browse_for_new_file.setEnabled(enabled);
	create_file_prompt.setEnabled(enabled);
	create_resource_type_prompt.setEnabled(enabled);
}	
/**
 * Called by a manager when its error state changes.
 */
public void handleMessageChange(BrowseAreaChangeEvent event_details)
{
	setPageComplete(validatePage());		
	
}
public void modifyText(ModifyEvent e) {
	// Only sets the flag; it does not revalidate, so an error first appears on the next
	// validation.
	user_has_started_typing = true;
}
/**
 * Called by a manager when its selected location changes, so the configuration check runs again.
 */
public void handleLocationChange(BrowseAreaChangeEvent event_details) {
	setPageComplete(validatePage());		
}	
}
