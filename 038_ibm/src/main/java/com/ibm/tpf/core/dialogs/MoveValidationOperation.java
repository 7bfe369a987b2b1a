package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.util.FilterStringAdditionConflict;
import com.ibm.tpf.core.util.FilterStringUtil;
import com.ibm.tpf.core.util.OperationCancelledByUserException;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;
import com.ibm.tpf.util.FilePatternMatcher;
import com.ibm.tpf.util.SystemMessagePackage;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * This class is an implementation of a "run with process" operation.  It
 * is intended to run in a progress monitor dialog.  It will perform validation
 * on a potential move operation to check for conflicts.  If conflicts are
 * found, the "getConflicts" methods will return a list of MoveConflict objects.
 * The "shouldUpdateEnable" method can be used to determine whether or not the
 * calling wizard page should allow the user to force the update or not.  If
 * some conflicts do not have any explanatory messages, a general message should
 * be displayed.  The "getGeneralMessage" method can be used to obtain the
 * generic message, which is either an Error or warning message.  <B/>NOTE:</B> 
 * if the operation is cancelled by the user before the conflicts are fully determined, 
 * an InterruptedException will be thrown.
 */
public class MoveValidationOperation implements IRunnableWithProgress {

	private boolean is_files;
	
	private Vector move_selection;
	
	private TPFProjectFilter selected_filter;
	private ConnectionPath selected_location;
	private boolean multiple_parent_filters;
	private TPFProjectFilter original_filter;
	
	private boolean multiple_parent_folders;
	private ConnectionPath original_location;
	
	private int selection_error_code;

	private boolean do_physical_move;
	private boolean do_filter_move;
	private boolean copy_not_remove_filters;

	private SystemMessagePackage general_message;

	private boolean update_enabled = false;
	
	private Vector message_log = new Vector();
	private Vector conflict_log = new Vector();
	boolean has_messages = false;
	boolean ok_so_far = true;
	
	boolean physical_change = false;
	boolean filter_change = false;
	
	// translatable strings
	private static final String s_validation_title = 
		                        DialogResources.getString("MoveValidationOperation.validating");
	private static final String s_check_physical = DialogResources.getString("MoveValidationOperation.check_physical");
	private static final String s_check_filter = DialogResources.getString("MoveValidationOperation.check_filters");
	
	private static final String s_check_parameters = DialogResources.getString("MoveValidationOperation.check_parameters");
	
	private static final String S_FILTER_REMOVAL_PROGRESS = DialogResources.getString("MoveValidationOperation.check_filter_removal");

	 // total movement of progress bar
	 private static final int TOTAL_WORK = 200; // total work for the entire process
	 
	 // percentage of work that the single 'general parameter' validation takes up
	 private static final double GENERAL_PARAMETER_PERCENT = .05;
	 
	 // percentage of work that the single 'physical parameter' validation takes up
	 private static final double PHYSICAL_PARAMETER_PERCENT = .05;
	 
	 // percentage of work that the filter removal validation takes up	 
	 private static final double FILTER_REMOVAL_PERCENT = .9;
	 
	// substitution variable pattern used for messages
	private static final String SUB_PATTERN = "{#}";

	// flag passed along with the substitution variable pattern
	private static final boolean START_AT_ZERO = true;
	 
	// error: cant move file from filter
	private static final SystemMessage e_cant_remove_file = 
	                     ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC6000"); 

	// error: cant move folder from filter
	private static final SystemMessage e_cant_remove_folder = 
	                     ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC6001"); 

	// error: cant move general, using one message
	private static final SystemMessage e_cant_remove_general =
	                     ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC6002");
	// error: cant move nested folders
	private static final SystemMessage e_cant_move_nested_folders = 
	                     ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC6003");

	// error: cant move equal folders
	private static final SystemMessage e_cant_move_equal_folders = 
	                     ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC6004");
	
	/* general move error*/
	private static final SystemMessage e_cant_move_folders_general =
		     ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC6006");
	// error: cante move due to user id conflict
	private static final SystemMessage e_cant_move_user_ID_conflict =
	                     ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC6007");
	
	// error: no target for move
	private static final SystemMessage e_no_target_filter =
	                     ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC6008");
	
	// error: no paramters have changed
	private static final SystemMessage e_no_paramters_changed =
		                 ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC6009");

