/*
 * Gathers the constants shared across the merge plugin: ids of views, preference pages and editor
 * panels, pairs of icon ids and image paths, slot indices and codes for the three inputs and the
 * output, and ruler settings. Most values are compile-time strings and ints. The line separator,
 * the two labels, the two marker texts and the two ruler colors are instead computed once, when
 * the interface is first initialized. Every field of an interface is implicitly public, static and
 * final, even those written without public, so any class can read them and implementing classes
 * see them unqualified.
 */
package com.ibm.tpf.merge;

import com.ibm.tpf.merge.ui.UIResources;

import org.eclipse.swt.graphics.Color;

public interface ITPFMergeConstants
{

    // ids
	public final static String ID_MERGE_RESULT_VIEW = "com.ibm.tpf.merge.TPFMergeResultView";  //$NON-NLS-1$
	/**
	 * Points at the workbench's own Colors and Fonts page rather than a merge page, while the next
	 * id sits under a different plugin namespace than the result view id.
	 */
	public final static String ID_PREF_PAGE_COLOR_AND_FONT = "org.eclipse.ui.preferencePages.ColorsAndFonts";  //$NON-NLS-1$
	public final static String ID_PREF_PAGE_TPF_MERGE = "com.ibm.tpf.core.preferences.TPFMerge";  //$NON-NLS-1$
    
    /**
     * Keys for the merge editor's panel composites; the seven values all differ, so each key names
     * exactly one panel.
     */
    public final static String ID_VISIBLE_COMPOSITE_ON_MERGE_EDITOR_INPUT_ALL_PANEL = "input_All_Panel";       //$NON-NLS-1$
    public final static String ID_VISIBLE_COMPOSITE_ON_MERGE_EDITOR_INPUT_SPLIT_PANEL = "input_Split_Panel";   //$NON-NLS-1$
    public final static String ID_VISIBLE_COMPOSITE_ON_MERGE_EDITOR_OUTPUT_PANEL = "output_Panel";             //$NON-NLS-1$
    public final static String ID_VISIBLE_COMPOSITE_ON_MERGE_EDITOR_NAVI_PLACEMENT_PANEL = "navi_placement_panel";   //$NON-NLS-1$
    public final static String ID_VISIBLE_COMPOSITE_ON_MERGE_EDITOR_NAVI_CONTENT_PANEL = "navi_content_panel";  //$NON-NLS-1$
    public final static String ID_VISIBLE_COMPOSITE_ON_MERGE_EDITOR_COLLISION_PANEL = "collision_Panel";        //$NON-NLS-1$
    public final static String ID_VISIBLE_COMPOSITE_ON_MERGE_EDITOR_LEGEND_PANEL = "legend_Panel";              //$NON-NLS-1$
        
    /**
     * The value is the same text as the constant's own name.
     */
    public final static String ID_PREF_IS_DIR_MERGE = "ID_PREF_IS_DIR_MERGE";		//$NON-NLS-1$
		
	/**
	 * Read from the JVM once at initialization, so it is the separator of the machine running the
	 * workbench, such as "\n" on Linux or "\r\n" on Windows.
	 */
	public final static String OS_LINE_SEPARATOR = System.getProperty("line.separator");  //$NON-NLS-1$

    public final static String RESOURCE_BUNDLE_NAME =  "MergeResources";  //$NON-NLS-1$

	public final static String MSG_FILE_NAME = "MergeMessages.xml"; //$NON-NLS-1$
	/**
	 * Despite the name, it holds only a comma as a one-character string, not a file name.
	 */
	public final static String SEPERATOR_FILE_NAME = ","; //$NON-NLS-1$
	
	/**
	 * Copied from the Resources class when this interface is initialized, so these labels hold
	 * whatever that class held at that moment.
	 */
	public final static String LABEL_TPF_MERGE = Resources.ITPFConstants_TPF_Merge;
	public final static String LABEL_TPF_SESSION = Resources.ITPFConstants_Session;
	
	/**
	 * The Unicode white and black circles, U+25CB and U+25CF, available for drawing hollow and
	 * filled marks as text.
	 */
	public final static char WHITE_CIRCLE = '\u25CB';
	public final static char BLACK_CIRCLE =  '\u25CF';	
    
    /**
     * Zero-based slots for the three inputs and the output; with INDEX_OUTPUT = 3 they fill an
     * array of SIZE_OF_MERGE_FILES = 4, so index 3 is the last valid slot.
     */
    public final static int INDEX_INPUT_1 = 0;
    public final static int INDEX_INPUT_2 = 1;
    public final static int INDEX_INPUT_3 = 2;
    /**
     * Lies outside the range 0 to 3 of the other indices, so it never collides with a real slot
     * and would be out of bounds in a four-slot array.
     */
    public final static int INDEX_INPUT_ALL_FILES = 111;
    public final static int INDEX_OUTPUT = 3;
    
    /**
     * Has no public modifier but is still public, as all interface fields are.
     */
    final static int SIZE_OF_MERGE_FILES = 4;

    
    /**
     * Negative, so it differs from every index and code defined here.
     */
    public final static int INVALID_RC = -99;
	
