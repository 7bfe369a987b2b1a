/*
 * Builds a preference page for the TPF HLAsm parser that edits a TPF macro file, a user macro
 * file, a custom color file, an ordered list of F1 help file locations, and the parser's initial
 * commands. The constructor creates a private LpexView and a parser bound to it, and
 * createContents builds the widgets, fills them from the parser's properties and routes every
 * control's events to handleEvent. Three BrowseAreaManagers validate the file fields and report
 * back through handleMessageChange, which sets the page message and validity. Reload and edit
 * actions only raise flags, and performOk hands every value and flag to the parser in one pass
 * when the page is committed. The help list widget and the all_f1_help_files array are kept in
 * step, so item i in one is entry i in the other.
 */
package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.HLAsmParser;
import com.ibm.lpex.hlasm.InstrColorAssoc;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.lpex.common.AddHelpLocationDialog;
import com.ibm.tpf.lpex.common.HelpFileLocation;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParser;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.help.WorkbenchHelp;

public class ParserLevelPrefPage extends PreferencePage implements
		IWorkbenchPreferencePage, Listener, IMessageChangeHandler {
	
	private static final int SPACE = 30; 

	// user macro items
	private Text tpf_macro_file_entry;
	private Text user_macro_file_entry;
	private Text custom_color_file_entry;
	/**
	 * Shared scratch layout object, reassigned for each control in the F1 help section rather than
	 * declared locally.
	 */
	private GridData grid_data;
	private Button edit_colors;
	private Button reload_user_macros;
	private Button reload_tpf_macros;
	private Label filler_1;
	private Label filler_2;
	private CommandListComposite commandList;
	private Button browse_user_macro;
	private Button browse_color;
	private Button browse_tpf_macro_file;
	private List f1_help_file_entry;
	private Button reload_f1_help_file;
	private Button add_f1_help_file;
	private Button f1_move_up;
	private Button f1_move_down;
	private Button f1_remove;
	/**
	 * Set only by processEditColors after the color dialog reports changed definitions, and passed
	 * to setCustomColorFileLocation in performOk.
	 */
	boolean colors_changed = false;
	/**
	 * Set by the user macro Reload button and passed as the changed argument to setUserMacrosFile;
	 * nothing on this page clears it again.
	 */
	boolean user_macros_changed = false;
	/**
	 * Set by the TPF macro Reload button and passed to setTPFMacrosFile in performOk; never
	 * cleared after the constructor.
	 */
	boolean tpf_macros_changed = false;
	/**
	 * Set by the F1 help Reload button and passed to setTPFUserMacrosF1HelpFile; it is one flag
	 * for the whole list, not per entry.
	 */
	boolean user_macros_help_changed = false;

	// prompts
	private static final String S_MACRO_FILE_PROMPT = TPFLpexEditorResources
			.getMessage("ParserLevelPrefPage.marcro_file_prompt"); //$NON-NLS-1$
	private static final String S_COLOR_FILE_PROMPT = TPFLpexEditorResources
			.getMessage("ParserLevelPrefPage.color_file_prompt"); //$NON-NLS-1$

	// buttons
	private static final String S_BROWSE_BUTTON = TPFLpexEditorResources
			.getMessage("ParserLevelPrefPage.browse_button_text"); //$NON-NLS-1$
	private static final String S_EDIT_BUTTON = TPFLpexEditorResources
			.getMessage("ParserLevelPrefPage.edit_button_text"); //$NON-NLS-1$
	private static final String S_RELOAD_MACROS = TPFLpexEditorResources
			.getMessage("ParserLevelPrefPage.reload_button_text"); //$NON-NLS-1$

	// list buttons
	private static final String S_MOVE_COMMAND_UP = TPFLpexEditorResources
			.getMessage("ParserLevelPrefPage.move_up_button_text"); //$NON-NLS-1$
	private static final String S_MOVE_COMMAND_DOWN = TPFLpexEditorResources
			.getMessage("ParserLevelPrefPage.move_down_button_text"); //$NON-NLS-1$
	private static final String S_REMOVE_COMMAND = TPFLpexEditorResources
			.getMessage("ParserLevelPrefPage.remove_command_text"); //$NON-NLS-1$

	// Browse resources
	private static final String S_XML_FILE_NAME = TPFLpexEditorResources
			.getMessage("ParserLevelPrefPage.xml_extension_name"); //$NON-NLS-1$
	private static final String S_XML_FILE_PATTERN = TPFLpexEditorResources
			.getMessage("ParserLevelPrefPage.xml_extension_pattern"); //$NON-NLS-1$
	private static final String S_DATA_FILE_NAME = TPFLpexEditorResources
			.getMessage("ParserLevelPrefPage.data_files_name"); //$NON-NLS-1$
	private static final String S_DATA_FILE_PATTERN = TPFLpexEditorResources
			.getMessage("ParserLevelPrefPage.data_files_pattern"); //$NON-NLS-1$

	// error messages
	private static final String S_MACRO_FILE_ERROR = TPFLpexEditorResources
			.getMessage("ParserLevelPrefPage.user_macro_field_wrong"); //$NON-NLS-1$
	private static final String S_COLOR_FILE_ERROR = TPFLpexEditorResources
			.getMessage("ParserLevelPrefPage.color_file_field_wrong"); //$NON-NLS-1$

	// TPF macro file and F1 help resources
	private static final String S_TPF_MACRO_FILE_PROMPT = TPFLpexEditorResources
			.getMessage("ParserLevelPrefPage.tpf_macro_file_prompt"); //$NON-NLS-1$
	private static final String S_TPF_MACRO_FILE_ERROR = TPFLpexEditorResources
			.getMessage("ParserLevelPrefPage.tpf_macro_file_wrong"); //$NON-NLS-1$
	private static final String S_TPF_USER_MACRO_F1_HELP_PROMPT = TPFLpexEditorResources
			.getMessage("ParserLevelPrefPage.user_macro_f1_help_file_prompt"); //$NON-NLS-1$
	
	private static final String S_TPF_USER_MACRO_F1_HELP_ERROR = TPFLpexEditorResources
	.getMessage("ParserLevelPrefPage.user_macro_f1_help_file_wrong"); //$NON-NLS-1$
	private static final String S_ADD_F1_HELP = TPFLpexEditorResources
	.getMessage("ParserLevelPrefPage.add_user_macro_f1_help_file"); //$NON-NLS-1$

	// special viewer for parser
	private static LpexView temp_view;

	// the one parser we are using
	private static TPFHLAsmParser tpf_parser;

	// browse area managers for the file entry fields
	private BrowseAreaManager user_macro_field_manager;
	private BrowseAreaManager custom_color_field_manager;
	private BrowseAreaManager tpf_macro_field_manager;
	
	/**
	 * Parallel to the items of f1_help_file_entry: every add, remove and swap on the widget is
	 * mirrored here at the same index, and performOk serializes this array, not the widget text.
	 */
	HelpFileLocation [] all_f1_help_files;

	/**
	 * Constructor
	 * 
	 */
	public ParserLevelPrefPage() {

		super();

		// setup the parser
		temp_view = new LpexView();
		// The view and parser are static, so each new page instance replaces the ones shared with
		// any earlier instance.
		tpf_parser = new TPFHLAsmParser(temp_view);

		// set false for later
		colors_changed = false;
		user_macros_changed = false;
		tpf_macros_changed = false;

	} // ParserLevelPrefPage

	/**
	 * Creation of the contents in this page
	 */
	protected Control createContents(Composite parent) {

		// One-column outer composite: the file entry grid goes on top and the command list
		// composite below it.
		Composite main = CommonControls.createComposite(parent, 1);

		// create the overall composite
		Composite file_entry_area = CommonControls.createComposite(main, 2);

		// labels & entries

		// The TPF Macro File Line
		CommonControls.createLabel(file_entry_area, S_TPF_MACRO_FILE_PROMPT);
		// Modify events reach handleEvent, which re-checks whether the Reload button for this
		// field may be enabled.
		tpf_macro_file_entry = CommonControls.createTextField(file_entry_area,
				1);
		tpf_macro_file_entry.addListener(SWT.Modify, this);
		// Empty label fills the first column of the two-column grid so the button row below lands
		// under the text field.
		CommonControls.createLabel(file_entry_area, ""); //$NON-NLS-1$

		// the buttons below tpf_macro_file_entry
		GridData data;
		// Right-aligned two-column row holding Reload and Browse for the TPF macro file.
		Composite tpf_macro_file_buttons = CommonControls.createComposite(
				file_entry_area, 2);
		data = new GridData();
		data.horizontalAlignment = GridData.END;
		tpf_macro_file_buttons.setLayoutData(data);

		// reload the file
		reload_tpf_macros = CommonControls.createPushButton(
				tpf_macro_file_buttons, S_RELOAD_MACROS);
		reload_tpf_macros.addListener(SWT.Selection, this);

		// browse and set for the TPF macro file
		browse_tpf_macro_file = CommonControls.createPushButton(
				tpf_macro_file_buttons, S_BROWSE_BUTTON);
		browse_tpf_macro_file.addListener(SWT.Selection, this);

		// The Macro File Line
		CommonControls.createLabel(file_entry_area, S_MACRO_FILE_PROMPT);
		user_macro_file_entry = CommonControls.createTextField(file_entry_area,
				1);
		user_macro_file_entry.addListener(SWT.Modify, this);
		CommonControls.createLabel(file_entry_area, ""); //$NON-NLS-1$

		// the buttons below user_macro_file_entry
		Composite user_macro_file_buttons = CommonControls.createComposite(
				file_entry_area, 2);
		data = new GridData();
		data.horizontalAlignment = GridData.END;
		user_macro_file_buttons.setLayoutData(data);

		// reload the file
		reload_user_macros = CommonControls.createPushButton(
				user_macro_file_buttons, S_RELOAD_MACROS);
		reload_user_macros.addListener(SWT.Selection, this);

		// browse and set for the user macro file
		browse_user_macro = CommonControls.createPushButton(
				user_macro_file_buttons, S_BROWSE_BUTTON);
		browse_user_macro.addListener(SWT.Selection, this);

		// The Custom Color File Line
		CommonControls.createLabel(file_entry_area, S_COLOR_FILE_PROMPT);
		custom_color_file_entry = CommonControls.createTextField(
				file_entry_area, 1);
		custom_color_file_entry.addListener(SWT.Modify, this);
		CommonControls.createLabel(file_entry_area, ""); //$NON-NLS-1$

		// the buttons below custom_color_file_entry
		Composite color_file_buttons = CommonControls.createComposite(
				file_entry_area, 2);
		data = new GridData();
		data.horizontalAlignment = GridData.END;
		color_file_buttons.setLayoutData(data);

		// edit the file
		edit_colors = CommonControls.createPushButton(color_file_buttons,
				S_EDIT_BUTTON);
		edit_colors.addListener(SWT.Selection, this);

		// browse and set for the color file (only xml)
		browse_color = CommonControls.createPushButton(color_file_buttons,
				S_BROWSE_BUTTON);
		browse_color.addListener(SWT.Selection, this);

		//Create the LSH file section		
		Composite lsh_help_section = CommonControls.createComposite(file_entry_area, 2);
		// The help section spans both columns of file_entry_area and takes spare width, so the
		// list can grow.
		grid_data=new GridData();
		grid_data.verticalAlignment = GridData.FILL;
		grid_data.horizontalAlignment = GridData.FILL;
		grid_data.grabExcessHorizontalSpace = true;
		grid_data.horizontalSpan = 2;
		
		lsh_help_section.setLayoutData(grid_data);
		Label f1_help_file_prompt = new Label(lsh_help_section,SWT.NONE);
		f1_help_file_prompt.setText(S_TPF_USER_MACRO_F1_HELP_PROMPT);
		grid_data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		f1_help_file_prompt.setLayoutData(grid_data);

		// Empty label fills the second cell of the prompt row, so the list and its buttons start
		// on a new row.
		CommonControls.createLabel(lsh_help_section, ""); //$NON-NLS-1$
		
		//main list of help files
		f1_help_file_entry = CommonControls.createListBox(lsh_help_section, 1);
		grid_data = new GridData();
		grid_data.horizontalAlignment = GridData.FILL;
		grid_data.verticalAlignment = GridData.FILL;
		grid_data.grabExcessHorizontalSpace = true;
		grid_data.grabExcessVerticalSpace = true;
		f1_help_file_entry.setLayoutData(grid_data);
		// Selection changes re-run processF1HelpListSelection to enable or disable the move,
		// remove and reload buttons.
		f1_help_file_entry.addListener(SWT.Selection, this);
		
		//buttons beside the main list of help files
		Composite help_file_buttons = CommonControls.createComposite(
				lsh_help_section, 1);
		grid_data = new GridData();
		grid_data.horizontalAlignment = GridData.FILL;
		help_file_buttons.setLayoutData(grid_data);
		
		//add button
		add_f1_help_file = CommonControls.createButton(help_file_buttons, S_ADD_F1_HELP);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		add_f1_help_file.setLayoutData(grid_data);
		add_f1_help_file.addListener(SWT.Selection, this);

		//reload button
		reload_f1_help_file = CommonControls.createPushButton(
				help_file_buttons, S_RELOAD_MACROS);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		reload_f1_help_file.setLayoutData(grid_data);
		reload_f1_help_file.addListener(SWT.Selection, this);
		
		//remove button
		f1_remove = CommonControls.createPushButton(help_file_buttons,S_REMOVE_COMMAND);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		f1_remove.setLayoutData(grid_data);
		f1_remove.addListener(SWT.Selection, this);
		
		//move up button
		f1_move_up = CommonControls.createPushButton(help_file_buttons,S_MOVE_COMMAND_UP);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		f1_move_up.setLayoutData(grid_data);
		f1_move_up.addListener(SWT.Selection, this);

		//move down button
		f1_move_down = CommonControls.createPushButton(help_file_buttons,S_MOVE_COMMAND_DOWN);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		f1_move_down.setLayoutData(grid_data);
		f1_move_down.addListener(SWT.Selection, this);
		
		//add in the items from the property		
		populateF1HelpList(tpf_parser.getUserMacroF1HelpFileName());

		// create the command section
		commandList = new CommandListComposite(getShell());
		commandList.createContent(main);
		commandList
				.fillCommandList(((HLAsmParser) tpf_parser).getInitialCommands());
		
		// add the listeners
		hookBrowseButtonsAndTextEntries();

		// set the enables of the buttons
		updateButtonStatus();

		// Attaches the parser's context help to the whole page.
		WorkbenchHelp.setHelp(main, TPFLpexEditorResources
				.getHelpResourceString("HLAsmParser"));

		// Applies the dialog font to every control created above, so it must run after all of them
		// exist.
		Dialog.applyDialogFont(main);
		return main;

	} // createContents

	/**
	 * init the workbench
	 * 
	 * @param workbench
	 */
	public void init(IWorkbench workbench) {

	} // init

	/**
	 * the textfields listeners and the buttons
	 * 
	 * @param e
	 */
	public void handleEvent(Event e) {

		// Dispatches by widget identity; widgets that match no branch are ignored.
		Widget source = e.widget;

		if (source.equals(custom_color_file_entry)) {

			processColorFileEntryChanged();

		} else if (source.equals(edit_colors)) {

			processEditColors();

		} else if (source.equals(reload_user_macros)) {

			processReloadMacroFile();

		} else if (source.equals(browse_user_macro)) {

			// handled by the browse area manager

		} else if (source.equals(browse_color)) {
			
			// handled by the browse area manager

		} else if (source.equals(user_macro_file_entry)) {

			// check the value
			processMacroFileEntryChanged();

		} else if (source.equals(reload_tpf_macros)) {

			processReloadTPFMacroFile();

		} else if (source.equals(tpf_macro_file_entry)) {

			processTPFMacroFileEntryChanged();

		} else if (source.equals(reload_f1_help_file)) {

			processReloadHelpFile();

		} else if (source.equals(add_f1_help_file)) {
			processAddF1HelpFile();
		} else if (source.equals(f1_move_down)) {
			processMoveDownF1HelpFile();
		} else if (source.equals(f1_move_up)) {
			processMoveUpF1HelpFile();
		} else if (source.equals(f1_remove)) {
			processRemoveF1HelpFile();
		} else if (source.equals(f1_help_file_entry)) {
			processF1HelpListSelection();
		}

	} // handleEvent

	/**
	 * performDefaults on this page
	 */
	protected void performDefaults() {

		// Resets each field to the parser's property default, turning a missing default into an
		// empty string before setting the text.
		String default_value = null;

		// get the defaults from the parser
		default_value = ((HLAsmParser) tpf_parser)
				.getPropertyDefault("global.tpf_macro_file"); //$NON-NLS-1$
		if (default_value == null) {
			default_value = ""; //$NON-NLS-1$
		}
		tpf_macro_file_entry.setText(default_value);
		default_value = null;

		default_value = ((HLAsmParser) tpf_parser)
				.getPropertyDefault("global.tpf_user_macro_file"); //$NON-NLS-1$
		if (default_value == null) {
			default_value = ""; //$NON-NLS-1$
		}
		user_macro_file_entry.setText(default_value);
		default_value = null;

		default_value = ((HLAsmParser) tpf_parser)
				.getPropertyDefault("global.custom_color_file"); //$NON-NLS-1$
		if (default_value == null) {
			default_value = ""; //$NON-NLS-1$
		}
		custom_color_file_entry.setText(default_value);
		default_value = null;
		
		// The help default goes straight to populateF1HelpList, which rebuilds both the widget and
		// the array.
		String default_f1_string = ((HLAsmParser) tpf_parser).getPropertyDefault("global.tpf_user_macro_f1_help_file");
		populateF1HelpList(default_f1_string);
		default_f1_string = null;

		default_value = ((HLAsmParser) tpf_parser)
				.getPropertyDefault("global.initial_commands"); //$NON-NLS-1$
		if (default_value == null) {
			default_value = ""; //$NON-NLS-1$
		}
		// Replaces the command list content with the default command string, or with an empty one.
		commandList.fillCommandList(default_value);

	} // performDefaults

	/**
	 * Process OK by us - set the values in the parser
	 * 
	 * @return boolean - result of the superclass performOk
	 */
	public boolean performOk() {

		// get the information
		boolean update = true;
		// Both flags are true for every setter below, so each value is applied and the file
		// re-parsed on commit.
		boolean re_parse = true;
		// The two macro paths come from their managers' saveable text, while the color path below
		// is taken from the text field as typed.
		String tpf_macro_file_name = tpf_macro_field_manager.getSaveableText();
		((TPFHLAsmParser) tpf_parser).setTPFMacrosFile(tpf_macro_file_name,
				tpf_macros_changed, update, re_parse);

		String macro_file_name = user_macro_field_manager.getSaveableText();
		((TPFHLAsmParser) tpf_parser)
				.setUserMacrosFile(macro_file_name, user_macros_changed, update,
						re_parse);

		((HLAsmParser) tpf_parser).setCustomColorFileLocation(
				custom_color_file_entry.getText(), colors_changed, update,
				re_parse);
		((HLAsmParser) tpf_parser).setInitialCommands(commandList
				.getCommandListString(), update, re_parse);

		// The array order, which the move buttons control, is the order stored in the serialized
		// help file string.
		tpf_parser.setTPFUserMacrosF1HelpFile(HelpFileLocation.getStorageStringFor(all_f1_help_files), user_macros_help_changed);		
		
		// Parser values are set before the superclass result is returned, whatever that result is.
		return super.performOk();

	} // performOk

	/**
	 * Process that color file path was entered
	 */
	private void processColorFileEntryChanged() {
		// Edit is enabled only when the color field has no validation error and is not empty; a
		// blank field or any current error disables it.
		if (custom_color_field_manager.getCurrentError() != null
				|| custom_color_file_entry.getText() == null
				|| custom_color_file_entry.getText().equals(""))
		{
			edit_colors.setEnabled(false);			
		}
		else
		{
			edit_colors.setEnabled(true);
		}

	} // processColorFileEntryChanged
	
	/**
	 * Process that macro file path was entered
	 */
	private void processMacroFileEntryChanged() {
		// Same rule as the color field, applied to the user macro Reload button.
		if (user_macro_field_manager.getCurrentError() != null
				|| user_macro_file_entry.getText() == null
				|| user_macro_file_entry.getText().equals(""))
		{
			reload_user_macros.setEnabled(false);			
		}
		else
		{
			reload_user_macros.setEnabled(true);
		}

	} // processMacroFileEntryChanged

	/**
	 * Process that TPF macro file path was entered
	 */
	private void processTPFMacroFileEntryChanged() {
		// Same rule again, for the TPF macro Reload button.
		if (tpf_macro_field_manager.getCurrentError() != null
				|| tpf_macro_file_entry.getText() == null
				|| tpf_macro_file_entry.getText().equals(""))
		{
			reload_tpf_macros.setEnabled(false);
		}
		else
		{
			reload_tpf_macros.setEnabled(true);
		}

	} // processTPFMacroFileEntryChanged

	/**
	 * update the status of the buttons, color by file name, macro by name, etc.
	 */
	private void updateButtonStatus() {

		// Each check below asks a BrowseAreaManager for its current error, so this must run after
		// hookBrowseButtonsAndTextEntries has created the managers.
		processColorFileEntryChanged();
		processMacroFileEntryChanged();
		processTPFMacroFileEntryChanged();
		processF1HelpListSelection();
		
	} // updateButtonStatus

	/**
	 * Processes the Reload button next to the user macro file; the file is
	 * reloaded when the page is committed.
	 */
	private void processReloadMacroFile() {

		// Only records the request; the actual reload is driven by the changed argument in
		// performOk.
		user_macros_changed = true;

	} // processReloadMacroFile

	/**
	 * Processes the Reload button next to the TPF Macro File; the file is
	 * reloaded when the page is committed.
	 */
	private void processReloadTPFMacroFile() {
		// Records the request; performOk passes it as the changed argument to setTPFMacrosFile.
		tpf_macros_changed = true;
	}
	
	/**
	 * Marks the F1 help files for reload on commit; the button is enabled only while a list item
	 * is selected, but the flag covers the whole list.
	 */
	private void processReloadHelpFile() {
		user_macros_help_changed = true;
	}

	/**
	 * process edit of the custom colors
	 */
	private void processEditColors() {
		// open the Dialog
		CustomColorEditDialog cced = new CustomColorEditDialog(getShell(),
				new InstrColorAssoc(custom_color_file_entry.getText()),
				  custom_color_file_entry.getText());
		// The dialog gets color associations loaded from the path currently typed, and its result
		// is read as soon as open returns; a cancelled or unchanged edit leaves colors_changed as
		// it was.
		cced.open();

		// if pass, save as the new file set
		if ((cced.getExitSucess()) && (cced.wereDefinitionsChanged())) {

			// set that we need to write out the values
			colors_changed = true;

		}

	} // processEditColors

	/**
	 * dispose
	 * 
	 */
	public void dispose() {

		// Disposes the shared static view and clears the field, so a later dispose on any instance
		// skips the call.
		if (temp_view != null) {
			temp_view.dispose();
		}
		temp_view = null;
		super.dispose();

	} // dispose

	/**
	 * Setup state information and input checkers - color file, user macro, and
	 * tpf macro.
	 */
	private void hookBrowseButtonsAndTextEntries() {

		// hook up everything for the tpf macro file
		BrowseValidator tpf_macro_validator = new BrowseValidator(1); 
		// Macro file fields accept environment variables, offer a data file filter plus an all
		// files filter, and allow an empty entry so the field may be left blank.
		tpf_macro_validator
				.setAllowEnvironementVariables(true);
		tpf_macro_validator.setFileFilters(new FilterGroup(S_DATA_FILE_NAME,
				S_DATA_FILE_PATTERN));
		tpf_macro_validator.getFilterSetManager().addAllFilesFilter();
		tpf_macro_validator.setAllowNoInput(true);

		// the listeners
		tpf_macro_field_manager = new BrowseAreaManager(tpf_macro_file_entry,
				browse_tpf_macro_file, tpf_macro_validator, this);

		// Prefix for this field's validation messages, which reach handleMessageChange.
		tpf_macro_field_manager.setMessagePrefix(S_TPF_MACRO_FILE_ERROR);

		// The field starts from the parser's current property value, not its default.
		String starting_tpf_macro_file = ((LpexCommonParser) tpf_parser)
				.getProperty("global.tpf_macro_file"); //$NON-NLS-1$			
		
		// setText fires Modify, which runs processTPFMacroFileEntryChanged; that works only
		// because the manager was assigned just above.
		if (starting_tpf_macro_file != null) {
			// force the directory to our starting value, if we have it
			tpf_macro_file_entry.setText(starting_tpf_macro_file);
		}

		// hook up everything for the macro file
		BrowseValidator macro_validator = new BrowseValidator(1); 
		macro_validator
				.setAllowEnvironementVariables(true);
		macro_validator.setFileFilters(new FilterGroup(S_DATA_FILE_NAME,
				S_DATA_FILE_PATTERN));
		macro_validator.getFilterSetManager().addAllFilesFilter();
		macro_validator.setAllowNoInput(true);

		// the listeners
		user_macro_field_manager = new BrowseAreaManager(user_macro_file_entry,
				browse_user_macro, macro_validator, this);

		// Prefix for the user macro field's validation messages.
		user_macro_field_manager.setMessagePrefix(S_MACRO_FILE_ERROR);

		String starting_user_macro_file = ((LpexCommonParser) tpf_parser)
				.getProperty("global.tpf_user_macro_file"); //$NON-NLS-1$			
		
		if (starting_user_macro_file != null) {
			// force the directory to our starting value, if we have it
			user_macro_file_entry.setText(starting_user_macro_file);
		}

		// hook up everything for the color file
		BrowseValidator color_validator = new BrowseValidator(2);		
		// Unlike the two macro validators, the color validator offers only the XML filter, has no
		// all files filter or environment variables, and is limited to local objects.
		color_validator.setFileFilters(new FilterGroup(S_XML_FILE_NAME,
				S_XML_FILE_PATTERN));
		color_validator
				.setAcceptableConnectionType(2);
		color_validator.setLocalObjectOnly(true);
		color_validator.setAllowNoInput(true);

		// the listeners
		custom_color_field_manager = new BrowseAreaManager(
				custom_color_file_entry, browse_color, color_validator, this);

		custom_color_field_manager.setMessagePrefix(S_COLOR_FILE_ERROR);

		String starting_color_file = ((LpexCommonParser) tpf_parser)
				.getProperty("global.custom_color_file"); //$NON-NLS-1$			
		
		// As with the macro fields, the starting value fires Modify after the manager exists, so
		// the Edit button state is set correctly.
		if (starting_color_file != null) {
			// force the directory to our starting value, if we have it
			custom_color_file_entry.setText(starting_color_file);
		}

	} // hookBrowseButtonsAndTextEntries

	/**
	 * handle the change to the message bar
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details) {

		// Picks one error to show, in order: the error carried by the event, then the TPF macro,
		// user macro and color managers' current errors. The null checks cover messages sent
		// before all three managers have been assigned.
		SystemMessagePackage error = null;

		// check to see if it is the new message details if so then it is bad
		if (event_details.current_error_message != null) {
			error = event_details.current_error_message;
		} else if ((tpf_macro_field_manager != null)
				&& (tpf_macro_field_manager.getCurrentError() != null)) {
			error = tpf_macro_field_manager.getCurrentError();
		} else if ((user_macro_field_manager != null)
				&& (user_macro_field_manager.getCurrentError() != null)) {
			error = user_macro_field_manager.getCurrentError();
		} else if ((custom_color_field_manager != null)
				&& (custom_color_field_manager.getCurrentError() != null)) {
			error = custom_color_field_manager.getCurrentError();
		}

		// With no error anywhere, the message is cleared and the page becomes valid; otherwise the
		// page shows the error with its icon and is marked invalid.
		if (error == null) {
			setMessage(null);
			setValid(true);
		} else {
			String message = error.getRelavantTextForDisplay();
			setMessage(message, error.getRelavantIconForDisplay());
			setValid(false);
		}

	}

	
	/**
	 * No javadoc; asks for a new help location and appends it to the end of both the widget and
	 * the array.
	 */
	private void processAddF1HelpFile() {		

		AddHelpLocationDialog add_dialog = new AddHelpLocationDialog(getShell());
		// A return code of 0 is treated as acceptance; any other code adds nothing.
		int rc = add_dialog.open();
		if (rc == 0)
		{
			// The display name is added to the widget and the location to the array in the same
			// order, keeping index i aligned in both.
			f1_help_file_entry.add(add_dialog.getChosenFile().getDisplayName());
			appendNewHelpFile(add_dialog.getChosenFile());
		}
		// The new item is not selected, so button states still follow the previous selection.
		processF1HelpListSelection();
	}
	
	/**
	 * Grows the array by copying; for example, two entries become three with the new location at
	 * index 2.
	 */
	private void appendNewHelpFile(HelpFileLocation new_file)
	{
		HelpFileLocation [] new_list = new HelpFileLocation [all_f1_help_files.length+1];
		for (int i=0; i<all_f1_help_files.length; i++)
		{
			new_list[i] = all_f1_help_files[i];
		}
		new_list[all_f1_help_files.length] = new_file;
		all_f1_help_files = new_list;
	}
	
	/**
	 * Shrinks the array by copying all but one entry; for example, with three entries and index 1,
	 * entries 0 and 2 end up at 0 and 1. The index must be valid and the array non-empty.
	 */
	private void removeDeletedHelpFile(int index)
	{
		HelpFileLocation [] new_list = new HelpFileLocation [all_f1_help_files.length-1];
		int old_index = 0;
		int new_index = 0;
		for (old_index = 0; old_index<all_f1_help_files.length; old_index++)
		{
			if (old_index != index)
			{
				new_list[new_index++] = all_f1_help_files[old_index];
			}
		}
		all_f1_help_files = new_list;
	}
	
	/**
	 * Removes the selected entry, then reselects the item that slid into its place, or the
	 * previous one if the last item was removed.
	 */
	private void processRemoveF1HelpFile() {
		int selection_index = f1_help_file_entry.getSelectionIndex();
		if (selection_index >= 0) {
			f1_help_file_entry.remove(selection_index);
			removeDeletedHelpFile(selection_index);
			// Example: removing index 2 from three items leaves a count of 2, which is not above
			// 2, so index 1 is selected. Removing the only item calls select(-1), which SWT
			// ignores, leaving no selection.
			if (f1_help_file_entry.getItemCount() > selection_index) {
				f1_help_file_entry.select(selection_index);
			} else if (f1_help_file_entry.getItemCount() > (selection_index-1)) {
				f1_help_file_entry.select((selection_index-1));
			}
		}
		processF1HelpListSelection();
	}

	/**
	 * Moves the selected entry one place up by swapping it with its predecessor in both the widget
	 * and the array; index 0 cannot move.
	 */
	private void processMoveUpF1HelpFile() {
		int selection_index = f1_help_file_entry.getSelectionIndex();
		
		if (selection_index > 0) {
			// The widget item is rebuilt from the array's display name at the same index, which
			// relies on the two staying aligned.
			String command_value = all_f1_help_files[selection_index].getDisplayName();
			if (command_value != null) {
				f1_help_file_entry.remove(selection_index);
				f1_help_file_entry
						.add(command_value, selection_index - 1);
				f1_help_file_entry.select(selection_index - 1);
			}
			// The array swap mirrors the widget move; for example, selection 2 swaps entries 2 and
			// 1 and leaves item 1 selected.
			HelpFileLocation selected = all_f1_help_files[selection_index];			
			all_f1_help_files[selection_index] = all_f1_help_files[selection_index-1];
			all_f1_help_files[selection_index-1] = selected;
		}
			// Runs even when nothing moved, so the button states always match the current
			// selection.
			processF1HelpListSelection();
			
	}

	/**
	 * Moves the selected entry one place down; the last item and an empty selection are rejected
	 * by the check below.
	 */
	private void processMoveDownF1HelpFile() {

		int command_index = f1_help_file_entry.getSelectionIndex();
		int total_count = f1_help_file_entry.getItemCount();
		
		// Example with three items: index 1 moves to 2, while index 2 fails the test against
		// total_count - 1 = 2.
		if (command_index >= 0 && command_index < (total_count - 1)) {
			String command_value = all_f1_help_files[command_index].getDisplayName();
			if (command_value != null) {
				f1_help_file_entry.remove(command_index);
				f1_help_file_entry
						.add(command_value, command_index + 1);
				f1_help_file_entry.select(command_index + 1);
			}
			// The array swap mirrors the widget move, keeping index i aligned in both.
			HelpFileLocation selected = all_f1_help_files[command_index];
			all_f1_help_files[command_index] = all_f1_help_files[command_index+1]; 
			all_f1_help_files[command_index+1] = selected;
		}
			processF1HelpListSelection();
	}

	/**
	 * Derives every F1 button state from the selection: with no selection all four are off, and
	 * move up or move down is off at the first or last item.
	 */
	private void processF1HelpListSelection() {	
		int selection_index = f1_help_file_entry.getSelectionIndex();
		int total_items = f1_help_file_entry.getItemCount();
		
		if (selection_index < 0) {
			f1_move_up.setEnabled(false);
			f1_move_down.setEnabled(false);
			f1_remove.setEnabled(false);
			reload_f1_help_file.setEnabled(false);
		} else {
			reload_f1_help_file.setEnabled(true);
			f1_remove.setEnabled(true);
			
			// With a single selected item, index 0 is both first and last, so both move buttons
			// end up disabled while remove and reload stay enabled.
			if (selection_index == 0) {
				f1_move_up.setEnabled(false);
			} else {
				f1_move_up.setEnabled(true);
			}
			if (selection_index == total_items - 1) {
				f1_move_down.setEnabled(false);
			} else {
				f1_move_down.setEnabled(true);
			}
		}		
	}

	/**
	 * Rebuilds the list from a stored help file string, used both for the parser's current value
	 * and for the default.
	 */
	private void populateF1HelpList(String help_files)
	{
		f1_help_file_entry.removeAll();
		// Replaces the array entirely, then the loop below recreates the widget items in the same
		// order.
		all_f1_help_files = HelpFileLocation.getHelpFilesFromString(help_files);
		for (int i = 0; i < all_f1_help_files.length; i++) {
			f1_help_file_entry.add(all_f1_help_files[i].getDisplayName());
		}
		// The first item is selected when any exist, so the buttons start in a usable state.
		if (f1_help_file_entry.getItemCount() > 0) {
			f1_help_file_entry.select(0);			
		}
		processF1HelpListSelection();
	}

} // ParserLevelPrefPage
