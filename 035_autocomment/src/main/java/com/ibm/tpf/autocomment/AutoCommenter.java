package com.ibm.tpf.autocomment;

import com.ibm.tpf.autocomment.actions.AutoCommentOffAction;
import com.ibm.tpf.autocomment.actions.AutoCommentOnAction;
import com.ibm.tpf.autocomment.actions.ChangeFlagMessagesOffAction;
import com.ibm.tpf.autocomment.actions.ChangeFlagMessagesOnAction;
import com.ibm.tpf.autocomment.actions.ForceFlagInsertAction;
import com.ibm.tpf.autocomment.actions.InsertFlagAction;
import com.ibm.tpf.autocomment.actions.RemoveFlagAction;
import com.ibm.tpf.autocomment.profile.AutoCommentProfile;
import com.ibm.tpf.autocomment.profile.CommentStyle;
import com.ibm.tpf.autocomment.profile.CommentSyntax;
import com.ibm.tpf.util.CursorPollingThread;
import com.ibm.tpf.util.IChangeFlagInsertionEnabled;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Any editor that needs to perform auto-commenting must have an AutoCommenter that manipulates the document as appropriate
 */
public class AutoCommenter {
	
	/**
	 * The properties and profile lists are static and shared by every AutoCommenter. Each instance
	 * only owns its working profile and base comment.
	 */
	static Properties current_properties = null;
	/**
	 * Resolved once when the class loads, from the plugin's state location.
	 */
	private static final String CURRENT_PROPERTIES_FILE_NAME = getAutoCommentPreferenceFileName();
	public static final String ASM_PROFILE = "HLASM";
	private static final String ASM_DEFAULT_EXT = ".asm .hla .hlasm .s .mac";
	public static final String C_PROFILE = "C";
	private static final String C_DEFAULT_EXT = ".c .h";
	public static final String CPP_PROFILE = "CPP";
	private static final String CPP_DEFAULT_EXT = ".cpp .hpp .ipp";	
	public static final String BUILD_SCRIPT_PROFILE = "BUILD";
	private static final String BUILD_SCRIPT_DEFAULT_EXT = ".bsc";
	public static final String PLI_PROFILE = "PLI";
	private static final String PLI_DEFAULT_EXT = ".pli";
	public static final String SABRE_TALK_PROFILE = "ST";
	private static final String SABRE_DEFAULT_EXT = ".st .sabr .sbr .sbt";
	public static final String JAVA_PROFILE = "JAVA";
	private static final String JAVA_DEFAULT_EXT = ".j .java";
	public static final String CBL_PROFILE = "COBOL";
	private static final String CBL_DEFAULT_EXT = ".cbl .cob .copy .cpy .cobol";
	private static Vector<AutoCommentProfile> profile_list = new Vector<AutoCommentProfile>();
	private static Vector<AutoCommentProfile> exp_imp_prof_list = new Vector<AutoCommentProfile>();
	private static AutoCommentProfile default_profile = null;	
	private IDocument document = null;	
	private String fileName = null;	
	private ISelectionProvider selectionProvider = null;	
	private AutoCommentListener ac_listener = null;	
	private AutoCommentProfile parent_profile = null;
	private AutoCommentProfile current_profile = null;
	private String base_sidcode = null;
	private boolean issue_messages = false;
	private int last_line_processed = 0;
	private boolean is_on = false;
	private String last_error_message = "";    /* Last error message generated on startup */
	private String last_validation_problem = "";
	private CursorPollingThread pollingThread;
	private ISelectionChangedListener myListener = null;
	private IChangeFlagInsertionEnabled associatedEditor;
	private IChangeFlagResolver changeFlagResolver;
	public static final String M_FILE_HEADER = "S_CUSTOM_FILE_HEADER";	
	private static final String M_COMMAND_STARTER = "S_COMMAND_AUTOCOM";
	private static final String M_COMMAND_USAGE = "S_PARAMETERS_INVALID";
	public static final String M_ON = "S_ON";
	public static final String M_OFF = "S_OFF";
	private static final String M_SET = "S_SET";
	private static final String M_QUERY = "S_QUERY";
	private static final String M_FORCE = "S_FORCE";
	private static final String M_INSERT = "S_INSERT";
	private static final String M_MESSAGES = "S_MESSAGES";
	private static final String M_COMMIT = "S_COMMIT";
	private static final String M_RESTORE = "S_RESTORE";
	private static final String M_ON_USAGE = "S_ON_PARAMETERS_INVALID";
	private static final String MS_ON_SUCCESS = "SS_ON_SUCCESS";
	private static final String M_OFF_SUCCESS = "S_OFF_SUCCESS";
	public static final String M_DEFAULT = "S_DEFAULT";
	private static final String M_MESSAGES_ON = "S_MESSAGE_ON_SUCCESS";
	private static final String M_MESSAGES_OFF = "S_MESSAGE_OFF_SUCCESS";
	private static final String M_MESSAGES_USAGE = "S_MESSAGE_USAGE";
	private static final String M_SET_USAGE = "S_SET_USAGE";
	private static final String MS_SET_SUCESS = "SS_SET_SUCESS";
	private static final String M_QUERY_USAGE = "S_QUERY_USAGE";
	private static final String MS_QUERY_FAIL = "SS_QUERY_FAIL";
	private static final String MS_COMMIT_SUCESS = "SS_COMMIT_SUCCESS";
	private static final String MS_RESTORE_SUCESS = "SS_RESTORE_SUCCESS";
	private static final String M_UPDATE_FAILED = "S_PROFILE_UPDATE_FAIL";
	private static final String MS_NO_DEFAULT_PROFILE = "SS_NO_DEFAULT_PROFILE";
	private static final String MS_INVALID_PROFILE_NAME = "SS_PROFILE_NOT_FOUND";
	public static final String MS_PROFILE_INCONST = "SS_ProfileInconsitant";
	private static final String M_NO_VIEW = "S_NoAssociatedView";
	private static final String M_NO_PROFILE = "S_NoAssociatedProfile";
	private static final String M_NO_COMMENT = "S_NoAssociatedComment";
	
	private static final String S_AUTO_COMMENT_SUBMENU = AutoCommentMessages.getMessage("S_AUTOCOMMENT_SUBMENU"); //$NON-NLS-1$
	
	private static final String PREFERENCES_FILE_NAME = "auto_comment.properties"; //$NON-NLS-1$
	
	private RemoveFlagAction _removeAction = null;

    private InsertFlagAction _insertAction = null;
    
    private ITextEditor _textEditor = null;
    
	/**
	 * Constructor for AutoCommenter.
	 * @param associatedEditor 
	 */
	public AutoCommenter(IChangeFlagInsertionEnabled associatedEditor) {
		
		this.associatedEditor = associatedEditor;
		document = associatedEditor.getDocument();
		fileName = associatedEditor.getFileName();
		selectionProvider = associatedEditor.getCursorSelectionProvider();
		
		createProperties();
	}
	
