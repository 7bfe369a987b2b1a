package com.ibm.tpf.lpex.sidcode;

import com.ibm.lpex.alef.LpexAbstractTextEditor;
import com.ibm.lpex.alef.LpexPlugin;
import com.ibm.lpex.core.LpexCommand;
import com.ibm.lpex.core.LpexStringTokenizer;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.common.IEditorVariableResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.action.IAction;

/**
 * This class is used to automatically add a comment to the current line
 * 
 * <p>You must call createAutoCommentActions(LpexAbstractTextEditor) once to hook 
 * UNDO and REDO actions, and setActiveView() every time the active view changes
 * 
 * <p>To start comment insertion:
 * <li> <code>create class</code>
 * <li> <code>startCommentInsertion()</code>
 * 
 * <p>To stop:
 * <li> <code>stopCommentInsertion()</code>
 * 
 * <p>The auto comment command is defined for the view when the class is created
 *
 */

public class AutoCommenter {

	/**
	 * Shared by every AutoCommenter: properties are read from disk once, and profile_list holds
	 * the same profile objects for all views. Only current_profile and parent_profile belong to an
	 * instance.
	 */
	static Properties current_properties = null;
	/**
	 * The file lives in the LPEX plugin state location, and one file holds the options of every
	 * profile.
	 */
	private static final String PREFERENCES_FILE_NAME = "auto_comment.properties";
	
	public static final String ASM_PROFILE = "HLASM";             		// standard name of assembler profile
	/**
	 * Extensions include the dot and are matched case-sensitively in getProfileForFile, so each
	 * one is listed in both cases.
	 */
	private static final String ASM_DEFAULT_EXT = ".asm .hla .ASM .HLA .HLASM .hlasm .s .S";
	 
	public static final String C_PROFILE = "C";							  // standard name of C profile
	private static final String C_DEFAULT_EXT = ".c .C .h .H";
	
	public static final String CPP_PROFILE = "CPP";							  // standard name of CPP profile
	private static final String CPP_DEFAULT_EXT = ".cpp .CPP .hpp .HPP .ipp .IPP";
	
	public static final String BUILD_SCRIPT_PROFILE = "BUILD";				  // standard name of BUILD SCRIPT profile
	private static final String BUILD_SCRIPT_DEFAULT_EXT = ".bsc .BSC";
	
	public static final String PLI_PROFILE = "PLI";							  // standard name of PLI profile
	private static final String PLI_DEFAULT_EXT = ".pli .PLI";
	
	public static final String SABRE_TALK_PROFILE = "ST";					  // standard name of Sabre Talk profile
	private static final String SABRE_DEFAULT_EXT = ".st .ST";
	
	public static final String JAVA_PROFILE = "JAVA";						  // standard name of Java profile
	private static final String JAVA_DEFAULT_EXT = ".j .java .J .JAVA";
	  
	/**
	 * Built-in profiles are added first, followed by profiles named only in the properties file.
	 * List order therefore decides which profile wins a shared extension.
	 */
	private static Vector profile_list = new Vector();		
	// all known profiles
	
	private static AutoCommentProfile default_profile = null;
	// default profile to be used when no profile matches the file extension
	// it is set when the corresponding profile is created and used in getProfileForFile() 

	private LpexView associated_view = null;				  
	// reference to LPEX view which is associated with this class

	private AutoCommentListener ac_listener = null;			
	// listener which is registered with LPEX for document, cursor and view events
	// the same listener is reused when insertion is restarted

	private AutoCommentProfile parent_profile = null;		
	// profile which was used to insert the comment
	// used to restore the current profile

	private AutoCommentProfile current_profile = null;		
	// profile currently used to insert the comment...it can be modified by
	// the user - its values can be commited into parent profile

	private String base_sidcode = null;						    
	// sidcode to be inserted - used to build the comment

	private boolean issue_messages = false;					    
	// if true, messages will be sent when comment is inserted

	private int last_line_processed = 0;					    
	// last line that was processed
	// (saved so the force command can apply the sidcode to it again)

	private boolean is_on = false;							    
	// used in force and insert commands - comment insertion must have been turned on

	private String last_error_message = "";					    
	// message from last operation that may have failed

	private boolean everything_valid = false;

	private String last_validation_problem = "";
	// message describing last detected problem that prevents commenting

	private IEditorVariableResolver expander = null;	        
	// interface used to expand variables in command parameters

	// CONSTANTS FOR MESSAGE FILE	
	private static final String M_FILE_HEADER = "S_CUSTOM_FILE_HEADER";
	/**
	 * These constants are message keys. The command name, and each subcommand word below, is the
	 * text AutoCommentMessages returns for the key; subcommand words are compared ignoring case.
	 */
	private static final String M_COMMAND_STARTER = "S_COMMAND_AUTOCOM";					
	// command string used to start specifying auto comment command

	private static final String M_COMMAND_USAGE = "S_PARAMETERS_INVALID";					
	// message for invalid command parameters

	// TOP LEVEL (AFTER MAIN CMD)
	private static final String M_ON = "S_ON";
	private static final String M_OFF = "S_OFF";
	private static final String M_SET = "S_SET";
	private static final String M_QUERY = "S_QUERY";
	private static final String M_FORCE = "S_FORCE";
	private static final String M_INSERT = "S_INSERT";
	private static final String M_MESSAGES = "S_MESSAGES";
	private static final String M_COMMIT = "S_COMMIT";
	private static final String M_RESTORE = "S_RESTORE";

	// ON
	private static final String M_ON_USAGE = "S_ON_PARAMETERS_INVALID";
	private static final String MS_ON_SUCCESS = "SS_ON_SUCCESS";
	// arguments:
	//  0 = profile which is used to process the sidcode
	//  1 = sidcode used
	// returns:
	//  message with profile used & sidcode inserted
	
	// OFF
	private static final String M_OFF_SUCCESS = "S_OFF_SUCCESS";

	/**
	 * Key for the profile name that means the profile is chosen from the file extension.
	 */
	private static final String M_DEFAULT = "S_DEFAULT";
	
	// MESSAGES
	private static final String M_MESSAGES_ON = "S_MESSAGE_ON_SUCCESS";
	private static final String M_MESSAGES_OFF = "S_MESSAGE_OFF_SUCCESS";
	private static final String M_MESSAGES_USAGE = "S_MESSAGE_USAGE";
	
	// SET
	private static final String M_SET_USAGE = "S_SET_USAGE";
	private static final String MS_SET_SUCESS = "SS_SET_SUCESS";
	// arguments:
	// 0 = option name
	// 1 = value
	// returns:
	//  message with confirmation that the value was set for the option
	
