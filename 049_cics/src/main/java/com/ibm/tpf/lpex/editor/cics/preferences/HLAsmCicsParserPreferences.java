package com.ibm.tpf.lpex.editor.cics.preferences;

import com.ibm.tpf.core.persistence.ComboItem;
import com.ibm.tpf.lpex.editor.preferences.IEditorOptionsComposite;
import com.ibm.tpf.lpex.editor.preferences.IHLAsmPreferencePageConfiguration;
import com.ibm.tpf.lpex.editor.preferences.Item;

import java.util.List;
import java.util.Vector;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 *  CICS level preference configuration for the HLAsm editor.
 */
public class HLAsmCicsParserPreferences implements IHLAsmPreferencePageConfiguration
{
	/**
	 * A separate key from the C/C++ configuration, so each editor keeps its own CICS level. No
	 * prefix is applied here.
	 */
	public static final String   HLASM_CICS_VERSION = "HLASM_CICS_COMBO";
    private List<String>         _keyList;
    private CicsComposite        _composite;
	
    /**
     * Creates the CICS level controls for the Editor and adds the
     * items/children of the editorOptionsComposite
     * 
     * @param editorOptionsComposite
     * @param parent
     */
    public void createControls(IEditorOptionsComposite editorOptionsComposite, Composite parent)
    {
    	// The combo is registered under HLASM_CICS_VERSION; every other method must use this same
    	// key.
    	_composite = new CicsComposite(parent, editorOptionsComposite, HLASM_CICS_VERSION);
    }
    
    /**
     * Toggle enabled/disabled state of controls based on the state of other controls. This method
     * is called when composite state changes.
     */
    public void validateEnableState()
    {
    	// empty implementation
    }
    
    /**
     * Performs default values for all controls this class creates.
     * 
     * @param preferenceStore
     * @param item
     * @return true if name of Item is one of the strings defined in getKeyList(), else false
     */
    public boolean performDefaults(IPreferenceStore preferenceStore, Item item)
    {
    	String name = item.getName();
    	// Only the CICS combo item is handled. false lets another configuration process the item.
    	if (name.equals(HLASM_CICS_VERSION) )
        {
            ((Combo)item.getObj()).select(preferenceStore.getDefaultInt(HLASM_CICS_VERSION));
            return true;
        }
        return false;
    }
    
    /**
     * Initializes default values for all controls.
     * 
     * @param preferenceStore
     */
    public void initDefaults(IPreferenceStore preferenceStore)
    {
    	// Index 0 selects CICS_V31, the same default that getItem reports.
    	preferenceStore.setDefault(HLASM_CICS_VERSION, 0);
    }
    
    /**
     * Hit the "OK" button, save values persistently
     * 
     * @param preferenceStore
     */
    public void performOk(IPreferenceStore preferenceStore)
    {
    	// _composite is set only by createControls; calling this or the following delegates first
    	// throws NullPointerException.
    	_composite.performOk(preferenceStore, HLASM_CICS_VERSION);
    }
    
    /**
     * Initialize Control values
     * 
     * @param preferenceStore
     */
    public void initializeValues(IPreferenceStore preferenceStore)
    {
    	_composite.initializeValues(preferenceStore, HLASM_CICS_VERSION);
    }
    
    /**
     * Remember the current values for change detection
     */
    public void saveToLastValues()
    {
    	_composite.saveToLastValues();
    }
    
    /**
     * Did the values change?
     * 
     * @return true if changed, else false
     */
    public boolean isChanged()
    {
    	return _composite.isChanged();
    }
    
    /**
     * Returns the list of control keys added to the composite in the
     * createControls() method so that the TPF Editor preference page can
     * perform a "Restore Defaults" properly.
     */
    public List<String> getKeyList()
    {
        if (_keyList == null)
        {
            // Created on first call and then reused.
            _keyList = new Vector<String>();
            _keyList.add(HLASM_CICS_VERSION);
        }
        return _keyList;
    }
    
    /**
     * Get the Item from the key
     * 
     * @param key
     */
    public Object getItem(String key)
    {
        Object item = null;
        if (key.equals(HLASM_CICS_VERSION))
        {
             // The entries and their order must match CicsComposite's combo, because the saved
             // value is an index into this list.
             item = new ComboItem(
                     CicsComposite.CICS_V31,
                     new String[] {
                             CicsComposite.CICS_V31,
                             CicsComposite.CICS_V32,
                             CicsComposite.CICS_V41,
                             CicsComposite.CICS_V42,
                             CicsComposite.CICS_V51 });

        }
        // Null for any other key.
        return item;
    }
    
    /**
     * Get the priority of the provider
     */
    public int getPriority()
    {
        return 0;
    }
    
    /**
     * Create a copy of this extension
     */
    public IHLAsmPreferencePageConfiguration copy()
    {
    	// A fresh instance with no composite; createControls must run on it before the delegating
    	// methods.
    	return new HLAsmCicsParserPreferences();
    }
}