	/**
	 * Constructor.
	 * 
	 * @param is_files is this a file move? (versus folder)
	 * @param move_selection selected move items
	 * @param selected_filter a single folder or file parent filter
	 * @param selected_location a single folder location
	 * @param original_location if not moving several files from several parents only
	 * @param multiple_parent_filters there are several parent filters - selected_filter should be null
	 * @param multiple_parent_folders there are several parent folders - original_location should be null
	 * @param original_filter original parent filter, only used when not multiple_parent_filters
	 * @param selection_error_code error code from the target selection page
	 * @param do_physical_move do a physical move, not just filter strings
	 * @param do_filter_move perform a filter string move, not just a physical move
	 * @param copy_not_remove_filters the filter strings stay in the original filters, so their removal is not checked
	 */
	public MoveValidationOperation(boolean is_files,
	                               Vector move_selection, TPFProjectFilter selected_filter,
	                               ConnectionPath selected_location, ConnectionPath original_location,
	                               boolean multiple_parent_filters, boolean multiple_parent_folders,
	                               TPFProjectFilter original_filter,
	                               int selection_error_code,
	                               boolean do_physical_move, boolean do_filter_move,
	                               boolean copy_not_remove_filters) {

		this.is_files = is_files;

		this.move_selection = move_selection;

		this.selected_filter = selected_filter;
		this.selected_location = selected_location;
		this.multiple_parent_filters = multiple_parent_filters;
		this.original_filter = original_filter;

		this.multiple_parent_folders = multiple_parent_folders;
		this.original_location = original_location;

		this.selection_error_code = selection_error_code;

		this.do_physical_move = do_physical_move;
		this.do_filter_move = do_filter_move;
		this.copy_not_remove_filters = copy_not_remove_filters;
	}

	/**
	 * Return the message associated with an overall error in the move.
	 * 
	 * @return the message associated with an overall error in the move.
	 */
	public SystemMessagePackage getGeneralMessage() {
		return general_message;
	}
	
	/** 
	 * Return whether or not the move error message can be overridden.
	 * 
	 * @return whether or not the move error message can be overridden.
	 */
	public boolean shouldUpdateEnable() {
		return update_enabled;
	}

	/**
	 * Return a list of move messages.  The list should be flushed & filled
	 * with each call of run().
	 * 
	 * @return a list of move messages.
	 */
	public Vector getMessages() {
		// This is the live vector, replaced by a new one at the start of each run().
		return message_log;
	}

	/**
	 * Return a list of move conflicts.
	 * 
	 * @return a list of move conflicts.
	 */
	public Vector getConflicts() {
		return conflict_log;
	}
	
	/**
	 * Determine if there are user messages - errors or warnings - to be shown to the
	 * user.
	 * 
	 * @return if there are user messages - errors or warnings - to be shown to the
	 * user.
	 */
	public boolean hasUserMessages() {
		return has_messages;
	}
	
	/**
	 * Returns true if the move is OK (there are no errors or warning) and can be
	 * performed, false otherwise.
	 * 
	 * @return true if the move is OK (there are no errors or warning) and can be
	 * performed, false otherwise
	 */
	public boolean isValid() {
		return ok_so_far;
	}
	
	/**
	 * Perform the run with progress operation.
	 * 
	 * @param monitor a progress monitor to use
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		// All results are reset so each run starts fresh. getMessages() and getConflicts() return
		// the vectors of the latest run only, and a reference taken earlier keeps the old list.
		general_message = null;
		update_enabled = false;
		message_log = new Vector();
		conflict_log = new Vector();
		has_messages = false;
		ok_so_far = true;

		try {
			// A null monitor is replaced so the checks below can call it without null tests.
			if (monitor == null) {
				monitor = new NullProgressMonitor();
			}

			validate(monitor);
		} catch (OperationCancelledByUserException e) {
			// A cancel is surfaced as InterruptedException, which callers of IRunnableWithProgress
			// treat as a user cancel. done() is called first so the monitor is closed.
			monitor.done();
			TPFCorePlugin.writeTrace(this.getClass().getName(), "User cancelled the move validation operation.", //$NON-NLS-1$
		                               	20, Thread.currentThread());
			throw new InterruptedException();
		}
	}
	
	/**
	 * Determine if this is a physical filesystem move.
	 * 
	 * @return if this is a physical filesystem move.
	 */
	public boolean isPhsyicalMove() {
		return this.physical_change;
	}
	
