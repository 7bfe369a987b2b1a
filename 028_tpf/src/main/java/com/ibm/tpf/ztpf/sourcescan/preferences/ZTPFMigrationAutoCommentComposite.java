package com.ibm.tpf.ztpf.sourcescan.preferences;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.autocomment.AutoCommenter;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * This class creates the preference controls for the migration comment,
 * compare, auto-correct and other options.
 */
public class ZTPFMigrationAutoCommentComposite implements IEnabledComposite, IPersistableWithIDArray, Listener, ModifyListener {
	public static final String S_COMMENT_GROUP_NAME = PreferencePageResources.getString("MigrateToZTPFPreferencePage.commentOptionsGroupName"); //$NON-NLS-1$
	public static final String S_KEEP_ORIGINALS_CHECKBOX_NAME = PreferencePageResources.getString("MigrateToZTPFPreferencePage.keepOriginalLinesAsCommentsButton"); //$NON-NLS-1$
	public static final String S_USE_AUTOCOMMENT_CHECKBOX_NAME = PreferencePageResources.getString("MigrateToZTPFPreferencePage.flagChangedLines"); //$NON-NLS-1$
	public static final String S_AUTO_COMMENT_BASE_ENTRY_PROMPT = PreferencePageResources.getString("MigrateToZTPFPreferencePage.baseCommentEntry"); //$NON-NLS-1$
	public static final String S_AUTO_COMMENT_BASE_ENTRY_EXAMPLE = PreferencePageResources.getString("MigrateToZTPFPreferencePage.baseCommentEntryExample"); //$NON-NLS-1$
	public static final String S_INSERT_APAR_VARIABLE_BUTTON = PreferencePageResources.getString("ZTPFMigrationAutoCommentComposite.insertAPARNumberVariable"); //$NON-NLS-1$
	public static final String S_INSERT_RULE_ID_VARIABLE_BUTTON = PreferencePageResources.getString("ZTPFMigrationAutoCommentComposite.insertRuleIDVariable"); //$NON-NLS-1$
	public static final String S_AUTOCOMMENT_NOTE = PreferencePageResources.getString("ZTPFMigrationAutoCommentComposite.note"); //$NON-NLS-1$
	public static final String S_COMPARE_GROUP_NAME = PreferencePageResources.getString("ZTPFMigrationAutoCommentComposite.compareGroupName"); //$NON-NLS-1$
	public static final String S_POTENTIAL_BUTTON_SECTION = PreferencePageResources.getString("ZTPFMigrationAutoCommentComposite.potentialProblemPrompt"); //$NON-NLS-1$
	public static final String S_ALWAYS_SHOW_POTENTIAL_BUTTON = PreferencePageResources.getString("ZTPFMigrationAutoCommentComposite.alwaysPotential"); //$NON-NLS-1$
	public static final String S_NEVER_SHOW_POTENTIAL_BUTTON = PreferencePageResources.getString("ZTPFMigrationAutoCommentComposite.neverPotential"); //$NON-NLS-1$
	public static final String S_PROMPT_SHOW_POTENTIAL_BUTTON = PreferencePageResources.getString("ZTPFMigrationAutoCommentComposite.promptPotential"); //$NON-NLS-1$
	public static final String S_AUTO_CORRECT_GROUP_NAME = PreferencePageResources.getString("ZTPFMigrationAutoCommentComposite.autoCorrectGroupName"); //$NON-NLS-1$
	public static final String S_AUTO_CORRECT_POTENTIAL_WARNING = PreferencePageResources.getString("ZTPFMigrationAutoCommentComposite.autoCorrectPotentialWarning"); //$NON-NLS-1$
	public static final String S_AUTO_CORRECT_ALWAYS_FIX_POTENTIAL = PreferencePageResources.getString("ZTPFMigrationAutoCommentComposite.autoCorrectAlwaysPotential"); //$NON-NLS-1$
	public static final String S_AUTO_CORRECT_NEVER_FIX_POTENTIAL = PreferencePageResources.getString("ZTPFMigrationAutoCommentComposite.autoCorrectNeverPotential"); //$NON-NLS-1$
	public static final String S_AUTO_CORRECT_PROMPT_FOR_POTENTIAL = PreferencePageResources.getString("ZTPFMigrationAutoCommentComposite.autoCorrectPromptPotential"); //$NON-NLS-1$
	public static final String S_DEFAULT_AUTO_COMMENT = "&RULEID"; //$NON-NLS-1$
	public static final String S_OTHER_OPTIONS_GROUP_NAME  = PreferencePageResources.getString("ZTPFMigrationAutoCommentComposite.otherOptionsGroupName");//$NON-NLS-1$
	public static final String S_LINE_LENGTH_LIMIT_CHECKBOX_NAME = PreferencePageResources.getString("ZTPFMigrationAutoCommentComposite.lengthLimitCheckbox");//$NON-NLS-1$
	public static final String S_LENGTH_LIMIT_ENTRY_FIELD_LABEL=PreferencePageResources.getString("ZTPFMigrationAutoCommentComposite.lengthLimitEntryField");//$NON-NLS-1$
	public static final String S_DEFAULT_LINE_LENGTH_LIMIT = "80"; //$NON-NLS-1$
	
