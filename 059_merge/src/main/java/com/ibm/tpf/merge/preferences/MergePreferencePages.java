/*
 * A central access point for the merge editor's layout and display preferences, all kept in the
 * plugin's preference store. It also creates one EditorPreferences and one MergeOptions, which its
 * getters hand out. The constructor registers defaults, so the boolean and int getters return
 * those defaults until a value is stored. The list of visible editor composites is saved as a size
 * key plus indexed entries. getVisibleCompositesOnMergeEditor rebuilds that list, caches it in a
 * field and updates the TPFMerge's UI status. The is...Shown methods fill the cache lazily on
 * their first call. Every setter writes straight to the store.
 */
package com.ibm.tpf.merge.preferences;

import com.ibm.tpf.merge.TPFMergePlugin;
import com.ibm.tpf.merge.core.TPFMerge;

import java.util.Vector;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.graphics.Point;

public class MergePreferencePages {

	private IPreferenceStore prefStore = null;
	private EditorPreferences editorPreferences = null;
	private MergeOptions mergeOptions = null;
	
	private static final String PREF_ID_EDIT_DIALOG_HEIGHT = "ID_EDIT_DIALOG_HEIGHT"; //$NON-NLS-1$
	private static final String PREF_ID_EDIT_DIALOG_WIDTH = "ID_EDIT_DIALOG_WIDTH"; //$NON-NLS-1$
	
	/**
	 * Registered by initDefaultValues as the defaults for the two panel-expansion keys.
	 */
	public static final boolean DEFALUT_LAYOUT_PREF_IS_COLLISION_PANEL_EXPANDED = true;
	public static final boolean DEFALUT_LAYOUT_PREF_IS_LEGEND_PANEL_EXPANDED = false;
	
	/**
	 * initDefaultValues registers a literal true for the scrolling, line-number and marker keys,
	 * not these constants, so changing these values alone does not change the stored defaults.
	 */
	public static final boolean DEFAULT_IS_SCROLLING_LINKED = true;
	public static final boolean DEFAULT_ARE_LINES_SHOWING = true;
	public static final boolean DEFAULT_ARE_INPUT_LINES_SHOWING = true;
	public static final boolean DEFAULT_ARE_DIFF_MARKERS_SHOWING = true;
	/**
	 * Registered as the edit-dialog defaults, so getEditWindowSize returns 600 by 400 until a size
	 * is saved.
	 */
	public static final int DEFAULT_EDIT_DIALOG_HEIGHT = 400;
	public static final int DEFAULT_EDIT_DIALOG_WIDTH = 600;
	
	private TPFMerge tpfmerge;
	
	/**
	 * Public so other classes can address the same keys; note that the scroll key's string is
	 * "ID_LINK_SCROLL".
	 */
	public static final String PREF_ID_IS_LAST_NAVI_CONTENT = "ID_IS_LAST_NAVI_CONTENT"; //$NON-NLS-1$
	public static final String PREF_ID_IS_SCROLLING_LINKED = "ID_LINK_SCROLL"; 	// if scrolling is linked // $NON-NLS-1$
	private static final String PREF_ID_ARE_OUTPUT_LINES_SHOWING = "ID_LINE_NUMBERS"; //$NON-NLS-1$
	private static final String PREF_ID_ARE_INPUT_LINES_SHOWING = "ID_INPUT_LINE_NUMBERS"; //$NON-NLS-1$
	private static final String PREF_ID_ARE_DIFF_MARKERS_SHOWING = "ID_DIFF_MARKERS"; //$NON-NLS-1$
	
	// Legend and collision panel expansion settings
	private static final String PREF_ID_LAYOUT_IS_COLLISION_PANEL_EXPANDED = "PREF_ID_LAYOUT_IS_COLLISION_PANEL_EXPANDED"; //$NON-NLS-1$
	private static final String PREF_ID_LAYOUT_IS_LEGEND_PANEL_EXPANDED = "PREF_ID_LAYOUT_IS_LEGEND_PANEL_EXPANDED"; //$NON-NLS-1$
	
	// Used to store what composites are shown in Merge Editor composite.
	private static final String ID_VISIBLE_ITEM_ON_MERGE_EDITOR_PREFIX = "ID_VISIBLE_ITEM_ON_MERGE_EDITOR_PREFIX"; //$NON-NLS-1$
	private static final String ID_VISIBLE_ITEM_ON_MERGE_EDITOR_SIZE = "ID_VISIBLE_ITEM_ON_MERGE_EDITOR_SIZE"; //$NON-NLS-1$
	/**
	 * A cache of the last list built by getVisibleCompositesOnMergeEditor. It stays null until
	 * that method or one of the is...Shown checks runs.
	 */
	private Vector<String> visibleCompositesOnMergeEditor = null;
	
	public MergePreferencePages(TPFMerge tpfmerge){
		this.tpfmerge = tpfmerge;
		prefStore = TPFMergePlugin.getDefault().getPreferenceStore();
		editorPreferences = new EditorPreferences();
		mergeOptions = new MergeOptions();
		// Defaults are registered here so getters return them when nothing is stored.
		initDefaultValues();
	}
	