	/**
	 * Determine if this is a filter string move.
	 * 
	 * @return if this is a filter string move.
	 */
	public boolean isFitlerMove() {
		return this.filter_change;
	}
	
	/**
	 * Determine if the move can be performed, and if not populate
	 * the message_log and conflict log with information about why 
	 * the move cant be performed.
	 * 
	 * @param monitor a progress monitor to use
	 * @return if the move is valid
	 * @throws OperationCancelledByUserException thrown if the user has cancelled
	 */
	private boolean validate(IProgressMonitor monitor) throws OperationCancelledByUserException {
		
		// check that the parameters have been chosen successfully
		monitor.beginTask(s_validation_title, TOTAL_WORK);
		
		// This must run first because it sets physical_change and filter_change. isPhsyicalMove()
		// in the filter removal check reads physical_change, and a false result here skips every
		// later check.
		this.ok_so_far = updateErrorAndControlStatus(monitor);
		
		if (this.ok_so_far) {
			// check for equal or nested folders
			Vector physical_conflicts = checkPhysicalMoveAttributes(monitor);
			
			// Two or more physical conflicts are summarised by the general folder message. A
			// single conflict reuses its own message as the general one.
			if (physical_conflicts.size() > 1) {
				this.general_message = createMessagePackage(e_cant_move_folders_general, null, 2);

             	this.ok_so_far = false;
		        this.message_log.addAll(physical_conflicts);
             	this.has_messages = true;
			}
			else if (physical_conflicts.size() == 1) {
				MoveConflict this_conflict = (MoveConflict)physical_conflicts.firstElement();
				this.general_message = this_conflict.getSystemMessagePackage();

             	this.ok_so_far = false;
			    this.message_log.addAll(physical_conflicts);
                this.has_messages = true;
			}

			monitor.worked(4);
		}
		
		if (this.ok_so_far) {

			// check user id conflicts
			monitor.setTaskName(s_check_filter);
			
			// This runs only after the parameter and physical checks pass, so a user ID error
			// never mixes with earlier errors.
			MoveConflict user_id_conflict = checkUserIDConflicts();
			
			if (user_id_conflict != null) {
				this.ok_so_far = false;
				this.message_log.addElement(user_id_conflict);
				this.has_messages = true;
				this.general_message = user_id_conflict.getSystemMessagePackage();
			}
			
			if (this.ok_so_far && !this.copy_not_remove_filters) {
				// check that the filter we are moving from has enough filter strings to be able to move
				// something from it
				Vector move_conflicts = checkOriginalFilterRemovalStatus(monitor);
		
				for (int i=0; i<move_conflicts.size(); i++) {
					MoveConflict next_conflict = (MoveConflict)move_conflicts.elementAt(i);
		
					// Only user-readable conflicts reach the message log. The others carry filter
					// strings to move and go to conflict_log. None of them sets ok_so_far to
					// false, so isValid() can stay true while hasUserMessages() is true.
					if (next_conflict.is_user_readable) {
						this.message_log.addElement(next_conflict);
						this.has_messages = true;
						// Every readable conflict overwrites this with the same general message,
						// so one or many conflicts give an identical result.
						this.general_message = createMessagePackage(e_cant_remove_general, 
                                                        null, 1);
					}
					else {
						this.conflict_log.addElement(next_conflict);
					}
				}
			
			}
		
		}
		
        monitor.done();

    	// This is checked after done(), so a cancel late in the process still aborts even if every
    	// check finished.
    	if (monitor.isCanceled()) {
    		throw new OperationCancelledByUserException("");
    	}
    	
		return this.ok_so_far;
	}
	
