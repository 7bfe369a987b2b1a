package com.ibm.tpf.autocomment.preferences;

import com.ibm.tpf.autocomment.AutoCommentMessages;
import com.ibm.tpf.autocomment.AutoCommentResources;
import com.ibm.tpf.autocomment.AutoCommenter;
import com.ibm.tpf.autocomment.profile.AutoCommentProfile;
import com.ibm.tpf.autocomment.profile.CommentStyle;
import com.ibm.tpf.autocomment.profile.CommentSyntax;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.NumberSpinner;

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
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * This class is used by the AutoComment Preference page to create a dialog
 * containing all the options for editing a single profile. The ApplicationWindow
 * class has the capabilities of displaying both an ApplicationWindow and a Dialog
 * and from outward appearances, this object appears to be a Dialog.
 * 
 *
 */
public class AutoCommentProfileEditorWindow extends ApplicationWindow implements Listener {

	/** The profile that is being edited by the running instance of this dialog. */
	AutoCommentProfile profile = null;

	/**
	 *  A 'work-copy' of the profile. This copy is what displays the
	 *  changes that the user makes. If the user wants to keep these
	 *  changes, the working copy is copied back into the original
	 *  profile. If the user does not keep the changes, this working
	 *  copy is discarded.
	 */
	AutoCommentProfile modify_profile = null;

	/** Static object used for the background color of the SIDCODE sample. */
	private static Color white = new Color(null,255,255,255);

	/**
	 * This font is used when displaying the SIDCODE sample area to make the
	 * characters display larger.
	 */
	Font sample_font = new Font(null, "courier", 20, SWT.NORMAL); //$NON-NLS-1$
	
	/** When false, control callbacks are ignored while the controls are updated. */
	private boolean process_events = true;

	/** The entire dialog's composite. */
	Composite main_comp;
	
	/** The X composite for the first tab's contents. */
	Composite formation_comp;
	/** The X composite for the second tab's contents. */	
	Composite insertion_comp;
	/** The X composite for the third tab's contents. */	
	Composite deletion_comp;
	/** The X composite for the forth tab's contents. */	
	Composite comment_comp;

	/** The composite that holds the OK, APPLY and Cancel buttons. */
	Composite default_buttons_comp;
	
	/**
	 * All NLS strings.
	 */
	private static final String M_FORM_TAB = "S_FORMATION_OPTIONS"; //$NON-NLS-1$
	private static final String M_INSERT_TAB = "S_INSERTION_OPTIONS"; //$NON-NLS-1$
	private static final String M_DELETE_TAB = "S_DELETION_OPTIONS"; //$NON-NLS-1$
	private static final String M_COMMENT_TAB = "S_COMMENT_OPTIONS"; //$NON-NLS-1$
	private static final String M_OK = "S_PE_OK"; //$NON-NLS-1$
	private static final String M_APPLY = "S_PE_APPLY"; //$NON-NLS-1$
	private static final String M_CANCEL = "S_PE_CANCEL"; //$NON-NLS-1$
	
	private static final String M_PAD_CHAR = "S_PAD_CHARACTER"; //$NON-NLS-1$
	private static final String M_PAD_MODE = "S_PAD_MODE"; //$NON-NLS-1$
	private static final String M_APPEN_START = "S_APPEND_START"; //$NON-NLS-1$
	private static final String M_APPEND_END = "S_APPEND_END"; //$NON-NLS-1$
	private static final String M_MIN_LEN = "S_MINIMUM_LENGTH"; //$NON-NLS-1$
	private static final String M_MAX_LEN = "S_MAXIMUM_LENGTH"; //$NON-NLS-1$
	private static final String M_SAMPLE_SICODE = "S_SAMPLE_SIDCODE"; //$NON-NLS-1$
	private static final String M_INVALID_LIST = "S_INVALIDLIST"; //$NON-NLS-1$
	private static final String M_INVALID_ADD = "S_INVALID_ADD"; //$NON-NLS-1$
	private static final String M_INVALID_REMOVE = "S_INVALID_REMOVE"; //$NON-NLS-1$
	private static final String M_SPACE_PAD = "S_SPACE_PAD"; //$NON-NLS-1$
	private static final String M_CHAR_PAD = "S_CHAR_PAD"; //$NON-NLS-1$
	private static final String M_EXAMPLE_BASE = "S_EXAMPLE_BASE"; //$NON-NLS-1$
	
	
	private static final String M_INSERT_POS = "S_INSERT_POS"; //$NON-NLS-1$
	private static final String M_HINTS_BUTTON = "S_HINTS_BUTTON"; //$NON-NLS-1$
	private static final String M_START_COLUMN = "S_START_COLUMN"; //$NON-NLS-1$
	private static final String M_END_COLUMN = "S_END_COLUMN"; //$NON-NLS-1$
	private static final String M_ALIGN = "S_ALIGN"; //$NON-NLS-1$
	private static final String M_ALIGN_NOTE = "S_ALIGN_NOTE"; //$NON-NLS-1$
	private static final String M_INSERT_DUPLICATES = "S_INSERT_DUPLICATES"; //$NON-NLS-1$
	private static final String M_S_INSERT_END = "S_INSERT_END"; //$NON-NLS-1$
	private static final String M_OVERTYPE = "S_OVERTYPE"; //$NON-NLS-1$
	private static final String M_SAMPLE_TEXT = "S_SAMPLE_TEXT"; //$NON-NLS-1$
	private static final String M_C_STYLE = "S_C_STYLE"; //$NON-NLS-1$
	private static final String M_ASM_STYLE = "S_ASM_STYLE"; //$NON-NLS-1$
	private static final String M_BEFORE_CHANGE = "S_BEFORE_CHANGE"; //$NON-NLS-1$
	private static final String M_AFTER_CHANGE = "S_AFTER_CHANGE"; //$NON-NLS-1$
	
	private static final String M_LEFT = "S_LEFT"; //$NON-NLS-1$
	private static final String M_CENTER = "S_CENTER"; //$NON-NLS-1$
	private static final String M_RIGHT = "S_RIGHT"; //$NON-NLS-1$
	private static final String M_BEFORE = "S_BEFORE"; //$NON-NLS-1$
	private static final String M_AFTER = "S_AFTER"; //$NON-NLS-1$
	private static final String M_IP_1 = "S_INSERT_1"; //$NON-NLS-1$
	private static final String M_IP_2 = "S_INSERT_2"; //$NON-NLS-1$
	private static final String M_IP_3 = "S_INSERT_3"; //$NON-NLS-1$
	private static final String M_IP_4 = "S_INSERT_4"; //$NON-NLS-1$
	private static final String M_IP_5 = "S_INSERT_5"; //$NON-NLS-1$
	private static final String M_IP_6 = "S_INSERT_6"; //$NON-NLS-1$
	
	private static final String M_INSERT_ON_LINES_THAT = "S_InsertOnLinesWith"; //$NON-NLS-1$
	private static final String M_THAT_COMMENT = "S_OnComment"; //$NON-NLS-1$
	private static final String M_THAT_BLANK = "S_OnBlank"; //$NON-NLS-1$
	private static final String M_THAT_INVALID_INST = "S_OnInvalidInst"; //$NON-NLS-1$
	private static final String M_THAT_CONTINUE = "S_OnContinue"; //$NON-NLS-1$
	
	private static final String M_DEL_START = "S_DELETE_START"; //$NON-NLS-1$
	private static final String M_DEL_END = "S_DELETE_END"; //$NON-NLS-1$
	private static final String M_DEL_END_LINE = "S_END_OF_LINE"; //$NON-NLS-1$
	private static final String M_DEL_END_COLUMN = "S_COLUMN_NUM"; //$NON-NLS-1$
	private static final String M_PREFIX_LIST = "S_PREFIX_LIST"; //$NON-NLS-1$
	private static final String M_ADD_PREFIX = "S_ADD_PREFIX"; //$NON-NLS-1$
	private static final String M_REMOVE_PREFIX = "S_REMOVE_PREFIX"; //$NON-NLS-1$
	
	private static final String M_SYNTAX_LIST = "S_SYNTAX_LIST"; //$NON-NLS-1$
	private static final String M_ADD_SYNTAX = "S_ADD_SYNTAX"; //$NON-NLS-1$
	private static final String M_REMOVE_SYNTAX = "S_REMOVE_SYNTAX"; //$NON-NLS-1$
	private static final String M_FIRST_IN_1 = "S_FIRST_IN_1"; //$NON-NLS-1$
	private static final String M_ENDS_WHEN = "S_ENDS_WHEN"; //$NON-NLS-1$
	private static final String M_COMMENT_END_OF_LINE = "S_COMMENT_END_OF_LINE"; //$NON-NLS-1$
	private static final String M_END_DELIMITER = "S_END_DELIMITER"; //$NON-NLS-1$
	private static final String M_END_CONTINUE_COL_1 = "S_END_CONTINUE_COL_1"; //$NON-NLS-1$
	private static final String M_END_CONTINUE_COL_2 = "S_END_CONTINUE_COL_2"; //$NON-NLS-1$
	private static final String M_PRESETS = "S_PRESETS"; //$NON-NLS-1$
	
	private static final String M_STYLE_NONE = "S_STYLE_NONE"; //$NON-NLS-1$
	private static final String M_STYLE_C = "S_STYLE_C"; //$NON-NLS-1$
	private static final String M_STYLE_CPP = "S_STYLE_CPP"; //$NON-NLS-1$
	private static final String M_STYLE_ASM = "S_STYLE_ASM"; //$NON-NLS-1$
	private static final String M_STYLE_BS = "S_STYLE_BS"; //$NON-NLS-1$
	private static final String M_STYLE_PLI = "S_STYLE_PLI"; //$NON-NLS-1$
	private static final String M_STYLE_ST = "S_STYLE_ST"; //$NON-NLS-1$
	private static final String M_STYLE_JAVA = "S_STYLE_JAVA"; //$NON-NLS-1$
	private static final String M_STYLE_CBL = "S_STYLE_CBL"; //$NON-NLS-1$
	
	private static final String M_PAD_INSIDE = "S_PAD_INSIDE"; //$NON-NLS-1$
	private static final String M_PAD_OUTSIDE = "S_PAD_OUTSIDE"; //$NON-NLS-1$
	private static final String M_PAD_NONE = "S_PAD_NONE"; //$NON-NLS-1$

	private static final String M_WIZARDDIALOG_TITLE = "S_WIZARDDIALOG_TITLE"; //$NON-NLS-1$
	// end NLS strings
	
	// Objects for error handeling:
	/**
	 * This object keeps an up-to-date list of all the errors with the profile
	 * that it is handling.
	 */
	ErrorOrganizer error_handler = new ErrorOrganizer();

	/** A copy of the current Comment Style for this profile. */
	CommentStyle current_style = null;
	
	// All the SWT Controls for the FORMATION tab:
	Button apply_button;
	Button ok_button;
	Button cancel_button;
	
	/**
	 * This is scratch space reassigned to a new GridData for every control. One instance must
	 * never be set on two controls.
	 */
	GridData grid_data;
	
	TabFolder note_book;
	TabItem formation_page;
	TabItem insertion_page;	
	TabItem deletion_page;
	TabItem comment_page;

	Composite group_one;
	Composite sample_area;
	Composite group_two;
	Composite list_buttons;
	
	Text pad_char_entry;
	Button space_char;
	Button other_char;
	Combo pad_mode_entry;
	Text append_start_entry;
	Text append_end_entry;
	NumberSpinner min_lenght;
	NumberSpinner max_lenght;
	Label sample_sidcode;
	
	Label invalid_list_title;
	List invalid_characters;
	Button add_invalid;
	Text add_character_entry;
	Button remove_invalid;

	// all the objects for the insertion tab:
	Combo insertion_position;
	Button insertion_hints;
	NumberSpinner start_column;
	NumberSpinner end_column;
	Button align_right;
	Button align_center;
	Button align_left;
	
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
	
	Button on_comment;
	Button on_blank;
	Button on_invalid_inst;
	Button on_continue;
	
	private Button onlyWhitespace;
	private Button onlyTrailingWhitespace;
	
	// all the objects for the deletion tab:
	NumberSpinner delete_start;
	Button end_of_line;
	Button col_number;
	NumberSpinner col_number_selector;
	
	List prefixes;
	Text prefix_entry;
	Button add_prefix;
	Button remove_prefix;
	
	Composite column_comp;
	Composite end_column_comp;
	Composite prefix_comp;
	Composite prefix_buttons;
	
