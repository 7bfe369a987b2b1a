/*
 * Shows four checkboxes that decide whether certain confirmation dialogs appear, and reads and
 * writes four boolean entries in the core plug-in's preference store. Each checkbox holds the
 * negation of its stored flag, so loadValues and performOk both invert the value. createContents
 * has to create the checkboxes before loadValues fills them. performOk writes the flags back and
 * saves the store when it can persist itself. performDefaults only checks the boxes and leaves the
 * store unchanged until OK or Apply.
 */
package com.ibm.tpf.core.preferences;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class DialogSettingsPreferencePage extends PreferencePage implements IWorkbenchPreferencePage
{

    /**
     * These stay null until createContents runs; performDefaults checks each one for null, while
     * loadValues and performOk use them directly.
     */
    private Button buildOptionsDialogButton;
    private Button promptUnignoreErrorButton;
    private Button promptEditAnnotationsOnStart;
    private Button promptConfirmSwitchPerspective;
    
    /**
     * default constructor
     */
    public DialogSettingsPreferencePage()
    {
    }
    
    /**
     * Create the content for this preference page.
     * 
     * @see org.eclipse.jface.preference.PreferencePage#createContents(Composite)
     * @param parent Composite
     * @return Control
     */
    protected Control createContents(Composite parent) {
         
        // The checkbox panel sits inside a scrolled composite so it can be scrolled when the page
        // area is smaller than the panel needs.
        ScrolledComposite scrollComp = new ScrolledComposite(parent, SWT.V_SCROLL|SWT.H_SCROLL);
        Composite mainComp = CommonControls.createComposite(scrollComp);
        buildOptionsDialogButton = CommonControls.createCheckbox(mainComp, PreferencePageAccessor.getString("DialogSettingsPreferencePage.0"));
        promptUnignoreErrorButton = CommonControls.createCheckbox(mainComp, PreferencePageAccessor.getString("DialogSettingsPreferencePage.PromptForUnignoreErrorAction"));
        promptEditAnnotationsOnStart = CommonControls.createCheckbox(mainComp, PreferencePageAccessor.getString("DialogSettingsPreferencePage.PromptForEditAnnotationsOnStart"));
        promptConfirmSwitchPerspective = CommonControls.createCheckbox(mainComp, PreferencePageAccessor.getString("DialogSettingsPreferencePage.PromptForConfirmSwitchPerspective"));
        
        // Must run after all four checkboxes exist, since it sets their selection directly.
        loadValues();
        
        scrollComp.setContent(mainComp);
        // The minimum size is the panel's natural size; with expansion on in both directions the
        // panel fills larger areas, and scroll bars appear only below that size.
        scrollComp.setMinSize(mainComp.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        scrollComp.setExpandHorizontal(true);
        scrollComp.setExpandVertical(true);
        
        CommonControls.activateScrollListeners(scrollComp, mainComp);
        
        return scrollComp;
    }
    
    /**
     * Load the values in the preference page.
     */
    private void loadValues()
    {
        IPreferenceStore store = TPFCorePlugin.getDefault().getPreferenceStore();
        // A stored true shows as unchecked: a saveNoPrompt flag stored as true leaves
        // promptUnignoreErrorButton unchecked, and a key with no stored or default value reads as
        // false, so its box starts checked.
        buildOptionsDialogButton.setSelection(!store.getBoolean("tpf:SelectBuildOptionsDialog:saveBuildValue"));
        promptUnignoreErrorButton.setSelection(!store.getBoolean("tpf:sourcescan:UnignoreErrorConfirmationDialog:saveNoPrompt"));
        promptEditAnnotationsOnStart.setSelection(!store.getBoolean("tpf:codecoverage:EditAnnotationsFileForTimestampDir:saveNoPrompt"));
        promptConfirmSwitchPerspective.setSelection(!store.getBoolean("tpf:codecoverage:ConfirmSwitchToCodeCoveragePerspective:saveNoPrompt"));
    }

    /* (non-Javadoc)
     * For IWorkbenchPreferencePage
     */
    public void init(IWorkbench workbench)
    {
    }
    
    /* (non-Javadoc)
     * Saves the values.
     */
    public boolean performOk()
    {
        IPreferenceStore store = TPFCorePlugin.getDefault().getPreferenceStore();
        // Stores the inverse of each checkbox, so a checked box writes false under its key.
        store.setValue("tpf:SelectBuildOptionsDialog:saveBuildValue", !buildOptionsDialogButton.getSelection());
        store.setValue("tpf:sourcescan:UnignoreErrorConfirmationDialog:saveNoPrompt", !promptUnignoreErrorButton.getSelection());
        store.setValue("tpf:codecoverage:EditAnnotationsFileForTimestampDir:saveNoPrompt", !promptEditAnnotationsOnStart.getSelection());
        store.setValue("tpf:codecoverage:ConfirmSwitchToCodeCoveragePerspective:saveNoPrompt", !promptConfirmSwitchPerspective.getSelection());
        try
        {
            // Only an IPersistentPreferenceStore is written out here; an exception from save is
            // caught with no action, and the method still returns super.performOk().
            if(store instanceof IPersistentPreferenceStore)
            {
                IPersistentPreferenceStore pstore = (IPersistentPreferenceStore) store;
                pstore.save();
            }
        }
        catch(Exception e)
        {
            
        }
        return super.performOk();
    }
    
    /* (non-Javadoc)
     * set defaults for page
     */
    protected void performDefaults()
    {
        // Checking every box matches all four flags being false.
        super.performDefaults();
        
        if (buildOptionsDialogButton != null)
        {
            buildOptionsDialogButton.setSelection(true);
        }
    
        if(promptUnignoreErrorButton != null)
        {
            promptUnignoreErrorButton.setSelection(true);
        }
        
        if(promptEditAnnotationsOnStart != null)
        {
            promptEditAnnotationsOnStart.setSelection(true);
        }
        
        if(promptConfirmSwitchPerspective != null)
        {
            promptConfirmSwitchPerspective.setSelection(true);
        }
    }
}
