/*
 * Builds the HLASM margins and fields preference page and exposes the stored choices to the rest
 * of the editor through static getters. createFieldEditors lays out two top-level checkboxes, an
 * indented comments checkbox, four bordered groups of combo and checkbox editors for the Enter,
 * split, join and paste keys, and a compare group. The editors read and write the plugin's
 * preference store, the same store that the static getters and initDefaults use, so a value saved
 * here is what those getters return next. The fields checkbox drives enableFields, which greys out
 * the key groups and the comments option. The paste combo further gates the insert-mode checkbox.
 */
package com.ibm.tpf.lpex.editor.preferences;

import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;
import com.ibm.tpf.lpex.tpfhlasm.actions.HlasmSetFieldModeCommand;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

/**
 * The page is also the SelectionListener for the fields and comments checkboxes, so a click on
 * either one re-runs enableFields.
 */
public class HlasmMarginsPreferencePage extends FieldEditorPreferencePage
										implements IWorkbenchPreferencePage, SelectionListener {

	/**
	 * Preference keys. Each key ties a field editor to its static getter, so renaming a key leaves
	 * values already saved under the old key unread.
	 */
	private static final String MARGINS_PREF = "com.ibm.tpf.lpex.editor.preferences.hlasm.margins"; //$NON-NLS-1$
	
	private static final String FIELDS_PREF = "com.ibm.tpf.lpex.editor.preferences.hlasm.fields"; //$NON-NLS-1$
	private static final String ENTER_PREF = "com.ibm.tpf.lpex.editor.preferences.hlasm.fields.enter"; //$NON-NLS-1$
	private static final String SPLIT_PREF = "com.ibm.tpf.lpex.editor.preferences.hlasm.fields.split"; //$NON-NLS-1$
	private static final String ENTER_CONT_PREF = "com.ibm.tpf.lpex.editor.preferences.hlasm.fields.enter.cont"; //$NON-NLS-1$
	private static final String SPLIT_CONT_PREF = "com.ibm.tpf.lpex.editor.preferences.hlasm.fields.split.cont"; //$NON-NLS-1$
	private static final String IGNORE_INSERT_PREF = "com.ibm.tpf.lpex.editor.preferences.hlasm.fields.ignore.insert"; //$NON-NLS-1$
	private static final String JOIN_PREF = "com.ibm.tpf.lpex.editor.preferences.hlasm.fields.join"; //$NON-NLS-1$
	private static final String PASTE_PREF = "com.ibm.tpf.lpex.editor.preferences.hlasm.fields.paste"; //$NON-NLS-1$
	public static final String IGNORE_COMMENTS_PREF = "com.ibm.tpf.lpex.editor.preferences.hlasm.fields.comments"; //$NON-NLS-1$
	
	private static final String IGNORERIGHT_PREF = "com.ibm.tpf.lpex.editor.preferences.hlasm.ignoreright"; //$NON-NLS-1$
	private static final String IGNORELEFT_PREF = "com.ibm.tpf.lpex.editor.preferences.hlasm.ignoreleft"; //$NON-NLS-1$
	
	/**
	 * These are the strings the combos write to the store (the second string of each entries row),
	 * and callers compare the getters' results against them. The text shown in each combo comes
	 * from PreferencePageResources instead.
	 */
	public static String DEFAULT = "DEFAULT"; //$NON-NLS-1$
	public static String SPLIT = "SPLIT"; //$NON-NLS-1$
	public static String SPLIT_LINE = "SPLIT_LINE"; //$NON-NLS-1$
	public static String SPLIT_AND_SHIFT = "SPLIT_AND_SHIFT"; //$NON-NLS-1$
	public static String NEW_LINE = "NEW_LINE"; //$NON-NLS-1$
	/**
	 * The continuation choices reuse the command's constants, so the strings stored for
	 * ENTER_CONT_PREF and SPLIT_CONT_PREF are the same values HlasmSetFieldModeCommand defines.
	 */
	public static String NEVER = HlasmSetFieldModeCommand.NEVER;
	public static String ALWAYS = HlasmSetFieldModeCommand.ALWAYS;
	public static String CURSOR = HlasmSetFieldModeCommand.CURSOR;
	
	public static String IGNORE_MARGINS = "IGNORE_MARGINS"; //$NON-NLS-1$
	public static String JOIN_72 = "JOIN_72"; //$NON-NLS-1$
	
	public static String RESPECT_MARGINS = "RESPECT_MARGINS"; //$NON-NLS-1$

	/**
	 * Editors and groups are held in fields because adjustGridLayout and enableFields reach them
	 * after createFieldEditors has built them. Both use them without null checks, so
	 * createFieldEditors must run first.
	 */
	private IndentedBooleanFieldEditor _margins;
	private IndentedBooleanFieldEditor _fields;
	private IndentedComboFieldEditor _enterKey;
	private IndentedComboFieldEditor _enterKeyCont;
	private IndentedComboFieldEditor _splitKey;
	private IndentedComboFieldEditor _splitKeyCont;
	/**
	 * Kept so that enableFields can pass the page-level parent when it toggles the comments
	 * checkbox, which sits outside every group.
	 */
	private Composite _parent;	
	private BooleanFieldEditor _pasteInsertMode;
	private Group _enterKeyBehaviour;
	private Group _splitKeyBehaviour;
	private Group _joinKeyBehaviour;
	private Group _pasteKeyBehaviour;
	private IndentedComboFieldEditor _paste;
	private IndentedComboFieldEditor _join;
	private IndentedBooleanFieldEditor _comment;
	
	private Group _compare;
	private BooleanFieldEditor _ignoreLeft;
	private BooleanFieldEditor _ignoreRight;
	
	/**
	 * Constructor
	 */
	public HlasmMarginsPreferencePage() {
		// The GRID style makes the page call adjustGridLayout after the editors are created, and
		// this class overrides that method to align the combos and labels.
		super(FieldEditorPreferencePage.GRID);
	}

	/**
	 * @see org.eclipse.jface.preference.FieldEditorPreferencePage#createFieldEditors()
	 */
	protected void createFieldEditors() {
		
		// The top-level editors and all groups share this composite, and every group below spans
		// both of its grid columns.
		_parent = getFieldEditorParent();
		
		_margins = new IndentedBooleanFieldEditor( MARGINS_PREF, PreferencePageResources.MARGINS, _parent, 0 );
		addField(_margins);
		
		_fields = new IndentedBooleanFieldEditor( FIELDS_PREF, PreferencePageResources.FIELDS, _parent, 0 );
		addField(_fields);	
		// Clicking this checkbox re-runs enableFields through widgetSelected, so the key groups
		// and the comments option follow its state at once, before anything is saved.
		_fields.getChangeControl().addSelectionListener(this);
		
		// Indented by 10 under the fields checkbox. enableFields disables it whenever fields is
		// cleared.
		_comment = new IndentedBooleanFieldEditor(IGNORE_COMMENTS_PREF, PreferencePageResources.IGNORE_MARGIN_COMMENTS, _parent, 10);
		addField(_comment);		
		// Its clicks also reach widgetSelected. The resulting recompute still ties this box's own
		// enablement to the fields checkbox.
		_comment.getChangeControl().addSelectionListener(this);
		
		// When Enter is pressed:
			// - Default
			// - Split and shift
			// - Split line
			// - New line
		// When a line is continued:
			// - Never add
			// - Always add
			// - Add depending on the cursor

		_enterKeyBehaviour = new Group(_parent, SWT.SHADOW_IN);
		_enterKeyBehaviour.setText(PreferencePageResources.ENTER_KEY);
		_enterKeyBehaviour.setLayout(new GridLayout());
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		// A span of 2 makes the group cover the page grid's label and control columns, and the
		// indent of 10 lines it up with the indented comments checkbox.
		gd.horizontalSpan = 2;
		gd.horizontalIndent = 10;
		_enterKeyBehaviour.setLayoutData(gd);
		
		String[][] entriesEnter = { 		{PreferencePageResources.DEFAULT, DEFAULT },//$NON-NLS-1$
													{PreferencePageResources.SPLIT_SHIFT, SPLIT_AND_SHIFT },//$NON-NLS-1$
													{PreferencePageResources.SPLIT_LINE, SPLIT_LINE },//$NON-NLS-1$
													{PreferencePageResources.OPEN_NEWLINE, NEW_LINE} };//$NON-NLS-1$
		// In each entries row the first string is shown and the second is stored. For example,
		// choosing the split-and-shift row stores SPLIT_AND_SHIFT under ENTER_PREF, which
		// getEnterMode then returns.
		_enterKey = new IndentedComboFieldEditor( 	ENTER_PREF, 
																					PreferencePageResources.BEHAVIOUR,
																					entriesEnter, _enterKeyBehaviour, 5 );
		addField(_enterKey);
		
		// This list is also used by the split group below, so both groups offer the same three
		// continuation values.
		String[][] entriesEnterCont = { 	{PreferencePageResources.NEVER, NEVER },//$NON-NLS-1$
													{PreferencePageResources.ALWAYS, ALWAYS },//$NON-NLS-1$
													{PreferencePageResources.CURSOR, CURSOR } };//$NON-NLS-1$
		_enterKeyCont = new IndentedComboFieldEditor( 	ENTER_CONT_PREF, 
																					PreferencePageResources.ADD_CONT,
																					entriesEnterCont, _enterKeyBehaviour, 5 );
		addField(_enterKeyCont);
		
		// When split is pressed:
			// - Default
			// - Split and shift
			// - Split
			// - Split line
		
		_splitKeyBehaviour = new Group(_parent, SWT.SHADOW_IN);
		_splitKeyBehaviour.setText(PreferencePageResources.SPLIT_KEY);
		_splitKeyBehaviour.setLayout(new GridLayout());
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		gd.horizontalIndent = 10;
		_splitKeyBehaviour.setLayoutData(gd);
		
		// Same shape as the Enter list, but it offers SPLIT in place of NEW_LINE.
		String[][] entriesSplit = { 		{PreferencePageResources.DEFAULT, DEFAULT },//$NON-NLS-1$
													{PreferencePageResources.SPLIT_SHIFT, SPLIT_AND_SHIFT },//$NON-NLS-1$
													{PreferencePageResources.SPLIT, SPLIT },//$NON-NLS-1$
													{PreferencePageResources.SPLIT_LINE, SPLIT_LINE} };//$NON-NLS-1$
		_splitKey = new IndentedComboFieldEditor( 	SPLIT_PREF, 
																					PreferencePageResources.BEHAVIOUR,
																					entriesSplit, _splitKeyBehaviour, 5 );
		addField(_splitKey);
		
		_splitKeyCont = new IndentedComboFieldEditor( 	SPLIT_CONT_PREF, 
																					PreferencePageResources.ADD_CONT,
																					entriesEnterCont, _splitKeyBehaviour, 5 );
		addField(_splitKeyCont);
	
		// When join is pressed:
			// - Default
			// - Join at column 72
		
		_joinKeyBehaviour = new Group(_parent, SWT.SHADOW_IN);
		_joinKeyBehaviour.setText(PreferencePageResources.JOIN);
		_joinKeyBehaviour.setLayout(new GridLayout());
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalIndent = 10;
		gd.horizontalSpan = 2;
		_joinKeyBehaviour.setLayoutData(gd);
		
		// Only two choices here. The store default is JOIN_72, set in initDefaults.
		String[][] joinEntries = {			{PreferencePageResources.DEFAULT, DEFAULT },//$NON-NLS-1$
													{PreferencePageResources.JOIN_72, JOIN_72 } };//$NON-NLS-1$
		
		_join = new IndentedComboFieldEditor( 	JOIN_PREF, 
																			PreferencePageResources.BEHAVIOUR,
																			joinEntries, _joinKeyBehaviour, 5 );
		addField(_join);
		
		// When pasting source code:
			// - Default
			// - respect margins
			// - ignore margins
			
		_pasteKeyBehaviour = new Group(_parent, SWT.SHADOW_IN);
		_pasteKeyBehaviour.setText(PreferencePageResources.PASTE_KEY);
		// This group is created with two columns. adjustGridLayout sets that count again at its
		// end.
		_pasteKeyBehaviour.setLayout(new GridLayout(2, false));
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		gd.horizontalIndent = 10;
		_pasteKeyBehaviour.setLayoutData(gd);
		
		String[][] pasteEntries = {		{PreferencePageResources.DEFAULT, DEFAULT },//$NON-NLS-1$
													{PreferencePageResources.RESPECT_MARGINS, RESPECT_MARGINS },//$NON-NLS-1$
													{PreferencePageResources.IGNORE_MARGINS, IGNORE_MARGINS } };//$NON-NLS-1$
			
		_paste = new IndentedComboFieldEditor( 	PASTE_PREF, 
																		PreferencePageResources.BEHAVIOUR,
																		pasteEntries, _pasteKeyBehaviour, 5 );
		
		// Add a listener to the _paste control, to see if 'ignore insert mode' should be enabled
		Control control = _paste.getComboControl(_pasteKeyBehaviour, 0);
		// The listener is attached only if the control is a Combo. Otherwise insert mode follows
		// enableFields alone.
		if(control instanceof Combo)
			((Combo)control).addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent event) {
					widgetSelected(event);
				}
				public void widgetSelected(SelectionEvent event) {
					// _pasteInsertMode is still null when this listener is registered, because it
					// is created further down. The guard keeps an early selection from failing.
					if(_pasteInsertMode != null) {
						// Selecting DEFAULT disables the insert-mode checkbox, and RESPECT_MARGINS
						// or IGNORE_MARGINS enables it. This listener does not consult the fields
						// checkbox.
						boolean isDefault = _paste.getValue().equals(DEFAULT);
						_pasteInsertMode.setEnabled(!isDefault, _pasteKeyBehaviour);
					}
				}
			});
			
			
		addField(_paste);
		
		 // Created after the paste listener above, which is why that listener checks it for null.
		 _pasteInsertMode = new IndentedBooleanFieldEditor(IGNORE_INSERT_PREF, PreferencePageResources.IGNORE_INSERT, 
		 																				BooleanFieldEditor.DEFAULT, _pasteKeyBehaviour, 5 );
		 
		 addField(_pasteInsertMode);
		
		// enableFields never touches this group's two checkboxes, so they stay enabled whatever
		// the fields checkbox says. The group uses a vertical indent instead of the horizontal
		// indent of the key groups.
		_compare = new Group(_parent, SWT.SHADOW_IN);
		_compare.setText(PreferencePageResources.COMPARE);
		_compare.setLayout(new GridLayout());
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		gd.verticalIndent = 10;
		_compare.setLayoutData(gd);
		
	    _ignoreLeft = new IndentedBooleanFieldEditor(IGNORELEFT_PREF, PreferencePageResources.IGNORE_LEFT, BooleanFieldEditor.DEFAULT, _compare, 10, 5);
	    addField(_ignoreLeft);
	    _ignoreRight = new IndentedBooleanFieldEditor(IGNORERIGHT_PREF, PreferencePageResources.IGNORE_RIGHT, BooleanFieldEditor.DEFAULT, _compare, 10);
	    addField(_ignoreRight);
	}
	
	
	/**
	 * @see org.eclipse.jface.preference.FieldEditorPreferencePage#adjustGridLayout()
	 */
	protected void adjustGridLayout() {
		
		// The superclass sets the page's column count first. The code below changes only each
		// control's GridData hints.
		super.adjustGridLayout();
		
		// line up all the drop lists
		// keep track of the widest one
		
		int maxComboWidth = 0;
		// First pass: keep the largest preferred width among the measured combos. computeSize with
		// SWT.DEFAULT gives the unconstrained size, so combos measuring 120, 150 and 90 pixels
		// yield maxComboWidth 150.
		Control control = _enterKeyCont.getComboControl(_enterKeyBehaviour, 0); 
		maxComboWidth = Math.max(maxComboWidth, control.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);		
		control = _enterKeyCont.getComboControl(_enterKeyBehaviour, 1); 
		maxComboWidth = Math.max(maxComboWidth, control.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);		
		
		control = _splitKey.getComboControl(_splitKeyBehaviour, 0); 
		maxComboWidth = Math.max(maxComboWidth, control.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
		
		control = _splitKeyCont.getComboControl(_splitKeyBehaviour, 1); 
		maxComboWidth = Math.max(maxComboWidth, control.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);		
		
		control = _join.getComboControl(_joinKeyBehaviour, 0); 
		maxComboWidth = Math.max(maxComboWidth, control.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
		
		control = _paste.getComboControl(_pasteKeyBehaviour, 0); 
		maxComboWidth = Math.max(maxComboWidth, control.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
		
		// set the maximum width for the combos
		setWidth( _enterKey.getComboControl(_enterKeyBehaviour, 0), maxComboWidth, false);
		// Every combo gets the same widthHint. With grab set to false they keep exactly that width
		// instead of stretching with the dialog.
		setWidth( _enterKeyCont.getComboControl(_enterKeyBehaviour, 1), maxComboWidth, false);
		setWidth( _splitKey.getComboControl(_splitKeyBehaviour, 0), maxComboWidth, false );
		setWidth( _splitKeyCont.getComboControl(_splitKeyBehaviour, 1), maxComboWidth, false);
		setWidth( _join.getComboControl(_joinKeyBehaviour, 0), maxComboWidth, false);
		setWidth( _paste.getComboControl(_pasteKeyBehaviour, 0), maxComboWidth, false);
		
		// line up all the labels
		// keep track of the widest one
		
		int maxLabelWidth = 0;
		// Second pass, the same measurement for labels. Here grab is true, so the label column
		// takes any extra row width while the combos keep their fixed width.
		control = _enterKeyCont.getLabelControl(_enterKeyBehaviour); 
		maxLabelWidth = Math.max(maxLabelWidth, control.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
		
		control = _enterKeyCont.getLabelControl(_enterKeyBehaviour); 
		maxLabelWidth = Math.max(maxLabelWidth, control.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
		
		control = _splitKey.getLabelControl(_splitKeyBehaviour); 
		maxLabelWidth = Math.max(maxLabelWidth, control.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
		
		control = _splitKeyCont.getLabelControl(_splitKeyBehaviour); 
		maxLabelWidth = Math.max(maxLabelWidth, control.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
		
		control = _join.getLabelControl(_joinKeyBehaviour); 
		maxLabelWidth = Math.max(maxLabelWidth, control.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
		
		control = _paste.getLabelControl(_pasteKeyBehaviour); 
		maxLabelWidth = Math.max(maxLabelWidth, control.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
		
		// set the maximum width for the labels
		setWidth( _enterKey.getLabelControl(_enterKeyBehaviour), maxLabelWidth, true);
		setWidth( _enterKeyCont.getLabelControl(_enterKeyBehaviour), maxLabelWidth, true);
		setWidth( _splitKey.getLabelControl(_splitKeyBehaviour), maxLabelWidth, true );
		setWidth( _splitKeyCont.getLabelControl(_splitKeyBehaviour), maxLabelWidth, true);
		setWidth( _join.getLabelControl(_joinKeyBehaviour), maxLabelWidth, true);
		setWidth( _paste.getLabelControl(_pasteKeyBehaviour), maxLabelWidth, true);
		
		// need to reset the grid layout to use the full width of the group
		Layout layout = _pasteKeyBehaviour.getLayout();
		// Only a GridLayout is changed, and 2 matches the column count the paste group was built
		// with.
		if(layout instanceof GridLayout)
			((GridLayout)layout).numColumns = 2;
	}
	
	/*
	 * Set the grid data for the specified control to the specified width
	 */
	private void setWidth(Control control, int width, boolean grabExcessHorizonal) {
		Object layoutData = control.getLayoutData();
		// Controls whose layout data is not a GridData are left unchanged. This includes null
		// layout data, since instanceof is false for null.
		if(layoutData instanceof GridData) {
			((GridData)layoutData).widthHint = width;
			((GridData)layoutData).grabExcessHorizontalSpace = grabExcessHorizonal;
		}		
	}
	
	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createContents(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createContents(Composite parent) {
		Control control =  super.createContents(parent);
		// The help context is attached to the parent composite after super has built the contents.
		// The key "margins" is passed to TPFLpexEditorResources to obtain the help id.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, TPFLpexEditorResources.getHelpResourceString("margins")); //$NON-NLS-1$
		return control;
	}

	/**
	 * @see org.eclipse.jface.preference.FieldEditorPreferencePage#propertyChange(org.eclipse.jface.util.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent event) {
		
		// initialize and performDefaults call this method with null. Returning here keeps the null
		// away from the superclass handler, so those calls do nothing.
		if( event == null ) return;
		
		super.propertyChange(event);
	}


	/**
	 * No workbench state is needed, because the store comes from doGetPreferenceStore.
	 */
	public void init(IWorkbench workbench) {
	}

    /**
     * Initializes preference defaults for this page.
     *
     * @param store	preference store to use
     */
    public static void initDefaults(IPreferenceStore store) {
        // Defaults are registered only for the keys below, and the two compare keys get none here.
        // With these defaults, fields is on and the paste mode is RESPECT_MARGINS, so enableFields
        // leaves insert mode enabled.
        store.setDefault(MARGINS_PREF, true ); 
        
        store.setDefault(FIELDS_PREF, true ); 
        store.setDefault(ENTER_PREF, SPLIT_AND_SHIFT );
        store.setDefault(ENTER_CONT_PREF, CURSOR );
        store.setDefault(SPLIT_PREF, SPLIT_AND_SHIFT );
        store.setDefault(SPLIT_CONT_PREF, CURSOR );
        store.setDefault(JOIN_PREF, JOIN_72 );
        store.setDefault(PASTE_PREF, RESPECT_MARGINS );
        store.setDefault(IGNORE_INSERT_PREF, false );
        store.setDefault( IGNORE_COMMENTS_PREF, false );
    }
		
	/*
	 * @see org.eclipse.jface.preference.PreferencePage#doGetPreferenceStore()
	 */
	protected IPreferenceStore doGetPreferenceStore(){
		// This is the same store the static getters read, so saving the page changes what they
		// return.
		return TPFEditorPlugin.getDefault().getPreferenceStore();
	}
	
	/*
	 * @see org.eclipse.jface.preference.PreferencePage#initialize()
	 */
	protected void initialize() {
		// super.initialize loads the stored values into the editors. enableFields must run after
		// it so that enablement reflects the loaded fields value.
		super.initialize();
		propertyChange(null);
		enableFields();
	}
	
	/*
	 * @see org.eclipse.jface.preference.FieldEditorPreferencePage#performDefaults()
	 */
	protected void performDefaults() {
		// The defaults are loaded into the editors first, and then enablement is recomputed.
		// Restoring defaults turns fields back on and re-enables the key groups.
		super.performDefaults();
		propertyChange(null);
		enableFields();
	}
	
	/**
	 * The getters read the store on every call without caching. They return the initDefaults
	 * values unless a saved value replaces them.
	 */
	public static boolean isFieldsEnabled() {
		
		IPreferenceStore prefstore = TPFEditorPlugin.getDefault().getPreferenceStore();
		return prefstore.getBoolean(FIELDS_PREF);
	}
	
	public static boolean isIgnoringComments() {
		
		IPreferenceStore prefstore = TPFEditorPlugin.getDefault().getPreferenceStore();
		return prefstore.getBoolean(IGNORE_COMMENTS_PREF);
	}
	
	public static boolean isMarginsEnabled() {
		
		IPreferenceStore prefstore = TPFEditorPlugin.getDefault().getPreferenceStore();
		return prefstore.getBoolean(MARGINS_PREF);
	}
	
	/**
	 * Returns one of the stored strings from entriesEnter, which is SPLIT_AND_SHIFT by default.
	 */
	public static String getEnterMode() {
		IPreferenceStore prefstore = TPFEditorPlugin.getDefault().getPreferenceStore();
		return prefstore.getString(ENTER_PREF);
	}
	
	public static String getSplitMode() {
		IPreferenceStore prefstore = TPFEditorPlugin.getDefault().getPreferenceStore();
		return prefstore.getString(SPLIT_PREF);
	}
	
	/**
	 * Both continuation getters return a value from the shared entriesEnterCont list: NEVER,
	 * ALWAYS or CURSOR.
	 */
	public static String getEnterContinuation() {
		IPreferenceStore prefstore = TPFEditorPlugin.getDefault().getPreferenceStore();
		return prefstore.getString(ENTER_CONT_PREF);
	}
	
	public static String getSplitContinuation() {
		IPreferenceStore prefstore = TPFEditorPlugin.getDefault().getPreferenceStore();
		return prefstore.getString(SPLIT_CONT_PREF);
	}
	
	public static String getJoinMode() {
		IPreferenceStore prefstore = TPFEditorPlugin.getDefault().getPreferenceStore();
		return prefstore.getString(JOIN_PREF);
	}
	
	public static String getPasteMode() {
		IPreferenceStore prefstore = TPFEditorPlugin.getDefault().getPreferenceStore();
		return prefstore.getString(PASTE_PREF);
	}
	
	/**
	 * Returns the ignore-insert checkbox value, whose default is false. This getter does not look
	 * at the paste mode that gates the checkbox on the page.
	 */
	public static boolean getPasteInsertMode() {
		IPreferenceStore prefstore = TPFEditorPlugin.getDefault().getPreferenceStore();
		return prefstore.getBoolean(IGNORE_INSERT_PREF);
	} 

	// SelectionListener methods
	
	public void widgetDefaultSelected(SelectionEvent event) {
		// A default selection is handled exactly like a normal selection.
		widgetSelected(event);
	}
	
	public void widgetSelected(SelectionEvent event) {
		// Both registered checkboxes are Buttons, so either one triggers a full recompute. Events
		// from other widgets are ignored.
		if( event.widget instanceof Button )
			enableFields();
	}
	
	/*
	 * Enables (or disables) field editors depending on the check
	 * box selection
	 */
	private void enableFields() {
		// getBooleanValue reads the checkbox widget, not the store, so unsaved clicks take effect
		// at once. With fields cleared, every key group, its editors, insert mode and the comments
		// box are disabled. With fields set and paste mode DEFAULT, everything is enabled except
		// insert mode.
		boolean selected = _fields.getBooleanValue();
		_enterKey.setEnabled(selected, _enterKeyBehaviour);
		_enterKeyCont.setEnabled(selected, _enterKeyBehaviour);
		_enterKeyBehaviour.setEnabled(selected);
		_join.setEnabled(selected, _joinKeyBehaviour);
		_joinKeyBehaviour.setEnabled(selected);
		_splitKey.setEnabled(selected, _splitKeyBehaviour);
		_splitKeyCont.setEnabled(selected, _splitKeyBehaviour);
		_splitKeyBehaviour.setEnabled(selected);
		_paste.setEnabled(selected, _pasteKeyBehaviour);
		// Insert mode needs both conditions here, while the paste listener checks only the paste
		// value.
		_pasteInsertMode.setEnabled(selected && !DEFAULT.equals(_paste.getValue()), _pasteKeyBehaviour);
		_pasteKeyBehaviour.setEnabled(selected);
		// The comments box is a top-level editor, so it is toggled through _parent rather than
		// through a group.
		_comment.setEnabled(selected, _parent);
	}

}
