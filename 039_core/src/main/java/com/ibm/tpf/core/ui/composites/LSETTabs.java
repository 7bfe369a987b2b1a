package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.targetsystems.composite.LoadAttributesComposite;
import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;
import com.ibm.tpf.core.util.IWidgetSynchronizerProvider;
import com.ibm.tpf.core.util.WidgetSynchronizer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Widget;

/**
 * This class implements the LSETTabs, which 
 * contains all of the tabs that handles LSET
 */

public class LSETTabs implements IWidgetSynchronizerProvider {
    
    /**
     * This attribute holds tab containing the LoadsetTab
     */
    LoadsetComposite LoadsetTab;

  
    /**
     * This variable holds a reference to the LoadOptionTab that
     * holds the physical representation of each load option
     */
    LoadAttributesComposite loadOptionTab;
    /**
     * Created on first request and then handed to every widget that asks, across both tabs.
     */
    private WidgetSynchronizer volumeField;
    
    /**
     * Constructor
     * @param tabFolder the tab folder to add the tabs to
     * @param container Object that contains this object
     * @param listener Listener to notify about container events
     *                 (i.e. mouse press, key stroke, etc.)
     * @param messageChangeHandler class for displaying error messages
     * @param enableLoadOption - boolean. If this is true then the LoadOption
     * tab will be added. 
     */
    public LSETTabs(TabFolder tabFolder, 
                   IBuildTargetContainer container, 
                   Listener listener,
    		       IMessageChangeHandler messageChangeHandler,
    		       boolean enableLoadOption)
    {
        TabItem tab;
        Composite composite;
     
            					
        // Initialize the LoadsetTab
        tab = new TabItem(tabFolder, SWT.SINGLE);
        tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.Loadset_3"));
        LoadsetTab =  new LoadsetComposite(container, listener, messageChangeHandler);
        // Both tabs get this object as their synchronizer provider, so they end up with the same
        // WidgetSynchronizer.
        LoadsetTab.setWidgetSynchronizer(this);
        composite = (Composite) LoadsetTab.createControl(tabFolder);
        tab.setControl(composite);
        
        // When load options are disabled, no second tab is created and loadOptionTab stays null,
        // so getLoadOptionTab returns null.
        if (!enableLoadOption) return;
        // Initialize the Load Option tab 
        tab = new TabItem(tabFolder, SWT.SINGLE);
        tab.setText(TargetSystemAccessor.getString("LoadOptionsComposite.LoadAttributesGroupLabel"));
        loadOptionTab =  new LoadAttributesComposite(null);
        loadOptionTab.setWidgetSynchronizer(this);
        composite = (Composite) loadOptionTab.createControl(tabFolder);
        tab.setControl(composite);
    }


    /**
     * This method returns the loadset tab associated with this target
     */
    public LoadsetComposite getLoadsetTab()
    {
        return LoadsetTab;
    }


    public LoadAttributesComposite getLoadOptionTab() {
        return loadOptionTab;
    }
    
    
   
	/**
	 * The widget argument is ignored. Every caller gets the single instance created on first use.
	 */
	public WidgetSynchronizer getWidgetSynchronizer(Widget widget) {
	   if (volumeField == null)
		        volumeField = new WidgetSynchronizer();
		    return volumeField;
	}
}
