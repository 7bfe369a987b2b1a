/*
 * Builds the six make TPF configuration tabs inside a given tab folder and keeps each tab's
 * composite so callers can reach its values. The constructor repeats one pattern per tab: create a
 * tab item, build the composite with the shared container and listener, create its control under
 * the tab folder, size it to its preferred size, and attach it to the tab. The getters return the
 * composites stored by the constructor.
 */
package com.ibm.tpf.core.make.ui.composites;

import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * Class representing a UI object framework for the make TPF configuration tabs
 */
public class MakeTPFConfigTabs 
{
	/**
	 * Each field is assigned once in the constructor and never reassigned, so every getter returns
	 * the same composite for the life of this object.
	 */
	private TPFMakeTPFSystemComposite tpfSystemTab;
	private TPFMakeApplicationComposite applicationTab;	
	private TPFMakeBuildOptionsComposite buildOptionsTab;
	private TPFMakeBuildOverridesComposite buildOverridesTab;	
	private LoadTPFComposite loadTPFTab;
	private TPFMakeAdvancedConfigurationComposite advancedTab;	
	
	/**
	 * Creates the make TPF configuration tabs in the given tab folder
	 * 
	 * @param tabFolder
	 * @param container
	 * @param listener
	 */
	public MakeTPFConfigTabs(TabFolder tabFolder, IBuildTargetContainer container, Listener listener)
	{
	    // These three locals are reused for every tab, so each block must fully set them before it
	    // calls setControl.
	    TabItem tab;
		Composite tempComposite;
		Point compositeSize;

		// A tab item created without an index is added at the end, so tab order is creation order:
		// TPF system, application, build options, build overrides, load TPF, advanced.
		tab = new 	TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFMakeResouces.getString("Build.Space.Configuration.TPF.System.Tab"));
		
		// Every composite gets the same listener; in the composites shown, handleEvent passes each
		// event on to it, so this listener hears changes from all tabs.
		tpfSystemTab = new TPFMakeTPFSystemComposite(container, listener);
		// The control is created with the tab folder as its parent, because SWT's setControl
		// accepts only a control whose parent is that folder.
		tempComposite = (Composite)tpfSystemTab.createControl(tabFolder);
		// SWT.DEFAULT for both hints asks for the preferred size; false lets the layout reuse
		// cached sizes instead of recomputing them.
		compositeSize = tempComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
		tempComposite.setSize(compositeSize);
				
		tab.setControl(tempComposite);
		
		tab = new 	TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFMakeResouces.getString("Build.Space.Configuration.Application.Tab"));
		
		applicationTab = new TPFMakeApplicationComposite(container, listener);
		tempComposite = (Composite)applicationTab.createControl(tabFolder);
		compositeSize = tempComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
		tempComposite.setSize(compositeSize);
		
		tab.setControl(tempComposite);
		
		tab = new 	TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFMakeResouces.getString("Build.Space.Configuration.Build.Options.Tab"));
		
		buildOptionsTab = new TPFMakeBuildOptionsComposite(container, listener);
		tempComposite = (Composite)buildOptionsTab.createControl(tabFolder);
		compositeSize = tempComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
		tempComposite.setSize(compositeSize);
		
		tab.setControl(tempComposite);	
		
		tab = new 	TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFMakeResouces.getString("Build.Space.Configuration.Build.Overrides.Tab"));
		
		buildOverridesTab = new TPFMakeBuildOverridesComposite(container, listener);
		tempComposite = (Composite)buildOverridesTab.createControl(tabFolder);
		compositeSize = tempComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
		tempComposite.setSize(compositeSize);
		
		tab.setControl(tempComposite);
		
		tab = new 	TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFMakeResouces.getString("Build.Space.Configuration.Build.LoadTPF.Tab"));
		
		loadTPFTab = new LoadTPFComposite(container, listener);
		tempComposite = (Composite)loadTPFTab.createControl(tabFolder);
		compositeSize = tempComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
		tempComposite.setSize(compositeSize);
		
		tab.setControl(tempComposite);
		
		tab = new 	TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFMakeResouces.getString("Build.Space.Configuration.Advanced.Tab"));
		
		// The advanced tab's text area is given a height hint of twenty text lines when its
		// control is created, which affects the size computed below.
		advancedTab = new TPFMakeAdvancedConfigurationComposite(container, listener);
		tempComposite = (Composite)advancedTab.createControl(tabFolder);
		compositeSize =	tempComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
		tempComposite.setSize(compositeSize);
		
		tab.setControl(tempComposite);
	}
	
	/**
	 * Get the advanced tab
	 * @return - get the advanced tab
	 */
	public TPFMakeAdvancedConfigurationComposite getAdvancedTab() {
		return advancedTab;
	}
	/**
	 * Get the application tab
	 * @return - application tab
	 */
	public TPFMakeApplicationComposite getApplicationTab() {
		return applicationTab;
	}
	/**
	 * Get the Build Options tab
	 * @return Build Options Tab
	 */
	public TPFMakeBuildOptionsComposite getBuildOptionsTab() {
		return buildOptionsTab;
	}
	/**
	 * Get the Build Override Tab
	 * @return Build Override Tab
	 */
	public TPFMakeBuildOverridesComposite getBuildOverridesTab() {
		return buildOverridesTab;
	}
	/**
	 * Get the TPF System Tab
	 * @return TPFSystem Tab
	 */
	public TPFMakeTPFSystemComposite getTpfSystemTab() {
		return tpfSystemTab;
	}
	/**
	 * Get the LoadTPF Tab
	 * @return Load TPF Tab
	 */
	public LoadTPFComposite getLoadTPFTab() {
		return loadTPFTab;
	}
}