	/**
	 * Turn on the commenter
	 * @param profile_name
	 * @param base_sidcode
	 * @return
	 */
	public boolean startCommentInsertion(String profile_name, String base_sidcode) {
		
		_removeAction = new RemoveFlagAction(this, false, associatedEditor, _textEditor);
		_insertAction = new InsertFlagAction(this, associatedEditor, _textEditor);
		
		last_error_message = "";
		boolean on_success = true;
		// A resolver result of null keeps the given base comment. Only the parameter changes here,
		// and the field is set further down after validation.
		String resolved = changeFlagResolver != null ? changeFlagResolver.resolve(base_sidcode) : base_sidcode;
		base_sidcode = resolved != null ? resolved : base_sidcode; //don't override base_sidcode with null value
		
		if (document != null) {
			
			/* Set up the AutoCommentListener */
			if (ac_listener == null) {
				// The listener is reused across OFF/ON cycles and reset instead of recreated.
				ac_listener = new AutoCommentListener(document, this);				
			} else {
				ac_listener.reset();
			}			
			
			/* Make a new profile object from the user's selection */
			if (profile_name.compareToIgnoreCase(AutoCommentMessages.getMessage(M_DEFAULT)) == 0) {
				
				parent_profile = getProfileForFile(fileName);
				if (parent_profile == null) {
					last_error_message = AutoCommentMessages.getMessage(MS_NO_DEFAULT_PROFILE, fileName);
					on_success = false;
				}
			} else {
				parent_profile = getProfileByName(profile_name);
				if (parent_profile == null) {
					last_error_message = AutoCommentMessages.getMessage(MS_INVALID_PROFILE_NAME, profile_name);
					on_success = false;
				}				
			}
			
			/* Create a new profile that will be associated with this AutoCommentListener but not actually saved unless something changes */
			current_profile = null;
			if (parent_profile != null) {				
				// Work on a copy, so SET changes leave the listed profile untouched until COMMIT.
				current_profile = new AutoCommentProfile(parent_profile);				
				on_success = current_profile.validateComment(base_sidcode);
				
				if (on_success) {					
					this.base_sidcode = base_sidcode;
				} else {					
					this.base_sidcode = null;
					last_error_message = current_profile.getLastBaseCodeError();
				}				
			}
			
			/* Now register the AutoCommentListener To actually start the ball rolling */
			if (on_success) {
				// Listeners and the polling thread are registered only after the profile and base
				// comment are both accepted.
				document.addDocumentListener(ac_listener);
				selectionProvider.addSelectionChangedListener(ac_listener);
				
				if (myListener != null) {
					selectionProvider.removeSelectionChangedListener(myListener);
				}
				myListener = new ISelectionChangedListener() {
			        public void selectionChanged(SelectionChangedEvent event) {
			              //do nothing...
			        }               
			    };
			    selectionProvider.addSelectionChangedListener(myListener);
			    
			    /*
				 * this thread will detect any changes in cursor postion that result from
				 * NON-UI interaction
				 */
				if (pollingThread != null) {
					pollingThread.removeLineChangeListener(ac_listener);
					pollingThread.interrupt();
				}
				pollingThread = new CursorPollingThread(document, selectionProvider);
				pollingThread.addLineChangeListener(ac_listener);
				pollingThread.start();
			}
		} else {
			on_success = false;
		}
		
		if (on_success) {
			is_on = true;
			
			// The message shows the name as given, which may be the default keyword rather than
			// the resolved profile name.
			String output_msg = AutoCommentMessages.getMessage(MS_ON_SUCCESS, profile_name, current_profile.prepareComment(base_sidcode));
			getAssociatedEditor().displayMessage(output_msg);
		} else if (is_on) {
			stopCommentInsertion();
		}
		
		return on_success;
	}
	
	/**
	 * Turn off the commenter
	 *
	 */
	public void stopCommentInsertion() {
		
		// Detaching only happens if a listener was ever created. The state is still set to off,
		// and the message is still shown, even when commenting was never started.
		if (document != null && ac_listener != null) {
			document.removeDocumentListener(ac_listener);
			selectionProvider.removeSelectionChangedListener(ac_listener);
			if (myListener != null) {
				selectionProvider.removeSelectionChangedListener(myListener);
			}
			
			if (pollingThread != null) {
				pollingThread.removeLineChangeListener(ac_listener);
				pollingThread.interrupt();
			}
			
			ac_listener.reset();
		}		
		
		// The insert and remove actions created on start are kept, but the menu only offers them
		// while is_on is true.
		is_on = false;
		getAssociatedEditor().displayMessage(AutoCommentMessages.getMessage(M_OFF_SUCCESS));
	}

	/**
	 * Create and return an undo action that wraps the original undo so we can make our appropriate modification to
	 * the situation
	 * @param originalUndoAction
	 * @return UndoActionHook - returned action
	 */
	public IAction hookUndoAction(IAction originalUndoAction) {
		return new UndoActionHook(originalUndoAction, this);
	}
	
	/**
	 * Create and return a redo action that wraps the original redo so we can make our appropriate modification to
	 * the situation
	 * @param originalRedoAction
	 * @return RedoActionHook - returned action
	 */
	public IAction hookRedoAction(IAction originalRedoAction) {
		return new RedoActionHook(originalRedoAction, this);
	}	
	
	/**
	 * Get the last error message generated during startup of the autocommenter
	 * @return String
	 */
	public String getLastStartupErrorMessage() {
		return last_error_message;
	}
	
	/**
	 * Gets the properties object that represents the current profiles
	 * @return
	 */
	public static Properties getCurrentProperties() {
		return current_properties;
	}
	
	/** 
	 * Converts the given profiles into a Properties object
	 * @param inProfiles
	 * @return
	 */
	public static Properties getPropertiesFromProfs(Vector<AutoCommentProfile> inProfiles) {
		// Every profile writes into the same Properties object. Null input gives an empty result.
		Properties tmpProperties = new Properties();
		if (inProfiles == null)
			return tmpProperties;
		
		// add each profile's properties
		for (int i = 0; i < inProfiles.size(); i++) {
			AutoCommentProfile p = inProfiles.elementAt(i);
			p.setProperties(tmpProperties);
		}
		
		return tmpProperties;
	}
	
	/**
	 * Gets the list of profile objects that represent the current profiles for the system
	 * As a side-effect, this checks to see if the in-memory profiles exist and, if not,
	 * attempts to read them from the disk
	 * @return
	 */
	public static com.ibm.tpf.autocomment.profile.AutoCommentProfile[] getProfileList() {
		createProperties();		
		AutoCommentProfile[] profiles = new AutoCommentProfile[profile_list == null ? 0 : profile_list.size()];
		for (int i = 0; profile_list != null && i < profile_list.size(); i++) {
			profiles[i] = profile_list.elementAt(i);
		}
		return profiles;		
	}
	
	/**
	 * Add a single profile to the current in-memory list
	 * @param acp
	 */
	public static void addProfile(AutoCommentProfile acp) {
		if (acp != null) {
			profile_list.addElement(acp);
		}
	}
	
	/**
	 * Replace all current profiles 
	 * @param profiles
	 */
	public static void setProfileList(AutoCommentProfile[] profiles) {
		// Null entries are skipped, and the array itself is not kept.
		profile_list = new Vector<AutoCommentProfile>();
		for (int i = 0; profiles != null && i < profiles.length; i++) {
			if (profiles[i] != null) {
				profile_list.addElement(profiles[i]);
			}
		}		
	}
	
	/**
	 * Replace all current profiles 
	 * @param inProfiles
	 */
	public static void setProfileList(Vector<AutoCommentProfile> inProfiles) {
		// The given Vector is kept as-is and becomes the shared list.
		profile_list = inProfiles;			
	}
	
	/**
	 * Line-number based version of inserting a Sidcode provided for our internal use
	 *       
	 */
	protected void insertSidcode(int line_number) {
		if (isCommentingAvailable()) {
			// The line is remembered only when commenting is available. A failure is only printed
			// to standard output.
			last_line_processed = line_number;
			int element_number = line_number;
			insertSidcode(element_number, false);
		} else {
			System.out.println(getAvailabilityMessage());
		}
	}
	
	/**
	 * Utility method that handles the conversion of line numbers to element numbers - before and after processing
	 * of change markers, the line number can be translated back and forth into different values
	 * 
	 * @param line_number
	 * @return
	 */
	protected static int convertLineToElement(int line_number) {		
		// Both conversions return their input unchanged, so line and element numbers are currently
		// the same. FORCE and forceComment go through them.
		return line_number;		
	}
	
	/**
	 * Utility method that handles the conversion of element number to line number - before and after processing
	 * of change markers, the line number can be translated back and forth into different values
	 * @param element_number
	 * @return
	 */
	protected static int convertElementToLine(int element_number) {
		return element_number;		
	}
	
