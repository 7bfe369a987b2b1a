package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.dialogs.MessagesDialog;
import com.ibm.tpf.core.dialogs.MoveConflict;
import com.ibm.tpf.core.dialogs.MoveValidationOperation;
import com.ibm.tpf.core.dialogs.TPFNavigatorBrowser;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * This wizard page prompts the user for the destination for the selected TPF 
 * files and folders to move. The page is split into two sections. One for 
 * physical file system areas and one for TPF projects and filters so that a 
 * combination of physical and project file moves can be performed.
 */
public class TPFMoveDestinationPage extends WizardPage implements Listener, IMessageChangeHandler, ILocationChangeHandler {

    // NLS strings
    private static final String S_PAGE_TITLE = TPFWizardsResources.getString("TPFMoveDestinationPage.title"); //$NON-NLS-1$
    private static final String     s_browse = TPFWizardsResources.getString("TPFMoveDestinationPage.browse");//$NON-NLS-1$
    private static final String     s_filter_prompt = TPFWizardsResources.getString("TPFMoveDestinationPage.filter_prompt");//$NON-NLS-1$
    private static final String     s_location_prompt = TPFWizardsResources.getString("TPFMoveDestinationPage.location_instruction");//$NON-NLS-1$
    private static final String     s_physical_group_name = TPFWizardsResources.getString("TPFMoveDestinationPage.physical_group");//$NON-NLS-1$
    private static final String     s_filter_group_name = TPFWizardsResources.getString("TPFMoveDestinationPage.filter_group");//$NON-NLS-1$
    private static final String s_general_instructions = TPFWizardsResources.getString("TPFMoveDestinationPage.general_message");//$NON-NLS-1$
    private static final String S_DO_PHYSICAL_MOVE = TPFWizardsResources.getString("TPFMoveDestinationPage.do_physical_checkbox");//$NON-NLS-1$
    private static final String S_DO_FILTER_MOVE = TPFWizardsResources.getString("TPFMoveDestinationPage.do_filter_checkbox");//$NON-NLS-1$
    private static final String SUB_PATTERN = "{#}";//$NON-NLS-1$
    private static final boolean START_AT_ZERO=true;
    private static final SystemMessage e_validation_cancelled = TPFCorePlugin.getDefault().getPluginMessage("TPFC6005");//$NON-NLS-1$
    // Physical location browse handling variables
    private BrowseAreaManager physical_location_bam;
    private static final int DEFAULT_TPF_BROWSER_SIZE = 300;
    // return values
    private ConnectionPath new_location;
    ISupportedBaseItem chosen_location = null;
    private Vector file_move_details = null;
    private boolean do_physical_move_selection = false;
    private boolean do_filter_move_selection = false;
    private Vector move_selection = null;
    boolean is_valid_selection = false;
    TPFProjectFilter original_filter;
    ConnectionPath original_location;
    boolean is_files = true;
    boolean more_than_one = false;
    boolean multiple_parent_folders = false;
    boolean multiple_parent_filters = false;
    TPFProjectFilter selected_filter = null;
    
    // UI Variables
    Button browse_all; // Browse button for the move location
    Text file_entry; // Text field for the move location
    TPFNavigatorBrowser selection_area; // Tree that contains the filters that we can move to
    Button move_physically_check_box; // Whether or not we are to do a physical move
    Button move_filters_check_box; // Whether or not to do a filter move
    Label location_prompt;
    Label filter_prompt;
    ProgressMonitorPart progress_monitor_controls; // Progress display for the move validation
    Button validation_cancel_button;
    private boolean move_validation_enabled = true;
    private boolean copy_not_remove_filters = false;
    private boolean new_location_error = false;
    
    /**
	 * Constructor for the wizard page.
	 * 
	 * @param tpf_files_or_folders Vector with the TPFFile or TPFFolder objects to work against.
	 */
	public TPFMoveDestinationPage(Vector tpf_files_or_folders) {
		super(S_PAGE_TITLE); 

		move_selection = tpf_files_or_folders;
		// Validity is computed once, here. It also sets the original location, original filter and
		// the flags describing multiple selections and parents.
		is_valid_selection = parseResourceVector(tpf_files_or_folders);
	}
	
