/*
 * Shows an application window whose four tabbed pages edit a working copy of an auto-comment
 * profile, so the profile passed in changes only when Apply or OK copies the edits back. Each page
 * builder creates its controls and then fills them from the copy, and every user change reaches
 * handleEvent, which picks a process method by the widget that fired. Most process methods turn a
 * control value into a string and hand it to setProfileOption, which records syntax and
 * consistency errors, shows the newest error on the status line, turns OK and Apply on or off, and
 * redraws the sample on the formation page. The comment page instead edits a CommentStyle held in
 * current_style and stores it back on the copy. The process_events flag makes handleEvent ignore
 * events while the update methods set radio buttons and fields from code.
 */
package com.ibm.tpf.lpex.sidcode;

import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.NumberSpinner;

import java.util.Vector;

import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * This class manages the editor.
 */
public class AutoCommentProfileEditorWindow extends ApplicationWindow implements Listener {

	// the profile being edited and the working copy that collects the changes
	AutoCommentProfile profile = null;
	/**
	 * Working copy made in the constructor; every handler writes here, and the profile being
	 * edited receives these values only through processApply.
	 */
	AutoCommentProfile modify_profile = null;

	/**
	 * Shared background for the sample area and its label, built with a null device, so every
	 * window instance uses the same color object.
	 */
	private static Color white = new Color(null, 255, 255, 255);
	/**
	 * Large fixed font for the sample label; the label's dispose listener disposes it, so each
	 * window frees the font it created.
	 */
	Font sample_font = new Font(null, "courier", 20, SWT.NORMAL); //$NON-NLS-1$

	// prevents events while creating the windows
	private boolean process_events = true;

	//------------------------------------------------------------
	// Top level top/bottom - main / button (page buttons) composite
	//------------------------------------------------------------
	Composite main_comp;
	
	//------------------------------------------------------------
	// Note book and individual page composite
	//------------------------------------------------------------
	// note book
	Composite formation_comp;
	/**
	 * Page composites, each built and returned by its get...Composite method and then set as the
	 * control of the matching tab.
	 */
	Composite insertion_comp;
	Composite deletion_comp;
	Composite comment_comp;


	// holds the dialog buttons
	Composite default_buttons_comp;
	/**
	 * Scratch field reused for each control's layout data; each use assigns a new GridData, so
	 * controls laid out earlier keep their own objects.
	 */
	GridData grid_data;

	// Note book and individual pages official title
	//--------------------------------
	// General Name
	//--------------------------------
	TabFolder note_book;
	/**
	 * One tab per page, created in createContents in the order formation, insertion, deletion,
	 * comment.
	 */
	TabItem   formation_page;
	TabItem   insertion_page;
	TabItem   deletion_page;
	TabItem   comment_page;

	//--------------------------------
	// Common Buttons
	//--------------------------------
	Button apply_button;
	/**
	 * Null until createContents reaches the button row, which is why setErrorStatus checks them
	 * before use.
	 */
	Button ok_button;
	Button cancel_button;
	
	//--------------------------------
	// Formation Page
	//--------------------------------
	Composite group_one; // composite for list of controls in group one
	Composite sample_area; // area for current sample sidcode to be app(pred)ended
	Composite group_two; // composite for list of controls in group two
	Composite list_buttons; // group for buttons around the invlaid list

	Text   pad_char_entry; // character to pad the sidcode with
	Button space_char; // radio button for using a space as a pad character
	Button other_char; // radio button for using a character for the pad character

	/**
	 * Read-only drop-down with three message texts; processPadModeChange turns the chosen text
	 * back into option 6 by comparing strings.
	 */
	Combo  pad_mode_entry;

	/**
	 * Text fields feeding options 17 and 18 on every Modify event.
	 */
	Text append_start_entry; 
	Text append_end_entry;  

	/**
	 * Spinners for options 0 and 1, both with a minimum of 1 and no upper limit beyond
	 * Integer.MAX_VALUE.
	 */
	NumberSpinner min_lenght;
	NumberSpinner max_lenght; 

	Label sample_sidcode; // shows what the sidcode would look like if the current formation options were applied on it.

	/**
	 * The deletion and comment pages assign their list titles to this same field, so once
	 * createContents finishes it refers to the comment page's syntax list title.
	 */
	Label invalid_list_title;
	List invalid_characters; // characters that are not allowed in the sidcode

	Button add_invalid; // add characters to the list of invalids
	Text   add_character_entry; // adds characters
	Button remove_invalid; // remove invalids

	//--------------------------------
	// Insertion Page
	//--------------------------------
	Combo   insertion_position;
	/**
	 * Opens the insertion hint wizard; its result can set the position, alignment, overtype,
	 * insert-at-end and duplicate options in one step.
	 */
	Button  insertion_hints;
	/**
	 * Start and end column spinners backing options 3 and 4.
	 */
	NumberSpinner start_column;
	NumberSpinner end_column;

	// Alignment
	Button align_right;
	/**
	 * Radio buttons mapped by processAlignmentChange to 1 for left, 2 for center and 3 for right
	 * in option 5.
	 */
	Button align_center;
	Button align_left;
	/**
	 * Check boxes backing option 14, option 15 and option 13, in field order.
	 */
	Button insert_duplicates;
	Button insert_end;
	Button overtype;
	Button c_style_sample;
	Button asm_style_sample;
	Button before_change;
	Button after_change;
	
	Composite first_group;
	Composite sample_code_area;
	Composite align_choices;
	Composite language_choices;
	Composite change_choices;
	Composite image_compostite;
	Composite on_off_composite;
	
	/**
	 * Check boxes backing options 9, 10, 12 and 11 in field order.
	 */
	Button on_comment;
	Button on_blank;
	Button on_invalid_inst;
	Button on_continue;


	//--------------------------------
	// Deletion Page
	//--------------------------------
	NumberSpinner delete_start;
	/**
	 * Radio pair for option 8: end_of_line stores 0, col_number stores the column from
	 * col_number_selector.
	 */
	Button end_of_line;
	Button col_number;
	NumberSpinner col_number_selector;

	List prefixes; // list of prefixes

	Text   prefix_entry; // entry for adding an item to the list
	Button add_prefix;
	Button remove_prefix;
	
	Composite column_comp;
	Composite end_column_comp;
	Composite prefix_comp;
	Composite prefix_buttons;

	//--------------------------------
	// Comment Page
	//--------------------------------
	// Style Settings
	Composite style_comp; // contains the style comments
	/**
	 * Preset radio buttons; updatePresetComment selects the one whose style equals current_style,
	 * and processCommentPresetSelected loads a preset into current_style.
	 */
	Button c_style;
	Button cpp_style;
	Button no_style;
	Button asm_style;
	Button bs_style;
	Button pli_style;
	Button st_style;
	Button java_style;
	// involved with storing the comment start syntaxes
	Composite syntax_comp; // contains the list and associated buttons
	List comment_syntax_list; // contains the list of comment syntaxes
	Composite syntax_buttons_comp;
	/**
	 * Add button and entry for a new comment start delimiter; the entry also adds on the Return
	 * key.
	 */
	Button add_syntax;
	Text start_delimiter;
	Button remove_syntax;
	/**
	 * Check box showing and setting the must-be-one flag of the syntax selected in
	 * comment_syntax_list.
	 */
	Button start_in_1;
	
	// End of Comment Section Settings
	Composite end_delimiter_comp; // composite for contining end of comment points
	// controls to specify how comments should be terminated.
	Button until_end;
	/**
	 * Radio group for how the selected syntax ends: end of line, an end delimiter, or a
	 * continuation column.
	 */
	Button until_delim;
	Button until_column;

	Text end_delimiter; // text for specificed end delimiter (other than end of line)
	
	NumberSpinner blank_col; // how far to the right will lines of all blanks go for the continuation comment
	
	//--------------------------------
	// Properties File Tags
	//--------------------------------
	// Get Proper Text
	private static final String M_FORM_TAB    = "S_FORMATION_OPTIONS"; //$NON-NLS-1$
	/**
	 * Every M_ constant is a key passed to AutoCommentMessages.getMessage to get the text shown on
	 * a tab, label, button or combo item.
	 */
	private static final String M_INSERT_TAB  = "S_INSERTION_OPTIONS"; //$NON-NLS-1$
	private static final String M_DELETE_TAB  = "S_DELETION_OPTIONS"; //$NON-NLS-1$
	private static final String M_COMMENT_TAB = "S_COMMENT_OPTIONS"; //$NON-NLS-1$

	private static final String M_OK     = "S_PE_OK"; //$NON-NLS-1$
	private static final String M_APPLY  = "S_PE_APPLY"; //$NON-NLS-1$
	private static final String M_CANCEL = "S_PE_CANCEL"; //$NON-NLS-1$

	// Formation Tab
	private static final String M_PAD_CHAR       = "S_PAD_CHARACTER"; //$NON-NLS-1$
	private static final String M_PAD_MODE       = "S_PAD_MODE"; //$NON-NLS-1$
	private static final String M_APPEN_START    = "S_APPEND_START"; //$NON-NLS-1$
	private static final String M_APPEND_END     = "S_APPEND_END"; //$NON-NLS-1$
	private static final String M_MIN_LEN        = "S_MINIMUM_LENGTH"; //$NON-NLS-1$
	private static final String M_MAX_LEN        = "S_MAXIMUM_LENGTH"; //$NON-NLS-1$
	private static final String M_SAMPLE_SICODE  = "S_SAMPLE_SIDCODE"; //$NON-NLS-1$
	private static final String M_INVALID_LIST   = "S_INVALIDLIST"; //$NON-NLS-1$
	private static final String M_INVALID_ADD    = "S_INVALID_ADD"; //$NON-NLS-1$
	private static final String M_INVALID_REMOVE = "S_INVALID_REMOVE"; //$NON-NLS-1$
	private static final String M_SPACE_PAD      = "S_SPACE_PAD"; //$NON-NLS-1$
	private static final String M_CHAR_PAD       = "S_CHAR_PAD"; //$NON-NLS-1$
	private static final String M_EXAMPLE_BASE   = "S_EXAMPLE_BASE"; //$NON-NLS-1$

	// Insertion Tab
	private static final String M_INSERT_POS      = "S_INSERT_POS"; //$NON-NLS-1$
	private static final String M_HINTS_BUTTON    = "S_HINTS_BUTTON"; //$NON-NLS-1$
	private static final String M_START_COLUMN    = "S_START_COLUMN"; //$NON-NLS-1$
	private static final String M_END_COLUMN      = "S_END_COLUMN"; //$NON-NLS-1$
	private static final String M_ALIGN           = "S_ALIGN"; //$NON-NLS-1$
	private static final String M_ALIGN_NOTE      = "S_ALIGN_NOTE"; //$NON-NLS-1$
	private static final String M_INSERT_DUPLICATES = "S_INSERT_DUPLICATES"; //$NON-NLS-1$
	private static final String M_S_INSERT_END     = "S_INSERT_END"; //$NON-NLS-1$
	private static final String M_OVERTYPE        = "S_OVERTYPE"; //$NON-NLS-1$
	private static final String M_SAMPLE_TEXT     = "S_SAMPLE_TEXT"; //$NON-NLS-1$
	private static final String M_C_STYLE         = "S_C_STYLE"; //$NON-NLS-1$
	private static final String M_ASM_STYLE       = "S_ASM_STYLE"; //$NON-NLS-1$
	private static final String M_BEFORE_CHANGE   = "S_BEFORE_CHANGE"; //$NON-NLS-1$
	private static final String M_AFTER_CHANGE    = "S_AFTER_CHANGE"; //$NON-NLS-1$
	private static final String M_LEFT            = "S_LEFT"; //$NON-NLS-1$
	private static final String M_CENTER          = "S_CENTER"; //$NON-NLS-1$
	private static final String M_RIGHT           = "S_RIGHT"; //$NON-NLS-1$
	private static final String M_BEFORE          = "S_BEFORE"; //$NON-NLS-1$
	private static final String M_AFTER           = "S_AFTER"; //$NON-NLS-1$
	/**
	 * Message keys for the six insertion position items; the item at index i stands for position
	 * value i + 1.
	 */
	private static final String M_IP_1            = "S_INSERT_1"; //$NON-NLS-1$
	private static final String M_IP_2            = "S_INSERT_2"; //$NON-NLS-1$
	private static final String M_IP_3            = "S_INSERT_3"; //$NON-NLS-1$
	private static final String M_IP_4            = "S_INSERT_4"; //$NON-NLS-1$
	private static final String M_IP_5            = "S_INSERT_5"; //$NON-NLS-1$
	private static final String M_IP_6            = "S_INSERT_6"; //$NON-NLS-1$
	
	/**
	 * Keys for the label and the four check boxes that choose which kinds of lines receive an
	 * inserted comment.
	 */
	private static final String M_INSERT_ON_LINES_THAT = "S_InsertOnLinesWith";  //$NON-NLS-1$
	private static final String M_THAT_COMMENT         = "S_OnComment";  //$NON-NLS-1$
	private static final String M_THAT_BLANK           = "S_OnBlank";  //$NON-NLS-1$
	private static final String M_THAT_INVALID_INST    = "S_OnInvalidInst";  //$NON-NLS-1$
	private static final String M_THAT_CONTINUE        = "S_OnContinue";  //$NON-NLS-1$