	/**
	 * Inserts the Sidcode associated with this AutoCommentListener's profile into the specifioed element number
	 * @param element_number
	 */
	private void insertSidcode(int element_number, boolean ignore_preconditions) {
		insertSidcode(element_number, ignore_preconditions, false, false);
	}
	
	/**
	 * Inserts the Sidcode associated with this AutoCommentListener's profile into the specifioed element number
	 * @param element_number
	 * @param ignore_preconditions
	 */
	private void insertSidcode(int element_number, boolean ignore_preconditions, boolean replaceSidcodeWithBlanks, boolean replaceAll) {
		
		// Insertion needs a document, a validated base comment and a working profile. The element
		// number must lie from 0 up to the document's line count inclusive. Otherwise nothing
		// happens.
		if (document != null &&	base_sidcode != null &&			
			element_number >= 0 && element_number <= document.getNumberOfLines() &&
			current_profile != null) {
			
			/* Must ensure that we turn off the listener to avoid overwriting ourselves */
			String currProfName = current_profile.getName();
			// The listed profile with the working copy's name is looked up again on every
			// insertion. Whenever it is not equal to the working copy, it replaces the working
			// copy, so changes made to the listed profile take effect here, and the copy's own
			// settings are dropped.
			parent_profile = getProfileByName(currProfName);
			if( ( null != parent_profile )  && ( !parent_profile.equals(current_profile) ) ) {
				current_profile = parent_profile;
			}
			// The listener is detached while the profile writes into the document, so the
			// profile's own edits are not reported back as user changes. It is attached again just
			// below.
			document.removeDocumentListener(ac_listener);
			String tabStops = associatedEditor.getTabStops();
			
			String messages = current_profile.processSidcodeInsert(base_sidcode, document, element_number, tabStops, ignore_preconditions, replaceSidcodeWithBlanks, replaceAll);
			if (issue_messages && messages != null) {
				associatedEditor.displayMessage(messages);				
			}
			
			/* Restore the listener before we let control loose againt so even if there was a problem, we get 
			 * the text in case it is changed and still has a row number that needs a Sidcode
			 */
			
			document.addDocumentListener(ac_listener);
			
		}		
	}	
	
	/**
	 * Creates the list of profiles and loads the stored properties
	 *
	 */
	private static synchronized void createProperties() {	
						
		// does profile_list need populating?
		if( (profile_list == null) || (profile_list.size() == 0) ) {
			profile_list = new Vector<AutoCommentProfile>();
			AutoCommentProfile defaultProfiles[] = getDefaultProfiles();
			for( int i = 0; i < defaultProfiles.length; i++ ) {
				profile_list.addElement(defaultProfiles[i]);
			}
		}
		
		// The preferences file is read only once per session, because current_properties stays set
		// afterwards. If the file cannot be read it is created, holding only a header.
		if (current_properties == null) {
			
			/* Either read the properties from the file if it exists, or create the file 
			 * with empty properties 
			 */
			try {
				File cur_props = new File(getAutoCommentPreferenceFileName());
				if (cur_props.canRead()) {
					
					current_properties = new Properties();
					FileInputStream in = new FileInputStream(cur_props);
					try {
						current_properties.load(in);
					} finally {
						in.close();
					}
				} else {
					cur_props.createNewFile();
					current_properties = new Properties();
					FileOutputStream out = new FileOutputStream(cur_props);
					current_properties.store(out, "Profile Header for Autocomment Function");
					out.close();
				}								
			} catch (Exception e) {
				// Any failure reading or creating the file leaves empty properties, so only the
				// built-in defaults apply.
				current_properties = new Properties();
			}
			updateProfilesFromProperties();								
		}
	}
	
