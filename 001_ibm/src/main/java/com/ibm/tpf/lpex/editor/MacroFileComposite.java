/*
 * Builds a preference UI with two file rows, one for a base ("TPF") macro file and one for a user
 * macro file. Each row has a label, a text field, an optional reload button and a browse button,
 * and a manage button after the user row opens a macro-file editing dialog. The composite listens
 * to all of these widgets itself. handleEvent sets flags that the owner later reads through the
 * is...Changed getters. Browsing and validation come from BrowseAreaManager instances, either
 * supplied by an IMacroFileParent or built here. Validation changes flow back through
 * handleMessageChange to the owner, and validatePage reports the first error. Edits count as name
 * changes only once setDefaultsLoaded has been called, so owners fill the fields first and then
 * call it.
 */
package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.hlasm.macroFiles.ui.EditMacroFileDialog;
import com.ibm.lpex.hlasm.macroFiles.ui.MacroFileResources;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Serves as the SWT Listener for every button and text field it creates, and as the message-change
 * handler for both browse managers.
 */
public class MacroFileComposite implements IMessageChangeHandler, Listener {
	/**
	 * The page constructors set this field and leave _genericParent null; the IMacroFileParent
	 * constructor does the opposite.
	 */
	private PreferencePage parentPage;
	private IMacroFileParent _genericParent;

	/**
	 * Decides both the grid width and which branch of handleEvent handles a text change. It is
	 * always false when the composite is built for an IMacroFileParent.
	 */
	private boolean showReloadButton = true;

	private Text tpf_macro_file_entry;
	private Text user_macro_file_entry;

	private Button reload_user_macros;
	private Button reload_tpf_macros;

	private Button browse_tpf_macro_file;
	private Button browse_user_macro;

	/**
	 * The user and TPF flags turn true only when the matching reload button is pressed, and
	 * nothing here clears them.
	 */
	boolean user_macros_changed = false;
	boolean tpf_macros_changed = false;
	boolean ztpf_macros_changed = false;
	/**
	 * Name-change flags follow edits in the text fields. An edit counts only when isDefaultsLoaded
	 * is true, while setTPFMacroFile and setUserMacroFile set these flags true outright.
	 */
	boolean user_macros_name_changed = false;
	boolean tpf_macros_name_changed = false;

	/**
	 * Built in hookBrowseButtonsAndTextEntries during createContent, so they are null before that
	 * runs.
	 */
	private BrowseAreaManager user_macro_field_manager;
	private BrowseAreaManager tpf_macro_field_manager;
	private BrowseAreaManager ztpf_macro_field_manager;

	private boolean isDefaultsLoaded = false;
	
	private Button _edit;
	
	/**
	 * Passed to every BrowseAreaManager that is built or requested here; it may be null.
	 */
	private ViewerFilter _viewerFilter;

	// =================================================
	// =NLS_ENABLE=
	// =================================================

	private final static String S_MACRO_FILE_PROMPT = TPFLpexEditorResources.getMessage("ParserLevelPrefPage.marcro_file_prompt");

	private final static String S_BROWSE_BUTTON = TPFLpexEditorResources.getMessage("ParserLevelPrefPage.browse_button_text");

	private final static String S_RELOAD_MACROS = TPFLpexEditorResources.getMessage("ParserLevelPrefPage.reload_button_text");

	private final static String S_MACRO_FILE_ERROR = TPFLpexEditorResources.getMessage("ParserLevelPrefPage.user_macro_field_wrong");

	private final static String S_TPF_MACRO_FILE_PROMPT = TPFLpexEditorResources.getMessage("ParserLevelPrefPage.tpf_macro_file_prompt");

	public final static String S_TPF_MACRO_FILE_ERROR = TPFLpexEditorResources.getMessage("ParserLevelPrefPage.tpf_macro_file_wrong");

	/**
	 * Pattern for the macro-file filter group offered in both browse dialogs.
	 */
	private final static String S_DATA_FILE_PATTERN = "*.dat | *.xml";
	
	private final static String S_TPF_MACRO_FILE_BUTTON_MANAGE = TPFLpexEditorResources.getMessage("ParserLevelPrefPage.tpf_macro_button_manage");

	// =================================================
	// =NLS_DISABLE=
	// =================================================

	/**
	 * Constructor for the macro file composite.
	 * 
	 * @param page
	 *            the page that this composite is created within
	 * @param showReloadButton
	 *            boolean whether or not the reload buttons should be displayed
	 *            (true = show them, false = hide them)
	 */
	public MacroFileComposite(PreferencePage page, boolean showReloadButton) {
		this(page, showReloadButton, null);
	}