	Composite main;
	Button keepOriginalAsCommentsButton;
	Button useAutoCommentButton;
	Text autoCommentBaseEntry;
	Button insertAPARButton;
	Button insertRuleIDButton;
	Label baseEntryPrompt;
	Label exampleText;
	Button alwaysShowPotentialRadioButton;
	Button neverShowPotentialRadioButton;
	Button promptWhenPotentialIncludedButton;
	Button alwaysShowPotentialRadioButtonAutoCorrect;
	Button neverShowPotentialRadioButtonAutoCorrect;
	Button promptWhenPotentialIncludedButtonAutoCorrect;
	Button limitLineLengthCheckbox;
	Text lineLengthLimitEntryField;
	Label lengthEntryPrompt;
	
	Vector controlsToPersist = new Vector();
	private String[] IDArray = null;
	private String ID;
	private PreferencePersistenceManager prefManager;
	
	PreferencePage parentPage;
	private Button[] allButtons;
	private int initialButtonState;
	private String initialAutoCommentBaseEntry;
	private String initialLineLengthLimitEntry;
	private ArrayList<String> _extensions;
	private Label noteText;
	
	/**
	 * Constructor
	 */
	public ZTPFMigrationAutoCommentComposite(PreferencePage parentPage) {
		this.parentPage = parentPage;
	}