	/**
	 * Returns an array of the default profiles 
	 * 
	 * @return AutoCommentProfile[]
	 */
	public static AutoCommentProfile[] getDefaultProfiles() {
		// The array size must equal the number of profiles added below. Adding a profile without
		// enlarging it throws ArrayIndexOutOfBoundsException.
		AutoCommentProfile[] defaultProfiles = new AutoCommentProfile[8];
		int profileIndex = 0;
		
		// ASM
		boolean validate = false;
		AutoCommentProfile profile = new AutoCommentProfile(ASM_PROFILE);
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
		profile.setIntOption(5, 3, validate);
		profile.setIntOption(6, 2, validate);
		profile.setStringOption(16, " ", validate);
		profile.setListOption(19, "", validate);
		profile.setBooleanOption(14, false, validate);
		profile.setStringOption(17, "@", validate);
		profile.setStringOption(18, "", validate);
		profile.setBooleanOption(15, false, validate);
		profile.setListOption(20, 
				"SPACE ASPACE EJECT CEJECT AEJECT TITLE", 
				validate);
		profile.setStringOption(21, "", validate);
		profile.setIntOption(7, 1,
				validate);
		profile.setIntOption(8, 0, validate);
		profile.setBooleanOption(23, true, validate); 
		profile.setBooleanOption(24, false, validate);
		profile.setBooleanOption(25, true, validate);
		// Option 22 holds the extensions matched by getProfileForFile. Option 1 is the maximum
		// length that validateBaseComment checks, and options 17 and 18 are counted there as text
		// added before and after the comment.
		profile.setListOption(22, ASM_DEFAULT_EXT, validate);
		profile.setDefaultTabSettings("10 16 40 72"); //$NON-NLS-1$
		
		profile.setCommentStyle( getHLASMCommentStyle() );
		
		defaultProfiles[profileIndex++] = profile;	
		
		/* 
		 * Include the C profile!!
		 */
		profile = new AutoCommentProfile(C_PROFILE);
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
		profile.setIntOption(5, 1, validate);
		profile.setIntOption(6, 1, validate);
		profile.setStringOption(16, " ", validate);
		profile.setListOption(19, "", validate);
		profile.setBooleanOption(14, false, validate);
		profile.setStringOption(17, "/*", validate);
		profile.setStringOption(18, "*/", validate);
		profile.setBooleanOption(15, true, validate);
		profile.setListOption(20, 
				"", 
				validate);
		profile.setStringOption(21, "", validate);
		profile.setIntOption(7, 1,
				validate);
		profile.setIntOption(8, 0, validate);
		profile.setBooleanOption(23, false, validate);
		profile.setBooleanOption(24, true, validate);
		profile.setBooleanOption(25, true, validate);
		profile.setListOption(22, C_DEFAULT_EXT, validate);
		profile.setCommentStyle( getCCommentStyle() );
		profile.setOptionValue(27, "\\"); //$NON-NLS-1$
		// The C profile is the fallback for files whose extension matches no profile.
		default_profile = profile;
		defaultProfiles[profileIndex++] = profile;		
		
		/* 
		 * Include the CPP profile!!
		 */
		profile = new AutoCommentProfile(CPP_PROFILE);
		profile.setIntOption(0, 1, validate);
		profile.setIntOption(1, 11, validate);
		profile.setBooleanOption(9, false, validate);
		profile.setBooleanOption(10, false, validate);
		profile.setBooleanOption(11, true, validate);
		profile.setBooleanOption(12, true, validate);
		profile.setIntOption(2, 5, validate);
		profile.setBooleanOption(13, false, validate);
		profile.setIntOption(3, 81, validate);
		profile.setIntOption(4, 91, validate);
		profile.setIntOption(5, 1, validate);
		profile.setIntOption(6, 1, validate);
		profile.setStringOption(16, " ", validate);
		profile.setListOption(19, "", validate);
		profile.setBooleanOption(14, false, validate);
		profile.setStringOption(17, "/*", validate);
		profile.setStringOption(18, "*/", validate);
		profile.setBooleanOption(15, true, validate);
		profile.setListOption(20, 
				"", 
				validate);
		profile.setStringOption(21, "", validate);
		profile.setIntOption(7, 1,
				validate);
		profile.setIntOption(8, 0, validate);
		profile.setBooleanOption(23, false, validate);
		profile.setBooleanOption(24, true, validate);
		profile.setBooleanOption(25, true, validate);
		profile.setListOption(22, CPP_DEFAULT_EXT, validate);
		profile.setOptionValue(27, "\\"); //$NON-NLS-1$
		profile.setCommentStyle( getCPPCommentStyle() );
		
		defaultProfiles[profileIndex++] = profile;

		/* 
		 * Include the Build script profile!!
		 */
		profile = new AutoCommentProfile(BUILD_SCRIPT_PROFILE);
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
		profile.setIntOption(5, 3, validate);
		profile.setIntOption(6, 2, validate);
		profile.setStringOption(16, " ", validate);
		profile.setListOption(19, "", validate);
		profile.setBooleanOption(14, false, validate);
		profile.setStringOption(17, "#PJ", validate); //$NON-NLS-1$
		profile.setStringOption(18, "", validate);
		profile.setBooleanOption(15, false, validate);
		profile.setListOption(20, 
				"", 
				validate);
		profile.setStringOption(21, "", validate);
		profile.setIntOption(7, 1,
				validate);
		profile.setIntOption(8, 0, validate);
		profile.setBooleanOption(23, false, validate);
		profile.setBooleanOption(24, true, validate);
		profile.setBooleanOption(25, true, validate);
		profile.setListOption(22, BUILD_SCRIPT_DEFAULT_EXT, validate);
		profile.setCommentStyle( getBSCommentStyle() );
		
		defaultProfiles[profileIndex++] = profile;
		
		/* 
		 * Include the PLI profile!!
		 */
		profile = new AutoCommentProfile(PLI_PROFILE);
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
		profile.setIntOption(5, 3, validate);
		profile.setIntOption(6, 2, validate);
		profile.setStringOption(16, " ", validate);
		profile.setListOption(19, "", validate);
		profile.setBooleanOption(14, false, validate);
		profile.setStringOption(17, "/*", validate);
		profile.setStringOption(18, "*/", validate);
		profile.setBooleanOption(15, false, validate);
		profile.setListOption(20, 
				"", 
				validate);
		profile.setStringOption(21, "", validate);
		profile.setIntOption(7, 1,
				validate);
		profile.setIntOption(8, 0, validate);
		profile.setBooleanOption(23, false, validate);
		profile.setBooleanOption(24, false, validate);
		profile.setBooleanOption(25, true, validate);
		profile.setListOption(22, PLI_DEFAULT_EXT, validate);
		profile.setCommentStyle( getPLICommentStyle() );
		
		defaultProfiles[profileIndex++] = profile;
		
		/* Include the SABRE talk profiles! */
		
		profile = new AutoCommentProfile(SABRE_TALK_PROFILE);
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
		profile.setIntOption(5, 3, validate);
		profile.setIntOption(6, 2, validate);
		profile.setStringOption(16, " ", validate);
		profile.setListOption(19, "", validate);
		profile.setBooleanOption(14, false, validate);
		profile.setStringOption(17, "", validate);
		profile.setStringOption(18, "", validate);
		profile.setBooleanOption(15, false, validate);
		profile.setListOption(20, 
				"", 
				validate);
		profile.setStringOption(21, "", validate);
		profile.setIntOption(7, 1,
				validate);
		profile.setIntOption(8, 0, validate);
		profile.setBooleanOption(23, false, validate);
		profile.setBooleanOption(24, false, validate);
		profile.setBooleanOption(25, true, validate);
		profile.setListOption(22, SABRE_DEFAULT_EXT, validate);
		profile.setCommentStyle( getSTCommentStyle() );
		
		defaultProfiles[profileIndex++] = profile;
		
		/* Include the Java profile!! */
		profile = new AutoCommentProfile(JAVA_PROFILE);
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
		profile.setIntOption(5, 1, validate);
		profile.setIntOption(6, 1, validate);
		profile.setStringOption(16, " ", validate);
		profile.setListOption(19, "", validate);
		profile.setBooleanOption(14, false, validate);
		profile.setStringOption(17, "//", validate);
		profile.setStringOption(18, "", validate);
		profile.setBooleanOption(15, true, validate);
		profile.setListOption(20, 
				"", 
				validate);
		profile.setStringOption(21, "", validate);
		profile.setIntOption(7, 1,
				validate);
		profile.setIntOption(8, 0, validate);
		profile.setBooleanOption(23, false, validate);
		profile.setBooleanOption(24, true, validate);
		profile.setBooleanOption(25, true, validate);
		profile.setListOption(22, JAVA_DEFAULT_EXT, validate);
		profile.setCommentStyle( getJavaCommentStyle() );
		defaultProfiles[profileIndex++] = profile;
		
		/* 
		 * And finally - Include the COBOL Profile!!!
		 */
		profile = new AutoCommentProfile(CBL_PROFILE);
		profile.setIntOption(0, 3, validate);
		profile.setIntOption(1, 8, validate);
		profile.setBooleanOption(9, true, validate);
		profile.setBooleanOption(10, true, validate);
		profile.setBooleanOption(11, false, validate);
		profile.setBooleanOption(12, true, validate);
		profile.setIntOption(2, 6, validate);
		profile.setBooleanOption(13, true, validate);
		profile.setIntOption(3, 73, validate);
		profile.setIntOption(4, 80, validate);
		profile.setIntOption(5, 1, validate);
		profile.setIntOption(6, 1, validate);
		profile.setStringOption(16, "", validate);
		profile.setListOption(19, "", validate);
		profile.setBooleanOption(14, false, validate);
		profile.setStringOption(17, "", validate);
		profile.setStringOption(18, "", validate);
		profile.setBooleanOption(15, false, validate);
		profile.setListOption(20, 
				"SPACE ASPACE EJECT CEJECT AEJECT TITLE", 
				validate);
		profile.setStringOption(21, "", validate);
		profile.setIntOption(7, 73,
				validate);
		profile.setIntOption(8, 0, validate);
		profile.setBooleanOption(23, true, validate);
		profile.setBooleanOption(24, false, validate);
		profile.setBooleanOption(25, true, validate);
		profile.setListOption(22, CBL_DEFAULT_EXT, validate);
		profile.setDefaultTabSettings("7 8 12 72"); //$NON-NLS-1$
		profile.setCommentStyle( getCBLCommentStyle() );
		defaultProfiles[profileIndex++] = profile;
		
		return defaultProfiles;
	}
		
	public static CommentStyle getHLASMCommentStyle() {
		
		CommentStyle comment_style = new CommentStyle();		
		
		boolean must_start_in_first = true;
		int continuation_col = 72;
		CommentSyntax comment_syntax = new CommentSyntax("*", must_start_in_first, continuation_col);
		comment_style.addCommentSyntax(comment_syntax);
		comment_syntax = new CommentSyntax(".*", must_start_in_first, continuation_col);
		comment_style.addCommentSyntax(comment_syntax);
		
		return comment_style;		
	}
	
	public static CommentStyle getCCommentStyle() {
		CommentStyle comment_style = new CommentStyle();		
		boolean must_start_in_first = false;
		CommentSyntax comment_syntax = new CommentSyntax("/*", must_start_in_first, "*/");
		comment_style.addCommentSyntax(comment_syntax);		
		comment_syntax = new CommentSyntax("//", must_start_in_first);
		comment_style.addCommentSyntax(comment_syntax);
		
		return comment_style;
		
	}
	
	public static CommentStyle getCPPCommentStyle() {
		CommentStyle comment_style = new CommentStyle();		
		boolean must_start_in_first = false;
		CommentSyntax comment_syntax = new CommentSyntax("/*", must_start_in_first, "*/");
		comment_style.addCommentSyntax(comment_syntax);		
		comment_syntax = new CommentSyntax("//", must_start_in_first);
		comment_style.addCommentSyntax(comment_syntax);
		
		return comment_style;
		
	}	
	