	// QUERY
	private static final String M_QUERY_USAGE = "S_QUERY_USAGE";
	private static final String MS_QUERY_FAIL ="SS_QUERY_FAIL";
	// arguments:
	// 0 = option name
	// returns:
	//  message with failure to find/query the option name

	// COMMIT
	private static final String MS_COMMIT_SUCESS = "SS_COMMIT_SUCCESS";
	// arguments:
	// 0 = profile name
	// returns:
	//   message indicating success for saving current profile as profile with "profile name"
	 
	// RESTORE
	private static final String MS_RESTORE_SUCESS = "SS_RESTORE_SUCCESS";
	// arguments:
	// 0 = profile
	// returns:
	//   message indicating success for restoring current profile with "profile"
	 
	private static final String M_UPDATE_FAILED = "S_PROFILE_UPDATE_FAIL";
	// message for update/restore/commit of profile failed

	private static final String MS_NO_DEFAULT_PROFILE = "SS_NO_DEFAULT_PROFILE";
	// arguments:
	// 0 - name of the file that could not obtain a profile
	// returns:
	//  message indicating profile for this file was not found
	
	private static final String MS_INVALID_PROFILE_NAME = "SS_PROFILE_NOT_FOUND";
	// arguments:
	// 0 - name of the profile that was not found
	// returns:
	//  message indicating profile with name 'name' was not found

	private static final String MS_PROFILE_INCONST = "SS_ProfileInconsitant";
	// arguments:
	// 0 - message indicating the profile was inconsistent and provides a reason
	// returns:
	//   produces the message indicating that commenting is not available
	//   for the reason given as argument 0

	private static final String M_NO_VIEW = "S_NoAssociatedView";
	// 	message indicating that commenting is not available because the
	// comment insertion class is not currently associated with any view

	private static final String M_NO_PROFILE = "S_NoAssociatedProfile";
	// message indicating commenting is not available because
	// no profile is currently associated with the comment insertion process

	private static final String M_NO_COMMENT = "S_NoAssociatedComment";
	// message that commenting is not available because no
	// sidcode was associated  with the comment insertion process

	/**
	 * Create a new object associated with the view passed in <br>
	 * <b>NOTE:</b> Class is created with no profile & if comment insertion is required
	 * a profile must be appointed with a call to startCommentInsertion(String, String)
	 * @param view  - LPEX view associated with this class
	 */
	public AutoCommenter(LpexView view)
	{	
		// Creating an instance defines the command on the view but inserts nothing. Comments start
		// only through startCommentInsertion, directly or by the ON subcommand.
		associated_view = view;

		// load profiles from preferences
		createProperties();

		// define commands used for auto commenting
		createAutoCommentCommands();
		
	} // end of autocommenter constructor
	
	/**
	 * Start adding comments based on profile "profile name"
     * and sidcode "base sidcode". Finds the profile named "profile name"
     * (or the profile for the file extension when the default name is given),
     * verifies the validity of the base sidcode for the profile found
     * and attaches the listeners
     * 
	 * @param profile_name name of the profile to be used for comment insertion
	 * @param base_sidcode base code to be used to build the comment
	 * @return boolean to indicate if adding comments is possible (if success)
	 */
	public boolean startCommentInsertion(String profile_name, String base_sidcode)
	{
		// Cleared so that an error from an earlier failed start is not reported after this one.
		last_error_message = "";
		boolean on_success = true;
		if (associated_view != null)
		{	
			// One listener per instance; restarting reuses it instead of creating another object.
			if (ac_listener == null)
				ac_listener = new AutoCommentListener(associated_view, this);
			
			// The listeners are attached even when the profile lookup below fails; the false
			// return is the only sign of that.
			associated_view.addLpexDocumentListener(ac_listener);
			associated_view.addLpexCursorListener(ac_listener);
			associated_view.addLpexViewListener(ac_listener);
							
			LpexView.doGlobalCommand("screenShow");

			// The default name is compared in any case, as getProfileByName refuses it in any case.
			if (profile_name.compareToIgnoreCase(AutoCommentMessages.getMessage(AutoCommenter.M_DEFAULT)) == 0)
			{
				// if the default profile name is specified,
				// search for profile based on the extension for the current file
				parent_profile = getProfileForFile(associated_view.query("name"));

				// check to see whether or not we have located a profile
				if(parent_profile == null){

					last_error_message = AutoCommentMessages.getMessage(MS_NO_DEFAULT_PROFILE,
							associated_view.query("name"));

					on_success = false;

				}
			}
			else {
				parent_profile = getProfileByName(profile_name);
				if (parent_profile == null){

					last_error_message = AutoCommentMessages.getMessage(MS_INVALID_PROFILE_NAME,
							profile_name);

					on_success = false;
				}
			}

			// Cleared first so that a failed lookup cannot leave the previous session's profile in
			// place.
			current_profile = null;
			if (parent_profile != null)
			{
				// current profile starts as a copy of the parent profile
				current_profile = new AutoCommentProfile(parent_profile);

				// validate that the base code can produce a comment for current profile
				on_success = current_profile.validateComment(base_sidcode);
				// Once a profile is found, the validation result replaces on_success.
				if (on_success)
					this.base_sidcode = base_sidcode;
				else
				{
					// A null sidcode makes isCommentingAvailable and insertSidcode refuse to
					// comment until a valid one is set.
					this.base_sidcode = null;
					last_error_message = current_profile.getLastBaseCodeError();
				}
			}
		} // end if associated view is specified
		else
			on_success = false;

		return on_success;
		
	} // end of startCommentInsertion

	/**
	 * Stop adding available comments by removing the listeners
	 */
	public void stopCommentInsertion()
	{
		if (associated_view != null)
		{
			associated_view.removeLpexDocumentListener(ac_listener);
			associated_view.removeLpexCursorListener(ac_listener);
			associated_view.removeLpexViewListener(ac_listener);
		}	
	} // end of stopCommentInsertion

	/** 
	 * Replace the UNDO and REDO actions of the provided text editor
	 * with hooks wrapping the original actions
	 * @param editor editor for which UNDO and REDO actions are to be changed
	 */
	public static void createAutoCommentActions(LpexAbstractTextEditor editor)
	{
		// Call once per editor: a second call would find the hooks already installed and wrap them
		// again.
		if (editor != null)
		{
			// create UNDO_ACTION_HOOK  and attach it to editor
			IAction original_undo = editor.getAction("undo");			
			LpexUndoActionHook new_undo = 
				new LpexUndoActionHook(original_undo); 
			editor.setAction("undo", 
				new_undo);

			IAction original_redo = editor.getAction("redo");			
			LpexRedoActionHook new_redo = 
				new LpexRedoActionHook(original_redo);
			editor.setAction("redo", 
				new_redo);

		} // end if editor is not null
	} // end of createAutoCommentActions