	/**
	 * Builds all controls of this composite and restores their persisted values.
	 */
	protected Control createContents(Composite parent) {

		main = CommonControls.createComposite(parent, 1);
		// This must run before addToPersistanceList and loadValues, because those use IDArray and
		// prefManager.
		initPersistence();
		
		// Build the COMMENT options group
		Group commentArea = CommonControls.createGroup(main, S_COMMENT_GROUP_NAME, 1);
		keepOriginalAsCommentsButton = CommonControls.createCheckbox(commentArea, S_KEEP_ORIGINALS_CHECKBOX_NAME);
		keepOriginalAsCommentsButton.setData("Keep_Original_Lines_Checkbox"); //$NON-NLS-1$
		useAutoCommentButton = CommonControls.createCheckbox(commentArea, S_USE_AUTOCOMMENT_CHECKBOX_NAME);
		useAutoCommentButton.setData("Auto_Comment_On_Checkbox"); //$NON-NLS-1$
		useAutoCommentButton.addListener(SWT.Selection, this);
		
		Composite baseCodeComposite= CommonControls.createComposite(commentArea, 2, true);
		Composite baseEntryArea = CommonControls.createComposite(baseCodeComposite, 2);
		baseEntryPrompt = CommonControls.createLabel(baseEntryArea, S_AUTO_COMMENT_BASE_ENTRY_PROMPT);
		autoCommentBaseEntry = CommonControls.createTextField(baseEntryArea, 1);
		autoCommentBaseEntry.addModifyListener(this);

		// The blank label fills the first column of the two-column grid, so the example text lines
		// up under the entry field instead of under the prompt.
		CommonControls.createLabel(baseEntryArea, ""); //$NON-NLS-1$
		exampleText = CommonControls.createLabel(baseEntryArea, S_AUTO_COMMENT_BASE_ENTRY_EXAMPLE);

		CommonControls.createLabel(baseEntryArea, ""); //$NON-NLS-1$
		noteText = CommonControls.createLabel(baseEntryArea, S_AUTOCOMMENT_NOTE, 1, true);
		
		/**************************************************************************/
		// Build the COMPARE options group
		/**************************************************************************/
		Group compareArea = CommonControls.createGroup(main, S_COMPARE_GROUP_NAME, 1);
		CommonControls.createLabel(compareArea, S_POTENTIAL_BUTTON_SECTION);

		// Add the show potential button options
		Composite potentialButtonsComp = CommonControls.createComposite(compareArea, 1, true);
		alwaysShowPotentialRadioButton = CommonControls.createRadioButton(potentialButtonsComp, S_ALWAYS_SHOW_POTENTIAL_BUTTON);
		alwaysShowPotentialRadioButton.setData("Compare_Always_Show_Potential"); //$NON-NLS-1$
		neverShowPotentialRadioButton = CommonControls.createRadioButton(potentialButtonsComp, S_NEVER_SHOW_POTENTIAL_BUTTON);
		neverShowPotentialRadioButton.setData("Compare_Never_Show_Potential"); //$NON-NLS-1$
		promptWhenPotentialIncludedButton = CommonControls.createRadioButton(potentialButtonsComp, S_PROMPT_SHOW_POTENTIAL_BUTTON);
		promptWhenPotentialIncludedButton.setData("Compare_Always_Prompt_Potential"); //$NON-NLS-1$
		
		// Build the AUTO-CORRECT options group
		Group autoCorrectArea = CommonControls.createGroup(main, S_AUTO_CORRECT_GROUP_NAME);
		CommonControls.createLabel(autoCorrectArea, S_POTENTIAL_BUTTON_SECTION);

		// Add the show potential button options
		Composite autoCorrectButtonsComp = CommonControls.createComposite(autoCorrectArea, 1, true);
		alwaysShowPotentialRadioButtonAutoCorrect = CommonControls.createRadioButton(autoCorrectButtonsComp, S_AUTO_CORRECT_ALWAYS_FIX_POTENTIAL);
		alwaysShowPotentialRadioButtonAutoCorrect.setData("AutoCorrect_Always_Show_Potential"); //$NON-NLS-1$
		Label potentialWarning = CommonControls.createLabel(autoCorrectButtonsComp, S_AUTO_CORRECT_POTENTIAL_WARNING);
		// This indents the warning 20 pixels so it reads as belonging to the "always fix" radio
		// button above it.
		CommonControls.indent(potentialWarning, 20);
		neverShowPotentialRadioButtonAutoCorrect = CommonControls.createRadioButton(autoCorrectButtonsComp, S_AUTO_CORRECT_NEVER_FIX_POTENTIAL);
		neverShowPotentialRadioButtonAutoCorrect.setData("AutoCorrect_Never_Show_Potential"); //$NON-NLS-1$
		promptWhenPotentialIncludedButtonAutoCorrect = CommonControls.createRadioButton(autoCorrectButtonsComp, S_AUTO_CORRECT_PROMPT_FOR_POTENTIAL);
		promptWhenPotentialIncludedButtonAutoCorrect.setData("AutoCorrect_Always_Prompt_Potential"); //$NON-NLS-1$
		
		// Build the OTHER OPTIONS section
		Group otherActionOptionsArea = CommonControls.createGroup(main, S_OTHER_OPTIONS_GROUP_NAME);
		limitLineLengthCheckbox = CommonControls.createCheckbox(otherActionOptionsArea, S_LINE_LENGTH_LIMIT_CHECKBOX_NAME);
		limitLineLengthCheckbox.setData("AutoCorrect_LimitLineLength_Checkbox"); //$NON-NLS-1$
		limitLineLengthCheckbox.addListener(SWT.Selection, this);
		Composite lengthLimitArea = CommonControls.createComposite(otherActionOptionsArea, 2, true);
		lengthEntryPrompt = CommonControls.createLabel(lengthLimitArea, S_LENGTH_LIMIT_ENTRY_FIELD_LABEL);
		lineLengthLimitEntryField = CommonControls.createTextField(lengthLimitArea, 1);
		lineLengthLimitEntryField.addModifyListener(this);

		// This order is the bit order used by getButtonVector. Reordering the array changes the
		// vector but keeps change detection consistent, because the baseline is taken from the
		// same array.
		allButtons = new Button[] {keepOriginalAsCommentsButton,
				useAutoCommentButton,
				alwaysShowPotentialRadioButton,
				neverShowPotentialRadioButton,
				promptWhenPotentialIncludedButton,
				alwaysShowPotentialRadioButtonAutoCorrect,
				neverShowPotentialRadioButtonAutoCorrect,
				promptWhenPotentialIncludedButtonAutoCorrect,
				limitLineLengthCheckbox};
		
		// register the controls whose values are persisted
		addToPersistanceList("Migration_Buttons", allButtons); //$NON-NLS-1$
		// The Item ids are the keys the persistence manager stores values under. Renaming one
		// stops the previously saved value from being found.
		addToPersistanceList("Auto_Comment_Base_Comment_Entry", autoCommentBaseEntry); //$NON-NLS-1$
		addToPersistanceList("AutoCorrect_MaximumLineLength", lineLengthLimitEntryField); //$NON-NLS-1$
		
		// Restore persisted settings for the buttons
		loadValues();
		// Enable states are derived only after loading, so they match the restored checkbox values
		// rather than the unchecked initial state.
		updateControlAvailability();
		updateLineLengthControlAvailablility();
		
		// The baselines are captured after loading and after the fallback defaults in loadValues.
		// Those defaults therefore do not count as user changes in isChanged.
		initialButtonState = getButtonVector();
		initialAutoCommentBaseEntry = autoCommentBaseEntry.getText();
		initialLineLengthLimitEntry = lineLengthLimitEntryField.getText();

		// This runs last so every control created above gets the dialog font.
		Dialog.applyDialogFont(main);
		
		
		return main;
	}
	
