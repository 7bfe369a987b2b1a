/*
 * Adapts the source lookup composite to memory map locations. It supplies a memory map lookup tab,
 * a default profile name under its own prefix, and replacement labels. createContentArea builds
 * the superclass content, then relabels matching stock widgets and sets this page's help.
 */
package com.ibm.tpf.system.core.internal.memorymap.lookup;

import com.ibm.tpf.subsystem.debug.session.ui.NewSessionAccessor;
import com.ibm.tpf.system.core.internal.sourcelookup.TPFSourceLookupComposite;

import org.eclipse.debug.internal.ui.sourcelookup.SourceLookupUIMessages;
import org.eclipse.debug.ui.sourcelookup.SourceLookupTab;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

public class TPFMemoryMapLookupComposite extends
		TPFSourceLookupComposite {

	public static final String TPFCustomViewMemoryMapLocation_Prefix =  "Custom_Config";
	/**
	 * Resolves to "Custom_Config.com.ibm.tpftoolkit.default".
	 */
	public static final String DefaultConfigProfileName = TPFCustomViewMemoryMapLocation_Prefix + ".com.ibm.tpftoolkit.default";

	
	public TPFMemoryMapLookupComposite(String configurationName, String parentConfigurationName) {
		super(configurationName, parentConfigurationName);		
	}
	

	public Control createContentArea(Composite parent) {
		// The superclass returns the parent composite it was given, so the relabeling starts from
		// there.
		Control control = super.createContentArea(parent);
		overrideControlStrings(control);		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.tpf.system.core.cshelp_id_memoryMapLocator");
		return control;
	}
		
	/*
	 * Replaces the source lookup path label and the search duplicates checkbox
	 * text with their memory map counterparts.
	 */
	private void overrideControlStrings(Control control)
	{
		if (!(control instanceof Composite)) {
			return;
		}
		Control[] controlArray = ((Composite) control).getChildren();
		// Descends through chains of single-composite children. The first level with zero or
		// several children is the only one scanned for labels.
		if (controlArray != null && controlArray.length == 1 && controlArray[0] instanceof Composite) {
			overrideControlStrings(controlArray[0]);
			return;
		}
		for (Control label : controlArray)
		{
			// Only widgets whose text exactly equals the stock source tab strings are renamed; any
			// others are left untouched.
			if ((label instanceof Label) && ((Label) label).getText().equals(SourceLookupUIMessages.sourceTab_lookupLabel)) {
				((Label) label).setText(NewSessionAccessor.memoryMap_lookupLabel);
			} else if ((label instanceof Button) && ((Button) label).getText().equals(SourceLookupUIMessages.sourceTab_searchDuplicateLabel)) {
				((Button) label).setText(NewSessionAccessor.memoryMap_searchDuplicationCheckboxLabel);
			}
		}
	}
	

	
	/**
	 * Used by the superclass as the template to copy when neither the named profile nor its parent
	 * exists.
	 */
	protected String getDefaultConfigurationName() {
		return DefaultConfigProfileName;
	}



	protected SourceLookupTab getSourceLookupTab()
	{
		// Called by the superclass's createContentArea, so each content area gets a new tab.
		return new TPFMemoryMapLocatorLookupTab();
	}
	
	public boolean saveConfiguration()
	{
		return super.saveConfiguration();
	}

	

}