	/**
	 * Set the active view for the UNDO/REDO hooks
	 * @param view  LPEX view to receive the undo events 
	 */
	public static void setActiveView(LpexView view)
	{
		// The active view is static on both hooks, so only one view at a time receives undo and
		// redo.
		LpexUndoActionHook.setActiveView(view);
		LpexRedoActionHook.setActiveView(view);

	} // end of setActiveView

	/**
	 * Return a message indicating last error during startup that could have occurred
	 * @return message to describe last error during startup
	 */
	public String getLastStartupErrorMessage()
	{
		return last_error_message;

	} // end of getLastStartupErrorMessage

	/**
	 * Only the list is copied; its profile objects are shared, so changing a returned profile
	 * changes the stored one.
	 */
	protected static Vector getProfileList()
	{
		createProperties();

		// return a copy of the list of known profiles
		Vector profiles = new Vector();

		if (profile_list != null)
		{
			for (int i=0; i < profile_list.size(); i++)
				profiles.addElement(profile_list.elementAt(i));

		} // end if there is a profile list
		
		return profiles;

	} // end of getProfileList

	/**
	 * Null is ignored. Duplicate names are not checked, and name lookups return the earlier entry.
	 */
	protected static void addProfile(AutoCommentProfile acp)
	{
		if (acp != null)
			profile_list.addElement(acp);

	} // end of addProfile

	/**
	 * The line is stored for FORCE before conversion. FORCE converts it again at that time,
	 * because show elements may have changed in between. When commenting is unavailable, the
	 * reason found by isCommentingAvailable is shown as message text instead.
	 */
	protected void insertSidcode(int line_number)
	{
		if (isCommentingAvailable())
		{
			last_line_processed = line_number;
			int element_number = AutoCommenter.convertLineToElement(line_number, associated_view);

			// do comment insert based on element number
			insertSidcode(element_number, false);
		}
		else
		{
			// comment insertion is not possible
			if (associated_view != null)
			    associated_view.doCommand(new StringBuffer("set messageText ").append(getAvailabilityMessage()).toString());
		}

	} // end of insertSidcode

	/**
	 * Convert a line number in line command to an element number
	 * to be used with doc* commands
	 * @param line_number - 		line argument received by a line command
	 * @param view -				LPEX view which is target of the command
	 * @return element number to be used with doc* commands
	 */
	protected static int convertLineToElement(int line_number, LpexView view)
	{
		// Starts at the line number and adds one for each show element met before that many
		// ordinary elements have been passed. Example: elements 1 (show), 2 and 3 with line 2
		// gives 3, because element 1 adds one and elements 2 and 3 count as the two lines. Line 0
		// gives 0, which insertSidcode rejects as out of bounds. A line past the end stops at the
		// last element.
		int element_number = line_number;

		if (view != null)
		{
			int total_elements = view.elements();
			int next_element = 1;
			int non_show_lines = 0;
			while (next_element <= total_elements &&
				   non_show_lines < line_number)
			{
				if (view.show(next_element))
					// element is a show element - it counts
					element_number++;
				else
					non_show_lines++;

				next_element++;
			} // end while there is more elements
		} // end if view is specified

		return element_number;

	} // end of convertLineToElement

	/**
	 * Convert an element number in line command to a line number
	 * to be used with by display commands
	 * @param element_number - element argument received by an element command
	 * @param view -			LPEX view which is target of the command
	 * @return line number to be used with line* (display) commands
	 */
	protected static int convertElementToLine(int element_number, LpexView view)
	{
		int line_number = element_number;

		if (view != null)
		{
			// Show elements have no line number, so 0 is returned for them.
			if (view.show(element_number))
				// element is a show element - it has no line number
				line_number = 0;
			else
			{
				// subtract the show elements that precede it
				int total_elements = view.elements();
				// Every show element before the target lowers the number by one. Example: element
				// 3, with element 1 a show element, gives line 2.
				int next_element = 1;
				while (next_element <= total_elements && next_element < element_number)
				{
					if (view.show(next_element))
						// show element - decrement offset from element #
						line_number--;

					next_element++;
				} // end while there is more elements
			} // end for element is not a show element
		} // end if view is specified

		return line_number;

	} // end of convertElementToLine

	private void insertSidcode(int element_number, boolean ignore_preconditions)
	{
		// Any failed condition makes the call do nothing and show no message. The element must be
		// in 1..elements().
		if (associated_view != null && // need a view 
			base_sidcode != null && // need a base sidcode
			(element_number > 0 && element_number <= associated_view.elements()) // in bounds element
			&& current_profile != null) // need a profile  
		{
			// suspend document events while the comment is inserted
			associated_view.removeLpexDocumentListener(ac_listener);

			// The document listener was removed above so that the text change made by this insert
			// does not come back as a new document event. ignore_preconditions is true only for
			// FORCE and INSERT; the line-event path passes false.
			String messages = current_profile.processSidcodeInsert(base_sidcode, associated_view, element_number, ignore_preconditions);

			// Messages are shown only after MESSAGES ON; null means nothing to report.
			if (issue_messages && messages != null)
				associated_view.doCommand(new StringBuffer("set messageText ").append(messages).toString());

			// reset document listener to get further events
			associated_view.addLpexDocumentListener(ac_listener);
		} // end if sidcode insertion is possible & view element is valid

	} // end of insertSidcode

	/**
	 * The defaults must exist before the file is read, so that saved options overlay the built-in
	 * profiles of the same name instead of creating new ones.
	 */
	private static void createProperties()
	{


		// create profiles with default options if they are not yet created
		if (profile_list == null || profile_list.size() == 0)
			createDefaultProfiles();

		// if the properties were not loaded yet
		if (current_properties == null)
		{
			// The file is read only once. current_properties stays non-null afterwards, even after
			// an error.
			try
			{
				File cur_props = new File(getAutoCommentPreferenceFileName());
				// A missing or unreadable file is created holding only the header, so later reads
				// find a readable file.
				if (cur_props.canRead() )
				{
					current_properties = new Properties();
					// load the existing properties
					FileInputStream in =
						new FileInputStream(cur_props);
			    	try
			    	{
			    		current_properties.load(in); 
			    	}
			    	finally
			    	{
			    		in.close();
			    	}
				}
				else
				{
					// create a file with a default header
					cur_props.createNewFile();
					current_properties = new Properties();
					FileOutputStream out =
						new FileOutputStream(cur_props);
					current_properties.store(out, 
											 AutoCommentMessages.getMessage(M_FILE_HEADER));
					out.close();
				} // end for file does not exist
			}
			catch(Exception e)
			{
				// Any read or write error leaves an empty set, so only the built-in defaults
				// apply.
				current_properties = new Properties();
			}

			// This runs only inside the not-yet-loaded branch, so saved options are applied once.
			// Later calls do not reapply them over changes made in memory.
			updateProfilesFromProperties();
		} // end if properties were not already loaded

	} // end of createProperties