	/**
	 * Gets a binary-based Vector field of the state of all the buttons on the page.
	 * used to determine changes in the page upon exiting
	 * @return
	 */
	public int getButtonVector() {
		// Bit i stands for allButtons[i], so the array order fixes the bit order. With nine
		// buttons the value stays below 512. Example: only the keep-originals checkbox (bit 0) and
		// the always-show compare radio (bit 2) selected gives 1 | 4 = 5.
		int bit = 1;
		int vector = 0;
		// A null entry in allButtons would throw here, so this must only run after createContents
		// has built every button.
		for (Button button : allButtons) {
			if (button.getSelection()) {
				vector = vector | bit;
			}
			bit = bit << 1;
		}
		return vector;
	}

	/* (non-JSDoc)
	 * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#getIDArray()
	 */
	public String[] getIDArray() {
		return IDArray;
	}
	
	/* (non-JSDoc)
	 * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#resetIDArray(int)
	 */
	public void resetIDArray(int level) {
		// With the one-element IDArray, level 0 clears the only entry and any level of 1 or more
		// does nothing.
		for (int i = level; i < IDArray.length; i++) {
			IDArray[i] = null;
		}
	}
	
	/* (non-JSDoc)
	 * @see com.ibm.tpf.core.persistence.IPersistable#getID()
	 */
	public String getID() {
		return ID;
	}

	/* (non-JSDoc)
	 * @see com.ibm.tpf.core.persistence.IPersistable#getList()
	 */
	public Vector getList() {
		return controlsToPersist;
	}

	/**
	 * Adds an item to the list of controls to persist.
	 * @param id
	 * @param control
	 */
	private void addToPersistanceList(String id, Object control) {
		Item item = new Item(id, control);
		controlsToPersist.addElement(item);
	}

	/* (non-JSDoc)
	 * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#setID(int)
	 */
	public void setID(int level) {
		StringBuffer buff = new StringBuffer();
		// This concatenates entries from level-1 down to 0, in reverse order. With one entry,
		// setID(1) gives exactly that string and setID(0) gives "". A level above 1 indexes past
		// the array.
		for (int i = level - 1; i >= 0; i--) {
			buff.append(IDArray[i]);
		}
		ID = new String(buff);
	}
	
	/**
	 * Prepare the persistence utilities and variables to persist the 
	 * contents of this composite.  This must be called before the
	 * values of the controls are loaded.
	 */
	private void initPersistence() {
		// initialize the ID array which is used in the persistence manager
		IDArray = new String[1];
		IDArray[0] = new String("com.ibm.tpf.ztpf.migration.autoComment"); //$NON-NLS-1$
		prefManager = PreferencePersistenceManager.getInstance();
		DefaultPersistenceManager defaultManager = DefaultPersistenceManager.getInstance();
		prefManager.setLink(defaultManager);
	}
	
