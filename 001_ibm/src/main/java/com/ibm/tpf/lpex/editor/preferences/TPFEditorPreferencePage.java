/*
 * Preference page for the editor's line break setting. createContents builds a label and a
 * read-only combo with preserve, DOS and Unix choices, and selects the one matching the saved
 * setting. Any selection in the combo sets a dirty flag through handleEvent. Apply and OK save the
 * combo's choice only when that flag is set. Restore Defaults saves the default at once, refills
 * the combo and sets the flag, so a later Apply or OK writes the combo's choice again.
 */
package com.ibm.tpf.lpex.editor.preferences;

import com.ibm.tpf.lpex.editor.LineBreakSetting;
import com.ibm.tpf.lpex.editor.TPFEditor;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/*
 *  TPFEditor Preferences
 */
public class TPFEditorPreferencePage extends PreferencePage implements Listener, IWorkbenchPreferencePage {
	
	private static final String S_LINE_BREAK_LABEL = TPFLpexEditorResources.getMessage("TPFEditorPreferencePage.lineBreakLabel");
	
	/**
	 * This is null until createContents runs and is disposed once the page's controls are gone,
	 * which is why getComboSelection checks both.
	 */
	private Combo line_break_combo;
	
	/**
	 * Set by any selection event, even one that picks the same item, and never cleared, so after
	 * one change every later Apply or OK saves again.
	 */
	private boolean line_break_changed = false;
	
	/*
	 * @see PreferencePage#createContents(Composite)
	 */	
	protected Control createContents(Composite parent) {
        
        // create two columns
        
        Composite main = CommonControls.createComposite(parent, 1);
        Composite line_break_area = CommonControls.createComposite(main, 2);
        CommonControls.createLabel(line_break_area, S_LINE_BREAK_LABEL);
        final boolean READ_ONLY = true;
        line_break_combo = CommonControls.createCombo(line_break_area, READ_ONLY);
        populateLineBreakCombo();
        // The page itself is the listener, so selection events from this combo arrive in
        // handleEvent.
        line_break_combo.addListener(SWT.Selection,this);     
        SystemWidgetHelpers.setHelp(parent,TPFLpexEditorResources.getHelpResourceString("LPEXpref"));
        return main;
    }
    private void populateLineBreakCombo(){
        line_break_combo.removeAll();
        line_break_combo.add(TPFEditor.S_LINE_BREAK_PARAM_PRESERVE);
        line_break_combo.add(TPFEditor.S_LINE_BREAK_PARAM_DOS);
        line_break_combo.add(TPFEditor.S_LINE_BREAK_PARAM_UNIX);
        String value = TPFEditor.getEditorLineBreakSetting();
        // Indices follow the order the items were added above: 0 preserve, 1 DOS, 2 Unix. If the
        // saved value matches none of them, nothing is selected.
        if (LineBreakSetting.isPreserveEquievelent(value)){
            line_break_combo.select(0);
        }else if (LineBreakSetting.isDosEquivelent(value)){
            line_break_combo.select(1);
        }else if (LineBreakSetting.isUnixEquivelent(value)){
            line_break_combo.select(2);
        }
        
    }

    /*
     * Capture changes in the controls.
     */
    public void handleEvent(Event event){
       if (event.widget!=null){
           if (event.widget.equals(this.line_break_combo)){
                line_break_changed = true;
                           
           }
       }
    }
    
    /*
     * Performs the apply option
     */
    protected void performApply() {
        saveAll();
        super.performApply();
    }

    /*
     * Save the fields
     */
    private void saveAll() {
        // Without a change, nothing is written, so a page that was merely opened never replaces
        // the stored value with the fallback default from getComboSelection.
        if (line_break_changed){
            TPFEditor.saveEditorLineBreakSetting(getComboSelection());
        }
    }

    private String getComboSelection(){
            // Falls back to the default parameter when the combo is null or disposed, or when
            // nothing is selected and the index is -1.
            String value = TPFEditor.S_LINE_BREAK_PARAM_DEFAULT;
            if(this.line_break_combo != null && !this.line_break_combo.isDisposed()){
                int selection_index = this.line_break_combo.getSelectionIndex();
                if(selection_index >= 0 && selection_index < this.line_break_combo.getItemCount()){
                    //There is a selection within the combo's options.
                    value = this.line_break_combo.getItem(selection_index);
                }        
            }
         return value;
    }
    /*
     * Restores and saves the default line break setting
     */
    protected void performDefaults() {
        // The default is written to storage straight away here rather than on OK, so it stays
        // stored even if the dialog is then cancelled.
        TPFEditor.saveEditorLineBreakSetting(TPFEditor.S_LINE_BREAK_PARAM_DEFAULT);
        // Refilling reads the saved setting back, which is now the default, so the combo shows the
        // default choice.
        populateLineBreakCombo();
        // Marking the page as changed makes a following Apply or OK save whatever the combo then
        // shows.
        line_break_changed = true;
        super.performDefaults();
    }
     
    /*
     * @see IWorkbenchPreferencePage#init(IWorkbench)
     */
    public void init(IWorkbench workbench) {
    }
    
    /*
     * Allows for handling when the ok button is pressed.
     */
    public boolean performOk() {
     
     
        // The setting is written before the superclass finishes OK handling, and only if the combo
        // was touched or defaults were restored.
        saveAll();
        return super.performOk();
    }
}