	/**
	 * Check that there are enough filter strings in originating filter to ensure the
	 * items being moved don't all disappear.
	 * NOTE: When returning a Vector of filter strings to represent groups we pass
	 * in a null Vector.  The reason is:
	 * 
	 * 1. The filter strings themsevles need to be tinkered with
	 * 2. The internal list needs to be save()'d only when the dialog is leaving
	 *    the screen.
	 * 
	 * @param monitor a progress monitor implementing cancel
	 * @return a list of MoveConflict objects representing why the move can't be performed
	 */
	private Vector checkOriginalFilterRemovalStatus(IProgressMonitor monitor) throws OperationCancelledByUserException {
		DynamicTaskProgressMonitorManager filter_check_monitor = 
			                                    new DynamicTaskProgressMonitorManager(monitor, 
		                                                                              this.getFilterCheckUnits());
		filter_check_monitor.setMessageText(s_check_filter, false);
		filter_check_monitor.startSubTask(null);
		
		Vector move_conflicts = new Vector();
		
		if (this.isFilterParentChange()) {
			// moveing to a different filter - are enough filter strings being removed?

			if (this.is_files) {
				Vector groups = this.getMoveSelectionGroups(this.move_selection);

				// The progress share is split by the number of groups, one per source filter.
				filter_check_monitor.update(groups.size());

				ConnectionPath parent_folder = this.selected_location;
				
				for (int i=0; i<groups.size(); i++) {
					
					// Cancellation is checked once per group, before each filter is asked to give
					// up strings.
					if (monitor.isCanceled()) {
						throw new OperationCancelledByUserException("");
					}
					
					MoveGroup next_group = (MoveGroup)groups.elementAt(i);

					TPFProjectFilter parent_filter = next_group.getParentFilter();

					// Groups already parented by the destination filter lose no filter strings, so
					// they are skipped.
					if (! parent_filter.equals(selected_filter)) {
						// moving from current filter
						filter_check_monitor.setMessageText(S_FILTER_REMOVAL_PROGRESS, true);
						Vector filter_strings_to_move = 
							          parent_filter.canMoveFilesFromFilter(parent_folder, next_group.getFiles(), filter_check_monitor);

						// A null result means this filter cannot give up the strings, and every
						// file in the group gets its own readable conflict. A non-null result is
						// the list of strings that must move, recorded below as a non-readable
						// conflict.
						if (filter_strings_to_move == null) {
							// this file/folder cannot be moved until some more filter strings are
							// added to this filter

							Vector tpf_files = next_group.getFiles();
							for (int f_index = 0; f_index < tpf_files.size(); f_index++) {
								TPFFile next_file = (TPFFile) tpf_files.elementAt(f_index);

								TPFProjectFilter current_parent = next_file.getParentFilter();
								// Because && binds tighter than ||, this reads as "not a physical
								// move, or the source filter still covers the new location". A
								// conflict is reported only when the file would still be reached
								// through its old filter after the move.
								if (!this.isPhsyicalMove()
										|| this.isPhsyicalMove()
										&& this.currentFilterContainNewPath(current_parent)) {

									String[] sub_vars = { next_file.getName(),
											next_group.getParentFilter().getName() };
									MoveConflict conflict = new MoveConflict(
											MoveConflict.TYPE_FILE_CANT_BE_FULLY_REMOVED);
									// No strings can be carried, so the conflict holds none.
									conflict.filter_strings_to_move = null;

									conflict.is_user_readable = true;
									conflict.setSystemMessagePackage(createMessagePackage(
											e_cant_remove_file, sub_vars,
											1));
									move_conflicts.addElement(conflict);
								}
							}
						} else {
							MoveConflict conflict = new MoveConflict(
									MoveConflict.TYPE_FILTER_STRINGS_MUST_BE_REMOVED);
							conflict.parent_of_move_strings = next_group.getParentFilter();
							conflict.filter_strings_to_move = filter_strings_to_move; 
							conflict.is_user_readable = false; // will be OK once update happens
							move_conflicts.addElement(conflict);
						}
					}
				}
				
				filter_check_monitor.doneTask(true);
		
			}
			else {
				for (int i = 0; i < this.move_selection.size(); i++) {
					TPFFolder folder = (TPFFolder) this.move_selection
							.elementAt(i);

					TPFProjectFilter current_parent = folder.getParentFilter();
					// Same precedence as in the file branch: a folder conflicts when this is not a
					// physical move, or when its current filter still includes the selected
					// location.
					if (!this.isPhsyicalMove()
							|| this.isPhsyicalMove()
							&& this.currentFilterContainNewPath(current_parent)) {
						if (! current_parent.equals(
							this.selected_filter)) {
							String[] sub_vars = {
								folder.getName(),
								folder.getParentFilter().getName() };
							MoveConflict conflict =
								new MoveConflict(
									MoveConflict.TYPE_FOLDER_CANT_BE_FULLY_REMOVED);

							conflict.filter_strings_to_move = null;
							conflict.is_user_readable = true;
							conflict.setSystemMessagePackage(
								createMessagePackage(
									e_cant_remove_folder,
									sub_vars,
									1));
							move_conflicts.addElement(conflict);
						}
					}
				}
			}
		}
		else {
			// No filter parent change means nothing to remove, and the task is closed without
			// work.
			filter_check_monitor.doneTask(false);
		}
		
		filter_check_monitor.finishAll();
		
		return move_conflicts;
	}
	
