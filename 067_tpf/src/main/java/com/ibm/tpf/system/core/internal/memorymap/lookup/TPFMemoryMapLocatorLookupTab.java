/*
 * A launch configuration tab that holds one memory map lookup panel inside a one-column composite
 * and forwards initializeFrom, performApply, activated and the message queries to it.
 * createControl must run first, because the forwarding methods use the panel without a null check.
 * dispose releases the panel's director and then the panel, and clears the field. After that, both
 * message getters return null.
 */
package com.ibm.tpf.system.core.internal.memorymap.lookup;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.sourcelookup.SourceLookupTab;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

public class TPFMemoryMapLocatorLookupTab extends SourceLookupTab
{
	public TPFMemoryMapLocatorLookupTab()
	{
		super();
		// Stored here and attached to the tab's composite when createControl runs.
		setHelpContextId("org.eclipse.debug.ui.launch_configuration_dialog_source_tab");

	}

	/*
	 * @see ILaunchConfigurationTab#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		
		Composite comp = SystemWidgetHelpers.createComposite(parent, 1);
		setControl(comp);
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), getHelpContextId());
		
		_memoryMapLocatorLookupPanel = new TPFMemoryMapLocatorLookupPanel();
		// Hands the panel the same dialog this tab belongs to, before its controls are built.
		_memoryMapLocatorLookupPanel.setLaunchConfigurationDialog(getLaunchConfigurationDialog());
		
		_memoryMapLocatorLookupPanel.createControl(comp);
	}
	
	/**
	 * Initialize the Memory Map lookup panel from the launch configuration.
	 * 
	 * @param config
	 *            launch configuration
	 */
	public void initializeFrom(ILaunchConfiguration config) {
		// Throws if createControl has not run yet, since the panel is only created there.
		_memoryMapLocatorLookupPanel.initializeFrom(config);
	}

	/**
	 * Apply Memory Map lookup settings to the launch configuration.
	 * 
	 * @param config
	 *            launch configuration
	 */
	public void performApply(ILaunchConfigurationWorkingCopy config) {
		_memoryMapLocatorLookupPanel.performApply(config);
	}

	
	public void activated(ILaunchConfigurationWorkingCopy workingCopy)
	{
		_memoryMapLocatorLookupPanel.activated(workingCopy);
	}

	
	public void dispose()
	{
		if (_memoryMapLocatorLookupPanel != null) {
			if (_memoryMapLocatorLookupPanel.getDirector() != null) {
				// The director is disposed before the panel that holds it.
				_memoryMapLocatorLookupPanel.getDirector().dispose();
			}
			_memoryMapLocatorLookupPanel.dispose();
		}
		// Cleared so later message queries return null rather than reach a disposed panel.
		_memoryMapLocatorLookupPanel = null;
		super.dispose();
	}
	
	public String getErrorMessage()
	{
		return (_memoryMapLocatorLookupPanel == null ? null : _memoryMapLocatorLookupPanel.getErrorMessage());
	}

	public String getMessage()
	{
		return (_memoryMapLocatorLookupPanel == null ? null : _memoryMapLocatorLookupPanel.getMessage());
	}

	private TPFMemoryMapLocatorLookupPanel _memoryMapLocatorLookupPanel;

}
