package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.common.Resources;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.PlatformUI;

/**
 * Manages the two options tabs for building DLM and DLM side decks.
 * 
 * 
 */
public class DLMTabs {

	/** 
	 * The build options available for DLM
	 */
	private DLMComposite DLMTab;
	
	/** 
	 * The build options available for DLM Side decks
	 */
	private SideDeckComposite DLMDLLTab;
	
	/**
	 * Constructor.
	 * 
	 * @param tabFolder
	 * @param enginePref
	 * @param listener
	 */
	public DLMTabs( TabFolder tabFolder, IBuildTargetContainer enginePref, Listener listener)
	{

		/////// DLM
		TabItem tab = new TabItem(tabFolder, 4);
		tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.DLM_1")); //"DLM"
		DLMTab = new DLMComposite(enginePref, listener);
		Composite composite = (Composite)DLMTab.createControl(tabFolder);
		// The DLM composite sets its own help in createControl. The side deck tab gets its help
		// below.
		tab.setControl(composite);

		/////// DLM DLL side deck
		tab = new TabItem(tabFolder, 4);
		tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.DLM_DLL_Application_2")); //"DLM DLL application tab folder"
		// The string is passed into the side deck composite, and the same value is used as the key
		// for its persisted filter group.
		DLMDLLTab = new SideDeckComposite(enginePref, listener, "DLM_DLL_Sidedeck");
		// This is kept apart from the DLM composite's filter group key, so each tab remembers its
		// own last filter group.
		DLMDLLTab.setPersistLastFilterGroup("DLM_DLL_Sidedeck", "LastUsedFilterGroup");
		composite = (Composite)DLMDLLTab.createControl(tabFolder);
		// The help is attached to the created control after createControl returns.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("dlmdll"));
		tab.setControl(composite);
		
	}

	/**
	 * Gets the options tab for DLM side decks.
	 * 
	 * @return the DLM side deck composite
	 */
	public SideDeckComposite getDLMDLLTab() {
		return DLMDLLTab;
	}
	
	/**
	 * Gets the options tab for DLM's.
	 * 
	 * @return the DLM composite
	 */
	public DLMComposite getDLMTab() {
		return DLMTab;
	}
}