	/**
	 * Load the saved values from the last session.
	 */
	private void loadValues() {
		prefManager.load(this);
		// if no auto-correct potential problem radio button is selected, then select the "Never" option
		boolean selectionMade = false;
		// The load may leave every radio button in a group unselected, for example when nothing
		// has been saved yet. Each group then gets its own default, chosen below.
		selectionMade = isChecked(alwaysShowPotentialRadioButtonAutoCorrect) ||
		                isChecked(neverShowPotentialRadioButtonAutoCorrect) ||
		                isChecked(promptWhenPotentialIncludedButtonAutoCorrect);
		if (!selectionMade && neverShowPotentialRadioButtonAutoCorrect != null
				 && !neverShowPotentialRadioButtonAutoCorrect.isDisposed()) {
			neverShowPotentialRadioButtonAutoCorrect.setSelection(true);
		}
		
		// if no compare potential problem radio button is selected, then select the "Always Show" option
		selectionMade = isChecked(alwaysShowPotentialRadioButton) ||
		                isChecked(neverShowPotentialRadioButton) ||
		                isChecked(promptWhenPotentialIncludedButton);
		if (!selectionMade && alwaysShowPotentialRadioButton != null
				 && !alwaysShowPotentialRadioButton.isDisposed()) {
			alwaysShowPotentialRadioButton.setSelection(true);
		}
		
		// if there is no entry in the line limit field, use the default value 80
		if (lineLengthLimitEntryField.getText() == null || lineLengthLimitEntryField.getText().length() == 0) {
			lineLengthLimitEntryField.setText(S_DEFAULT_LINE_LENGTH_LIMIT);
		}
		
	}
	/**
	 * Determines if the provided button is not null and is still selected.
	 * @param button The button to verify.
	 * @return boolean True if the button is selected and still valid.
	 */
	private boolean isChecked(Button button)
	{
		boolean checked = false;
		// A null or disposed button counts as unchecked instead of throwing.
		if (button != null && !button.isDisposed() && button.getSelection())
		{
			checked = true;
		}
		return checked;
	}

	/**
	 * Save the values of the persisted controls.
	 */
	protected void save() {
		prefManager.save(this);
	}

	/**
	 * Enables or disables all controls of this composite.
	 */
	public void setEnabled(boolean enabled) {

		// iterate over all controls and enable them individually via recursive invocations
		// to their children
		Control list[] = main.getChildren();

		for (int i = 0; i < list.length; i++) {
			if (list[i] instanceof Composite) {
				setEnabledHelper((Composite) list[i], enabled);
			}
			// Children are handled before the composite itself. Disabling only the parent would
			// leave the children looking enabled on some platforms.
			list[i].setEnabled(enabled);
		}
		if (enabled)
		{
			// Re-enabling everything would also enable the auto-comment and line length controls.
			// This re-derives their state from their checkboxes.
			validateEnableState();
		}
	}

	/**
	 * Creates the controls of this composite.
	 * @param parent
	 */
	public Control createControl(Composite parent) {
		return createContents(parent);
	}

	/**
	 * Determines if anything has been changed in the page
	 * @return
	 */
	public boolean isChanged() {
		boolean changed = false;
		// Every check runs, with no early return, so all three baselines are refreshed in one
		// call. A second call returns false unless something changed in between.
		if (getButtonVector() != initialButtonState) {
			changed = true;
			initialButtonState  = getButtonVector();
		}
		if (!autoCommentBaseEntry.getText().equals(initialAutoCommentBaseEntry)) {
			changed = true;
			initialAutoCommentBaseEntry  = autoCommentBaseEntry.getText();
		}
		if (!lineLengthLimitEntryField.getText().equals(initialLineLengthLimitEntry)) {
			changed = true;
			initialLineLengthLimitEntry = lineLengthLimitEntryField.getText();
		}
		return changed;
		
	}
	
	/**
	 * Nothing to do for this composite.
	 */
	public void saveToLastValues() {
	}
	
	/**
	 * Validate the enables states of all fields on the page
	 */
	public void validateEnableState() {
		updateControlAvailability();
		updateLineLengthControlAvailablility();
	}
	
