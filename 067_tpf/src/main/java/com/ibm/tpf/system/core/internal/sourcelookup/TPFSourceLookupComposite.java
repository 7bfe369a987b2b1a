package com.ibm.tpf.system.core.internal.sourcelookup;

import com.ibm.debug.pdt.internal.ui.launchconfig.DaemonLaunchConfigurationDelegate;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.debug.ui.sourcelookup.SourceLookupTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This class provides the UI to set source locations for a new debug session for TPF filters .
 *
 */
public class TPFSourceLookupComposite {
	
	private final String _defaultConfigName = "com.ibm.tpftoolkit.debug.default";		
	private ILaunchConfigurationTab _sourceLookUpTab;
	/**
	 * Loaded once, either at construction or in setConfigurationName; every save writes this copy.
	 */
	private ILaunchConfigurationWorkingCopy _config;
	private String _configurationName;
	private String _parentConfigurationName;
	/**
	 * Loads no configuration; a subclass must call setConfigurationName before createContentArea
	 * or saveConfiguration.
	 */
	protected TPFSourceLookupComposite(String parentConfigurationName){
		_parentConfigurationName = parentConfigurationName;
	}
	protected void setConfigurationName(String configurationName){
		_configurationName = configurationName;
		// Loading happens here so that a name computed in a subclass constructor is the one used.
		getLaunchConfiguration();
	}
	public TPFSourceLookupComposite(String configurationName,String parentConfigurationName) {
		_configurationName = configurationName;
		_parentConfigurationName = parentConfigurationName;
		getLaunchConfiguration();
	}
	
	public Control createContentArea(Composite parent)
	{
		_sourceLookUpTab = getSourceLookupTab();
		// The tab builds its controls before initializeFrom, since its panel is created in
		// createControl.
		_sourceLookUpTab.createControl(parent);
		Control control = _sourceLookUpTab.getControl();
		GridData gridData = new GridData();
	    gridData.horizontalAlignment = SWT.FILL;
	    gridData.verticalAlignment = SWT.FILL;
	    gridData.grabExcessHorizontalSpace = true;
	    gridData.grabExcessVerticalSpace = true;
	    control.setLayoutData(gridData);
	    _sourceLookUpTab.initializeFrom(_config);
		// Returns the parent rather than the tab control; callers relabel by walking its children.
		return parent;	  
	}
	
	public boolean saveConfiguration()
	{
		try 
		{
			// Moves the UI state into the working copy before it is written.
			_sourceLookUpTab.performApply(_config);
			_config.doSave();	// This will save source look up paths
			// Only a profile whose parent is "" gets the copies. A null parent is a session whose
			// host was not found, and a session is never copied.
			if(_parentConfigurationName != null && _parentConfigurationName.isEmpty())
				saveSpecificConfigs(); //Create profiles Debugger.Session.<name> , Dump.Viewer.Session.<name> and ECB.Monitor.Session.<name>
		} 
		catch (CoreException e) {
			// Failures are printed, and the method still returns true.
			e.printStackTrace();
		}
		return true;
	}
	
	//save config without doing any UI operations.
	public boolean saveConfigurationWithoutUI()
	{
		try {
			_config.doSave(); // This will save source look up paths
			if(_parentConfigurationName != null && _parentConfigurationName.isEmpty())
				saveSpecificConfigs(); //Create profiles Debugger.Session.<name> , Dump.Viewer.Session.<name> and ECB.Monitor.Session.<name>
		} catch (CoreException e) {
			e.printStackTrace();
		}
		return true;
	}
	
	private void saveSpecificConfigs() throws CoreException{
		// Copies are taken from the working copy after it has been saved, each with ProgramName
		// set to its own name, for example "Debugger.Session.myhost".
		ILaunchConfigurationWorkingCopy _DSconfig = _config.copy("Debugger.Session." + _configurationName); // create profile Debugger.Session.<name> 
		_DSconfig.setAttribute("ProgramName","Debugger.Session." + _configurationName);
		
		ILaunchConfigurationWorkingCopy _DVSconfig = _config.copy("Dump.Viewer.Session." + _configurationName); // create profile Dump.Viewer.Session.<name> 
		_DVSconfig.setAttribute("ProgramName","Dump.Viewer.Session." + _configurationName);
		
		ILaunchConfigurationWorkingCopy _EMSconfig = _config.copy("ECB.Monitor.Session." + _configurationName); // create profile ECB.Monitor.Session.<name> 
		_EMSconfig.setAttribute("ProgramName","ECB.Monitor.Session." + _configurationName);
		
		// An exception from any step ends the method, so later copies are not saved.
		_DSconfig.doSave();
		_DVSconfig.doSave();
		_EMSconfig.doSave();
	}
	
	/**
	 * Lookup order is a profile with this name, then a copy of the parent profile, then
	 * createLaunchConfig. A CoreException leaves _config as it was.
	 */
	private ILaunchConfigurationWorkingCopy getLaunchConfiguration(){
		// Look for an existing configuration with this name
		ILaunchConfiguration _configsWithThisName[] = DaemonLaunchConfigurationDelegate.findExistingIncomingLaunchConfigs(_configurationName);
		try {
			if(_configsWithThisName.length > 0) // config already exists
			_config = _configsWithThisName[0].getWorkingCopy();
			else if(_parentConfigurationName == null ||_parentConfigurationName.length()==0)	//no parent configuration given
				_config = createLaunchConfig(_configurationName);
			else{ // start from the parent configuration if it exists
				_configsWithThisName = DaemonLaunchConfigurationDelegate.findExistingIncomingLaunchConfigs(_parentConfigurationName);
				if(_configsWithThisName.length > 0) // config already exists
				{
					_config = _configsWithThisName[0].copy(_configurationName);
					_config.setAttribute("ProgramName",_configurationName);
				}
				else // no config exists with this name. create and return it.
				{
					_config = createLaunchConfig(_configurationName);
				}
			}
		} catch (CoreException e) {
			e.printStackTrace();
		}
		return _config;
	}
	
	private ILaunchConfigurationWorkingCopy createLaunchConfig(String configName) {
		
		// start from the default configuration if it exists
		ILaunchConfiguration _configsWithThisName[] = DaemonLaunchConfigurationDelegate.findExistingIncomingLaunchConfigs(getDefaultConfigurationName());
		try {
			// The preferred start is a copy of the default profile, renamed to this name.
			if(_configsWithThisName.length>0)
			{
				ILaunchConfigurationWorkingCopy config = _configsWithThisName[0].copy(_configurationName);
				config.setAttribute("ProgramName",_configurationName);
				return config;
			}
		} catch (CoreException e) {
			e.printStackTrace();
		}
		
		// Without a default profile, a new PDT daemon configuration with this name is created.
		ILaunchConfigurationType defaultConfigType = DebugPlugin.getDefault()
				.getLaunchManager().getLaunchConfigurationType(
						"com.ibm.debug.PDTDaemonApplication");
		
		ILaunchConfigurationWorkingCopy config = null;
		try {
			config = defaultConfigType.newInstance(null, configName);
			config.setAttribute("ProgramName",configName);	
		} catch (CoreException e) {
			e.printStackTrace();
		}
		// Null if creation failed.
		return config;
	}
	
	
	protected String getDefaultConfigurationName() {
		return _defaultConfigName;
	}
	
	protected ILaunchConfigurationTab getSourceLookupTab()
	{
		return new SourceLookupTab();
	}
	

}