	/**
	 * setDefault fills only the default layer, so stored values still win. The visible-composite
	 * keys get no default here, which lets the contains check in getVisibleCompositesOnMergeEditor
	 * tell whether a layout was ever saved.
	 */
	private void initDefaultValues(){
		prefStore.setDefault(PREF_ID_LAYOUT_IS_LEGEND_PANEL_EXPANDED, DEFALUT_LAYOUT_PREF_IS_LEGEND_PANEL_EXPANDED);
		prefStore.setDefault(PREF_ID_LAYOUT_IS_COLLISION_PANEL_EXPANDED, DEFALUT_LAYOUT_PREF_IS_COLLISION_PANEL_EXPANDED);
		prefStore.setDefault(PREF_ID_IS_SCROLLING_LINKED, true);
		prefStore.setDefault(PREF_ID_ARE_OUTPUT_LINES_SHOWING, true);
		prefStore.setDefault(PREF_ID_ARE_INPUT_LINES_SHOWING, true);
		prefStore.setDefault(PREF_ID_ARE_DIFF_MARKERS_SHOWING, true);
		prefStore.setDefault(PREF_ID_EDIT_DIALOG_HEIGHT, DEFAULT_EDIT_DIALOG_HEIGHT);
		prefStore.setDefault(PREF_ID_EDIT_DIALOG_WIDTH, DEFAULT_EDIT_DIALOG_WIDTH);
	}
	
	/**
	 * Each call rebuilds the list from the store and replaces the cached field. With no saved
	 * size, it uses five default panels. It then records in the merge UI status whether
	 * input_All_Panel is listed, and finally appends the legend and collision panels if they are
	 * missing. For example, a saved list of navi_content_panel, input_Split_Panel and output_Panel
	 * sets the composite-input flag to false and returns those three followed by legend_Panel and
	 * collision_Panel.
	 */
	public Vector<String> getVisibleCompositesOnMergeEditor(){
		visibleCompositesOnMergeEditor = new Vector<String>();
		// if there are items recorded as visible before, we just use those values
		if(prefStore.contains(ID_VISIBLE_ITEM_ON_MERGE_EDITOR_SIZE)){ 
			int size = prefStore.getInt(ID_VISIBLE_ITEM_ON_MERGE_EDITOR_SIZE);
			for (int i = 0; i < size; i++) {
				visibleCompositesOnMergeEditor.addElement(prefStore
						.getString(ID_VISIBLE_ITEM_ON_MERGE_EDITOR_PREFIX + i));
			}
		}
		// otherwise, we use default values
		else{ 
			visibleCompositesOnMergeEditor.addElement("navi_placement_panel"); //$NON-NLS-1$
			visibleCompositesOnMergeEditor.addElement("input_All_Panel"); //$NON-NLS-1$
			visibleCompositesOnMergeEditor.addElement("output_Panel"); //$NON-NLS-1$
			
			visibleCompositesOnMergeEditor.addElement("legend_Panel"); //$NON-NLS-1$
			visibleCompositesOnMergeEditor.addElement("collision_Panel"); //$NON-NLS-1$
		}
		
		// record for later use in merge UI status
		if(visibleCompositesOnMergeEditor.contains("input_All_Panel")){ //$NON-NLS-1$
			tpfmerge.getMergeUIStatus().setIsCompositeInputView(true);
		}else{
			tpfmerge.getMergeUIStatus().setIsCompositeInputView(false);
		}
		
		// The legend and collision panels are appended after the status check, so they are always
		// reported visible even when a saved layout left them out.
		if(!visibleCompositesOnMergeEditor.contains("legend_Panel")){ //$NON-NLS-1$
			visibleCompositesOnMergeEditor.addElement("legend_Panel"); //$NON-NLS-1$
		}
		if(!visibleCompositesOnMergeEditor.contains("collision_Panel")){ //$NON-NLS-1$
			visibleCompositesOnMergeEditor.addElement("collision_Panel"); //$NON-NLS-1$
		}
		
		return visibleCompositesOnMergeEditor;
	}
	
	/**
	 * Writes the size first and then each entry. Entries left over from a longer earlier save stay
	 * in the store but are never read, because reads stop at the stored size. The cached field is
	 * not updated here, so the is...Shown checks keep answering from the previously loaded list.
	 */
	public void saveLayoutSettings(Vector<String> visibleCompositesOnMergeEditor){
		int size = visibleCompositesOnMergeEditor.size();
		prefStore.setValue(ID_VISIBLE_ITEM_ON_MERGE_EDITOR_SIZE, size);
		for(int i = 0; i < size; i++){
			prefStore.setValue(ID_VISIBLE_ITEM_ON_MERGE_EDITOR_PREFIX+i, visibleCompositesOnMergeEditor.elementAt(i));
		}
	}
	
	
	
	public boolean isLegendPanelExpanded(){
		return prefStore.getBoolean(PREF_ID_LAYOUT_IS_LEGEND_PANEL_EXPANDED);
	}
	
