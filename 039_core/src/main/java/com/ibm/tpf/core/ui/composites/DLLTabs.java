package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.common.Resources;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.PlatformUI;

public class DLLTabs
{
	TPFDLLComposite TPFDLLTab;
	SideDeckComposite TPFDSDTab;

	public DLLTabs(TabFolder tabFolder, IBuildTargetContainer container, Listener listener)
	{	
// TPF DLL Details
		TabItem tab = new TabItem(tabFolder, 4);
		tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.TPF_DLL_6")); //$NON-NLS-1$
		//create the TPF DLL Information tab    		
		TPFDLLTab = new TPFDLLComposite(container, listener);
		Composite composite = (Composite) TPFDLLTab.createControl(tabFolder);	
		//add the tab
		tab.setControl(composite);

// TPF DLL Sidedeck Inputs
		tab = new TabItem(tabFolder, 4);
		tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.TPF_DLL_DSD_Inputs_7"));
		//create the TPF DLL Sidedeck tab
		TPFDSDTab = new SideDeckComposite(container, listener, "TPF_DLL_Sidedeck");
		// Set before createControl builds the sidedeck controls.
		TPFDSDTab.setPersistLastFilterGroup("TPF_DLL_Sidedeck", "LastUsedFilterGroup");
		composite = (Composite) TPFDSDTab.createControl(tabFolder);
		// Help is attached here to the built sidedeck control rather than inside its composite.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("tpfdlldsd"));
		//add the tab
		tab.setControl(composite);	
	}

	/**
	 * @return Returns the tpfDLLTab.
	 */
	public TPFDLLComposite getDLLTab()
	{
		return TPFDLLTab;
	}

	/**
	 * @return Returns the tpfDSDTab.
	 */
	public SideDeckComposite getDSDTab()
	{
		return TPFDSDTab;
	}

}
