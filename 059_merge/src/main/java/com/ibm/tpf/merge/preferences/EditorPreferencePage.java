/*
 * Edits the merge editor's tab width and the foreground and background colours of seven editor
 * elements, with a live preview. The two colour field editors are shared by all elements:
 * switchColorEditorField renames their preference keys to "<item>FG" and "<item>BG" for whichever
 * element is being handled. The preview labels hold the working colour of each element. Selecting
 * a list row copies a label's colours into the editors, editor changes are written back to the
 * selected label, and performOk stores every label's colours. A theme listener follows the merge
 * font from creation until dispose.
 */
package com.ibm.tpf.merge.preferences;

import com.ibm.tpf.merge.MergeResultEditor;
import com.ibm.tpf.merge.TPFMergePlugin;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.themes.IThemeManager;

/**
 * The page is its own SelectionListener for both the font link and the element list, and
 * widgetSelected tells them apart by widget type.
 */
public class EditorPreferencePage extends MergePreferencePageModel implements SelectionListener {

	/**
	 * Preference key for the tab width; initDefaultValues registers a default of 8 for it.
	 */
	public static final String ID_TAB_WIDTH = "ID_TAB_WIDTH"; //$NON-NLS-1$
	/**
	 * Font key looked up in the current theme's font registry and matched by the theme listener in
	 * createContents.
	 */
	public static final String ID_MERGE_FONT = "com.ibm.tpf.merge.editorFontDefinition"; //$NON-NLS-1$
	private static final String PREVIEW = Resources.EditorPreferencePage_0;
	private static final String SYNTAX_COLORING = Resources.EditorPreferencePage_1;
	private static final String SELECTED_TAB_WIDTH_IS_INVALID = Resources.EditorPreferencePage_2;
	private static final String TAB = Resources.EditorPreferencePage_3;
	private static final String TIP_MERGE_FONT = Resources.EditorPreferencePage_4;
	private static final String LABEL_TAB_WIDTH = Resources.EditorPreferencePage_7;
	private static final String LABEL_ELEMENTS = Resources.EditorPreferencePage_8;
	private static final String LABEL_FORGROUND = Resources.EditorPreferencePage_9;
	private static final String LABEL_BACKGROUND = Resources.EditorPreferencePage_10;
	public static final String LIST_ITEM_INPUT_FILE_1 = Resources.EditorPreferencePage_11;	
	public static final String LIST_ITEM_INPUT_FILE_2 = Resources.EditorPreferencePage_12;
	public static final String LIST_ITEM_INPUT_FILE_3 = Resources.EditorPreferencePage_13;
	public static final String LIST_ITEM_COMMON = Resources.EditorPreferencePage_14; 
	public static final String LIST_ITEM_EDITED_INPUT = Resources.EditorPreferencePage_15; 
	public static final String LIST_ITEM_NAVI_DIFF_BLK = Resources.EditorPreferencePage_16; 
	public static final String LIST_ITEM_NAVI_COMM_BLK = Resources.EditorPreferencePage_17; 
	/**
	 * Holds the element names in the same order in which createContents adds them to the list;
	 * list index i is the preview label index and the index into the default colour arrays.
	 */
	public static final String[] PREVIEW_ITEMS = {LIST_ITEM_INPUT_FILE_1,
													LIST_ITEM_INPUT_FILE_2,
													LIST_ITEM_INPUT_FILE_3,
													LIST_ITEM_COMMON,
													LIST_ITEM_EDITED_INPUT,
													LIST_ITEM_NAVI_DIFF_BLK,
													LIST_ITEM_NAVI_COMM_BLK};
	private GridData gridData;
	private Spinner tabWidthSpinner;
	private List colorCodingList;
	/**
	 * Merge font read from the current theme; it is replaced whenever the theme listener sees that
	 * font change.
	 */
	private Font currentFont;
	private Display display;
	/**
	 * This editor and the background editor below are created once, then retargeted per element by
	 * switchColorEditorField.
	 */
	private ColorFieldEditor color_FG_FieldEditor;
	private ColorFieldEditor color_BG_FieldEditor;
	private SyntaxColorPreviewComposite previewComp;
	private Composite colorSelectComposite;
	private Group syntaxColoringGroup;
	private Composite colorPreviewComposite;
	private ScrolledComposite colorPreviewScrollComp;
	/**
	 * Kept in a field so dispose can unregister the same instance from the theme manager.
	 */
	private IPropertyChangeListener themeListener;

