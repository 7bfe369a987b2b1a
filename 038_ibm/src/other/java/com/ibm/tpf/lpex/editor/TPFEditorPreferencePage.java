package com.ibm.tpf.lpex.editor;

import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * The "TPF Editor" (under "TPF Editor") page 
 * of the TPF Editor preferences.
 */
public class TPFEditorPreferencePage 
extends PreferencePage
implements
Listener,
IWorkbenchPreferencePage {

    // Resource for the line break label
    private static final String S_LINE_BREAK_LABEL = 
        TPFLpexEditorResources.getMessage("TPFEditorPreferencePage.lineBreakLabel"); //$NON-NLS-1$
    
    /**
     * Read-only combo holding the three line break settings. Index 0 is preserve, 1 is DOS and 2
     * is Unix.
     */
    private Combo line_break_combo;
    
    /**
     * Set by a combo selection or by Restore Defaults. saveAll writes the setting only when it is
     * true.
     */
    private boolean line_break_changed = false;
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
     */
    protected Control createContents(Composite parent) {
        // Set up the entire panel
        Composite main = CommonControls.createComposite(parent, 1);
        
        // Compose the Line Break area
        Composite line_break_area = CommonControls.createComposite(main, 2);
        CommonControls.createLabel(line_break_area, S_LINE_BREAK_LABEL);

        // Create and add the combo box for line break characteristics        
        final boolean READ_ONLY = true;
        // Read-only, so the value is always one of the three added items and never typed text.
        line_break_combo = CommonControls.createCombo(line_break_area, READ_ONLY);
        populateLineBreakCombo(); 

        // Register the updates for this field
        line_break_combo.addListener(SWT.Selection, this);
        
        // Associate the help context with the panel
        WorkbenchHelp.setHelp(main, TPFLpexEditorResources.getHelpResourceString("TPFLPEXpref")); //$NON-NLS-1$
        return main;
    }

    
    /**
     * Fill the combo with the line break settings and select the current one.
     */
    private void populateLineBreakCombo() {
        line_break_combo.removeAll();
        line_break_combo.add(TPFEditor.S_LINE_BREAK_PARAM_PRESERVE);
        line_break_combo.add(TPFEditor.S_LINE_BREAK_PARAM_DOS);
        // The order of these adds must match the select(0), select(1) and select(2) below. A
        // stored setting that matches none of them leaves nothing selected.
        line_break_combo.add(TPFEditor.S_LINE_BREAK_PARAM_UNIX);
        
        // What is the current setting?
        String value = TPFEditor.getEditorLineBreakSetting();

        // Select the current setting
        if (LineBreakSetting.isPreserveEquievelent(value))
        	line_break_combo.select(0);
        else if (LineBreakSetting.isDosEquivelent(value))
        	line_break_combo.select(1);
        else if (LineBreakSetting.isUnixEquivelent(value))
            line_break_combo.select(2);
    }
    
    /**
     * Handle events from all the configurations fields on this page.
     * @param event  the event to process
     */
    public void handleEvent(Event event) {
        // Save values based on which field changed
        if (event.widget != null) {
            // Only the combo is registered with this listener.
            if (event.widget.equals(line_break_combo)) {
                // Line break setting changed state
                line_break_changed = true;
            }
        }
    }
    
    /**
     * Saves the input when "Apply" is pressed.
     */
    protected void performApply() {
        // The setting is saved before the superclass apply processing runs.
        saveAll();
        super.performApply();
    }
    
    /**
     * Save the information for all the preferences.
     */
    private void saveAll() {
        // Check for a change in line break setting
        if (line_break_changed) {
        	TPFEditor.saveEditorLineBreakSetting(getComboSelection());
        }
    }
    
    /**
     * Return the current combo selection
     * @return the text of the combo selection
     */
    private String getComboSelection() {
        // The default is returned when the combo is gone or disposed, or when no item is selected.
        String value = TPFEditor.S_LINE_BREAK_PARAM_DEFAULT;
        if (line_break_combo != null && !line_break_combo.isDisposed()) {
            int selection_index = line_break_combo.getSelectionIndex();
            // Guards against the -1 returned when nothing is selected.
            if (selection_index >= 0 && selection_index < line_break_combo.getItemCount()) {
                // We have a valid selection
                value = line_break_combo.getItem(selection_index);
            }
        }
        return value;
    }
    
    /**
     * Restores the default line break setting when "Restore Defaults" is pressed.
     */
    protected void performDefaults() {
        // The default is written at once, not deferred to Apply or OK, and then the combo is
        // refilled to show it.
        TPFEditor.saveEditorLineBreakSetting(TPFEditor.S_LINE_BREAK_PARAM_DEFAULT);
        populateLineBreakCombo();
        
        // Marked changed so that a later OK or Apply writes the default combo selection again.
        line_break_changed = true;
        super.performDefaults();
    }
    
    public void init(IWorkbench workbench) {
    }

    /**
     * Saves the input when "OK" is pressed.
     */
    public boolean performOk() {
        
        // The setting is saved before the superclass OK processing runs.
        saveAll();
        
        return super.performOk();
    }
    
}