	private static void createDefaultProfiles()
	{

		// options are set without validation
		boolean validate = false;

		// default profile for assembler code
		AutoCommentProfile profile =
			new AutoCommentProfile(ASM_PROFILE);

		// Options are set by index without validation. Inconsistent combinations are reported
		// later by getProfileInconsitencies through isCommentingAvailable.
		profile.setIntOption(0, 1, validate);
		profile.setIntOption(1, 8, validate);
		profile.setBooleanOption(9, false, validate);
		profile.setBooleanOption(10, false, validate);
		profile.setBooleanOption(11, false, validate);
		profile.setBooleanOption(12, false, validate);
		profile.setIntOption(2, 6, validate);
		profile.setBooleanOption(13, false, validate);
		profile.setIntOption(3, 64, validate);
		profile.setIntOption(4, 71, validate);
		profile.setIntOption(5, 3,validate);
		profile.setIntOption(6,2,validate);
		profile.setStringOption(16," ",validate);

		profile.setListOption(19,
							  "",
							  validate);

		profile.setBooleanOption(14, false, validate );
		profile.setStringOption(17, "@", validate);
		profile.setStringOption(18,"",validate);

		profile.setBooleanOption(15, false, validate);

		profile.setListOption(20, 
							  "SPACE ASPACE EJECT CEJECT AEJECT TITLE",
							  validate);

		profile.setStringOption(21,"",validate);

		profile.setIntOption(7, 1,validate);
		profile.setIntOption(8, 0,validate);

		profile.setBooleanOption(23,true,validate);
		
		//file extensions used
		profile.setListOption(22, ASM_DEFAULT_EXT, validate);

		profile.setCommentStyle(AutoCommenter.getHLASMCommentStyle());

		profile_list.addElement(profile);

		// default profile for C code
		profile =
			new AutoCommentProfile(C_PROFILE);

		profile.setIntOption(0, 1, validate);
		profile.setIntOption(1, 11, validate);
		profile.setBooleanOption(9, false, validate);
		profile.setBooleanOption(10, false, validate);
		profile.setBooleanOption(11, true, validate);
		profile.setBooleanOption(12, true, validate);
		profile.setIntOption(2, 5, validate);
		profile.setBooleanOption(13, false, validate);
		profile.setIntOption(3, 62, validate);
		profile.setIntOption(4, 72, validate);
		profile.setIntOption(5, 1,validate);
		profile.setIntOption(6,1,validate);
		profile.setStringOption(16," ",validate);


		profile.setListOption(19,
							  "",
							  validate);

		profile.setBooleanOption(14, false, validate );
		profile.setStringOption(17, "/*", validate);
		profile.setStringOption(18,"*/",validate);

		profile.setBooleanOption(15, true, validate);
		profile.setListOption(20, 
							  "",
							  validate);

		profile.setStringOption(21,"",validate);
		
		profile.setIntOption(7, 1,validate);
		profile.setIntOption(8, 0,validate);
		
		profile.setBooleanOption(23,false,validate);

		//file extensions used
		profile.setListOption(22, C_DEFAULT_EXT, validate);

		profile.setCommentStyle(AutoCommenter.getCCommentStyle());

		// The C profile is the fallback for file names that no profile's extensions match.
		default_profile = profile;
		profile_list.addElement(profile);

		// default profile for C++ code
		profile =
			new AutoCommentProfile(CPP_PROFILE);

		profile.setIntOption(0, 1, validate);
		profile.setIntOption(1, 11, validate);
		profile.setBooleanOption(9, false, validate);
		profile.setBooleanOption(10, false, validate);
		profile.setBooleanOption(11, true, validate);
		profile.setBooleanOption(12, true, validate);
		profile.setIntOption(2, 5, validate);
		profile.setBooleanOption(13, false, validate);
		profile.setIntOption(3, 80, validate);
		profile.setIntOption(4, 90, validate);
		profile.setIntOption(5, 1,validate);
		profile.setIntOption(6,1,validate);
		profile.setStringOption(16," ",validate);


		profile.setListOption(19,
							  "",
							  validate);

		profile.setBooleanOption(14, false, validate );
		profile.setStringOption(17, "/*", validate);
		profile.setStringOption(18,"*/",validate);

		profile.setBooleanOption(15, true, validate);
		profile.setListOption(20, "", validate);

		profile.setStringOption(21,"",validate);
		
		profile.setIntOption(7, 1,validate);
		profile.setIntOption(8, 0,validate);
		
		profile.setBooleanOption(23,false,validate);

		//file extensions used
		profile.setListOption(22, CPP_DEFAULT_EXT, validate);

		profile.setCommentStyle(AutoCommenter.getCPPCommentStyle());

		profile_list.addElement(profile);

		// default profile for BUILD SCRIPT code
		profile =
			new AutoCommentProfile(BUILD_SCRIPT_PROFILE);

		profile.setIntOption(0, 1, validate);
		profile.setIntOption(1, 9, validate);
		profile.setBooleanOption(9, false, validate);
		profile.setBooleanOption(10, false, validate);
		profile.setBooleanOption(11, true, validate);
		profile.setBooleanOption(12, true, validate);
		profile.setIntOption(2, 6, validate);
		profile.setBooleanOption(13, false, validate);
		profile.setIntOption(3, 64, validate);
		profile.setIntOption(4, 72, validate);
		profile.setIntOption(5, 3,validate);
		profile.setIntOption(6,2,validate);
		profile.setStringOption(16," ",validate);


		profile.setListOption(19,
							  "",
							  validate);

		profile.setBooleanOption(14, false, validate );
		profile.setStringOption(17, "#PJ", validate);
		profile.setStringOption(18,"",validate);

		profile.setBooleanOption(15, false, validate);
		profile.setListOption(20, 
							  "",
							  validate);

		profile.setStringOption(21,"",validate);
		
		profile.setIntOption(7, 1,validate);
		profile.setIntOption(8, 0,validate);
		
		profile.setBooleanOption(23,false,validate);

		//file extensions used
		profile.setListOption(22, BUILD_SCRIPT_DEFAULT_EXT, validate);
		profile.setCommentStyle(AutoCommenter.getBSCommentStyle());

		profile_list.addElement(profile);

		// default profile for PLI code
		profile =
			new AutoCommentProfile(PLI_PROFILE);

		profile.setIntOption(0, 1, validate);
		profile.setIntOption(1, 8, validate);
		profile.setBooleanOption(9, false, validate);
		profile.setBooleanOption(10, false, validate);
		profile.setBooleanOption(11, true, validate);
		profile.setBooleanOption(12, true, validate);
		profile.setIntOption(2, 6, validate);
		profile.setBooleanOption(13, false, validate);
		profile.setIntOption(3, 64, validate);
		profile.setIntOption(4, 71, validate);
		profile.setIntOption(5, 3,validate);
		profile.setIntOption(6,2,validate);
		profile.setStringOption(16," ",validate);


		profile.setListOption(19,
							  "",
							  validate);

		profile.setBooleanOption(14, false, validate );
		profile.setStringOption(17, "/*", validate);
		profile.setStringOption(18,"*/",validate);

		profile.setBooleanOption(15, false, validate);
		profile.setListOption(20, 
							  "",
							  validate);

		profile.setStringOption(21,"",validate);
		
		profile.setIntOption(7, 1,validate);
		profile.setIntOption(8, 0,validate);
		
		profile.setBooleanOption(23,false,validate);

		//file extensions used
		profile.setListOption(22, PLI_DEFAULT_EXT, validate);
		profile.setCommentStyle(AutoCommenter.getPLICommentStyle());

		profile_list.addElement(profile);

		// default profile for SABRE TALK (ST) code
		profile =
			new AutoCommentProfile(SABRE_TALK_PROFILE);

		profile.setIntOption(0, 1, validate);
		profile.setIntOption(1, 8, validate);
		profile.setBooleanOption(9, false, validate);
		profile.setBooleanOption(10, false, validate);
		profile.setBooleanOption(11, true, validate);
		profile.setBooleanOption(12, true, validate);
		profile.setIntOption(2, 6, validate);
		profile.setBooleanOption(13, false, validate);
		profile.setIntOption(3, 64, validate);
		profile.setIntOption(4, 71, validate);
		profile.setIntOption(5, 3,validate);
		profile.setIntOption(6,2,validate);
		profile.setStringOption(16," ",validate);


		profile.setListOption(19,
							  "",
							  validate);

		profile.setBooleanOption(14, false, validate );
		profile.setStringOption(17, "", validate);
		profile.setStringOption(18,"",validate);

		profile.setBooleanOption(15, false, validate);
		profile.setListOption(20, 
				  "",
				  validate);

		profile.setStringOption(21,"",validate);
		
		profile.setIntOption(7, 1,validate);
		profile.setIntOption(8, 0,validate);
		
		profile.setBooleanOption(23,false,validate);

		//file extensions used
		profile.setListOption(22, SABRE_DEFAULT_EXT, validate);
		profile.setCommentStyle(AutoCommenter.getSTCommentStyle());

		profile_list.addElement(profile);

		
		// default profile for JAVA code
		profile =
			new AutoCommentProfile(JAVA_PROFILE);

		profile.setIntOption(0, 1, validate);
		profile.setIntOption(1, 11, validate);
		profile.setBooleanOption(9, false, validate);
		profile.setBooleanOption(10, false, validate);
		profile.setBooleanOption(11, true, validate);
		profile.setBooleanOption(12, true, validate);
		profile.setIntOption(2, 5, validate);
		profile.setBooleanOption(13, false, validate);
		profile.setIntOption(3, 80, validate);
		profile.setIntOption(4, 90, validate);
		profile.setIntOption(5, 1,validate);
		profile.setIntOption(6,1,validate);
		profile.setStringOption(16," ",validate);


		profile.setListOption(19,
							  "",
							  validate);

		profile.setBooleanOption(14, false, validate );
		profile.setStringOption(17, "//", validate);
		profile.setStringOption(18,"",validate);

		profile.setBooleanOption(15, true, validate);
		profile.setListOption(20, 
							  "",
							  validate);

		profile.setStringOption(21,"",validate);
		
		profile.setIntOption(7, 1,validate);
		profile.setIntOption(8, 0,validate);
		
		profile.setBooleanOption(23,false,validate);

		//file extensions used
		profile.setListOption(22, JAVA_DEFAULT_EXT, validate);
		profile.setCommentStyle(AutoCommenter.getJavaCommentStyle());

		profile_list.addElement(profile);

    } // end of createDefaultProfiles

