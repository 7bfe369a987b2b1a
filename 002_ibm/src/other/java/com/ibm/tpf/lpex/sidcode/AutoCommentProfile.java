/*
 * Holds a named profile of typed settings that control how a short marker string is formatted and
 * then placed into one line of an LpexView, plus the comment syntaxes used to recognise
 * comment-only lines. Options live in a Vector of ProfileOption indexed by the I_ constants;
 * createAllOptions builds it with defaults, and the setters parse and validate values and record
 * the last error. processSidcodeInsert drives a placement in a fixed order: read the element,
 * record its tabs, expand tabs, format with prepareComment, blank old markers, check line
 * conditions, insert by the InsertPos mode, restore tabs, write back and reparse. Columns in the
 * options are 1-based and are turned into 0-based string indexes before use. setProperties writes
 * the options and syntaxes under keys prefixed with the profile name.
 */
package com.ibm.tpf.lpex.sidcode;

import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexStringTokenizer;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.util.ExtendedString;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class AutoCommentProfile {
	/**
	 * Message keys resolved through AutoCommentMessages.getMessage; MS_NO_SIDCODE is the outer
	 * message that wraps each specific placement failure built further down.
	 */
	private static final String		MS_NO_SIDCODE             		= "SS_NO_SIDCODE_PLACED"; //$NON-NLS-1$

	private static final String		MS_FAIL_COMMENT           		= "SS_FAILED_ON_COMMENT"; //$NON-NLS-1$
	private static final String		MS_FAIL_BLANK             		= "SS_FAILED_ON_BLANK"; //$NON-NLS-1$
	private static final String		MS_FAIL_CONTINUE          		= "SS_FAILED_ON_CONTINUE"; //$NON-NLS-1$
	private static final String		MS_FAIL_INSTRUC           		= "SS_FAILED_ON_INSTRUC"; //$NON-NLS-1$
	private static final String		MS_FAIL_DUPLICATE         		= "SS_FAILED_ON_DUPLICATE"; //$NON-NLS-1$
	private static final String		MS_FAIL_NOT_EMPTY         		= "SS_FAILED_RANGE_TEXT"; //$NON-NLS-1$
	private static final String		MS_FAIL_NOT_EMPTY_NOT_SIDCODE	= "SS_FAILED_RANGE_TEXT_NS"; //$NON-NLS-1$
	private static final String		MS_FAIL_NOT_END           		= "SS_FAILED_AFTER_TEXT"; //$NON-NLS-1$
	private static final String		MS_FAIL_NOT_END_NOT_SIDCODE     = "SS_FAILED_AFTER_TEXT_NS"; //$NON-NLS-1$
	
	private static final String		MS_FAIL_UNKNOWN           		= "SS_FAILED_UNKNOWN"; //$NON-NLS-1$
	private static final String		MS_FAIL_BAD_LINE          		= "SS_FAILED_BAD_LINE_NUM"; //$NON-NLS-1$
	private static final String		M_FAIL_NULL_CODE          		= "S_FAILED_NULL_SIDCODE"; //$NON-NLS-1$
	private static final String		M_FAIL_BLANK_CODE         		= "S_FAILED_BLANK_SIDCODE"; //$NON-NLS-1$
	private static final String		MS_FAIL_BLANK_B4          		= "SS_FAILED_NO_BLANK_BEFORE"; //$NON-NLS-1$


	private static final String		MS_INVALID_OP_NAME					= "SS_INVALID_OP_NAME"; //$NON-NLS-1$
	private static final String		MS_INVALID_OP_TYPE					= "SS_OP_NOT_VALID_TYPE"; //$NON-NLS-1$
	private static final String		MS_INVALID_OP_INDEX         		= "SS_OP_INVALID_INDEX"; //$NON-NLS-1$
	private static final String		M_OP_TYPE_INT               		= "S_TYPE_INT"; //$NON-NLS-1$
	private static final String		M_OP_TYPE_BOOLEAN           		= "S_TYPE_BOOLEAN"; //$NON-NLS-1$
	private static final String		M_OP_TYPE_STRING            		= "S_TYPE_STRING"; //$NON-NLS-1$
	private static final String		M_OP_TYPE_LIST	       				= "S_TYPE_LIST"; //$NON-NLS-1$


	private static final String		M_PI_MIN_TOO_HIGH					= "S_PI_MIN_TOO_HIGH"; //$NON-NLS-1$
	private static final String		M_PI_START_TOO_HIGH         		= "S_PI_START_TOO_HIGH"; //$NON-NLS-1$
	private static final String		M_PI_COLUMN_NOT_LENGTH				= "S_PI_COLUMN_NOT_LENGTH"; //$NON-NLS-1$
	private static final String		M_PI_DELS_MORE_DEL					= "S_PI_DELS_MORE_DEL"; //$NON-NLS-1$
	private static final String		M_PI_APPEND_MORE_LENGTH				= "S_PI_APPEND_MORE_LENGTH"; //$NON-NLS-1$
	
	private static final String		MS_OP_INVALID_GENERAL				= "SS_OP_INVALID_GENERAL"; //$NON-NLS-1$
	private static final String		M_OP_ERR_COMMENT_SYNTAX        		= "SS_OP_ERR_COMMENT_SYNTAX"; //$NON-NLS-1$
	private static final String		M_OP_NULL_ERROR            			= "SS_OP_NULL_ERROR"; //$NON-NLS-1$

	private static final String		M_BASE_CODE_INVALID					= "S_BaseCommentInvalid"; //$NON-NLS-1$
	private static final String		MS_BASE_CODE_LENGTH             	= "SS_BaseLengthInvavalid"; //$NON-NLS-1$
	private static final String		MS_COMMENT_INVALID             		= "SS_CommentInvalid"; //$NON-NLS-1$
	private static final String		MS_BASE_INVALID		        		= "SS_BaseInvalidCharacters"; //$NON-NLS-1$
	

	// the possible positions to place the sidcode
	/** insert at end of line */
	public static final int			END_OF_LINE               		= 1;
	/** insert starting in column start_column */
	public static final int			START_COLUMN_SHIFT        		= 2;
	/** insert in column start_column but not overwriting existing text */
	public static final int			OVERLAY_IN_RANGE          		= 3;
	/** insert at prescribed place */
	public static final int			BLANK_STARTCOL_OR_END     		= 4;
	/** insert at prescribed place, overtype side markers */
	public static final int			BLANKOROLD_STARTCOL_OR_END		= 5;
	/** insert as close to ending column or overtype side markers */
	public static final int			BLANKOROLD_RANGE_OR_NONE  		= 6;
	/**
	 * These bounds feed the NumberOptionValidator for InsertPos, so a new position constant
	 * outside END_OF_LINE..BLANKOROLD_RANGE_OR_NONE would be rejected on input.
	 */
	private static final int		MIN_POS                   		= END_OF_LINE;
	private static final int		MAX_POS                   		= BLANKOROLD_RANGE_OR_NONE;


	// alignment of sidcode with start and end columns
	/** put the sidcode as left as possible in the range */
	public static final int			LEFT_ALIGN                		= 1;
	/** put the sidcode as center as possible in the range */
	public static final int			CENTER_ALIGN              		= 2;
	/** put the sidcode as right as possible in the range */
	public static final int			RIGHT_ALIGN               		= 3;
	/**
	 * Range limits for the Alignment validator; getActualStartColumn and prepareComment only
	 * handle these three values.
	 */
	private static final int		MIN_ALIGN                 		= LEFT_ALIGN;
	private static final int		MAX_ALIGN                 		= RIGHT_ALIGN;


	// pad mode around the text indicating the sidcode
	/** put the side marker around the added text, inside the padding */
	public static final int			PAD_INSIDE                		= 1;
	/** put the side marker around the added text, outside the padding */
	public static final int			PAD_OUTSIDE               		= 2;
	/** do not allow padding (overtype already present side marker) */
	public static final int			PAD_NONE                  		= 3;
	/**
	 * Range limits for the PadMode validator; prepareComment builds no text for a mode outside
	 * this range.
	 */
	private static final int		MIN_PADMODE               		= PAD_INSIDE;
	private static final int		MAX_PADMODE               		= PAD_NONE;


	// The names of the options as they show up in other strings
	public static final String		MINIMUM                   		= "Minimum";              //$NON-NLS-1$
	/**
	 * Option names are matched case-insensitively by the name-based getters and setters and form
	 * the suffix of the keys written by setProperties.
	 */
	public static final String		MAXIMUM                   		= "Maximum";              //$NON-NLS-1$
	public static final String		INSERT_POS                		= "InsertPos";            //$NON-NLS-1$
	public static final String		STARTCOL                  		= "StartCol";             //$NON-NLS-1$
	public static final String		ENDCOL                    		= "EndCol";               //$NON-NLS-1$
	public static final String		ALIGN                     		= "Alignment";            //$NON-NLS-1$
	public static final String		PADMODE                   		= "PadMode";              //$NON-NLS-1$
	public static final String		DELETE_START              		= "DeleteStart";          //$NON-NLS-1$
	public static final String		DELETE_END                		= "DeleteEnd";            //$NON-NLS-1$
	public static final String		ON_COMMENT                		= "OnComments";           //$NON-NLS-1$
	public static final String		ON_BLANK                  		= "OnBlanks";             //$NON-NLS-1$
	public static final String		ON_CONTINUE               		= "OnContinues";          //$NON-NLS-1$
	public static final String		ON_INVALID_INST           		= "OnInvalidInstructions";//$NON-NLS-1$
	public static final String		OVERTYPE_EXIST            		= "OvertypeExistingText"; //$NON-NLS-1$
	public static final String		INSERT_DUPLICATES         		= "InsertDuplicates";     //$NON-NLS-1$
	public static final String		INSERTAT_END              		= "InsertAtEnd";          //$NON-NLS-1$
	public static final String		PAD_CHAR                  		= "PadChar";              //$NON-NLS-1$
	public static final String		APPEND_START              		= "AppendStart";          //$NON-NLS-1$
	public static final String		APPEND_END                		= "AppendEnd";            //$NON-NLS-1$
	public static final String		INVALID_LIST              		= "InvalidChars";         //$NON-NLS-1$
	public static final String		INVALID_INST              		= "InvalidInstructions";  //$NON-NLS-1$
	public static final String		DELETE_WORDS              		= "DeleteWords";          //$NON-NLS-1$
	public static final String		EXTENSIONS                		= "DefaultExtensions";    //$NON-NLS-1$
	public static final String     	B4_START_BLANK            		= "BlankBeforeStart";	    //$NON-NLS-1$
	/**
	 * Matched with startsWith in setOptionValue(String), so numbered keys such as CommentSyntax0
	 * written by setProperties are routed to addCommentSyntax.
	 */
	public static final String		COMMENT_SYNTAX					= "CommentSyntax";		  //$NON-NLS-1$


	// indexes of all the options
	public static final int			I_MINIMUM                 		= 0;
	public static final int			I_MAXIMUM                 		= 1;
	public static final int			I_INSERT_POS              		= 2;
	public static final int			I_STARTCOL                		= 3;
	public static final int			I_ENDCOL                  		= 4;
	public static final int			I_ALIGN                   		= 5;
	public static final int			I_PADMODE                 		= 6;
	public static final int			I_DELETE_START            		= 7;
	public static final int			I_DELETE_END              		= 8;
	public static final int			I_ON_COMMENT              		= 9;
	public static final int			I_ON_BLANK                		= 10;
	public static final int			I_ON_CONTINUE             		= 11;
	public static final int			I_ON_INVALID_INST         		= 12;
	public static final int			I_OVERTYPE_EXIST          		= 13;
	public static final int			I_INSERT_DUPLICATES       		= 14;
	public static final int			I_INSERTAT_END            		= 15;
	public static final int			I_PAD_CHAR                		= 16;
	public static final int			I_APPEND_START            		= 17;
	public static final int			I_APPEND_END              		= 18;
	public static final int			I_INVALID_LIST            		= 19;
	public static final int			I_INVALID_INST            		= 20;
	public static final int			I_DELETE_WORDS            		= 21;
	public static final int			I_EXTENSIONS              		= 22;
	public static final int			I_B4_START_BLANK          		= 23;
	/**
	 * Highest index that has a ProfileOption slot; createAllOptions fills indexes 0 through
	 * MAX_INDEX, giving 24 entries.
	 */
	public static final int			MAX_INDEX 		          		= I_B4_START_BLANK;
	/**
	 * Lies past MAX_INDEX on purpose: it has no ProfileOption and setOptionValue(int, String)
	 * sends it to addCommentSyntax instead.
	 */
	public static final int			I_COMMENT_SYNTAX        		= 24;

	// The default values and ranges of the options
	private static final int		DEFAULT_MINIMUM           		= 1;
	/**
	 * With the default columns 60 and 80 the range width is 80 - 60 + 1 = 21, so this default
	 * passes the width check in getProfileInconsitencies.
	 */
	private static final int		DEFAULT_MAXIMUM           		= 21;
	private static final int		DEFAULT_INSERT_POS        		= BLANKOROLD_STARTCOL_OR_END;
	private static final int		DEFAULT_STARTCOL          		= 60;
	private static final int		DEFAULT_ENDCOL            		= 80;
	private static final int		DEFAULT_ALIGN             		= LEFT_ALIGN;
	private static final int		DEFAULT_PADMODE           		= PAD_INSIDE;
	private static final int		DEFAULT_DELETE_START      		= 1;
	/**
	 * A DeleteEnd of 0 means the deletion range in removeOldSidcodes runs to the end of the line.
	 */
	private static final int		DEFAULT_DELETE_END        		= 0;
	private static final boolean	DEFAULT_ON_COMMENT        		= false;
	private static final boolean	DEFAULT_ON_BLANK          		= false;
	private static final boolean	DEFAULT_ON_CONTINUE       		= false;
	private static final boolean	DEFAULT_ON_INVALID_INST   		= false;
	private static final boolean	DEFAULT_OVERTYPE_EXIST    		= false;
	private static final boolean	DEFAULT_INSERT_DUPLICATES 		= false;
	/**
	 * Only this placement default is true, so by default a line whose target area is occupied gets
	 * the marker appended after its text instead of failing.
	 */
	private static final boolean	DEFAULT_INSERTAT_END      		= true;
	private static final boolean	DEFAULT_B4_START_BLANK    		= false;
	private static final char		DEFAULT_PAD_CHAR          		= ' ';
	private static final String		DEFAULT_APPEND_START      		= ""; //$NON-NLS-1$
	private static final String		DEFAULT_APPEND_END        		= ""; //$NON-NLS-1$
	private static final String		DEFAULT_INVALID_LIST      		= ""; //$NON-NLS-1$
	private static final String		DEFAULT_INVALID_INST      		= ""; //$NON-NLS-1$
	private static final String		DEFAULT_DELETE_WORDS      		= ""; //$NON-NLS-1$
	private static final String		DEFAULT_EXTENSIONS        		= ""; //$NON-NLS-1$

	
	/**
	 * ProfileOption objects stored at the positions given by the I_ constants; the index-based
	 * accessors read it without a null check, so it must be built by the constructor first.
	 */
	private Vector					all_options               		= null;
	/**
	 * Stays null until a syntax is added or a style is set; while null the comment-only line check
	 * in checkLineConditions is skipped.
	 */
	private CommentStyle			comment_style					= null;
	/**
	 * Filled by the placement helpers when they reject a line; processSidcodeInsert returns it on
	 * failure.
	 */
	private String					last_placement_message;
	private String					last_option_set_error;
	/**
	 * The user-facing line number derived from the element number, used only inside failure
	 * messages.
	 */
	private int						last_line_number          		= 0;
	/**
	 * Integer indexes of options named in the last getProfileInconsitencies call; addProblemOption
	 * does not check for duplicates, so one index can appear several times.
	 */
	private Vector					problem_options					= new Vector();
	/**
	 * Message from the last validateComment call; reset to empty at its start.
	 */
	private String					last_base_code_error			= ""; //$NON-NLS-1$
	
	private int						NO_MATCHING_INDEX				= -99;
	
	/**
	 * Shared by all instances and incremented by every constructor call, including copies, so
	 * default names like "Profile #3" count all profiles created.
	 */
	private static int				profile_count;
	private String					profile_name;
		

	/**
	 * Class constructor
	 */
	public AutoCommentProfile(String profile_name) {
		// Counted before the name check, so numbering advances even when a name is supplied.
		profile_count++;
		if (profile_name == null || profile_name.length() == 0) {
			this.profile_name = "Profile #" + String.valueOf(profile_count); //$NON-NLS-1$
		}
		else {
			this.profile_name = profile_name;
		}
		// Must run before any option access, since every accessor indexes all_options.
		createAllOptions();
	}
	
	/**
	 * Chains to the name constructor, so a copy gets the same name and also bumps profile_count.
	 * Values are copied as strings through setOptionValue and are therefore re-validated; the
	 * CommentStyle reference is assigned, not rebuilt, so both profiles refer to the same style
	 * object.
	 */
	public AutoCommentProfile(AutoCommentProfile acp) {
		this(acp.getName());
		for (int i=0; (i< all_options.size() && i<acp.all_options.size()); i++) {
			setOptionValue(i, acp.getOptionValue(i));
		}
		// also need to handle the CommentStyle and its comment syntaxes!!
		setCommentStyle( acp.comment_style);
	}
	
	/**
	 * Copies each option value as a string and then replaces the comment style with a fresh
	 * CommentStyle filled with new CommentSyntax copies. If the source has no style, this profile
	 * ends up with an empty CommentStyle rather than null.
	 */
	public void updateProfileWith( AutoCommentProfile acp) {
		for (int i=0; (i< all_options.size() && i<acp.all_options.size()); i++) {
			setOptionValue(i, acp.getOptionValue(i));
		}
		CommentStyle cs = new CommentStyle();
		if (acp.getCommentStyle() != null) {
			Vector update_syntaxes = acp.getCommentStyle().getAllSyntaxes();
			for (int i=0; i<update_syntaxes.size(); i++) {
				cs.addCommentSyntax( new CommentSyntax((CommentSyntax)update_syntaxes.elementAt(i)));
			}
		}
		setCommentStyle( cs);
	}
	
	public void setCommentStyle( CommentStyle cs) {
		comment_style = cs;
	}
	
	/**
	 * Builds a new CommentStyle from the held one on each call, so updateProfileWith works on that
	 * new object and not on this profile's field.
	 */
	public CommentStyle getCommentStyle() {
		if (comment_style == null) {
			return null;
		}
		return new CommentStyle(comment_style);
	}
		

	public String getName() {
		return profile_name;
	}
	/**
	 * A null name is ignored and the old name kept; an empty string is accepted.
	 */
	public void setName(String name) {
		if (name != null) {
			profile_name = name;
		}
	}

	
	/**
	 * Names starting with "CommentSyntax" (case-sensitive) go straight to addCommentSyntax; other
	 * names are compared ignoring case. The loop does not stop at a match, so the result is that
	 * of the last matching option. A null or unknown name returns false with an invalid-name
	 * message, using "NULL" in the message for null.
	 */
	public boolean setOptionValue(String op_name, String value) {
		boolean set_success = false;
		boolean found = false;
		ProfileOption po = null;
		if (op_name != null && op_name.startsWith( COMMENT_SYNTAX )) {
			return addCommentSyntax(value);
		}
		if (all_options != null && op_name != null) {
			for (int i = 0; i < all_options.size(); i++) {
				po = (ProfileOption) all_options.elementAt(i);
				if (po.getName().compareToIgnoreCase( op_name) == 0) {
					set_success = setOptionValue(i, value);
					found = true;
				}
			}
		}
		if (!found) {
			last_option_set_error = AutoCommentMessages.getMessage( MS_INVALID_OP_NAME, (op_name==null)?"NULL":op_name); //$NON-NLS-1$
		}
		return set_success;
	}

	
	/**
	 * Dispatches on the option's type code to the matching ProfileOption parser; strings and lists
	 * are always validated here. An index outside the table returns false and leaves
	 * last_option_set_error empty, unlike the typed setters, which report the bad index.
	 */
	public boolean setOptionValue(int op_index, String value) {
		boolean set_success = false;
		ProfileOption po = null;
		last_option_set_error = ""; //$NON-NLS-1$
		if (op_index == I_COMMENT_SYNTAX) {
			return addCommentSyntax(value);
		}
		if (all_options == null || op_index < 0 || op_index >= all_options.size()) {
			return set_success;
		}
		po = (ProfileOption) all_options.elementAt(op_index);

		// option types: 1 integer, 2 string, 3 boolean, 4 list
		switch (po.getType()) {
		case 1:
			set_success = po.setIntValue(value);
			break;

		case 2:
			set_success = po.setStringValue(value, true);
			break;

		case 3:
			set_success = po.setBooleanValue(value);
			break;
			
		case 4:
			set_success = po.setListValue(value, true);
			break;
			
		}

		// The ProfileOption supplies the reason text for a failed parse or validation.
		if (!set_success) {
			last_option_set_error = po.getSyntaxError();
		}
		return set_success;
	}

	
	public String getLastOptionSetError() {
		return last_option_set_error;
	}

	/**
	 * get the current value of the option as a String
	 * 
	 * @param op_name the name of the option, should be one of the MINIMUM, etc. names above
	 * @return the value or null if the option name is not valid
	 */
	public String getOptionValue(String op_name) {
		// Scans every option and returns the string value of the last one whose name matches
		// ignoring case; null if none match or the name is null.
		ProfileOption po = null;
		String value = null;
		if (all_options == null || op_name == null) {
			return value;
		}
		for (int i = 0; i < all_options.size(); i++) {
			po = (ProfileOption) all_options.elementAt(i);
			if (po.getName().compareToIgnoreCase( op_name) == 0) {
				value = getOptionValue(i);
			}
		}
		return value;
	}
	
	/**
	 * Returns the string form of the value, which is what the copy constructor, updateProfileWith
	 * and setProperties pass around.
	 */
	public String getOptionValue(int index) {
		ProfileOption po = null;
		String value = null;
		if (index < 0 || index >= all_options.size()) {
			return value;
		}
		po = (ProfileOption) all_options.elementAt(index);
		return po.getStringValue();
	}
	/**
	 * get the current value of the option
	 * 
	 * @param option_name the name of the option, should be one of the MINIMUM, etc. names above
	 * @return the value or -1 if the option name is not valid
	 */
	public int getIntOption(String option_name) {
		// Returns -1 both for an unknown name and for a name that belongs to a non-integer option.
		int value = -1;
		ProfileOption po = null;
		if (all_options == null) {
			return value;
		}
		for (int i = 0; i < all_options.size(); i++) {
			po = (ProfileOption) all_options.elementAt(i);
			if (po.getName().compareToIgnoreCase( option_name) == 0
					&& po.getType() == 1) {
				value = po.getIntValue();
			}
		}
		return value;
	}

	/**
	 * get the current value of the option
	 * 
	 * @param index one of the I_whatever indexes above
	 * @return the value or -1 if the index is not valid
	 */
	public int getIntOption(int index) {
		// Also returns -1 when the option at the index is not an integer option, so callers cannot
		// tell a bad index from a wrong type.
		int value = -1;
		ProfileOption po;
		if (index >= all_options.size() || index < 0) {
			return value;
		}
		po = (ProfileOption) all_options.elementAt(index);
		if (po.getType() == 1) {
			value = po.getIntValue();
		}
		return value;
	}

	/**
	 * set the value of the option
	 * 
	 * @param index one of the I_whatever indexes above
	 * @param value the new value
	 * @param validate do we have to validate the option
	 * @return true if the option was changed, false otherwise
	 */
	public boolean setIntOption(int index, int value, boolean validate) {
		// Rejects an out-of-range index and a non-integer option with distinct messages before
		// handing the value and validate flag to the ProfileOption.
		boolean set_success = false;
		ProfileOption po;
		last_option_set_error = ""; //$NON-NLS-1$
		if (index >= all_options.size() || index < 0) {
			last_option_set_error = AutoCommentMessages.getMessage( MS_INVALID_OP_INDEX, String.valueOf(index));
			return set_success;
		}
		po = (ProfileOption) all_options.elementAt(index);
		if (po.getType() != 1) {
			last_option_set_error = AutoCommentMessages.getMessage( MS_INVALID_OP_TYPE, po.getName(),
					AutoCommentMessages.getMessage(M_OP_TYPE_INT));
			return set_success;
		}
		set_success = po.setIntValue(value, validate);
		if (!set_success) {
			last_option_set_error = po.getSyntaxError();
		}
		return set_success;
	}

	/**
	 * get the current value of the option
	 * 
	 * @param index one of the I_whatever indexes above
	 * @return the value or false if the index is not valid
	 */
	public boolean getBooleanOption(int index) {
		// A non-boolean option at a valid index also yields false.
		boolean value = false;
		if (index >= all_options.size() || index < 0) {
			return value;
		}
		ProfileOption po = (ProfileOption) all_options.elementAt(index);
		if (po.getType() == 3) {
			value = po.getBooleanValue();
		}
		return value;
	}

	/**
	 * set the value of the option
	 * 
	 * @param index one of the I_whatever indexes above
	 * @param value the new value
	 * @param validate do we have to validate the option
	 * @return true if the option was changed, false otherwise
	 */
	public boolean setBooleanOption(int index, boolean value, boolean validate) {
		// Same checks as setIntOption, with the boolean type name used in the wrong-type message.
		boolean set_success = false;
		last_option_set_error = ""; //$NON-NLS-1$
		if (index >= all_options.size() || index < 0) {
			last_option_set_error = AutoCommentMessages.getMessage( MS_INVALID_OP_INDEX, String.valueOf(index));
			return set_success;
		}
		ProfileOption po = (ProfileOption) all_options.elementAt(index);
		if (po.getType() != 3) {
			last_option_set_error = AutoCommentMessages.getMessage( MS_INVALID_OP_TYPE, po.getName(),
					AutoCommentMessages.getMessage(M_OP_TYPE_BOOLEAN));
			return set_success;
		}
		set_success = po.setBooleanValue(value, validate);
		if (!set_success) {
			last_option_set_error = po.getSyntaxError();
		}
		return set_success;
	}

	/**
	 * get the current value of the option
	 * 
	 * @param index one of the I_whatever indexes above
	 * @return the value or "" if the index is not valid
	 */
	public String getStringOption(int index) {
		// Returns "" for a bad index or non-string option; prepareComment and validateComment call
		// length() on the result directly.
		String value = ""; //$NON-NLS-1$
		if (index >= all_options.size() || index < 0) {
			return value;
		}
		ProfileOption po = (ProfileOption) all_options.elementAt(index);
		if (po.getType() == 2) {
			value = po.getStringValue();
		}
		return value;
	}

	/**
	 * set the value of the option
	 * 
	 * @param index one of the I_whatever indexes above
	 * @param value the new value
	 * @param validate do we have to validate the option
	 * @return true if the option was changed, false otherwise
	 */
	public boolean setStringOption(int index, String value, boolean validate) {
		// Same checks as setIntOption; the validate flag is passed through to the ProfileOption.
		boolean set_success = false;
		last_option_set_error = ""; //$NON-NLS-1$
		if (index >= all_options.size() || index < 0) {
			last_option_set_error = AutoCommentMessages.getMessage( MS_INVALID_OP_INDEX, String.valueOf(index));
			return set_success;
		}
		ProfileOption po = (ProfileOption) all_options.elementAt(index);
		if (po.getType() != 2) {
			last_option_set_error = AutoCommentMessages.getMessage( MS_INVALID_OP_TYPE, po.getName(),
					AutoCommentMessages.getMessage(M_OP_TYPE_STRING));
			return set_success;
		}
		set_success = po.setStringValue(value, validate);
		if (!set_success) {
			last_option_set_error = po.getSyntaxError();
		}
		return set_success;
	}
	
	/**
	 * get the current value of the option
	 * 
	 * @param index one of the I_whatever indexes above
	 * @return the value or an empty Vector if the index is not valid
	 */
	public Vector getListOption(int index) {
		// A bad index or non-list option gives a new empty Vector; otherwise the Vector returned
		// by the ProfileOption.
		Vector value = new Vector();
		if (index >= all_options.size() || index < 0) {
			return value;
		}
		ProfileOption po = (ProfileOption) all_options.elementAt(index);
		if (po.getType() == 4) {
			value = po.getListValue();
		}
		return value;
	}

	/**
	 * set the value of the option
	 * 
	 * @param index one of the I_whatever indexes above
	 * @param value the new value
	 * @param validate do we have to validate the option
	 * @return true if the option was changed, false otherwise
	 */
	public boolean setListOption(int index, String value, boolean validate) {
		// The list arrives as one String and is split by ProfileOption.setListValue.
		boolean set_success = false;
		last_option_set_error = ""; //$NON-NLS-1$
		if (index >= all_options.size() || index < 0) {
			last_option_set_error = AutoCommentMessages.getMessage(MS_INVALID_OP_INDEX, String.valueOf(index));
			return set_success;
		}
		ProfileOption po = (ProfileOption) all_options.elementAt(index);
		if (po.getType() != 4) {
			last_option_set_error = AutoCommentMessages.getMessage(MS_INVALID_OP_TYPE, po.getName(), AutoCommentMessages.getMessage(M_OP_TYPE_LIST));
			return set_success;
		}
		set_success = po.setListValue(value, validate);
		if (!set_success) {
			last_option_set_error = po.getSyntaxError();
		}
		return set_success;
	}
	

	public boolean addCommentSyntax( String value) {
		boolean set_success = false;
		CommentSyntax cs;
		last_option_set_error = ""; //$NON-NLS-1$
		if (value == null) {
			last_option_set_error = AutoCommentMessages.getMessage( MS_OP_INVALID_GENERAL, COMMENT_SYNTAX, AutoCommentMessages.getMessage( M_OP_NULL_ERROR));
			return set_success;
		}
		String start=null;
		String end=null;
		String must_be_one=null;
		LpexStringTokenizer components = new LpexStringTokenizer( value);
		for (int i=1; i<=3 && components.hasMoreTokens(); i++) {
			if (i==1) {
				start = components.nextToken();
			}
			else if (i==2) {
				must_be_one = components.nextToken();
			}
			else if (i==3) {
				end = components.nextToken();
			}
		}
		if (start != null && end != null && must_be_one != null) {
			Boolean bool_val = BooleanOptionValidator.getBooleanValue(must_be_one);
			boolean b_value = false;
			if (bool_val != null && bool_val.booleanValue()) {
				b_value = true;
			}
			
			if (end.compareToIgnoreCase("EOL") == 0 ) { //$NON-NLS-1$
				cs = new CommentSyntax(start, b_value);
			}
			else {
				if (NumberOptionValidator.getIntegerValue(end) != null) {
					cs = new CommentSyntax(start, b_value, NumberOptionValidator.getIntegerValue(end).intValue());
				}
				else {
					cs = new CommentSyntax(start, b_value, end);
				}
			}
			
			// The style is created on first use, so adding a syntax is enough to enable the
			// comment-only line check.
			if (comment_style == null) {
				comment_style = new CommentStyle();
			}
			comment_style.addCommentSyntax(cs);
			set_success = true;
		}
		else {
			last_option_set_error = AutoCommentMessages.getMessage( MS_OP_INVALID_GENERAL, COMMENT_SYNTAX, AutoCommentMessages.getMessage( M_OP_ERR_COMMENT_SYNTAX));
		}

		return set_success;
	}
	
	/**
	 * Produces each syntax's toString form, the same text setProperties stores; an empty Vector
	 * when no style is set.
	 */
	public Vector getCommentSyntaxStrings() {
		Vector strings = new Vector();
		if (comment_style != null) {
			for (int i=0; i< comment_style.comment_syntaxes.size(); i++) {
				strings.addElement( ((CommentSyntax)comment_style.comment_syntaxes.elementAt(i)).toString() );
			}
			return strings;
		}
		return strings;
	}
	
	
	/**
	 * Wraps base_comment in AppendStart and AppendEnd and pads it with PadChar up to Maximum, or
	 * returns null when it cannot be formed. base_comment must not be null. Example: base "AB12",
	 * AppendStart "<", AppendEnd ">", Maximum 21, PAD_INSIDE, LEFT_ALIGN gives length 6, padding
	 * 15, result "<AB12" plus 15 pad characters plus ">". With CENTER_ALIGN the 15 split as 7 in
	 * front and 8 behind; with PAD_OUTSIDE the pads sit outside the markers.
	 */
	public String prepareComment(String base_comment) {
		String formatted_code = null;
		boolean code_valid = true;
		String pad_front = ""; //$NON-NLS-1$
		String pad_back = ""; //$NON-NLS-1$
		int front = 0;
		int end = 0;
		int amount_of_padding = 0;
		int appended_code_length=0;
		if (code_valid) {
			appended_code_length = base_comment.length()
					+ getStringOption(I_APPEND_START).length()
					+ getStringOption(I_APPEND_END).length();
			if (appended_code_length > getIntOption(I_MAXIMUM)) {
				code_valid = false;
			}
			// Minimum only matters when padding is off, because otherwise padding always stretches
			// the text to Maximum.
			if (appended_code_length < getIntOption(I_MINIMUM)
					&& (getIntOption(I_PADMODE) == PAD_NONE)) {
				code_valid = false;
			}
		}
		if (code_valid) {
			if (getIntOption(I_PADMODE) == PAD_NONE) {
				amount_of_padding = 0;
			}
			else {
				// Padding targets Maximum, so a padded result with a one-character PadChar is
				// exactly Maximum characters long.
				amount_of_padding = getIntOption(I_MAXIMUM) - appended_code_length;
			}
		}
		if (code_valid) {
			if (amount_of_padding > 0) {
				front = 0;
				end = 0;
				switch (getIntOption(I_ALIGN)) {
				case AutoCommentProfile.LEFT_ALIGN:
					end = amount_of_padding;
					break;
				case AutoCommentProfile.RIGHT_ALIGN:
					front = amount_of_padding;
					break;
				case AutoCommentProfile.CENTER_ALIGN:
					front = amount_of_padding / 2;
					end = amount_of_padding - front;
					break;
				}
	
				// put in front padding
				for (int i = 0; i < front; i++) {
					// PadChar is validated with StringOptionValidator(1, 1), so each loop pass
					// adds that stored string once per pad position.
					pad_front = pad_front + getStringOption(I_PAD_CHAR);
				}
	
				// put in back padding
				for (int i = 0; i < end; i++) {
					pad_back = pad_back + getStringOption(I_PAD_CHAR);
				}
			}
		}


		// put everything together
		if (code_valid) {
			switch (getIntOption(I_PADMODE)) {
				case PAD_INSIDE:
					formatted_code = getStringOption(I_APPEND_START) + pad_front
							+ base_comment + pad_back + getStringOption(I_APPEND_END);
					break;
				case PAD_OUTSIDE:
					formatted_code = pad_front + getStringOption(I_APPEND_START)
							+ base_comment + getStringOption(I_APPEND_END) + pad_back;
					break;
				case PAD_NONE:
					formatted_code = getStringOption(I_APPEND_START) + base_comment
							+ getStringOption(I_APPEND_END);
					break;
			}
		}
		return formatted_code;
	}

	
	/**
	 * Applies the same length rules as prepareComment, then rejects the base text if it contains
	 * the first character of any InvalidChars entry. Only base_comment is searched for invalid
	 * characters, not the appended markers. The first problem found is described in
	 * last_base_code_error and the result is false.
	 */
	public boolean validateComment(String base_comment) {
		last_base_code_error = ""; //$NON-NLS-1$
		boolean code_valid = true;
		int appended_code_length=0;
		if (base_comment == null) {
			code_valid = false;
			last_base_code_error = AutoCommentMessages.getMessage(M_BASE_CODE_INVALID) + AutoCommentMessages.getMessage(M_OP_NULL_ERROR);
		}
		if (code_valid) {
			appended_code_length = base_comment.length()
					+ getStringOption(I_APPEND_START).length()
					+ getStringOption(I_APPEND_END).length();
			if (appended_code_length > getIntOption(I_MAXIMUM)) {
				code_valid = false;
			}
			if (appended_code_length < getIntOption(I_MINIMUM)
					&& (getIntOption(I_PADMODE) == PAD_NONE)) {
				code_valid = false;
			}
			if (!code_valid) {
				last_base_code_error = AutoCommentMessages.getMessage( MS_COMMENT_INVALID, getStringOption(I_APPEND_START)+base_comment+getStringOption(I_APPEND_END));
				// The error names the full wrapped text and the allowed length range, so the user
				// sees what was measured.
				last_base_code_error += "  " + AutoCommentMessages.getMessage( MS_BASE_CODE_LENGTH, String.valueOf(getIntOption(I_MINIMUM)), String.valueOf(getIntOption(I_MAXIMUM))); //$NON-NLS-1$
			}
		}
		if (code_valid) {
			Vector invalids = getListOption( I_INVALID_LIST );
			for (int i=0; i<invalids.size(); i++) {
				String next_char = (String)invalids.elementAt(i);
				if (next_char!= null && next_char.length()>0 && base_comment.indexOf(next_char.charAt(0)) >= 0) {
					code_valid = false;
					last_base_code_error = AutoCommentMessages.getMessage( MS_COMMENT_INVALID, base_comment);
					last_base_code_error += "  " + AutoCommentMessages.getMessage( MS_BASE_INVALID, String.valueOf(next_char.charAt(0))); //$NON-NLS-1$
					break;
				}
			}
		}
		return code_valid;
	}

	
	public String getLastBaseCodeError() {
		return last_base_code_error;
	}

	
	/**
	 * element_number is an LPEX element index checked against view.elements(). Returns null on
	 * success, otherwise the failure message. Each later step runs only if the earlier ones
	 * passed; ignore_preconditions skips checkLineConditions only, so old markers are still
	 * blanked.
	 */
	protected String processSidcodeInsert(String base_sidcode, LpexView view, int element_number, boolean ignore_preconditions) {
		boolean failure = false;
		String info_msg = null;

		last_line_number = AutoCommenter.convertElementToLine(element_number, view);

		// is this a valid line number in the file?
		// retrieve text if so
		int total_lines = view.elements();
		String line_text = ""; //$NON-NLS-1$
		if (element_number >= 1 && element_number <= total_lines) {
			line_text = view.elementText(element_number);
		} else {
			failure = true;
			last_placement_message = AutoCommentMessages.getMessage(MS_NO_SIDCODE, AutoCommentMessages.getMessage(MS_FAIL_BAD_LINE, String.valueOf(last_line_number)));
		}

		// get record of current tab indexes
		// tabs will be removed to make text manipulation easier
		// tabs will be reinserted if possible when placing the sidcode
		Vector all_tabs = getTabIndexes(line_text);
		// Tab expansion makes string indexes equal display columns, which the column-based helpers
		// below rely on.
		String tab_expanded_line = expandLineTabs(line_text, view);

		// construct sidcode
		String sidcode = ""; //$NON-NLS-1$
		if (!failure) {
			// A null base leaves sidcode as "", which is reported as a blank code rather than a
			// null one.
			if (base_sidcode != null) {
				sidcode = prepareComment(base_sidcode);
			}
			if (sidcode == null) {
				failure = true;
				last_placement_message = AutoCommentMessages.getMessage(MS_NO_SIDCODE, AutoCommentMessages.getMessage(M_FAIL_NULL_CODE));
			} else if (sidcode.length() == 0) {
				failure = true;
				last_placement_message = AutoCommentMessages.getMessage(MS_NO_SIDCODE, AutoCommentMessages.getMessage(M_FAIL_BLANK_CODE));
			}
		}

		// remove previous sidcodes
		if (!failure) {
			// Removal runs before the checks, so the duplicate check only sees markers that the
			// DeleteWords prefixes did not blank.
			tab_expanded_line = removeOldSidcodes(tab_expanded_line, view);
		}

		// check the preconditions
		if (!failure && !ignore_preconditions) {
			failure = !checkLineConditions(tab_expanded_line, sidcode, element_number, view);
		}

		// insert the sidcode
		if (!failure) {
			failure = !insertSidcode(tab_expanded_line, sidcode, element_number, view, all_tabs);
		}

		if (failure) {
			info_msg = last_placement_message;
		}
		return info_msg;
	}

	
	/**
	 * Returns localized messages for each inconsistency, empty when the profile is coherent, and
	 * refills problem_options with the indexes involved. Checks: Minimum above Maximum, StartCol
	 * above EndCol, markers longer than Maximum, Maximum not equal to the inclusive column width,
	 * DeleteStart past a non-zero DeleteEnd, and each comment syntax's own report.
	 */
	public Vector getProfileInconsitencies() {
		Vector messages = new Vector();
		String total;
		clearProblemOptions();
		if (getIntOption(I_MINIMUM) > getIntOption(I_MAXIMUM)) {
			messages.addElement(AutoCommentMessages.getMessage(M_PI_MIN_TOO_HIGH));
			addProblemOption(I_MINIMUM);
			addProblemOption(I_MAXIMUM);
		}
		if (getIntOption(I_STARTCOL) > getIntOption(I_ENDCOL)) {
			messages.addElement(AutoCommentMessages.getMessage(M_PI_START_TOO_HIGH));
			addProblemOption(I_STARTCOL);
			addProblemOption(I_ENDCOL);
		}
		total = getStringOption(I_APPEND_START) + getStringOption(I_APPEND_END);
		if (total.length() > getIntOption(I_MAXIMUM)) {
			messages.addElement(AutoCommentMessages.getMessage(M_PI_APPEND_MORE_LENGTH));
			addProblemOption(I_MINIMUM);
			addProblemOption(I_MAXIMUM);
			addProblemOption(I_STARTCOL);
			addProblemOption(I_ENDCOL);
			addProblemOption(I_APPEND_START);
			addProblemOption(I_APPEND_END);
		}
		// the maximum comment length has to match the width of the column range
		int max_comment_length = getIntOption(I_MAXIMUM);
		// Inclusive width, for example columns 60 to 80 give 21, which Maximum must equal.
		int range_length = getIntOption(I_ENDCOL)-getIntOption(I_STARTCOL) + 1;
		if (max_comment_length != range_length) {
			messages.addElement(AutoCommentMessages.getMessage(M_PI_COLUMN_NOT_LENGTH));
			addProblemOption(I_MINIMUM);
			addProblemOption(I_MAXIMUM);
			addProblemOption(I_STARTCOL);
			addProblemOption(I_ENDCOL);
		}
		if (getIntOption(I_DELETE_END) != 0
				&& getIntOption(I_DELETE_START) > getIntOption(I_DELETE_END)) {
			messages.addElement(AutoCommentMessages.getMessage(M_PI_DELS_MORE_DEL));
			addProblemOption(I_DELETE_START);
			addProblemOption(I_DELETE_END);
		}
		if (comment_style != null ) {
			Vector comment_syntaxes = comment_style.getAllSyntaxes();
			for (int i=0; i<comment_syntaxes.size(); i++) {
				CommentSyntax s = (CommentSyntax)comment_syntaxes.elementAt(i);
				String ss = s.getCommentSyntaxProblems();
				if (ss != null && ss.length()>0) {
					messages.addElement( ss );
				}
			}
			return messages;
		}
		
		return messages;
	}
	
	
	/**
	 * True for the options created with the formation flag; those are exactly the options read by
	 * prepareComment and validateComment when building or checking the marker text.
	 */
	public boolean isFormationOption( int option_index) {
		boolean formation = false;
		if (all_options == null || option_index < 0 || option_index >= all_options.size()) {
			return formation;
		}
		ProfileOption po = (ProfileOption) all_options.elementAt(option_index);
		if (po.isFormationOption()) {
			formation = true;
		}
		return formation;
	}
	

	/**
	 * Writes every option as "<profile name>.<option name>" and each syntax as "<profile
	 * name>.CommentSyntax<n>", numbered from 0 in style order; a profile named "Default" stores
	 * its start column under "Default.StartCol".
	 */
	public void setProperties( Properties properties) {
		String key;
		String value;
		if (all_options != null) {
			for (int i = 0; i < all_options.size(); i++) {
				ProfileOption po = (ProfileOption) all_options.elementAt(i);
				key = getName() + "." + po.getName(); //$NON-NLS-1$
				value = po.getStringValue();
				properties.setProperty( key, value);
			}
		}
		if (comment_style != null) {
			Vector comment_sytaxes = comment_style.getAllSyntaxes();
			for (int i=0; i<comment_sytaxes.size(); i++) {
				CommentSyntax cs = (CommentSyntax) comment_sytaxes.elementAt(i);
				key = getName() + "." //$NON-NLS-1$
					+ AutoCommentProfile.COMMENT_SYNTAX + String.valueOf(i);
				value = cs.toString();
				properties.setProperty( key, value);
			}
		}
	}


	private void addProblemOption(int index) {
		problem_options.addElement(new Integer(index));
	}

	private void clearProblemOptions() {
		problem_options.removeAllElements();
	}

	
	/**
	 * Runs the checks in a fixed order and stops at the first failure, leaving its message in
	 * last_placement_message: blank line, duplicate marker, continuation, banned instruction,
	 * comment-only line. Each check is skipped when its option allows the case. The duplicate
	 * check searches for the full padded marker anywhere on the line.
	 */
	private boolean checkLineConditions(String line_text, String sidcode, int line_number, LpexView view) {
		boolean line_valid = true;
		
		if (line_valid && !getBooleanOption(AutoCommentProfile.I_ON_BLANK)) {
			if ( line_text.trim().length() == 0) {
				line_valid = false;
				last_placement_message = AutoCommentMessages.getMessage(MS_NO_SIDCODE, AutoCommentMessages.getMessage(MS_FAIL_BLANK, String.valueOf(last_line_number)));
			}
		}

		if (line_valid && (!getBooleanOption(AutoCommentProfile.I_INSERT_DUPLICATES))) {
			if (line_text.indexOf(sidcode) >= 0) {
				line_valid = false;
				last_placement_message = AutoCommentMessages.getMessage(MS_NO_SIDCODE, AutoCommentMessages.getMessage(MS_FAIL_DUPLICATE, String.valueOf(last_line_number)));
			}
		}

		if (line_valid && (!getBooleanOption(AutoCommentProfile.I_ON_CONTINUE))) {
			// Any non-blank character at index 71, that is column 72, marks a continued line.
			if (line_text.length() >= 72
					&& !Character.isWhitespace(line_text.charAt(71))) {
				line_valid = false;
				last_placement_message = AutoCommentMessages.getMessage(MS_NO_SIDCODE, AutoCommentMessages.getMessage(MS_FAIL_CONTINUE, String.valueOf(last_line_number)));
			}
		}

		if (line_valid && (!getBooleanOption(AutoCommentProfile.I_ON_INVALID_INST))) {
			int word_index = -1;
			String instruction = null;
			// A line starting with non-blank text has a label first, so the instruction is the
			// second token: "LOOP  BAL R14,X" gives "BAL", while "   LR R1,R2" gives "LR". An
			// empty line leaves word_index at -1 and no instruction, so this check passes.
			if (line_text.length() > 0) {
				if (Character.isWhitespace(line_text.charAt(0))) {
					word_index = 0;
				} else {
					word_index = 1;
				}
			}
			StringTokenizer line_token = new StringTokenizer(line_text);
			if (line_token.hasMoreTokens()) {
				instruction = line_token.nextToken();
			}
			if (word_index == 1) {
				if (line_token.hasMoreTokens()) {
					instruction = line_token.nextToken();
				} else {
					instruction = null;
				}
			}
			if (instruction != null) {
				Vector invalids = getListOption( I_INVALID_INST );
				for (int i = 0; i < invalids.size(); i++) {
					String next_invalid = (String) invalids.elementAt(i);
					// Instruction names are compared ignoring case.
					if ((next_invalid.compareToIgnoreCase(instruction) == 0)) {
						line_valid = false;
						last_placement_message = AutoCommentMessages.getMessage(MS_NO_SIDCODE, AutoCommentMessages.getMessage(MS_FAIL_INSTRUC, String.valueOf(last_line_number), instruction));
					}

				}
			}
		}

		if (line_valid && (!getBooleanOption(AutoCommentProfile.I_ON_COMMENT))) {
			if (comment_style != null && comment_style.isLineCommentOnly( line_text, line_number, view)) {
				line_valid = false;
				last_placement_message = AutoCommentMessages.getMessage(MS_NO_SIDCODE, AutoCommentMessages.getMessage(MS_FAIL_COMMENT, String.valueOf(last_line_number)));
			}
		}

		return line_valid;
	}

	/**
	 * line_number here is the element number passed from processSidcodeInsert. InsertPos selects
	 * the strategy and flags: range modes place the marker inside StartCol..EndCol, end-of-line
	 * modes start it at StartCol or append it; the "OLD" modes treat words starting with
	 * AppendStart as blank; only the end-of-line modes can fall back to appending per InsertAtEnd.
	 * On success tabs are restored, the element is rewritten and reparsed.
	 */
	private boolean insertSidcode(String current_text, String sidcode, int line_number, LpexView view, Vector previous_tabs) {
		boolean placement_success = false;
		String modified_line_text;
		String end_spacing = "     "; //$NON-NLS-1$
		boolean overtype_all;
		boolean overtype_old;
		boolean insert_at_end;	
		
		last_placement_message = ""; //$NON-NLS-1$
		last_line_number = AutoCommenter.convertElementToLine(line_number, view);
		modified_line_text = ""; //$NON-NLS-1$


		switch (getIntOption(I_INSERT_POS)) {
		case END_OF_LINE:
			placement_success = true;
			// Plain mode: five spaces then the marker after the current text, with no column
			// logic.
			modified_line_text = current_text + end_spacing + sidcode;
			break;
		case START_COLUMN_SHIFT:
			placement_success = true;
			modified_line_text = insertShiftColumn( sidcode, current_text);
			break;
		case OVERLAY_IN_RANGE:
			overtype_all = getBooleanOption( I_OVERTYPE_EXIST );
			overtype_old = false;
			insert_at_end = false;
			modified_line_text = insertRangeStyle(
									current_text, sidcode, 
									overtype_all, overtype_old, insert_at_end, view);
			placement_success = (modified_line_text != null);
			break;
		case BLANK_STARTCOL_OR_END:
			overtype_all = false;
			overtype_old = false;
			insert_at_end = getBooleanOption( I_INSERTAT_END );
			modified_line_text = insertEndoflineStyle(
					current_text, sidcode, 
					overtype_all, overtype_old, insert_at_end);
			placement_success = (modified_line_text != null);
			break;
		case BLANKOROLD_STARTCOL_OR_END:
			overtype_all = false;
			overtype_old = true;
			insert_at_end = getBooleanOption( I_INSERTAT_END );
			modified_line_text = insertEndoflineStyle(
					current_text, sidcode, 
					overtype_all, overtype_old, insert_at_end);
			placement_success = (modified_line_text != null);
			break;
		case BLANKOROLD_RANGE_OR_NONE:
			overtype_all = getBooleanOption( I_OVERTYPE_EXIST );
			overtype_old = true;
			insert_at_end = false;
			modified_line_text = insertRangeStyle(
									current_text, sidcode, 
									overtype_all, overtype_old, insert_at_end, view);
			placement_success = (modified_line_text != null);
			break;
		}


		// An InsertPos value outside the cases leaves placement_success false and falls to the
		// generic message.
		if (placement_success && modified_line_text != null) {
			String fixed_string = replaceTabs(modified_line_text, previous_tabs, view);
			// set the element at line number line to the new string
			view.setElementText(line_number, fixed_string);
			// invoke the parser
			LpexParser p = view.parser();
			if (p != null) {
				p.parse(line_number);
			}
		} else {
			// Helpers that fail with a specific reason have already set the message; this only
			// covers failures that left it empty.
			if (last_placement_message.length() == 0) {
				last_placement_message = AutoCommentMessages.getMessage(MS_NO_SIDCODE, AutoCommentMessages.getMessage(MS_FAIL_UNKNOWN, String.valueOf(last_line_number)));
			}
		}
		return placement_success;
	}
	
	
	/**
	 * Splits at StartCol and pushes the rest right: with StartCol 60 and a 70-character line, 59
	 * characters, the marker, then the last 11. A shorter line gets the marker directly after its
	 * text, not padded out to StartCol.
	 */
	private String insertShiftColumn( String sidcode, String line_text) {
		String text_before = ""; //$NON-NLS-1$
		String text_after = ""; //$NON-NLS-1$
		if (line_text != null && line_text.length() > 0) {
			if (line_text.length() >= getIntOption( I_STARTCOL ) ) {
				text_before = line_text.substring(0, getIntOption(I_STARTCOL)-1 );
				text_after = line_text.substring( getIntOption(I_STARTCOL)-1 );
			}
			else {
				text_before = line_text;
			}
		}
		return (text_before + sidcode + text_after);
	}

	
	/**
	 * With BlankBeforeStart set, the character just before the marker's start index must be
	 * whitespace; with StartCol 60 and left alignment that is index 58, column 59. A line too
	 * short to reach that index passes.
	 */
	private boolean beforeStartColumnValid( String line_text, String sidcode, LpexView view) {
		boolean valid=true;
		if (getBooleanOption( I_B4_START_BLANK )) {
			int a_start = getActualStartIndex( line_text, sidcode, view);
			if (line_text.length() > (a_start-1) && a_start > 0) {
				if (!Character.isWhitespace( line_text.charAt( a_start-1))) {
					valid = false;
				}
			}
		}
		return valid;
	}
	
	
	/**
	 * Splits the line into text before StartCol (padded to StartCol - 1 characters), the column
	 * range, and the rest. After optional blanking, if the column before is acceptable and the
	 * marker's own span is blank, the span is overwritten in place. Otherwise it returns null with
	 * a reason, or with insert_at_end appends the marker right after the original, unblanked text
	 * with no spacing.
	 */
	private String insertRangeStyle(
			String line_text, String sidcode, 
			boolean replace_any, boolean replace_old, boolean insert_at_end,
			LpexView view) {
		String modified_line = null;
		String text_before_start_column = ""; //$NON-NLS-1$
		String text_in_column_range_orig = ""; //$NON-NLS-1$
		String text_in_column_range = ""; //$NON-NLS-1$
		String text_after_column_range = ""; //$NON-NLS-1$
		boolean before_valid=false;

		text_before_start_column = getTextBeforeStartColumn( line_text );
		text_in_column_range_orig = getTextInColumnRange( line_text );
		// Kept separate from the _orig copy so the end fallback can restore the text that blanking
		// changed.
		text_in_column_range = getTextInColumnRange( line_text );
		text_after_column_range = getTextAfterEndColumn( line_text );

		if (replace_any) {
			int i;
			String replacement_space = ""; //$NON-NLS-1$
			for (i=0; i< text_in_column_range.length(); i++) {
				replacement_space += ' ';
			}
			text_in_column_range = replacement_space;
		}

		if (replace_old) {
			text_in_column_range = removeAppendStartWords(text_in_column_range);
		}

		before_valid = beforeStartColumnValid( line_text, sidcode, view );

		// Only the marker's own span must be blank, not the whole range, so other text in the
		// range may remain.
		if (before_valid && isColumnRangeEmpty(text_in_column_range, sidcode, line_text, view)) {
			modified_line = text_before_start_column
					+ text_in_column_range
					+ text_after_column_range;
			StringBuffer sb_modified_line = new StringBuffer(modified_line);
			// Padding reaches the end index, and StringBuffer.replace accepts an end past the
			// length, so the span replace works on short lines.
			for (int i=modified_line.length() ; i<this.getActualEndIndex( line_text, sidcode, view) ; i++) {
				sb_modified_line.append(' ');
			}
			// Replaces indexes start through end inclusive with the marker; for left alignment at
			// StartCol 60 and a 21-character marker that is replace(59, 80).
			sb_modified_line.replace( getActualStartIndex( line_text, sidcode, view), getActualEndIndex( line_text, sidcode, view)+1, sidcode);
			modified_line = sb_modified_line.toString();
		} else {
			if ((!insert_at_end)) {
				if (!before_valid) {
					last_placement_message = AutoCommentMessages.getMessage(MS_NO_SIDCODE, AutoCommentMessages.getMessage(MS_FAIL_BLANK_B4, String.valueOf(last_line_number), String.valueOf(getActualStartColumn( sidcode)-1) ) );
				}
				else if (replace_old) {
					last_placement_message = AutoCommentMessages.getMessage(MS_NO_SIDCODE, AutoCommentMessages.getMessage(MS_FAIL_NOT_EMPTY_NOT_SIDCODE, String.valueOf(last_line_number)));
				}
				else {
					last_placement_message = AutoCommentMessages.getMessage(MS_NO_SIDCODE, AutoCommentMessages.getMessage(MS_FAIL_NOT_EMPTY, String.valueOf(last_line_number)));
				}
			}
			else {
				modified_line = text_before_start_column
						+ text_in_column_range_orig + text_after_column_range 
						+ sidcode;
			}
		}

		return modified_line;
	}
	

	/**
	 * Both callers pass replace_any false. The text from StartCol onward is tested after optional
	 * blanking of old markers; if blank, the marker starts at StartCol and the blanked tail is
	 * dropped. If not blank, either fail with a message or, with insert_at_end, keep the tail and
	 * add five spaces and the marker.
	 */
	private String insertEndoflineStyle(
			String line_text, String sidcode,
			boolean replace_any, boolean replace_old, boolean insert_at_end) 
	{
		String text_before_start_column;
		String after_start_column;
		String modified_line_text = null;
		String spacing = "     "; //$NON-NLS-1$

		text_before_start_column = getTextBeforeStartColumn( line_text );
		after_start_column = getTextInColumnRange( line_text ) + getTextAfterEndColumn( line_text );

		if (replace_any) {
			after_start_column = "";                 //$NON-NLS-1$
		} else if (replace_old) {
			after_start_column = removeAppendStartWords( after_start_column);
		}

		if (after_start_column.trim().length() == 0) {
			modified_line_text = text_before_start_column + sidcode;
		} else {
			if ((!insert_at_end)) {
				if (replace_old) {
					last_placement_message = AutoCommentMessages.getMessage(MS_NO_SIDCODE, AutoCommentMessages.getMessage(MS_FAIL_NOT_END_NOT_SIDCODE, String.valueOf(last_line_number)));
				}
				else {
					last_placement_message = AutoCommentMessages.getMessage(MS_NO_SIDCODE, AutoCommentMessages.getMessage(MS_FAIL_NOT_END, String.valueOf(last_line_number)));
				}
			} else {
				modified_line_text = text_before_start_column
						+ after_start_column + spacing + sidcode;
			}
		}

		return modified_line_text;
	}


	/**
	 * Text from index EndCol onward, that is after column EndCol; empty for lines no longer than
	 * EndCol.
	 */
	private String getTextAfterEndColumn( String line_text) {
		String text_after_end_column = ""; //$NON-NLS-1$
		if (line_text != null && line_text.length() >= getIntOption( I_ENDCOL ) ) {
			text_after_end_column = line_text.substring( getIntOption( I_ENDCOL ) );
		}
		return text_after_end_column;
	}


	/**
	 * Indexes StartCol - 1 through EndCol - 1, clipped at the line end; empty when the line ends
	 * before StartCol.
	 */
	private String getTextInColumnRange( String line_text) {
		String text_in_column_range = ""; //$NON-NLS-1$
		if (line_text != null && line_text.length() >= getIntOption(I_STARTCOL)) {
			if (line_text.length() >= getIntOption(I_ENDCOL)) {
				text_in_column_range = line_text.substring( getIntOption(I_STARTCOL) - 1,
						getIntOption(I_ENDCOL));
			} else {
				text_in_column_range = line_text.substring( getIntOption(I_STARTCOL) - 1);
			}
			
		}
		return text_in_column_range;
	}

	
	/**
	 * Always returns exactly StartCol - 1 characters: longer lines are cut, shorter ones padded
	 * with spaces. A 10-character line with StartCol 60 gets 49 spaces for a length of 59.
	 */
	private String getTextBeforeStartColumn( String line_text) {
		String text_before_start_column = ""; //$NON-NLS-1$
		int difference;
		
		if (line_text != null && line_text.length() > 0) {
			if (line_text.length() >= getIntOption(I_STARTCOL)){
				text_before_start_column = line_text.substring( 0, getIntOption(I_STARTCOL)-1 );
			}
			else {
				text_before_start_column = line_text;
			}
		}

		if (text_before_start_column.length() < getIntOption(I_STARTCOL)) {
			difference = getIntOption(I_STARTCOL) - text_before_start_column.length();
			for (int i=1; i<difference; i++) {
				text_before_start_column = text_before_start_column + ' ';
			}
			return text_before_start_column;
		}
	
		return text_before_start_column;
	}


	/**
	 * Converts the marker's start and end to offsets inside the range and tests only those
	 * positions. With right alignment, EndCol 80, StartCol 60 and a 10-character marker, the span
	 * is indexes 70..79, so range offsets 11..20 are tested. Offsets past the range text count as
	 * blank; a null argument yields true.
	 */
	private boolean isColumnRangeEmpty( String text_in_column_range, String sidcode, String line_text, LpexView view) {
		boolean empty=true;
		int strt;
		int end;
		if (text_in_column_range==null || sidcode==null) {
			return empty;
		}
		strt = getActualStartIndex( line_text, sidcode, view);
		end = getActualEndIndex( line_text, sidcode, view);
		strt -= convertColumnToIndex(line_text, getIntOption(AutoCommentProfile.I_STARTCOL), view);
		end -= convertColumnToIndex(line_text, getIntOption(AutoCommentProfile.I_STARTCOL), view);
		for (int i=strt; i<=end && i<text_in_column_range.length(); i++) {
			if ( !Character.isWhitespace( text_in_column_range.charAt(i))) {
				empty = false;
				break;
			}
		}
		return empty;
	}


	/**
	 * Tokenizes with the delimiters kept and turns every token that starts with AppendStart and is
	 * longer than one character into the same number of spaces, so column positions do not shift.
	 */
	private String removeAppendStartWords(String text) {
		String removed_version = ""; //$NON-NLS-1$
		StringTokenizer st;
		String compareto;
		String append_starts = getStringOption(AutoCommentProfile.I_APPEND_START);
		if (append_starts != null && append_starts.length()>0) {
			st = new StringTokenizer( text, " \t\n\r\f", true); //$NON-NLS-1$
			while (st.hasMoreTokens()) {
				compareto = st.nextToken();
				if ( compareto.startsWith(append_starts) && compareto.length()>1 ) {
					for (int i=0; i<compareto.length(); i++) {
						removed_version += ' ';
					}
				}
				else {
					removed_version += compareto;
				}
			}
			return removed_version;
		}
		return removed_version;
	}

	
	/**
	 * Left: StartCol. Right: EndCol - length + 1, so a 10-character marker ending at 80 starts at
	 * 71. Center uses EndCol - StartCol, one less than the inclusive width: for 60..80 and 10
	 * characters, extra space 10 gives a start of 65; with no extra space it falls back to
	 * StartCol.
	 */
	private int getActualStartColumn(String sidcode) {
		int actual_start=0;
		int range_length=0;
		int extra_space=0;
		switch (getIntOption(I_ALIGN)) {
		case LEFT_ALIGN:
			actual_start = getIntOption(I_STARTCOL);
			break;
		case RIGHT_ALIGN:
			actual_start = getIntOption(I_ENDCOL) - sidcode.length()+1;
			break;
		case CENTER_ALIGN:
			range_length = getIntOption(I_ENDCOL) - getIntOption(I_STARTCOL);
			extra_space = range_length - sidcode.length();
			if (extra_space > 0) {
				actual_start = getIntOption(I_STARTCOL) + extra_space / 2;
			}
			else { // fill the range instead
				actual_start = getIntOption(I_STARTCOL);
			}
			break;
		}
		return actual_start;
	}


	/**
	 * Inclusive last column, for example 71 + 10 - 1 = 80.
	 */
	private int getActualEndColumn(String sidcode) {
		int actual_end = getActualStartColumn(sidcode)+sidcode.length()-1;
		return actual_end;
	}


	private int getActualStartIndex(String line_text, String sidcode, LpexView view) {
		int start_index = getActualStartColumn(sidcode);
		start_index = convertColumnToIndex(line_text, start_index, view);
		return start_index;
	}

	
	private int getActualEndIndex(String line_text, String sidcode, LpexView view) {
		int end_index = getActualEndColumn(sidcode);
		end_index = convertColumnToIndex(line_text, end_index, view);
		return end_index;
	}
	
	
	/**
	 * Within DeleteStart..DeleteEnd, blanks each word that is preceded by whitespace inside that
	 * range and begins with a DeleteWords prefix, case-sensitive. The prefix and the rest of the
	 * word become spaces, so the line keeps its length. Example with prefix "AB": range " AB12 CD"
	 * becomes "      CD". A word at the very start of the range is not matched because no
	 * whitespace precedes it there.
	 */
	private String removeOldSidcodes(String line_text, LpexView view) {
		String finished_line;
		Vector delete_prefixes = getListOption( I_DELETE_WORDS );

		StringBuffer placeholder_line = new StringBuffer(line_text);
		StringBuffer sb_line;
		// The line passed in is tab-expanded, so these conversions reduce to column - 1; the
		// default DeleteStart of 1 gives index 0.
		int start_index = convertColumnToIndex(line_text, getIntOption(AutoCommentProfile.I_DELETE_START), view);
		int end_index = (getIntOption(AutoCommentProfile.I_DELETE_END) == 0) ? 0
				: convertColumnToIndex(line_text, getIntOption(AutoCommentProfile.I_DELETE_END), view);

		String deletion_range;		

		// A start beyond the line end leaves the line unchanged.
		if (start_index < line_text.length()) {
			if (end_index == 0) {
				deletion_range = line_text.substring(start_index);
			} else {
				if (end_index + 1 < line_text.length()) {
					deletion_range = line_text.substring(start_index, end_index + 1);
				} else {
					deletion_range = line_text.substring(start_index);
				}
			}
			
			Vector replace_chars = new Vector();
			
			sb_line = new StringBuffer(deletion_range);
			for (int prefix_index =0; prefix_index<delete_prefixes.size(); prefix_index++) {
				String next_prefix = (String) delete_prefixes.elementAt(prefix_index);
				if (next_prefix != null && next_prefix.length()>0) {
					// find a sequence where
					//  a space then the prefix then a space all occur
					//  or a space then the prefix then a string of characters then a space all occur
					// and replace with just spaces
					boolean white_before = false;
					int next_prefix_start = -1;
					int prefix_position = 0;
					boolean find_end = false;
					char next_character;
					int next_deletion_index;
					int i=0;
					// Each prefix scans the unmodified deletion_range while blanks accumulate in
					// sb_line, so the result is the union of all prefixes' matches.
					for (i=0; i<deletion_range.length(); i++){
						next_character = deletion_range.charAt(i);
						if (next_prefix_start > 0) {
							if (find_end && Character.isWhitespace(next_character)) {
								find_end = false;
								white_before = true;
								next_prefix_start = -1;
								prefix_position = 0;
							}
							else if ( find_end) {
								replace_chars.addElement( new Integer(i) );
							}
							else if (prefix_position == next_prefix.length() ) {
								// prefix found and nothing after it
								// next_prefix_start and i-1 are endpoints for deletion of the prefix
								for (int del_nums=next_prefix_start; del_nums<i; del_nums++) {
									replace_chars.addElement( new Integer(del_nums) );
								}
								if (Character.isWhitespace(next_character)) {
									white_before = true;
									next_prefix_start = -1;
									prefix_position = 0;
								}
								else {
									find_end = true;
									replace_chars.addElement( new Integer(i) );
								}
							}
							else { // next_prefix_start > 0 
								if (next_character == next_prefix.charAt(prefix_position)) {
									prefix_position++;
								}
								else {
									prefix_position=0;
									next_prefix_start = -1;
									white_before = Character.isWhitespace(next_character);
								}
							}	
						}
						else {
							if (white_before && next_character == next_prefix.charAt(prefix_position)) {
								next_prefix_start = i;
								prefix_position++;
							}
							else if (Character.isWhitespace(next_character)) {
								white_before = true;
							}
							else {
								white_before = false;
							}
						}	
					}
					// Covers a prefix that ends exactly at the end of the range, where the loop
					// finished before the marking branch could run.
					if ( next_prefix_start > 0 && prefix_position == next_prefix.length() ) {
						// we've found the end of the prefix
						for (int del_nums=next_prefix_start; del_nums<i; del_nums++) {
							replace_chars.addElement( new Integer(del_nums) );
						}
					}
					for (int k=0; k<replace_chars.size(); k++) {
						next_deletion_index = ((Integer)replace_chars.elementAt(k)).intValue();
						sb_line.setCharAt(next_deletion_index, ' ');
					}
					replace_chars.removeAllElements();
				}
			}
			placeholder_line = new StringBuffer(line_text);
			if (end_index == 0) {
				placeholder_line.replace(start_index, line_text.length(), sb_line.toString());
			} else {
				placeholder_line.replace(start_index, end_index + 1, sb_line.toString());
			}
		}
		finished_line = placeholder_line.toString();
		return finished_line;
	}


	/**
	 * Fills MAX_INDEX + 1 null slots and then sets each option by its I_ index, so position
	 * matches the constants regardless of statement order; every index up to MAX_INDEX must be set
	 * here. Defaults are stored as strings and parsed by ProfileOption through the attached
	 * validator.
	 */
	private void createAllOptions() {
		if (all_options == null) {
			all_options = new Vector(MAX_INDEX);
		}
		all_options.removeAllElements();
		
		for (int i = 0; i <= MAX_INDEX; i++) {
			all_options.addElement(null);
		}
		boolean formation_option = true;
		boolean not_formation_option = false;

		// option types: 1 integer, 2 string, 3 boolean, 4 list
		all_options.set( I_MINIMUM,
				new ProfileOption(MINIMUM,
						1,
						String.valueOf(DEFAULT_MINIMUM),
						new NumberOptionValidator(1, Integer.MAX_VALUE),
						formation_option));

		all_options.set( I_MAXIMUM,
				new ProfileOption(MAXIMUM,
						1,
						String.valueOf(DEFAULT_MAXIMUM),
						new NumberOptionValidator(1, Integer.MAX_VALUE),
						formation_option));

		all_options.set( I_STARTCOL,
				new ProfileOption(STARTCOL,
						1,
						String.valueOf(DEFAULT_STARTCOL),
						new NumberOptionValidator(1, Integer.MAX_VALUE),
						not_formation_option));

		all_options.set( I_ENDCOL,
				new ProfileOption(ENDCOL,
						1,
						String.valueOf(DEFAULT_ENDCOL),
						new NumberOptionValidator(1, Integer.MAX_VALUE),
						not_formation_option));

		all_options.set( I_INSERT_POS,
				new ProfileOption(INSERT_POS,
						1,
						String.valueOf(DEFAULT_INSERT_POS),
						new NumberOptionValidator(MIN_POS, MAX_POS),
						not_formation_option));

		all_options.set( I_ALIGN,
				new ProfileOption(ALIGN,
						1,
						String.valueOf(DEFAULT_ALIGN),
						new NumberOptionValidator(MIN_ALIGN, MAX_ALIGN),
						formation_option));

		all_options.set( I_PADMODE,   
				new ProfileOption(PADMODE,
						1,
						String.valueOf(DEFAULT_PADMODE),
						new NumberOptionValidator(MIN_PADMODE, MAX_PADMODE),
						formation_option));

		all_options.set( I_DELETE_START,
				new ProfileOption(DELETE_START,
						1,
						String.valueOf(DEFAULT_DELETE_START),
						new NumberOptionValidator(1, Integer.MAX_VALUE),
						not_formation_option));

		// DeleteEnd is the only numeric option whose validator allows 0, the value meaning "to end
		// of line".
		all_options.set( I_DELETE_END,
				new ProfileOption(DELETE_END,
						1,
						String.valueOf(DEFAULT_DELETE_END),
						new NumberOptionValidator(0, Integer.MAX_VALUE),
						not_formation_option));

		all_options.set( I_ON_COMMENT,
				new ProfileOption(ON_COMMENT,
						3,
						String.valueOf(DEFAULT_ON_COMMENT),
						new BooleanOptionValidator(),
						not_formation_option));

		all_options.set( I_ON_BLANK,
				new ProfileOption(ON_BLANK,
						3,
						String.valueOf(DEFAULT_ON_BLANK),
						new BooleanOptionValidator(),
						not_formation_option));

		all_options.set( I_ON_CONTINUE,
				new ProfileOption(ON_CONTINUE,
						3,
						String.valueOf(DEFAULT_ON_CONTINUE),
						new BooleanOptionValidator(),
						not_formation_option));

		all_options.set( I_ON_INVALID_INST,
				new ProfileOption(ON_INVALID_INST,
						3,
						String.valueOf(DEFAULT_ON_INVALID_INST),
						new BooleanOptionValidator(),
						not_formation_option));
		
		all_options.set( I_OVERTYPE_EXIST,
				new ProfileOption(OVERTYPE_EXIST,
						3,
						String.valueOf(DEFAULT_OVERTYPE_EXIST),
						new BooleanOptionValidator(),
						not_formation_option));

		all_options.set( I_INSERT_DUPLICATES,
				new ProfileOption(INSERT_DUPLICATES,
						3,
						String.valueOf(DEFAULT_INSERT_DUPLICATES),
						new BooleanOptionValidator(),
						not_formation_option));

		all_options.set( I_INSERTAT_END,
				new ProfileOption(INSERTAT_END,
						3,
						String.valueOf(DEFAULT_INSERTAT_END),
						new BooleanOptionValidator(),
						not_formation_option));

		// PadChar is held as a one-character string, which prepareComment repeats per pad
		// position.
		all_options.set( I_PAD_CHAR,
				new ProfileOption(PAD_CHAR,
						2,
						String.valueOf(DEFAULT_PAD_CHAR),
						new StringOptionValidator(1, 1),
						formation_option));

		all_options.set( I_APPEND_START,
				new ProfileOption(APPEND_START,
						2,
						String.valueOf(DEFAULT_APPEND_START),
						new StringOptionValidator(),
						formation_option));

		all_options.set( I_APPEND_END,
				new ProfileOption(APPEND_END,
						2,
						String.valueOf(DEFAULT_APPEND_END),
						new StringOptionValidator(),
						formation_option));
		
		all_options.set( I_INVALID_LIST,
				new ProfileOption(INVALID_LIST,
						4,
						String.valueOf(DEFAULT_INVALID_LIST),
						new StringOptionValidator(),
						formation_option));
		
		all_options.set( I_INVALID_INST,
				new ProfileOption(INVALID_INST,
						4,
						String.valueOf(DEFAULT_INVALID_INST),
						new StringOptionValidator(),
						not_formation_option));
		
		all_options.set( I_DELETE_WORDS,
				new ProfileOption(DELETE_WORDS,
						4,
						String.valueOf(DEFAULT_DELETE_WORDS),
						new StringOptionValidator(),
						not_formation_option));
		
		all_options.set( I_EXTENSIONS,
				new ProfileOption(EXTENSIONS,
						4,
						String.valueOf(DEFAULT_EXTENSIONS),
						new StringOptionValidator(),
						not_formation_option));
		
		all_options.set( I_B4_START_BLANK,
				new ProfileOption(B4_START_BLANK,
						3,
						String.valueOf(DEFAULT_B4_START_BLANK),
						new BooleanOptionValidator(),
						not_formation_option));		
	}

	
	private int accountForTabs(String line, int upto, LpexView view) {
		int last_tab_index = 0;
		int spaces_to_subtract = 0;
		int constant_tab = 8;
		int variable_tab = 0;
		int next_tab;

		int num_variable_tabs = 0;
		int num_words = 0;
		boolean variable_found = false;
		String tab_setting = ""; //$NON-NLS-1$
		StringTokenizer token_tabs;

		tab_setting = view.query("tabs"); //$NON-NLS-1$
		token_tabs = new StringTokenizer(tab_setting);
		num_words = token_tabs.countTokens();
		if (tab_setting.indexOf("EVERY") >= 0) { //$NON-NLS-1$
			String s_constant = ""; //$NON-NLS-1$
			while (token_tabs.hasMoreTokens()) {
				s_constant = token_tabs.nextToken();
			}
			constant_tab = Integer.parseInt(s_constant);
			num_variable_tabs = num_words - 2;
		} else {
			num_variable_tabs = num_words;
		}
		next_tab = 1;
		token_tabs = new StringTokenizer(tab_setting);
		int adjusted_index = 0;
		do {
			last_tab_index = line.indexOf('\t', last_tab_index + 1);
			if ((last_tab_index >= 0)) {
				adjusted_index = last_tab_index + spaces_to_subtract;
				if (upto >= 0 && adjusted_index >= upto) {
					break;
				}
			} else {
				break;
			}
			variable_found = false;
			for (; next_tab <= num_variable_tabs + 1; next_tab++) {
				variable_tab = Integer.parseInt(token_tabs.nextToken());
				if (adjusted_index < variable_tab) {
					spaces_to_subtract += (variable_tab - (adjusted_index + 1));
					variable_found = true;
					break;
				}
			}

			if (constant_tab > 0 && !variable_found) {
				spaces_to_subtract += constant_tab - ((adjusted_index % constant_tab) + 1);
			}
		} while (true);
		return spaces_to_subtract;
	}


	/**
	 * Turns a 1-based display column into a 0-based index in a line that may hold tabs, using the
	 * view's "tabs" setting and subtracting the extra width of each tab before the column. Within
	 * this class it is always called with tab-expanded text, so no tab is found and the result is
	 * column - 1, for example 60 becomes 59.
	 */
	private int convertColumnToIndex(String line, int column, LpexView view) {
		int last_tab_index = -1;
		int spaces_to_subtract = 0;
		int constant_tab = 8;
		int variable_tab = 0;
		int next_tab;

		int num_variable_tabs = 0;
		int num_words = 0;
		boolean variable_found = false;
		String tab_setting = ""; //$NON-NLS-1$
		StringTokenizer token_tabs;

		tab_setting = view.query("tabs"); //$NON-NLS-1$
		token_tabs = new StringTokenizer(tab_setting);
		num_words = token_tabs.countTokens();

		if (tab_setting.indexOf("EVERY") >= 0) { //$NON-NLS-1$
			String s_constant = ""; //$NON-NLS-1$
			while (token_tabs.hasMoreTokens()) {
				s_constant = token_tabs.nextToken();
			}
			try {
				constant_tab = Integer.parseInt(s_constant);
			} catch (Exception e) {
				constant_tab = 0;
			}
			num_variable_tabs = num_words - 2;
		} else {
			num_variable_tabs = num_words;
		}
		next_tab = 1;
		token_tabs = new StringTokenizer(tab_setting);
		int adjusted_index = 0;
		do {
			last_tab_index = line.indexOf('\t', last_tab_index + 1);
			if ((last_tab_index >= 0)) {
				adjusted_index = last_tab_index + spaces_to_subtract;
				if (adjusted_index >= column - 1) {
					break;
				}

				variable_found = false;
				for (; next_tab <= num_variable_tabs + 1; next_tab++) {
					variable_tab = Integer.parseInt(token_tabs.nextToken()) - 1;
					if (adjusted_index < variable_tab) {
						spaces_to_subtract += (variable_tab - adjusted_index - 1);
						variable_found = true;
						break;
					}
				}

				if (constant_tab > 0 && !variable_found) {
					spaces_to_subtract += constant_tab - ((adjusted_index % constant_tab) + 1);
				}
			} else {
				break;
			}

		} while (true);

		return column - spaces_to_subtract - 1;
	}


	/**
	 * Raw-line indexes of each tab, in ascending order, consumed by replaceTabs.
	 */
	private Vector getTabIndexes(String line) {
		Vector tabs = new Vector();

		if (line != null) {
			for (int i = 0; i < line.length(); i++) {
				if (line.charAt(i) == '\t') {
					tabs.addElement(new Integer(i));
				}
			}
			return tabs;
		}
		return tabs;
	}


	/**
	 * Replaces each tab with spaces up to the next stop, tracking the 1-based expanded column.
	 * With only an every-8 interval, a tab at column 4 has its next stop at 9, so 5 spaces fill
	 * columns 4..8. With stops 10 and 20, the same tab becomes 6 spaces.
	 */
	private String expandLineTabs(String line, LpexView view) {
		String expanded_version = ""; //$NON-NLS-1$
		int expanded_index = 0;
		int next_stop;
		int spaces_to_add;

		if (line != null) {
			for (int i = 0; i < line.length(); i++) {
				if (line.charAt(i) == '\t') {
					next_stop = getNextTabStop(expanded_index + 1, view);
					spaces_to_add = next_stop - (expanded_index + 1);
					for (int j = 0; j < spaces_to_add; j++) {
						expanded_version += ' ';
						expanded_index++;
					}
				} else {
					expanded_version += line.charAt(i);
					expanded_index++;
				}
			}
			return expanded_version;
		}
		return expanded_version;
	}


	/**
	 * Numeric tokens in the view's tabs setting are explicit stops; "every" in any case followed
	 * by a number sets the interval, which defaults to 8; other tokens are ignored. The result is
	 * the first explicit stop beyond the column, else the next interval step counted from the last
	 * explicit stop or from 1. A tab at column 25 with stops 10 and 20 and interval 8 gives 28. An
	 * interval of 0 gives column + 1.
	 */
	private int getNextTabStop(int column_index_of_tab, LpexView view) {
		int constant_tab = 8;
		int variable_tab = 0;
		int next_num;
		int num_variable_tabs = 0;
		int num_words = 0;
		boolean variable_found = false;
		String tab_setting = ""; //$NON-NLS-1$
		StringTokenizer token_tabs;
		int[] variable_tabs;
		int next_stop = 0;

		tab_setting = view.query("tabs"); //$NON-NLS-1$
		token_tabs = new StringTokenizer(tab_setting);
		num_words = token_tabs.countTokens();
		variable_tabs = new int[num_words];

		while (token_tabs.hasMoreTokens()) {
			String next_num_tok = token_tabs.nextToken();
			if (next_num_tok.compareToIgnoreCase("every") != 0 ) { //$NON-NLS-1$
				try {
					next_num = Integer.parseInt(next_num_tok);
					variable_tabs[num_variable_tabs] = next_num;
					num_variable_tabs++;
					continue;
				}
				catch (Exception e) {
					continue;
				}
			}
			if (token_tabs.hasMoreElements()) {
				try {
					next_num = Integer.parseInt(token_tabs.nextToken());
					constant_tab = next_num;
				}
				catch (Exception e) {
				}
				break;
			}
		}

		variable_found = false;
		for (int i = 0; i < variable_tabs.length && i < num_variable_tabs; i++) {
			variable_tab = variable_tabs[i];
			if (column_index_of_tab < variable_tab) {
				next_stop = variable_tab;
				variable_found = true;
				break;
			}
		}
		if (!variable_found) {
			if (constant_tab > 0) {
				int constant_stop = (num_variable_tabs > 0) ? variable_tabs[num_variable_tabs - 1]
						: 1;
				while (constant_stop <= column_index_of_tab) {
					constant_stop += constant_tab;
				}
				next_stop = constant_stop;
			} else {
				next_stop = column_index_of_tab + 1;
			}
		}

		return next_stop;
	}


	/**
	 * Rebuilds tabs at the original positions: when the output length reaches a recorded tab
	 * index, the expanded text up to the next stop is replaced by one tab if it is all whitespace,
	 * or kept if the marker now occupies it. After the last recorded tab the rest is copied
	 * unchanged. Example: a tab at index 3 with next stop 9 covers indexes 3..7; five spaces there
	 * collapse back to one tab.
	 */
	private String replaceTabs(String line, Vector tab_indexes, LpexView view) {
		String collapsed_string = ""; //$NON-NLS-1$
		int collapsed_index = 0;
		int next_old_tab = 0;
		int last_old_tab = -1;

		if (tab_indexes != null && tab_indexes.size() > 0) {
			last_old_tab = ((Integer) tab_indexes.elementAt(0)).intValue();
		}

		String expansion;

		if (line != null) {
			if (last_old_tab >= 0) {
				for (int i = 0; i < line.length(); i++) {
					if (collapsed_index == last_old_tab) {
						int next_stop_index = getNextTabStop(i + 1, view) - 1;
						// A stop beyond the line end means the tab's expansion was not complete,
						// so the remainder is copied as is.
						if (next_stop_index >= line.length()) {
							collapsed_string += line.substring(i);
							break;
						}
						expansion = line.substring(i, next_stop_index);
						if (ExtendedString.isWhiteSpace(expansion)) {
							collapsed_string += '\t';
							collapsed_index++;
							i += expansion.length();
						} else {
							collapsed_index++;
							collapsed_string += expansion;
							i += expansion.length();
						}
						// Undoes the loop's increment so the next pass resumes at the first
						// character after the expansion.
						i--;
						next_old_tab++;
						if (tab_indexes.size() > next_old_tab) {
							last_old_tab = ((Integer) tab_indexes.elementAt(next_old_tab)).intValue();
						}
						else if (line.length() > i) {
							collapsed_string += line.substring(i+1);
							break;
						}
						
					} else {
						collapsed_string += line.charAt(i);
						collapsed_index++;
					}
				}
			} else {
				// A line with no original tabs is returned unchanged.
				collapsed_string = line;
			}
			return collapsed_string;
		}
		return collapsed_string;
	}


}