	@Override
	protected Control createContents(Composite parent) {
		// Cached for creating and looking up colours in updatePreviewLabelColor, initDefaultValues
		// and performDefaults.
		display = parent.getDisplay();
		Composite mainComp = CommonControls.createComposite(parent, 3);
		gridData = new GridData(GridData.FILL_BOTH);
		gridData.horizontalSpan = 3;
		mainComp.setLayoutData(gridData);
		Link link = new Link(mainComp, SWT.NONE);
		link.setText(TIP_MERGE_FONT);
		// A click on the link reaches the Link branch of widgetSelected, which opens the workbench
		// Colors and Fonts page.
		link.addSelectionListener(this);
		GridData gData = new GridData(GridData.FILL, GridData.FILL, true, false, 3, 1);
		gData.verticalIndent = 10;
		link.setLayoutData(gData);
		Group tabGroup = CommonControls.createGroup(mainComp, TAB, 3, 3);
		CommonControls.createLabel(tabGroup, LABEL_TAB_WIDTH);
		tabWidthSpinner = new Spinner(tabGroup, SWT.BORDER);
		tabWidthSpinner.setLayoutData(new GridData(GridData.FILL, GridData.FILL, false, false));
		// The modify listener below also rejects values above the spinner maximum, so accepted
		// widths lie from 1 to that maximum.
		tabWidthSpinner.setMinimum(1);
		tabWidthSpinner.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Empty text marks the page invalid. Text that fails to parse only prints a trace
				// and leaves the previous valid state as it was.
				if(!tabWidthSpinner.getText().isEmpty()) {
					try {
						int tabWidth = Integer.parseInt(tabWidthSpinner.getText());
						if (tabWidth > 0 && tabWidth <= tabWidthSpinner.getMaximum()) {
							setErrorMessage(null);
							setValid(true);
						} else {
							setErrorMessage(SELECTED_TAB_WIDTH_IS_INVALID);
							setValid(false);
						}
					} catch (NumberFormatException ex) {
						ex.printStackTrace();
					}
				}
				else {
					setErrorMessage(SELECTED_TAB_WIDTH_IS_INVALID);
					setValid(false);
				}
			}});
		syntaxColoringGroup = CommonControls.createGroup(mainComp, SYNTAX_COLORING, 3, 3);
		syntaxColoringGroup.setLayout(new GridLayout(3, false));
		Composite listComp = CommonControls.createComposite(syntaxColoringGroup, 2);
		CommonControls.createLabel(listComp, LABEL_ELEMENTS, 2);
		colorCodingList = new List(listComp, SWT.BORDER | SWT.SINGLE);
		colorCodingList.add(LIST_ITEM_INPUT_FILE_1);
		colorCodingList.add(LIST_ITEM_INPUT_FILE_2);
		colorCodingList.add(LIST_ITEM_INPUT_FILE_3);
		colorCodingList.add(LIST_ITEM_COMMON);
		colorCodingList.add(LIST_ITEM_EDITED_INPUT);
		colorCodingList.add(LIST_ITEM_NAVI_DIFF_BLK);
		colorCodingList.add(LIST_ITEM_NAVI_COMM_BLK);
		colorCodingList.addSelectionListener(this);
		colorCodingList.setSelection(0);
		// Must run after the list is filled, because it builds keys from the list items. It must
		// also run before any loadValues call, so that loadDefault finds registered defaults.
		initDefaultValues();
		// Parent for the colour field editors, which are created lazily on the first
		// switchColorEditorField call. It must exist before initColorPreview runs.
		colorSelectComposite = CommonControls.createComposite(syntaxColoringGroup, 1);
		((GridData) colorSelectComposite.getLayoutData()).verticalIndent = 40;
		Label preview = CommonControls.createLabel(syntaxColoringGroup, PREVIEW, 3);
		((GridData) preview.getLayoutData()).verticalIndent = 15;
		((GridData) preview.getLayoutData()).horizontalIndent = 10;
		Composite fixSizeCompForColorPreview = CommonControls.createComposite(syntaxColoringGroup, 3);
		gData = new GridData(GridData.FILL, GridData.FILL, true, true, 3, 1);
		// Initial 360 by 150 area for the preview until its real preferred size is computed below.
		gData.widthHint = 360;
		gData.heightHint = 150;
		fixSizeCompForColorPreview.setLayoutData(gData);
		GridLayout gLayout = new GridLayout(3, false);
		gLayout.horizontalSpacing = 0;
		gLayout.verticalSpacing = 0;
		fixSizeCompForColorPreview.setLayout(gLayout);
		colorPreviewScrollComp = new ScrolledComposite(fixSizeCompForColorPreview, SWT.V_SCROLL|SWT.H_SCROLL);
		colorPreviewComposite = CommonControls.createComposite(colorPreviewScrollComp, 3);
		gData = new GridData(GridData.FILL, GridData.FILL, true, true);
		colorPreviewComposite.setLayoutData(gData);
		previewComp = new SyntaxColorPreviewComposite();
		previewComp.createContents(colorPreviewComposite);
		CommonControls.activateScrollListeners(colorPreviewScrollComp, mainComp);
		IThemeManager mgr = TPFMergePlugin.getDefault().getWorkbench().getThemeManager();
		currentFont = mgr.getCurrentTheme().getFontRegistry().get(ID_MERGE_FONT);
		// When the merge font changes, this updates every open merge result editor as well as the
		// preview, even while the page is hidden; the listener is removed when the page is disposed.
		themeListener = new IPropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				if (event.getSource() instanceof FontRegistry
						&& event.getProperty().equals(ID_MERGE_FONT)) {
					currentFont = ((FontRegistry) event.getSource()).get(ID_MERGE_FONT);
					// The editor collection may be null or empty when no merge result editor is
					// open.
					if (TPFMergePlugin.mergeResultEditors != null && !TPFMergePlugin.mergeResultEditors.isEmpty()) {
						for (MergeResultEditor editor : TPFMergePlugin.mergeResultEditors)
							editor.getMergeUI().updateFont(currentFont);
					}
					// The listener lives until dispose, so the preview may already be gone when
					// the font changes.
					if (previewComp != null && !previewComp.isDisposed()) {
						previewComp.updateLabelsFont(currentFont);
					}
				}
			}
		};
		mgr.addPropertyChangeListener(themeListener);
		// The first call inside creates the field editors. It then loads each element's stored or
		// default colours into its preview label.
		initColorPreview();
		/**
		 *  finished initializing colorPreviewComposite,
		 *  switching the colors will update the label color editors to work with
		 *  already displayed preview Labels
		 */
		switchColorEditorField(colorCodingList.getItem(0));
		// set the size of the scrollable area
		Point size = colorPreviewComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		// Sizes the scroll area to the preview's preferred size. The minimum size makes scrollbars
		// appear when the visible area is smaller.
		gData.heightHint = size.y;
		gData.widthHint = size.x;
		colorPreviewScrollComp.setLayoutData(gData);
		colorPreviewScrollComp.setMinSize(size.x, size.y);
		colorPreviewScrollComp.setExpandHorizontal(true);
		colorPreviewScrollComp.setExpandVertical(true);
		colorPreviewScrollComp.setContent(colorPreviewComposite);
		// The editors now point at element 0, so this loads that element's colours into the
		// selectors, together with the tab width.
		loadValues();
		return parent;
	}

	@Override
    public void setVisible(boolean visible) {
		super.setVisible(visible);
		// The preferred size is recomputed on each showing because it can change after the page
		// was built, for example when the merge font changes.
		if (visible) {
			// set the size of the scrollable area
			Point size = colorPreviewComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			GridData gData = new GridData(GridData.FILL, GridData.FILL, true, true, 3, 1);
			gData.widthHint = size.x;
			gData.heightHint = size.y;
			colorPreviewScrollComp.setLayoutData(gData);
			colorPreviewScrollComp.setMinSize(size.x, size.y);
		}
	}

	@Override
	public void dispose() {
		// Unregistering stops the theme manager from calling into a disposed page. Nulling the
		// field makes a second dispose call skip this step.
		if (themeListener != null) {
			TPFMergePlugin.getDefault().getWorkbench().getThemeManager().removePropertyChangeListener(themeListener);
			themeListener = null;
		}
		super.dispose();
	}
	
	/**
	 * Works on whichever element the editors were last switched to: each editor loads the stored
	 * value if the store has its key, otherwise the registered default. The tab width follows the
	 * same rule.
	 */
	private void loadValues() {
		if (getPreferenceStore().contains(color_FG_FieldEditor.getPreferenceName())) {
			color_FG_FieldEditor.load();
		} else {
			color_FG_FieldEditor.loadDefault();
		}
		if (getPreferenceStore().contains(color_BG_FieldEditor.getPreferenceName())) {
			color_BG_FieldEditor.load();
		} else {
			color_BG_FieldEditor.loadDefault();
		}
		if (getPreferenceStore().contains(ID_TAB_WIDTH)) {
			tabWidthSpinner.setSelection(getPreferenceStore().getInt(ID_TAB_WIDTH));
		}
		else {
			tabWidthSpinner.setSelection(getPreferenceStore().getDefaultInt(ID_TAB_WIDTH));
		}
	}
	
	/**
	 * For each element i, the editors are switched to i and loaded, and label i is painted from
	 * their values. The editors end up pointing at the last element, which is why createContents
	 * switches back to element 0 afterwards.
	 */
	public void initColorPreview(){
		previewComp.updateLabelsFont(currentFont);
		for (int i=0; i<colorCodingList.getItemCount(); i++) {
			switchColorEditorField(colorCodingList.getItem(i));
			loadValues();
			updatePreviewLabelColor(i);
		}
		colorCodingList.setSelection(0);
	}
	
	/**
	 * Only the first call creates the editors, using that first name. Every call renames both
	 * keys, for example to X+"FG" and X+"BG" for item X. Renaming does not reload the selector
	 * colours, so callers set or load them afterwards.
	 */
	private void switchColorEditorField(String name){
		if (color_FG_FieldEditor == null) {
			color_FG_FieldEditor = new ColorFieldEditor(name + "FG", LABEL_FORGROUND, colorSelectComposite); //$NON-NLS-1$
			color_FG_FieldEditor.setPreferenceStore(getPreferenceStore());
			color_FG_FieldEditor.getColorSelector().addListener(new IPropertyChangeListener(){
				public void propertyChange(PropertyChangeEvent event) {
					// Any colour the user picks is written to the preview label of the current
					// list row; the preview, not the store, holds unsaved edits.
					updatePreviewLabelColor(colorCodingList.getSelectionIndex());
				}
			});
		}
		if (color_BG_FieldEditor == null) {
			color_BG_FieldEditor = new ColorFieldEditor(name + "BG", LABEL_BACKGROUND, colorSelectComposite); //$NON-NLS-1$
			color_BG_FieldEditor.setPreferenceStore(getPreferenceStore());
			color_BG_FieldEditor.getColorSelector().addListener(new IPropertyChangeListener(){
				public void propertyChange(PropertyChangeEvent event) {
					updatePreviewLabelColor(colorCodingList.getSelectionIndex());
				}
			});
		}
		color_BG_FieldEditor.setPreferenceName(name + "BG"); //$NON-NLS-1$
		color_FG_FieldEditor.setPreferenceName(name + "FG"); //$NON-NLS-1$
	}
	
	/**
	 * Reads the editors' current selector values, so the editors must already carry element
	 * itemIndex's colours.
	 */
	private void updatePreviewLabelColor(int itemIndex){
		String listItemSelected = colorCodingList.getItem(itemIndex);
		Color color_FG = null;
		if (listItemSelected.equals(LIST_ITEM_NAVI_DIFF_BLK) || listItemSelected.equals(LIST_ITEM_NAVI_COMM_BLK)){
			// Both navigation elements always preview with a black foreground, whatever the
			// foreground editor holds.
			color_FG = display.getSystemColor(SWT.COLOR_BLACK);
		}
		else {
			color_FG = new Color(display, color_FG_FieldEditor.getColorSelector().getColorValue());
		}
		Color color_BG = new Color(display, color_BG_FieldEditor.getColorSelector().getColorValue());
		previewComp.setLabelPreview(color_FG, color_BG, itemIndex);
		// The black colour comes from the display's system colours, which must not be disposed.
		// Only the colours created here are disposed.
		if (!listItemSelected.equals(LIST_ITEM_NAVI_DIFF_BLK) && !listItemSelected.equals(LIST_ITEM_NAVI_COMM_BLK)){
			color_FG.dispose();
		}
		color_BG.dispose();
		
	}
	
	public boolean performOk(){
	/**
	 *  1. make sure that all color values are stored to the appropriate field editor
	 *  2. store the color values
	 *  3. store the selected tab width
	 */
		int selectionIndex = colorCodingList.getSelectionIndex();
		// For each element the editors are retargeted, filled from the preview label's RGB pair
		// (index 0 foreground, index 1 background) and stored under that element's keys.
		for (int i=0; i<colorCodingList.getItemCount(); i++) {
			switchColorEditorField(colorCodingList.getItem(i));
			color_FG_FieldEditor.getColorSelector().setColorValue(previewComp.getLabelColorRGBs(i)[0]);
			color_BG_FieldEditor.getColorSelector().setColorValue(previewComp.getLabelColorRGBs(i)[1]);
			color_FG_FieldEditor.store();
			color_BG_FieldEditor.store();
		}
		// The editors still point at the last element. This only makes the selectors show the
		// selected row's colours again.
		color_FG_FieldEditor.getColorSelector().setColorValue(previewComp.getLabelColorRGBs(selectionIndex)[0]);
		color_BG_FieldEditor.getColorSelector().setColorValue(previewComp.getLabelColorRGBs(selectionIndex)[1]);
		
		getPreferenceStore().setValue(ID_TAB_WIDTH, tabWidthSpinner.getSelection());
		
		/**
		 *  apply the changes to the opened merge result editors
		 */
		if (TPFMergePlugin.mergeResultEditors != null && !TPFMergePlugin.mergeResultEditors.isEmpty()) {
			// Each open merge result editor is refreshed so that it picks up the new colours and
			// tab width.
			for (MergeResultEditor editor : TPFMergePlugin.mergeResultEditors)
				editor.getMergeUI().updateMergeUI(68);
		}
		return super.performOk();
	}

	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);
	}

	public void widgetSelected(SelectionEvent e) {
		if (e.widget instanceof List){
			// Index 0 assumes the list has a selection. That holds for a single-selection list
			// whose first row is selected at creation.
			String listItemSelected = colorCodingList.getSelection()[0];
			int currentIndex = colorCodingList.getSelectionIndex();
			if (listItemSelected.equals(LIST_ITEM_NAVI_DIFF_BLK) || listItemSelected.equals(LIST_ITEM_NAVI_COMM_BLK)){
				// Navigation elements have a fixed black foreground, so their foreground editor is
				// disabled and only the background is copied from the preview.
				color_FG_FieldEditor.setEnabled(false, colorSelectComposite);
				switchColorEditorField(listItemSelected);
				/**
				 *  Only set the Background-Color value, since the Foreground is always black 
				 */
				color_BG_FieldEditor.getColorSelector().setColorValue(previewComp.getLabelColorRGBs(currentIndex)[1]);
			}
			else{
				color_FG_FieldEditor.setEnabled(true, colorSelectComposite);
				switchColorEditorField(listItemSelected);
				color_FG_FieldEditor.getColorSelector().setColorValue(previewComp.getLabelColorRGBs(currentIndex)[0]);
				color_BG_FieldEditor.getColorSelector().setColorValue(previewComp.getLabelColorRGBs(currentIndex)[1]);
			}
		}
		else if (e.widget instanceof Link){
			// Opens the workbench Colors and Fonts page, where the merge font is edited. Changes
			// made there come back through the theme listener.
			PreferencesUtil.createPreferenceDialogOn(SystemBasePlugin.getActiveWorkbenchShell(), "org.eclipse.ui.preferencePages.ColorsAndFonts", //$NON-NLS-1$
					null, null).open();
		}
	}
	
	private void initDefaultValues(){
		Color COLOR_BLACK = display.getSystemColor(SWT.COLOR_BLACK);
		Color COLOR_WHITE = display.getSystemColor(SWT.COLOR_WHITE);
		Color COLOR_GRAY = display.getSystemColor(SWT.COLOR_GRAY);
		// The arrays follow the list order: 0 to 2 are the input files, 3 the common element, 4
		// the edited input, and 5 and 6 the navigation blocks. performDefaults repeats the same
		// values, so the two must be changed together.
		RGB[] defaultRGB_FG = {
				COLOR_WHITE.getRGB(),
				COLOR_WHITE.getRGB(),
				COLOR_WHITE.getRGB(),
				new RGB(99,101,99),
				COLOR_WHITE.getRGB(),
				COLOR_BLACK.getRGB(),
				COLOR_BLACK.getRGB()};
		RGB[] defaultRGB_BG = {
				new RGB(115,0,0),
				new RGB(0,154,206),
				new RGB(99,48,255),
				COLOR_WHITE.getRGB(),
				new RGB(0,153,51),
				COLOR_WHITE.getRGB(),
				COLOR_GRAY.getRGB()};
		for (int i=0; i<colorCodingList.getItemCount(); i++){
			// Registers defaults only; values already stored under these keys still take
			// precedence in loadValues.
			PreferenceConverter.setDefault(getPreferenceStore(), colorCodingList.getItem(i)+"FG", defaultRGB_FG[i]); //$NON-NLS-1$
			PreferenceConverter.setDefault(getPreferenceStore(), colorCodingList.getItem(i)+"BG", defaultRGB_BG[i]); //$NON-NLS-1$
		}
		getPreferenceStore().setDefault(ID_TAB_WIDTH, 8);
	}
	
	protected void performDefaults(){	
		// Matches the default of 8 registered in initDefaultValues. Like the colours, it reaches
		// the store only through performOk.
		tabWidthSpinner.setSelection(8);
		Color COLOR_WHITE = display.getSystemColor(SWT.COLOR_WHITE);
		Color COLOR_BLACK = display.getSystemColor(SWT.COLOR_BLACK);
		Color COLOR_GREY = display.getSystemColor(SWT.COLOR_GRAY);
		RGB[] defaultRGB_FG = {
				COLOR_WHITE.getRGB(),
				COLOR_WHITE.getRGB(),
				COLOR_WHITE.getRGB(),
				new RGB(99,101,99),
				COLOR_WHITE.getRGB(),
				COLOR_BLACK.getRGB(),
				COLOR_BLACK.getRGB()};
		RGB[] defaultRGB_BG = {
				new RGB(115,0,0),
				new RGB(0,154,206),
				new RGB(99,48,255),
				COLOR_WHITE.getRGB(),
				new RGB(0,153,51),
				COLOR_WHITE.getRGB(),
				COLOR_GREY.getRGB()};
		for (int i=0; i<colorCodingList.getItemCount(); i++) {
			switchColorEditorField(colorCodingList.getItem(i));
			color_FG_FieldEditor.getColorSelector().setColorValue(defaultRGB_FG[i]);
			color_BG_FieldEditor.getColorSelector().setColorValue(defaultRGB_BG[i]);
			// The preview is repainted explicitly for each element from the editors just filled
			// with defaults.
			updatePreviewLabelColor(i);
		}
		colorCodingList.setSelection(0);
		// Element 0 is not a navigation block, so its foreground editor is enabled again in case a
		// navigation row had disabled it.
		color_FG_FieldEditor.setEnabled(true, colorSelectComposite);
		color_FG_FieldEditor.getColorSelector().setColorValue(previewComp.getLabelColorRGBs(0)[0]);
		color_BG_FieldEditor.getColorSelector().setColorValue(previewComp.getLabelColorRGBs(0)[1]);
		// The current merge font is applied to the preview labels again.
		previewComp.updateLabelsFont(currentFont);
		
		super.performDefaults();
	}
}
