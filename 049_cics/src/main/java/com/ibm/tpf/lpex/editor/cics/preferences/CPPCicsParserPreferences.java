package com.ibm.tpf.lpex.editor.cics.preferences;

import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteCEditorOptionsComposite;
import com.ibm.cdz.remote.core.preferences.Item;
import com.ibm.tpf.core.persistence.ComboItem;
import com.ibm.tpf.lpex.editor.preferences.ICPPPreferencePageConfiguration;

import java.util.List;
import java.util.Vector;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 *  CICS level preference configuration for the C/C++ editor.
 */
public class CPPCicsParserPreferences implements ICPPPreferencePageConfiguration
{
	public static final String  CPP_CICS_VERSION = "CPP_CICS_COMBO";
    private List<String>        _keyList;
    private CicsComposite       _composite;
    /**
     * Empty by default, so the key is plain CPP_CICS_VERSION until setPrefix is called. The prefix
     * is added to every key this class reads, writes or registers.
     */
    private String              _prefix = "";
	
    /**
     * Creates the CICS level controls for the Editor and adds the
     * items/children of the editorOptionsComposite
     * 
     * @param editorOptionsComposite
     * @param parent
     */
    public void createControls(IRemoteCEditorOptionsComposite editorOptionsComposite, Composite parent)
    {
    	// The combo is registered under the prefixed key. performDefaults, performOk and
    	// initializeValues must build that same key, or they will not find the control.
    	_composite = new CicsComposite(parent, editorOptionsComposite, _prefix+CPP_CICS_VERSION);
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
    	// Only an item whose name equals the prefixed key is handled. Returning false leaves the
    	// item for another configuration.
    	if (name.equals(_prefix+CPP_CICS_VERSION))
        {
            ((Combo)item.getObj()).select(preferenceStore.getDefaultInt(_prefix+CPP_CICS_VERSION));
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
    	// Index 0 is the first combo entry, CICS_V31, matching the ComboItem default in getItem.
    	preferenceStore.setDefault(_prefix+CPP_CICS_VERSION, 0);
    }
    
    /**
     * Hit the "OK" button, save values persistently
     * 
     * @param preferenceStore
     */
    public void performOk(IPreferenceStore preferenceStore)
    {
    	// _composite exists only after createControls; calling this or the following delegates
    	// earlier throws NullPointerException.
    	_composite.performOk(preferenceStore, _prefix+CPP_CICS_VERSION);
    }
    
    /**
     * Initialize Control values
     * 
     * @param preferenceStore
     */
    public void initializeValues(IPreferenceStore preferenceStore)
    {
    	_composite.initializeValues(preferenceStore, _prefix+CPP_CICS_VERSION);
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
            // Built once and cached, so a prefix set after the first call is not reflected in the
            // list.
            _keyList = new Vector<String>();
            _keyList.add(_prefix+CPP_CICS_VERSION);
        }
        return _keyList;
    }
    
    public Object getItem(String key)
    {
        Object item = null;
        if (key.equals(_prefix+CPP_CICS_VERSION))
        {
             // The list order must match the combo items in CicsComposite, because the stored
             // preference is the selection index, not the text.
             item = new ComboItem(
                     CicsComposite.CICS_V31,
                     new String[] {
                             CicsComposite.CICS_V31,
                             CicsComposite.CICS_V32,
                             CicsComposite.CICS_V41,
                             CicsComposite.CICS_V42,
                             CicsComposite.CICS_V51 });

        }
        // Null for any key other than the prefixed CICS key.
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
    @Override
    public ICPPPreferencePageConfiguration copy()
    {
    	// The copy starts with an empty prefix and no composite; setPrefix and createControls must
    	// be applied to it again.
    	return new CPPCicsParserPreferences();
    }
    
    public void setPrefix(String prefix)
    {
    	_prefix = prefix;
    }
}