	public MacroFileComposite(PreferencePage page, boolean showReloadButton, ViewerFilter viewerFilter) {
		user_macros_changed = false;
		tpf_macros_changed = false;
		tpf_macros_changed = false;
		parentPage = page;
		this.showReloadButton = showReloadButton;	
		_viewerFilter = viewerFilter;
	}

	public MacroFileComposite(IMacroFileParent parent)
	{
		user_macros_changed = false;
		tpf_macros_changed = false;
		tpf_macros_changed = false;
		_genericParent = parent;
		showReloadButton = false;
		_viewerFilter = null;
	}
	
	
	/**
	 * Creates the UI components for the user and base macro file settings.
	 * 
	 * @param parent
	 *            Parent composite to add the macro file UI components to.
	 * 
	 * @return Composite containing all the created ui components
	 */
	public Control createContent(Composite parent) {
		return createContent(parent, 0);
	}

	public Control createContent(Composite parent, int indent) {
		// Adds one grid column when reload buttons are shown, because each row gains one button.
		int numColumns = 5;
		if (showReloadButton) {
			numColumns = 6;
		}
		Composite file_entry_area = CommonControls.createComposite(parent,
				numColumns);
		GridLayout layout = new GridLayout(numColumns, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		file_entry_area.setLayout(layout);

		CommonControls.createLabel(file_entry_area, S_TPF_MACRO_FILE_PROMPT);

		tpf_macro_file_entry = CommonControls.createTextField(file_entry_area,
				2);
		tpf_macro_file_entry.addListener(SWT.Modify, this);
		
		// The indent affects only the text fields, by changing the GridData that the text-field
		// helper attached.
		if (indent > 0)
		{
			GridData data = (GridData)tpf_macro_file_entry.getLayoutData();
			data.horizontalIndent = indent;
		}
		if (showReloadButton) {
			reload_tpf_macros = CommonControls.createPushButton(file_entry_area,
					S_RELOAD_MACROS);
			reload_tpf_macros.addListener(SWT.Selection, this);
		}

		browse_tpf_macro_file = CommonControls.createPushButton(
				file_entry_area, S_BROWSE_BUTTON);
		browse_tpf_macro_file.addListener(SWT.Selection, this);

		// Placeholder cell in the position that the manage button takes at the end of the
		// user-file row, which keeps the two rows aligned.
		CommonControls.createLabel(file_entry_area, "");
		CommonControls.createLabel(file_entry_area, S_MACRO_FILE_PROMPT);

		user_macro_file_entry = CommonControls.createTextField(
				file_entry_area, 2);
		user_macro_file_entry.addListener(SWT.Modify, this);

		if (indent > 0)
		{
			GridData data = (GridData)user_macro_file_entry.getLayoutData();
			data.horizontalIndent = indent;			
		}
		
		if (showReloadButton) {
			reload_user_macros = CommonControls.createPushButton(
					file_entry_area, S_RELOAD_MACROS);
			reload_user_macros.addListener(SWT.Selection, this);
		}

		browse_user_macro = CommonControls.createPushButton(file_entry_area,
				S_BROWSE_BUTTON);
		browse_user_macro.addListener(SWT.Selection, this);
		
		_edit = CommonControls.createPushButton(file_entry_area, S_TPF_MACRO_FILE_BUTTON_MANAGE);
		_edit.addListener(SWT.Selection,  this);
		
		// The managers must exist before the entry checks below, because those checks read the
		// managers' current errors.
		hookBrowseButtonsAndTextEntries();

		if (showReloadButton) {
			// Sets each reload button's initial enabled state from its field. Before
			// setDefaultsLoaded this also leaves both name flags false.
			processMacroFileEntryChanged();
			processTPFMacroFileEntryChanged();
		}

		return file_entry_area;
	}

	public void handleEvent(Event e) {
		Widget source = e.widget;
		// When reload buttons are shown, every event except the manage button goes to the reload
		// and entry handlers. Otherwise, and for the manage button, text edits only set the name
		// flags.
		if (showReloadButton && source != _edit) {

			if (source.equals(reload_user_macros)) {
				processReloadMacroFile();
			} else if (source.equals(browse_user_macro)) {
				// nothing to do here
			} else if (source.equals(user_macro_file_entry)) {
				processMacroFileEntryChanged();
			} else if (source.equals(reload_tpf_macros)) {
				processReloadTPFMacroFile();
			} 
			else if (source.equals(tpf_macro_file_entry)) {
				processTPFMacroFileEntryChanged();
			} 

		} else {
			if (source == tpf_macro_file_entry) {
				// Assigning isDefaultsLoaded rather than true means edits made before
				// setDefaultsLoaded, such as filling in stored values, leave the flag false.
				tpf_macros_name_changed = isDefaultsLoaded;
			} else if (source == user_macro_file_entry) {
				user_macros_name_changed = isDefaultsLoaded;
			}
			else if (source == _edit)
			{
				// The dialog is seeded with the user file name and given the generic parent, which
				// is null for page owners. On OK the returned name replaces the user field's text.
				// That fires Modify, so it goes through the same change tracking as typing.
				String filename = user_macro_file_entry.getText();
				EditMacroFileDialog dialog = new EditMacroFileDialog(_edit.getShell(), filename);
				dialog.setAlternateMacroParent(_genericParent);
				int rc = dialog.open();
				if (rc == IDialogConstants.OK_ID)		
				{
					user_macro_file_entry.setText(dialog.getMacroFile());
				}
			}
		}
	}

	private void processReloadMacroFile() {
		user_macros_changed = true;
	}

	private void processReloadTPFMacroFile() {
		tpf_macros_changed = true;
	}

	private void processMacroFileEntryChanged() {
		// Reload is enabled only when the manager reports no error and the field is not empty. An
		// empty field passes validation because no-input is allowed, yet it still disables reload.
		// This runs only when the reload buttons exist.
		if (user_macro_field_manager.getCurrentError() != null
				|| user_macro_file_entry.getText() == null
				|| user_macro_file_entry.getText().equals("")) {
			reload_user_macros.setEnabled(false);
		} else {
			reload_user_macros.setEnabled(true);
		}
		user_macros_name_changed = isDefaultsLoaded;
	}

	private void processTPFMacroFileEntryChanged() {
		if (tpf_macro_field_manager.getCurrentError() != null
				|| tpf_macro_file_entry.getText() == null
				|| tpf_macro_file_entry.getText().equals("")) {
			reload_tpf_macros.setEnabled(false);
		} else {
			reload_tpf_macros.setEnabled(true);
		}
		tpf_macros_name_changed = isDefaultsLoaded;
	}

	public void setTPFMacroFile(String s) {
		tpf_macro_file_entry.setText(s);
		// setText fires Modify, and handling that event may assign this flag from
		// isDefaultsLoaded. Setting the flag afterwards forces it to true.
		tpf_macros_name_changed = true;
	}

	public void setUserMacroFile(String s) {
		user_macro_file_entry.setText(s);
		user_macros_name_changed = true;
	}

	public boolean isTPFMacrosFileChanged() {
		return tpf_macros_changed;
	}

	public boolean isUserMacrosFileChanged() {
		return user_macros_changed;
	}

	public boolean isTPFMacrosFileNameChanged() {
		return tpf_macros_name_changed;
	}

	public boolean isUserMacrosFileNameChanged() {
		return user_macros_name_changed;
	}

	public boolean iszTPFMacrosFileChanged() {
		return ztpf_macros_changed;
	}

	public String getSaveableTPFMacroFileName() {
		// Delegates to the manager, so createContent must have run first.
		return tpf_macro_field_manager.getSaveableText();
	}

	public String getSaveableUserMacroFileName() {
		return user_macro_field_manager.getSaveableText();
	}

	public String getSaveablezTPFMacroFileName() {
		// This composite has no zTPF entry, so its manager stays null and there is no name to save.
		return ztpf_macro_field_manager == null ? null : ztpf_macro_field_manager.getSaveableText();
	}

	private void hookBrowseButtonsAndTextEntries() {

		// initialize browse objects
		BrowseValidator tpf_macro_validator = null;
		// Both validators get the same setup: existing files only, environment variables allowed,
		// the macro-file filter plus an all-files filter, and empty input allowed. A generic
		// parent may supply both the validator and the manager. When it returns no manager, one is
		// built here around the same widgets.
		if (_genericParent != null)
			tpf_macro_validator = _genericParent.getBrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
		else
			tpf_macro_validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
		tpf_macro_validator.setAllowEnvironementVariables(true);
		tpf_macro_validator
				.setFileFilters(new FilterGroup(MacroFileResources.MACRO_FILES,
						S_DATA_FILE_PATTERN));
		tpf_macro_validator.getFilterSetManager().addAllFilesFilter();
		tpf_macro_validator.setAllowNoInput(true);

		BrowseAreaManager alternateManager = null;
		if (_genericParent != null)
			alternateManager = _genericParent.getBrowseAreaManager(tpf_macro_file_entry, 
				browse_tpf_macro_file,
				tpf_macro_validator, 
				this,
				_viewerFilter);
		if (alternateManager == null)
			tpf_macro_field_manager = new BrowseAreaManager(
				tpf_macro_file_entry, browse_tpf_macro_file,
				tpf_macro_validator, this, _viewerFilter);
		else tpf_macro_field_manager = alternateManager;

		// Gives the TPF field's validation messages a prefix that sets them apart from the user
		// field's messages.
		tpf_macro_field_manager.setMessagePrefix(S_TPF_MACRO_FILE_ERROR);

		BrowseValidator macro_validator = null;
		if (_genericParent != null)
			macro_validator = _genericParent.getBrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
		else macro_validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
		macro_validator.setAllowEnvironementVariables(true);
		macro_validator
				.setFileFilters(new FilterGroup(MacroFileResources.MACRO_FILES,
						S_DATA_FILE_PATTERN));
		macro_validator.getFilterSetManager().addAllFilesFilter();
		macro_validator.setAllowNoInput(true);

		alternateManager = null;
		if (_genericParent != null)
			alternateManager = _genericParent.getBrowseAreaManager(
				user_macro_file_entry, browse_user_macro, macro_validator,
				this, _viewerFilter);
		if (alternateManager == null)
			user_macro_field_manager = new BrowseAreaManager(
				user_macro_file_entry, browse_user_macro, macro_validator,
				this, _viewerFilter);
		else
			user_macro_field_manager = alternateManager;
		user_macro_field_manager.setMessagePrefix(S_MACRO_FILE_ERROR);
	}
	
	public BrowseAreaManager getUserMacroManager()
	{
		return user_macro_field_manager;
	}

	public BrowseAreaManager getBaseMacroManager()
	{
		return tpf_macro_field_manager;
	}

	public void handleMessageChange(BrowseAreaChangeEvent event_details) {
	// Each validation message change makes the owner re-apply its own isValid result through
	// setValid. The owner is the page if one was given, otherwise the generic parent.
	if (parentPage != null)
		parentPage.setValid(parentPage.isValid());
	else _genericParent.setValid(_genericParent.isValid());
	}

	/**
	 * Validates the contents of the fields.
	 * 
	 * @return SystemMessagePackage containing the error that is causing the
	 *         page to not be valid, or null if the page is valid.
	 */
	public SystemMessagePackage validatePage() {

		// The first error found wins, in the order TPF, user, zTPF. The null checks let this run
		// before createContent.
		SystemMessagePackage error = null;

		if (tpf_macro_field_manager != null
				&& tpf_macro_field_manager.getCurrentError() != null) {
			error = tpf_macro_field_manager.getCurrentError();
		} else if (user_macro_field_manager != null
				&& user_macro_field_manager.getCurrentError() != null) {
			error = user_macro_field_manager.getCurrentError();
		} else if (ztpf_macro_field_manager != null
				&& ztpf_macro_field_manager.getCurrentError() != null) {
			error = ztpf_macro_field_manager.getCurrentError();
		}

		return error;
	}

	/**
	 * Retrieve method for the tpf macro file text ui component.
	 * 
	 * @return Text GUI component for the TPF macro file
	 */
	public Text getTPFMacroFileTextBox() {
		return tpf_macro_file_entry;
	}

	public Text getUserMacroFileTextBox() {
		return user_macro_file_entry;
	}

	/**
	 * Method to signal to the MacroFileComposite that the values loaded into
	 * its text fields are the default values. This allows the MacroFileComposite
	 * to check for changes made to the text fields subsequent to this call. Once
	 * this method is called, textboxes are then examined to determine if changes
	 * have occured.
	 * 
	 * IMPORTANT: Do not call this method until after the contents of the fields
	 * have been set. Any modification to the field contents will set them as
	 * changed even though they may not have been.
	 */
	public void setDefaultsLoaded() {
		// Only sets the flag, so name-change flags already set by setTPFMacroFile or
		// setUserMacroFile stay as they are.
		isDefaultsLoaded = true;
	}
}