	// Deletion Tab
	private static final String M_DEL_START      = "S_DELETE_START"; //$NON-NLS-1$
	private static final String M_DEL_END        = "S_DELETE_END"; //$NON-NLS-1$
	private static final String M_DEL_END_LINE   = "S_END_OF_LINE"; //$NON-NLS-1$
	private static final String M_DEL_END_COLUMN = "S_COLUMN_NUM"; //$NON-NLS-1$
	private static final String M_PREFIX_LIST = "S_PREFIX_LIST"; //$NON-NLS-1$
	private static final String M_ADD_PREFIX = "S_ADD_PREFIX"; //$NON-NLS-1$
	private static final String M_REMOVE_PREFIX = "S_REMOVE_PREFIX"; //$NON-NLS-1$

	// Comment Tab
	private static final String M_SYNTAX_LIST     = "S_SYNTAX_LIST"; //$NON-NLS-1$
	private static final String M_ADD_SYNTAX      = "S_ADD_SYNTAX"; //$NON-NLS-1$
	private static final String M_REMOVE_SYNTAX = "S_REMOVE_SYNTAX"; //$NON-NLS-1$
	private static final String M_FIRST_IN_1      = "S_FIRST_IN_1"; //$NON-NLS-1$
	private static final String M_ENDS_WHEN       = "S_ENDS_WHEN"; //$NON-NLS-1$
	private static final String M_COMMENT_END_OF_LINE = "S_COMMENT_END_OF_LINE"; //$NON-NLS-1$
	private static final String M_END_DELIMITER         = "S_END_DELIMITER"; //$NON-NLS-1$
	private static final String M_END_CONTINUE_COL_1      = "S_END_CONTINUE_COL_1"; //$NON-NLS-1$
	private static final String M_END_CONTINUE_COL_2      = "S_END_CONTINUE_COL_2"; //$NON-NLS-1$
	private static final String M_PRESETS = "S_PRESETS"; //$NON-NLS-1$
	private static final String M_STYLE_NONE = "S_STYLE_NONE"; //$NON-NLS-1$
	private static final String M_STYLE_C = "S_STYLE_C"; //$NON-NLS-1$
	private static final String M_STYLE_CPP = "S_STYLE_CPP"; //$NON-NLS-1$
	private static final String M_STYLE_ASM = "S_STYLE_ASM"; //$NON-NLS-1$
	private static final String M_STYLE_BS = "S_STYLE_BS"; //$NON-NLS-1$
	private static final String M_STYLE_PLI = "S_STYLE_PLI"; //$NON-NLS-1$
	private static final String M_STYLE_ST = "S_STYLE_ST"; //$NON-NLS-1$
	private static final String M_STYLE_JAVA = "S_STYLE_JAVA"; //$NON-NLS-1$
	/**
	 * These three texts both fill the pad-mode combo and are compared with its current text in
	 * processPadModeChange, so the same keys must serve both places.
	 */
	private static final String M_PAD_INSIDE = "S_PAD_INSIDE"; //$NON-NLS-1$
	private static final String M_PAD_OUTSIDE = "S_PAD_OUTSIDE"; //$NON-NLS-1$
	private static final String M_PAD_NONE = "S_PAD_NONE"; //$NON-NLS-1$
	private static final String M_WIZARDDIALOG_TITLE = "S_WIZARDDIALOG_TITLE"; //$NON-NLS-1$
	
	

	// keeps track of option set errors
	ErrorOrganizer error_handler = new ErrorOrganizer();

	// current style
	CommentStyle current_style = null;

	/**
	 * Creates the editor for the given profile, or for a new profile if none is passed.
	 */
	public AutoCommentProfileEditorWindow(Shell parent, AutoCommentProfile profile) {
		// The status line is requested here, before the window is created, so that setStatus from
		// setProfileOption has somewhere to write.
		super(parent);

		// create a status line
		addStatusLine();
		// A null profile makes a fresh profile named "New"; Apply and OK then write into that
		// object rather than into one the caller holds.
		if (profile == null) {
			this.profile = new AutoCommentProfile("New"); //$NON-NLS-1$
		} else {
			this.profile = profile;
		}
		// The copy constructor seeds the working copy from the chosen profile, so cancelling
		// leaves this.profile as it was.
		modify_profile = new AutoCommentProfile(this.profile);
	}

	/**
	 * @see org.eclipse.jface.window.Window#createContents(Composite)
	 */
	protected Control createContents(Composite parent) {

		// use the selected profile's name as the title of this window
		if (getShell() != null) {
			// The window title comes from the profile being edited, not from the working copy, so
			// renaming in the copy would not show here.
			getShell().setText(profile.getName());
		}

		//--------------------------------
		// Main Composite
		//--------------------------------
		main_comp = new Composite(parent, SWT.NONE);
		// FormLayout lets the notebook and the button row be attached to the window edges and to
		// each other.
		main_comp.setLayout(new FormLayout());

		//--------------------------------
		// Note Book
		//--------------------------------
		note_book = new TabFolder(main_comp, SWT.NONE);
		// Notebook attachments: 2 pixels from the top, flush left, bottom at 90 percent of the
		// height, and 5 pixels in from the right edge.
		FormData g = new FormData();
		g.top = new FormAttachment(0, 2);
		g.left = new FormAttachment(0, 0);
		g.bottom = new FormAttachment(90, 0);
		g.right = new FormAttachment(100, -5);
		((Control)note_book).setLayoutData(g);

		// note book page 1
		formation_page = new TabItem(note_book, SWT.NONE);
		formation_page.setText(AutoCommentMessages.getMessage(M_FORM_TAB));
		// Builds the page and fills its controls from the working copy before the tab shows it.
		Composite c_fomation_area = getFormationComposite(note_book);	
		// Passing -1 for both hints asks for the page's preferred size, used below to size the
		// notebook to its largest page.
		Point formation_area_size = c_fomation_area.computeSize(-1, -1, false);
		formation_page.setControl(c_fomation_area);
		// Ties a help context to the page so the workbench help key shows the formation topic.
		WorkbenchHelp.setHelp(
			   c_fomation_area,
			   TPFLpexEditorResources.getHelpResourceString("editformation")); //$NON-NLS-1$
			   
		// note book page 2
		insertion_page = new TabItem(note_book, SWT.NONE);
		insertion_page.setText(AutoCommentMessages.getMessage(M_INSERT_TAB));
		// The insertion page also runs processInsertionPositionSelection while filling, which
		// writes option 2 and sets which controls are enabled.
		Composite c_insertion_area = getInsertionComposite(note_book);
		Point insertion_area_size = c_insertion_area.computeSize(-1, -1, false);
		insertion_page.setControl(c_insertion_area);
		WorkbenchHelp.setHelp(
			   c_insertion_area,
			   TPFLpexEditorResources.getHelpResourceString("editinsertion")); //$NON-NLS-1$

		// note book page 3
		deletion_page = new TabItem(note_book, SWT.NONE);
		deletion_page.setText(AutoCommentMessages.getMessage(M_DELETE_TAB));
		// The deletion page fills the prefix list and sets the Remove Prefix button state while it
		// is built.
		Composite c_deletion_area = getDeletionComposite(note_book);	
		Point deletion_area_size = c_deletion_area.computeSize(-1, -1, false);
		deletion_page.setControl(c_deletion_area);
		WorkbenchHelp.setHelp(
			   c_deletion_area,
			   TPFLpexEditorResources.getHelpResourceString("editdeletion")); //$NON-NLS-1$

		// note book page 4
		comment_page = new TabItem(note_book, SWT.NONE);
		comment_page.setText(AutoCommentMessages.getMessage(M_COMMENT_TAB));
		// The comment page loads current_style from the working copy and fills the syntax list
		// from it.
		Composite c_comment_area = getCommentComposite(note_book);
		Point comment_area_size = c_comment_area.computeSize(-1 , -1, false);		
		comment_page.setControl(c_comment_area);
		WorkbenchHelp.setHelp(
			   c_comment_area,
			   TPFLpexEditorResources.getHelpResourceString("editcomments")); //$NON-NLS-1$

		// determine the sizes
		int x = Math.max(formation_area_size.x, insertion_area_size.x);
		x = Math.max(x, deletion_area_size.x);
		x = Math.max(x, comment_area_size.x);
		int y = Math.max(formation_area_size.y, insertion_area_size.y);
		y = Math.max(y, deletion_area_size.y);
		y = Math.max(y, comment_area_size.y);
		((Control)note_book).setSize(new Point(x, y));

		// Three-column grid so Apply, OK and Cancel sit side by side in creation order.
		default_buttons_comp = new Composite(main_comp, SWT.NONE);
		GridLayout default_buttons_layout = new GridLayout();
		default_buttons_layout.numColumns = 3;
		default_buttons_comp.setLayout(default_buttons_layout);
				
		// The button row hangs 2 pixels below the notebook and lines up with its 5-pixel right
		// inset.
		g = new FormData();
		g.top = new FormAttachment(note_book, 2);
		g.right = new FormAttachment(100, -5);
		(default_buttons_comp).setLayoutData(g);	

		// All three dialog buttons report to handleEvent, which routes them to processApply,
		// processOK and processCancel.
		apply_button = new Button(default_buttons_comp, SWT.PUSH);
		apply_button.setText(AutoCommentMessages.getMessage(M_APPLY));
		(apply_button).addListener(SWT.Selection, this);
		
		ok_button = new Button(default_buttons_comp, SWT.PUSH);
		ok_button.setText(AutoCommentMessages.getMessage(M_OK));
		(ok_button).addListener(SWT.Selection, this);
		
		cancel_button = new Button(default_buttons_comp, SWT.PUSH);
		cancel_button.setText(AutoCommentMessages.getMessage(M_CANCEL));
		(cancel_button).addListener(SWT.Selection, this);
		// errors found while the pages were filled disable OK and Apply now that they exist
		setErrorStatus(!error_handler.isProfileErrorFree());
		
		// The widest natural button width becomes the width hint of all three; for widths 60, 45
		// and 70 each button is laid out 70 pixels wide.
		int max_width = apply_button.computeSize(-1, -1, false).x;
		max_width = Math.max(max_width, ok_button.computeSize(-1, -1, false).x);
		max_width = Math.max(max_width, cancel_button.computeSize(-1, -1, false).x);

		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		grid_data.widthHint = max_width;
		(apply_button).setLayoutData(grid_data);

		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		grid_data.widthHint = max_width;
		(ok_button).setLayoutData(grid_data);

		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		grid_data.widthHint = max_width;
		(cancel_button).setLayoutData(grid_data);

		// ApplicationWindow places this composite as the window's contents above the status line.
		return main_comp;
	}

	/**
	 * Returns a Composite that has controls that apply to formation options
	 */
	private Composite getFormationComposite(Composite parent)
	{
		// Two-column page: group_one on the left, group_two on the right, and the sample title and
		// area below spanning both columns.
		formation_comp = new Composite(parent, SWT.NONE);
		GridLayout page_layout = new GridLayout();
		page_layout.numColumns = 2;
		formation_comp.setLayout(page_layout);
		grid_data = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
		(formation_comp).setLayoutData(grid_data);

		// Two-column grid of label and control pairs for the pad and length settings.
		group_one = new Composite(formation_comp, SWT.NONE);
		GridLayout group_one_layout = new GridLayout();
		group_one_layout.numColumns = 2;
		(group_one).setLayout(group_one_layout);
		grid_data = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
		(group_one).setLayoutData(grid_data);

		// pad character controls
		Label pad_title = new Label(group_one, 0);
		pad_title.setText(AutoCommentMessages.getMessage(M_PAD_CHAR));
		grid_data = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL);
		// The title spans both columns so the radio buttons start on the next row.
		grid_data.horizontalSpan = 2;
		((Control)pad_title).setLayoutData(grid_data);
		
		// space character
		space_char = new Button(group_one, SWT.RADIO);
		// Choosing this radio makes processPadCharChange store a space, whatever the entry holds.
		space_char.setText(AutoCommentMessages.getMessage(M_SPACE_PAD));
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		// Spanning both columns keeps this radio on its own row, so other_char and pad_char_entry
		// share the next row.
		grid_data.horizontalSpan = 2;
		grid_data.horizontalIndent = 10;
		(space_char).setLayoutData(grid_data);
		(space_char).addListener(SWT.Selection, this);
		
		// other character
		other_char = new Button(group_one, SWT.RADIO);
		// With this radio chosen, the first character of pad_char_entry becomes the pad character.
		other_char.setText(AutoCommentMessages.getMessage(M_CHAR_PAD));
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		grid_data.horizontalIndent = 10;
		(other_char).setLayoutData(grid_data);
		(other_char).addListener(SWT.Selection, this);
		