	/**
	 * A second numbering of the same four files, separate from the zero-based indices; none of 11,
	 * 22, 33 or 44 falls in 0 to 3, so comparing a value from one scheme against the other never
	 * matches.
	 */
	public final static int INPUT_FILE_1 = 11;
    public final static int INPUT_FILE_2 = 22;
    public final static int INPUT_FILE_3 = 33;    
    public final static int OUTPUT_FILE = 44; 
	
    /**
     * Codes for the two navigator views; 31 and 32 differ from all four file codes.
     */
    public final static int NAVIGATOR_COMP_CONTENT_VIEW = 31;
    public final static int NAVIGATOR_COMP_PLACEMENT_VIEW = 32;


    // ---------------------------------------------------------------------------------------------
    //                      ICONS
    //
    //----------------------------------------------------------    

    // Enabled Icons
    final static String ICON_E_ID_TPF_MERGE = "com.ibm.tpf.merge.enabled.icon.id.TPF_MERGE";
    /**
     * MEditorInput passes the id on the line above to the plugin's getImageDescriptor for its
     * image; each enabled icon likewise pairs an id with an image path under etool16 or elcl16.
     */
    final static String ICON_E_IMAGE_TPF_MERGE = "etool16/tpfmerge.gif";

    final static String ICON_E_ID_MERGE_NEXT_NAV = "com.ibm.tpf.merge.enabled.icon.id.NEXT_DIFF_NAV";
    final static String ICON_E_IMAGE_MERGE_NEXT_NAV = "elcl16/next_nav.gif";
    
    final static String ICON_E_ID_MERGE_PREV_NAV = "com.ibm.tpf.merge.enabled.icon.id.PREV_DIFF_NAV";
    final static String ICON_E_IMAGE_MERGE_PREV_NAV = "elcl16/prev_nav.gif";    
    
    final static String ICON_E_ID_MERGE_INPUT_PANEL_ALL = "com.ibm.tpf.merge.enabled.icon.id.INPUT_PANEL_ALL";
    final static String ICON_E_IMAGE_MERGE_INPUT_PANEL_ALL = "elcl16/input_composite.gif";

    final static String ICON_E_ID_MERGE_INPUT_PANEL_SPLIT = "com.ibm.tpf.merge.enabled.icon.id.INPUT_PANEL_SPLIT";
    final static String ICON_E_IMAGE_MERGE_INPUT_PANEL_SPLIT = "elcl16/input_split.gif";
    
    final static String ICON_E_ID_MERGE_NAV_CONTENT = "com.ibm.tpf.merge.enabled.icon.id.NAV_CONTENT";
    final static String ICON_E_IMAGE_MERGE_NAV_CONTENT = "elcl16/nav_content.gif";
    
    final static String ICON_E_ID_MERGE_NAV = "com.ibm.tpf.merge.enabled.icon.id.NAV";
    final static String ICON_E_IMAGE_MERGE_NAV = "elcl16/nav_gen.gif";
    
    final static String ICON_E_ID_MERGE_NAV_PLACEMENT = "com.ibm.tpf.merge.enabled.icon.id.NAV_PLACEMENT";
    final static String ICON_E_IMAGE_MERGE_NAV_PLACEMENT = "elcl16/nav_placement.gif";

    /**
     * Unlike the icon ids, this one has no enabled or disabled part, and its image sits under
     * wizban.
     */
    final static String BANNER_E_ID_MERGE_DIALOG = "com.ibm.tpf.merge.icon.id.MERGE_DIALOG";
    final static String BANNER_E_IMAGE_MERGE_DIALOG = "wizban/merge_dialog.gif";
    
    final static String ICON_E_ID_MERGE_SCROLL_LINK = "com.ibm.tpf.merge.enabled.icon.id.SCROLL_LINK";
	final static String ICON_E_IMAGE_MERGE_SCROLL_LINK = "elcl16/scroll_link.gif";   
    
    final static String ICON_E_ID_MERGE_HIDE_LINE_NUMBERS = "com.ibm.tpf.merge.enabled.icon.id.INPUT_HIDE_LINE_NUMBERS";
    final static String ICON_E_IMAGE_MERGE_HIDE_LINE_NUMBERS = "elcl16/hide_line_num.gif";   
    
    final static String ICON_E_ID_MERGE_HIDE_ANNOTATIONS = "com.ibm.tpf.merge.enabled.icon.id.INPUT_HIDE_ANNOTATIONS";
    final static String ICON_E_IMAGE_MERGE_HIDE_ANNOTATIONS = "elcl16/hide_annotations.gif";
    
    final static String ICON_E_ID_MERGE_FIRST_NAV = "com.ibm.tpf.merge.enabled.icon.id.FIRST_DIFF_NAV";
    final static String ICON_E_IMAGE_MERGE_FIRST_NAV = "elcl16/first_nav.gif";
    
    /**
     * This id contains INPUT_ while the first-navigation id does not, so lookups must use the
     * constant rather than build the string from a pattern.
     */
    final static String ICON_E_ID_MERGE_LAST_NAV = "com.ibm.tpf.merge.enabled.icon.id.INPUT_LAST_DIFF_NAV";
    final static String ICON_E_IMAGE_MERGE_LAST_NAV = "elcl16/last_nav.gif";
    
