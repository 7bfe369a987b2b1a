package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.dialogs.TPFNavigatorBrowser;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.util.FilterStringAdditionConflict;
import com.ibm.tpf.core.util.FilterStringUtil;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.ExtendedString;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Page for choosing the filter that will hold a new file or folder. It is complete only when a
 * filter is selected and none of the chosen physical locations conflicts with it in an
 * unresolvable way.
 */
public class NewTPFResourceWizardFilterSelectionPage extends
		WizardPage implements Listener {
	
	// Page appearance variables
	private static final String S_PAGE_TITLE = TPFWizardsResources.getString ("NewTPFFileWizardFilterSelctionPage.title");
	/**
	 * These messages are static but rewritten by every constructor. The resource type of the most
	 * recently constructed page applies to all instances.
	 */
	private static String s_no_selection_error = "";
	private static String s_no_filter_selection_error = "";
  private static String s_filter_location_prompt = "";
  private static final String S_ERROR_INSTRUCTION = TPFWizardsResources.
  	                                                getString("NewTPFResourceWizardFilterSelectionPage.conflict_resolution_instruction");
	
	// Controls
	private TPFNavigatorBrowser selector;
	
	// Store the parent wizard when valid
	private TPFSelectionDependentWizardBase parent_wizard;
	
	// Store the chosen filter
	private TPFProjectFilter chosen_filter = null;
	
	// Store the type of resource we are choosing the file for
	int resource_type;
	
	// Store the list of physical locations
	private ConnectionPath[] chosen_physical_locations = null;

	public NewTPFResourceWizardFilterSelectionPage(int resource_type) {
		super (S_PAGE_TITLE);
		setTitle (TPFWizardsResources.getString ("NewTPFResourceWizardFilterSelectionPage.title"));
		setDescription (TPFWizardsResources.getString(
		                            "NewTPFResourceWizardFilterSelectionPage.description"));
		String resource_name = "";
		// Any type other than TYPE_FILE is worded as a folder.
		if (resource_type == TPFSelectionDependentWizardBase.TYPE_FILE) {
			resource_name = TPFSelectionDependentWizardBase.s_file_resource_type;
		}
		else {
			resource_name = TPFSelectionDependentWizardBase.s_folder_resource_type;
		}
		String[] sub_vars = new String[]{resource_name};
		// "$#" in each message is replaced by the resource name.
		s_no_selection_error = ExtendedString.substituteVariables("$#", //$NON-NLS-1$
		            TPFWizardsResources.getString("NewTPFResourceWizardFilterSelectionPage.no_filter_selected_error"), //$NON-NLS-1$
		            sub_vars);
		s_no_filter_selection_error = ExtendedString.substituteVariables("$#", //$NON-NLS-1$
		    		         TPFWizardsResources.getString("NewTPFResourceWizardFilterSelectionPage.wrong_type_selected"), //$NON-NLS-1$
		    		         sub_vars);
		s_filter_location_prompt = ExtendedString.substituteVariables("$#", //$NON-NLS-1$
		             TPFWizardsResources.getString("NewTPFResourceWizardFilterSelectionPage.filter_selection_prompt"), //$NON-NLS-1$
		             sub_vars);
		
	}
	
  /**
   * A null array, or null entries in it, means those locations are not checked for conflicts.
   */
  public void setPhysicalLocation(ConnectionPath[] chosen_physical_locations) {
	   this.chosen_physical_locations = chosen_physical_locations;
	}
	

	public TPFProjectFilter getChosenFilter() {
		return chosen_filter;
	}
	
	/**
	 * Allows you to programatically select a filter in a wizard.
	 * @param filter
	 */
	public void setChosenFilter(TPFProjectFilter filter) {
		// The selector must exist first, so this needs createControl to have run, and filter must
		// be non-null.
		this.chosen_filter = filter;
		
		// Update the selection
		selector.selectFilter(filter.getParentTPFProject().getName(), filter.getName());
	}
	
	/** (overridden)
	 * @param parent
	 */
	public void createControl(Composite parent) {

		// Note the parent wizard
		if (getWizard() != null && getWizard() instanceof TPFSelectionDependentWizardBase) {
			// parent_wizard stays null for other wizard types. Then no starting selection is set
			// and no help context is attached.
			parent_wizard = (TPFSelectionDependentWizardBase) getWizard();
		}
		
		Composite main = CommonControls.createComposite(parent, 1);
		main.setFont(parent.getFont());
		CommonControls.createLabel(main, s_filter_location_prompt);
		
		
		selector = new TPFNavigatorBrowser();
		
		// 2: only filters can be selected
		selector.setSelectionType(2);
		selector.showNewButtons(true);
		// Runs after the selector exists and before its control area is created.
		this.customizeForSelection();
		selector.createControlArea(main);
		
		// Listen to the filter.
		selector.addListener(this);
		
		Dialog.applyDialogFont(main);
		setControl(main);
		//update the page status for the initial selection
		updateForSelection();
		if(parent_wizard instanceof AbstractNewTPFMakefileWizard ){
			WorkbenchHelp.setHelp(main, Resources.getHelpResourceString("makefilefilter"));	  			 //$NON-NLS-1$
		} else if ( parent_wizard instanceof NewTPFFolderWizard  ){
			WorkbenchHelp.setHelp(main, Resources.getHelpResourceString("newfolder2"));	  			 //$NON-NLS-1$
		} else if ( parent_wizard instanceof NewDLLBuildScriptWizard  ){
			WorkbenchHelp.setHelp(main, Resources.getHelpResourceString("newdll2"));	  			 //$NON-NLS-1$
		} else if ( parent_wizard instanceof NewDLMBuildScriptWizard  ){
			WorkbenchHelp.setHelp(main, Resources.getHelpResourceString("newdlm2"));	  			 //$NON-NLS-1$
	} else if ( parent_wizard instanceof NewLLMBuildScriptWizard  ){
			WorkbenchHelp.setHelp(main, Resources.getHelpResourceString("newllm2"));	  			 //$NON-NLS-1$
	} else if ( parent_wizard instanceof NewLSETBuildScriptWizard  ){
			WorkbenchHelp.setHelp(main, Resources.getHelpResourceString("newloadset2"));	  			 //$NON-NLS-1$
		} else if ( parent_wizard instanceof NewTPFFileWizard  ){
			WorkbenchHelp.setHelp(main, Resources.getHelpResourceString("newfile2"));	  			 //$NON-NLS-1$
  }
		
	}
	
  public void customizeForSelection() {

  	TPFCorePlugin.writeTrace(this.getClass().getName(),
				 "Analyzing selection started.",
				 300);
  	
  	if (parent_wizard != null) {
  		
  		if (parent_wizard.getParentFilter() != null) {
  			selector.setStartingFilter(parent_wizard.getParentFilter());
  			TPFCorePlugin.writeTrace(this.getClass().getName(),
			  		 ExtendedString.substituteOneVariableInError("Selection was a fitler '{0}'", parent_wizard.getParentFilter().getName()), //$NON-NLS-1$
			  		 275);
  		}
  		else {
  			if (parent_wizard.getParentProject() != null) {
    			selector.setStartingProject(parent_wizard.getParentProject());
    			selector.expandItem(parent_wizard.getParentProject());
    			TPFCorePlugin.writeTrace(this.getClass().getName(),
			  		 ExtendedString.substituteOneVariableInError("Selection was a project '{0}'", parent_wizard.getParentProject().getName()), //$NON-NLS-1$
			  		 275);
  			}
  		}
		
  	}
  	else {
  		TPFCorePlugin.writeTrace(this.getClass().getName(),
			  		 "Parent wizard reference is null.",//$NON-NLS-1$
			  		 20);
  	}
  	
  }

  /**
   * Updates the status of this page for the selected filter
   */
  private void updateForSelection() {
  	// Code 1 means nothing is selected and 2 means the selection is not a filter. Any other code
  	// is treated as no error.
  	int error_code = selector.getSelectionErrorCode();
  	String error = null;
  	switch(error_code) {
  		case 1 : // nothing selected
  			error = s_no_selection_error;
  			break;
			case 2 : // selection is not a filter
  			error = s_no_filter_selection_error;
  			break;
  		default :
  			break;
  	}
  	
  	// If there's no other error, then check for filter string addition conflicts.
  	if (error == null) {
  		// Conflicts are checked only when the selection is a valid filter.
  		error = checkForFilterStringAdditionConflicts();
  	}

  	// Show the error and disable completion of the page
		if (error != null) {
		  // The error is shown as a normal message, and the page is marked incomplete.
		  setMessage(error, false);
		} else { // no error - clear the message and enable OK button
			setMessage(error, true);
			// chosen_filter changes only on a valid selection. After an invalid selection it keeps
			// the last valid filter.
			chosen_filter = selector.getSelectedFilter();
		}

  }
  
  private void setMessage(String message, boolean enable_ok) {
  	super.setMessage(message);
  	setPageComplete(enable_ok);
  }

	/** (overridden)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) {

		updateForSelection();

	}

	
  /**
   * Check whether adding any of the chosen physical locations to the
   * selected filter would cause a conflict that cannot be resolved.
   * 
   * @return error message, or null if no error. 
   */
  private String checkForFilterStringAdditionConflicts() {
  	String error = null;
  	
  	// Check the list of physical resources to see if any would be illegal 
  	// to add to it...
  	for (int i = 0; (chosen_physical_locations != null) && (i < chosen_physical_locations.length); i++) {

  		// Null locations are skipped, as is everything when no filter is selected.
  		if ((selector.getSelectedFilter() != null) &&
  		    (chosen_physical_locations[i] != null)) {
  			
        FilterStringAdditionConflict conflict = 
  				FilterStringUtil.prepareForFilterAddition(selector.getSelectedFilter().getFilterStrings(), chosen_physical_locations[i]);
  			// Only a conflict that cannot be resolved produces an error. The instruction text is
  			// appended to it.
  			if (!conflict.isResolvable()) {
  			  error = conflict.getUserMessage(selector.getSelectedFilter().getName(), true, false);
  			  error += "  " + S_ERROR_INSTRUCTION; //$NON-NLS-1$
  			}
  			// 0: no conflict
  			if (conflict.getConflictCode() != 0) {
  			  // Resolvable conflicts, meaning a non-zero code, are only traced.
  			  TPFCorePlugin.writeTrace(this.getClass().getName(),
	  		                      conflict.getUserMessage(selector.getSelectedFilter().getName(), false, false),
		  		                    275); 			
  			}

  		}
  		
  		// The first unresolvable conflict ends the check, so only one error is reported.
  		if (error != null) {
  			break;
  		}
  	}
  	
  	return error;
  }
  
}