	public static CommentStyle getBSCommentStyle() {
		CommentStyle comment_style = new CommentStyle();		
		boolean must_start_in_first = false;		
		CommentSyntax comment_syntax = new CommentSyntax("#", must_start_in_first);
		comment_style.addCommentSyntax(comment_syntax);
		
		return comment_style;
		
	}	
	
	public static CommentStyle getPLICommentStyle() {
		CommentStyle comment_style = new CommentStyle();		
		boolean must_start_in_first = false;
		CommentSyntax comment_syntax = new CommentSyntax("/*", must_start_in_first, "*/");
		comment_style.addCommentSyntax(comment_syntax);
		
		return comment_style;
		
	}
	
	public static CommentStyle getSTCommentStyle() {
		CommentStyle comment_style = new CommentStyle();		
		boolean must_start_in_first = false;
		CommentSyntax comment_syntax = new CommentSyntax("/*", must_start_in_first, "*/");
		comment_style.addCommentSyntax(comment_syntax);
		
		return comment_style;
		
	}
	
	public static CommentStyle getCBLCommentStyle() {
		CommentStyle comment_style = new CommentStyle();		
		boolean must_start_in_first = true;
		CommentSyntax comment_syntax = new CommentSyntax("      *", must_start_in_first);
		comment_style.addCommentSyntax(comment_syntax);
		
		return comment_style;
		
	}
	
	public static CommentStyle getJavaCommentStyle() {
		CommentStyle comment_style = new CommentStyle();		
		boolean must_start_in_first = false;
		CommentSyntax comment_syntax = new CommentSyntax("/*", must_start_in_first, "*/");
		comment_style.addCommentSyntax(comment_syntax);
		
		comment_syntax = new CommentSyntax("//", must_start_in_first);
		comment_style.addCommentSyntax(comment_syntax);
		
		return comment_style;
		
	}
	
	/**
	 * Get the profiles that were last read from a properties object
	 * @return
	 */
	public static Vector<AutoCommentProfile> getImpExpProfiles() {
		return exp_imp_prof_list;
	}
	
	/**
	 * Static utility method that will take the properties provided and generate the equivalent profiles stored in each
	 * 
	 * @param in_props
	 * @return
	 */
	public static Vector<AutoCommentProfile> getProfilesFromProperties(Properties in_props) {
		return updateProfilesFromProperties(in_props);
	}
	
	/**
	 * Uses the current in-memory properties object to (re)hydrate the profiles
	 *
	 */
	private static void updateProfilesFromProperties() {
		// Stored profiles override defaults of the same name, ignoring case, at the same position
		// in the list. Profiles with new names are appended after the defaults.
		updateProfilesFromProperties(current_properties);
		for( int i = 0; i < exp_imp_prof_list.size(); i++ ) {
			AutoCommentProfile profile = exp_imp_prof_list.elementAt(i);
			
			// check to see if it is already in the profile list (update)
			boolean bFound = false;
			for( int j = 0; j < profile_list.size(); j++ ) {
				AutoCommentProfile p = profile_list.elementAt(j);
				if( p.getName().compareToIgnoreCase(profile.getName()) == 0 ) {
					profile_list.remove(p);
					profile_list.add(j, profile);
					bFound = true;
					break;
				}
			}
			
			// if not there, add it
			if( !bFound ) {
				profile_list.add(profile);
			}
		}
	}
	
	/**
	 * Sets up the profiles to reflect the given properties object.
	 * 
	 * @param InProperties
	 * @return
	 */
	private static Vector<AutoCommentProfile> updateProfilesFromProperties( Properties InProperties ) {
	
		Enumeration<?> all_keys = InProperties.propertyNames();
		// exp_imp_prof_list is one shared static list, cleared on every parse. The list returned
		// here, and by getProfilesFromProperties and getImpExpProfiles, is overwritten by the next
		// parse.
		exp_imp_prof_list.clear();
		
		while(all_keys.hasMoreElements()) {
			String next_key = (String) all_keys.nextElement();
			if (next_key != null && next_key.length() > 0) {
				
				/* Keys are structured as follows : PROFILENAME.OPTIONNAMETOKEN */
				String profile_name = "";
				String profile_option_name = "";
				// Keys split at the first dot. "HLASM.a.b" gives the profile "HLASM" and the
				// option "a.b". Keys with nothing before or after the dot are skipped, so profile
				// names read from properties never contain a dot.
				int end_name = next_key.indexOf(".");
				if (end_name > 0) {
					profile_name = next_key.substring(0, end_name);
				}
				
				if (end_name > 0 && end_name < (next_key.length() - 1)) {
					profile_option_name = next_key.substring(end_name + 1);
				}
				
				String option_value = InProperties.getProperty(next_key);
				if (option_value != null &&
					profile_name.length() > 0 &&
					profile_option_name.length() > 0) {
					
					/* Find the profile this option belongs to, creating it if needed */
					AutoCommentProfile profile = null;
					for (int i = 0; i < exp_imp_prof_list.size(); i++) {
						AutoCommentProfile p = exp_imp_prof_list.elementAt(i);
						// Profiles are matched ignoring case, and the first spelling seen becomes
						// the profile's name.
						if (p.getName().compareToIgnoreCase(profile_name) == 0) {
							profile = p;
							break;
						}
					}
					
					if (profile == null) {
						profile = new AutoCommentProfile(profile_name);
						exp_imp_prof_list.addElement(profile);
					}
					profile.setOptionValue(profile_option_name, option_value);
				}
			}
		}
		
		return exp_imp_prof_list;
	} 
	/**
	 * Saves the current profiles into the preferences file
	 *
	 */
	public static void saveProfilesAsProperties() {
		if (current_properties == null) {
			createProperties();
		}
		
		/* Clear the file's contents out first */
		current_properties.clear();		
		
		/* Loop through all profiles and export them */
		if (profile_list != null) {
			for (int i = 0; i < profile_list.size(); i++) {
				AutoCommentProfile p = profile_list.elementAt(i);
				p.setProperties(current_properties);
			}
		}
		
		// All profiles are rewritten from scratch. Write failures are ignored, so the in-memory
		// properties may differ from the file.
		File cur_props = new File(CURRENT_PROPERTIES_FILE_NAME);
		try {
			if (!cur_props.canRead()) {
				cur_props.createNewFile();
			}
			FileOutputStream out = new FileOutputStream(cur_props);
			try {
				current_properties.store(out, "Profile Header for Autocomment Function");
			} finally {
				out.close();
			}
		} catch (FileNotFoundException e) {
			/* ignored */
		} catch (IOException e) {
			/* ignored */
		}		
	}
	