	/**
	 * Checks the line length limit and the auto-comment base entry.
	 * @return SystemMessage - null if page currently has no errors
	 */
	public SystemMessage verifyPageContents() {
		SystemMessage errorMessage = null;
		// check to make sure the line limit value is a valid integer
		if (lineLengthLimitEntryField != null&& !lineLengthLimitEntryField.isDisposed() && limitLineLengthCheckbox.getSelection()) {
			String value = lineLengthLimitEntryField.getText();
			int lineLength = -1;
			try {
				// If parsing fails the value stays -1. Empty, non-numeric, out-of-int-range, zero
				// and negative input all end at the same TPFS2101 error below.
				lineLength = Integer.parseInt(value);
			} catch (Exception e) {
				// do nothing - handle below
			}
			if (lineLength < 1) {
				errorMessage = SourceScanPlugin.getDefault().getPluginMessage("TPFS2101"); //$NON-NLS-1$
			}
		}
		// Only the first problem is reported. The base comment is checked only when the line
		// length is acceptable or not in use.
		if (errorMessage == null && useAutoCommentButton != null && useAutoCommentButton.getSelection()) {
			errorMessage = AutoCommenter.validateBaseComment(autoCommentBaseEntry.getText(), getScanFileExtensions(), S_DEFAULT_AUTO_COMMENT);
		}
		return errorMessage;
	}
	
	/**
	 * Returns the file extensions whose associated parser is one of the supported ones
	 * @return
	 */
	private List<String> getScanFileExtensions() {
		// The list is built once and cached. Later changes to the LPEX profile's extensions or
		// parser associations are not picked up.
		if (_extensions == null) {
			List<String> okParsers = new ArrayList<String>();
			okParsers.add("tpfcpp"); //$NON-NLS-1$
			okParsers.add("tpfhlasm+"); //$NON-NLS-1$
			okParsers.add("sabretalk"); //$NON-NLS-1$
			_extensions = new ArrayList<String>();
			// The extension list is split on whitespace. An extension is kept only if its parser
			// association is one of the three names above.
			StringTokenizer extensionSt = new StringTokenizer(LpexView.globalQuery("current.updateProfile.extensions")); //$NON-NLS-1$
			while (extensionSt.hasMoreTokens()) {
				String ex = extensionSt.nextToken();
				if (okParsers.contains(LpexView.globalQuery("current.updateProfile.parserAssociation." + ex))) { //$NON-NLS-1$
					_extensions.add(ex);
				}
			}
		}
		return _extensions;
	}
	
	/**
	 * Customized implementation of the Composite.setEnabled(boolean) method
	 * @param control
	 * @param enabled
	 */
	private void setEnabledHelper(Composite control, boolean enabled) {
		// Iterate over all controls and enable them individually via recursive invocations
		// to their children
		Control list[] = control.getChildren();

		for (int i = 0; i < list.length; i++) {
			if (list[i] instanceof Composite) {
				setEnabledHelper((Composite) list[i], enabled);
			}
			list[i].setEnabled(enabled);
		}
	}

	/* (non-JSDoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) {
		if (event != null) {
			if (event.widget != null) {
				if (event.widget.equals(useAutoCommentButton)) {
					updateControlAvailability();
				}
				else if (event.widget.equals(limitLineLengthCheckbox)) {
					updateLineLengthControlAvailablility();
				}
			}
			// Every selection event revalidates the page, whether or not it came from one of the
			// two checkboxes. The argument is not used by modifyText, so null is passed.
			modifyText(null);
		}
	}

	/**
	 * Enables the auto-comment controls if the auto-comment button is selected.
	 */
	private void updateControlAvailability() {
		boolean enable = false;
		if (useAutoCommentButton != null && useAutoCommentButton.getSelection()) {
			enable = true;
		}
		// The label fields are created together with autoCommentBaseEntry, so checking this one
		// field covers all four controls.
		if (autoCommentBaseEntry!= null && !autoCommentBaseEntry.isDisposed()) {
			autoCommentBaseEntry.setEnabled(enable);
			baseEntryPrompt.setEnabled(enable);
			exampleText.setEnabled(enable);
			noteText.setEnabled(enable);
		}
	}
	