	public void setLegendPanelExpanded(boolean isExpanded){
		prefStore.setValue(PREF_ID_LAYOUT_IS_LEGEND_PANEL_EXPANDED, isExpanded);
	}
	
	/**
	 * Reads the collision-panel expansion key despite the spelling of the method name.
	 */
	public boolean isCollosionPanelExpanded(){
		return prefStore.getBoolean(PREF_ID_LAYOUT_IS_COLLISION_PANEL_EXPANDED);
	}
	
	public void setCollisionPanelExpanded(boolean isExpanded){
		prefStore.setValue(PREF_ID_LAYOUT_IS_COLLISION_PANEL_EXPANDED, isExpanded);
	}

	
	/**
	 * The lazy load below also updates the merge UI status as a side effect of
	 * getVisibleCompositesOnMergeEditor.
	 */
	public boolean isInputSplitPanelShown(){
		if(visibleCompositesOnMergeEditor == null){
			visibleCompositesOnMergeEditor = getVisibleCompositesOnMergeEditor();
		}
		if(visibleCompositesOnMergeEditor.contains("input_Split_Panel")){ //$NON-NLS-1$
			return true;
		}
		return false;
	}
	
	public boolean isInputAllPanelShown(){
		if(visibleCompositesOnMergeEditor == null){
			visibleCompositesOnMergeEditor = getVisibleCompositesOnMergeEditor();
		}
		if(visibleCompositesOnMergeEditor.contains("input_All_Panel")){ //$NON-NLS-1$
			return true;
		}
		return false;
	}

	/**
	 * True when either navigator variant, placement or content, is listed.
	 */
	public boolean isNavgatorPanelShown(){
		if(visibleCompositesOnMergeEditor == null){
			visibleCompositesOnMergeEditor = getVisibleCompositesOnMergeEditor();
		}
		if(isNavContentPanelShown() || isNavPlacementPanelShown()){
			return true;
		}
		return false;
	}
	
	public boolean isNavPlacementPanelShown(){
		if(visibleCompositesOnMergeEditor == null){
			visibleCompositesOnMergeEditor = getVisibleCompositesOnMergeEditor();
		}
		if(visibleCompositesOnMergeEditor.contains("navi_placement_panel")){ //$NON-NLS-1$
			return true;
		}
		return false;
	}
	
	public boolean isNavContentPanelShown(){
		if(visibleCompositesOnMergeEditor == null){
			visibleCompositesOnMergeEditor = getVisibleCompositesOnMergeEditor();
		}
		if(visibleCompositesOnMergeEditor.contains("navi_content_panel")){ //$NON-NLS-1$
			return true;
		}
		return false;
	}
	
	public EditorPreferences getEditorPreferences(){
		return editorPreferences;
	}
	
	public MergeOptions getMergeOptions(){
		return mergeOptions;
	}

	public boolean isLastNaviContent() {
		return prefStore.getBoolean(PREF_ID_IS_LAST_NAVI_CONTENT);
	}

	public void setTheLastNaviIsContent(boolean isContent) {
		prefStore.setValue(PREF_ID_IS_LAST_NAVI_CONTENT, isContent);
	}
	
	public boolean isScrollingLinked() {
		return prefStore.getBoolean(PREF_ID_IS_SCROLLING_LINKED);
	}
	
	public void setIsScrollingLinked(boolean isLinked) {
		prefStore.setValue(PREF_ID_IS_SCROLLING_LINKED, isLinked);
	}
	
	public boolean areOutputLinesShowing() {
		return prefStore.getBoolean(PREF_ID_ARE_OUTPUT_LINES_SHOWING);
	}
	
	public void setOutputLinesShowing(boolean areLinesShowing) {
		prefStore.setValue(PREF_ID_ARE_OUTPUT_LINES_SHOWING, areLinesShowing);
	}
	
	public boolean areInputLinesShowing() {
		return prefStore.getBoolean(PREF_ID_ARE_INPUT_LINES_SHOWING);
	}
	
	public void setInputLinesShowing(boolean areLinesShowing) {
		prefStore.setValue(PREF_ID_ARE_INPUT_LINES_SHOWING, areLinesShowing);
	}
	
	public boolean areDiffMarkersShowing() {
		return prefStore.getBoolean(PREF_ID_ARE_DIFF_MARKERS_SHOWING);
	}
	
	public void setDiffMarkersShowing(boolean areMarkersShowing) {
		prefStore.setValue(PREF_ID_ARE_DIFF_MARKERS_SHOWING, areMarkersShowing);
	}
	
	/**
	 * The point's x is the width and its y the height.
	 */
	public Point getEditWindowSize() {
		return new Point(
				prefStore.getInt(PREF_ID_EDIT_DIALOG_WIDTH), 
				prefStore.getInt(PREF_ID_EDIT_DIALOG_HEIGHT));
	}
	
	/**
	 * size.x is stored as the width and size.y as the height.
	 */
	public void setEditWindowSize(Point size) {
		prefStore.setValue(PREF_ID_EDIT_DIALOG_WIDTH, size.x);
		prefStore.setValue(PREF_ID_EDIT_DIALOG_HEIGHT, size.y);
	}
	
}