	public static CommentStyle getHLASMCommentStyle()
	{
	    // create a style for assembler
	    CommentStyle comment_style = new CommentStyle();
	    // Both assembler comment forms must start in the first column, with 72 passed as the
	    // continuation column.
	    boolean must_start_in_first = true;
	    int continuation_col = 72;
	    CommentSyntax comment_syntax = new CommentSyntax("*", must_start_in_first, continuation_col);
	    comment_style.addCommentSyntax(comment_syntax);
	    
	    comment_syntax = new CommentSyntax(".*", must_start_in_first, continuation_col);
	    comment_style.addCommentSyntax(comment_syntax);

	    return comment_style;
	}
	
	public static CommentStyle getCCommentStyle()
	{
	    // create a style
	    CommentStyle comment_style = new CommentStyle();
	    boolean must_start_in_first = false;
	    CommentSyntax comment_syntax = new CommentSyntax("/*", must_start_in_first, "*/");
	    comment_style.addCommentSyntax(comment_syntax);
	    
	    comment_syntax = new CommentSyntax("//", must_start_in_first);
	    comment_style.addCommentSyntax(comment_syntax);

	    return comment_style;
	}
	
	public static CommentStyle getCPPCommentStyle()
	{
	    // create a style
	    CommentStyle comment_style = new CommentStyle();
	    boolean must_start_in_first = false;
	    CommentSyntax comment_syntax = new CommentSyntax("/*", must_start_in_first, "*/");
	    comment_style.addCommentSyntax(comment_syntax);
	    
	    comment_syntax = new CommentSyntax("//", must_start_in_first);
	    comment_style.addCommentSyntax(comment_syntax);

	    return comment_style;
	}
	
	public static CommentStyle getBSCommentStyle()
	{
	    // create a style
	    CommentStyle comment_style = new CommentStyle();
	    boolean must_start_in_first = false;
	    CommentSyntax comment_syntax = new CommentSyntax("#", must_start_in_first);
	    comment_style.addCommentSyntax(comment_syntax);
	    
	    return comment_style;
	}
	
	public static CommentStyle getPLICommentStyle()
	{
	    // create a style
	    CommentStyle comment_style = new CommentStyle();
	    boolean must_start_in_first = false;
	    CommentSyntax comment_syntax = new CommentSyntax("/*", must_start_in_first, "*/");
	    comment_style.addCommentSyntax(comment_syntax);
	    
	    return comment_style;
	}

	public static CommentStyle getSTCommentStyle()
	{
		// create a style
		CommentStyle comment_style = new CommentStyle();
		boolean must_start_in_first = false;
		CommentSyntax comment_syntax = new CommentSyntax("/*", must_start_in_first);
		comment_style.addCommentSyntax(comment_syntax);

		return comment_style;
	}