	/**
	 * Process an AutoCommentCommand string and return the appropriate message that is to be displayed in the console
	 * (or wherever else it is needed)
	 * @param parameters
	 * @return
	 */
	public String processAutoCommentCommand(String parameters) {		
		String output_msg = AutoCommentMessages.getMessage(M_COMMAND_USAGE);
		
		if (parameters != null) {
			QuotedStringTokenizer t_parameters = new QuotedStringTokenizer(parameters);
			String next_token = "";
			// A blank parameter string leaves an empty token, which matches no command, so the
			// usage message is returned.
			if (t_parameters.hasMoreTokens()) {
				next_token = t_parameters.nextToken();
			}
			
			/* Do we have an operation on a simple profile? */
			if (next_token.compareToIgnoreCase(AutoCommentMessages.getMessage(M_ON)) == 0) {
				
				/* ON [PROFILENAME] SIDCODE, or ON alone to reuse the current settings */
				String profile_name = "";
				String base_code = "";
				
				if (t_parameters.hasMoreTokens()) {
					next_token = t_parameters.nextToken();
					profile_name = next_token;
					if (t_parameters.hasMoreTokens()) {
						next_token = t_parameters.nextToken();
						base_code = QuotedStringTokenizer.trimQuotes(next_token);
					} else {
						// With a single token after ON, that token is the base comment and the
						// profile is chosen from the file's extension.
						base_code = QuotedStringTokenizer.trimQuotes(profile_name);
						profile_name = AutoCommentMessages.getMessage(M_DEFAULT);
					}
				} else if (current_profile != null && base_sidcode != null) {					
					base_code = base_sidcode;
					profile_name = current_profile.getName();
				}
				
				if (profile_name.length() > 0 && base_code.length() > 0) {
					boolean on_success = startCommentInsertion(profile_name, base_code);
					if (on_success) {
						String acepted_profile = current_profile == null ? "" : current_profile.getName();
						
						output_msg = AutoCommentMessages.getMessage(MS_ON_SUCCESS, acepted_profile, 
								current_profile == null ? "" : current_profile.prepareComment(base_code));
						
						is_on = true;
					} else {
						output_msg = AutoCommentMessages.getMessage(MS_PROFILE_INCONST, getLastStartupErrorMessage());
					}
				} else {
					output_msg = AutoCommentMessages.getMessage(M_ON_USAGE);
				}
			/* Do we have an "OFF" command? */
			} else if (next_token.compareToIgnoreCase(AutoCommentMessages.getMessage(M_OFF)) == 0) {
				stopCommentInsertion();
				output_msg = AutoCommentMessages.getMessage(M_OFF_SUCCESS);
				is_on = false;
			/* OK - why not turn on/off the console messages about autocommenting? */
			} else if (next_token.compareToIgnoreCase(AutoCommentMessages.getMessage(M_MESSAGES)) == 0) {
				if (t_parameters.hasMoreTokens()) {
					String value = t_parameters.nextToken();
					if (value.trim().compareToIgnoreCase(AutoCommentMessages.getMessage(M_ON)) == 0) {
						issue_messages = true;
						output_msg = AutoCommentMessages.getMessage(M_MESSAGES_ON);
					} else if (value.trim().compareToIgnoreCase(AutoCommentMessages.getMessage(M_OFF)) == 0) {
						issue_messages = false;
						output_msg = AutoCommentMessages.getMessage(M_MESSAGES_OFF);
					} else {
						output_msg = AutoCommentMessages.getMessage(M_MESSAGES_USAGE);
					}					
				} else {
					output_msg = AutoCommentMessages.getMessage(M_MESSAGES_USAGE);
				}				
			/* The remaining commands need a current profile */
			} else if (current_profile != null) {				
				/* Set Command - set Sidcode = withthis */
				if (next_token.compareToIgnoreCase(AutoCommentMessages.getMessage(M_SET)) == 0) {
					String value = "";
					
					if (t_parameters.hasMoreTokens()) {
						String option_name = t_parameters.nextToken();
						// The value is the rest of the raw parameter string after the option name
						// and one separator, not the next token, so it may contain spaces. For
						// example, "SET Comment AB 12" gives the value "AB 12".
						int value_start = parameters.indexOf(option_name) + option_name.length() + 1;
						if (value_start < parameters.length()) {
							value = parameters.substring(value_start);
						}
						
						/* Here is a quirk - we might be doing a set on the comment literal */
						if (option_name.compareToIgnoreCase("Comment") == 0) {							
							boolean valid_code = current_profile.validateComment(value);
							if (valid_code) {
								base_sidcode = value;
								output_msg = AutoCommentMessages.getMessage(MS_SET_SUCESS, "Comment", 
									current_profile.prepareComment(value));
							} else {																								
								output_msg = current_profile.getLastBaseCodeError(); 
							}							
						} else {			
							boolean sucess = current_profile.setOptionValue(option_name, value);
							if (sucess) {
								output_msg = AutoCommentMessages.getMessage(MS_SET_SUCESS, option_name, 
									current_profile.getOptionValue(option_name));
							} else {								
								output_msg = current_profile.getLastOptionSetError();
							}
						}
					} else {
						output_msg = AutoCommentMessages.getMessage(M_SET_USAGE);
					}
					
				/* Query Command - query "OPTION_KEY" */
				} else if (next_token.compareToIgnoreCase(AutoCommentMessages.getMessage(M_QUERY)) == 0) {
					if (t_parameters.hasMoreTokens()) {
						String option_name = t_parameters.nextToken();
						String value = current_profile.getOptionValue(option_name);
						if (value == null) {
							output_msg = AutoCommentMessages.getMessage(MS_QUERY_FAIL, option_name);
						} else {
							output_msg = AutoCommentMessages.getMessage(MS_SET_SUCESS, option_name, value);
						}
					} else {
						output_msg = AutoCommentMessages.getMessage(M_QUERY_USAGE);
					}
				/* Are we forcing a refresh of the Sidcode for the last line that we autocommented for the current profile? */
				} else if (next_token.compareToIgnoreCase(AutoCommentMessages.getMessage(M_FORCE)) == 0) {					
					// Line 0 is never forced. When nothing can be forced, the usage message set at
					// the top is returned.
					if (last_line_processed > 0 && is_on) {						
						insertSidcode(convertLineToElement(last_line_processed), true);
						output_msg = "";
					}					
				/* If inserting comment at the current location */
				}				
				else if (next_token.compareToIgnoreCase(AutoCommentMessages.getMessage(M_INSERT)) == 0) {
					if (is_on) {
						int offset = -1;
						
						// get current cursor position
						if (selectionProvider != null && selectionProvider.getSelection() instanceof ITextSelection) {
							ITextSelection selection = (ITextSelection) selectionProvider.getSelection();
							offset = selection.getOffset();
						}
						
						try {
							// get the line number at cursor position
							int lineNumber = document.getLineOfOffset(offset);

							insertSidcode(lineNumber, true);
							output_msg = "";
							
						} catch (BadLocationException e) {
							e.printStackTrace();
						}
					}

				/* The Commit command - copy the settings from this profile over to the named profile (first parameter) */				
				} else if (next_token.compareToIgnoreCase(AutoCommentMessages.getMessage(M_COMMIT)) == 0) {					
					// The target defaults to the working profile's own name. A profile under a new
					// name is created and appended to the shared list.
					String profile_name = current_profile.getName();
					if (t_parameters.hasMoreTokens()) {
						profile_name = t_parameters.nextToken();						
					}
					
					if (current_profile != null) {
						AutoCommentProfile save_to_profile = getProfileByName(profile_name);
						if (save_to_profile == null) {
							save_to_profile = new AutoCommentProfile(profile_name);
							profile_list.addElement(save_to_profile);
						}
						save_to_profile.updateProfileWith(current_profile);
                        output_msg = AutoCommentMessages.getMessage(MS_COMMIT_SUCESS, save_to_profile.getName());
                        
                        /* Leave both profiles pointing to the same and updated object */
                        parent_profile = save_to_profile;
                        current_profile = save_to_profile;
						
                        // save profiles to file so a new session can use them
                        saveProfilesAsProperties();
                        
					} else {
						output_msg = AutoCommentMessages.getMessage(M_UPDATE_FAILED);
					}
				/* Restore command - restore profile's directive settings from those as at starting point */
				} else if (next_token.compareToIgnoreCase(AutoCommentMessages.getMessage(M_RESTORE)) == 0) {					
					// This copies the listed profile's settings back over the working copy.
					if (current_profile != null && parent_profile != null) {
						current_profile.updateProfileWith(parent_profile);
						output_msg = AutoCommentMessages.getMessage(MS_RESTORE_SUCESS, parent_profile.getName());
					} else {
						output_msg = AutoCommentMessages.getMessage(M_UPDATE_FAILED);
					}
				}
			} else {
				/* No profile - can't do any operations */
				output_msg = AutoCommentMessages.getMessage(MS_PROFILE_INCONST, AutoCommentMessages.getMessage(M_NO_PROFILE));
			}
		}
		
		return output_msg;
	}	
	