	/**
	 * Get the filter that the user has selected
	 * 
	 * @return
	 */
	public TPFProjectFilter getSelectedFilter() {
	    // A filter set through setMoveInformation takes priority over the tree. Before either one
	    // exists, this returns null.
	    if (selected_filter != null) {
	         return selected_filter;
	    }
	    else if (selection_area != null) {
	        return selection_area.getSelectedFilter();
	    }
	    else {
	         return null;
	    }
	}
	
    /**
     * Get the location that the user has selected
     * 
     * @return
     */
    public ConnectionPath getSelectedLocation() {
        // With no new location and no browse error, this falls back to the parent folder of the
        // first selected item. After a browse error, new_location has been cleared, so this
        // returns null instead of the original folder.
        if (new_location == null && new_location_error == false) {
            return original_location;
        }
        return new_location;
    }
    
    /**
     * Get the spot in the remote object tree that the selected path points to.
     */
    public ISupportedBaseItem getSelectedIRemoteObject() {
        return chosen_location;
    }
    
    /**
     * Gets any file/folder conflicts found in the move that will need to be updated 
     * in a corresponding filter move.
     * 
     * @return null If this is an all-filter move or all-physical move then no Vectors 
     * are created.
     */
    public Vector getMoveFileConflictGroups() {
    	return file_move_details;
    }
    
