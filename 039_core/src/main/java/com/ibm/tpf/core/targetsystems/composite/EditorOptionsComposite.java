/*
 * Editor options page split into two tabs: index 0 for HLAsm and index 1 for C/C++. Each tab is
 * backed by its own building-block composite, and both composites get the same preference page.
 * This class supplies the tab count, labels and per-tab composites to its tabbed base class.
 */
package com.ibm.tpf.core.targetsystems.composite;

import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferencePage;
import com.ibm.tpf.core.targetsystems.preferences.EditorOptionsPreferencePage;
import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;

import java.util.Vector;

public class EditorOptionsComposite extends AbstractBuildingBlockTabbedComposite implements IBuildingBlockComposite
{        
    private static final int TABS = 2;
    private EditorOptionsPreferencePage parentPage;
    public EditorOptionsComposite(EditorOptionsPreferencePage parentPage)
    {    
    	// list and ID are inherited fields and are set here.
    	this.list = new Vector<Item>();
        this.ID = "com.ibm.tpf.target.systems.editoroptions"; //$NON-NLS-1$
        this.parentPage = parentPage;
    }
    
    protected int getNumTabs() {
        
        return TABS;
    }
    
    protected AbstractTargetSystemPreferencePage getParentPreferencePage() {
        
        return parentPage;
    }
    
    protected IBuildingBlockComposite createBuildingBlockCompositeForTab(
        int tabNumber) {
        
        IBuildingBlockComposite bbComp = null;
        // Indexes outside 0 and 1 return null; the valid indexes match TABS.
        switch (tabNumber){
        
            case 0:
                bbComp = new EditorOptionsHLAsmComposite(parentPage);
                break;
            case 1:
                bbComp = new EditorOptionsCPPComposite(parentPage);
                break;
        }
        
        return bbComp;
    }
    
    protected String getTabLabel(int index) {
        
        String label = ""; //$NON-NLS-1$
        // An unknown index returns an empty label.
        switch (index){
        
            case 0:
                label = TargetSystemAccessor.getString("EditorOptionsComposite.HLAsm"); //$NON-NLS-1$
                break;
            case 1:
                label = TargetSystemAccessor.getString("EditorOptionsComposite.CPP"); //$NON-NLS-1$
                break;
        }
        
        return label;
    }
    	
}