	public static CommentStyle getJavaCommentStyle()
	{
	    // create a style
	    CommentStyle comment_style = new CommentStyle();
	    boolean must_start_in_first = false;
	    CommentSyntax comment_syntax = new CommentSyntax("/*", must_start_in_first, "*/");
	    comment_style.addCommentSyntax(comment_syntax);
	    
	    comment_syntax = new CommentSyntax("//", must_start_in_first);
	    comment_style.addCommentSyntax(comment_syntax);

	    return comment_style;
	}

    private static void updateProfilesFromProperties()
	{

		// Keys have the form profile "." option and are split at the first dot, so "HLASM.x.y"
		// gives profile "HLASM" and option "x.y". Keys without a dot, or starting or ending with
		// one, are skipped.
		Enumeration all_keys = current_properties.propertyNames();

		while (all_keys.hasMoreElements())
		{
			String next_key = (String)all_keys.nextElement();
			// property name has the format profile_name "." option_name
			// the profile name ends at the first "."

			if (next_key != null && next_key.length() > 0)
			{
				String profile_name = "";
				String profile_option_name = "";
				int end_name = next_key.indexOf(".");
				if (end_name > 0)
					profile_name = next_key.substring(0, end_name);

				if (end_name > 0 && end_name < next_key.length() - 1)
					// if dot is found, extract option name 
					profile_option_name = next_key.substring(end_name + 1);

				String option_value = current_properties.getProperty(next_key);
				if (option_value != null && 
					profile_name.length() > 0 && profile_option_name.length() > 0)
				{
					// dot was found and proper names and values are specified
					AutoCommentProfile profile = null;
					// search profile based on name (case insensitive) 
					for (int i = 0; i < profile_list.size(); i++)
					{
						AutoCommentProfile p = (AutoCommentProfile)profile_list.elementAt(i);
						// Matching ignores case. A profile created from a key keeps the key's
						// spelling.
						if (p.getName().compareToIgnoreCase(profile_name) == 0)
						{
							profile = p;
							break; // exit search loop since profile was found
						}
					} // end for existing profiles

					if (profile == null)
					{
						// profile was not found - create a new one
						profile = new AutoCommentProfile(profile_name);
						profile_list.addElement(profile);
					}
					// The return value is ignored, so a rejected value leaves the option unchanged
					// and gives no message.
					profile.setOptionValue(profile_option_name, option_value);
				} // end if property was found

			} // end if key was not empty
		} // end for all properties

	} // end of updateProfilesFromProperties

	/**
	 * The properties are cleared and rebuilt from the in-memory profiles. Keys that no profile
	 * reports any more are dropped from the file.
	 */
	protected static void saveProfilesAsProperties()
	{
		// load properties if not loaded yet
		if (current_properties == null)
			createProperties();
		
		// remove old properties
		current_properties.clear();
		
		// store the options of each defined profile
		if (profile_list != null)
		{
			for (int i=0; i < profile_list.size(); i++)
			{
				AutoCommentProfile p = (AutoCommentProfile)profile_list.elementAt(i);
				p.setProperties(current_properties);		
			} // end for all profiles
		} // end for profiles are loaded

		// create file if needed and save new properties
		File cur_props = new File(getAutoCommentPreferenceFileName());
		// Write errors are ignored. The in-memory profiles keep their changes while the file may
		// keep older values.
		try
		{
			if (cur_props.canRead())
			{
				FileOutputStream out =
					new FileOutputStream(cur_props);
				try
				{
					current_properties.store(out, 
											 AutoCommentMessages.getMessage(M_FILE_HEADER));
				}
				finally
				{
					out.close();
				}
			} // end if file already exists
			else
			{
				cur_props.createNewFile();
				FileOutputStream out =
					new FileOutputStream(cur_props);
				current_properties.store(out, 
										 AutoCommentMessages.getMessage(M_FILE_HEADER));
				out.close();
			} //end if file has to be created
		}
		catch (FileNotFoundException e) {}
		catch (IOException e) {}
		
	} // end of saveProfilesAsProperties

	private void createAutoCommentCommands()
	{
		if (associated_view != null)
		{
	      // This always returns true. Success or error is reported only as message text.
	      LpexCommand lpex_command = new LpexCommand() {
		    public boolean doCommand(LpexView view, String params) {
				view.doCommand(
					new StringBuffer("set messageText ").
					append(processAutoCommentCommand(params)).toString());
				return true;
		    }
		  };

		  // The command name is message text. isAutoCommentCommand tests the same text as a
		  // prefix.
		  associated_view.defineCommand(AutoCommentMessages.getMessage(M_COMMAND_STARTER), lpex_command);
		} // end if associated view is specified

	} // end of createAutoCommentCommands
	
