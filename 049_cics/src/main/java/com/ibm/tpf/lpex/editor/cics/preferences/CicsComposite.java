/*
 * Shows one row with a label, a combo of CICS levels and a filler label, and stores the chosen
 * level in a preference store as the combo's selection index. The caller passes the preference
 * key; it is attached to the combo and, when an options composite is given, registered with it
 * under that key. Change detection depends on call order: saveToLastValues must record the
 * selection before isChanged or performOk can compare against it. When performOk sees a change, it
 * walks the registered HLAsm base macro additions and calls getLoadedMacroMap on each CICS macro
 * extension.
 */
package com.ibm.tpf.lpex.editor.cics.preferences;

import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteCEditorOptionsComposite;
import com.ibm.lpex.hlasm.macroFiles.IHLAsmBaseMacroAddition;
import com.ibm.lpex.hlasm.macroFiles.MacroExtensionPointManager;
import com.ibm.tpf.lpex.editor.cics.CicsResources;
import com.ibm.tpf.lpex.editor.cics.hlasm.CICSMacroExtension;
import com.ibm.tpf.util.CommonControls;

import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class CicsComposite extends Composite
{
    public static String CICS_V31 = "v3.1"; //$NON-NLS-1$
    public static String CICS_V32 = "v3.2"; //$NON-NLS-1$
    public static String CICS_V41 = "v4.1"; //$NON-NLS-1$
    public static String CICS_V42 = "v4.2"; //$NON-NLS-1$
    public static String CICS_V51 = "v5.1"; //$NON-NLS-1$

    private Combo       _combo; 
    /**
     * Starts at 0, so before saveToLastValues runs, any selection other than the first counts as
     * changed.
     */
    private int         _lastCombo;
	
    public CicsComposite(Composite parent, IRemoteCEditorOptionsComposite editorOptionsComposite, String key)
    {
        super(parent, SWT.NONE);
        
        // Three columns: label, combo and a filler that takes the spare width, so the combo keeps
        // its natural size.
        GridLayout layout = new GridLayout(3, false);
        layout.marginHeight = 0;
        layout.marginWidth  = 0;
        setLayout(layout);

        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        setLayoutData(gd);
        
        CommonControls.createLabel(this, CicsResources.CICS_LEVEL);
        _combo = CommonControls.createCombo(this, true);
        // The item order defines the stored integer (0 is v3.1, 4 is v5.1) and matches the
        // ComboItem lists in the preference classes; reordering changes what saved values mean.
        _combo.setItems(new String[]{ CICS_V31, CICS_V32, CICS_V41, CICS_V42, CICS_V51 });
        _combo.select(0);
        _combo.setData(key);
        _combo.setLayoutData(new GridData());
        
        Label filler = CommonControls.createLabel(this, "");
        filler.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        // A null options composite is accepted; the combo is then not registered with addToList.
        if (editorOptionsComposite != null)
        {
            editorOptionsComposite.addToList(key, _combo);
        }
    }
    
    public void performOk(IPreferenceStore preferenceStore, String key)
    {
        // The index is saved before the change check, and the check compares against the last
        // saved values, not the store.
        preferenceStore.setValue(key, _combo.getSelectionIndex());
        if(isChanged()){
        	// the CICS level changed, so reload the macro map of the CICS macro extensions
        	List<IHLAsmBaseMacroAddition> baseMacroAdditionsList = MacroExtensionPointManager.getInstance().getBaseMacroAdditions();
        	// A null list skips the macro refresh, and only CICSMacroExtension instances are
        	// touched.
        	if(baseMacroAdditionsList != null){
        		for(IHLAsmBaseMacroAddition addition : baseMacroAdditionsList){
        			if(addition instanceof CICSMacroExtension){
        				addition.getLoadedMacroMap();
        			}
        		}
        	}
        }
    }
    
    public void initializeValues(IPreferenceStore preferenceStore, String key)
    {
        // The stored integer is used directly as the index; SWT ignores an out-of-range index and
        // leaves the selection unchanged.
        _combo.select(preferenceStore.getInt(key));
    }
    
    public void saveToLastValues()
    {
        _lastCombo = _combo.getSelectionIndex();
    }

    public boolean isChanged()
    {
        if (_combo.getSelectionIndex() != _lastCombo)
            return true;
            
        return false;
    }
    
    public Combo getCombo()
    {
    	return _combo;
    }
}
