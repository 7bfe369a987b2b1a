/*
 * Creates a new folder under the parent item chosen on the physical location page for each
 * location chosen there. Each folder that is created is added to the filter chosen on the second
 * page and then selected in it. Each folder that cannot be created gets a log entry and an error
 * dialog. addPages must run before performFinish, because it builds both pages and registers the
 * wizard as a listener. Through that listener, handleEvent passes each updated set of chosen
 * locations on to the filter page.
 */
package com.ibm.tpf.core.ui.wizards;

import com.ibm.etools.systems.core.SystemBasePlugin;
import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.etools.systems.model.SystemMessageException;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.util.FilterStringNotAddedException;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.util.ExtendedString;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Wizard that creates one or more new TPF folders and adds them to the
 * chosen filter.
 */

public class NewTPFFolderWizard extends TPFSelectionDependentWizardBase implements Listener  {
	/**
	 * Resolved once when the class is loaded; the title and error strings come from the wizard
	 * resource bundle.
	 */
	private static final String s_wizard_title = TPFWizardsResources.getString("NewTPFFolderWizard.title"); 
	private static final String s_unable_to_create_error = TPFWizardsResources.getString("NewTPFFolderWizard.folder_creation_error");	
	private static final String s_error_dialog_title = TPFWizardsResources.getString("NewTPFFolderWizard.folder_creation_error_title");

	private static final ImageDescriptor 	new_folder_wizard_icon = ImageUtil.getImageDescriptor("wizban\\nufldr_wiz.gif");
	
