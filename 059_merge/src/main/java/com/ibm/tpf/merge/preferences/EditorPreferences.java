package com.ibm.tpf.merge.preferences;

import com.ibm.tpf.merge.TPFMergePlugin;
import com.ibm.tpf.util.AbstractTPFPlugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.themes.IThemeManager;

/**
 * Convenience utility class for accessing preferences stored in the preferences
 * store.  Note that this class doesn't always use the actual values stored in
 * the preferences store, since if no preference has been specified by the user,
 * the default preference must be returned.
 *
 */
public class EditorPreferences {

	//constants for default values
	public static final int DEFAULT_TAB_WITH = 8;

	/**
	 * These strings are keys into mColorManager, not preference-store keys; their colors are set
	 * in the constructor.
	 */
	public static final String DEFAULT_CURRENT_DIFF_FG_0 = "DEFAULT_CURRENT_DIFF_FG_0"; //$NON-NLS-1$
	public static final String DEFAULT_CURRENT_DIFF_BG_0 = "DEFAULT_CURRENT_DIFF_BG_0"; //$NON-NLS-1$
	public static final String DEFAULT_CURRENT_DIFF_FG_1 = "DEFAULT_CURRENT_DIFF_FG_1"; //$NON-NLS-1$
	public static final String DEFAULT_CURRENT_DIFF_BG_1 = "DEFAULT_CURRENT_DIFF_BG_1"; //$NON-NLS-1$
	public static final String DEFAULT_CURRENT_DIFF_FG_2 = "DEFAULT_CURRENT_DIFF_FG_2"; //$NON-NLS-1$
	public static final String DEFAULT_CURRENT_DIFF_BG_2 = "DEFAULT_CURRENT_DIFF_BG_2"; //$NON-NLS-1$

	public static final String DEFAULT_OUPUT_MATCHED_BLK_FG = "DEFAULT_OUPUT_MATCHED_BLK_FG"; //$NON-NLS-1$
	public static final String DEFAULT_OUPUT_MATCHED_BLK_BG = "DEFAULT_OUPUT_MATCHED_BLK_BG"; //$NON-NLS-1$
	public static final String DEFAULT_OUTPUT_EDITED_FG = "DEFAULT_OUTPUT_EDITED_FG";   //$NON-NLS-1$
	public static final String DEFAULT_OUTPUT_EDITED_BG = "DEFAULT_OUTPUT_EDITED_BG";   //$NON-NLS-1$

	public final static String DEFAULT_NAVI_DIFF_BLK_BG = "DEFAULT_NAVI_DIFF_BLK_BG"; //$NON-NLS-1$
	public final static String DEFAULT_NAVI_COMMON_BLK_BG = "DEFAULT_NAVI_COMMON_BLK_BG"; //$NON-NLS-1$

	//stores user defined prefs and handles defaults
	private IPreferenceStore prefStore;

	//convenience handle to the display
	private static final Display DISPLAY = AbstractTPFPlugin.getStandardDisplay();

	//manages color-resources and avoids keepin track of "disposing" them
	private ColorRegistry mColorManager;

	/**
	 * Static initializers run in textual order, so DISPLAY must stay declared above this line or
	 * this would read a null display.
	 */
	private static final Color COLOR_WHITE = DISPLAY.getSystemColor(SWT.COLOR_WHITE);

	/**
	 * These keys share the registry with the public ones above, so every key must stay distinct or
	 * one put overwrites another.
	 */
	private String DEFAULT_outviewMatchedBackground = "DEFAULT_outviewMatchedBackground"; //$NON-NLS-1$
	private String DEFAULT_outviewMatchedForeground = "DEFAULT_outviewMatchedForeground"; //$NON-NLS-1$
	private String DEFAULT_outviewEmptyDiffBackground = "DEFAULT_outviewEmptyDiffBackground"; //$NON-NLS-1$
	private String DEFAULT_outviewNonemptyDiffBackground = "DEFAULT_outviewNonemptyDiffBackground"; //$NON-NLS-1$
	private String DEFAULT_outviewCurrentDiffBackground = "DEFAULT_outviewCurrentDiffBackground"; //$NON-NLS-1$