	// All the objects for the comment tab:
	Composite style_comp;
	Button c_style;
	Button cpp_style;
	Button no_style;
	Button asm_style;
	Button bs_style;
	Button pli_style;
	Button st_style;
	Button java_style;
	Button cbl_style;
	
	Composite syntax_comp;
	List comment_syntax_list;
	Composite syntax_buttons_comp;
	Button add_syntax;
	Text start_delimiter;
	Button remove_syntax;
	
	Button start_in_1;
	
	Composite end_delimiter_comp;
	Button until_end;
	Button until_delim;
	Button until_column;
	Text end_delimiter;
	NumberSpinner blank_col;
	
	
	/**
	 * Constructor for the dialog.
	 * 
	 * @param parent The parent shell object that is launching this dialog.
	 * @param profile_to_modify The profile that this dialog instance will modify
	 * upon closing.
	 */
	public AutoCommentProfileEditorWindow(Shell parent, AutoCommentProfile profile_to_modify) {
		super(parent);

		// JFace requires the status line to be configured before the shell is created. Every
		// handler reports errors through setStatus.
		addStatusLine();
		
		if (profile_to_modify == null) {
			profile = new AutoCommentProfile("New"); //$NON-NLS-1$
		} else {
			profile = profile_to_modify;
		}
		// All edits go to this copy, and the original profile changes only in processApply. A null
		// argument gives a fresh profile named "New".
		modify_profile = new AutoCommentProfile(profile);
	}
	
	/**
	 * Creates the areas displayed by the dialog. This includes creating each of the options
	 * described by the user for each little piece that makes up the dialog area.
	 * 
	 * @param parent The X composite that holds all the contents that will be displayed
	 * by this dialog.
	 */
	protected Control createContents(Composite parent) {
		
		// The title comes from the profile being edited, not from the working copy.
		if (getShell() != null) {
			getShell().setText(profile.getName());
		}
		
		main_comp = new Composite(parent, SWT.None);
		main_comp.setLayout(new FormLayout());	
		
		// add a notebook to show tabs that allow the user to alter
		// each category:
		note_book = new TabFolder(main_comp, SWT.NONE);
		FormData form_data = new FormData();
		// The notebook fills the top 90% of the window, 2 pixels below the top edge and 5 pixels
		// in from the right. The buttons use the space below it.
		form_data.top = new FormAttachment(0, 0+2);
		form_data.left = new FormAttachment(0, 0);
		form_data.bottom = new FormAttachment(90, 0);
		form_data.right = new FormAttachment(100, -5);
		note_book.setLayoutData(form_data);
		
		formation_page = new TabItem(note_book, SWT.NONE);
		formation_page.setText(AutoCommentMessages.getMessage(M_FORM_TAB));
		
		// The formation tab is built first because the sample label is created on it. Handlers on
		// the insertion tab and every formation option change call changeSidcodeSample, which
		// writes into that label.
		Composite c_fomation_area = getFormationComposite(note_book);
		Point formation_area_size = c_fomation_area.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
		formation_page.setControl(c_fomation_area);
		IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
		helpSystem.setHelp(c_fomation_area, AutoCommentResources.getHelpResourceString("editformation")); //$NON-NLS-1$
		
		insertion_page = new TabItem(note_book, SWT.NONE);
		insertion_page.setText(AutoCommentMessages.getMessage(M_INSERT_TAB));
		Composite c_insertion_area = getInsertionComposite(note_book);
		Point insertion_area_size = c_insertion_area.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
		insertion_page.setControl(c_insertion_area);
		helpSystem.setHelp(c_insertion_area, AutoCommentResources.getHelpResourceString("editinsertion")); //$NON-NLS-1$
		
		deletion_page = new TabItem(note_book, SWT.NONE);
		deletion_page.setText(AutoCommentMessages.getMessage(M_DELETE_TAB));
		Composite c_deletion_area = getDeletionComposite(note_book);
		Point deletion_area_size = c_deletion_area.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
		deletion_page.setControl(c_deletion_area);
		helpSystem.setHelp(c_deletion_area, AutoCommentResources.getHelpResourceString("editdeletion")); //$NON-NLS-1$
		
		comment_page = new TabItem(note_book, SWT.NONE);
		comment_page.setText(AutoCommentMessages.getMessage(M_COMMENT_TAB));
		Composite c_comment_area = getCommentComposite(note_book);
		Point comment_area_size = c_comment_area.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
		comment_page.setControl(c_comment_area);
		helpSystem.setHelp(c_comment_area, AutoCommentResources.getHelpResourceString("editcomments")); //$NON-NLS-1$

		// resize to display all the data:
		int x = Math.max(formation_area_size.x, insertion_area_size.x);
		x = Math.max(x, deletion_area_size.x);
		x = Math.max(x, comment_area_size.x);
		
		int y = Math.max(formation_area_size.y, insertion_area_size.y);
		y = Math.max(y, deletion_area_size.y);
		y = Math.max(y, comment_area_size.y);
		
		note_book.setSize(new Point(x,y));

		// setup the default OK/APPLY/CANCEL buttons:
		default_buttons_comp = new Composite(main_comp, SWT.None);
		GridLayout default_buttons_layout = new GridLayout();
		default_buttons_layout.numColumns = 3;
		default_buttons_comp.setLayout(default_buttons_layout);	
		
		form_data = new FormData();
		// The buttons sit 2 pixels below the notebook, with the same right margin.
		form_data.top = new FormAttachment(note_book, 0+2);
		form_data.right = new FormAttachment(100, -5);
		default_buttons_comp.setLayoutData(form_data);
		
		
		apply_button = new Button(default_buttons_comp, SWT.PUSH);
		apply_button.setText(AutoCommentMessages.getMessage(M_APPLY));
		apply_button.addListener(SWT.Selection, this);
		
		ok_button = new Button(default_buttons_comp, SWT.PUSH);
		ok_button.setText(AutoCommentMessages.getMessage(M_OK));
		ok_button.addListener(SWT.Selection, this);

		cancel_button = new Button(default_buttons_comp, SWT.PUSH);
		cancel_button.setText(AutoCommentMessages.getMessage(M_CANCEL));
		cancel_button.addListener(SWT.Selection, this);
		// errors found while the tabs were filled disable OK and Apply now that they exist
		setErrorStatus(!error_handler.isProfileErrorFree());
		
		
		// size the buttons properly:
		int max_width = apply_button.computeSize(SWT.DEFAULT, SWT.DEFAULT, false).x;
		max_width = Math.max(max_width, ok_button.computeSize(SWT.DEFAULT, SWT.DEFAULT, false).x);
		max_width = Math.max(max_width, cancel_button.computeSize(SWT.DEFAULT, SWT.DEFAULT, false).x);
		
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		grid_data.widthHint = max_width;
		apply_button.setLayoutData(grid_data);
		
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		grid_data.widthHint = max_width;
		ok_button.setLayoutData(grid_data);		
		
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		grid_data.widthHint = max_width;
		cancel_button.setLayoutData(grid_data);

		return main_comp;
	}
	
