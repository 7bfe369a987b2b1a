/*
 * Builds a preference panel for nesting display: a check box that turns nesting on, a
 * two-character field for the number of levels, a read-only combo of construct names, and valid
 * and invalid color selectors for the selected construct. Color picks are recorded per construct
 * in two maps, and choosing a combo entry shows the map entry if one exists or else the stored
 * preference. doLoad and doLoadDefault fill the controls from the preference store, and doStore
 * writes the check box, the levels text and each map entry back. Every key is the prefix, the
 * construct name and a postfix joined with no separator. The check box enables or disables all
 * other controls through resetItems.
 */
package com.ibm.tpf.lpex.editor.nesting;

import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;

import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.preference.ColorSelector;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * This class provides for the combination of control items necessary to describe a user
 * preference for nesting
 */
public class NestingFieldEditor extends FieldEditor implements SelectionListener, IPropertyChangeListener, ModifyListener {
	/**
	 * Key suffixes: with prefixId "p" and construct "c", the valid color key is "pc.VALID", while
	 * the nesting flag and level count use "p.NESTING" and "p.NESTINGLEVELS".
	 */
	final static public String VALID_POSTFIX = ".VALID";
	final static public String INVALID_POSTFIX = ".INVALID";
	final static public String NESTING_POSTFIX = ".NESTING";
	final static public String LEVELS_POSTFIX = ".NESTINGLEVELS";