	public EditorPreferences() {
		prefStore = TPFMergePlugin.getDefault().getPreferenceStore();

		//initialize the color registry with the default colors
		mColorManager = new ColorRegistry();
		// The no-argument ColorRegistry binds to Display.getCurrent(), so this constructor must
		// run on the UI thread. Only RGB values are stored here; the registry creates and caches
		// the Color on the first get.
		mColorManager.put(DEFAULT_CURRENT_DIFF_FG_0, COLOR_WHITE.getRGB());
		mColorManager.put(DEFAULT_CURRENT_DIFF_BG_0, new RGB(115,0,0));
		mColorManager.put(DEFAULT_CURRENT_DIFF_FG_1, COLOR_WHITE.getRGB());
		mColorManager.put(DEFAULT_CURRENT_DIFF_BG_1, new RGB(0,154,206));
		mColorManager.put(DEFAULT_CURRENT_DIFF_FG_2, COLOR_WHITE.getRGB());
		mColorManager.put(DEFAULT_CURRENT_DIFF_BG_2, new RGB(99,48,255));

		mColorManager.put(DEFAULT_OUPUT_MATCHED_BLK_FG, new RGB(99,101,99));
		mColorManager.put(DEFAULT_OUPUT_MATCHED_BLK_BG, COLOR_WHITE.getRGB());
		mColorManager.put(DEFAULT_OUTPUT_EDITED_FG, COLOR_WHITE.getRGB());
		mColorManager.put(DEFAULT_OUTPUT_EDITED_BG, new RGB(0,153,51));

		mColorManager.put(DEFAULT_NAVI_DIFF_BLK_BG, COLOR_WHITE.getRGB());
		// Gray comes from the system palette, so this default can differ between platforms.
		mColorManager.put(DEFAULT_NAVI_COMMON_BLK_BG, DISPLAY.getSystemColor(SWT.COLOR_GRAY).getRGB());

		mColorManager.put(DEFAULT_outviewMatchedBackground, COLOR_WHITE.getRGB());
		mColorManager.put(DEFAULT_outviewMatchedForeground, new RGB(99,101,99));
		mColorManager.put(DEFAULT_outviewEmptyDiffBackground, new RGB(220,220,220));
		mColorManager.put(DEFAULT_outviewNonemptyDiffBackground, COLOR_WHITE.getRGB());
		mColorManager.put(DEFAULT_outviewCurrentDiffBackground, DISPLAY.getSystemColor(SWT.COLOR_GRAY).getRGB());
	}


	public void dispose() {
		// nothing to release, default colors are held by the color registry
	}

	/**
	 * Reads the foreground color stored for the given preference id.
	 * @param PrefID
	 * @return the stored color, or null if none is stored
	 */
	private Color retrieveColor_FG(String PrefID) {
		// The stored keys are the list-item id with a suffix appended, so for an id "X" this reads
		// "XFG"; the preference page must write the same suffixed key or the stored color is never
		// found.
		if (prefStore.contains(PrefID + "FG")) { //$NON-NLS-1$
			RGB RGB_FG = PreferenceConverter.getColor(prefStore, PrefID + "FG"); //$NON-NLS-1$
			// Stored colors are cached in mColorManager under their RGB text, so each distinct
			// color is created once and never shares a key with the registry defaults.
			mColorManager.put(RGB_FG.toString(), RGB_FG);
			return mColorManager.get(RGB_FG.toString());
		}
		
		return null;
	}

	private Color retrieveColor_BG(String PrefID) {
		if (prefStore.contains(PrefID + "BG")) { //$NON-NLS-1$
			RGB RGB_BG = PreferenceConverter.getColor(prefStore, PrefID + "BG"); //$NON-NLS-1$
			mColorManager.put(RGB_BG.toString(), RGB_BG);
			return mColorManager.get(RGB_BG.toString());
		}		
		return null;		
	}

	/**
	 * Returns the current diff foreground color of the first input file.
	 * @return Color
	 */
	public Color getColor_CurrentDiff_0_FG() {
		// Input file 1 maps to the _0 colors, file 2 to _1 and file 3 to _2.
		Color color = retrieveColor_FG(EditorPreferencePage.LIST_ITEM_INPUT_FILE_1);
		// Null means no color is stored for this item, so the registry default is used.
		if (color == null) {
			return mColorManager.get(DEFAULT_CURRENT_DIFF_FG_0);
		}
			return color;
	}
	
	public Color getColor_CurrentDiff_0_BG() {
		Color color = retrieveColor_BG(EditorPreferencePage.LIST_ITEM_INPUT_FILE_1);
		if (color == null) {
			return mColorManager.get(DEFAULT_CURRENT_DIFF_BG_0);
		}
			return color;
	}
	
	public Color getColor_CurrentDiff_1_FG() {
		Color color = retrieveColor_FG(EditorPreferencePage.LIST_ITEM_INPUT_FILE_2);
		if (color == null) {
			return mColorManager.get(DEFAULT_CURRENT_DIFF_FG_1);
		}
			return color;
	}
	
	public Color getColor_CurrentDiff_1_BG() {
		Color color = retrieveColor_BG(EditorPreferencePage.LIST_ITEM_INPUT_FILE_2);
		if (color == null) {
			return mColorManager.get(DEFAULT_CURRENT_DIFF_BG_1);
		}
			return color;
	}
	