	/**
	 * Gets AutoCommentProfile by its name or null if not found
	 * @param profile_name
	 * @return
	 */
	public static AutoCommentProfile getProfileByName(String profile_name) {
		AutoCommentProfile p = null;
		// Null, empty and the default keyword all give null. The default case must go through
		// getProfileForFile.
		if (profile_name != null && profile_name.length() > 0 && profile_name.compareToIgnoreCase(AutoCommentMessages.getMessage(M_DEFAULT)) != 0) {			
			for (int i = 0; i < profile_list.size(); i++) {
				AutoCommentProfile acp = profile_list.elementAt(i);
				if (acp.getName().compareToIgnoreCase(profile_name) == 0) {
					p = acp;
					break;
				}
			}
		}
		return p;
	}
	
	/**
	 * Returns an AutoCommentProfile object associated with the file's type based on known file types
	 * @param file_name
	 * @return
	 */	
	public static AutoCommentProfile getProfileForFile(String file_name) {
		AutoCommentProfile p = null;
		// Called for its side effect of making sure the profiles are loaded.
		getProfileList();
		
		if (file_name != null) {
			int extension_start = file_name.lastIndexOf(".");
			if (extension_start >= 0) {
				// The extension keeps its dot and only the last one counts. "a.tar.c" gives ".c",
				// and a name with no dot goes straight to the default profile. Matching ignores
				// case, and the first profile in list order that lists the extension wins.
				String extension = file_name.substring(extension_start);
				if (extension != null && extension.length() > 0) {
					for (int i = 0; i < profile_list.size(); i++) {
						AutoCommentProfile acp = profile_list.elementAt(i);
						/* check list */
						
						Vector<String> extensions = acp.getListOption(22);
						for (int j = 0; j < extensions.size(); j++) {
							String next_extension = extensions.elementAt(j);
							if (next_extension.compareToIgnoreCase(extension) == 0) {
								p = acp;
								break;
							}
						}
						if (p != null) {
							break;
						}					
					}				
				}
			}
		}
		
		/* here we want to pick the plain old default profile if we don't match anything else
		in terms of file type */	
		if (p == null) {
			// default_profile is the C profile set up in getDefaultProfiles.
			p = default_profile;
		}
		return p;
	}

	/**
	 * Checks the current state of the various components involved in AutoCommenting - is everything good to go? 
	 * 
	 * @return
	 */
	private boolean isCommentingAvailable() {
		// Checks run in order and stop at the first problem. Only the first profile inconsistency
		// is reported.
		last_validation_problem = "";
		if (document == null) {
			last_validation_problem = AutoCommentMessages.getMessage(MS_PROFILE_INCONST, AutoCommentMessages.getMessage(M_NO_VIEW));
			return false;
		}
		
		if (current_profile == null) {
			last_validation_problem = AutoCommentMessages.getMessage(MS_PROFILE_INCONST, AutoCommentMessages.getMessage(M_NO_PROFILE));
			return false;
		}
		
		if (base_sidcode == null) {
			last_validation_problem = AutoCommentMessages.getMessage(MS_PROFILE_INCONST, AutoCommentMessages.getMessage(M_NO_COMMENT));
			return false;
		}
		
		if (!current_profile.validateComment(base_sidcode)) {
			last_validation_problem = AutoCommentMessages.getMessage(MS_PROFILE_INCONST, current_profile.getLastBaseCodeError());
			return false;
		}
		
		Vector<String> problems = current_profile.getProfileInconsitencies();
		if (problems != null && problems.size() > 0) {
			last_validation_problem = AutoCommentMessages.getMessage(MS_PROFILE_INCONST, problems.elementAt(0));
			return false;
		}
		
		return true;
	}
	
	/**
	 * Gets a user-readable description of the last problem with the availability of the AutoCommenter
	 * @return
	 */
	private String getAvailabilityMessage() {
		return last_validation_problem;
	}
	
	public static boolean isAutoCommentCommand(String command) {
		// Matching is by prefix and case-sensitive, against the localized command starter.
		if (command != null && command.startsWith(AutoCommentMessages.getMessage(M_COMMAND_STARTER))) {
			return true;
		}
		return false;
	}
	
	public static String getAutoCommentCommandStarter() {
		return AutoCommentMessages.getMessage(M_COMMAND_STARTER);
	}
	
	private static String getAutoCommentPreferenceFileName() {
		IPath preferenceLocation = AutocommentPlugin.getDefault().getStateLocation().append(PREFERENCES_FILE_NAME);
		return preferenceLocation.toOSString();
	}
	
	public void addAutoCommentAction(IMenuManager menu)
    {
		addAutoCommentAction(menu, null);
    }
	
    public void addAutoCommentAction(IMenuManager menu, String group)
    {
    	// _insertAction and _removeAction are created by startCommentInsertion. They are only
    	// added here while on, which requires a successful start.
    	if( is_on ) {
	    	MenuManager subMenu = new MenuManager(S_AUTO_COMMENT_SUBMENU);
	    	
	        subMenu.add(new AutoCommentOffAction(this));
	        subMenu.add(new AutoCommentOnAction(this, true));
	        subMenu.add(_insertAction);
	        subMenu.add(_removeAction);
	        subMenu.add(new ForceFlagInsertAction(this));
	        if (issue_messages) {
	        	subMenu.add(new ChangeFlagMessagesOffAction(this));
	        } else {
	        	subMenu.add(new ChangeFlagMessagesOnAction(this));
	        }
	
	        if (group != null) {
	            menu.appendToGroup(group, subMenu);
	        } else {
	            menu.add(subMenu); 
	        }   
    	}
        else
        {
        	if( group == null )
        	{
        		menu.add(new AutoCommentOnAction(this)); 
        	}
        	else
        	{
        		menu.appendToGroup(group, new AutoCommentOnAction(this));
        	}        	
        }
    }
    
    /**
     * Gets the associated file name
     * @return String
     */
    public String getAssociatedFileName() {
    	return fileName;
    }
    
    /**
     * Get the base comment string - "COmment" as it is in the profile
     * @return String
     */
    public String getBaseComment() {
    	return base_sidcode;
    }
    
    
    /**
     * Suspends listener processing on the current notification
     *
     */
    public void suspendNext(boolean value) {
    	suspendNext(value, true);
    }
    
    /**
     * Suspends listener processing on the current notification
     *
     */
    public void suspendNext(boolean value, boolean wait) {
    	// Suspension is forwarded only while commenting is on.
    	if (ac_listener != null && is_on) {
    		ac_listener.suspendNext(value, wait);
    	}
    }
    
    /**
     * Get the associated editor
     * @return IChangeFlagInsertionEnabled
     */
    private IChangeFlagInsertionEnabled getAssociatedEditor() {
    	return associatedEditor;
    }
    
	/**
	 * Turn on the option to display status messages in the source editor
	 */
	public void startDisplayingInformationMessages() {
		issue_messages = true;
		getAssociatedEditor().displayMessage(AutoCommentMessages.getMessage(M_MESSAGES_ON));		
	}
	
	/**
	 * Turn off the option to display status messages in the source editor
	 */
	public void stopDisplayingInformationMessages() {
		issue_messages = false;
		getAssociatedEditor().displayMessage(AutoCommentMessages.getMessage(M_MESSAGES_OFF));	
	}
	
	/**
	 * Equivalent to the "force NNN" command 
	 */
	public void forceComment() {
		if (last_line_processed > 0 && is_on) {
			insertSidcode(convertLineToElement(last_line_processed), true);
		}
	}
	