	private String _prefixId;
	private Button				_nesting = null;
	private Composite			_composite = null;
	private Combo				_combo;
	private Label				_valid;
	private ColorSelector		_validColor;
	private Label				_invalid;
	private ColorSelector		_invalidColor;
	private Label				_levels;
	private Text				_text;
	private String[]			_constructs;
	/**
	 * Per-construct colors not yet stored; doLoad empties both maps, and doStore writes only the
	 * constructs they contain.
	 */
	private HashMap<String,RGB>	_validMap = new HashMap<String,RGB>();
	private HashMap<String,RGB>	_invalidMap = new HashMap<String,RGB>();
	/**
	 * Set only by propertyChange; nothing in this class clears it again.
	 */
	private boolean _colorsModified = false; 
	/**
	 * Constructor for the preference UI elements 
	 * @param prefixId the string used to form the id of this preference
	 * @param constructs string array of the different constructs
	 * @param parent parent composite
	 */
	public NestingFieldEditor(String prefixId, String[] constructs, Composite parent){
		// Both fields must be set before createControl, because doFillIntoGrid fills the combo
		// from _constructs.
		_prefixId = prefixId;
		_constructs = constructs;
		init(prefixId, "");
		createControl(parent);
	}
	/**
	 * Lay out in the containing grid
	 */
	protected void adjustForNumColumns(int numColumns) {
		GridData data;
		data = new GridData();
		data.horizontalSpan = numColumns;
		// The single wrapping composite spans every column of the page grid.
		_composite.setLayoutData(data);
	}
	/**
	 * Actually draw the widgets
	 */
	protected void doFillIntoGrid(Composite parent, int numColumns) {
		GridData data;
		GridLayout layout;
		
		// A one-column composite with no margins wraps an inner group that has five columns.
		_composite= new Composite(parent, SWT.NONE);
		layout = new GridLayout(1, false); 
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.horizontalSpacing = 0;
		_composite.setLayout(layout);
		data = new GridData();
		data.horizontalSpan = numColumns;
		_composite.setLayoutData(data);
		
		Composite group= new Composite(_composite, SWT.NONE);
		layout = new GridLayout(5, false);
		group.setLayout(layout);
		
		_nesting= new Button(group, SWT.CHECK);
		_nesting.setText(TPFLpexEditorResources.getMessage("HLAsmPreference.showNesting"));
		_nesting.setToolTipText(TPFLpexEditorResources.getMessage("HLAsmPreference.showNesting.tooltip"));
		data = new GridData();
		// Spanning all five columns puts the check box, and below it the levels row, each on a row
		// of its own.
		data.horizontalSpan = 5;
		_nesting.setLayoutData(data);
		_nesting.addSelectionListener(this);
		Composite levelComp = new Composite(group, SWT.NONE);
		data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		data.horizontalSpan = 5;
		layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		levelComp.setLayoutData(data);
		levelComp.setLayout(layout);
		
		_levels = new Label(levelComp, SWT.NONE);
		_levels.setText(TPFLpexEditorResources.getMessage("HLAsmPreference.numLevels")); 
		data = new GridData();
		data.horizontalIndent = 15;
		_levels.setLayoutData(data);
		
		_text = new Text(levelComp, SWT.BORDER);
		_text.setToolTipText(TPFLpexEditorResources.getMessage("HLAsmPreference.numLevels.tooltip"));
		// The default text is set before the modify listener is attached, so it is not validated;
		// the two-character limit covers the accepted range 1 to 15.
		_text.setText("5");
		data = new GridData();
		_text.addModifyListener(this);
		_text.setTextLimit(2);
		data.widthHint = _text.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
		_text.setLayoutData(data);
		// The combo, the valid label and selector, and the invalid label and selector fill the
		// five columns of one row.
		_combo = new Combo(group, SWT.DROP_DOWN | SWT.FILL |SWT.READ_ONLY);
		_combo.setToolTipText(TPFLpexEditorResources.getMessage("HLAsmPreference.constructs.tooltip"));
		addComboEntries();
		data = new GridData();
		data.horizontalIndent = 15;
		_combo.setLayoutData(data);
		_combo.addSelectionListener(this);
		
		_valid = new Label(group, SWT.NONE);
		_valid.setText(TPFLpexEditorResources.getMessage("HLAsmPreference.validColor")); 
		data = new GridData(GridData.END, GridData.CENTER, true, false);
		data.horizontalIndent = 25;
		_valid.setLayoutData(data);
		
		_validColor = new ColorSelector(group);
		// Starting colors, shown until doLoad or doLoadDefault replaces them.
		_validColor.setColorValue(new RGB(0,0,128));
		_validColor.getButton().setToolTipText(TPFLpexEditorResources.getMessage("HLAsmPreference.validColor.tooltip"));
		data = new GridData();
		_validColor.getButton().setLayoutData(data);
		// Color changes reach propertyChange, which files them under the current construct.
		_validColor.addListener(this);
		
		_invalid = new Label(group, SWT.NONE);
		_invalid.setText(TPFLpexEditorResources.getMessage("HLAsmPreference.invalidColor")); 
		data = new GridData(GridData.END, GridData.CENTER, true, false);
		data.horizontalIndent = 25;
		_invalid.setLayoutData(data);
		
		_invalidColor = new ColorSelector(group);
		_invalidColor.setColorValue(new RGB(255,0,0));
		_invalidColor.getButton().setToolTipText(TPFLpexEditorResources.getMessage("HLAsmPreference.invalidColor.tooltip"));
		data = new GridData();
		_invalidColor.getButton().setLayoutData(data);
		_invalidColor.addListener(this);
		
	}
	
