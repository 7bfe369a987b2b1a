package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.core.TPFCoreAccessor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * This class implements the LLMTabs, which contains all of the
 * tabs that handle LLM types.
 */

public class LLMTabs {
    
    /**
     * This attribute holds tab containing the LLM_CBUILD tab
     */
    private LLMCBuildComposite LLMCBuildTab;
    
    /**
     * This attribute holds tab containing the LLM_LIBI tab
     */
    private LLMLIBIComposite LLMLIBITab;
    
    
    /**
     * Constructor
     * @param tabFolder the tab folder to add the tabs to
     * @param container Object that contains this object
     * @param listener Listener to notify about container events
     *                 (i.e. mouse press, key stroke, etc.)
     */
    public LLMTabs(TabFolder tabFolder, 
                   IBuildTargetContainer container, 
                   Listener listener)
    {
        TabItem tab;
        Composite composite;
                
        // Initialize Type LLM_CBUILD tab
        tab = new TabItem(tabFolder, SWT.SINGLE);
        // Tabs appear in the order they are created: LLM_CBUILD first, then LLM_LIBI.
        tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.LLM_CBUILD_4"));
        LLMCBuildTab =  new LLMCBuildComposite(container, listener);
        // The composite is created with tabFolder as parent because a TabItem can only show a
        // control whose parent is its own folder.
        composite = (Composite) LLMCBuildTab.createControl(tabFolder);
        tab.setControl(composite);
        
        // Initialize Type LLM_LIBI tab
        tab = new TabItem(tabFolder, SWT.SINGLE);
        tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.LLM_LIBI_5"));
        // Both tabs share the same container and listener, so the listener receives events from
        // either tab.
        LLMLIBITab =  new LLMLIBIComposite(container, listener);
        composite = (Composite) LLMLIBITab.createControl(tabFolder);
        tab.setControl(composite);
        
    }


    /**
     * This method returns the LLM CBUILD tab associated with this target
     */
    public LLMCBuildComposite getLLMCBuildTab()
    {
        return LLMCBuildTab;
    }


    /**
     * This method returns the LLM LIBI tab associated with this target
     */
    public LLMLIBIComposite getLLMLIBITab()
    {
        return LLMLIBITab;
    }
}