	private String processAutoCommentCommand(String parameters)
	{
		// Variables are expanded before tokenizing, so an expanded value can split into several
		// tokens.
		if (expander != null)
			parameters = expander.expandCommand(parameters);

		// The usage message stays the result for null parameters. It also stays for an unknown
		// subcommand while a profile is set, and for a FORCE whose conditions are not met.
		String output_msg = AutoCommentMessages.getMessage(M_COMMAND_USAGE);
		if (parameters != null)
		{
			LpexStringTokenizer t_parameters =
				new LpexStringTokenizer(parameters);

			String next_token = "";
			if (t_parameters.hasMoreTokens())
				next_token = t_parameters.nextToken();

			// first token selects the command
			if (next_token.compareToIgnoreCase(AutoCommentMessages.getMessage(M_ON)) == 0)
			{
				String profile_name = "";
				String base_code = "";

				if (t_parameters.hasMoreTokens())
				{	
					// first parameter could be either profile name or sidcode
					next_token = t_parameters.nextToken();
					// by default assume that we have profile name
					profile_name = LpexStringTokenizer.trimQuotes(next_token);

					// Two tokens are read as profile, then sidcode. One token is the sidcode, with
					// the default profile chosen by file extension. Tokens after the second are
					// ignored.
					if (t_parameters.hasMoreTokens())
					{
					  // seems that we have a profile
					  next_token = t_parameters.nextToken();
					  base_code = LpexStringTokenizer.trimQuotes(next_token);
					} 
					else
					{
					  // sidcode needed for ON is given alone
					  // use the first one as sidcode 
				  	   base_code = profile_name;
					   
					   // set profile per default 
					   profile_name = AutoCommentMessages.getMessage(M_DEFAULT);
					}
				} // end if there is more tokens
				else
				{
						// reuse current profile and base sidcode if they were set
						if (current_profile != null && base_sidcode != null)
						{
							// ON with no arguments restarts with the last profile name and
							// sidcode, and gives the usage message if there are none.
							// startCommentInsertion makes a fresh copy of the stored profile, so
							// uncommitted SET changes are dropped.
							base_code = base_sidcode;
							profile_name = current_profile.getName();
						}
				} // end if ON parameters were specified

				if (profile_name.length() > 0 && base_code.length() > 0)
				{

					boolean on_success = startCommentInsertion(profile_name, base_code);

					if (on_success)
					{
						// The success message previews the comment that the sidcode produces with
						// this profile.
						String acepted_profile =
							(current_profile == null ? "" : current_profile.getName());
					    output_msg = AutoCommentMessages.getMessage(MS_ON_SUCCESS, 
																	acepted_profile, 
																	current_profile.prepareComment(base_code));
						// is_on is set only here; it gates FORCE and INSERT.
						is_on = true;
					}
					else
						output_msg = AutoCommentMessages.getMessage(MS_PROFILE_INCONST,
						                                            getLastStartupErrorMessage());
				}
				else
					// profile name and sidcode have to be valid if we want to continue
					output_msg = AutoCommentMessages.getMessage(M_ON_USAGE);
			}
			else if (next_token.compareToIgnoreCase(AutoCommentMessages.getMessage(M_OFF)) == 0)
			{
				// is_on is cleared only here; stopCommentInsertion leaves it unchanged.
				stopCommentInsertion();
				output_msg = AutoCommentMessages.getMessage(M_OFF_SUCCESS);
				is_on = false;
			}
			else if (next_token.compareToIgnoreCase(AutoCommentMessages.getMessage(M_MESSAGES)) == 0)
			{
				// turn messages on or off
				if (t_parameters.hasMoreTokens())
				{
					String value = t_parameters.nextToken();
					
					// The value is compared with the same ON and OFF words as the top-level
					// subcommands.
					if (value.trim().compareToIgnoreCase(AutoCommentMessages.getMessage(M_ON)) == 0)
				    {
				    	issue_messages = true;
				    	output_msg = 
				    		AutoCommentMessages.getMessage(M_MESSAGES_ON);
				    }
					else if (value.trim().compareToIgnoreCase(AutoCommentMessages.getMessage(M_OFF)) == 0)
					{
						issue_messages = false;
				    	output_msg = 
				    		AutoCommentMessages.getMessage(M_MESSAGES_OFF);
					}
					else 
						output_msg = AutoCommentMessages.getMessage(M_MESSAGES_USAGE);
				}
				else 
					output_msg = AutoCommentMessages.getMessage(M_MESSAGES_USAGE);

			} // end if command is messages
			else
			{
				// remaining commands are valid if current profile is set	
				if (current_profile != null)
				{
					// These subcommands act on current_profile, which is a copy until COMMIT
					// stores it.
					if (next_token.compareToIgnoreCase(AutoCommentMessages.getMessage(M_SET)) == 0)
					{
						String value = "";						
						if (t_parameters.hasMoreTokens())
						{
							String option_name = t_parameters.nextToken();
							
							// The value is the rest of the raw parameter string after the option
							// name and one separator, so embedded spaces are kept. An option name
							// prefix followed by A B gives the value "A B"; nothing after the name
							// gives "".
							int value_start =
								parameters.indexOf(option_name) + 
								option_name.length() + 1;
							if (value_start < parameters.length())
							    value = parameters.substring(value_start);

							// if option name is comment 
							// treat it as a different set - for sid code
							if (option_name.compareToIgnoreCase("Comment") == 0)
							{
								// The sidcode is replaced only when it validates; otherwise the
								// previous one stays in effect.
								boolean valid_code = current_profile.validateComment(value);
								if (valid_code)
								{
									base_sidcode = value;
									output_msg = 
										AutoCommentMessages.getMessage(MS_SET_SUCESS,
												"Comment", current_profile.prepareComment(value));
								}
								else
									output_msg = current_profile.getLastBaseCodeError();
							}
							else
							{	
								boolean sucess = current_profile.setOptionValue(option_name, value);
								if (sucess)
								{
									output_msg = 
										AutoCommentMessages.getMessage(MS_SET_SUCESS,
												option_name, current_profile.getOptionValue(option_name));
								}
								else
									output_msg = current_profile.getLastOptionSetError();
							}
						} // end for there are parameters
						else
							// indicate usage for this command
							output_msg = 
								AutoCommentMessages.getMessage(M_SET_USAGE);

					} // end for set option
					else if (next_token.compareToIgnoreCase(AutoCommentMessages.getMessage(M_QUERY)) == 0)
					{
						if (t_parameters.hasMoreTokens())
						{
							String option_name = t_parameters.nextToken();
							String value = current_profile.getOptionValue(option_name);
							if (value == null)
								output_msg = AutoCommentMessages.getMessage(MS_QUERY_FAIL, option_name);
							else
								output_msg = AutoCommentMessages.getMessage(MS_SET_SUCESS,
																				option_name, value);

						} // end for value was named
						else
							// indicate usage for this command
							output_msg = 
								AutoCommentMessages.getMessage(M_QUERY_USAGE);

					} // end if command is query
					else if (next_token.compareToIgnoreCase(AutoCommentMessages.getMessage(M_FORCE)) == 0)
					{
						// This needs an earlier line event and a successful ON. It passes true for
						// ignore_preconditions, unlike the line-event path.
						if (last_line_processed > 0 && is_on)
						{

							// insert sidcode for the last processed line - convert the last line number into
							// an element number
							insertSidcode(convertLineToElement(last_line_processed, associated_view), true);
							// An empty result clears the message text. Per-insert messages come
							// from insertSidcode when MESSAGES is on.
							output_msg = "";
						}
					} // end if command is force
					else if (next_token.compareToIgnoreCase(AutoCommentMessages.getMessage(M_INSERT)) == 0)
					{
						// Without ON, INSERT does nothing but still returns an empty message.
						if (is_on)
							// process current element only
							insertSidcode(associated_view.currentElement(), true);

						output_msg = "";

					} // end if the command is insert
					else if (next_token.compareToIgnoreCase(AutoCommentMessages.getMessage(M_COMMIT)) == 0)
					{	
						// COMMIT changes in the profile to current profile or profile with name given as
						// parameter
						String profile_name = current_profile.getName();
						// Without a name, the commit goes to the current profile's own name and
						// overwrites the stored profile of that name.
						if (t_parameters.hasMoreTokens())
							profile_name = t_parameters.nextToken();
						
						if (current_profile != null)
						{					
							AutoCommentProfile save_to_profile = getProfileByName(profile_name);
							if (save_to_profile == null)
							{
								// create new profile 
								save_to_profile = new AutoCommentProfile(profile_name);
								// A new name creates a profile, which is then written to the
								// preferences file.
								profile_list.addElement(save_to_profile);
							} // end if profile does not exist
							
							// save current properties to new profile
							save_to_profile.updateProfileWith(current_profile);
							output_msg = AutoCommentMessages.getMessage(MS_COMMIT_SUCESS, save_to_profile.getName());

							// saved profile becomes the parent used on restore
							parent_profile = save_to_profile;
							// current_profile becomes a fresh copy of the stored profile, so
							// later SETs change only the copy until the next COMMIT.
							current_profile = new AutoCommentProfile(save_to_profile);

							// update resource values
							saveProfilesAsProperties();
						}
						else
							// current profile is invalid
							output_msg = AutoCommentMessages.getMessage(M_UPDATE_FAILED);
						
					}
					else if (next_token.compareToIgnoreCase(AutoCommentMessages.getMessage(M_RESTORE)) == 0)
					{
						// restore parent profile values to current profile
						if (current_profile != null && parent_profile != null)
						{
							// This copies values from the parent. After a COMMIT, the parent is
							// the profile that was saved.
							current_profile.updateProfileWith(parent_profile);
							output_msg = AutoCommentMessages.getMessage(MS_RESTORE_SUCESS, parent_profile.getName());
						}
						else
							// one of the profiles is invalid
							output_msg = AutoCommentMessages.getMessage(M_UPDATE_FAILED);
						
					}
				} // end if current profile is specified
				else
					// indicate to user that the command is not available
					// due to the lack of associated profile for current view
					output_msg = 
							AutoCommentMessages.getMessage(MS_PROFILE_INCONST,
														   AutoCommentMessages.getMessage(M_NO_PROFILE));
			} // end for command was to use profile		
		} // end if there are parameters for the command

		return output_msg;

	} // end of processAutoCommentCommand