	private void addComboEntries(){
		// With no constructs the combo stays empty, and the load methods then skip the color
		// reads.
		if( _constructs == null)return;
		for(int i=0; i< _constructs.length; i++){
			_combo.add(_constructs[i]);
		}
		_combo.select(0);
	}
	/**
	 * Set values from user's preferences
	 */
	protected void doLoad(){
		IPreferenceStore store = getPreferenceStore();
		// The check box is loaded first so that resetItems at the end enables or disables the
		// controls to match it.
		_nesting.setSelection(store.getBoolean(_prefixId+NESTING_POSTFIX));
		if(_combo.getItemCount() > 0){
			_combo.select(0);
			// After selecting index 0, the combo text is the first construct name.
			String key = _combo.getText();
			_validColor.setColorValue(getRGB(store.getString(_prefixId + key + VALID_POSTFIX)));
			_invalidColor.setColorValue(getRGB(store.getString(_prefixId + key + INVALID_POSTFIX)));
			// Clearing discards unsaved picks, so later combo selections read colors from the
			// store.
			_validMap.clear();
			_invalidMap.clear();
		}
		// Setting the text fires modifyText, which checks the stored level count.
		_text.setText( store.getString(_prefixId+LEVELS_POSTFIX));
		resetItems();
	}
	/**
	 * Set values from default preferences
	 */
	protected void doLoadDefault(){
		IPreferenceStore store = getPreferenceStore();
		if(_combo.getItemCount() > 0){
			_combo.select(0);
			String key = _combo.getText();
			_validColor.setColorValue(getRGB(store.getDefaultString(_prefixId + key + VALID_POSTFIX)));
			_invalidColor.setColorValue(getRGB(store.getDefaultString(_prefixId + key + INVALID_POSTFIX)));
			_validMap.clear();
			_invalidMap.clear();
			// Unlike doLoad, every construct's default is placed in the maps, so the next doStore
			// writes defaults for all of them.
			for(int i=0; i < _constructs.length; i++){
				_validMap.put(_constructs[i], getRGB(store.getDefaultString(_prefixId + _constructs[i] + VALID_POSTFIX)));
				_invalidMap.put(_constructs[i], getRGB(store.getDefaultString(_prefixId + _constructs[i] + INVALID_POSTFIX)));
			}
			
		}
		_text.setText(store.getDefaultString(_prefixId+LEVELS_POSTFIX));
		_nesting.setSelection(store.getDefaultBoolean(_prefixId+NESTING_POSTFIX));
		resetItems();
	}
	/**
	 * Write the preferences
	 */
	protected void doStore(){
		IPreferenceStore store = getPreferenceStore();
		store.setValue(_prefixId+NESTING_POSTFIX, _nesting.getSelection());
		// Only constructs in the maps are written; RGB.toString gives the form "RGB {r, g, b}"
		// that getRGB reads back.
		for(Iterator<String> keys = _validMap.keySet().iterator();keys.hasNext();){
			String key = keys.next();
			store.setValue(_prefixId + key + VALID_POSTFIX, _validMap.get(key).toString());
		}
		for(Iterator<String> keys = _invalidMap.keySet().iterator();keys.hasNext();){
			String key = keys.next();
			store.setValue(_prefixId + key + INVALID_POSTFIX, _invalidMap.get(key).toString());
		}
		store.setValue(_prefixId + LEVELS_POSTFIX, _text.getText());
	}
	/**
	 * @see org.eclipse.jface.preference.FieldEditor#getNumberOfControls()
	 */
	public int getNumberOfControls() {
		// The whole editor sits in one composite that spans the grid itself.
		return 1;
	}
	/**
	 * @see org.eclipse.jface.preference.FieldEditor#getControl()
	 */
	public Control getControl() {
		return _composite;
	}
	/**
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
		// Default selection, such as pressing Enter, is handled the same way as a plain selection.
		widgetSelected(e);
	}
	/**
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) {
		if(e.widget == _nesting){
			resetItems();
		}else if(e.widget == _combo){
			// An unsaved pick in a map wins over the stored preference for the newly chosen
			// construct.
			String key = _combo.getText();
			if(_validMap.containsKey(key)){
				_validColor.setColorValue(_validMap.get(key));
			}else{
				_validColor.setColorValue(getRGB(getPreferenceStore().getString(_prefixId + key + VALID_POSTFIX)));
			}
			if(_invalidMap.containsKey(key)){
				_invalidColor.setColorValue(_invalidMap.get(key));
			}else{
				_invalidColor.setColorValue(getRGB(getPreferenceStore().getString(_prefixId + key + INVALID_POSTFIX)));
			}
		}
	}
	/*
	 * This method is used to gray or activate column fields as needed
	 */
	private void resetItems(){
		// Each dependent control is enabled exactly when the check box is selected.
		_combo.setEnabled(_nesting.getSelection());
		_valid.setEnabled(_nesting.getSelection());
		_validColor.setEnabled(_nesting.getSelection());
		_invalid.setEnabled(_nesting.getSelection());
		_invalidColor.setEnabled(_nesting.getSelection());
		_levels.setEnabled(_nesting.getSelection());
		_text.setEnabled(_nesting.getSelection());
	}
	