		// character entry
		pad_char_entry = new Text(group_one, SWT.BORDER);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		(pad_char_entry).setLayoutData(grid_data);
		// Modify events go to handleEvent and then processPadCharChange, which stores the entry's
		// first character when other_char is chosen.
		pad_char_entry.addListener(SWT.Modify, this);
		// The verify listener runs before text enters the field and can veto it through
		// verifyPadChar.
		pad_char_entry.addListener(SWT.Verify, new Listener() {
			public void handleEvent(Event e) {
				verifyPadChar(e);
			}
		});
		
		// pad mode
		Label pad_mode_title = new Label(group_one, 0);
		pad_mode_title.setText(AutoCommentMessages.getMessage(M_PAD_MODE));
		// Read-only, so the only values are the three items added by populatePadModes, which must
		// exist before setInitialFormationValues sets the text.
		pad_mode_entry = new Combo(group_one, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		(pad_mode_entry).setLayoutData(grid_data);
		pad_mode_entry.addListener(SWT.Selection, this);
		// Fills the items now so setInitialFormationValues can select one by its text.
		populatePadModes();

		// format start
		Label append_start = new Label(group_one, 0);
		append_start.setText(AutoCommentMessages.getMessage(M_APPEN_START));
		append_start_entry = new Text(group_one, SWT.BORDER);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		(append_start_entry).setLayoutData(grid_data);
		(append_start_entry).addListener(SWT.Modify, this);

		// format end
		Label append_end = new Label(group_one, 0);
		append_end.setText(AutoCommentMessages.getMessage(M_APPEND_END));
		append_end_entry = new Text(group_one, SWT.BORDER);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		(append_end_entry).setLayoutData(grid_data);
		(append_end_entry).addListener(SWT.Modify, this);

		// minimum length
		Label min_lenght_title = new Label(group_one, 0);
		min_lenght_title.setText(AutoCommentMessages.getMessage(M_MIN_LEN));
		// Both Modify and Selection events reach handleEvent, and both lead to processMinChange
		// writing option 0.
		min_lenght = new NumberSpinner(group_one, 0);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		(min_lenght).setLayoutData(grid_data);
		min_lenght.setMinimum(1);
		min_lenght.setMaximum(Integer.MAX_VALUE);
		min_lenght.addListener(SWT.Modify, this);
		min_lenght.addListener(SWT.Selection, this);

		// maximum length
		Label max_lenght_title = new Label(group_one, 0);
		max_lenght_title.setText(AutoCommentMessages.getMessage(M_MAX_LEN));
		max_lenght = new NumberSpinner(group_one, 0);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		(max_lenght).setLayoutData(grid_data);
		// Copies the minimum spinner's lower bound of 1; the two spinners are not tied together
		// here, so a minimum above the maximum is caught only if getProfileInconsitencies reports
		// it.
		max_lenght.setMinimum(min_lenght.getMinimum());
		max_lenght.setMaximum(Integer.MAX_VALUE);
		max_lenght.addListener(SWT.Modify, this);
		max_lenght.addListener(SWT.Selection, this);

		//--------------------------------------------
		// Group Two
		//--------------------------------------------
		group_two = new Composite(formation_comp, SWT.NONE);
		GridLayout group_two_layout = new GridLayout();
		group_two_layout.numColumns = 2;
		(group_two).setLayout(group_two_layout);
		grid_data = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
		(group_two).setLayoutData(grid_data);

		// This title spans both columns so the list and its buttons share the row under it.
		invalid_list_title = new Label(group_two, 0);
		invalid_list_title.setText(AutoCommentMessages.getMessage(M_INVALID_LIST));
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		grid_data.horizontalSpan = 2;
		((Control)invalid_list_title).setLayoutData(grid_data);

		// the list
		invalid_characters = new List(group_two,  SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER | SWT.SINGLE);
		// The list fills and grabs spare space; SWT.SINGLE means at most one index is selected,
		// which the remove logic depends on.
		grid_data = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
		grid_data.horizontalIndent = 10;
		(invalid_characters).setLayoutData(grid_data);
		(invalid_characters).addListener(SWT.Selection, this);

		// list of buttons
		list_buttons = new Composite(group_two, SWT.NONE);
		GridLayout list_buttons_layout = new GridLayout();
		list_buttons_layout.numColumns = 2;
		list_buttons.setLayout(list_buttons_layout);
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		(list_buttons).setLayoutData(grid_data);

		add_invalid = new Button(list_buttons, SWT.PUSH);
		add_invalid.setText(AutoCommentMessages.getMessage(M_INVALID_ADD));
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		(add_invalid).setLayoutData(grid_data);
		(add_invalid).addListener(SWT.Selection, this);

		// character entry
		add_character_entry = new Text(list_buttons, SWT.BORDER | SWT.SINGLE);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		(add_character_entry).setLayoutData(grid_data);
		(add_character_entry).addListener(SWT.Modify, this);
		(add_character_entry).addTraverseListener(new TraverseListener() {
			// Pressing Return in the entry adds its text to the invalid list and rewrites option
			// 19, the same as the Add button.
			public void keyTraversed(TraverseEvent e) {
				switch (e.detail) {
					case SWT.TRAVERSE_RETURN: {
						// Setting doit to false stops the Return key from doing its normal
						// traversal after the item is added.
						e.doit = false;
						processAddToList(invalid_characters, add_invalid, remove_invalid, add_character_entry, 19);
						break;
					}
					default:
						break;
				}
			}
		});

		(add_character_entry).addListener(SWT.Verify, new Listener() {
			// Filtered by verifyInvalidChar, which applies the same typing rules as the pad
			// character entry.
			public void handleEvent(Event e) {
				verifyInvalidChar(e);
			}
		});
		
		// Removes the selected invalid character and rewrites option 19; processListSelection
		// keeps it disabled while nothing is selected.
		remove_invalid = new Button(list_buttons, SWT.PUSH);
		remove_invalid.setText(AutoCommentMessages.getMessage(M_INVALID_REMOVE));
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		(remove_invalid).setLayoutData(grid_data);
		(remove_invalid).addListener(SWT.Selection, this);

		//----------------------------------------
		// Sample Sidcode
		//----------------------------------------
		Label sample_title = new Label(formation_comp, 0);
		// The sample title spans both columns of the page.
		sample_title.setText(AutoCommentMessages.getMessage(M_SAMPLE_SICODE));
		grid_data = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL);
		grid_data.horizontalSpan = 2;
		((Control)sample_title).setLayoutData(grid_data);

		// area to hold the label
		sample_area = new Composite(formation_comp, SWT.NONE);
		// Single-column holder with a white background so the sample label shows on a white strip.
		GridLayout sample_layout = new GridLayout();
		(sample_area).setLayout(sample_layout);
		grid_data = new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
		grid_data.horizontalSpan = 2;
		(sample_area).setLayoutData(grid_data);
		(sample_area).setBackground(white);

		// the label for showing the sidecode
		(sample_sidcode = new Label(sample_area, SWT.NONE)).setBackground(white);
		// The label stays at its preferred size at the left edge, indented by 10 pixels.
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		grid_data.horizontalIndent = 10;
		((Control)sample_sidcode).setLayoutData(grid_data);
		((Control)sample_sidcode).setFont(sample_font);
		(sample_sidcode).addListener(SWT.Dispose, new Listener() {
			// The font belongs to this window, so it is disposed together with the label that uses
			// it.
			public void handleEvent(Event e) {
				sample_font.dispose();
			}
		});