	/**
	 * Enables the line length controls if the line length limit checkbox is selected.
	 */
	private void updateLineLengthControlAvailablility() {
		boolean enable = false;
		if (limitLineLengthCheckbox != null && limitLineLengthCheckbox.getSelection()) {
			enable = true;
		}
		if (lineLengthLimitEntryField!= null && !lineLengthLimitEntryField.isDisposed()) {
			lineLengthLimitEntryField.setEnabled(enable);
			lengthEntryPrompt.setEnabled(enable);
		}
	}
	
	/**
	 * Need to reset the state of all the composites and all associated controls
	 */
	protected void restoreDefaults() {
		// In SWT, setting one radio button programmatically does not clear its siblings. Each
		// group therefore sets every button explicitly, with exactly one true.
		if (keepOriginalAsCommentsButton != null && !keepOriginalAsCommentsButton.isDisposed()) {
			keepOriginalAsCommentsButton.setSelection(true);
		}
		if (useAutoCommentButton != null && !useAutoCommentButton.isDisposed()) {
			useAutoCommentButton.setSelection(false);
		}
		if (autoCommentBaseEntry != null && !autoCommentBaseEntry.isDisposed()) {
			autoCommentBaseEntry.setText(S_DEFAULT_AUTO_COMMENT);
		}
		if (alwaysShowPotentialRadioButton != null && !alwaysShowPotentialRadioButton.isDisposed()) {
			alwaysShowPotentialRadioButton.setSelection(true);
		}
		if (neverShowPotentialRadioButton != null && !neverShowPotentialRadioButton.isDisposed()) {
			neverShowPotentialRadioButton.setSelection(false);
		}
		if (promptWhenPotentialIncludedButton != null && !promptWhenPotentialIncludedButton.isDisposed()) {
			promptWhenPotentialIncludedButton.setSelection(false);
		}
		if (alwaysShowPotentialRadioButtonAutoCorrect != null && !alwaysShowPotentialRadioButtonAutoCorrect.isDisposed()) {
			alwaysShowPotentialRadioButtonAutoCorrect.setSelection(false);
		}
		if (neverShowPotentialRadioButtonAutoCorrect != null && !neverShowPotentialRadioButtonAutoCorrect.isDisposed()) {
			neverShowPotentialRadioButtonAutoCorrect.setSelection(true);
		}
		if (promptWhenPotentialIncludedButtonAutoCorrect!= null && !promptWhenPotentialIncludedButtonAutoCorrect.isDisposed()) {
			promptWhenPotentialIncludedButtonAutoCorrect.setSelection(false);
		}
		if (limitLineLengthCheckbox != null && !limitLineLengthCheckbox.isDisposed()) {
			limitLineLengthCheckbox.setSelection(false);
		}
		if (lineLengthLimitEntryField != null && !lineLengthLimitEntryField.isDisposed()) {
			lineLengthLimitEntryField.setText(S_DEFAULT_LINE_LENGTH_LIMIT);
		}
		
		// The enable states are refreshed because the checkboxes were changed without firing
		// selection events.
		updateControlAvailability();
		updateLineLengthControlAvailablility();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	public void modifyText(ModifyEvent e) {
		SystemMessage errorMsg = verifyPageContents();
		if (errorMsg == null) {
			parentPage.setErrorMessage(null);
			parentPage.setMessage(null);
		} else {
			SystemMessagePackage messagePackage = new SystemMessagePackage(errorMsg, null);
			String message = messagePackage.getErrorWithInstructions();
			// Information ('I') and warning ('W') messages are shown but do not block the page.
			// errorMsg is cleared so that setValid below receives true.
			if (errorMsg.getIndicator() == 'I') {
				parentPage.setMessage(message, IMessageProvider.INFORMATION);
				parentPage.setErrorMessage(null);
				errorMsg = null;
			}
			else if (errorMsg.getIndicator() == 'W') {
				parentPage.setMessage(message, IMessageProvider.WARNING);
				parentPage.setErrorMessage(null);
				errorMsg = null;
			}
			else {
				// Any other indicator is treated as an error and makes the page invalid.
				parentPage.setErrorMessage(message);
				parentPage.setMessage(null);
			}
		}
		// The page is valid exactly when no blocking error remains.
		parentPage.setValid(errorMsg == null);
	}
}