    // Disabled Icons
    
    final static String ICON_D_ID_TPF_MERGE = "com.ibm.tpf.merge.disabled.icon.id.TPF_MERGE";
    /**
     * The disabled set mirrors the enabled one with the same file names under dtool16 and dlcl16,
     * so each action can swap between two images that differ only in folder.
     */
    final static String ICON_D_IMAGE_TPF_MERGE = "dtool16/tpfmerge.gif";

    final static String ICON_D_ID_MERGE_NEXT_NAV = "com.ibm.tpf.merge.disabled.icon.id.NEXT_DIFF_NAV";
    final static String ICON_D_IMAGE_MERGE_NEXT_NAV = "dlcl16/next_nav.gif";
    
    final static String ICON_D_ID_MERGE_PREV_NAV = "com.ibm.tpf.merge.disabled.icon.id.PREV_DIFF_NAV";
    final static String ICON_D_IMAGE_MERGE_PREV_NAV = "dlcl16/prev_nav.gif";    
    
    final static String ICON_D_ID_MERGE_INPUT_PANEL_ALL = "com.ibm.tpf.merge.disabled.icon.id.INPUT_PANEL_ALL";
    final static String ICON_D_IMAGE_MERGE_INPUT_PANEL_ALL = "dlcl16/input_composite.gif";
    
    final static String ICON_D_ID_MERGE_INPUT_PANEL_SPLIT = "com.ibm.tpf.merge.disabled.icon.id.INPUT_PANEL_SPLIT";
    final static String ICON_D_IMAGE_MERGE_INPUT_PANEL_SPLIT = "dlcl16/input_split.gif";
    
    final static String ICON_D_ID_MERGE_NAV = "com.ibm.tpf.merge.disabled.icon.id.NAV";
    final static String ICON_D_IMAGE_MERGE_NAV = "dlcl16/nav_gen.gif";
    
    final static String ICON_D_ID_MERGE_NAV_CONTENT = "com.ibm.tpf.merge.disabled.icon.id.NAV_CONTENT";
    final static String ICON_D_IMAGE_MERGE_NAV_CONTENT = "dlcl16/nav_content.gif";
    
    final static String ICON_D_ID_MERGE_NAV_PLACEMENT = "com.ibm.tpf.merge.disabled.icon.id.NAV_PLACEMENT";
    final static String ICON_D_IMAGE_MERGE_NAV_PLACEMENT = "dlcl16/nav_placement.gif";
    
    final static String ICON_D_ID_MERGE_SCROLL_LINK = "com.ibm.tpf.merge.disabled.icon.id.INPUT_SCROLL_LINK";
    final static String ICON_D_IMAGE_MERGE_SCROLL_LINK = "dlcl16/scroll_link.gif";

    final static String ICON_D_ID_MERGE_HIDE_LINE_NUMBERS = "com.ibm.tpf.merge.disabled.icon.id.INPUT_HIDE_LINE_NUMBERS";
    final static String ICON_D_IMAGE_MERGE_HIDE_LINE_NUMBERS = "dlcl16/hide_line_num.gif";
    
    final static String ICON_D_ID_MERGE_HIDE_ANNOTATIONS = "com.ibm.tpf.merge.disabled.icon.id.INPUT_HIDE_ANNOTATIONS";
    final static String ICON_D_IMAGE_MERGE_HIDE_ANNOTATIONS = "dlcl16/hide_annotations.gif";
    
    final static String ICON_D_ID_MERGE_FIRST_NAV = "com.ibm.tpf.merge.disabled.icon.id.FIRST_DIFF_NAV";
    final static String ICON_D_IMAGE_MERGE_FIRST_NAV = "dlcl16/first_nav.gif";
    
    final static String ICON_D_ID_MERGE_LAST_NAV = "com.ibm.tpf.merge.disabled.icon.id.INPUT_LAST_DIFF_NAV";
    final static String ICON_D_IMAGE_MERGE_LAST_NAV = "dlcl16/last_nav.gif";



    // -----------------------------------------------------------------------------
    //                          RULERS
    // ----------------------------------------------------------------------------   
    final static int ANNOTATION_RULER_WIDTH = 10;
    /**
     * Created once at initialization with a null device, which makes SWT use the current display;
     * both are grays, a light one for the background and a darker one for the text, shared by
     * every reader.
     */
    final static Color RULER_BGCOLOR   = new Color( null, 240, 240, 240);
    final static Color RULER_FGCOLOR   = new Color( null, 100, 100, 100);
        
    /**
     * Fetched from UIResources at initialization, like the labels above.
     */
    public final static String MARKER_DIFF_TEXT = UIResources.MergeMarker_Different;
    public final static String MARKER_SAME_TEXT = UIResources.MergeMarker_Same;
    
    /**
     * Positions of the two rulers: the line-number ruler at 0, before the difference-marker ruler
     * at 1.
     */
    public final static int RULER_LINE_NUMBER_INDEX = 0;
    public final static int RULER_DIFF_MARKER_INDEX = 1;
  	
	
}