	public Color getColor_CurrentDiff_2_FG() {
		Color color = retrieveColor_FG(EditorPreferencePage.LIST_ITEM_INPUT_FILE_3);
		if (color == null) {
			return mColorManager.get(DEFAULT_CURRENT_DIFF_FG_2);
		}
			return color;
	}
	
	public Color getColor_CurrentDiff_2_BG() {
		Color color = retrieveColor_BG(EditorPreferencePage.LIST_ITEM_INPUT_FILE_3);
		if (color == null) {
			return mColorManager.get(DEFAULT_CURRENT_DIFF_BG_2);
		}
			return color;
	}

	/**
	 * Only the foreground of matched blocks reads a preference; the background is fixed in
	 * getColor_Matched_BG.
	 */
	public Color getColor_Matched_FG() {
		Color color = retrieveColor_FG(EditorPreferencePage.LIST_ITEM_COMMON);
		if (color == null) {
			return mColorManager.get(DEFAULT_OUPUT_MATCHED_BLK_FG);
		}
		return color;
	}

	/**
	 * Returns the background color of matched blocks.
	 * @return Color
	 */
	public Color getColor_Matched_BG() {
		
		//always white, no preference is consulted
		
		return COLOR_WHITE;
	}

	/**
	 * Returns the background color for different blocks in the preview
	 * navigator.
	 * @return Color
	 */
	public Color getColor_NaviDiffBlock(){
		// The navigator blocks read only the BG preference of their list item.
		Color color = retrieveColor_BG(EditorPreferencePage.LIST_ITEM_NAVI_DIFF_BLK);
		if (color == null) {
			return mColorManager.get(DEFAULT_NAVI_DIFF_BLK_BG);
		}
			return color;

	}
	
	/**
	 * Returns the background color for similar blocks in the preview navigator
	 * @return Color
	 */
	public Color getColor_NaviCommonBlock(){
		Color color = retrieveColor_BG(EditorPreferencePage.LIST_ITEM_NAVI_COMM_BLK);
		if (color == null) {
			return mColorManager.get(DEFAULT_NAVI_COMMON_BLK_BG);
		}
			return color;
	}

	/**
	 * Returns the text foreground color for edited output lines.
	 * @return Color
	 */
	public Color getColor_OutputEdited_FG() {

		Color color = retrieveColor_FG(EditorPreferencePage.LIST_ITEM_EDITED_INPUT);
		if (color == null) {
			return mColorManager.get(DEFAULT_OUTPUT_EDITED_FG);
		}
			return color;

	}

	/**
	 * Returns the text background color for edited output lines.
	 * @return Color
	 */
	public Color getColor_OutputEdited_BG() {
		Color color = retrieveColor_BG(EditorPreferencePage.LIST_ITEM_EDITED_INPUT);
		if (color == null) {
			return mColorManager.get(DEFAULT_OUTPUT_EDITED_BG);
		}
			return color;

	}

	/**
	 * The output-view colors never consult the preference store and always return the constructor
	 * defaults.
	 */
	public Color getColor_OutputMatched_FG() {
		return mColorManager.get(DEFAULT_outviewMatchedForeground);
	}

	public Color getColor_OutputMatched_BG() {
		return mColorManager.get(DEFAULT_outviewMatchedBackground);
	}

	public Color getColor_OutputEmptyDiff_BG() {
		return mColorManager.get(DEFAULT_outviewEmptyDiffBackground);
	}

	public Color getColor_OutputNonEmptyDiff_BG() {
		return mColorManager.get(DEFAULT_outviewNonemptyDiffBackground);
	}

	public Color getColor_OutputCurrentDiff_BG() {
		return mColorManager.get(DEFAULT_outviewCurrentDiffBackground);
	}


	/**
	 * Returns the tab width setting
	 * @return int the tabwidth
	 */
	public int getTabWidth() {

		//use default value if no setting is found in preference store
		if (this.prefStore.contains("ID_TAB_WIDTH")) { //$NON-NLS-1$
			// The stored value is returned without a range check, so zero or a negative width
			// passes through unchanged.
			return this.prefStore.getInt("ID_TAB_WIDTH"); //$NON-NLS-1$
		}

		return DEFAULT_TAB_WITH;
	}


	/**
	 * Returns the theme-based font for the merge editors.
	 * @return Font
	 */
	public Font getMergeFont()
	{
		//theme based font
		IWorkbench workbench = TPFMergePlugin.getDefault().getWorkbench();

		final IThemeManager mgr = workbench.getThemeManager();

		// The font is looked up on every call, so a theme change is picked up the next time this
		// is called. FontRegistry.get falls back to the registry's default font when no definition
		// with this id exists.
		return mgr.getCurrentTheme().getFontRegistry().get("com.ibm.tpf.merge.editorFontDefinition"); //$NON-NLS-1$
	}



}