	// true if one of the filter strings of the given filter includes the selected location
	private boolean currentFilterContainNewPath(
			TPFProjectFilter current_parent) {

		// Each filter string is used as a ConnectionPath, and a match is any string whose path
		// includes the selected location.
		Vector currentFilterStrings = current_parent.getFilterStrings();
		for (int i = 0; i < currentFilterStrings.size(); i++) {
			ConnectionPath path = (ConnectionPath) currentFilterStrings.elementAt(i);
			if (path.includes(this.selected_location)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Take a list of files, which may have different parents, and return a list
	 * of groups.  Each group represents the one source filter + all the files in that
	 * source filter, so that in doing move validation all the files from a spceific
	 * filter can be checked at one time.<br>
	 * <br>
	 * Groups are returned as the 'files' in a MoveGroup object.
	 *
	 * @param move_selection the list of TPFFile objects to be moved
	 */
	private Vector getMoveSelectionGroups(Vector move_selection) {
		// Groups keep the order in which each parent filter first appears, and non-TPFFile entries
		// are ignored. Example: a(F1), b(F2), c(F1) gives [F1:{a,c}, F2:{b}].
		Vector move_groups = new Vector();

		boolean found = false;
		for (int i=0; i<move_selection.size(); i++) {
			if (move_selection.elementAt(i) instanceof TPFFile) {
				// only files are grouped

				TPFFile next_file = (TPFFile)move_selection.elementAt(i);

				TPFProjectFilter current_parent = next_file.getParentFilter();

				found = false;
				
				// This is a linear search over existing groups, matched with equals() on the
				// parent filter.
				for (int j=0; j<move_groups.size(); j++) {
					MoveGroup next_group = (MoveGroup)move_groups.elementAt(j);

					if (next_group.getParentFilter().equals(current_parent)) {
						// group exists
						next_group.addFile(next_file);
						found = true;
						break; // back to loop of file vectors
					}
				}

				if (! found) {
					// add new group
					MoveGroup new_group = new MoveGroup(current_parent);
					new_group.addFile(next_file);

					move_groups.addElement(new_group);
				}
			}
		}

		return move_groups;
	}

	/**
	 * Determine if a filter parent has changed, and return true if so, false otherwise
	 *
	 * @return true if a filter parent has changed, and return true if so, false otherwise
	 */
	private boolean isFilterParentChange() {
		boolean filter_parent_change = false;

		// Several parent filters always count as a change. With a single parent, a null selected
		// filter means no change.
		if (! this.multiple_parent_filters) {
			TPFProjectFilter selected_parent = this.selected_filter; 

			if ((selected_parent != null) && (! selected_parent.equals(this.original_filter))) {

		    	filter_parent_change = true;

			 }
		}
		else {
			// have a change as there are multiple parent filters
			filter_parent_change = true;
		}

		return filter_parent_change;
	}
	
	/**
	 * To determine if the Update button can be enabled or not, check on the following
	 * data.
	 * 
	 * @return if some certain controls are valid & they can update or not
	 * name is valid & initial selection is valid.
	 */
	private boolean updateErrorAndControlStatus(IProgressMonitor monitor) throws OperationCancelledByUserException {
		DynamicTaskProgressMonitorManager general_check_manager = 
			                                  new DynamicTaskProgressMonitorManager(monitor, this.getGeneralCheckUnits());
		general_check_manager.setMessageText(s_check_parameters, false);
		
		boolean move_parameters_valid = true;
		
		this.general_message = null;
		// These flags are reset here because validate() reads them after this method returns.
		this.physical_change = false;
		this.filter_change = false;
		
		general_check_manager.startSubTask(null);
		general_check_manager.update(2);
		
		if (general_check_manager.isCancelled()) {
    		throw new OperationCancelledByUserException("");
		}
		// validate move of *physical* parameters
		general_check_manager.startSubTask(null);
		
		// When do_physical_move is false, physical_change keeps the false value reset above.
		if (this.do_physical_move) {
			// A non-null target counts as a physical change when items come from several folders,
			// or when it differs from the single original location. A null target never does.
			if ((this.selected_location != null) && 
			    (this.multiple_parent_folders || 
				    (! this.selected_location.equals(this.original_location)))) {

				this.physical_change = true;
			}
			else {
				this.physical_change = false;
			}
		}
		
		general_check_manager.doneTask(false);
		
		int error_code = this.selection_error_code;
		
		if (general_check_manager.isCancelled()) {
    		throw new OperationCancelledByUserException("");
		}
		// validate move of *filter* parameters
		general_check_manager.startSubTask(null);
		
		if (this.do_filter_move) {
			// Move/Update cases
			if (error_code == 1) {
				// no destination filter
				this.general_message = createMessagePackage(e_no_target_filter, null, 2);

				move_parameters_valid = false;
				
			}
			else if (error_code == 2) {
				// no destination filter
				this.general_message = createMessagePackage(e_no_target_filter, null, 2);

				move_parameters_valid = false;
				
			}
			else if (error_code == 3) {
				// same destination filter
				if (! this.multiple_parent_filters) {
		            // same destination filter
		            this.filter_change = false;
				}
				else {
				    this.filter_change = true;
				}
		    }
			else {
				this.filter_change = true;
			}
		}

		general_check_manager.doneTask(false);
		
		// if they have movable parameters, but they havent changed, update
		// message accordingly
		if (move_parameters_valid && (! this.physical_change) && (! this.filter_change)) {
			move_parameters_valid = false;

			this.general_message = createMessagePackage(e_no_paramters_changed, 
                                                        null, 1);
		}

		// This is computed even when the parameters are invalid. A filter change always disables
		// forcing the update.
		if (this.filter_change) {
			// if a filter move, must use update button
			this.update_enabled = false; 
		}
		else {
			this.update_enabled = true;
		}
		
		// validate move of *general* parameters
		general_check_manager.doneTask(true);
		general_check_manager.finishAll();
		
		return move_parameters_valid;
	}
	
	/**
	 * Check physical move attributes
	 * 
	 * @param monitor a progress monitor implementing cancel
	 * @return list of physical conflicts
	 */
	private Vector checkPhysicalMoveAttributes(IProgressMonitor monitor) throws OperationCancelledByUserException {
		DynamicTaskProgressMonitorManager task_monitor = 
			                 new DynamicTaskProgressMonitorManager(monitor, this.getPhysicalCheckUnits());
		task_monitor.setMessageText(s_check_physical, false);
		task_monitor.startSubTask("");
		
    	if (task_monitor.isCancelled()) {
    		throw new OperationCancelledByUserException("");
    	}

    	Vector physical_conflicts = new Vector();
    	
		if (! this.is_files) {
			// The folder check dereferences the target location, so folder moves reach this point
			// with a non-null selected location.
			String new_parent_path = this.selected_location.getPath();
			boolean ignore_case = true;
			
		    // must validate folder names to make sure they arent nested
		    for (int i=0; i<this.move_selection.size(); i++) {
			   TPFFolder folder = (TPFFolder)this.move_selection.elementAt(i);

			   String folder_path = folder.getFolderDescriptionAsConnectionPath().getPath();
			   
			   // Equality is tested before nesting, so a folder moved onto itself reports the
			   // equal-folder message rather than the nested one.
			   if (ConnectionPath.isSameFolder(folder_path, new_parent_path)) {
			   	   //same folder
			   	   MoveConflict conflict = new MoveConflict(MoveConflict.TYPE_EQUAL_FOLDER_ERROR);
			   	   conflict.is_user_readable = true;
			   	   conflict.setSystemMessagePackage(createMessagePackage(e_cant_move_equal_folders, 
			   	                                                     new String[] {folder.getName()},
                                                                         2));
			   	   physical_conflicts.addElement(conflict);
			   }
			   else if (FilePatternMatcher.isChildOfPath(folder_path, new_parent_path, ignore_case, ! this.is_files)) {
			   	   // one is the child of the other - ERROR
			   	   MoveConflict conflict = new MoveConflict(MoveConflict.TYPE_NESTED_FOLDER_ERROR);
			   	   String[] sub_vars = {folder.getName(), ConnectionPath.getFileNameOnly(new_parent_path)};
			   	   conflict.setSystemMessagePackage(createMessagePackage(e_cant_move_nested_folders, 
			   	                                                     sub_vars,
                                                                             2));
			   	   conflict.is_user_readable = true;
			   	   physical_conflicts.addElement(conflict);
			   }

		   }
		}
		
		task_monitor.doneTask(false);
		task_monitor.finishAll();
		
		return physical_conflicts;
	}
	
	/**
	 * Determine if there are possible userid conflicts to be addressed by the user.  This
	 * allows error messages to be shown to the user.  It is NOT possible for a user ID
	 * conflict to be made to go away.
	 * 
	 * @return possible user ID move conflict
	 */
	private MoveConflict checkUserIDConflicts() {
		MoveConflict user_id_conflict = null;
		
		// Without both a target location and a target filter there is nothing to compare, and no
		// conflict is returned.
		if ((this.selected_location != null) && (this.selected_filter != null)) {
			FilterStringAdditionConflict conflict = FilterStringUtil.prepareForFilterAddition(this.selected_filter.getFilterStrings(), this.selected_location);
			
			// Resolvable conflicts are not reported. Only unresolvable ones become user-readable
			// errors.
			if (! conflict.isResolvable()) {
				// user id confict!
				user_id_conflict = new MoveConflict(MoveConflict.TYPE_USER_ID_CONFLICT);
				
				// The substitutions are indexed from zero: {0} display name, {1} user ID of the
				// first conflicting path, {2} target user ID.
				String[] sub_vars = {this.selected_location.getDisplayName(),
				                     conflict.getFirstConflictingPath().getUserID(),
                                     this.selected_location.getUserID()};
				user_id_conflict.setSystemMessagePackage(createMessagePackage(e_cant_move_user_ID_conflict, 
                                  sub_vars, 2));
		        user_id_conflict.is_user_readable = true;
			}
		}
		
		return user_id_conflict;
	}
	
	/**
	 * Create & return a system message package wiht the passed info.
	 * 
	 * @param sm the immutable portion of the message - should constain {#}'s if there are
	 * substitution variables
	 * @param sub_vars an array containing Strings to substitute for the {#}'s in the message.
	 * @param user_responsibilty user responsibilty, of type SystemMessagePackage.INFO,
	 * SystemMessagePackage.WARNING, SystemMessagePackage.ERROR
	 */
	private SystemMessagePackage createMessagePackage(SystemMessage sm, String[] sub_vars,
	                                                  int user_responsibilty) {
		// The values passed for user_responsibilty in this class are only 1 and 2.
		SystemMessagePackage smp = new SystemMessagePackage(sm, sub_vars);
		smp.setUserResponsibilityStatus(user_responsibilty);
		// {#} placeholders are numbered from zero, so sub_vars[0] fills the first variable.
		smp.setSubstitutionInfo(SUB_PATTERN, START_AT_ZERO);
		
		return smp;
	}
	
	/**
	 * Take several values that will be used in the wizard's progress bar and return
	 * a single value for the physical check units of work.
	 * 
	 * @return a single value for the physical check units of work
	 */
	private int getPhysicalCheckUnits() {
		// The three unit counts match the percentage constants of TOTAL_WORK: 10 + 10 + 180 = 200,
		// that is 0.05, 0.05 and 0.9 of 200.
		return 10;
	}
	
	/**
	 * Take several values that will be used in the wizard's progress bar and return
	 * a single value for the filter check units of work.
	 * 
	 * @return a single value for the filter check units of work
	 */
	private int getFilterCheckUnits() {
		// 180 is FILTER_REMOVAL_PERCENT (0.9) of TOTAL_WORK (200).
		return 180;
	}
	
	/**
	 * Take several values that will be used in the wizard's progress bar and return
	 * a single value for the general filter check units of work.
	 * 
	 * @return a single value for the general filter check units of work
	 */
	private int getGeneralCheckUnits() {
		// 10 is GENERAL_PARAMETER_PERCENT (0.05) of TOTAL_WORK (200).
		return 10;
	}
}