	/**
	 * @see org.eclipse.jface.util.IPropertyChangeListener#propertyChange(org.eclipse.jface.util.PropertyChangeEvent)
	 * This method is used to map the color selector events from the combo to the various maps
	 */
	public void propertyChange(PropertyChangeEvent event) {
		if(event.getSource() == _validColor){
			// The new color is filed under whichever construct the combo shows at that moment.
			_validMap.put(_combo.getText(), _validColor.getColorValue());
			_colorsModified = true;
		}else if(event.getSource() == _invalidColor){
			_invalidMap.put(_combo.getText(), _invalidColor.getColorValue());
			_colorsModified = true;
		}
	}
	
	/**
	 * This method maps a preference string to an RGB return object
	 * @param preferenceString string to be parsed
	 * @return RGB return object
	 */
	static public RGB getRGB (String preferenceString) {
		// Example: "RGB {0, 0, 128}" loses "RGB {" and "}" to give "0, 0, 128", and the three
		// trimmed tokens build RGB(0,0,128). Fewer than three tokens or a missing prefix or brace
		// returns null, a non-numeric token throws NumberFormatException, and extra tokens are
		// ignored.
		if ( preferenceString.startsWith("RGB {") && preferenceString.endsWith("}")){
			preferenceString = preferenceString.substring(5, preferenceString.length() - 1);
			StringTokenizer st = new StringTokenizer(preferenceString, ",");
			if ( st.hasMoreElements() ) {
				int red = Integer.parseInt(st.nextToken().trim());
				if ( st.hasMoreElements() ) {
					int green = Integer.parseInt(st.nextToken().trim());
					if ( st.hasMoreElements() ) {
						int blue = Integer.parseInt(st.nextToken().trim());
						return new RGB (red, green, blue);
					}
				}
			}
		}
		return null;
	}
	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.FieldEditor#store()
	 */
	public void store(){
		// Writes straight to the store through doStore.
		doStore();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	public void modifyText(ModifyEvent e) {
		// Accepts whole numbers from 1 to 15. "0", "16", "ab" or an empty field are errors,
		// because parseInt fails on the last two.
		if(e.widget == _text){
			String text = _text.getText();
			boolean error = false;
			try{
				int level = Integer.parseInt(text);
				error = level < 1 || level > 15;
			}catch(NumberFormatException e1){
				error = true;
			}
			if(error){
				showErrorMessage(TPFEditorPlugin.getDefault().getPluginMessage("TPFL9631").getLevelOneText());
			}else{
				clearErrorMessage();
			}
			// Marking the page invalid lets the container refresh its buttons, for example to
			// disable OK while the level count is bad.
			DialogPage page = getPage();
			if(page instanceof PreferencePage){
				((PreferencePage)page).getContainer().updateButtons();
				((PreferencePage)page).setValid(!error);
			}
		}		
	}
	/**
	 * This method is used by the plugin to establish the default values
	 * @param store IPreferenceStore
	 * @param prefixId String base value of the preference key
	 * @param on boolean value of the nesting flag
	 * @param levels number of level that shoud be indicated
	 * @param constructs String[] of the different constructs to be described
	 * @param validColors String[] of the colors descriptions for valid labels
	 * @param invalidColors String[] of the colors descriptions for invalid labels
	 */
	static public void setDefault(IPreferenceStore store, String prefixId, boolean on, int levels, String[] constructs, String[] validColors, String[] invalidColors){
		// The three arrays are parallel by index; the length checks run only when assertions are
		// enabled.
		assert(constructs.length == validColors.length);
		assert(constructs.length == invalidColors.length);
		for(int i=0; i < constructs.length; i++){
			store.setDefault(prefixId + constructs[i] + VALID_POSTFIX, validColors[i]);
			store.setDefault(prefixId + constructs[i] + INVALID_POSTFIX, invalidColors[i]);
		}
		// The level count is registered as an int default, while doLoad reads it back as a string
		// for the text field.
		store.setDefault(prefixId+LEVELS_POSTFIX, levels);
		store.setDefault(prefixId+NESTING_POSTFIX , on);
	}
	/**
	 * This method is used to determine if the colors have been modified
	 */
	public boolean isColorsModified(){
		// Reports whether any valid or invalid color was picked since this editor was built.
		return _colorsModified;
	}
}