	/**
	 * <b>super-class method</b> <br/>
	 * See {@link org.eclipse.jface.dialogs.IDialogPage#createControl(Composite)
	 * super-class method for details</a> 
	 * 
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		
		// The composite to be returned as the controls for this page
	    Composite c_main=CommonControls.createComposite(parent, 1);
	    setTitle(S_PAGE_TITLE);
	 // Physical location group and fields
	    Group physical_group = CommonControls.createGroup(c_main, s_physical_group_name, 1);
	    move_physically_check_box=CommonControls.createCheckbox(physical_group, S_DO_PHYSICAL_MOVE);
	    move_physically_check_box.addListener(SWT.Selection,this);
	    Composite file_system_area = CommonControls.createComposite(physical_group, 2);
	    location_prompt=CommonControls.createLabel(file_system_area, s_location_prompt);
	    GridData grid_data = new GridData();
	    grid_data.horizontalSpan = 2;
	    location_prompt.setLayoutData(grid_data);
	    file_entry=CommonControls.createTextField(file_system_area, 1);
	    browse_all=CommonControls.createPushButton(file_system_area, s_browse);
        // Project/filter group and fields
	    Group filter_group = CommonControls.createGroup(c_main, s_filter_group_name, 1);
	    move_filters_check_box=CommonControls.createCheckbox(filter_group, S_DO_FILTER_MOVE);
	    move_filters_check_box.addListener(SWT.Selection,this);
	    Composite project_and_filter_area = CommonControls.createComposite(filter_group, 1);
        filter_prompt = CommonControls.createLabel(project_and_filter_area, s_filter_prompt);
        selection_area = new TPFNavigatorBrowser();
        selection_area.setSelectionType(TPFNavigatorBrowser.TYPE_FILTER_ONLY);
        selection_area.setHeightHint(DEFAULT_TPF_BROWSER_SIZE);
        selection_area.createControlArea(project_and_filter_area);
        selection_area.addListener(this);
	 // Cancel button and progress monitor for running the validation
        Composite progress_monitor_area = CommonControls.createComposite(c_main, 2);
	    progress_monitor_controls = new ProgressMonitorPart(progress_monitor_area, null);   
	    progress_monitor_controls.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	    validation_cancel_button=CommonControls.createButton(progress_monitor_area, IDialogConstants.CANCEL_LABEL);
	    progress_monitor_controls.attachToCancelComponent(validation_cancel_button);
	    // The cancel button stays hidden until a validation run starts.
	    validation_cancel_button.setVisible(false);
	    // Initialize the GUI and hook up the browse button
	    setDoPhysicalMove(true);
	    // The browse manager must exist before its starting location is set below.
	    hookBrowseButton();
	    setDoFilterMove(true);
	    if (original_location!=null) {
	    	physical_location_bam.setStartingLocation(original_location);
	    }
	    selection_area.setInitialFilter(original_filter,true,true);
	    // Place the GUI in the wizard
	    PlatformUI.getWorkbench().getHelpSystem().setHelp(c_main,Resources.getHelpResourceString("moveresources"));
		Dialog.applyDialogFont(c_main);
	    setControl(c_main);
	}
	
	/**
	 * Initialize the browse button handling.
	 */
	private void hookBrowseButton() {
		BrowseValidator validator=new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY);
		physical_location_bam=new BrowseAreaManager(file_entry,browse_all,validator,this);
		physical_location_bam.setLocationChangeHandler(this);
	}
	
	/**
	 * <b>Listener method implementation</b> <br/>
	 * See {@link org.eclipse.swt.widgets.Listener#handleEvent(Event)
	 * for details
	 * 
	 *  @see org.eclipse.swt.widgets.Listener#handleEvent(Event)
	 */
	public void handleEvent(Event event) {
    	// Either checkbox event rereads both boxes, so the stored flags always mirror the widgets.
    	if (event != null && 
    		event.widget != null && 
    		(event.widget == move_physically_check_box ||
        	 event.widget == move_filters_check_box)){
    		setDoPhysicalMove(move_physically_check_box.getSelection());
    		setDoFilterMove(move_filters_check_box.getSelection());
    		handleMoveCheckboxChange();
    	}
    	else if (event != null&& event.type == SWT.Selection) {
    		// last resort change handler
    		validateMove(false,true);
    	}
	}
	
	/**
	 * <b>IMessageChangeHandler method implementation</b> <br/>
	 * See {@link IMessageChangeHandler#handleMessageChange(BrowseAreaChangeEvent)
	 * for details
	 */
    public void handleMessageChange(BrowseAreaChangeEvent event_details) {
    	if (event_details.current_error_message != null) {
    		// The error flag keeps getSelectedLocation from falling back to the original folder,
    		// and makes validateMove report the browse manager's current error instead of running
    		// a validation.
    		new_location = null;
    		new_location_error = true;
    		displayMessageAndUpdateButtons(event_details.current_error_message);
    	}
    	else {
    		new_location=event_details.affected_manager.getSelectedConnectionPath();
    		chosen_location=event_details.affected_manager.getRemoteRepresentation();
    		// A chosen path keeps the filter of the original parent folder, when
    		// parseResourceVector found one (only when the first item has a parent).
    		if (new_location != null && original_location != null) {
    			new_location.setFilter(original_location.getFilter());
    		}
    		new_location_error = false;
    		validateMove(false,true);
    	}		
    }

    /**
     * <b>ILocationChangeHandler method implementation</b> <br/>
     * See {@link ILocationChangeHandler#handleLocationChange(BrowseAreaChangeEvent)
     * for details
     */
	public void handleLocationChange(BrowseAreaChangeEvent event_details) {
		// A location change is handled like a message change, so every edit of the location field
		// updates new_location and revalidates.
		handleMessageChange(event_details);
	}
    
	/**
	 * Parse the vector and filter to allow for removal files and folders from their parent filters.
	 * Conditions set in this page are: is_files, more_than_one, multiple_parent_folders <br/><br/>
	 * 
	 * @param files_or_folders Vector of TPFFile or TPFFolder objects that are to be moved from a
	 * filter or moved to a filter. If not the validation fails.
	 * 
	 * @return True if a valid selection was made (a single file, a single folder, or multiple of either). False
	 * if a folder and a file are in the same selection or some unknown thing is in the selection (such as a 
	 * filter).
	 */
	private boolean parseResourceVector(Vector files_or_folders) {
	    boolean valid_selection = false; // An empty or missing selection is not valid.
	    if (files_or_folders != null && !files_or_folders.isEmpty()) {
	        // The first element fixes whether this is a file move or a folder move. Any later
	        // element of the other kind, or of any other type, makes the whole selection invalid.
	        is_files = false; // Assume its a folder unless the first element is a file.
	        Object first_item = files_or_folders.firstElement();
	        if (first_item instanceof TPFFile) {
	            is_files = true;
	        }

	        valid_selection = true;
	        
	        // Loop through all elements in the vector to check their parent. If the parent
	        // folder of any selected element is not the same then multiple_parent_folders is marked
	        // as true, likewise multiple_parent_filters for the parent filter.
	        for (int i = 0; i < files_or_folders.size(); i++) {
	            Object next = files_or_folders.elementAt(i);

	            ISupportedBaseItem remote = null;
	            ConnectionPath parent_folder = null;
	            TPFProjectFilter parent_filter = null;
	            if (is_files && (next instanceof TPFFile)) {

	                remote = ((TPFFile) next).getBaseRepresentation();
	                parent_filter = ((TPFFile) next).getParentFilter();

	            } 
	            else if (!is_files && (next instanceof TPFFolder)) {
	                remote = ((TPFFolder) next).getBaseRepresentation();
	                parent_filter=((TPFFolder) next).getParentFilter();
	            }
	            else {
	                // The loop stops at the first mismatched element, so the flags below describe
	                // only the elements before it.
	                valid_selection = false; // A folder and a file or something else is in the selection, we don't handle that situation
	                break;
	            }
	              
	            if (remote != null) {
	                ISupportedBaseItem parent_remote = remote.getParent();
	                if (parent_remote != null) {
	                    parent_folder = parent_remote.getConnectionPath();
	                }

	                // The first element sets the original folder and filter and the default
	                // destination. Later elements are compared against these.
	                if (i == 0) {
	                    original_location = parent_folder;
	                    new_location = parent_folder;
	                    new_location_error = false;
	                    // Note - we assume that all files that are in the selection for a
	                    // move have the same filter type, validation ensures this soon.
	                    original_filter = parent_filter;
	                } else {
	                    more_than_one = true;
	                    // The comparison tolerates a null on either side. Two null parents count
	                    // as the same folder, and null against non-null counts as different.
	                    if (parent_folder != null || original_location != null) {
	                        if (original_location == null || original_location.equals(parent_folder) == false) {
	                            multiple_parent_folders = true;
	                            // When parents differ, the default destination becomes the last
	                            // differing parent folder, not the first one.
	                            new_location = parent_folder;
	                            new_location_error = false;
	                        }
	                    }
	                    if (original_filter == null ? parent_filter != null : !original_filter.equals(parent_filter)) {
	                        multiple_parent_filters = true;
	                    }
	                }
	            }
	        }
	    }

	    return valid_selection;
	}
	
	/**
	 * Validate that the move will work as expected when the Finish button is 
	 * pressed. Return true when OK.
	 * 
	 * @param alwaysShowErrorInPopup true to always show an error message, false to not always
	 * show a message (the unknown state).
	 * @param onlyShowOK true to only show an OK button, false to show OK and Cancel
	 * 
	 * @return true if validation passed, false if it failed
	 */
	private boolean validateMove(boolean alwaysShowErrorInPopup,boolean onlyShowOK) {
		
		// Let other classes disable the move validation.
		if (move_validation_enabled == false) {
		    return true;
		}
	    
	    // A physical move to a location the browse area rejected fails here without running the
	    // validation operation.
	    if (getDoPhysicalMove() && new_location_error) {
		    displayMessageAndUpdateButtons(physical_location_bam.getCurrentError());
		    return false;
		}
		
		boolean all_valid = false;
		// A filter passed to setMoveInformation takes priority over the tree selection.
		// selection_area must still be non-null because its error code is always read.
		MoveValidationOperation validation_operation=new MoveValidationOperation(is_files, move_selection, (selected_filter == null ? selection_area.getSelectedFilter() : selected_filter), getSelectedLocation(),
				 original_location, multiple_parent_filters, multiple_parent_folders, 
				 original_filter, selection_area.getSelectionErrorCode(), getDoPhysicalMove(), getDoFilterMove(), copy_not_remove_filters);
		try {
			// The cancel button is shown only while the operation runs, so the user can interrupt
			// the validation.
			if (validation_cancel_button != null) {
			    validation_cancel_button.setVisible(true);
			}
	        validation_operation.run(progress_monitor_controls);
	        if (validation_cancel_button != null) {
		        validation_cancel_button.setVisible(false);
	        }
	        // Conflicts are stored whether or not the move is valid. getMoveFileConflictGroups
	        // reflects the most recent run.
	        file_move_details = validation_operation.getConflicts();
		    Vector user_messages = validation_operation.getMessages();
		    SystemMessagePackage current_error = validation_operation.getGeneralMessage();
	        
		    // A single message replaces the general message in the title area. With several
		    // messages, the general message (if any) is shown and the list goes to a dialog.
		    if (user_messages != null && user_messages.size() == 1) {
		        MoveConflict message_detail = (MoveConflict) user_messages.firstElement();
		        current_error = message_detail.getSystemMessagePackage();
		    }
			displayMessageAndUpdateButtons(current_error);
		    // The dialog opens when there is more than one message, or when there is at least one
		    // and the caller asked for a popup.
		    if (user_messages != null && 
		    	 (user_messages.size() > 1 ||
		          ((user_messages.size() > 0) && 
		           (alwaysShowErrorInPopup == true)))) {
	            MessagesDialog message_list=new MessagesDialog(getShell(),user_messages,onlyShowOK);
	            message_list.open();
	            // Cancel in the dialog fails the validation only when popups were requested. In
	            // that case the wizard's update page type is left unchanged.
	            if (alwaysShowErrorInPopup && 
	            	message_list.getReturnCode() == Dialog.CANCEL) {
	            	return false;
	            }
		    }
		    all_valid=validation_operation.isValid();
		    if (all_valid) {
		        // The wizard's update page type changes only after a successful validation, based
		        // on the kind of move the operation settled on.
		        updateFilterUpdatePage(validation_operation.isPhsyicalMove(), validation_operation.isFitlerMove());
		    }
	    } catch (InvocationTargetException e) {
			// A failure inside the operation is reported to the user with the same message as a
			// cancel.
			if (validation_cancel_button != null) {
				validation_cancel_button.setVisible(false);
			}
			SystemMessagePackage message_details = new SystemMessagePackage(e_validation_cancelled,null);
			message_details.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
			message_details.setSubstitutionInfo(SUB_PATTERN,true);
	    	displayMessageAndUpdateButtons(message_details);
	    	all_valid = false;
        } catch (InterruptedException e) {
            // The cancel flag is cleared so the next validation run does not start out cancelled.
            // The button is hidden here because the normal hide above was skipped.
            progress_monitor_controls.setCanceled(false);
            progress_monitor_controls.done();
 		    validation_cancel_button.setVisible(false);
			SystemMessagePackage message_details = new SystemMessagePackage(e_validation_cancelled,null);
			message_details.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
			message_details.setSubstitutionInfo(SUB_PATTERN,true);
	    	displayMessageAndUpdateButtons(message_details);
	    	all_valid = false;
        }
		return all_valid;
	}
	
	/**
	 * Update the set error message and decide whether the user should be enabled to
	 * click the Finish button.<br/><br/>
	 * 
	 * This only handles setting the page message and setting the page complete attribute
	 * so that the Finish button reflects the state of the page. It does not perform any 
	 * validation such as when directly selecting a file system location or filter. Therefore
	 * if pageComplete is true but the user has entered something stupid, this does NOT deal 
	 * with it.
	 */
	private void displayMessageAndUpdateButtons(SystemMessagePackage message_details) {
	    boolean enable_ok = true;
		if (message_details != null) {
		    // Only an 'E' indicator blocks Finish. Messages with any other indicator are shown but
		    // still let the page complete.
		    if (message_details.getIndicator() == 'E') {
		        enable_ok = false;
		    }
		    message_details.displayInTitleAreaDialog(this);
		}
		else {
		    // With no message, the page returns to the general instructions and is marked
		    // complete.
		    setMessage(s_general_instructions);
		}
		setPageComplete(enable_ok);
	}
	
	/**
	 * Update the GUI so that the enabled/disabled state of the appropriate
	 * controls matches the reflect the checkboxes.
	 */
	private void handleMoveCheckboxChange() {
	    if (move_physically_check_box != null && getDoPhysicalMove()) {
		    updatePhysicalControlStatus(true);
	    }
	    else {
	        updatePhysicalControlStatus(false);    
	    }

	    if (move_filters_check_box != null && getDoFilterMove()) {
		    updateFilterControlStatus(true);
	    }
	    else {
	        updateFilterControlStatus(false);    
	    }
	    validateMove(false,true);
	}
	
	/**
	 * Turn on/off the physical move controls (specifically the location prompt 
	 * and file entry/browse area).
	 * 
	 * @param enable true to enable the controls, false to disable them.
	 */
	private void updatePhysicalControlStatus(boolean enable) {
	    location_prompt.setEnabled(enable);
	    file_entry.setEnabled(enable);
		browse_all.setEnabled(enable);
	}

	/**
	 * Turn on/off the filter move controls (specifically the filter prompt 
	 * and filter area).
	 * 
	 * @param enable true to enable the controls, false to disable them.
	 */
	private void updateFilterControlStatus(boolean enable) {
	    filter_prompt.setEnabled(enable);
	    selection_area.setEnabled(enable);
	}
	
	/**
	 * Get whether the do move check box for physical file system moves is selected.
	 * 
	 * @return
	 */
	public boolean getDoPhysicalMove() {
	    return do_physical_move_selection;
	}
	
	/**
	 * Set the physical move check box to the proper state
	 */
	public void setDoPhysicalMove(boolean yesno) {
	    // The flag is stored even when the checkbox does not exist yet. This lets
	    // setMoveInformation drive the page without any GUI.
	    if (move_physically_check_box != null) {
	        move_physically_check_box.setSelection(yesno);
	    }
	    do_physical_move_selection = yesno;
	}
	
	/**
	 * Get whether the do move check box for TPF filters is selected.
	 * 
	 * @return
	 */
	public boolean getDoFilterMove() {
	    return do_filter_move_selection;
	}
	
	/**
	 * Set the filter check box to the proper state
	 */
	public void setDoFilterMove(boolean yesno) {
	    if (move_filters_check_box != null) {
	        move_filters_check_box.setSelection(yesno);
	    }
	    do_filter_move_selection = yesno;
	}
    
    /**
     * Update the update page depending on whether a physical move, a filter
     * move, or both are being done.
     */
    private void updateFilterUpdatePage(boolean is_physical, boolean is_filter) {
        IWizard parent_wizard = getWizard();
        if (parent_wizard != null && 
            (parent_wizard instanceof TPFMoveFileAndFolderWizard)) {
            TPFMoveFileAndFolderWizard parent_move_wizard = (TPFMoveFileAndFolderWizard) parent_wizard;
            // When neither move kind is set, the type stays at 2.
            int type = 2; // filter move only
            if (is_physical && is_filter) {
                type = 3; // physical and filter move
            }
            else if (is_physical) {
                type = 1; // physical move only
            }
            parent_move_wizard.updateUpdatePageType(type);
        }
    }
    
    /**
     * Quickpath for setting data and revalidating the page without performing
     * GUI operations.
     */
    public boolean setMoveInformation(boolean do_physical_move_selection, boolean do_filter_move_selection, ConnectionPath new_location, TPFProjectFilter selected_filter, ISupportedBaseItem chosen_location, boolean copy_not_remove_filters) {
        setDoPhysicalMove(do_physical_move_selection);
        setDoFilterMove(do_filter_move_selection);
        this.new_location = new_location;
        new_location_error = false;
        this.selected_filter = selected_filter;
        // This browser is never given a control area. It exists so that validateMove can read a
        // selected filter and an error code without a GUI. It replaces any browser built by
        // createControl.
        selection_area = new TPFNavigatorBrowser();
        selection_area.setSelectionType(TPFNavigatorBrowser.TYPE_FILTER_ONLY);
        selection_area.setHeightHint(DEFAULT_TPF_BROWSER_SIZE);
        selection_area.setSelectedItem(selected_filter);
        this.chosen_location = chosen_location;
        this.copy_not_remove_filters = copy_not_remove_filters;
	    // Messages are always shown in a popup with OK and Cancel. Cancel makes this return false.
	    return validateMove(true,false);
    }
    
    /**
     * Set whether the move should have its data conflicts checked.
     */
    public void setMoveValidation(boolean on_off) {
        // While this is off, validateMove returns true without running any checks.
        move_validation_enabled = on_off;
    }
}
