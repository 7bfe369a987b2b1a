package com.ibm.tpf.core.ui.wizards;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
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
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;

/** 
 * This page allows the user to make a move selection
 * 
 */
public class TPFMoveDestinationPage extends WizardPage implements Listener ,
                                                                  IMessageChangeHandler,
                                                                  ILocationChangeHandler 
{
	//Constants for localized strings in this page
	private final static String S_PAGE_TITLE =                TPFWizardsResources.getString("TPFMoveDestinationPage.title"); //$NON-NLS-1$
	private final static String s_browse =                    TPFWizardsResources.getString("TPFMoveDestinationPage.browse"); //$NON-NLS-1$
	private final static String s_filter_prompt =             TPFWizardsResources.getString("TPFMoveDestinationPage.filter_prompt"); //$NON-NLS-1$
	private final static String s_location_prompt =           TPFWizardsResources.getString("TPFMoveDestinationPage.location_instruction"); //$NON-NLS-1$
	private final static String s_physical_group_name =       TPFWizardsResources.getString("TPFMoveDestinationPage.physical_group"); //$NON-NLS-1$
	private final static String s_filter_group_name =         TPFWizardsResources.getString("TPFMoveDestinationPage.filter_group"); //$NON-NLS-1$
	private final static String s_general_instructions =      TPFWizardsResources.getString("TPFMoveDestinationPage.general_message"); //$NON-NLS-1$
	private final static String S_DO_PHYSICAL_MOVE =          TPFWizardsResources.getString("TPFMoveDestinationPage.do_physical_checkbox"); //$NON-NLS-1$
	private final static String S_DO_FILTER_MOVE =          TPFWizardsResources.getString("TPFMoveDestinationPage.do_filter_checkbox"); //$NON-NLS-1$
	/**
	 * This is the substitution pattern applied to the validation-cancelled message.
	 */
	private final static String SUB_PATTERN= "{#}";   //$NON-NLS-1$
	private final static boolean START_AT_ZERO = true;

	//Message for validation cancellation
	private final static SystemMessage e_validation_cancelled = 
		((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC6005"); //$NON-NLS-1$


	//control to allow dynamic validation
	private BrowseAreaManager physical_location_bam;    
    
	//Default height hint of tree area
	private final static int DEFAULT_TPF_BROWSER_SIZE = 300;

	//Destination information that represeents the result of this wizard
	private ConnectionPath new_location;
	/**
	 * This is null until the browse area reports a valid location or setMoveInformation supplies
	 * one.
	 */
	ISupportedBaseItem chosen_location = null;
	/**
	 * This is null until a validation has run. It holds the conflict groups used to build the
	 * conflict page.
	 */
	private Vector file_move_details = null;
	private boolean do_physical_move_selection;
	private boolean do_filter_move_selection;
    
	//Information from where these files are coming
	private Vector move_selection = null;  
	      
	//Checking input fields
	boolean is_valid_selection = false;    
	TPFProjectFilter original_filter;        
	ConnectionPath original_location;        
	boolean is_files = true; 
        
	//Path information
	boolean more_than_one =  false;   
	boolean multiple_parent_folders = false;  
	boolean multiple_parent_filters = false;
    
	//Filter set through setMoveInformation
	TPFProjectFilter selected_filter = null;
    
	//Dialog controls
	Button browse_all;
	Text file_entry;
	TPFNavigatorBrowser selection_area;
	Button move_physically_check_box;
	Button move_filters_check_box;
	Label location_prompt;
	Label filter_prompt;
	ProgressMonitorPart progress_monitor_controls;
	Button validation_cancel_button;

	/**
	 * Constructor simply initializes this page with an initial input
	 *  
	 * @param tpf_files_or_folders Files or folders selected to be part of a move
	 */
    public TPFMoveDestinationPage(Vector tpf_files_or_folders) 
    {
        super(S_PAGE_TITLE);
        move_selection = tpf_files_or_folders;    
        // Parsing runs before createControl so that original_location, original_filter and the
        // multiple-parent flags are already set when the controls are built and when the first
        // validation runs.
        is_valid_selection =  parseResourceVector(tpf_files_or_folders);
    }
    
    
    /**
     * Returns the filter select in this page 
     * 
     * @return the filter selected
     */
    public TPFProjectFilter getSelectedFilter()
    {   	
    	// A filter set through setMoveInformation wins over the browser selection. The result is
    	// null when neither is available.
    	if (selected_filter != null)
    	{
    		return selected_filter;
    	}
    	if (selection_area != null)
    	{
    		return selection_area.getSelectedFilter();
    	}
    	return null;
    }

    
    /**
     * Returns the location selected in this page.
     * 
     * if no new location is specified, the old location is returned
     * 
     * @return selected location which may be same as original if no
     *         selection is made
     */
    public ConnectionPath getSelectedLocation()
    {   	
    	// With no new location chosen, the original parent folder is reported. That value may
    	// itself be null.
    	if (new_location == null)
    	{
    		return original_location;
    	}
    	return new_location;
    }
    
    
    /**
     * Returns the actual remote object selected.
     * 
     * @return remote object selected or null if one was not selected.
     */
    public ISupportedBaseItem getSelectedIRemoteObject()
    {
    	return chosen_location;
    }
    
    
    /**
     * Return a vector of information about move conflicts and their associated
     * files
     * 
     * @return information to construct a file conflict page or null if there
     *         are none
     */
    public Vector getMoveFileConflictGroups()
    {
    	return file_move_details;
    }
    
    
    /**
     * Creates the various display components in the page:
     *  
     * 1.  Check box to determine whether to move the file physically 
     * 2.  Browsable location path entry area
     * 3.  Check box to determine whethter to move the filter 
     * 4.  Navigator browser for filter selection
     * 5.  Progress/Status area
     *       a.  Progress bar and labels
     *       b.  Cancel button
     */
    public void createControl(Composite parent) 
    {
        Composite c_main = CommonControls.createComposite(parent, 1);
        setTitle(S_PAGE_TITLE);

        Group physical_group = CommonControls.createGroup(c_main, 
                                                          s_physical_group_name, 
                                                          1);
        move_physically_check_box = CommonControls.createCheckbox(physical_group, 
        		                                                  S_DO_PHYSICAL_MOVE);
        move_physically_check_box.addListener(SWT.Selection, this);

        Composite file_system_area = CommonControls.createComposite(physical_group, 2);

        location_prompt=CommonControls.createLabel(file_system_area, 
                                                   s_location_prompt);
        GridData grid_data = new GridData();
        grid_data.horizontalSpan = 2;
        location_prompt.setLayoutData(grid_data);

        file_entry = CommonControls.createTextField(file_system_area, 
                                                    1);
        browse_all =CommonControls.createPushButton(file_system_area, 
                                                    s_browse);


        //construct the filter fields
        Group filter_group = CommonControls.createGroup(c_main, 
                                                          s_filter_group_name, 
                                                          1);
        move_filters_check_box = CommonControls.createCheckbox(filter_group, 
                                                               S_DO_FILTER_MOVE);
        move_filters_check_box.addListener(SWT.Selection, this);

        Composite project_and_filter_area =  CommonControls.createComposite(filter_group, 
                                                                            1);
        filter_prompt = CommonControls.createLabel(project_and_filter_area, 
                                                   s_filter_prompt);


        
        selection_area = new TPFNavigatorBrowser();
        selection_area.setSelectionType(2);
        selection_area.setHeightHint(DEFAULT_TPF_BROWSER_SIZE);
        selection_area.createControlArea(project_and_filter_area);
        // The browser's selection events reach handleEvent and trigger validation.
        selection_area.addListener(this);

        
        //Contruct the progress area
        Composite progress_monitor_area = CommonControls.createComposite(c_main, 
                                                                         2);
        progress_monitor_controls = new ProgressMonitorPart(progress_monitor_area, 
                                                            null);
        progress_monitor_controls.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        validation_cancel_button = CommonControls.createButton(progress_monitor_area, 
                                                               IDialogConstants.CANCEL_LABEL);        
        
        progress_monitor_controls.attachToCancelComponent(validation_cancel_button);        
        // The cancel button stays hidden until a validation is running.
        validation_cancel_button.setVisible(false);
        
        //Hook physical move selection area
        move_physically_check_box.setSelection(true);
        // Calling setSelection fires no Selection event, so the flag has to be set here to match
        // the check box.
        do_physical_move_selection = true;
        // This creates physical_location_bam, so it must run before the starting location is set
        // on it below.
        hookBrowseButton(); 

  
        //Hook filter selection area
        move_filters_check_box.setSelection(true);
        do_filter_move_selection = true;
        // The starting location is set only when parsing found a parent folder for the first
        // element.
        if (original_location != null)
        {
        	physical_location_bam.setStartingLocation(original_location);
        }
        selection_area.setInitialFilter(original_filter, START_AT_ZERO, true);         
        
        WorkbenchHelp.setHelp(c_main,
        		              Resources.getHelpResourceString("moveresources")); //$NON-NLS-1$
        
        Dialog.applyDialogFont(c_main);
        
        setControl(c_main);
    }

    
    /** 
     * Enables the physical access to the new location in a move operation
     */
    private void hookBrowseButton() 
    {
    	BrowseValidator validator;
        //Configure file entry validation and location listener
    	validator = new BrowseValidator(3);
        // Input in file_entry is checked by the validator. Messages and location changes are both
        // reported back to this page.
        physical_location_bam = new BrowseAreaManager(file_entry, 
                                                      browse_all, 
                                                      validator, 
                                                      this);
        physical_location_bam.setLocationChangeHandler(this);        
    } //Browse configure
    
    
    /**
     * Handle move status changes 
     **  
     * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
     */
    public void handleEvent( Event event ){

      if ((event!=null) &&
    	  (event.widget!= null) &&
    	  (event.widget == move_physically_check_box))
      {
    	  // Toggling a check box only updates the flag and the control enablement. It does not
    	  // revalidate the move.
    	  do_physical_move_selection = move_physically_check_box.getSelection();
    	  handleMoveCheckboxChange();
      }
      else if ((event != null) &&
    		   (event.widget != null) &&
    		   (event.widget == move_filters_check_box))
      {
      	  do_filter_move_selection = move_filters_check_box.getSelection();
    	  handleMoveCheckboxChange();
      }
      else if ((event!=null) && (event.type==SWT.Selection))
      {
          // Any other selection event, such as one from the navigator browser this page listens
          // to, triggers a quiet validation.
          validateMove(false);
      }
    }

    
    /**
     * Validate the move after a change to the selection. 
     */
    public void handleMessageChange(BrowseAreaChangeEvent event_details) 
    {
       if (event_details.current_error_message != null)
       {
    	   // An error from the browse area clears new_location. getSelectedLocation then falls
    	   // back to the original location.
    	   new_location=null;
           dislplayMessageAndUpdateButtons(event_details.current_error_message);          
       }
       else
       {
    	   new_location = event_details.affected_manager.getSelectedConnectionPath();
    	   chosen_location = event_details.affected_manager.getRemoteRepresentation();
    	   // The browsed path takes over the original filter, so a physical-location change alone
    	   // never changes the filter.
    	   if (new_location != null && original_location != null)
    	   {
    		   new_location.setFilter(original_location.getFilter());
    	   }
    	   validateMove(false);
       }
    } //handleMessageChange
    
    
    /**
     * Handle a change to the selected location
     * 
     * @see com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler#handleLocationChange(com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent)
     */
    public void handleLocationChange(BrowseAreaChangeEvent event_details) {
    	// Location changes go through the same path as message changes, so both either report an
    	// error or store the new location and revalidate.
    	handleMessageChange(event_details);
    }

    
    /**
     * Will parsed the incoming vector of files or folders to determine if
     * the selected elements are valid for a move operation
     * 
     * @param files_or_folders Vector of selected files or folders
     * 
     * @return result of parsing
     */
    private boolean parseResourceVector(Vector files_or_folders)
    {
    	boolean valid_selection = false;

    	if ((files_or_folders == null) ||
    	    (files_or_folders.isEmpty()))
    	{
    		// A null or empty selection is rejected before is_files is touched, so is_files keeps
    		// its default of true in that case.
    		return valid_selection;
    	}

    	//loop through all of the elements and verify information
    	is_files = false;
    	// The first element decides whether the whole selection is treated as files or as folders.
    	// Any later element of the other kind makes the selection invalid.
    	Object first_item = files_or_folders.firstElement();
    	if (first_item instanceof TPFFile)
    	{
    		is_files = true;
    	}
    	
    	//Default position
    	valid_selection = true;
    	int i = 0;

    	ISupportedBaseItem remote; 
    	while (i < files_or_folders.size())
    	{
    		Object next = files_or_folders.elementAt(i);
    		remote = null;
    		ConnectionPath parent_folder = null;
    		TPFProjectFilter parent_filter = null;
        	if ((is_files) &&
        		(next instanceof TPFFile))
        	{
        		remote = ((TPFFile)next).getBaseRepresentation();
        		parent_filter = ((TPFFile)next).getParentFilter();
        	}
        	else if ((!is_files) &&
             		 (next instanceof TPFFolder))        
        	{
        		remote = ((TPFFolder)next).getBaseRepresentation();
        		parent_filter = ((TPFFolder)next).getParentFilter();
        	}
        	else
        	{
        		valid_selection = false; //Not files or folders consisten
        		// This returns at the first mismatching element, so any flags and locations set by
        		// earlier elements stay as they were.
        		return valid_selection;
        	}
        	
        	// An element with no base representation still counts toward i but adds nothing. So if
        	// element 0 has none, the original location and filter are never set from it.
        	if (remote != null)
        	{
        		ISupportedBaseItem parent_remote = remote.getParent();
        		if (parent_remote != null)
        		{
        			parent_folder = parent_remote.getConnectionPath();
        		}
        		// Only the first element with a base representation at index 0 fixes the common
        		// starting point. The later elements are only compared against it.
        		if (i == 0)
        		{
        			//Common starting point
        			original_location = parent_folder;
        			new_location = parent_folder;
        			original_filter = parent_filter; 	
        		}
        		else
        		{
        			more_than_one = true;
        			//verify information about whether multiple configuration
        			//information or file information is involved in a move
        			//and set the  modfied flags accordingly
        			if ((parent_folder !=null) ||
        			    (original_location != null))
        			{
        				if ((original_location == null) ||
        				    (!original_location.equals(parent_folder)))
        				{
        					// When parents differ, new_location follows the last differing parent.
        					// For example, parents A, B, A leave new_location at B.
        					multiple_parent_folders = true;
        					//Just use the last selected one
        					new_location = parent_folder;
        				}
        			}	
        			if ((original_filter == null)
        				? (parent_filter != null)
        				: (!original_filter.equals(parent_filter)))
        			{
        				multiple_parent_filters = true;	
        			}	
        		}
        	}
        	i++;
    	}

    	return valid_selection;
    } //parseResourceVector
    
    
    /**
     * Perform basic validation for the Move resource vector 
     *   
     * @return true if there is no validation errors
     */
    private boolean validateMove(boolean always_display_message)
    {
    	boolean all_valid;
    	all_valid = false;
    	   	
    	// A filter given through setMoveInformation takes precedence over whatever the browser
    	// currently has selected.
    	MoveValidationOperation validation_operation = 
        	new MoveValidationOperation(is_files,
        			                    move_selection,
                                        (selected_filter==null)
          		                      ?(selection_area.getSelectedFilter())
          		                      :(selected_filter),
          		                      getSelectedLocation(),    
          		                      original_location, 
          		                      multiple_parent_filters, 
          		                      multiple_parent_folders, 
          		                      original_filter,
        			                  selection_area.getSelectionErrorCode(),
        			                  getDoPhysicalMove(),
        			                  getDoFilterMove());
    	
    	//Perform detail validation on the operation, show list
    	try
        {
    		if (validation_cancel_button != null)
    		{	
    			// The cancel button is visible only while the validation operation runs. The
    			// monitor was attached to it in createControl.
    			validation_cancel_button.setVisible(true);
    		}

    		//Do the actual background operation and display status graphically
    		validation_operation.run(progress_monitor_controls);
    	
    		if (validation_cancel_button != null)
    		{	
    			validation_cancel_button.setVisible(false);
    		}
   			file_move_details = validation_operation.getConflicts();
   			//Determine if there is a single problem message
   			Vector user_messages = validation_operation.getMessages();
   			SystemMessagePackage current_error = validation_operation.getGeneralMessage();
        	// Exactly one message replaces the general message in the title area. With several
        	// messages, the general message is shown and the list appears in a popup.
        	if ((user_messages != null) &&
        		(user_messages.size()==1))
        	{
        		//A single message is shown in the title area
        		MoveConflict message_detail = (MoveConflict)user_messages.firstElement();
        		current_error = message_detail.getSystemMessagePackage();  
        	}
        	
        	//Display the best message in the title area
        	dislplayMessageAndUpdateButtons(current_error);
        
        	//Display a popup if extra messages must be provided.
        	if ((user_messages != null) &&
        		(user_messages.size() > 1 ||
        		(user_messages.size() > 0 &&
        		 always_display_message)))
        	{
        			MessagesDialog message_list = new MessagesDialog(getShell(), user_messages);
        			message_list.open();
        			if (always_display_message &&
        				(message_list.getReturnCode()==Window.CANCEL))
        			{
        				// Cancelling the popup during a forced display ends validation as invalid.
        				// In that case the update page type is left unchanged.
        				return false;
        			}
        	}
        	
        	// The wizard's update page is adjusted only after a validation that succeeded.
        	all_valid = validation_operation.isValid();
        	if (all_valid)
        	{
        		updateFilterUpdatePage(validation_operation.isPhsyicalMove(), 
        				               validation_operation.isFitlerMove());
        	}
         	
        }
        catch (InvocationTargetException e)
        {  
     	    if (validation_cancel_button != null)
     	    {
     	    	validation_cancel_button.setVisible(false);
     	    }
     	    SystemMessagePackage message_details = new SystemMessagePackage(e_validation_cancelled,
        		    null);
     	    message_details.setUserResponsibilityStatus(2);
     	    message_details.setSubstitutionInfo(SUB_PATTERN, true);
     	    dislplayMessageAndUpdateButtons(message_details);  
           	all_valid = false;
        }
        catch (InterruptedException eRE)
        {
            //Reset the control indicating operation is no longer cancelled
   			progress_monitor_controls.setCanceled(false);
   			progress_monitor_controls.done();
   			validation_cancel_button.setVisible(false);
       	    // Both failure paths show the same validation-cancelled message, with user
       	    // responsibility status 2.
       	    SystemMessagePackage message_details = new SystemMessagePackage(e_validation_cancelled,
       	    		null);
       	    message_details.setUserResponsibilityStatus(2);
       	    message_details.setSubstitutionInfo(SUB_PATTERN, true);
       	    dislplayMessageAndUpdateButtons(message_details);
           	all_valid = false;
        } 
    	
    	return all_valid;
    } //validateMove( )

    
    /**
     * Decides if the next button should be enabled  and the proper message to display
     * 
     * @param message_details can be null if a simple message (no extra text)
     */
    private void dislplayMessageAndUpdateButtons(SystemMessagePackage message_details)
    {
        boolean enable_ok = true;
        // No message means the page is in a good state, so the general instructions are shown and
        // the page is complete.
        if (message_details==null)
        {
        	//No error message indicates something is correct
        	//and there is no problem at this page
            setMessage(s_general_instructions);
        }
        else
        {    	
        	// Only an 'E' indicator blocks page completion. Other indicators are shown, but the
        	// user can still continue.
        	if (message_details.getIndicator()=='E')
        	{
        		enable_ok = false;
        	}
        	message_details.displayInTitleAreaDialog(this); 
        }
        setPageComplete(enable_ok);
    } //dislplayMessageAndUpdateButtons
    
    
    /**
     * Handle changed to whether we are moving physical resources
     */
    private void handleMoveCheckboxChange()
    {
    	// The null checks let this run before the check boxes exist. A missing or unchecked box
    	// disables its group of controls.
    	if ((move_physically_check_box != null) &&
    		(move_physically_check_box.getSelection()))
    	{
    		updatePhysicalControlStatus(true);
    	}
    	else
    	{
    		updatePhysicalControlStatus(false);
    	}
    	
    	if ((move_filters_check_box != null) &&
    		(move_filters_check_box.getSelection()))
    	{
    		updateFilterControlStatus(true);
    	}
    	else
    	{
    		updateFilterControlStatus(false);
    	}
    }
    
    
    /**
     * Update the physical enable status
     * 
     * @param new_enabled_status new value for the enabled status
     */
    private void updatePhysicalControlStatus(boolean new_enabled_status)
    {
		location_prompt.setEnabled(new_enabled_status);
		file_entry.setEnabled(new_enabled_status);
		browse_all.setEnabled(new_enabled_status);
    }
    
    
    /**
     * Update the filter enable status
     * 
     * @param new_enabled_status new value for the enabled status
     */
    private void updateFilterControlStatus(boolean new_enabled_status)
    {
		filter_prompt.setEnabled(new_enabled_status);
    	selection_area.setEnabled(new_enabled_status);
    }
    
    
    /**
     * Return the entry detailing whether to do the physical move
     * 
     * @return True if the move is to move connection location
     */
    public boolean getDoPhysicalMove()
    {
    	return do_physical_move_selection;
    }
    

    /**
     * Return the entry detailing whether to do the filter move
     * 
     * @return True if the move is to move a filter
     */
    public boolean getDoFilterMove()
    {
    	return do_filter_move_selection;
    }
    
    
    /**
     * Based on the move conducted, the update page display is updated accordingly.
     *  
     * @param is_physical_move true if moving to a new physical location
     * @param is_filter_move true if moving to a new filter
     */
    private void updateFilterUpdatePage(boolean is_physical_move, boolean is_filter_move)
    {
    	IWizard parent_wizard = this.getWizard();
    	if ((parent_wizard != null) &&
    	    (parent_wizard instanceof TPFMoveFileAndFolderWizard))
    	{
    		TPFMoveFileAndFolderWizard parent_move_wizard =
    			                          (TPFMoveFileAndFolderWizard)parent_wizard;
    		//2: filter only, 3: physical and filter, 1: physical only
    		int type =2;
    		if (is_physical_move &&
    			is_filter_move)
    		{
    			type = 3;   
    		}
    		else if (is_physical_move)
    		{
    			type =1;
    		}
    		
    		parent_move_wizard.updateUpdatePageType(type);
    	}
    }
    
    
    /**
     * Sets the information about the move, provide its current state may accept
     * 
     * @param do_physical_move_selection true if physical move should be completed
     * @param do_filter_move_selection true if filter move should be completed
     * @param new_location new location or null if not provided
     * @param selected_filter filter to move to 
     * @param chosen_location the selected remote object
     * 
     * @return result of validating the selection, performed in a single call
     */
    public boolean setMoveInformation(boolean do_physical_move_selection,
    		                          boolean do_filter_move_selection,
    		                          ConnectionPath new_location,
    		                          TPFProjectFilter selected_filter, 
    		                          ISupportedBaseItem chosen_location)
    {
        this.do_physical_move_selection = do_physical_move_selection;
        this.do_filter_move_selection = do_filter_move_selection;
		this.new_location = new_location;
		this.selected_filter = selected_filter; 
        // A fresh browser replaces any existing one without createControlArea being called on it.
        // It only carries the filter used for validation here.
        selection_area = new TPFNavigatorBrowser();
        selection_area.setSelectionType(2);
        selection_area.setHeightHint(DEFAULT_TPF_BROWSER_SIZE);
        selection_area.setSelectedItem(selected_filter);        
        this.chosen_location = chosen_location;
        // Validation is forced to display its messages, so a popup cancel makes this method return
        // false.
        boolean validMove = validateMove(true);
        return validMove;
    }
}