		// Runs only after every formation control exists, because it sets each of them and then
		// draws the sample.
		setInitialFormationValues();
		return formation_comp;
	}

	/**
	 * 	Sets the values of all the formation controls
	 */
	private void setInitialFormationValues()
	{
		//----------------------------------------
		// Pad character 
		//----------------------------------------
		String pad_char = modify_profile.getStringOption(16);
		// An empty option 16 leaves both radios unselected and the entry blank.
		if (pad_char.length() > 0) {
			// Only the first character is kept; a stored "#!" shows as "#".
			pad_char = pad_char.substring(0,1);
			// A space selects the space radio and clears the entry, since verifyPadChar would
			// never let a space be typed there.
			if (pad_char.charAt(0) == ' ') {
				space_char.setSelection(true);
				other_char.setSelection(false);
				pad_char_entry.setText(""); //$NON-NLS-1$
			} else {
				space_char.setSelection(false);
				other_char.setSelection(true);
				pad_char_entry.setText(pad_char);
			}
		}

		//----------------------------------------
		// Pad Mode
		//---------------------------------------
		int pad_mode = modify_profile.getIntOption(6);
		// Option 6 values 1 and 2 show inside and outside; every other value, including the 3 that
		// processPadModeChange writes for none, shows none.
		switch (pad_mode) {
			case 1:
				pad_mode_entry.setText(AutoCommentMessages.getMessage(M_PAD_INSIDE));
				break;
			case 2:
				pad_mode_entry.setText(AutoCommentMessages.getMessage(M_PAD_OUTSIDE));
				break;
			default:
				pad_mode_entry.setText(AutoCommentMessages.getMessage(M_PAD_NONE));
				break;
		}

		//---------------------------------------
		// Append Start
		//---------------------------------------
		append_start_entry.setText(modify_profile.getStringOption(17));

		//---------------------------------------
		// Append End
		//---------------------------------------
		append_end_entry.setText(modify_profile.getStringOption(18));

		//---------------------------------------
		// Minimum and Maximum Length
		//---------------------------------------
		min_lenght.setSelection(modify_profile.getIntOption(0));
		// Minimum and maximum come from options 0 and 1 without being checked against each other.
		max_lenght.setSelection(modify_profile.getIntOption(1));

		//---------------------------------------
		// Invalid List
		//---------------------------------------
		Vector invalids = modify_profile.getListOption(19);
		// Each stored item is cut to its first character and null or empty items are skipped, so a
		// stored "ab" appears as "a".
		for (int i = 0; i < invalids.size(); i++) {
			String next_invalid = (String)invalids.elementAt(i);
			if (next_invalid != null && next_invalid.length() > 0) {
				invalid_characters.add(String.valueOf(next_invalid.charAt(0)));
			}
		}

		// Draws the sample from the copy's formation options as loaded, before any edit.
		changeSidcodeSample();
	}

	/**
	 * 	Adds the components that are only involved with user specified insertion position
	 */
	private Composite getInsertionComposite(Composite div_parent) 
	{
		//-------------------------------------------------------
		// Component Section
		//-------------------------------------------------------
			insertion_comp = new Composite(div_parent, SWT.NONE);
			// One-column page: first_group on top, the on/off check boxes below.
			GridLayout page_layout = new GridLayout();
			(insertion_comp).setLayout(page_layout);
			grid_data = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
			(insertion_comp).setLayoutData(grid_data);

			// Three-column grid: a label, a control, then either the hints button or an empty
			// filler label.
			first_group = new Composite(insertion_comp, SWT.NONE);
			GridLayout first_layout = new GridLayout();
			first_layout.numColumns = 3;
			(first_group).setLayout(first_layout);
			grid_data = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
			(first_group).setLayoutData(grid_data);

		//-------------------------------------------------------
		// Insertion Position
		//-------------------------------------------------------
			(new Label(first_group, 0)).setText(AutoCommentMessages.getMessage(M_INSERT_POS));
			// Read-only combo; its six items come from populateInsertionValues, called in
			// setInitialInsertionValues.
			insertion_position = new Combo(first_group, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
			grid_data = new GridData(GridData.FILL_HORIZONTAL);
			(insertion_position).setLayoutData(grid_data);
			(insertion_position).addListener(SWT.Selection, this);
			// Sits in the third column of the position row.
			insertion_hints = new Button(first_group, SWT.PUSH);
			insertion_hints.setText(AutoCommentMessages.getMessage(M_HINTS_BUTTON));
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
			(insertion_hints).setLayoutData(grid_data);
			(insertion_hints).addListener(SWT.Selection, this);

		//-------------------------------------------------------
		// Start Column
		//-------------------------------------------------------
			(new Label(first_group, 0)).setText(AutoCommentMessages.getMessage(M_START_COLUMN));
			// Start column from 1 up to Integer.MAX_VALUE, backing option 3.
			start_column = new NumberSpinner(first_group, 0);
			start_column.setMinimum(1);
			start_column.setMaximum(Integer.MAX_VALUE);
			grid_data = new GridData(GridData.FILL_HORIZONTAL);
			(start_column).setLayoutData(grid_data);
			(start_column).addListener(SWT.Modify, this);
			(start_column).addListener(SWT.Selection, this);
			// Empty filler for the third column, so the end column label starts a new row.
			new Label(first_group, 0);
			(new Label(first_group, 0)).setText(AutoCommentMessages.getMessage(M_END_COLUMN));
			// End column spinner backing option 4; processInsertionPositionSelection never changes
			// whether it is enabled.
			end_column = new NumberSpinner(first_group, 0);
			end_column.setMinimum(1);
			end_column.setMaximum(Integer.MAX_VALUE);
			grid_data = new GridData(GridData.FILL_HORIZONTAL);
			(end_column).setLayoutData(grid_data);
			(end_column).addListener(SWT.Modify, this);
			(end_column).addListener(SWT.Selection, this);

			// Filler after the end column spinner to close that row.
			new Label(first_group, 0);
			(new Label(first_group, 0)).setText(AutoCommentMessages.getMessage(M_ALIGN));
			// The note spans the last two columns beside the alignment label.
			Label note = new Label(first_group, 0);
			note.setText(AutoCommentMessages.getMessage(M_ALIGN_NOTE));
			grid_data = new GridData(GridData.FILL_HORIZONTAL);
			grid_data.horizontalSpan = 2;
			(note).setLayoutData(grid_data);
			// Spans all three columns; its one-column grid stacks the three alignment radios
			// vertically.
			align_choices = new Composite(first_group, SWT.NONE);
			GridLayout align_layout = new GridLayout();
			(align_choices).setLayout(align_layout);
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			grid_data.horizontalSpan = 3;
			(align_choices).setLayoutData(grid_data);
			align_left = new Button(align_choices, SWT.RADIO);
			align_left.setText(AutoCommentMessages.getMessage(M_LEFT));
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			(align_left).setLayoutData(grid_data);
			(align_left).addListener(SWT.Selection, this);
			align_center = new Button(align_choices, SWT.RADIO);
			align_center.setText(AutoCommentMessages.getMessage(M_CENTER));
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			(align_center).setLayoutData(grid_data);
			(align_center).addListener(SWT.Selection, this);
			align_right = new Button(align_choices, SWT.RADIO);
			align_right.setText(AutoCommentMessages.getMessage(M_RIGHT));
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			(align_right).setLayoutData(grid_data);
			(align_right).addListener(SWT.Selection, this);

			// Each of the three option check boxes spans the full row.
			insert_duplicates = new Button(first_group, SWT.CHECK);
			insert_duplicates.setText(AutoCommentMessages.getMessage(M_INSERT_DUPLICATES));
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			grid_data.horizontalSpan = 3;
			(insert_duplicates).setLayoutData(grid_data);
			(insert_duplicates).addListener(SWT.Selection, this);

			insert_end = new Button(first_group, SWT.CHECK);
			insert_end.setText(AutoCommentMessages.getMessage(M_S_INSERT_END));
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			grid_data.horizontalSpan = 3;
			(insert_end).setLayoutData(grid_data);
			(insert_end).addListener(SWT.Selection, this);

			overtype = new Button(first_group, SWT.CHECK);
			overtype.setText(AutoCommentMessages.getMessage(M_OVERTYPE));
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			grid_data.horizontalSpan = 3;
			(overtype).setLayoutData(grid_data);
			(overtype).addListener(SWT.Selection, this);

			(on_off_composite = new Composite(insertion_comp, SWT.NONE)).setLayout(new GridLayout());
			(on_off_composite).setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));
			(new Label(on_off_composite, SWT.NONE)).setText(AutoCommentMessages.getMessage(M_INSERT_ON_LINES_THAT));
			((on_comment = new Button(on_off_composite, SWT.CHECK))).setText(AutoCommentMessages.getMessage(M_THAT_COMMENT));
			(on_comment).setLayoutData(grid_data = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL));
			// The indent is set after setLayoutData on the same GridData object, which the layout
			// reads when it runs.
			grid_data.horizontalIndent = 10;
			((on_comment)).addListener(SWT.Selection, this);
			((on_blank = new Button(on_off_composite, SWT.CHECK))).setText(AutoCommentMessages.getMessage(M_THAT_BLANK));
			(on_blank).setLayoutData(grid_data = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL));
			grid_data.horizontalIndent = 10;
			((on_blank)).addListener(SWT.Selection, this);
			((on_invalid_inst = new Button(on_off_composite, SWT.CHECK))).setText(AutoCommentMessages.getMessage(M_THAT_INVALID_INST));
			(on_invalid_inst).setLayoutData(grid_data = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL));
			grid_data.horizontalIndent = 10;
			((on_invalid_inst)).addListener(SWT.Selection, this);
			((on_continue = new Button(on_off_composite, SWT.CHECK))).setText(AutoCommentMessages.getMessage(M_THAT_CONTINUE));
			(on_continue).setLayoutData(grid_data = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL));
			grid_data.horizontalIndent = 10;
			((on_continue)).addListener(SWT.Selection, this);

		// Runs once all insertion controls exist, because it sets each one and their enabled
		// states.
		setInitialInsertionValues();
		return insertion_comp;
	}

	/**
	 * 	Sets the values of all the insertion controls
	 */
	private void setInitialInsertionValues()
	{
		// Items must exist before updateInsertPositionControl selects one by index.
		populateInsertionValues();

		// Option 2 holds a position from 1 to 6; other values leave the combo with no selection.
		int insert_pos = modify_profile.getIntOption(2);
		updateInsertPositionControl(insert_pos);

		int s_col = modify_profile.getIntOption(3);
		start_column.setSelection(s_col);

		int e_col = modify_profile.getIntOption(4);
		end_column.setSelection(e_col);

		// Option 5: 2 centers, 3 right-aligns, anything else left-aligns.
		int align = modify_profile.getIntOption(5);
		updateAlignmentControl(align);

		boolean b_insert_duplicates = modify_profile.getBooleanOption(14);
		insert_duplicates.setSelection(b_insert_duplicates);

		boolean b_insert_at_end = modify_profile.getBooleanOption(15);
		insert_end.setSelection(b_insert_at_end);

		// Option 13 sets the overtype check box.
		boolean b_overtype = modify_profile.getBooleanOption(13);
		overtype.setSelection(b_overtype);
		// Runs after the check boxes are set; it writes option 2 back with the same value, which
		// also refreshes the status line, and enables only the controls that apply to the
		// position. With no position selected it does nothing.
		processInsertionPositionSelection();

		// Options 9, 10, 11 and 12 fill the four line-kind check boxes.
		boolean b_on_comment = modify_profile.getBooleanOption(9);
		(on_comment).setSelection(b_on_comment);

		boolean b_on_blank = modify_profile.getBooleanOption(10);
		(on_blank).setSelection(b_on_blank);

		boolean b_on_continue = modify_profile.getBooleanOption(11);
		(on_continue).setSelection(b_on_continue);

		boolean b_on_invalids = modify_profile.getBooleanOption(12);
		(on_invalid_inst).setSelection(b_on_invalids);

	}

	/**
	 * 	Adds the components that are only involved with user specified deletion position
	 */
	private Composite getDeletionComposite(Composite div_parent)
	{
		//---------------------------------------------------------
		// Component Section
		//---------------------------------------------------------
			deletion_comp = new Composite(div_parent, SWT.NONE);
			// One-column page: the column settings on top and the prefix list below.
			GridLayout page_layout = new GridLayout();
			(deletion_comp).setLayout(page_layout);
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			(deletion_comp).setLayoutData(grid_data);
			// Two-column grid holding the start spinner row and the end choice block.
			column_comp = new Composite(deletion_comp, SWT.NONE);
			GridLayout column_layout = new GridLayout();
			column_layout.numColumns = 2;
			(column_comp).setLayout(column_layout);
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			(column_comp).setLayoutData(grid_data);

		//---------------------------------------------------------
		// Start Section
		//---------------------------------------------------------
			Label t = (new Label(column_comp, 0));
			t.setText(AutoCommentMessages.getMessage(M_DEL_START));
			// Deletion start column backing option 7, from 1 up to Integer.MAX_VALUE.
			delete_start = new NumberSpinner(column_comp, 0);
			grid_data = new GridData(GridData.FILL_HORIZONTAL);
			(delete_start).setLayoutData(grid_data);
			delete_start.setMinimum(1);
			delete_start.setMaximum(Integer.MAX_VALUE);
			delete_start.addListener(SWT.Modify, this);
			delete_start.addListener(SWT.Selection, this);

		//---------------------------------------------------------
		// End Column
		//---------------------------------------------------------
			// label
			Label end_section = new Label(column_comp, 0);
			// The title spans both columns; the end choices sit in an indented composite under it.
			end_section.setText(AutoCommentMessages.getMessage(M_DEL_END));
			grid_data = new GridData(GridData.FILL_HORIZONTAL);
			grid_data.horizontalSpan = 2;
			(end_section).setLayoutData(grid_data);
			// composite to hold delimiter choice
			end_column_comp = new Composite(column_comp, SWT.NONE);
			// Two-column box: end_of_line on one row, col_number and its spinner on the next.
			GridLayout end_column_layout = new GridLayout();
			end_column_layout.numColumns = 2;
			(end_column_comp).setLayout(end_column_layout);
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			grid_data.horizontalSpan = 2;
			grid_data.grabExcessHorizontalSpace = true;
			grid_data.horizontalIndent = 10;
			(end_column_comp).setLayoutData(grid_data);
			// end of line button
			end_of_line = new Button(end_column_comp, SWT.RADIO);
			// Spanning both columns keeps the end-of-line radio on its own row.
			end_of_line.setText(AutoCommentMessages.getMessage(M_DEL_END_LINE));
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			grid_data.horizontalSpan = 2;
			grid_data.grabExcessHorizontalSpace = true;
			(end_of_line).setLayoutData(grid_data);
			(end_of_line).addListener(SWT.Selection, this);

			// column button
			col_number = new Button(end_column_comp, SWT.RADIO);
			col_number.setText(AutoCommentMessages.getMessage(M_DEL_END_COLUMN));
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			(col_number).setLayoutData(grid_data);
			(col_number).addListener(SWT.Selection, this);

			// column selector
			col_number_selector = new NumberSpinner(end_column_comp, 0);
			// The column spinner shares the row with the col_number radio.
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			grid_data.grabExcessHorizontalSpace = true;
			(col_number_selector).setLayoutData(grid_data);
			col_number_selector.setMinimum(1);
			col_number_selector.setMaximum(Integer.MAX_VALUE);
			// Starts at 1 so the spinner shows a valid column when the profile stores end of line
			// and updateDeleteEnd leaves it alone.
			col_number_selector.setSelection(1);
			col_number_selector.addListener(SWT.Modify, this);
			col_number_selector.addListener(SWT.Selection, this);

		//---------------------------------------------------------
		// Lists of Prefixes Section
		//---------------------------------------------------------
			prefix_comp = new Composite(deletion_comp, SWT.NONE);
			// Two-column grid: the prefix list beside its Add, entry and Remove controls.
			GridLayout group_two_layout = new GridLayout();
			group_two_layout.numColumns = 2;
			(prefix_comp).setLayout(group_two_layout);
			grid_data = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
			(prefix_comp).setLayoutData(grid_data);

			// Reuses the shared title field for the prefix list label.
			invalid_list_title = new Label(prefix_comp, 0);
			invalid_list_title.setText(AutoCommentMessages.getMessage(M_PREFIX_LIST));
			grid_data = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
			grid_data.horizontalSpan = 2;
			((Control)invalid_list_title).setLayoutData(grid_data);

			// list
			prefixes = new List(prefix_comp,  SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER | SWT.SINGLE);
			// Single-selection list of deletion prefixes backing option 21.
			grid_data = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
			grid_data.horizontalIndent = 10;
			(prefixes).setLayoutData(grid_data);
			(prefixes).addListener(SWT.Selection, this);
		
			// list buttons
			prefix_buttons = new Composite(prefix_comp, SWT.NONE);
			// Two-column box: Add and the entry on the first row, Remove below.
			GridLayout list_buttons_layout = new GridLayout();
			list_buttons_layout.numColumns = 2;
			(prefix_buttons).setLayout(list_buttons_layout);
			grid_data = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
			(prefix_buttons).setLayoutData(grid_data);

			// Adds the entry's text as a prefix and rewrites option 21.
			add_prefix = new Button(prefix_buttons, SWT.PUSH);
			add_prefix.setText(AutoCommentMessages.getMessage(M_ADD_PREFIX));
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			(add_prefix).setLayoutData(grid_data);
			(add_prefix).addListener(SWT.Selection, this);

			// character entry
			prefix_entry = new Text(prefix_buttons, SWT.BORDER | SWT.SINGLE);
			grid_data = new GridData(GridData.FILL_HORIZONTAL);
			(prefix_entry).setLayoutData(grid_data);
			(prefix_entry).addListener(SWT.Modify, this);
			(prefix_entry).addTraverseListener(new TraverseListener() {
				// Return in the prefix entry adds the prefix to option 21, the same as the Add
				// button, and doit false stops the normal traversal.
				public void keyTraversed(TraverseEvent e) {
					switch (e.detail) {
						case SWT.TRAVERSE_RETURN: {
							e.doit = false;
							processAddToList(prefixes, add_prefix, remove_prefix, prefix_entry, 21);
							break;
						}
						default:
							break;
					}
				}
			});

			// Removes the selected prefix and rewrites option 21.
			remove_prefix = new Button(prefix_buttons, SWT.PUSH);
			remove_prefix.setText(AutoCommentMessages.getMessage(M_REMOVE_PREFIX));
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			(remove_prefix).setLayoutData(grid_data);
			(remove_prefix).addListener(SWT.Selection, this);

		// Runs after the prefix controls exist, because it fills the list and sets the Remove
		// button state.
		setInitialDeletionValues();
		return deletion_comp;
	}

	/**
	 *	Prepares and sets values to the components
	 */
	private void setInitialDeletionValues()
	{
		// Option 7 sets the deletion start spinner.
		int del_st_cl = modify_profile.getIntOption(7);
		delete_start.setSelection(del_st_cl);

		// Option 8 of 0 selects end of line; any other value selects the column radio and sets the
		// spinner to it.
		int del_end_cl = modify_profile.getIntOption(8);
		updateDeleteEnd(del_end_cl);

		// Unlike invalid characters, prefixes are added exactly as stored, without trimming to one
		// character.
		Vector all_prefixes = modify_profile.getListOption(21);
		for (int i = 0; i < all_prefixes.size(); i++) {
			String next_prefix = (String)all_prefixes.elementAt(i);
			prefixes.add(next_prefix);
		}
		// Selecting the first prefix enables Remove; an empty list leaves nothing selected.
		if (prefixes.getItemCount() > 0) {
			prefixes.select(0);
		}
		// Sets Remove Prefix enabled only when a prefix is selected.
		processListSelection(prefixes, remove_prefix);
	}

	/**
	 * 	Adds the components that are involved with the comment syntax settings
	 */
	private Composite getCommentComposite(Composite parent)
	{
		//------------------------------------------------------------
		// General Purpose Sections
		//------------------------------------------------------------
			comment_comp = new Composite(parent, SWT.NONE);
			// One-column page: presets, syntax list, the column-one check box, then the end
			// options.
			GridLayout page_layout = new GridLayout();
			(comment_comp).setLayout(page_layout);
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			(comment_comp).setLayoutData(grid_data);

		//------------------------------------------------------------
		// Predefined Styles Section
		//------------------------------------------------------------
			style_comp = new Composite(comment_comp, SWT.NONE);
			// Four columns, so the eight preset radios fill two rows in creation order: none, C++,
			// bs, Java, then C, ASM, PLI, ST.
			GridLayout style_layout = new GridLayout();
			style_layout.numColumns = 4;
			(style_comp).setLayout(style_layout);
			grid_data = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
			style_comp.setLayoutData(grid_data);

			// label
			Label title = new Label(style_comp, 0);
			// The presets title spans all four columns.
			title.setText(AutoCommentMessages.getMessage(M_PRESETS));
			grid_data = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
			grid_data.horizontalSpan = 4;
			((Control)title).setLayoutData(grid_data);
			// none button
				no_style = new Button(style_comp, SWT.RADIO);
				// Choosing none gives an empty CommentStyle in processCommentPresetSelected.
				no_style.setText(AutoCommentMessages.getMessage(M_STYLE_NONE));
				grid_data = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
				((Control)no_style).setLayoutData(grid_data);
				(no_style).addListener(SWT.Selection, this);
				cpp_style = new Button(style_comp, SWT.RADIO);
				cpp_style.setText(AutoCommentMessages.getMessage(M_STYLE_CPP));
				grid_data = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
				((Control)cpp_style).setLayoutData(grid_data);
				(cpp_style).addListener(SWT.Selection, this);
				bs_style = new Button(style_comp, SWT.RADIO);
				bs_style.setText(AutoCommentMessages.getMessage(M_STYLE_BS));
				grid_data = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
				((Control)bs_style).setLayoutData(grid_data);
				(bs_style).addListener(SWT.Selection, this);
				java_style = new Button(style_comp, SWT.RADIO);
				java_style.setText(AutoCommentMessages.getMessage(M_STYLE_JAVA));
				grid_data = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
				((Control)java_style).setLayoutData(grid_data);
				(java_style).addListener(SWT.Selection, this);
				// other styles c
				c_style = new Button(style_comp, SWT.RADIO);
				c_style.setText(AutoCommentMessages.getMessage(M_STYLE_C));
				grid_data = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
				((Control)c_style).setLayoutData(grid_data);
				(c_style).addListener(SWT.Selection, this);
				// other styles ASM
				asm_style = new Button(style_comp, SWT.RADIO);
				asm_style.setText(AutoCommentMessages.getMessage(M_STYLE_ASM));
				grid_data = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
				((Control)asm_style).setLayoutData(grid_data);
				(asm_style).addListener(SWT.Selection, this);
				pli_style = new Button(style_comp, SWT.RADIO);
				pli_style.setText(AutoCommentMessages.getMessage(M_STYLE_PLI));
				grid_data = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
				((Control)pli_style).setLayoutData(grid_data);
				(pli_style).addListener(SWT.Selection, this);
				st_style = new Button(style_comp, SWT.RADIO);
				st_style.setText(AutoCommentMessages.getMessage(M_STYLE_ST));
				grid_data = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
				((Control)st_style).setLayoutData(grid_data);
				(st_style).addListener(SWT.Selection, this);

		//---------------------------------------------------------------
		// Comment Start Syntaxes 
		//---------------------------------------------------------------
			syntax_comp = new Composite(comment_comp, SWT.NONE);
			// Two-column grid: the syntax list beside its Add, entry and Remove controls.
			GridLayout group_two_layout = new GridLayout();
			group_two_layout.numColumns = 2;
			(syntax_comp).setLayout(group_two_layout);
			grid_data = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
			(syntax_comp).setLayoutData(grid_data);

			// title
			invalid_list_title = new Label(syntax_comp, 0);
			// Reuses the shared title field again; after this the field refers to this label.
			invalid_list_title.setText(AutoCommentMessages.getMessage(M_SYNTAX_LIST));
			grid_data = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
			grid_data.horizontalSpan = 2;
			((Control)invalid_list_title).setLayoutData(grid_data);

			// list
			comment_syntax_list = new List(syntax_comp,  SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER | SWT.SINGLE);
			// Its items are the start delimiters of current_style's syntaxes in the same order, so
			// a list index picks the matching syntax.
			grid_data = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
			grid_data.horizontalIndent = 10;
			(comment_syntax_list).setLayoutData(grid_data);
			(comment_syntax_list).addListener(SWT.Selection, this);
		
			// list buttons
			syntax_buttons_comp = new Composite(syntax_comp, SWT.NONE);
			// Two-column box: Add and the delimiter entry on the first row, Remove below.
			GridLayout list_buttons_layout = new GridLayout();
			list_buttons_layout.numColumns = 2;
			(syntax_buttons_comp).setLayout(list_buttons_layout);
			grid_data = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
			(syntax_buttons_comp).setLayoutData(grid_data);

			// Creates a new CommentSyntax from the entry's text and appends it to current_style.
			add_syntax = new Button(syntax_buttons_comp, SWT.PUSH);
			add_syntax.setText(AutoCommentMessages.getMessage(M_ADD_SYNTAX));
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			(add_syntax).setLayoutData(grid_data);
			(add_syntax).addListener(SWT.Selection, this);

			// character entry
			start_delimiter = new Text(syntax_buttons_comp, SWT.BORDER | SWT.SINGLE);
			// Holds the start delimiter of the syntax to add; its Modify event only toggles the
			// Add button.
			grid_data = new GridData(GridData.FILL_HORIZONTAL);
			(start_delimiter).setLayoutData(grid_data);
			(start_delimiter).addListener(SWT.Modify, this);
			(start_delimiter).addTraverseListener(new TraverseListener() {
				// Return in the delimiter entry goes through processAddCommentToList, so it also
				// creates the syntax, not just the list item.
				public void keyTraversed(TraverseEvent e) {
					switch (e.detail) {
						case SWT.TRAVERSE_RETURN: {
							e.doit = false;
							processAddCommentToList();
							break;
						}
						default:
							break;
					}
				}
			});

			// Removes the selected syntax from current_style and then from the list.
			remove_syntax = new Button(syntax_buttons_comp, SWT.PUSH);
			remove_syntax.setText(AutoCommentMessages.getMessage(M_REMOVE_SYNTAX));
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			(remove_syntax).setLayoutData(grid_data);
			(remove_syntax).addListener(SWT.Selection, this);

			// must be first in column one
			start_in_1 = new Button(comment_comp, SWT.CHECK);
			// Disabled by processSettingsForCommentSelection whenever no syntax is selected.
			start_in_1.setText(AutoCommentMessages.getMessage(M_FIRST_IN_1));
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			(start_in_1).setLayoutData(grid_data);
			(start_in_1).addListener(SWT.Selection, this);
		

		//---------------------------------------------------------------
		// End Delimiters
		//---------------------------------------------------------------
			end_delimiter_comp = new Composite(comment_comp, SWT.NONE);
			// Three columns, so the delimiter radio is followed by a two-column text field, and
			// the column radio by a spinner and a trailing label.
			GridLayout end_layout = new GridLayout();
			end_layout.numColumns = 3;
			(end_delimiter_comp).setLayout(end_layout);
			grid_data = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
			(end_delimiter_comp).setLayoutData(grid_data);

			// line ends when 
			Label end_sec = new Label(end_delimiter_comp, 0);
			// The heading spans all three columns.
			end_sec.setText(AutoCommentMessages.getMessage(M_ENDS_WHEN));
			grid_data = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
			grid_data.horizontalSpan = 3;
			(end_sec).setLayoutData(grid_data);
			// end of line
			until_end = new Button(end_delimiter_comp, SWT.RADIO);
			// Spans all three columns so it stands alone on its row.
			until_end.setText(AutoCommentMessages.getMessage(M_COMMENT_END_OF_LINE));
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			grid_data.horizontalIndent = 10;
			grid_data.horizontalSpan = 3;
			(until_end).setLayoutData(grid_data);
			(until_end).addListener(SWT.Selection, this);

			// delimiter
			until_delim = new Button(end_delimiter_comp, SWT.RADIO);
			// Shares its row with the end delimiter text field.
			until_delim.setText(AutoCommentMessages.getMessage(M_END_DELIMITER));
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			grid_data.horizontalIndent = 10;
			(until_delim).setLayoutData(grid_data);
			(until_delim).addListener(SWT.Selection, this);
			// End delimiter text; updateEndCommentSection enables it only for a
			// delimiter-terminated syntax.
			end_delimiter = new Text(end_delimiter_comp, SWT.BORDER);
			grid_data = new GridData(GridData.FILL_HORIZONTAL);
			grid_data.horizontalSpan = 2;
			(end_delimiter).setLayoutData(grid_data);
			(end_delimiter).addListener(SWT.Modify, this);

			// column
			until_column = new Button(end_delimiter_comp, SWT.RADIO);
			// The column choice reads as one sentence: this radio's text, the spinner, then the
			// label holding M_END_CONTINUE_COL_2.
			until_column.setText(AutoCommentMessages.getMessage(M_END_CONTINUE_COL_1));
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			grid_data.horizontalIndent = 10;
			(until_column).setLayoutData(grid_data);
			(until_column).addListener(SWT.Selection, this);
			// Continuation column for the selected syntax, from 1 up to Integer.MAX_VALUE.
			blank_col = new NumberSpinner(end_delimiter_comp, 0);
			grid_data = new GridData(GridData.FILL_HORIZONTAL);
			(blank_col).setLayoutData(grid_data);
			blank_col.setMinimum(1);
			blank_col.setMaximum(Integer.MAX_VALUE);
			blank_col.addListener(SWT.Selection, this);
			blank_col.addListener(SWT.Modify, this);
			(new Label(end_delimiter_comp, 0)).setText(AutoCommentMessages.getMessage(M_END_CONTINUE_COL_2));

		// Runs after all comment controls exist, because it fills the list and syncs the check box
		// and end section.
		setInitialCommentValues();
		return comment_comp;
	}

	/**
	 * 	Sets the values of the comment style page.
	 */
	private void setInitialCommentValues()
	{
		// current_style holds the style returned by the copy; later edits change this object and
		// set it back on the copy.
		current_style = modify_profile.getCommentStyle();
		// Picks the preset radio whose style equals the loaded one, or none for a custom style.
		updatePresetComment(current_style);

		// A null style leaves the list empty and, below, the per-syntax controls disabled.
		if (current_style != null) {
			// Items go in syntax order, keeping list indexes aligned with syntax indexes for the
			// edit and remove handlers.
			Vector all = current_style.getAllSyntaxes();
			for (int i = 0; i < all.size(); i++) {
				CommentSyntax cs = (CommentSyntax)all.elementAt(i);
				String start = cs.getStartDelimiter();
				comment_syntax_list.add(start);
			}
		// Selecting the first syntax makes the check box and end section show its settings right
		// away.
		if (comment_syntax_list.getItemCount() > 0) {
				comment_syntax_list.select(0);
			}
		}
		// Syncs start_in_1, the end section and the Remove button with the current list selection.
		processSettingsForCommentSelection();
	}

	/**
	 * 	Sets the insertion position selection to the passed value.
	 */    
	private void updateInsertPositionControl(int insert_pos)
	{
		// Positions 1 to 6 select items 0 to 5, so a stored 4 selects index 3; other values leave
		// the selection unchanged.
		switch (insert_pos) {
			case 1: insertion_position.select(0); break;
			case 2: insertion_position.select(1); break;
			case 3: insertion_position.select(2); break;
			case 4: insertion_position.select(3); break;
			case 5: insertion_position.select(4); break;
			case 6: insertion_position.select(5); break;
			default: break;
		}
	}

	/**
	 *	Sets the alignment radio buttons to the passed alignment value
	 */
	private void updateAlignmentControl(int align_value)
	{
		// All three radios are set explicitly because setting one radio from code does not clear
		// its siblings; 2 is center, 3 right, and any other value left.
		switch (align_value) {
			case 2: {
				align_center.setSelection(true);
				align_left.setSelection(false);
				align_right.setSelection(false);
				break;
			}
			case 3: {
				align_center.setSelection(false);
				align_left.setSelection(false);
				align_right.setSelection(true);
				break;
			}
			default: {
				align_center.setSelection(false);
				align_left.setSelection(true);
				align_right.setSelection(false);
				break;
			}
		}
	}

	/**
	 *	Updates delete end to put the selection ( end of line or column ) in the correct spot
	 */
	private void updateDeleteEnd(int del_end_cl)
	{
		// 0 means delete to end of line; a value such as 72 selects the column radio and sets the
		// spinner to 72.
		if (del_end_cl == 0) {
			end_of_line.setSelection(true);
			col_number.setSelection(false);
		} else {
			end_of_line.setSelection(false);
			col_number.setSelection(true);
			col_number_selector.setSelection(del_end_cl);
		}
	}

	/**
	 * updates the preset based on the style passed
	 */
	private void updatePresetComment(CommentStyle cs)
	{
		// handleEvent ignores events while the eight radios are reset and one is set.
		process_events = false;

		// All radios are cleared first; a null style leaves them all unselected.
		asm_style.setSelection(false);
		c_style.setSelection(false);
		cpp_style.setSelection(false);
		bs_style.setSelection(false);
		pli_style.setSelection(false);
		st_style.setSelection(false);
		java_style.setSelection(false);
		no_style.setSelection(false);

		if (cs != null) {
			// Presets are tested with equals in a fixed order and the first match wins; a non-null
			// style equal to none of them selects none.
			if (cs.equals(AutoCommenter.getHLASMCommentStyle()))
				asm_style.setSelection(true);
			else if (cs.equals(AutoCommenter.getCCommentStyle()))
				c_style.setSelection(true);
			else if (cs.equals(AutoCommenter.getCPPCommentStyle()))
				cpp_style.setSelection(true);
			else if (cs.equals(AutoCommenter.getJavaCommentStyle()))
				java_style.setSelection(true);
			else if (cs.equals(AutoCommenter.getBSCommentStyle()))
				bs_style.setSelection(true);
			else if (cs.equals(AutoCommenter.getPLICommentStyle()))
				pli_style.setSelection(true);
			else if (cs.equals(AutoCommenter.getSTCommentStyle()))
				st_style.setSelection(true);
			else
				no_style.setSelection(true);		
		}
		// Handling resumes only after all radios hold their final state.
		process_events = true;
	}

	/**
	 * sets the controls in the last section of the comment comments page by clearing out everything
	 * and then performing allowable actions
	 */
	private void updateEndCommentSection(CommentSyntax cs)
	{
		// Events are ignored while the end controls are set from the syntax, so no write goes back
		// to it.
		process_events = false;

		if (cs == null) {
			until_end.setEnabled(false);
			until_column.setEnabled(false);
			until_delim.setEnabled(false);
			end_delimiter.setEnabled(false);
			blank_col.setEnabled(false);
			blank_col.setSelection(72);
			end_delimiter.setText("*/"); //$NON-NLS-1$
		} else {
			// The end choice is decided in priority order: end of line first, then a continuation
			// column above 0, otherwise the end delimiter.
			until_end.setEnabled(true);
			until_column.setEnabled(true);
			until_delim.setEnabled(true);
			// determine how the comment is terminated
			if (cs.getEOL()) {
				until_end.setSelection(true);
				until_column.setSelection(false);
				until_delim.setSelection(false);
				end_delimiter.setEnabled(false);
				blank_col.setEnabled(false);
			} else if (cs.getContinuationColumn() > 0) {
				until_end.setSelection(false);
				until_column.setSelection(true);
				until_delim.setSelection(false);
				end_delimiter.setEnabled(false); 
				blank_col.setEnabled(true);
				// Shows the syntax's continuation column, for example 72.
				blank_col.setSelection(cs.getContinuationColumn());
			} else {
				until_end.setSelection(false);
				until_column.setSelection(false);
				until_delim.setSelection(true);
				end_delimiter.setEnabled(true);
				blank_col.setEnabled(false);
				// The delimiter text is refreshed only in this branch; the other branches leave
				// whatever text was there.
				end_delimiter.setText(cs.getEndDelimiter());
			}
		}

		// Turned back on so later user changes reach handleEvent.
		process_events = true;
	}

	/**
	 * Handles the events generated by this window.
	 */
	public void handleEvent(Event e) {

		// While process_events is false every event is dropped, so changes made from code are not
		// written back.
		if (process_events) {
		
			// Each widget maps to exactly one branch below, so the order of tests does not change
			// the result.
			Widget source = e.widget;
			if (source.equals(add_invalid)) { // add the invalid if passed
				processAddToList(invalid_characters, add_invalid, remove_invalid, add_character_entry, 19);
			} else if (source.equals(remove_invalid)){ // remove the selected invalid
				processRemoveFromList(invalid_characters, remove_invalid, 19);
			} else if (source.equals(invalid_characters)){ // clicked on an item in the list of invalids
				processListSelection(invalid_characters, remove_invalid);
			} else if (source.equals(add_character_entry)){ // placed text in the add box
				// Typing in an add field only turns its Add button on or off; nothing is stored
				// until Add or Return.
				processAddFieldChanged(add_invalid, add_character_entry);
			} else if (source.equals(space_char)) {
				// Both radios and the entry lead to processPadCharChange, which reads the current
				// state of all three.
				processPadCharChange();
			} else if (source.equals(other_char)) {
				processPadCharChange();
			} else if (source.equals(pad_char_entry)) {
				processPadCharChange();
			} else if (source.equals(pad_mode_entry)) {
				processPadModeChange();
			} else if (source.equals(append_start_entry)) {
				processAppendStartChange();
			} else if (source.equals(append_end_entry)) {
				processAppendEndChange();
			} else if (source.equals(max_lenght)) {
				processMaxChange();
			} else if (source.equals(min_lenght)) {
				processMinChange();
			} else if (source.equals(insertion_position)) {
				processInsertionPositionSelection();
			} else if (source.equals(insertion_hints)) {
				processInsertionHints();
			} else if (source.equals(start_column))	{
				processStartColumnChange();
			} else if (source.equals(end_column)) {
				processEndColumnChange();
			} else if (source.equals(align_center) || source.equals(align_left) || source.equals(align_right)) {
				// A radio change may fire for both the old and new button; processAlignmentChange
				// reads all three, so both write the same value.
				processAlignmentChange();
			} else if (source.equals(insert_duplicates)) {
				processInsertDuplicateChange();
			} else if (source.equals(insert_end)) {
				processInsertEndChanged();
			} else if (source.equals(overtype)) {
				processOvertypeChanged();
			} else if (source.equals(on_comment)) {
				processOnCommentChanged();
			} else if (source.equals(on_blank)) {
				processOnBlankChanged();
			} else if (source.equals(on_continue)) {
				processOnContinueChanged();
			} else if (source.equals(on_invalid_inst)) {
				processOnInvalidInstChanged();
			} else if (source.equals(delete_start)) {
				processDeleteStartChange();
			} else if (source.equals(end_of_line)) {
				// Both radios and the column spinner lead to processDeleteEndChange, which decides
				// from the radio state.
				processDeleteEndChange();
			} else if (source.equals(col_number)) {
				processDeleteEndChange();
			} else if (source.equals(col_number_selector)) {
				processDeleteEndChange();
			} else if (source.equals(prefixes)) {
				processListSelection(prefixes, remove_prefix);
			} else if (source.equals(add_prefix)) {
				processAddToList(prefixes, add_prefix, remove_prefix, prefix_entry, 21);
			} else if (source.equals(remove_prefix)) {
				processRemoveFromList(prefixes, remove_prefix, 21);
			} else if (source.equals(prefix_entry)) {
				processAddFieldChanged(add_prefix, prefix_entry);
			} else if (
				source.equals(c_style) || source.equals(cpp_style) || source.equals(asm_style) ||
				source.equals(bs_style) || source.equals(pli_style) || source.equals(st_style) ||
				source.equals(java_style) || source.equals(no_style)) {
				// Any preset radio leads to processCommentPresetSelected, which reloads the syntax
				// list from the chosen style.
				processCommentPresetSelected();
			} else if (source.equals(comment_syntax_list)) {
				processSettingsForCommentSelection();
			} else if (source.equals(add_syntax)) {
				processAddCommentToList();
			} else if (source.equals(remove_syntax)) {
				processRemoveCommentFromList();
			} else if (source.equals(start_delimiter)) {
				processAddFieldChanged(add_syntax, start_delimiter);
			} else if (source.equals(start_in_1)) {
				processMustBeOneChange();
			} else if (
					source.equals(until_end) || source.equals(until_delim) || 
					source.equals(until_column) || source.equals(end_delimiter) ||
					source.equals(blank_col) 
					) {
				// Every end-control change rebuilds the selected syntax's end settings from all of
				// the controls.
				processEndCommentChanged();
			} else if (source.equals(ok_button)) {
				// OK applies and then closes; Apply commits and leaves the window open; Cancel
				// closes without committing.
				processOK();
			} else if (source.equals(apply_button)) {
				processApply();
			} else if (source.equals(cancel_button)) {
				processCancel();
			}
		}
	}

	/**
	 * Rejects whitespace, and rejects a letter or digit when a pad character is already entered
	 */
	private void verifyPadChar(Event e)
	{
		// Measured on the text before this insertion, so the first character is always judged as
		// typed into an empty entry.
		boolean already_full = (pad_char_entry.getText() != null && pad_char_entry.getText().length() > 0);
		// Only the first character of the inserted text is tested, so a pasted "a b" is judged by
		// 'a'.
		boolean alpha_numberic_typed = (e.text != null && e.text.length() > 0)?Character.isLetterOrDigit(e.text.charAt(0)):false;
		boolean white_space_typed = (e.text != null && e.text.length() > 0)?Character.isWhitespace(e.text.charAt(0)):false;
		// Whitespace is always refused, since a space pad comes from the space radio. In an empty
		// entry 'x' is allowed; once it holds 'x', 'y' is refused but '#' is accepted. Deletions
		// carry empty text and pass.
		if (already_full && alpha_numberic_typed)
			e.doit = false;
		else if (white_space_typed)
			e.doit = false;
	}

	/**
	 * Rejects whitespace, and rejects a letter or digit when an invalid character is already entered
	 */
	private void verifyInvalidChar(Event e)
	{
		// Same rules as the pad entry: whitespace is refused, and a letter or digit is refused
		// once the entry holds any text. processAddToList adds the whole entry text, while
		// setInitialFormationValues keeps only the first character of each stored item.
		boolean already_full = (add_character_entry.getText() != null && add_character_entry.getText().length() > 0);
		boolean alpha_numberic_typed = (e.text != null && e.text.length() > 0)?Character.isLetterOrDigit(e.text.charAt(0)):false;
		boolean white_space_typed = (e.text != null && e.text.length() > 0)?Character.isWhitespace(e.text.charAt(0)):false;
		if (already_full && alpha_numberic_typed)
			e.doit = false;
		else if (white_space_typed)
			e.doit = false;
	}

	/**
	 * Populate pad modes
	 */
	private void populatePadModes()
	{
		// Clearing first means repeated calls do not duplicate items; the order is inside,
		// outside, none.
		pad_mode_entry.removeAll();
		// add the modes
		pad_mode_entry.add(AutoCommentMessages.getMessage(M_PAD_INSIDE));
		pad_mode_entry.add(AutoCommentMessages.getMessage(M_PAD_OUTSIDE));
		pad_mode_entry.add(AutoCommentMessages.getMessage(M_PAD_NONE));
	}

	/**
	 *	Populates insertion options with choices in the combo box
	 */
	private void populateInsertionValues()
	{
		// Item order fixes the mapping used elsewhere: item i stands for insertion position i + 1.
		insertion_position.removeAll();
		insertion_position.add(AutoCommentMessages.getMessage(M_IP_1));
		insertion_position.add(AutoCommentMessages.getMessage(M_IP_2));
		insertion_position.add(AutoCommentMessages.getMessage(M_IP_3));
		insertion_position.add(AutoCommentMessages.getMessage(M_IP_4));
		insertion_position.add(AutoCommentMessages.getMessage(M_IP_5));
		insertion_position.add(AutoCommentMessages.getMessage(M_IP_6));
	}

	/**
	 * Processes a change in the minimum length
	 */
	private void processMinChange()
	{
		int i_value = min_lenght.getSelection();
		// Option 0 receives the spinner value as decimal text, for example 8 becomes "8".
		setProfileOption(0, String.valueOf(i_value));
	}

	/**
	 * Processes a change in the maximum length
	 */
	private void processMaxChange()
	{
		int i_value = max_lenght.getSelection();
		// Option 1 receives the maximum length as decimal text.
		setProfileOption(1, String.valueOf(i_value));
	}

	/**
	 * Processes a change in append start text
	 */
	private void processAppendStartChange()
	{
		String value = append_start_entry.getText();
		if (value == null)
			value = ""; //$NON-NLS-1$
		// Option 17 takes the entry text as typed, and empty text is stored as empty.
		setProfileOption(17, value);
	}

	/**
	 * Processes a change in the appended end
	 */
	private void processAppendEndChange()
	{
		String value = append_end_entry.getText();
		if (value == null)
			value = ""; //$NON-NLS-1$
		// Option 18 takes the entry text as typed, and empty text is stored as empty.
		setProfileOption(18, value);
	}

	/**
	 * Processes a change to the pad character 
	 */
	private void processPadCharChange()
	{
		// The '*' default is never stored; when nothing valid is found the value written is the
		// empty string.
		char pad_char = '*';
		boolean valid = false;
		// The space radio wins whatever the entry holds.
		if (space_char.getSelection()) {
			pad_char = ' ';
			valid = true;
		} else if (other_char.getSelection()) {
			String pad_text = pad_char_entry.getText();
			// Only the first character counts, so "#!" stores "#"; an empty entry leaves valid
			// false.
			if (pad_text != null && pad_text.length() > 0) {
				pad_char = pad_text.charAt(0);
				valid = true;
			}
		}
		String value = ""; //$NON-NLS-1$
		if (valid)
			value = String.valueOf(pad_char);
		// Option 16 gets one character, or "" when other_char is chosen with an empty entry or
		// neither radio is selected.
		setProfileOption(16, value);
	}

	/**
	 * Processes the pad mode change
	 */
	private void processPadModeChange()
	{
		String value = pad_mode_entry.getText();
		// Text maps to 1 for inside and 2 for outside; none, empty, or any other text gives 3,
		// which setInitialFormationValues also shows as none.
		int i_value = 3;
		if (value == null || value.length() <= 0 || value.compareTo(AutoCommentMessages.getMessage(M_PAD_NONE)) == 0)
			i_value = 3;
		else if (value.compareTo(AutoCommentMessages.getMessage(M_PAD_INSIDE)) == 0)
			i_value = 1;
		else if (value.compareTo(AutoCommentMessages.getMessage(M_PAD_OUTSIDE)) == 0)
			i_value = 2;
		value = String.valueOf(i_value);
		setProfileOption(6, value);
	}

	/**
	 * Processes a list selection
	 */
	private void processListSelection(List list, Button remove)
	{
		// getSelectionIndex returns -1 with no selection, which disables the Remove button.
		boolean something_selected = (list.getSelectionIndex() >= 0);
		(remove).setEnabled(something_selected);
	}

	/**
	 * Processes an addition onto a list
	 */
	private void processAddToList(List list, Button add, Button remove, Text add_field, int option_index)
	{
		// Text that is null or all whitespace, as ExtendedString.isWhiteSpace judges it, adds
		// nothing; the same text can be added twice, giving two items.
		String add_value = add_field.getText();
		if (add_value != null && !ExtendedString.isWhiteSpace(add_value)) {
				list.add(add_value);
			(list).select(list.getItemCount() - 1);
			// The new item goes at the end and is selected, which enables Remove.
			processListSelection(list, remove);
		}

		// The option is rebuilt from every list item, joined by single spaces, with items
		// containing whitespace put in double quotes: items "#" and "a b" give # "a b". This runs
		// even when nothing was added.
		String values = ""; //$NON-NLS-1$
		for (int i = 0; i < list.getItemCount(); i++) {
			String next_value = list.getItem(i);
			if (ExtendedString.containsWhiteSpace(next_value)) {
				next_value = new StringBuffer("\"").append(next_value).append("\"").toString(); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (i != 0)
				values = new StringBuffer(values).append(" ").append(next_value).toString(); //$NON-NLS-1$
			else
				values = new StringBuffer(values).append(next_value).toString();
		}
		// A negative index, used for the comment syntax list, skips storing, since syntaxes live
		// in current_style instead of an option string.
		if (option_index >= 0)
			setProfileOption(option_index, values);
		(add_field).setText(""); //$NON-NLS-1$
		// The entry was just cleared, so this turns the Add button off.
		processAddFieldChanged(add, add_field);
	}

	/**
	 * Processes a removal from a list
	 */
	private void processRemoveFromList(List list, Button remove, int option_index)
	{
		// get the selection
		int selection_index = list.getSelectionIndex();
		// With no selection nothing is removed and the option is not rewritten.
		boolean something_selected = (selection_index >= 0);
		if (something_selected) {
			list.remove(selection_index);

			// The same index is reselected, now holding the next item; past the end the previous
			// item is chosen. Removing index 2 of 3 leaves 2 items and selects index 1, and
			// removing the only item leaves select(-1), which SWT ignores, so Remove turns off.
			int new_selection_index = selection_index;
			if (new_selection_index < list.getItemCount()) {
				(list).select(new_selection_index);
			} else if (new_selection_index - 1 < list.getItemCount()) {
				(list).select(new_selection_index - 1);
			}
			processListSelection(list, remove);

			// get list values
			String values = ""; //$NON-NLS-1$
			// Rebuilt with the same space-joined, quote-wrapped format as processAddToList.
			for (int i = 0; i < list.getItemCount(); i++) {
				String next_value = list.getItem(i);
				if (ExtendedString.containsWhiteSpace(next_value)) {
					next_value = new StringBuffer("\"").append(next_value).append("\"").toString(); //$NON-NLS-1$ //$NON-NLS-2$
				}

				if (i != 0)
					values = new StringBuffer(values).append(" ").append(next_value).toString(); //$NON-NLS-1$
				else
					values = new StringBuffer(values).append(next_value).toString();
			}
			if (option_index >= 0)
				setProfileOption(option_index, values);
		}
	}

	/**
	 * Enabling the Add button given that somehting is typed in the add text box
	 */
	private void processAddFieldChanged(Button add, Text add_entry)
	{
		// Add is enabled only for non-empty text that is not all whitespace; a null entry also
		// disables it.
		boolean something_to_add = (add_entry != null && add_entry.getText() != null && add_entry.getText().length() > 0 && !ExtendedString.isWhiteSpace(add_entry.getText()));
		(add).setEnabled(something_to_add);
	}

	/**
	 *	Processes the selection of an insertion position
	 */
	private void processInsertionPositionSelection()
	{
		// Combo index i writes position i + 1 to option 2, then enables only the controls that
		// apply to that position.
		int selection_index = insertion_position.getSelectionIndex();
		boolean something_selected = (selection_index >= 0);
		if (something_selected) {
			// Index 0 disables the start column, alignment, insert-at-end and overtype. Indexes 3
			// and 4 enable insert-at-end. Indexes 2 and 5 enable overtype and disable duplicates.
			// Disabled check boxes keep their selection and their stored option.
			switch (selection_index) {
				case 0:
					setProfileOption(2, String.valueOf(1));
					start_column.setEnabled(false);
					(insert_end).setEnabled(false);
					(overtype).setEnabled(false);
					(align_left).setEnabled(false);
					(align_center).setEnabled(false);
					(align_right).setEnabled(false);
					(insert_duplicates).setEnabled(true);
					break;
				case 1:
					setProfileOption(2, String.valueOf(2));
					start_column.setEnabled(true);
					(insert_end).setEnabled(false);
					(overtype).setEnabled(false);
					(align_left).setEnabled(true);
					(align_center).setEnabled(true);
					(align_right).setEnabled(true);
					(insert_duplicates).setEnabled(true);
					break;
				case 2:
					setProfileOption(2, String.valueOf(3));
					start_column.setEnabled(true);
					(insert_end).setEnabled(false);
					(overtype).setEnabled(true);
					(align_left).setEnabled(true);
					(align_center).setEnabled(true);
					(align_right).setEnabled(true);
					(insert_duplicates).setEnabled(false);
					break;
				case 3:
					setProfileOption(2, String.valueOf(4));
					start_column.setEnabled(true);
					(insert_end).setEnabled(true);
					(overtype).setEnabled(false);
					(align_left).setEnabled(true);
					(align_center).setEnabled(true);
					(align_right).setEnabled(true);
					(insert_duplicates).setEnabled(true);
					break;
				case 4:
					setProfileOption(2, String.valueOf(5));
					start_column.setEnabled(true);
					(insert_end).setEnabled(true);
					(overtype).setEnabled(false);
					(align_left).setEnabled(true);
					(align_center).setEnabled(true);
					(align_right).setEnabled(true);
					(insert_duplicates).setEnabled(true);
					break;
				case 5:
					setProfileOption(2, String.valueOf(6));
					start_column.setEnabled(true);
					(insert_end).setEnabled(false);
					(overtype).setEnabled(true);
					(align_left).setEnabled(true);
					(align_center).setEnabled(true);
					(align_right).setEnabled(true);
					(insert_duplicates).setEnabled(false);
					break;
				// No other index can occur with six items.
				default:
					break;
			} 
		}
	}

	/**
	 *	Called when the insertion hint button is clicked
	 */
    private void processInsertionHints()
    {
        // The helper carries the wizard's choices back after the dialog returns.
        InsertionHintWizard helper = new InsertionHintWizard();
        InsertionWizardDialog wizard = new InsertionWizardDialog(getShell(), helper);
        wizard.setTitle(AutoCommentMessages.getMessage(M_WIZARDDIALOG_TITLE));
        // The results are read only after open returns.
        wizard.open();
        
        // Only a successful finish changes anything; a cancelled wizard leaves the profile copy
        // and controls as they were.
        if (helper.getExitSuccess()) {
        	// The combo is set first, then processInsertionPositionSelection writes option 2 and
        	// updates which controls are enabled.
        	updateInsertPositionControl(helper.getInsertionPosition());
        	processInsertionPositionSelection();
        	// Each wizard value is stored as an option string and mirrored into its control;
        	// booleans become "true" or "false".
        	setProfileOption(13, String.valueOf(helper.getOvertypeOption()));
        	overtype.setSelection(helper.getOvertypeOption());
        	// Alignment goes to option 5 as 1, 2 or 3, and updateAlignmentControl sets the radios
        	// to match.
        	setProfileOption(5, String.valueOf(helper.getAlignment()));
        	updateAlignmentControl(helper.getAlignment());
        	setProfileOption(15, String.valueOf(helper.getInsertAtEndOption()));
        	insert_end.setSelection(helper.getInsertAtEndOption());
        	setProfileOption(14, String.valueOf(helper.getInsertDuplicatesOption()));
        	insert_duplicates.setSelection(helper.getInsertDuplicatesOption());
        }
    }

	/**
	 *	Processes a change in the start column, min col = 1
	 */
	private void processStartColumnChange()
	{
		int i_value = start_column.getSelection();
		// Option 3 receives the start column as decimal text.
		setProfileOption(3, String.valueOf(i_value));
	}

	/**
	 *	Processes a change in the end column, min col = 1
	 */
	private void processEndColumnChange()
	{
		int i_value = end_column.getSelection();
		// Option 4 receives the end column as decimal text.
		setProfileOption(4, String.valueOf(i_value));
	}

	/**
	 *	Processes a change in positioning
	 */
	private void processAlignmentChange()
	{
		// Left is the default of 1; right gives 3 and center 2, so with center selected option 5
		// becomes "2".
		int i_value = 1;
		if ((align_right).getSelection())
			i_value = 3;
		else if ((align_center).getSelection())
			i_value = 2;
		setProfileOption(5, String.valueOf(i_value));
	}

	/**
	 *	Processes if insert duplicates was changed
	 */
	private void processInsertDuplicateChange()
	{
		// Stores the check box state as "true" or "false"; the other check box handlers below work
		// the same way.
		setProfileOption(14, String.valueOf((insert_duplicates).getSelection()));
	}

	/**
	 *	Processes if insert at end was changed
	 */
	private void processInsertEndChanged()
	{
		// Option 15 follows the insert-at-end check box.
		setProfileOption(15, String.valueOf((insert_end).getSelection()));
	}

	/**
	 *	Processes if overtype was changed
	 */
	private void processOvertypeChanged()
	{
		// Option 13 follows the overtype check box.
		setProfileOption(13, String.valueOf((overtype).getSelection()));
	}

	/**
	 *	Processes if they want to insert on comment lines changed
	 */
	private void processOnCommentChanged()
	{
		// Option 9 follows the comment-lines check box.
		setProfileOption(9, String.valueOf((on_comment).getSelection()));
	}

	/**
	 *	Processes if they want to insert on blank lines changed
	 */
	private void processOnBlankChanged()
	{
		// Option 10 follows the blank-lines check box.
		setProfileOption(10, String.valueOf((on_blank).getSelection()));
	}

	/**
	 *	Processes if they want to insert on comments changed on continuation lines
	 */
	private void processOnContinueChanged()
	{
		// Option 11 follows the continuation-lines check box.
		setProfileOption(11, String.valueOf((on_continue).getSelection()));
	}

	/**
	 *	Processes if they want to insert on comments on invalid instructions lines changed
	 */
	private void processOnInvalidInstChanged()
	{
		// Option 12 follows the invalid-instruction check box.
		setProfileOption(12, String.valueOf((on_invalid_inst).getSelection()));
	}

	/**
	 *	Processes a change in the deletion start column, min col = 1
	 */
	private void processDeleteStartChange()
	{
		int col_num = delete_start.getSelection();
		// Option 7 receives the deletion start column as decimal text.
		setProfileOption(7, String.valueOf(col_num));
	}

	/**
	 *	Processes a change in the end column or end of line deletion
	 */
	private void processDeleteEndChange()
	{
		// End of line stores 0; with the column radio on, the spinner value is stored, such as
		// "72". Spinner changes while end of line is chosen still store 0.
		int num = 0;
		if ((col_number).getSelection())
			num = col_number_selector.getSelection();
		setProfileOption(8, String.valueOf(num));
	}

	/**
	 * called when comment syntaxes are selected
	 */
	private void processSettingsForCommentSelection()
	{
		// Needs a selected list item and a current style before any per-syntax control is enabled.
		boolean something_selected = (comment_syntax_list != null && comment_syntax_list.getSelectionIndex() >= 0);
		if (something_selected && current_style != null) {
			Vector syntaxes = current_style.getAllSyntaxes();
			int selection_index = comment_syntax_list.getSelectionIndex();
			// If the list holds more items than the style has syntaxes, the controls are left
			// unchanged and only the Remove button is updated.
			if (syntaxes.size() > selection_index) {
				CommentSyntax sel_syntax = (CommentSyntax)syntaxes.elementAt(selection_index);
				(start_in_1).setEnabled(true);
				// Shows the selected syntax's must-be-one flag.
				start_in_1.setSelection(sel_syntax.getMustBeOne());
				// Enables and fills the end options from the same syntax.
				updateEndCommentSection(sel_syntax);
			}
		} else {
			(start_in_1).setEnabled(false);
			// With nothing selected the check box and the whole end section are disabled.
			updateEndCommentSection(null);
		}
		// remember to set the remove buttons enables 
		processListSelection(comment_syntax_list, remove_syntax);
	}

	/**
	 * process the adding of a comment syntax onto the current style
	 */
	private void processAddCommentToList()
	{
		// get how the comment is started
		String start_delim = start_delimiter.getText();
		// Empty or all-whitespace text adds nothing; only the Add button state is refreshed.
		if (start_delim == null || ExtendedString.isWhiteSpace(start_delim))
		{
			processAddFieldChanged(add_syntax, start_delimiter);
			return;
		}
		// With no style yet, an empty one is created to hold the first syntax.
		if (current_style == null)
		{
			current_style = new CommentStyle();
		}
		// The new syntax takes the entry text as its start delimiter.
		CommentSyntax cs = new CommentSyntax(start_delim, false);
		current_style.addCommentSyntax(cs);
		// The changed style is stored back on the copy, and the whole profile is then rechecked
		// for inconsistencies.
		modify_profile.setCommentStyle(current_style);
		updateValidationErrors();
		// Adds the same text to the list, selects it, and clears the entry; -1 keeps it from
		// writing any option string.
		processAddToList(comment_syntax_list, add_syntax, remove_syntax, start_delimiter, -1);
		// Refreshes the check box and end section for the newly selected item.
		processSettingsForCommentSelection();
		// The edited style may no longer equal the preset it came from, so the preset radios are
		// reselected.
		updatePresetComment(current_style);
	}

	/**
	 * processes the removal of a comment syntax
	 */
	private void processRemoveCommentFromList()
	{
		// Removes the syntax at the list's selection index, relying on the list and the syntaxes
		// being in the same order.
		int selection_index = comment_syntax_list.getSelectionIndex();
		Vector syntax_list = current_style.comment_syntaxes;
		if (selection_index >= 0 && selection_index <= syntax_list.size()) {
			syntax_list.removeElementAt(selection_index);
		}
		// The trimmed vector is set back on the style, then the style on the copy, before the
		// profile is rechecked.
		current_style.setAllSyntaxes(syntax_list);
		modify_profile.setCommentStyle(current_style);
		updateValidationErrors();
		// The list item goes last, so the list reselects a neighbour with the same rules as the
		// other lists.
		processRemoveFromList(comment_syntax_list, remove_syntax, -1);
		processSettingsForCommentSelection();
		// The preset radios are refreshed because the trimmed style may now match a different
		// preset or none.
		updatePresetComment(current_style);
	}

	/**
	 * Processes a change of the selection in comment styles 
	 */
	private void processCommentPresetSelected()
	{
		// The list is emptied first so it shows only the newly chosen style's syntaxes.
		comment_syntax_list.removeAll();
		// The first selected radio in this order picks the preset; if none is selected, an empty
		// CommentStyle is used.
		CommentStyle st = null;
		if ((c_style).getSelection()) {
			st = AutoCommenter.getCCommentStyle();
		} else if (cpp_style.getSelection()) {
			st = AutoCommenter.getCPPCommentStyle();
		} else if ((asm_style).getSelection()) {
			st = AutoCommenter.getHLASMCommentStyle();
		} else if ((bs_style).getSelection()) {
			st = AutoCommenter.getBSCommentStyle();
		} else if ((java_style).getSelection()) {
			st = AutoCommenter.getJavaCommentStyle();
		} else if ((pli_style).getSelection()) {
			st = AutoCommenter.getPLICommentStyle();
		} else if ((st_style).getSelection()) {
			st = AutoCommenter.getSTCommentStyle();
		} else {
			// none
			st = new CommentStyle();
		}
		// The chosen style becomes current_style and is stored on the copy at once.
		current_style = st;
		modify_profile.setCommentStyle(current_style);

		// st is never null at this point, so the list is always rebuilt from the new style.
		if (current_style != null) {
			Vector all = current_style.getAllSyntaxes();
			for (int i = 0; i < all.size(); i++) {
				CommentSyntax cs = (CommentSyntax)all.elementAt(i);
				String start = cs.getStartDelimiter();
				comment_syntax_list.add(start);
			}
		// The first syntax is selected so its settings show at once.
		if (comment_syntax_list.getItemCount() > 0) {
				comment_syntax_list.select(0);
			}
		}
		// Syncs the check box, end section and Remove button with the rebuilt list.
		processSettingsForCommentSelection();
	}

	/**
	 * changes whether a comment must start from column 1
	 */
	private void processMustBeOneChange() 
	{
		// The selection index picks the syntax; an out-of-range index changes nothing.
		int syntax_selection = comment_syntax_list.getSelectionIndex();
		Vector all_syntaxes = current_style.getAllSyntaxes();
		if (syntax_selection >= 0 && syntax_selection < all_syntaxes.size()) {
			CommentSyntax changing = (CommentSyntax)all_syntaxes.elementAt(syntax_selection);
			changing.setMustBeOne(start_in_1.getSelection());
		}
		// The style is stored back on the copy even when no syntax was changed.
		current_style.setAllSyntaxes(all_syntaxes);
		modify_profile.setCommentStyle(current_style);
		// Toggling the flag can make the style differ from, or match, a preset, so the radios are
		// refreshed.
		updatePresetComment(current_style);
	}

	/**
	 * Processes the selection of the "how the comment ends part"
	 */
	private void processEndCommentChanged()
	{
		// Works on the syntax at the list selection; with none, only the store-back below happens.
		int syntax_selection = comment_syntax_list.getSelectionIndex();
		Vector all_syntaxes = current_style.getAllSyntaxes();
		if (syntax_selection >= 0 && syntax_selection < all_syntaxes.size()) {
			CommentSyntax changing = (CommentSyntax)all_syntaxes.elementAt(syntax_selection);
			// determine how to apply the changes
			boolean until_eol = false;
			int cont_col = 0;
			String end_delim = ""; //$NON-NLS-1$
			// The delimiter radio takes the text, the column radio takes the spinner, and
			// otherwise end of line; the other two settings are cleared. The column radio with 72
			// gives column 72, an empty delimiter and end-of-line false.
			if ((until_delim).getSelection()) {
				end_delim = end_delimiter.getText();
			} else if ((until_column).getSelection()) {
				cont_col = blank_col.getSelection();
			} else {
				until_eol = true;
			}
			changing.setContinuationColumn(cont_col);
			changing.setEndDelimiter(end_delim);
			changing.setEOL(until_eol);
			// Re-syncs the end controls so only the field for the chosen method is enabled.
			updateEndCommentSection(changing);
		}
		current_style.setAllSyntaxes(all_syntaxes);
		modify_profile.setCommentStyle(current_style);
		// Rechecks the whole profile, since a changed end setting can make it inconsistent.
		updateValidationErrors();
		updatePresetComment(current_style);
	}

	/**
	 * called when ok is pressed
	 */
	private void processOK()
	{
		// Commits the copy into the edited profile first, so the values are kept when the window
		// closes.
		processApply();
		// OK can be pressed only while the profile is error-free, since setErrorStatus disables it
		// otherwise.
		close();
	}

	/**
	 * changes the actual profile with the changes made in this session	
	 */
	private void processApply()
	{
		// commit the edits made to the current profile (if modifiying or new)
		profile.updateProfileWith(modify_profile);
	}

	/**
	 * called when cancel is pressed
	 */
	private void processCancel()
	{
		// close the window
		close();
	}

	/**
	 * changes the sidcode sample shown on the formation page
	 */
	private void changeSidcodeSample()
	{
		// The base text comes from the message file and is formatted with the copy's current
		// formation options.
		String base_sidcode = AutoCommentMessages.getMessage(M_EXAMPLE_BASE);
		String full_sidcode = modify_profile.prepareComment(base_sidcode);
		// A null or empty result is retried with only the first character of the base text.
		if (full_sidcode == null || full_sidcode.length() <= 0) {
			full_sidcode = modify_profile.prepareComment(base_sidcode.substring(0,1));
		}
		// The label is resized to fit whatever text results.
		setSampleSidcode(full_sidcode);
	}

	/**
	 *	Sets the option of the current modifying profile and handles any errors
	 */
	private void setProfileOption(int option_index, String option_value)
	{
		// clear syntax error
		error_handler.clearSyntaxErrorsForOption(option_index);
		// Only this option's syntax error is cleared, but all validation errors are cleared,
		// because they are recomputed from the whole profile below.
		error_handler.clearValidationErrors();

		// attempt to set option
		boolean syntax_valid = modify_profile.setOptionValue(option_index, option_value);
		// A rejected value records its error and skips the inconsistency check, so validation
		// errors stay cleared until a later value is accepted.
		if (!syntax_valid) {
			error_handler.addSyntaxErrorForOption(option_index, modify_profile.getLastOptionSetError());
		} else {
			// check for inconsisitencies
			error_handler.addValidationErrors(modify_profile.getProfileInconsitencies());
		}

		// determine whether the current stats are acceptable
		if (error_handler.isProfileErrorFree()) {
			// Error-free: the status line is cleared and OK and Apply are enabled.
			setStatus(""); //$NON-NLS-1$
			setErrorStatus(false);
			// Only formation options redraw the sample; if the profile is not valid the sample is
			// blanked instead.
			if (modify_profile.isFormationOption(option_index)) {
				if (error_handler.isProfileValid())
					changeSidcodeSample();
				else
					setSampleSidcode(""); //$NON-NLS-1$
			}
		} else {
			// The status line shows the newest error, and OK and Apply are disabled until every
			// error is gone.
			setStatus(error_handler.getLastError());
			setErrorStatus(true);
		}
	}

	/**
	 * 	Checks all or particular options against the modiying profile
	 */
	private void updateValidationErrors()
	{
		// clear the old validation errors
		error_handler.clearValidationErrors();

		// check for inconsisitencies
		error_handler.addValidationErrors(modify_profile.getProfileInconsitencies());

		// determine whether the current stats are acceptable
		if (error_handler.isProfileErrorFree()) {
			// Syntax errors recorded by setProfileOption are left in place, so an earlier bad
			// value keeps OK and Apply disabled here too.
			setStatus(""); //$NON-NLS-1$
			setErrorStatus(false);
		} else {
			// Shows the newest error, which can be one of those older syntax errors.
			setStatus(error_handler.getLastError());
			setErrorStatus(true);
		}
	}

	/**
	 * Sets the text of the sample sidcode label and resets the size to the text
	 */
	private void setSampleSidcode(String text)
	{
		// Null text is shown as empty.
		if (text != null) {
			sample_sidcode.setText(text);
		} else {
			sample_sidcode.setText(""); //$NON-NLS-1$
		}
		// Asks for a fresh preferred size and sets the label's bounds to it at once, so longer
		// text is not clipped while waiting for a layout.
		Point p = sample_sidcode.computeSize(-1, -1, true);
		(sample_sidcode).setBounds(0,0,p.x, p.y);
	}

	/**
	 * Disables/Enables the apply/ok buttons
	 */
	private void setErrorStatus(boolean illegal_state)
	{
		// While the pages are being built the buttons do not exist yet; createContents calls this
		// again once they do.
		if (ok_button != null && apply_button != null) {
			(ok_button).setEnabled(!illegal_state);
			(apply_button).setEnabled(!illegal_state);
		}
	}
}