	/**
	 * Puts the comment made by the given profile from the base comment on every line from
	 * first_line up to, not including, end_line, whether or not commenting is on; used by the
	 * profile preview, whose profile may not be saved yet.
	 */
	public void forceComment(AutoCommentProfile profile, String base_comment, int first_line, int end_line) {
		if (document != null && profile != null && base_comment != null) {
			String tabStops = associatedEditor.getTabStops();
			for (int line = first_line; line < end_line && line < document.getNumberOfLines(); line++) {
				profile.processSidcodeInsert(base_comment, document, convertLineToElement(line), tabStops, true);
			}
		}
	}
	
	/**
     * Equivalent to the "ac insert" command
     */        
    public void insertComment() {
    	if (is_on) {
			int offset = -1;
			
			// get current cursor position
			if (selectionProvider != null && selectionProvider.getSelection() instanceof ITextSelection) {
				ITextSelection selection = (ITextSelection) selectionProvider.getSelection();
				offset = selection.getOffset();				
			}
			
			try {
				// get the line number at cursor position
				int lineNumber = document.getLineOfOffset(offset);

				insertSidcode(lineNumber, true);			
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		}    	
    }
    
    /**
     * Remove autocomment Sidcode from the selected line.
     * 
     * @param removeAll	specifies whether all autocomments for selected line
     * 					should be removed
     * 
     */    
    public void removeComment(boolean removeAll) {
    	if (is_on) {
    		
    		int offset = -1;
			
			// get current cursor position
			if (selectionProvider != null && selectionProvider.getSelection() instanceof ITextSelection) {
				ITextSelection selection = (ITextSelection) selectionProvider.getSelection();
				offset = selection.getOffset();				
			}

			try {
				int lineNumber = document.getLineOfOffset(offset);
				
				// Removal reuses insertion with the blank-replacement flag. The listener is then
				// told to forget this line as changed.
				insertSidcode(lineNumber, true, true, removeAll);
				
				if (ac_listener != null) {
					// A BadLocationException below means no usable cursor line, and nothing is
					// removed.
					ac_listener.removeChangedLine(new Integer(lineNumber));
				}
			} catch (BadLocationException e) {
				// do nothing. user does not really have a line selected
			}
		}
    }
    
    /**
     * Returns true if autocomment is active (turned on) for this file.
     * 
     * @return
     */
    public boolean isOn() {
    	return is_on;
	}

	public void setChangeFlagResolver(IChangeFlagResolver resolver) {
		this.changeFlagResolver = resolver;
	}
	
	public IChangeFlagResolver getChangeFlagResolver() {
		return changeFlagResolver;
	}

	public void flushChanges() {
		if (ac_listener != null && is_on)
			ac_listener.processChanges(-1);
	}

	public void setEditor(ITextEditor editor) {
		this._textEditor = editor;
	}

	/**
	 * Requires a working profile, which exists only after a start that found a profile.
	 */
	public boolean isIgnoringLeadingWhitespace() {
		return current_profile.isIgnoringLeadingWhitespace();
	}

	public boolean isIgnoringTrailingWhitespace() {
		return current_profile.isIgnoringTrailingWhitespace();
	}

	public boolean isSuspendNext() {
		if (ac_listener != null)
			return ac_listener.isSuspendNext();
		return false;
	}

	/**
	 * Requires a parent profile, which exists only after a start that found a profile.
	 */
	public String getProfile() {
		return parent_profile.getName();
	}

	public String getSidcode() {
		return base_sidcode;
	}
	
	/**
	 * Validates whether auto-comments using the specified base comment will be within the bounds
	 * of what is allowed in all profiles assigned to the given file extensions.  If not, a SystemMessage that
	 * detailing the error is returned.
	 * @param comment - The base comment without decorators
	 * @param fileExtensions - The file extensions that will be matched against all profiles to check for valid comment length
	 * @param ruleidvariable - The ruleID variable to check for when variables are detected
	 * @return SystemMessage - If error is detected, this message describes the error.  Otherwise null.
	 */
	public static SystemMessage validateBaseComment(String comment, List<String> fileExtensions, String ruleidvariable) {
		
		// comment and ruleidvariable must not be null. The result is null when every checked
		// profile accepts the comment.
		SystemMessage result = null;
		int ruleidIdx = comment.indexOf(ruleidvariable);
		// The rule ID check applies when the variable is the first occurrence at the start of the
		// comment or not directly preceded by '&'. When it only appears as "&" plus the variable,
		// the comment is treated as containing a variable and its length is not checked.
		boolean doRuleIDCheck = ruleidIdx == 0 || (ruleidIdx > 0 && comment.charAt(ruleidIdx - 1) != '&');
		boolean containsVar = !doRuleIDCheck && comment.indexOf("&") > -1; //$NON-NLS-1$
		List<AutoCommentProfile> profilesChecked = new ArrayList<AutoCommentProfile>();
		List<AutoCommentProfile> errorProfiles = new ArrayList<AutoCommentProfile>();
		for(String extension : fileExtensions){
			// Extensions are given without the leading dot. "c" becomes "test.c", which matches
			// ".c". An unmatched extension falls back to the default profile, and each profile is
			// checked once even if several extensions map to it.
			AutoCommentProfile profile = getProfileForFile("test." + extension); //$NON-NLS-1$
			if (profile != null && !profilesChecked.contains(profile)) {
				int max = profile.getIntOption(1);
				String appendStart = profile.getStringOption(17);
				String appendEnd = profile.getStringOption(18);
				int startLen = appendStart == null ? 0 : appendStart.length();
				int endLen = appendEnd == null ? 0 : appendEnd.length();
				if (doRuleIDCheck) {
					// the rule ID variable is counted as 8 characters
					int defaultRuleIdLen = 8 + comment.length() - ruleidvariable.length();
					int actualLen = defaultRuleIdLen + startLen + endLen;
					if (actualLen > max) {
						errorProfiles.add(profile);
						// The error profile list accumulates across extensions. Each new failure
						// rebuilds the message, naming one profile alone or all failing profiles
						// separated by commas.
						result = getMaxLenError(comment, result, errorProfiles);
					}
					else {
						// The informational variable message is only set when no result exists
						// yet. A later length error from another profile replaces it, so a warning
						// always wins over the information message.
						result = getVariableError(result);
					}
				} 
				else if (containsVar) {
					result = getVariableError(result);
				} else {
					int actualLen = startLen + endLen + comment.length();
					if (actualLen > max) {
						errorProfiles.add(profile);
						result = getMaxLenError(comment, result, errorProfiles);
					}
				}
				profilesChecked.add(profile);
			}
		}
		return result;
	}

	/**
	 * The result parameter is not used here. A new message is built each time from the failing
	 * profiles.
	 */
	private static SystemMessage getMaxLenError(String base, SystemMessage result, List<AutoCommentProfile> errorProfiles) {
		if (errorProfiles.size() == 1) {
			AutoCommentProfile profile = errorProfiles.get(0);
			Object[] subs = {base, profile.getName(), profile.getIntOption(1)};
			return new SystemMessage("TPF", "AC", "2002", 'W', //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					NLS.bind(AutoCommentMessages.getMessage("max_len_error"), subs), ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		else {
			StringBuilder profileList = new StringBuilder();
			for (AutoCommentProfile profile : errorProfiles) {
				if (profileList.length() > 0)
					profileList.append(","); //$NON-NLS-1$
				profileList.append(profile.getName());
			}
			return new SystemMessage("TPF", "AC", "2002", 'W', //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					AutoCommentMessages.getMessage("max_len_multi_error", base, profileList.toString()), ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	private static SystemMessage getVariableError(SystemMessage result) {
		if (result == null) {
			return new SystemMessage("TPF", "AC", "2001", 'I', //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					AutoCommentMessages.getMessage("variable_error"), ""); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return result;
	}
	
	public AutoCommentListener getAutoCommentListener() {
		return ac_listener;
	}
}