	/**
	 * A null, empty or default name (in any case) returns null, so the default has to go through
	 * getProfileForFile.
	 */
	private AutoCommentProfile getProfileByName(String profile_name)
	{
		AutoCommentProfile p = null;

		if (profile_name != null && profile_name.length() > 0
			&& profile_name.compareToIgnoreCase(AutoCommentMessages.getMessage(M_DEFAULT)) != 0)
		{
			// find profile based on name (case insensitive) 
			for (int i = 0; i < profile_list.size(); i++)
			{
				AutoCommentProfile acp = 
					(AutoCommentProfile)profile_list.elementAt(i);
				
				if (acp.getName().compareToIgnoreCase(profile_name) == 0)
				{
					p = acp;
					// break from for since profile was found
					break;
				}
			} // end for all existing profiles
		} // end for profile_name was specified

		return p;

	} // end of getProfileByName

	private AutoCommentProfile getProfileForFile(String file_name)
	{
		AutoCommentProfile p = null;

		if (file_name != null)
		{
			// The extension is taken from the last dot, dot included, so "a.b.asm" gives ".asm". A
			// name without a dot falls through to the default profile.
			int extension_start = file_name.lastIndexOf(".");
			if (extension_start >= 0)
			{
				String extension = file_name.substring(extension_start);
				if (extension != null && extension.length() > 0)
				{

					// based on extension select the first matching profile from the list
					for (int i=0; i < profile_list.size(); i++)
					{
						AutoCommentProfile acp = 
							(AutoCommentProfile)profile_list.elementAt(i);
						Vector extensions = acp.getListOption(22);
						for (int j = 0; j < extensions.size(); j++)
						{
							String next_extension = (String)extensions.elementAt(j);
							// Comparison is exact and case-sensitive, and the first profile in
							// list order that lists the extension wins.
							if (next_extension.compareTo(extension) == 0)
							{
								// found profile with matching extension
								p = acp;
								// break the for on extensions
								break;
							}					
						} // for all extensions of the profile
						
						if (p != null)	
							// break from for on the profiles since found
							break;
					} // end for all profiles

				} // end for extension is valid

			} // end for extension offset is valid
		} // end for file_name is valid

		// Unmatched names get default_profile, which createDefaultProfiles sets to the C profile.
		if (p == null)
			// no profile found - use default (created at startup) 
			p = default_profile;

		return p;

	} // end of getProfileForFile

	/**
	 * The checks run in order, and the first failure sets the message returned by
	 * getAvailabilityMessage. The sidcode is validated again on every call, since SET may have
	 * changed the profile options since ON.
	 */
	private boolean isCommentingAvailable()
	{
		last_validation_problem = "";

		if (associated_view == null)
		{
			last_validation_problem = AutoCommentMessages.getMessage(MS_PROFILE_INCONST,
																	 AutoCommentMessages.getMessage(M_NO_VIEW));
			return false;
		}

		if (current_profile == null)
		{
			last_validation_problem = AutoCommentMessages.getMessage(MS_PROFILE_INCONST,
																	 AutoCommentMessages.getMessage(M_NO_PROFILE));
			return false;
		}
		if (base_sidcode == null)
		{
			last_validation_problem = AutoCommentMessages.getMessage(MS_PROFILE_INCONST,
																	 AutoCommentMessages.getMessage(M_NO_COMMENT));
			return false;
		}
		if (!current_profile.validateComment(base_sidcode))
		{
			// obtain message as to why base code is invalid
			last_validation_problem = 
				AutoCommentMessages.getMessage(MS_PROFILE_INCONST,
				 							   current_profile.getLastBaseCodeError());
			return false;
		}
		else
		{
			// check all properties used based on profile
			Vector problems = current_profile.getProfileInconsitencies();
			// Only the first inconsistency is reported.
			if (problems != null && problems.size() > 0)
			{
				// the first problem is reported
				last_validation_problem = AutoCommentMessages.getMessage(MS_PROFILE_INCONST,
																		 (String)problems.elementAt(0));
				return false;

			} // end if profile is not consistent
		} // end if base code is valid for profile

		return true;

	} // end of isCommentingAvailable

	private String getAvailabilityMessage()
	{
		return last_validation_problem;

	} //end of getAvailabilityMessage

	public static boolean isAutoCommentCommand(String command)
	{
		boolean ret_val = false;
		// This is a prefix test, and null gives false.
		if (command != null && command.startsWith(AutoCommentMessages.getMessage(M_COMMAND_STARTER)))
			ret_val = true;

		return ret_val;

	} // end of isAutoCommentCommand

	private static String getAutoCommentPreferenceFileName()
	{
		// all auto comment profiles are saved
		// in same file
		IPath preferenceLocation =
			((Plugin) LpexPlugin.getDefault()).getStateLocation().append(PREFERENCES_FILE_NAME);
		return preferenceLocation.toOSString();

	} // end of getAutoCommentPreferenceFileName

	public void setCommandStringExpander(IEditorVariableResolver expander)
	{
		// Null turns expansion off.
		this.expander = expander;

	} // end of setCommandStringExpander

} // end of AutoCommenter