	/**
	 * Both pages are assigned only in addPages, and performFinish dereferences them without a null
	 * check.
	 */
	private NewTPFResourceWizardPysicalLocationPage physical_location_page;
	private NewTPFResourceWizardFilterSelectionPage filter_location_page;

	
	/**
	 * Called when the user presses the Finish button.
	 */
	public boolean performFinish() {
		// Becomes true once any single location succeeds. For example, with three locations of
		// which only the second is created, performFinish returns true even though two error
		// dialogs were shown.
		boolean success = false;
	
		// get references to what the user selected in the wizard pages
		ISupportedBaseItem chosen_parent_folder = physical_location_page.getChosenParentItem();
		ISupportedBaseItem new_child_folder = null;
		
		SystemMessage problem_report = null;

		// With no parent item nothing is attempted, no dialog appears, and the method returns
		// false.
		if (chosen_parent_folder != null) {

			ConnectionPath[] new_folder_locations = physical_location_page.getChosenLocations();
			for (int i = 0; i < new_folder_locations.length; i++){
				
				// create a child folder
				new_child_folder = null;
				// Reset on every pass so that a message from an earlier failed location cannot be
				// shown in the dialog for a later one.
				problem_report = null;
				try {
					// Only the unqualified name of the location is handed to the parent, so the
					// new folder's place comes from the parent item, not from the location's full
					// path.
					new_child_folder = chosen_parent_folder.createChildFolder(
							
							new_folder_locations[i].getUnqualifiedName(true));
				
				} catch (SystemMessageException problem) {
					problem_report = problem.getSystemMessage();
					
					TPFCorePlugin.writeTrace(this.getClass().getName(), 
  								 ExtendedString.substituteOneVariableInError(
  										 "RSE problem caught while creating new folder '{0}'", //$NON-NLS-1$ 
  							 			(new_folder_locations[i] == null ? "null connection path" : new_folder_locations[i].toString()) ) + //$NON-NLS-1$
  										 problem_report.getLevelOneText(),
  								 20);				
  // This failure carries an exception, so it is logged as an error with the exception attached.
  // When the call returns null without throwing, the next branch logs the same text only at info
  // level.
  String user_message = TPFCoreAccessor.getLogString("TPFLogMessage.CantCreateNewFolder"); //$NON-NLS-1$
  user_message = ExtendedString.substituteTwoVariablesInError 
  (user_message, new_folder_locations[i], chosen_parent_folder);
  
  
  SystemBasePlugin.logError(user_message, problem); 

				}
				if (new_child_folder != null){
					success = true;
				}
				else{
	  TPFCorePlugin.writeTrace(this.getClass().getName(), 
								 ExtendedString.substituteOneVariableInError(
										 "RSE problem caught while creating new folder '{0}'", //$NON-NLS-1$ 
							 			(new_folder_locations[i] == null ? "null connection path" : new_folder_locations[i].toString()) ),
								 20);				
  String user_message = TPFCoreAccessor.getLogString("TPFLogMessage.CantCreateNewFolder"); 
  user_message = ExtendedString.substituteTwoVariablesInError 
  (user_message, new_folder_locations[i], chosen_parent_folder);
  
  SystemBasePlugin.logInfo(user_message);
				}
				// The filter from the second page is read and dereferenced with no null check, so
				// a filter must have been chosen.
				if (new_child_folder != null){

					TPFProjectFilter filter_location = filter_location_page.getChosenFilter();

					// Stays true when the wizard has a parent folder that has no base
					// representation. When it has one, it stays true only if that base's absolute
					// name equals the chosen parent's absolute name.
					boolean show_in_parent = getParentFolder() != null;
					if (show_in_parent) {
						TPFFolder parent = getParentFolder();
						if (parent.getBaseRepresentation() != null) {
							if (!getParentFolder().getBaseRepresentation().getAbsoluteName().equals(chosen_parent_folder.getAbsoluteName())) {
								show_in_parent = false;
							}
						}
					}

					try {
						// If the filter string cannot be added, the failure is only traced, and
						// the selection below is still attempted.
						filter_location.addNewChild(new_folder_locations[i], new_child_folder, (show_in_parent) ? getParentFolder() : null);
					} catch (FilterStringNotAddedException e) {
						TPFCorePlugin.writeTrace(this.getClass().getName(), ExtendedString.substituteOneVariable("Unexpected error adding filter string '{0}'", 
								 new_child_folder == null ? "null connection path" : new_child_folder.toString()), 20); 
					}
					selectNewFileorFolderInFilter(filter_location, new_folder_locations[i].getAbsoluteName(), true);
				}
				else{

					TPFCorePlugin.writeTrace(this.getClass().getName(), "Error creating new folder.  Message displayed to user.",
											 50);
					String error_message = s_unable_to_create_error;
					
					// problem_report is set only when createChildFolder throws. If it returns null
					// without throwing, the dialog uses the generic error.
					if ((problem_report != null) && problem_report.getLevelOneText() != null){
						// Only the level-one text of the message is shown; any level-two text is
						// dropped.
						error_message = problem_report.getLevelOneText();
					}
					
					String[] button_array = {IDialogConstants.OK_LABEL};
					
					SystemBasePlugin.logInfo(error_message);
					MessageDialog error_dialog = new MessageDialog(getShell(),
															s_error_dialog_title,
															null,
															error_message,
															MessageDialog.ERROR,
															button_array,
															0);
					error_dialog.open();
				}
			}
		}
		return success;
	}

	/**
	 * Adds the wizard pages to this wizard
	 */
	public void addPages() {
		
		physical_location_page = new NewTPFResourceWizardPysicalLocationPage(TYPE_FOLDER, 
																			 true);
		physical_location_page.addListener(this);
		addPage(physical_location_page);
		
		filter_location_page = new NewTPFResourceWizardFilterSelectionPage(TYPE_FOLDER);
		addPage(filter_location_page);
	}

	/**
	* Returns the title of this wizard.
	*/
	public String getWizardTitle(){
		return s_wizard_title;
	}

	/**
	* Returns the banner image of this wizard.
	*/
	public ImageDescriptor getWizardImage(){
		return new_folder_wizard_icon;
	}
		
	/**
	 * Handle events from a page. In this case, the only events it listens for
	 * is an updated connection path chosen for the physical location.
	 */
	public void handleEvent(Event event) {
		
		// Events without a ConnectionPath array as their data are ignored. Before addPages has
		// run, the filter page is null, so the locations are only traced and not passed on.
		if (event.type == 13 && 
			event.data != null && event.data instanceof ConnectionPath[]) {

			ConnectionPath[] chosen_locations = (ConnectionPath[])event.data;
			
			if(filter_location_page != null){
				filter_location_page.setPhysicalLocation(chosen_locations);
			}
			else{
				TPFCorePlugin.writeTrace(this.getClass().getName(), "Filter location page reference is null", 20);				
			}
		}
	}
}