	/**
	 * Creates the formation tab's contents.
	 * 
	 * @param parent The parent notebook that is the container for this area.
	 * @return Composite The formation area of this dialog.
	 */
	private Composite getFormationComposite(Composite parent) {
		
		// the whole area of the tab item:
		formation_comp = new Composite(parent, SWT.None);
		GridLayout page_layout = new GridLayout();
		page_layout.numColumns = 2;
		formation_comp.setLayout(page_layout);
	
		grid_data = new GridData(GridData.FILL_BOTH);
		formation_comp.setLayoutData(grid_data);			
		
		// the first section of the tab item (pad section):
		group_one = new Composite(formation_comp, SWT.None);
		GridLayout group_one_layout = new GridLayout();
		group_one_layout.numColumns = 2;
		group_one.setLayout(group_one_layout);
	
		grid_data = new GridData(GridData.FILL_BOTH);
		group_one.setLayoutData(grid_data);
		
		Label pad_title = new Label(group_one, SWT.None);
		pad_title.setText(AutoCommentMessages.getMessage(M_PAD_CHAR));
		grid_data = new GridData(GridData.FILL_BOTH);
		grid_data.horizontalSpan = 2;
		pad_title.setLayoutData(grid_data);	
		
		space_char = new Button(group_one, SWT.RADIO);
		space_char.setText(AutoCommentMessages.getMessage(M_SPACE_PAD));
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		grid_data.horizontalSpan = 2;
		grid_data.horizontalIndent = 10;
		space_char.setLayoutData(grid_data);
		space_char.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				// Clearing the entry raises its Modify event, and processPadCharChange then stores
				// a space because this radio is now selected.
				pad_char_entry.setText(""); //$NON-NLS-1$
			}
		});
		
		other_char = new Button(group_one, SWT.RADIO);
		other_char.setText(AutoCommentMessages.getMessage(M_CHAR_PAD));
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		grid_data.horizontalIndent = 10;
		other_char.setLayoutData(grid_data);
		// This radio stores the first character of the entry, or an empty value while the entry is
		// empty.
		other_char.addListener(SWT.Selection, this);		
		
		pad_char_entry = new Text(group_one, SWT.BORDER);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		pad_char_entry.setLayoutData(grid_data);
		pad_char_entry.addListener(SWT.Modify, this);
		pad_char_entry.addListener(SWT.Modify, new Listener() {
			public void handleEvent(Event e) {
				// Registered after this window's own Modify listener: once a
				// character has been entered, the 'other character' choice
				// becomes the selected pad option.
				if (pad_char_entry.getText() != null &&
						pad_char_entry.getText().length() > 0) {
					other_char.setSelection(true);
					space_char.setSelection(false);
					// The window's own Modify listener has already run with the radios in their
					// old state. Calling this again after switching the radios stores the typed
					// character instead of a space.
					processPadCharChange();
				}
			}
		});
		pad_char_entry.addListener(SWT.Verify, new Listener() {
			public void handleEvent(Event e) {
				verifyPadChar(e);
			}
		});
		
		Label pad_mode_label = new Label(group_one, SWT.None);
		pad_mode_label.setText(AutoCommentMessages.getMessage(M_PAD_MODE));			
		pad_mode_entry = new Combo(group_one, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		pad_mode_entry.setLayoutData(grid_data);
		pad_mode_entry.addListener(SWT.Selection, this);
		populatePadModes();
		
		Label append_start_label = new Label(group_one, SWT.None);
		append_start_label.setText(AutoCommentMessages.getMessage(M_APPEN_START));
		append_start_entry = new Text(group_one, SWT.BORDER);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		append_start_entry.setLayoutData(grid_data);
		append_start_entry.addListener(SWT.Modify, this);
		
		Label append_end_label = new Label(group_one, SWT.None);
		append_end_label.setText(AutoCommentMessages.getMessage(M_APPEND_END));
		append_end_entry = new Text(group_one, SWT.BORDER);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		append_end_entry.setLayoutData(grid_data);
		append_end_entry.addListener(SWT.Modify, this);

		Label min_length_label = new Label(group_one, SWT.None);
		min_length_label.setText(AutoCommentMessages.getMessage(M_MIN_LEN));
		min_lenght = new NumberSpinner(group_one, SWT.NONE);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		min_lenght.setLayoutData(grid_data);
		min_lenght.setMinimum(1);
		min_lenght.setMaximum(Integer.MAX_VALUE);
		// Modify and Selection both call processMinChange, so one change may store the same value
		// twice.
		min_lenght.addListener(SWT.Modify, this);	
		min_lenght.addListener(SWT.Selection, this);			
		
		Label max_lenght_label = new Label(group_one, SWT.None);
		max_lenght_label.setText(AutoCommentMessages.getMessage(M_MAX_LEN));
		max_lenght = new NumberSpinner(group_one, SWT.NONE);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		max_lenght.setLayoutData(grid_data);
		// The maximum spinner takes the same lower bound of 1 as the minimum.
		max_lenght.setMinimum(min_lenght.getMinimum());
		max_lenght.setMaximum(Integer.MAX_VALUE);
		max_lenght.addListener(SWT.Modify, this);	
		max_lenght.addListener(SWT.Selection, this);			
				
		// create the second section of the tab (Invalid list area):
		group_two = new Composite(formation_comp, SWT.None);
		GridLayout group_two_layout = new GridLayout();
		group_two_layout.numColumns = 2;
		group_two.setLayout(group_two_layout);
	
		grid_data = new GridData(GridData.FILL_BOTH);
		group_two.setLayoutData(grid_data);			
		
		invalid_list_title = new Label(group_two, SWT.None);
		invalid_list_title.setText(AutoCommentMessages.getMessage(M_INVALID_LIST));
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		grid_data.horizontalSpan = 2;
		invalid_list_title.setLayoutData(grid_data);	
		
		invalid_characters = new List(group_two, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		grid_data = new GridData(GridData.FILL_BOTH);
		grid_data.horizontalIndent = 10;
		invalid_characters.setLayoutData(grid_data);
		invalid_characters.addListener(SWT.Selection, this);

		list_buttons = new Composite(group_two, SWT.None);
		GridLayout list_buttons_layout = new GridLayout();
		list_buttons_layout.numColumns = 2;
		list_buttons.setLayout(list_buttons_layout);
	
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		list_buttons.setLayoutData(grid_data);			
		
		add_invalid = new Button(list_buttons, SWT.PUSH);
		add_invalid.setText(AutoCommentMessages.getMessage(M_INVALID_ADD));
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		add_invalid.setLayoutData(grid_data);
		add_invalid.addListener(SWT.Selection, this);
		
		add_character_entry = new Text(list_buttons, SWT.SINGLE | SWT.BORDER);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		add_character_entry.setLayoutData(grid_data);
		add_character_entry.addListener(SWT.Modify, this);
		add_character_entry.addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				switch (e.detail) {
				case SWT.TRAVERSE_RETURN:
					// prevent the enter key from closing the dialog:
					e.doit = false;
					// Enter bypasses the Add button's enabled state. processAddToList skips text
					// that ExtendedString.isWhiteSpace reports as blank.
					processAddToList(invalid_characters,
							add_invalid,
							remove_invalid,
							add_character_entry,
							19);
					break;
				default:
					break;
				}
				
			}
		});
		add_character_entry.addListener(SWT.Verify, new Listener() {
			public void handleEvent(Event e) {
				verifyInvalidChar(e);
			}
		});
		
		remove_invalid = new Button(list_buttons, SWT.PUSH);
		remove_invalid.setText(AutoCommentMessages.getMessage(M_INVALID_REMOVE));
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		remove_invalid.setLayoutData(grid_data);
		remove_invalid.addListener(SWT.Selection, this);				
	
		// the third section of the area displays a sample sidcode based on
		// all the settings:
		
		Label sample_title = new Label(formation_comp, SWT.None);
		sample_title.setText(AutoCommentMessages.getMessage(M_SAMPLE_SICODE));
		grid_data = new GridData(GridData.FILL_BOTH);
		grid_data.horizontalSpan = 2;
		sample_title.setLayoutData(grid_data);	
		
		sample_area = new Composite(formation_comp, SWT.None);
		GridLayout sample_layout = new GridLayout();
		sample_area.setLayout(sample_layout);
		grid_data = new GridData(GridData.FILL_BOTH);
		grid_data.horizontalSpan = 2;
		sample_area.setLayoutData(grid_data);
		sample_area.setBackground(white);
		
		sample_sidcode = new Label(sample_area, SWT.None);
		sample_sidcode.setBackground(white);
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		grid_data.horizontalIndent = 10;
		sample_sidcode.setLayoutData(grid_data);
		sample_sidcode.setFont(sample_font);
		
		// This must run after sample_sidcode exists. Setting text on the entry fields raises
		// Modify events whose handlers store the values and refresh the sample.
		setInitialFormationValues();
		
		return formation_comp;
	}
	
	/**
	 * This method sets the values to the current user selected profile.
	 */
	private void setInitialFormationValues() {
		
		// Only the first character counts. A space selects the space radio and clears the entry,
		// and an empty option leaves both radios unselected.
		String pad_char = modify_profile.getStringOption(16);
		if (pad_char.length() > 0) {
			pad_char = pad_char.substring(0,1);	// just get the first character in the string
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
		
		// display the correct pad mode:
		switch (modify_profile.getIntOption(6)) {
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
		
		// set the append options:
		append_start_entry.setText(modify_profile.getStringOption(17));
		append_end_entry.setText(modify_profile.getStringOption(18));
		
		min_lenght.setSelection(modify_profile.getIntOption(0));
		max_lenght.setSelection(modify_profile.getIntOption(1));
		
		
		// display the invalid character list:
		java.util.Vector invalids = modify_profile.getListOption(19);
		for (int i=0;i<invalids.size();i++) {
			String next_invalid = (String)invalids.elementAt(i);
			if (next_invalid != null && next_invalid.length() > 0) {
				invalid_characters.add(String.valueOf(next_invalid.charAt(0)));
			}
		}
		
		changeSidcodeSample();
	}
	
	/**
	 * Creates the insertion tab's contents.
	 * 
	 * @param parent The parent notebook that is the container for this area.
	 * @return Composite The insertion area of this dialog.
	 */	
	private Composite getInsertionComposite(Composite parent) {
		// the whole area of the tab item:
		insertion_comp = new Composite(parent, SWT.None);
		GridLayout page_layout = new GridLayout();
		insertion_comp.setLayout(page_layout);
	
		grid_data = new GridData(GridData.FILL_BOTH);
		insertion_comp.setLayoutData(grid_data);			
		
		// this is the first group displayed on this tab item:
		first_group = new Composite(insertion_comp, SWT.None);
		GridLayout first_layout = new GridLayout();
		first_layout.numColumns = 3;
		first_group.setLayout(first_layout);
	
		grid_data = new GridData(GridData.FILL_BOTH);
		first_group.setLayoutData(grid_data);		
		
		Label insertion_pos_label = new Label(first_group, SWT.None);
		insertion_pos_label.setText(AutoCommentMessages.getMessage(M_INSERT_POS));			
		insertion_position = new Combo(first_group, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		insertion_position.setLayoutData(grid_data);
		insertion_position.addListener(SWT.Selection, this);
		
		insertion_hints = new Button(first_group, SWT.PUSH);
		insertion_hints.setText(AutoCommentMessages.getMessage(M_HINTS_BUTTON));
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		insertion_hints.setLayoutData(grid_data);
		insertion_hints.addListener(SWT.Selection, this);		
		
		Label col_start_label = new Label(first_group, SWT.None);
		col_start_label.setText(AutoCommentMessages.getMessage(M_START_COLUMN));	
		start_column = new NumberSpinner(first_group, SWT.NONE);
		start_column.setMinimum(1);
		start_column.setMaximum(Integer.MAX_VALUE);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		start_column.setLayoutData(grid_data);
		start_column.addListener(SWT.Modify, this);
		start_column.addListener(SWT.Selection, this);
		
		// blank spot under button:
		new Label(first_group, SWT.None);
		
		Label col_end_label = new Label(first_group, SWT.None);
		col_end_label.setText(AutoCommentMessages.getMessage(M_END_COLUMN));	
		end_column = new NumberSpinner(first_group, SWT.NONE);
		end_column.setMinimum(1);
		end_column.setMaximum(Integer.MAX_VALUE);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		end_column.setLayoutData(grid_data);
		end_column.addListener(SWT.Modify, this);		
		end_column.addListener(SWT.Selection, this);		
		
		
		// blank space under button:
		new Label(first_group, SWT.None);		
		
		int num_alignment_cols = 3;
		Group alignment = CommonControls.createGroup(
		    first_group,
			AutoCommentMessages.getMessage(M_ALIGN),
			num_alignment_cols,
			first_layout.numColumns);
		
		GridLayout layout = (GridLayout) alignment.getLayout();
		layout.makeColumnsEqualWidth = true;
		
		Label note = new Label(alignment, SWT.NONE);
		note.setText(AutoCommentMessages.getMessage(M_ALIGN_NOTE));
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		grid_data.horizontalSpan = num_alignment_cols;
		note.setLayoutData(grid_data);
		
		align_left = new Button(alignment, SWT.RADIO);
		align_left.setText(AutoCommentMessages.getMessage(M_LEFT));
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		align_left.setLayoutData(grid_data);
		align_left.addListener(SWT.Selection, this);

		align_center = new Button(alignment, SWT.RADIO);
		align_center.setText(AutoCommentMessages.getMessage(M_CENTER));
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		align_center.setLayoutData(grid_data);
		align_center.addListener(SWT.Selection, this);		

		
		align_right = new Button(alignment, SWT.RADIO);
		align_right.setText(AutoCommentMessages.getMessage(M_RIGHT));
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		align_right.setLayoutData(grid_data);
		align_right.addListener(SWT.Selection, this);
		// Moving the note after the three radios puts the radios on the first row and the note,
		// spanning all three columns, on the row below.
		note.moveBelow(align_right);
		
		int num_insertion_columns = 2;
        Group insertion = CommonControls.createGroup(
            first_group,
            AutoCommentMessages.getMessage("insertion_group"), //$NON-NLS-1$
            num_insertion_columns,
            first_layout.numColumns);
        
        layout = (GridLayout) insertion.getLayout();
        layout.makeColumnsEqualWidth = true;
        
        insert_duplicates = new Button(insertion, SWT.CHECK);
        insert_duplicates.setText(AutoCommentMessages.getMessage(M_INSERT_DUPLICATES));
        insert_duplicates.addListener(SWT.Selection, this);
        
        insert_end = new Button(insertion, SWT.CHECK);
        insert_end.setText(AutoCommentMessages.getMessage(M_S_INSERT_END));
        insert_end.addListener(SWT.Selection, this);        
        
        overtype = new Button(insertion, SWT.CHECK);
        overtype.setText(AutoCommentMessages.getMessage(M_OVERTYPE));
        overtype.addListener(SWT.Selection, this);     
        
        onlyWhitespace = CommonControls.createCheckbox(insertion,
        	AutoCommentMessages.getMessage("ignore_whitespace")); //$NON-NLS-1$
        // This default is replaced from option 24 in setInitialInsertionValues.
        onlyWhitespace.setSelection(true);
        onlyWhitespace.addListener(SWT.Selection, this);
        
        on_comment = new Button(insertion, SWT.CHECK);
        on_comment.setText(AutoCommentMessages.getMessage(M_THAT_COMMENT));
        grid_data = new GridData(GridData.FILL_BOTH);
        on_comment.setLayoutData(grid_data);
		on_comment.addListener(SWT.Selection, this);
        
		// GridLayout places children in child order, so each on_* box is moved next to an earlier
		// box. The two-column group then reads row by row: duplicates and on comment, insert end
		// and on blank, overtype and on invalid, only whitespace and on continue, then trailing
		// whitespace alone.
		on_comment.moveBelow(insert_duplicates);

        
        on_blank = new Button(insertion, SWT.CHECK);
        on_blank.setText(AutoCommentMessages.getMessage(M_THAT_BLANK));
        grid_data = new GridData(GridData.FILL_BOTH);
        on_blank.setLayoutData(grid_data);
        on_blank.addListener(SWT.Selection, this);
        
        on_blank.moveBelow(insert_end);        
        
        on_invalid_inst = new Button(insertion, SWT.CHECK);
        on_invalid_inst.setText(AutoCommentMessages.getMessage(M_THAT_INVALID_INST));
        grid_data = new GridData(GridData.FILL_BOTH);
        on_invalid_inst.setLayoutData(grid_data);
        on_invalid_inst.addListener(SWT.Selection, this);        
        
        on_invalid_inst.moveBelow(overtype);
        
        on_continue = new Button(insertion, SWT.CHECK);
        on_continue.setText(AutoCommentMessages.getMessage(M_THAT_CONTINUE));
        grid_data = new GridData(GridData.FILL_BOTH);
        on_continue.setLayoutData(grid_data);
        on_continue.addListener(SWT.Selection, this);
           
        onlyTrailingWhitespace = CommonControls.createCheckbox(insertion,
        	AutoCommentMessages.getMessage("ignore_trailing_whitespace")); //$NON-NLS-1$
        // This default is replaced from option 25 in setInitialInsertionValues.
        onlyTrailingWhitespace.setSelection(true);
        onlyTrailingWhitespace.addListener(SWT.Selection, this);       
        
        setInitialInsertionValues();
        
		return insertion_comp;
	}
	
	/**
	 * This method sets the values to the current user selected profile.
	 */
	private void setInitialInsertionValues() {
		// The entries must exist before updateInsertPositionControl selects one by index.
		populateInsertionValues();
		
		int insert_pos = modify_profile.getIntOption(2);
		// Values outside 1 to 6 leave the combo unselected, and processInsertionPositionSelection
		// then leaves each control's enabled state as created.
		updateInsertPositionControl(insert_pos);
		
		int s_col = modify_profile.getIntOption(3);
		start_column.setSelection(s_col);
		
		int e_col = modify_profile.getIntOption(4);
		end_column.setSelection(e_col);
		
		int align = modify_profile.getIntOption(5);
		updateAlignmentControl(align);
		
		boolean b_insert_duplicates = modify_profile.getBooleanOption(14);
		insert_duplicates.setSelection(b_insert_duplicates);
		
		boolean b_insert_at_end = modify_profile.getBooleanOption(15);
		insert_end.setSelection(b_insert_at_end);
		
		boolean b_overtype = modify_profile.getBooleanOption(13);
		overtype.setSelection(b_overtype);
		
		// Combo.select raises no Selection event, so this call is needed to write option 2 back
		// and to enable the controls for the chosen position. It must follow the combo selection.
		processInsertionPositionSelection();
		
		boolean b_on_comment = modify_profile.getBooleanOption(9);
		on_comment.setSelection(b_on_comment);
		
		boolean b_on_blank = modify_profile.getBooleanOption(10);
		on_blank.setSelection(b_on_blank);
		
		boolean b_on_continue = modify_profile.getBooleanOption(11);
		on_continue.setSelection(b_on_continue);		
		
		boolean b_on_invalids = modify_profile.getBooleanOption(12);
		on_invalid_inst.setSelection(b_on_invalids);
		
		boolean b_ignore_blank = modify_profile.getBooleanOption(24);
		onlyWhitespace.setSelection(b_ignore_blank);
		
		b_ignore_blank = modify_profile.getBooleanOption(25);
		onlyTrailingWhitespace.setSelection(b_ignore_blank);
		
		// The whitespace boxes only apply while the blank-line box is unchecked.
		// processOnBlankChanged keeps this in step.
		onlyWhitespace.setEnabled(!on_blank.getSelection());
		onlyTrailingWhitespace.setEnabled(!on_blank.getSelection());
	}
	
	
	/**
	 * Creates the deletion tab's contents.
	 * 
	 * @param parent The parent notebook that is the container for this area.
	 * @return Composite The deletion area of this dialog.
	 */		
	private Composite getDeletionComposite(Composite parent) {
		
		// the whole area of the tab item:
		deletion_comp = new Composite(parent, SWT.None);
		GridLayout page_layout = new GridLayout();
		deletion_comp.setLayout(page_layout);
	
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		deletion_comp.setLayoutData(grid_data);		
		
		// start and end column stuff:
		
		column_comp = new Composite(deletion_comp, SWT.None);
		GridLayout column_layout = new GridLayout();
		column_layout.numColumns = 2;
		column_comp.setLayout(column_layout);
	
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		column_comp.setLayoutData(grid_data);		
		
		Label delete_start_label = new Label(column_comp, SWT.None);
		delete_start_label.setText(AutoCommentMessages.getMessage(M_DEL_START));	
		delete_start = new NumberSpinner(column_comp, SWT.NONE);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		delete_start.setLayoutData(grid_data);
		delete_start.setMinimum(1);
		delete_start.setMaximum(Integer.MAX_VALUE);
		delete_start.addListener(SWT.Modify, this);
		delete_start.addListener(SWT.Selection, this);		
		
		Label end_section = new Label(column_comp, SWT.None);
		end_section.setText(AutoCommentMessages.getMessage(M_DEL_END));	
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		grid_data.horizontalSpan = 2;
		end_section.setLayoutData(grid_data);		
		
		end_column_comp = new Composite(column_comp, SWT.None);
		GridLayout end_column_layout = new GridLayout();
		end_column_layout.numColumns = 2;
		end_column_comp.setLayout(end_column_layout);
	
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		grid_data.horizontalSpan = 2;
		grid_data.grabExcessHorizontalSpace = true;
		grid_data.horizontalIndent = 10;
		end_column_comp.setLayoutData(grid_data);		
		
		
		end_of_line = new Button(end_column_comp, SWT.RADIO);
		end_of_line.setText(AutoCommentMessages.getMessage(M_DEL_END_LINE));
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		grid_data.horizontalSpan = 2;
		grid_data.grabExcessHorizontalSpace = true;
		end_of_line.setLayoutData(grid_data);
		end_of_line.addListener(SWT.Selection, this);		

		col_number = new Button(end_column_comp, SWT.RADIO);
		col_number.setText(AutoCommentMessages.getMessage(M_DEL_END_COLUMN));
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		col_number.setLayoutData(grid_data);
		col_number.addListener(SWT.Selection, this);
		
		col_number_selector = new NumberSpinner(end_column_comp, SWT.NONE);
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		grid_data.grabExcessHorizontalSpace = true;
		col_number_selector.setLayoutData(grid_data);
		col_number_selector.setMinimum(1);
		col_number_selector.setMaximum(Integer.MAX_VALUE);
		col_number_selector.setSelection(1);
		col_number_selector.addListener(SWT.Modify, this);
		col_number_selector.addListener(SWT.Selection, this);
		
		
		// create the prefix list:
		prefix_comp = new Composite(deletion_comp, SWT.None);
		GridLayout group_two_layout = new GridLayout();
		group_two_layout.numColumns = 2;
		prefix_comp.setLayout(group_two_layout);
	
		grid_data = new GridData(GridData.FILL_BOTH);
		prefix_comp.setLayoutData(grid_data);			
		
		invalid_list_title = new Label(prefix_comp, SWT.None);
		invalid_list_title.setText(AutoCommentMessages.getMessage(M_PREFIX_LIST));
		grid_data = new GridData(GridData.FILL_BOTH);
		grid_data.horizontalSpan = 2;
		invalid_list_title.setLayoutData(grid_data);	
		
		prefixes = new List(prefix_comp, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		grid_data = new GridData(GridData.FILL_BOTH);
		grid_data.horizontalIndent = 10;
		prefixes.setLayoutData(grid_data);
		prefixes.addListener(SWT.Selection, this);

		prefix_buttons = new Composite(prefix_comp, SWT.None);
		GridLayout list_buttons_layout = new GridLayout();
		list_buttons_layout.numColumns = 2;
		prefix_buttons.setLayout(list_buttons_layout);
	
		grid_data = new GridData(GridData.FILL_BOTH);
		prefix_buttons.setLayoutData(grid_data);			
		
		add_prefix = new Button(prefix_buttons, SWT.PUSH);
		add_prefix.setText(AutoCommentMessages.getMessage(M_ADD_PREFIX));
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		add_prefix.setLayoutData(grid_data);
		add_prefix.addListener(SWT.Selection, this);
		
		prefix_entry = new Text(prefix_buttons, SWT.SINGLE | SWT.BORDER);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		prefix_entry.setLayoutData(grid_data);
		prefix_entry.addListener(SWT.Modify, this);
		prefix_entry.addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				switch (e.detail) {
				case SWT.TRAVERSE_RETURN:
					// prevent the enter key from closing the dialog:
					e.doit = false;
					processAddToList(prefixes,
							add_prefix,
							remove_prefix,
							prefix_entry,
							21);					
					break;
				default:
					break;
				}
				
			}
		});
		
		remove_prefix = new Button(prefix_buttons, SWT.PUSH);
		remove_prefix.setText(AutoCommentMessages.getMessage(M_REMOVE_PREFIX));
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		remove_prefix.setLayoutData(grid_data);
		remove_prefix.addListener(SWT.Selection, this);		
		
		setInitialDeletionValues();
		
		return deletion_comp;
	}

	/**
	 * This method sets the values to the current user selected profile.
	 */
	private void setInitialDeletionValues() {
		int del_st_cl = modify_profile.getIntOption(7);
		delete_start.setSelection(del_st_cl);
		
		int del_end_cl = modify_profile.getIntOption(8);
		updateDeleteEnd(del_end_cl);
		
		java.util.Vector all_prefixes = modify_profile.getListOption(21);
		for (int i=0;i<all_prefixes.size();i++) {
			String next_prefix = (String)all_prefixes.elementAt(i);
			prefixes.add(next_prefix);
		}
		// Selecting the first prefix lets Remove start enabled whenever prefixes exist.
		if (prefixes.getItemCount() > 0) {
			prefixes.select(0);
		}
		processListSelection(prefixes, remove_prefix);
	}
	
	/**
	 * Creates the comment tab's contents. This area actually has four
	 *  sub sections to display all necessary options.
	 * 
	 * @param parent The parent notebook that is the container for this area.
	 * @return Composite The comment area of this dialog.
	 */	
	private Composite getCommentComposite(Composite parent) {
		
		// the comment area:
		comment_comp = new Composite(parent, SWT.None);
		GridLayout page_layout = new GridLayout();
		comment_comp.setLayout(page_layout);
	
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		comment_comp.setLayoutData(grid_data);	
		
		// the presets for comment styles are here:
		style_comp = new Composite(comment_comp, SWT.None);
		GridLayout style_layout = new GridLayout();
		style_layout.numColumns = 4;
		style_comp.setLayout(style_layout);
	
		grid_data = new GridData(GridData.FILL_BOTH);
		style_comp.setLayoutData(grid_data);		
		
		Label title = new Label(style_comp, SWT.None);
		title.setText(AutoCommentMessages.getMessage(M_PRESETS));
		grid_data = new GridData(GridData.FILL_BOTH);
		grid_data.horizontalSpan = 4;
		title.setLayoutData(grid_data);
		
		no_style = new Button(style_comp, SWT.RADIO);
		no_style.setText(AutoCommentMessages.getMessage(M_STYLE_NONE));
		grid_data = new GridData(GridData.FILL_BOTH);
		no_style.setLayoutData(grid_data);
		no_style.addListener(SWT.Selection, this);		
		
		cpp_style = new Button(style_comp, SWT.RADIO);
		cpp_style.setText(AutoCommentMessages.getMessage(M_STYLE_CPP));
		grid_data = new GridData(GridData.FILL_BOTH);
		cpp_style.setLayoutData(grid_data);
		cpp_style.addListener(SWT.Selection, this);		

		bs_style = new Button(style_comp, SWT.RADIO);
		bs_style.setText(AutoCommentMessages.getMessage(M_STYLE_BS));
		grid_data = new GridData(GridData.FILL_BOTH);
		bs_style.setLayoutData(grid_data);
		bs_style.addListener(SWT.Selection, this);		

		java_style = new Button(style_comp, SWT.RADIO);
		java_style.setText(AutoCommentMessages.getMessage(M_STYLE_JAVA));
		grid_data = new GridData(GridData.FILL_BOTH);
		java_style.setLayoutData(grid_data);
		java_style.addListener(SWT.Selection, this);		
		
		c_style = new Button(style_comp, SWT.RADIO);
		c_style.setText(AutoCommentMessages.getMessage(M_STYLE_C));
		grid_data = new GridData(GridData.FILL_BOTH);
		c_style.setLayoutData(grid_data);
		c_style.addListener(SWT.Selection, this);		
		
		asm_style = new Button(style_comp, SWT.RADIO);
		asm_style.setText(AutoCommentMessages.getMessage(M_STYLE_ASM));
		grid_data = new GridData(GridData.FILL_BOTH);
		asm_style.setLayoutData(grid_data);		
		asm_style.addListener(SWT.Selection, this);
		
		pli_style = new Button(style_comp, SWT.RADIO);
		pli_style.setText(AutoCommentMessages.getMessage(M_STYLE_PLI));
		grid_data = new GridData(GridData.FILL_BOTH);
		pli_style.setLayoutData(grid_data);	
		pli_style.addListener(SWT.Selection, this);
		
		st_style = new Button(style_comp, SWT.RADIO);
		st_style.setText(AutoCommentMessages.getMessage(M_STYLE_ST));
		grid_data = new GridData(GridData.FILL_BOTH);
		st_style.setLayoutData(grid_data);	
		st_style.addListener(SWT.Selection, this);		
		
		cbl_style = new Button(style_comp, SWT.RADIO);
		cbl_style.setText(AutoCommentMessages.getMessage(M_STYLE_CBL));
		grid_data = new GridData(GridData.FILL_BOTH);
		cbl_style.setLayoutData(grid_data);	
		cbl_style.addListener(SWT.Selection, this);		
		
		// display the current user configurable syntaxes:
		syntax_comp = new Composite(comment_comp, SWT.None);
		GridLayout group_two_layout = new GridLayout();
		group_two_layout.numColumns = 2;
		syntax_comp.setLayout(group_two_layout);

		grid_data = new GridData(GridData.FILL_BOTH);
		syntax_comp.setLayoutData(grid_data);			
		
		invalid_list_title = new Label(syntax_comp, SWT.None);
		invalid_list_title.setText(AutoCommentMessages.getMessage(M_SYNTAX_LIST));
		grid_data = new GridData(GridData.FILL_BOTH);
		grid_data.horizontalSpan = 2;
		invalid_list_title.setLayoutData(grid_data);	
		
		comment_syntax_list = new List(syntax_comp, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		grid_data = new GridData(GridData.FILL_BOTH);
		grid_data.horizontalIndent = 10;
		comment_syntax_list.setLayoutData(grid_data);
		comment_syntax_list.addListener(SWT.Selection, this);

		syntax_buttons_comp = new Composite(syntax_comp, SWT.None);
		GridLayout list_buttons_layout = new GridLayout();
		list_buttons_layout.numColumns = 2;
		syntax_buttons_comp.setLayout(list_buttons_layout);
	
		grid_data = new GridData(GridData.FILL_BOTH);
		syntax_buttons_comp.setLayoutData(grid_data);			
		
		add_syntax = new Button(syntax_buttons_comp, SWT.PUSH);
		add_syntax.setText(AutoCommentMessages.getMessage(M_ADD_SYNTAX));
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		add_syntax.setLayoutData(grid_data);
		add_syntax.addListener(SWT.Selection, this);
		
		start_delimiter = new Text(syntax_buttons_comp, SWT.SINGLE | SWT.BORDER);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		start_delimiter.setLayoutData(grid_data);
		start_delimiter.addListener(SWT.Modify, this);
		start_delimiter.addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				switch (e.detail) {
				case SWT.TRAVERSE_RETURN:
					// prevent the enter key from closing the dialog:
					e.doit = false;
					processAddCommentToList();
					break;
				default:
					break;
				}
				
			}
		});
		
		remove_syntax = new Button(syntax_buttons_comp, SWT.PUSH);
		remove_syntax.setText(AutoCommentMessages.getMessage(M_REMOVE_SYNTAX));
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		remove_syntax.setLayoutData(grid_data);
		remove_syntax.addListener(SWT.Selection, this);
		
		// this check box is displayed on the comment style tab:
		start_in_1 = new Button(comment_comp, SWT.CHECK);
		start_in_1.setText(AutoCommentMessages.getMessage(M_FIRST_IN_1));
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		start_in_1.setLayoutData(grid_data);
		start_in_1.addListener(SWT.Selection, this);		
		
		// all options for the ending of comments are here:
		end_delimiter_comp = new Composite(comment_comp, SWT.None);
		GridLayout end_layout = new GridLayout();
		end_layout.numColumns = 3;
		end_delimiter_comp.setLayout(end_layout);
		
		grid_data = new GridData(GridData.FILL_BOTH);
		end_delimiter_comp.setLayoutData(grid_data);
		
		Label end_sec = new Label(end_delimiter_comp, SWT.None);
		end_sec.setText(AutoCommentMessages.getMessage(M_ENDS_WHEN));
		grid_data = new GridData(GridData.FILL_BOTH);
		grid_data.horizontalSpan = 3;
		end_sec.setLayoutData(grid_data);
		
		until_end = new Button(end_delimiter_comp, SWT.RADIO);
		until_end.setText(AutoCommentMessages.getMessage(M_COMMENT_END_OF_LINE));
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		grid_data.horizontalIndent = 10;
		grid_data.horizontalSpan = 3;
		until_end.setLayoutData(grid_data);
		until_end.addListener(SWT.Selection, this);

		until_delim = new Button(end_delimiter_comp, SWT.RADIO);
		until_delim.setText(AutoCommentMessages.getMessage(M_END_DELIMITER));
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		grid_data.horizontalIndent = 10;
		until_delim.setLayoutData(grid_data);	
		until_delim.addListener(SWT.Selection, this);
		
		end_delimiter = new Text(end_delimiter_comp, SWT.BORDER);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		grid_data.horizontalSpan = 2;
		end_delimiter.setLayoutData(grid_data);
		end_delimiter.addListener(SWT.Modify, this);
		
		until_column = new Button(end_delimiter_comp, SWT.RADIO);
		until_column.setText(AutoCommentMessages.getMessage(M_END_CONTINUE_COL_1));
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		grid_data.horizontalIndent = 10;
		until_column.setLayoutData(grid_data);	
		until_column.addListener(SWT.Selection, this);
		
		blank_col = new NumberSpinner(end_delimiter_comp, SWT.NONE);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		blank_col.setLayoutData(grid_data);
		blank_col.setMinimum(1);
		blank_col.setMaximum(Integer.MAX_VALUE);
		blank_col.addListener(SWT.Selection, this);
		blank_col.addListener(SWT.Modify, this);
		
		Label m_blank_end = new Label(end_delimiter_comp, SWT.None);
		m_blank_end.setText(AutoCommentMessages.getMessage(M_END_CONTINUE_COL_2));
						
		// make sure all the options are shown and displayed properly:
		setInitialCommentValues();
		
		return comment_comp;
	}
	
	/**
	 * This method sets the values to the current user selected profile.
	 */
	private void setInitialCommentValues() {
		current_style = modify_profile.getCommentStyle();
		updatePresetComment(current_style);
		if (current_style != null) {
			java.util.Vector all = current_style.getAllSyntaxes();
			for (int i=0;i<all.size();i++) {
				CommentSyntax cs = (CommentSyntax)all.elementAt(i);
				String start = cs.getStartDelimiter();
				comment_syntax_list.add(start);
			}
			if (comment_syntax_list.getItemCount() > 0) {
				comment_syntax_list.select(0);
			}
		} else {
			// current_style stays null here until a preset radio is chosen.
			no_style.setSelection(true);
		}
		processSettingsForCommentSelection();		
	}	
	
	/**
	 * Determines which radio button must be selected on the insertion tab (alignment area).
	 * 
	 * @param align_value The value that was obtained from the profile. See AutoCommentProfile
	 * for valid profile values.
	 */
	private void updateAlignmentControl(int align_value) {
		switch (align_value) {
			case 2:
				align_center.setSelection(true);
				align_left.setSelection(false);
				align_right.setSelection(false);
				break;
			case 3:
				align_center.setSelection(false);
				align_left.setSelection(false);
				align_right.setSelection(true);				
				break;
			default:
				align_center.setSelection(false);
				align_left.setSelection(true);
				align_right.setSelection(false);				
				break;			
		}
	}
	
	/**
	 * Sets the state of the "Insert Position" combo control to the proper value. Insertion
	 * positions 1 to 6 map to the combo entries 0 to 5.
	 * 
	 * @param insert_pos The value that was obtained from the profile. See AutoCommentProfile
	 * for valid profile values.
	 */
	private void updateInsertPositionControl(int insert_pos) {
		switch (insert_pos) {
		case 1:
			insertion_position.select(0);
			break;
		case 2:
			insertion_position.select(1);
			break;
		case 3:
			insertion_position.select(2);
			break;
		case 4:
			insertion_position.select(3);
			break;
		case 5:
			insertion_position.select(4);
			break;
		case 6:
			insertion_position.select(5);
			break;
		default:
			break;
		}	
	}
	
	/**
	 * Displays the value of the last column in the delete tab based on the profile's state.
	 * 
	 * @param del_end_cl The value that was obtained from the profile. See AutoCommentProfile
	 * for valid profile values.
	 */
	private void updateDeleteEnd(int del_end_cl) {
		// When end of line is stored, the column spinner keeps its default of 1.
		if (del_end_cl == 0) {
			// delete-end-column is at eol
			end_of_line.setSelection(true);
			col_number.setSelection(false);			
		} else {
			end_of_line.setSelection(false);
			col_number.setSelection(true);
			col_number_selector.setSelection(del_end_cl);
		}
	}
	
	/**
	 * The preset comment styles have been updated. Based on the users
	 * current profile, this method figures out which is chosen for diplay
	 * to the user.
	 * 
	 * @param cs The current style that the profile is using.
	 */
	private void updatePresetComment(CommentStyle cs) {
		process_events = false;
		
		// if the input style exactly matches a pre-defined style, then
		// select that button.
		asm_style.setSelection(false);
		c_style.setSelection(false);
		cpp_style.setSelection(false);
		bs_style.setSelection(false);
		pli_style.setSelection(false);
		st_style.setSelection(false);
		java_style.setSelection(false);
		cbl_style.setSelection(false);
		no_style.setSelection(false);
		
		// Each preset is compared with CommentStyle.equals and the first match wins. A non-null
		// style that matches no preset selects the no-style choice. A null style leaves every
		// radio cleared, and setInitialCommentValues then selects the no-style choice itself.
		if (cs != null) {
			if (cs.equals(AutoCommenter.getHLASMCommentStyle())) {
				asm_style.setSelection(true);
			} else if (cs.equals(AutoCommenter.getCCommentStyle())) {
				c_style.setSelection(true);
			} else if (cs.equals(AutoCommenter.getCPPCommentStyle())) {
				cpp_style.setSelection(true);				
			} else if (cs.equals(AutoCommenter.getJavaCommentStyle())) {
				java_style.setSelection(true);
			} else if (cs.equals(AutoCommenter.getBSCommentStyle())) {
				bs_style.setSelection(true);
			} else if (cs.equals(AutoCommenter.getPLICommentStyle())) {
				pli_style.setSelection(true);
			} else if (cs.equals(AutoCommenter.getSTCommentStyle())) {
				st_style.setSelection(true);
			} else if (cs.equals(AutoCommenter.getCBLCommentStyle())) {
				cbl_style.setSelection(true);
			}
			else {
				no_style.setSelection(true);
			}
		}
		process_events = true;
	}
	
	/**
	 * Updates the controls for defining the end of the comment when multiple
	 * comment types are listed. This updates the three radio buttons and their
	 * input fields. One input field is an edit field and the other is a number
	 * spinner.
	 * 
	 * @param cs The selected comment syntax.
	 */
	private void updateEndCommentSection(CommentSyntax cs) {
		// Events are switched off because end_delimiter.setText raises a Modify event. handleEvent
		// would route that event to processEndCommentChanged, which calls back into this method
		// and rewrites the selected syntax from half-updated controls.
		process_events = false;
		
		if (cs == null) {
			until_end.setEnabled(false);
			until_column.setEnabled(false);			
			until_delim.setEnabled(false);
			end_delimiter.setEnabled(false);
			blank_col.setEnabled(false);
			// These placeholder values are only displayed. With events switched off they are never
			// written into a syntax.
			blank_col.setSelection(72);
			end_delimiter.setText("*/"); //$NON-NLS-1$
		} else {
			until_end.setEnabled(true);
			until_column.setEnabled(true);			
			until_delim.setEnabled(true);
			// End of line takes precedence over a continuation column, and a column above zero
			// takes precedence over a delimiter. A syntax with neither is shown as ending at its
			// end delimiter, which matches what processEndCommentChanged stores, so a round trip
			// keeps the same radio selected.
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
				blank_col.setSelection(cs.getContinuationColumn());
			} else {
				until_end.setSelection(false);
				until_column.setSelection(false);				
				until_delim.setSelection(true);			
				end_delimiter.setEnabled(true);
				blank_col.setEnabled(false);
				
				end_delimiter.setText(cs.getEndDelimiter());
			}
		}
		
		// The flag is set back to true unconditionally rather than restored to its earlier value.
		// This method and updatePresetComment must therefore not be called from code that has
		// already cleared the flag and expects it to stay cleared.
		process_events = true;
	}

	// **********************************************************************
	//    Handle Callbacks:
	// **********************************************************************
	/**
	 * This method handles the call backs for control events. This is the
	 * where most of the behaviour for the dialog controls is coded.
	 * 
	 * @param e The Event object sent by the SWT Listener callbacks.
	 */
	public void handleEvent(Event e) {
		// Every control registers this window as its listener, so this flag silences all of them
		// at once while the update methods set control values programmatically.
		if (!process_events) {
			return;
		}
		// Dispatch is by widget identity. An event from an unlisted source is ignored.
		Widget source = e.widget;
		
		if (source.equals(add_invalid) ) {
			processAddToList(invalid_characters,
					add_invalid, remove_invalid, add_character_entry,
					19);
		} else if (source.equals(remove_invalid)) {
			processRemoveFromList(invalid_characters, remove_invalid,
				19);		
		} else if (source.equals(invalid_characters)) {
			processListSelection(invalid_characters, remove_invalid);		
		} else if (source.equals(add_character_entry)) {
			processAddFieldChanged(add_invalid, add_character_entry);		
		} else if (source.equals(space_char)) {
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
		} else if (source.equals(start_column)) {
			processStartColumnChange();
		} else if (source.equals(end_column)) {
			processEndColumnChange();
		} else if (source.equals(align_center) ||
				source.equals(align_left) ||
				source.equals(align_right)) {
			// SWT sends Selection both to the radio being cleared and to the one being set, so
			// this can run twice per click. Each call reads all three radios, so the last call
			// stores the final choice.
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
		} else if (source.equals(end_of_line) ||
				source.equals(col_number) ||
				source.equals(col_number_selector)) {
			// The radios here also fire for both the cleared and the newly set button. Spinner
			// changes route here as well.
			processDeleteEndChange();
		} else if (source.equals(prefixes)) {
			processListSelection(prefixes, remove_prefix);
		} else if (source.equals(add_prefix)) {
			processAddToList(prefixes, add_prefix, remove_prefix, prefix_entry,
				21);
		} else if (source.equals(remove_prefix)) {
			processRemoveFromList(prefixes, remove_prefix,
				21);
		} else if (source.equals(prefix_entry)) {
			processAddFieldChanged(add_prefix, prefix_entry);
		} else if (source.equals(c_style) ||
				source.equals(cpp_style) ||
				source.equals(asm_style) ||
				source.equals(bs_style) ||
				source.equals(pli_style) ||
				source.equals(st_style) ||
				source.equals(java_style) ||
				source.equals(cbl_style) ||
				source.equals(no_style)) {
			// This is called for both the cleared and the newly set preset radio. Each call
			// rebuilds the list and the style from the radios as they currently stand, so the
			// final call decides the stored style.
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
		} else if (source.equals(until_end) ||
				source.equals(until_delim) ||
				source.equals(until_column) ||
				source.equals(end_delimiter) ||
				source.equals(blank_col)) {
			processEndCommentChanged();			
		} else if (source.equals(ok_button)) {
			processOK();			
		} else if (source.equals(apply_button)) {
			processApply();						
		} else if (source.equals(cancel_button)) {
			processCancel();			
		} else if (source == onlyWhitespace) {
			processOnlyWhitespace();
		} else if (source == onlyTrailingWhitespace) {
			processOnlyTrailingWhitespace();
		}
	}
	
	/**
	 * Handles a check-box selection event for the option that limits insertion
	 * to whitespace-only lines.
	 */
	private void processOnlyWhitespace() {
		setProfileOption(24,
				Boolean.toString(this.onlyWhitespace.getSelection()));
	}
	
	/**
	 * Handles a check-box selection event for the option that limits insertion
	 * to lines with trailing whitespace only.
	 */
	private void processOnlyTrailingWhitespace() {
		setProfileOption(25,
				Boolean.toString(this.onlyTrailingWhitespace.getSelection()));
	}
	
	/**
	 * Determines if a verify key event should occur with the pad character. The
	 * pad character is only allow to hold one character. If a character is already being held,
	 * an alpha-normeric value can'y be entered into the field later.
	 * 
	 * The callback that processes these key strokes is registered as a Modify listener. This
	 * method is called via a Verify Listener which gets called before the processPadCharChange()
	 * callback.
	 * 
	 * @param e The Event object sent by the SWT Listener callbacks.
	 */
	private void verifyPadChar(Event e) {
		// Verify events arrive before the text changes, so getText() returns the content as it was
		// before this keystroke or paste. A deletion arrives with empty e.text and is never
		// blocked.
		boolean already_full = (pad_char_entry.getText() != null &&
				pad_char_entry.getText().length() > 0);
		boolean alpha_numberic_typed = (e.text != null &&
				e.text.length()>0 && Character.isLetterOrDigit(e.text.charAt(0)));
		boolean white_space_typed = e.text != null &&
			e.text.length()>0 && Character.isWhitespace(e.text.charAt(0));
		
		// Once the field holds a character only letters and digits are blocked, so punctuation can
		// still be appended. A paste is judged by its first character only. processPadCharChange
		// uses only the first character, so "*#" stores "*".
		if (already_full && alpha_numberic_typed) {
			e.doit = false;	// don't allow this verify key to actually go through
		} else if (white_space_typed) {
			e.doit = false;	// white-space can't be typed into pad character entry
		}		
	}
	
	/**
	 * Determines if a verify key event should occur with the invalid character. The
	 * invalid character is only allow to hold one character. If a character is already being held,
	 * an alpha-numeric value can't be entered into the field later.
	 * 
	 * The callback that processes these key strokes is registered as a Modify listener. This
	 * method is called via a Verify Listener which gets called before the processAddFieldChanged()
	 * callback.
	 * 
	 * @param e The Event object sent by the SWT Listener callbacks.
	 */
	private void verifyInvalidChar(Event e) {
		boolean already_full = (add_character_entry.getText() != null &&
				add_character_entry.getText().length() > 0);
		boolean alpha_numberic_typed = (e.text != null &&
				e.text.length()>0 && Character.isLetterOrDigit(e.text.charAt(0)));
		boolean white_space_typed = e.text != null &&
					e.text.length()>0 && Character.isWhitespace(e.text.charAt(0));
		
		// The same rule applies here, but the whole entry text is added to the list. On reopening,
		// setInitialFormationValues shows only the first character of each entry.
		if (already_full && alpha_numberic_typed) {
			e.doit = false;	// don't allow this verify key to actually go through
		} else if (white_space_typed) {
			e.doit = false;	// white-space can't be typed into invalid character entry
		}
	}	
	
	/**
	 * Sets the available pad modes that the user can perform.
	 */
	private void populatePadModes() {
		pad_mode_entry.removeAll();
		// add in the possible choices:
		pad_mode_entry.add(AutoCommentMessages.getMessage(M_PAD_INSIDE));
		pad_mode_entry.add(AutoCommentMessages.getMessage(M_PAD_OUTSIDE));
		pad_mode_entry.add(AutoCommentMessages.getMessage(M_PAD_NONE));
	}
	
	/**
	 * Sets the available insertion modes that the user can choose from.
	 */
	private void populateInsertionValues() {
		insertion_position.removeAll();
		// add in the possible choices:
		insertion_position.add(AutoCommentMessages.getMessage(M_IP_1));
		insertion_position.add(AutoCommentMessages.getMessage(M_IP_2));
		insertion_position.add(AutoCommentMessages.getMessage(M_IP_3));
		insertion_position.add(AutoCommentMessages.getMessage(M_IP_4));
		insertion_position.add(AutoCommentMessages.getMessage(M_IP_5));
		insertion_position.add(AutoCommentMessages.getMessage(M_IP_6));	
	}
	
	/**
	 * Updates the minimum length on the profile when the minimum length spinner is changed.
	 */
	private void processMinChange() {
		int i_value = min_lenght.getSelection();
		String value = String.valueOf(i_value);
		setProfileOption(0, value);		
	}
	
	/**
	 * Updates the maximum length on the profile when the maximum length spinner is changed.
	 */
	private void processMaxChange() {
		int i_value = max_lenght.getSelection();
		String value = String.valueOf(i_value);
		setProfileOption(1, value);
		
		// replace a generic column/length conflict with the message for
		// the maximum length:
		error_handler.clearSyntaxErrorsForOption(1);		
		if (error_handler.getLastError().equals(AutoCommentMessages.getMessage("S_PI_COLUMN_NOT_LENGTH"))) { //$NON-NLS-1$
			// switch to the proper error message:
			error_handler.addSyntaxErrorForOption(1,
				AutoCommentMessages.getMessage("S_PI_COLUMN_NOT_LENGTH_COMMENT")); //$NON-NLS-1$
			setStatus(error_handler.getLastError());
		} else {
			setStatus(error_handler.getLastError());
		}
	}
	
	/**
	 * Updates the append start value on the profile when its entry field is changed.
	 */	
	private void processAppendStartChange() {
		String value = append_start_entry.getText();
		if (value == null) {
			value = ""; //$NON-NLS-1$
		}
		setProfileOption(17, value);
	}
	
	/**
	 * Updates the append end value on the profile when its entry field is changed.
	 */		
	private void processAppendEndChange() {
		String value = append_end_entry.getText();
		if (value == null) {
			value = ""; //$NON-NLS-1$
		}
		setProfileOption(18, value);
	}
	
	/**
	 * Updates the pad character value on the profile when the pad character is changed. One
	 * of two controls provides this pad value for this method. 
	 */
	private void processPadCharChange() {
		// The '*' is never stored. An empty value is stored when the other-character radio has an
		// empty entry, or when neither radio is selected.
		char pad_char = '*';
		boolean valid = false;
		if (space_char.getSelection()) {
			pad_char = ' ';
			valid = true;
		} else if (other_char.getSelection()) {
			// get the character from the text entry area:
			String pad_text = pad_char_entry.getText();
			if (pad_text != null && pad_text.length() > 0) {
				pad_char = pad_text.charAt(0);
				valid = true;
			}
		}
		String value = ""; //$NON-NLS-1$
		if (valid) {
			value = String.valueOf(pad_char);
		}				
		setProfileOption(16, value);
	}
	
	/**
	 * Updates the pad mode value on the profile when the combobox item is changed. 
	 */	
	private void processPadModeChange() {
		
		String value = pad_mode_entry.getText();
		
		int i_value = 3;

		// The combo text is compared against the localized labels, so populatePadModes and these
		// comparisons must use the same message keys. Empty or unmatched text stores 3.
		if (value == null || value.length() <= 0 || 
				value.compareTo(AutoCommentMessages.getMessage(M_PAD_NONE)) == 0) {
			i_value = 3;				
		} else if (value.compareTo(AutoCommentMessages.getMessage(M_PAD_INSIDE)) == 0) {
			i_value = 1;
		} else if (value.compareTo(AutoCommentMessages.getMessage(M_PAD_OUTSIDE)) == 0) {
			i_value = 2;
		}
		value = String.valueOf(i_value);
		setProfileOption(6, value);
	}
	
	/**
	 * Handles the select event on a list control. This occurs when the user clicks on a different
	 * element within the control list. This method only enables/disables the remove button.
	 * 
	 * @param list The list control that contains all elements of the list to process.
	 * @param remove The remove button to enable/disable.
	 */
	private void processListSelection(List list, Button remove) {
		boolean something_selected = (list.getSelectionIndex()>=0);
		remove.setEnabled(something_selected);
	}
	
	/**
	 * This method processes all the add button callbacks. It adds the value from the edit field
	 * into the list control.
	 * 
	 * @param list The list that will contain the new element.
	 * @param add The add button that was pressed.
	 * @param remove The remove button to enable when this add button is enabled.
	 * @param add_field The text entry field that contains the value to add to the list.
	 * @param option_index The option number to update within the profile. If this value is less than
	 * zero, than no profile option value is updated.
	 */
	private void processAddToList(List list, Button add, Button remove, Text add_field, int option_index) {

		String add_value = add_field.getText();
		
		if (add_value != null && !ExtendedString.isWhiteSpace(add_value)) {
			list.add(add_value);

			// update the selected index of the list, and process
			// the list for selected value updating:
			list.select(list.getItemCount()-1);
			processListSelection(list, remove);
		}
		
		// rebuild the space separated option value from the list:
		String values = ""; //$NON-NLS-1$
		for (int i=0;i<list.getItemCount();i++) {
			String next_value = list.getItem(i);
			if (ExtendedString.containsWhiteSpace(next_value)) {
				next_value = "\"" + next_value + "\""; //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (i != 0) {
				values = values + " " + next_value; //$NON-NLS-1$
			} else {
				values =  values + next_value;				
			}
		}
		
		// A negative index, which the comment syntax list passes as -1, keeps the list out of the
		// profile options. Syntaxes are stored through the comment style instead.
		if (option_index >= 0) {
			setProfileOption(option_index, values);
		}
		
		// The entry is cleared whether or not anything was added.
		add_field.setText(""); //$NON-NLS-1$
		// this method causes the add button to be disabled, since the
		// entry field no longer holds any characters:
		processAddFieldChanged(add, add_field);
	}	
	
	/**
	 * This method processes all the remove button callbacks. It removes the highlighted value in
	 * the list.
	 * 
	 * @param list The list that contains the selected value to remove.
	 * @param remove The remove button pressed by the user.
	 * @param option_index The option number to update within the profile. If this value is less than
	 * zero, than no profile option value is updated.
	 */
	private void processRemoveFromList(List list, Button remove, int option_index) {
		int selection_index = list.getSelectionIndex();
		boolean something_selected = selection_index >= 0;
		// With nothing selected, neither the list nor the option changes.
		if (something_selected) {
			list.remove(selection_index);
			// The selection stays at the same index, or moves to the previous item when the last
			// one was removed. Removing index 2 of 3 selects 1. Removing the only item calls
			// select(-1), which SWT ignores, so nothing stays selected and Remove becomes
			// disabled.
			int new_selection_index = selection_index;
			if (new_selection_index < list.getItemCount()) {
				list.select(new_selection_index);
			} else if ((new_selection_index - 1) < list.getItemCount()) {
				list.select(new_selection_index - 1);
			}
			processListSelection(list, remove);
			
		// rebuild the space separated option value from the list:
		String values = ""; //$NON-NLS-1$
		for (int i=0;i<list.getItemCount();i++) {
			String next_value = list.getItem(i);
			if (ExtendedString.containsWhiteSpace(next_value)) {
				next_value = "\"" + next_value + "\""; //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (i > 0) {
				values = values + " "; //$NON-NLS-1$
			}
			values = values + next_value;
		}
		if (option_index >= 0) {
			setProfileOption(option_index, values);
		}			
		}
	}
	
	/**
	 * This method determines if the add button should be enabled/disabled. The add button is
	 * only enabled when the add field contains some value to add to the list structure.
	 * 
	 * @param add The button to add a value into the list. This method determines if this
	 * button should be enabled or disabled.
	 * @param add_entry The text entry field to hold values to add to its list.
	 */
	private void processAddFieldChanged(Button add, Text add_entry) {
		// Add is enabled only while the entry contains a non-whitespace character.
		boolean something_to_add = (add_entry != null &&
				add_entry.getText() != null &&
				add_entry.getText().length() > 0 &&
				!ExtendedString.isWhiteSpace(add_entry.getText()));
		add.setEnabled(something_to_add);
	}

	/**
	 * Processes a selection change in the "Insertion Position" field. This callback will
	 * save the newly selected value into the profile. It also configures the other insertion
	 * fields on the insertion tab: Start Column, Insert At End, Overtype, Align Left, Align
	 * Center, Align Right and Insertion Duplicated Comments.
	 */
	private void processInsertionPositionSelection() {
		int selection_index = insertion_position.getSelectionIndex();
		boolean something_selected = selection_index >= 0;
		
		// combo entry n is stored as insertion position n + 1:
		if (something_selected) {
			// Position 1 disables the column and alignment controls. Positions 3 and 6 enable
			// overtype and disable duplicates, positions 4 and 5 enable insert-at-end, and
			// position 2 enables only column, alignment and duplicates. end_column is never
			// changed here.
			switch (selection_index) {
			case 0:
				setProfileOption(2, String.valueOf(1));
				
				start_column.setEnabled(false);				
				insert_end.setEnabled(false);
				overtype.setEnabled(false);
				align_left.setEnabled(false);
				align_center.setEnabled(false);
				align_right.setEnabled(false);
				insert_duplicates.setEnabled(true);
				break;
			case 1:
				setProfileOption(2, String.valueOf(2));
				
				start_column.setEnabled(true);			
				insert_end.setEnabled(false);
				overtype.setEnabled(false);
				align_left.setEnabled(true);
				align_center.setEnabled(true);
				align_right.setEnabled(true);
				insert_duplicates.setEnabled(true);
				break;
			case 2:
				setProfileOption(2, String.valueOf(3));
				
				start_column.setEnabled(true);			
				insert_end.setEnabled(false);
				overtype.setEnabled(true);
				align_left.setEnabled(true);
				align_center.setEnabled(true);
				align_right.setEnabled(true);
				insert_duplicates.setEnabled(false);
				break;
			case 3:
				setProfileOption(2, String.valueOf(4));
				
				start_column.setEnabled(true);			
				insert_end.setEnabled(true);
				overtype.setEnabled(false);
				align_left.setEnabled(true);
				align_center.setEnabled(true);
				align_right.setEnabled(true);
				insert_duplicates.setEnabled(true);
				break;				
			case 4:
				setProfileOption(2, String.valueOf(5));
				
				start_column.setEnabled(true);			
				insert_end.setEnabled(true);
				overtype.setEnabled(false);
				align_left.setEnabled(true);
				align_center.setEnabled(true);
				align_right.setEnabled(true);
				insert_duplicates.setEnabled(true);
				break;				
			
			case 5:
				setProfileOption(2, String.valueOf(6));
				
				start_column.setEnabled(true);			
				insert_end.setEnabled(false);
				overtype.setEnabled(true);
				align_left.setEnabled(true);
				align_center.setEnabled(true);
				align_right.setEnabled(true);
				insert_duplicates.setEnabled(false);
				break;				
			}
		}
	}

	/**
	 * This method processes the press of the insertion hints button. A java wizard is
	 * created to help the user pick the perfect insertion style and it's associated
	 * options.
	 */
	private void processInsertionHints() {
		
		InsertionHintWizard helper = new InsertionHintWizard();
		
		InsertionWizardDialog wizard = new InsertionWizardDialog(this.getShell(), helper);
		wizard.setTitle(AutoCommentMessages.getMessage(M_WIZARDDIALOG_TITLE));
		wizard.open();
		
		// Nothing changes unless the wizard reports success.
		if (helper.getExitSuccess()) {
			// set the defaults up the user's selection:
			updateInsertPositionControl(helper.getInsertionPosition());
			processInsertionPositionSelection();
			
			setProfileOption(13,
					String.valueOf(helper.getOvertypeOption()));
			overtype.setSelection(helper.getOvertypeOption());
			
			setProfileOption(5,
					String.valueOf(helper.getAlignment()));
			updateAlignmentControl(helper.getAlignment());
			
			setProfileOption(15,
					String.valueOf(helper.getInsertAtEndOption()));
			insert_end.setSelection(helper.getInsertAtEndOption());
			
			setProfileOption(14,
					String.valueOf(helper.getInsertDuplicatesOption()));
			insert_duplicates.setSelection(helper.getInsertDuplicatesOption());			
		}
	}
	
	/**
	 * Handles the valut change event for the "Start Column" entry field. It gets the value from
	 * the control and sets the new number on the option profile. Also this method validates
	 * the existing comment columns.
	 */
	private void processStartColumnChange() {
		try {
			int i_value = start_column.getSelection();
			String value = String.valueOf(i_value);
			setProfileOption(3, value);
			
			// this relies on the profile to tell this editor when the column order
			// conflicts with other settings within the profile.
			error_handler.clearSyntaxErrorsForOption(1);		
			if (error_handler.getLastError().equals(AutoCommentMessages.getMessage("S_PI_COLUMN_NOT_LENGTH"))) { //$NON-NLS-1$
				error_handler.addSyntaxErrorForOption(1,
					AutoCommentMessages.getMessage("S_PI_COLUMN_NOT_LENGTH_START")); //$NON-NLS-1$
			} else {
				changeSidcodeSample();
			}
		} catch (NumberFormatException e) {
			error_handler.clearSyntaxErrorsForOption(1);		
			error_handler.addSyntaxErrorForOption(1,
				AutoCommentMessages.getMessage("S_PI_COLUMN_NOT_LENGTH_END")); //$NON-NLS-1$
		}
		setStatus(error_handler.getLastError());
		setErrorStatus(error_handler.getLastError() != null &&
				error_handler.getLastError().length() > 0);
	}
	
	/**
	 * Handles the valut change event for the "End Column" entry field. It gets the value from
	 * the control and sets the new number on the option profile. Also this method validates
	 * the existing comment columns.
	 */
	private void processEndColumnChange() {
		try {
			int i_value = end_column.getSelection();
			String value = String.valueOf(i_value);
			setProfileOption(4, value);
			
			// this relies on the profile to tell this editor when the column order
			// conflicts with other settings within the profile.
			error_handler.clearSyntaxErrorsForOption(1);		
			if (error_handler.getLastError().equals(AutoCommentMessages.getMessage("S_PI_COLUMN_NOT_LENGTH"))) { //$NON-NLS-1$
				error_handler.addSyntaxErrorForOption(1,
					AutoCommentMessages.getMessage("S_PI_COLUMN_NOT_LENGTH_END")); //$NON-NLS-1$
			} else {
				changeSidcodeSample();
			}
		} catch (NumberFormatException e) {
			error_handler.clearSyntaxErrorsForOption(1);		
			error_handler.addSyntaxErrorForOption(1,
				AutoCommentMessages.getMessage("S_PI_COLUMN_NOT_LENGTH_END")); //$NON-NLS-1$
		}
		setStatus(error_handler.getLastError());
		setErrorStatus(error_handler.getLastError() != null &&
				error_handler.getLastError().length() > 0);
	}
	
	/**
	 * Handles the user selection of any of the "Alignment" radio buttons. The selection is
	 * verified, and the correct integer is sent to the profile to hold the value.
	 */
	private void processAlignmentChange() {
		// Left, center and right are stored as 1, 2 and 3. updateAlignmentControl reads them back
		// the same way and shows left for any other value.
		int i_value = 1;
		if (align_right.getSelection()) {
			i_value = 3;
		} else if (align_center.getSelection()) {
			i_value = 2;
		}
		String value = String.valueOf(i_value);
		setProfileOption(5, value);
	}
	
	/**
	 * Stores the state of the "insert duplicates" check box in the profile.
	 */
	private void processInsertDuplicateChange() {
		// get the value and update the profile without decoration:
		boolean value = insert_duplicates.getSelection();
		String svalue = String.valueOf(value);
		setProfileOption(14, svalue);
	}
	
	/**
	 * Stores the state of the "insert at end" check box in the profile.
	 */
	private void processInsertEndChanged() {
		// get the value and update the profile without decoration:
		boolean value = insert_end.getSelection();
		String svalue = String.valueOf(value);
		setProfileOption(15, svalue);
	}
	
	/**
	 * Stores the state of the "overtype" check box in the profile.
	 */
	private void processOvertypeChanged() {
		
		// get the value and update the profile without decoration:
		boolean value = overtype.getSelection();
		String svalue = String.valueOf(value);
		setProfileOption(13, svalue);
	}
	
	/**
	 * Stores the state of the "insert on comment lines" check box in the profile.
	 */
	private void processOnCommentChanged() {
		// get the value and update the profile without decoration:
		boolean value = on_comment.getSelection();
		String svalue = String.valueOf(value);
		setProfileOption(9, svalue);
	}
	
	/**
	 * Stores the state of the "insert on blank lines" check box in the profile. The
	 * whitespace check boxes are only available while this box is not checked.
	 */
	private void processOnBlankChanged() {
		// get the value and update the profile without decoration:
		boolean value = on_blank.getSelection();
		String svalue = String.valueOf(value);
		setProfileOption(10, svalue);
		
		onlyWhitespace.setEnabled(!on_blank.getSelection());
		onlyTrailingWhitespace.setEnabled(!on_blank.getSelection());
		// Both whitespace options are rewritten from the blank-line choice.
		// Checking it stores false for both and unchecking it stores what the
		// whitespace boxes show.
		setProfileOption(24, String.valueOf(!on_blank.getSelection() && onlyWhitespace.getSelection()));
		setProfileOption(25, String.valueOf(!on_blank.getSelection() && onlyTrailingWhitespace.getSelection()));
	}
	
	/**
	 * Stores the state of the "insert on continuation lines" check box in the profile.
	 */
	private void processOnContinueChanged() {
		// get the value and update the profile without decoration:
		boolean value = on_continue.getSelection();
		String svalue = String.valueOf(value);
		setProfileOption(11, svalue);
	}
	
	/**
	 * Stores the state of the "insert on invalid instruction lines" check box in the profile.
	 */
	private void processOnInvalidInstChanged() {
		// get the value and update the profile without decoration:
		boolean value = on_invalid_inst.getSelection();
		String svalue = String.valueOf(value);
		setProfileOption(12, svalue);
	}
	
	/**
	 * This method handles the valut change event for the "Delete Start" entry field. It gets the value from
	 * the control and sets the new number on the option profile. Also this method validates
	 * the existing deletetion start column.
	 */
	private void processDeleteStartChange() {
		int col_num = delete_start.getSelection();
		setProfileOption(7, String.valueOf(col_num));
	}
	
	/**
	 * Handles the user selection of any of the "Delete End" radio buttons. The selection is
	 * verified, and the correct integer is sent to the profile to hold the value.
	 */
	private void processDeleteEndChange() {
		// 0 means end of line, matching updateDeleteEnd. Spinner edits also land here and still
		// store 0 while end of line is selected.
		int num = 0;
		if (col_number.getSelection()) {
			num = col_number_selector.getSelection();
		}
		setProfileOption(8, String.valueOf(num));		
	}
	
	/**
	 * Handles a signal that the user has selected a different entry in the
	 * comment syntax list. This method updates the must-be-one check box and
	 * the remove button for the selected comment syntax.
	 * 
	 * Also, this method changes the states of the 'ending of comments' group
	 * to match the selected comment syntax.
	 */
	private void processSettingsForCommentSelection() {
		boolean something_selected = comment_syntax_list != null &&
			comment_syntax_list.getSelectionIndex() >= 0;
		// Item i of comment_syntax_list is the start delimiter of element i of
		// current_style.getAllSyntaxes(). Every add, remove and preset change updates both at the
		// same index. The size check skips a selection that has no matching syntax.
		if (something_selected && current_style != null){
			java.util.Vector syntaxes = current_style.getAllSyntaxes();
			int selection_index = comment_syntax_list.getSelectionIndex();
			if (syntaxes.size() > selection_index) {
				CommentSyntax sel_syntax = (CommentSyntax)syntaxes.elementAt(selection_index);
				start_in_1.setEnabled(true);
				start_in_1.setSelection(sel_syntax.getMustBeOne());
				updateEndCommentSection(sel_syntax);
			}
		} else {
			// when nothing is selected, then disable the must-be-one
			// check box and the comment ending controls:
			start_in_1.setEnabled(false);
            updateEndCommentSection(null);
		}
		processListSelection(comment_syntax_list, remove_syntax);
	}
	
	/**
	 * This method handles an add event to the comment syntax list.
	 * It adds the new start delimiter into existing list, and it also
	 * saves this value into the current comment style object.
	 */
	private void processAddCommentToList() {
		String start_delim = start_delimiter.getText();
		if (start_delim == null || ExtendedString.isWhiteSpace(start_delim)) {
			processAddFieldChanged(add_syntax, start_delimiter);
			return;
		}
		if (current_style == null) {
			current_style = new CommentStyle();
		}
		
	    // The syntax is appended to the style first, and processAddToList then appends and selects
	    // the list item, so both end with the new entry at the same position.
	    CommentSyntax cs = new CommentSyntax(start_delim, false);
	    current_style.addCommentSyntax(cs);
		modify_profile.setCommentStyle(current_style);		
		updateValidationErrors();
		processAddToList(comment_syntax_list, add_syntax, remove_syntax, start_delimiter, -1);
		// The new entry is now selected, so the must-be-one box and the ending controls show the
		// new syntax.
		processSettingsForCommentSelection();
		// The preset radios are re-evaluated: a style that no longer equals a preset shows the
		// no-style choice.
		updatePresetComment(current_style);
	}

	
	/**
	 * This method handles the remove event for the comment list. It removes current list
	 * selection, and resets the comment syntaxes in the profile. 
	 * 
	 */
	private void processRemoveCommentFromList() {
		int selection_index = comment_syntax_list.getSelectionIndex();
		java.util.Vector syntax_list = current_style.getAllSyntaxes();
		if (selection_index >= 0 && selection_index <= syntax_list.size()) {
			// The syntax is removed from the style's vector at the selected index.
			// processRemoveFromList then removes the same list index, keeping the two aligned.
			syntax_list.removeElementAt(selection_index);
		}
		current_style.setAllSyntaxes(syntax_list);
		modify_profile.setCommentStyle(current_style);
		updateValidationErrors();
		processRemoveFromList(comment_syntax_list, remove_syntax, -1);
		processSettingsForCommentSelection();
		updatePresetComment(current_style);
	}
	
	
	/**
	 * If the user chooses one of the default comment options,
	 * then this method handles such an event. It gathers the user's
	 * selection and copies it into the current comment style object.
	 * 
	 * Also, it updates the edit field section for the given comment
	 * style.
	 */
	private void processCommentPresetSelected() {
		// The list is emptied first and refilled from the chosen style, keeping it aligned with
		// the style's syntaxes.
		comment_syntax_list.removeAll();
		CommentStyle st = null;
		if (c_style.getSelection()) {
			st = AutoCommenter.getCCommentStyle();	
		} else if (cpp_style.getSelection()) {
			st = AutoCommenter.getCPPCommentStyle();	
		} else if (asm_style.getSelection()) {
			st = AutoCommenter.getHLASMCommentStyle();
		} else if (bs_style.getSelection()) {
			st = AutoCommenter.getBSCommentStyle();
		} else if (java_style.getSelection()) {
			st = AutoCommenter.getJavaCommentStyle();
		} else if (pli_style.getSelection()) {
			st = AutoCommenter.getPLICommentStyle();
		} else if (st_style.getSelection()) {
			st = AutoCommenter.getSTCommentStyle();
		} else if (cbl_style.getSelection()) {
			st = AutoCommenter.getCBLCommentStyle();
		} else {
			// The no-style choice stores an empty CommentStyle rather than null, so later syntax
			// edits have a style to add to.
			st = new CommentStyle();
		}
		
		current_style = st;
		modify_profile.setCommentStyle(current_style);
		
		// repopulate the list of syntaxes:
		if (current_style != null) {
			java.util.Vector all = current_style.getAllSyntaxes();
			for (int i=0;i<all.size();i++) {
				CommentSyntax cs = (CommentSyntax)all.elementAt(i);
				String start = cs.getStartDelimiter();
				comment_syntax_list.add(start);
			}		
			if (comment_syntax_list.getItemCount() > 0) {
				comment_syntax_list.select(0);
			}
		}
		
		processSettingsForCommentSelection();
	}
	
	/**
	 * This method handles the press to the 'Must Be One' button. This
	 * should only occur when one comment exists. It updates the comment
	 * syntax that the profile holds.
	 */
	private void processMustBeOneChange() {
		int syntax_selection = comment_syntax_list.getSelectionIndex();
		java.util.Vector all_syntaxes = current_style.getAllSyntaxes();
		if (syntax_selection >= 0 && syntax_selection < all_syntaxes.size()) {
			CommentSyntax changing = (CommentSyntax)all_syntaxes.elementAt(syntax_selection);
			changing.setMustBeOne(start_in_1.getSelection());
		}
		current_style.setAllSyntaxes(all_syntaxes);
		modify_profile.setCommentStyle(current_style);
		// A changed flag can make the style differ from every preset, so the radios are
		// re-evaluated.
		updatePresetComment(current_style);	
	}
	
	/**
	 * When the end comment choices are changed, this method handles these
	 * updates. It updates the current comment style object with these new choices.
	 */
	private void processEndCommentChanged() {
		int syntax_selection = comment_syntax_list.getSelectionIndex();
		java.util.Vector all_syntaxes = current_style.getAllSyntaxes();
		if (syntax_selection >= 0 && syntax_selection < all_syntaxes.size()) {
			CommentSyntax changing = (CommentSyntax)all_syntaxes.elementAt(syntax_selection);
			
			// Exactly one ending mode is stored and the other two are reset to false, 0 or an
			// empty string. For example, choosing the column radio with the spinner at 72 stores
			// column 72, an empty delimiter and EOL false.
			boolean until_eol = false;
			int cont_col = 0;
			String end_delim = ""; //$NON-NLS-1$
			
			// Each keystroke in end_delimiter also lands here, so the delimiter is written into
			// the syntax while it is being typed.
			if (until_delim.getSelection()) {
				end_delim = end_delimiter.getText();
			} else if (until_column.getSelection()) {
				cont_col = blank_col.getSelection();
			} else {
				until_eol = true;
			}
			changing.setContinuationColumn(cont_col);
			changing.setEndDelimiter(end_delim);
			changing.setEOL(until_eol);
			
			// Refreshing the controls from here cannot recurse, only because
			// updateEndCommentSection disables event processing while it sets the delimiter text.
			updateEndCommentSection(changing);
		}
		current_style.setAllSyntaxes(all_syntaxes);
		modify_profile.setCommentStyle(current_style);
		updateValidationErrors();
		updatePresetComment(current_style);		
	}
	
	/**
	 * The user has clicked the OK button on the dialog.
	 */
	private void processOK() {
		// setErrorStatus disables OK and Apply while the working copy has errors.
		processApply();
		close();
	}
	
	/**
	 * The user has clicked the Apply button on the dialog.
	 * This method copies the working copy back into the edited profile.
	 */	
	private void processApply() {
		// The working copy is kept after this, so later edits and another Apply continue from it.
		// A Cancel after Apply leaves the applied changes in place.
		profile.updateProfileWith(modify_profile);
	}
	
	/**
	 * The user has clicked the Cancel button on the dialog.
	 */		
	private void processCancel() {
		// Edits made since the last Apply are discarded with the working copy.
		close();
	}
	
	
	/**
	 * Changes the sidcode sample to match the current profile settings.
	 */
	private void changeSidcodeSample() {
		String base_sidcode = AutoCommentMessages.getMessage(M_EXAMPLE_BASE);
		String full_sidcode = modify_profile.prepareSampleComment(base_sidcode);
		if (full_sidcode == null || full_sidcode.length() <= 0) {
			// nothing could be prepared: try a single character
			full_sidcode = modify_profile.prepareComment(base_sidcode.substring(0,1));
		}
		
		setSampleSidcode(full_sidcode);		
	}
	
	/**
	 * Sets a single option number on the profile with a new option value.
	 * Any existing error is cleared from the error organizer. All new errors
	 * are determined within the profile and added to the error organizer.
	 * 
	 * Before exitting the method, validation errors are updated for the status line.
	 * 
	 * @param option_index The profile index.
	 * @param option_value The new value for the indexed option.
	 */
	private void setProfileOption(int option_index, String option_value) {
		// Only this option's syntax errors are cleared, but all validation errors are dropped and
		// recomputed. A syntax error on another option remains until that option is set again, and
		// keeps OK and Apply disabled.
		error_handler.clearSyntaxErrorsForOption(option_index);
		error_handler.clearValidationErrors();
		
		boolean syntax_valid = modify_profile.setOptionValue(option_index, option_value);
		if (!syntax_valid) {
			// update the error status:
			error_handler.addSyntaxErrorForOption(option_index,
					modify_profile.getLastOptionSetError());
		} else {
			// the syntax was valid, now look for any inconsistencies in the profile:
			error_handler.addValidationErrors(modify_profile.getProfileInconsitencies());
		}
		
		if (error_handler.isProfileErrorFree()) {
			// no errors now: disable error icon
			setStatus(""); //$NON-NLS-1$
			setErrorStatus(false);
			
			// The sample is refreshed only for formation options, and it is blanked when
			// isProfileValid reports false.
			if (modify_profile.isFormationOption(option_index)) {
				if (error_handler.isProfileValid()) {
					changeSidcodeSample();
				} else {
					setSampleSidcode(""); //$NON-NLS-1$
				}
			}
		} else {
			// error detected: enable error icon
			setStatus(error_handler.getLastError());
			setErrorStatus(true);
		}
	}
	
	/**
	 * Updates the error object to hold a fresh set of validation errors taken
	 * from the working copy of the profile, and updates the status line.
	 */
	private void updateValidationErrors() {
		// This is used after comment style changes, which have no option index. Syntax errors held
		// for individual options are kept.
		error_handler.clearValidationErrors();
		error_handler.addValidationErrors(modify_profile.getProfileInconsitencies());
		
		if (error_handler.isProfileErrorFree()) {
			// no errors now: disable error icon
			setStatus(""); //$NON-NLS-1$
			setErrorStatus(false);			
		} else {
			// error detected: enable error icon
			setStatus(error_handler.getLastError());
			setErrorStatus(true);
		}		
	}
	
	/**
	 * Displays a new sample SIDCODE for the user to view.
	 * 
	 * @param text The sample code to display in the sample sidcode
	 * area of this dialog.
	 */
	private void setSampleSidcode(String text) {
		if (text != null) {
			sample_sidcode.setText(text);
		} else {
			sample_sidcode.setText(""); //$NON-NLS-1$
		}

		// Passing changed=true makes the size reflect the new text rather than a cached value.
		// setBounds resizes the label without laying out its parent.
		Point p = sample_sidcode.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
		sample_sidcode.setBounds(0,0,p.x,p.y);		
	}
	
	/**
	 * This method enables/disables the OK and Apply buttons.
	 * 
	 * @param illegal_state True disables the buttons; false enables.
	 */
	private void setErrorStatus(boolean illegal_state) {
		// The tabs are filled before the OK and Apply buttons exist, and the Modify events raised
		// by that filling already reach setProfileOption and this method. The null check skips the
		// buttons during that phase; createContents sets them once they exist.
		if (ok_button != null && apply_button != null) {
			ok_button.setEnabled(!illegal_state);
			apply_button.setEnabled(!illegal_state);
		}
	}
	
	/**
	 * Releases the sample font and closes the window.
	 */
	@Override
	public boolean close() {
		
		// release the font:
		sample_font.dispose();
		
		// Only this instance's font is released. The static white color is shared by every
		// instance and is not disposed here.
		return super.close();
	}
}
