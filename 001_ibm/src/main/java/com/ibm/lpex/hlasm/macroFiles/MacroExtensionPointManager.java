package com.ibm.lpex.hlasm.macroFiles;

import com.ibm.tpf.lpex.editor.TPFEditorPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.RegistryFactory;

/**
 * Manage the extension points for macro definitions
 * 
 */
public class MacroExtensionPointManager 
{
	private static MacroExtensionPointManager _instance = new MacroExtensionPointManager();
	
	private boolean _init = false;
	private boolean _showPUT = false;
	private boolean _showMacroTypes = false;
	private List<IHLAsmBaseMacroAddition> _currentBaseMacroList = null;
	
	/**
	 * Private constructor
	 */
	private MacroExtensionPointManager()
	{
		super();
	}

	/**
	 * Get the singleton instance of the manager.
	 */
	public static MacroExtensionPointManager getInstance() 
	{
		return _instance;
	}

	/**
	 * Initialize the required extensions. Only proceed if the extension has not
	 * yet been read.
	 */
	private void initExtensions()
	{
		if (!_init) 
		{
			// Only the first macroConfiguration contribution is read. Each further one is only
			// logged as ignored.
			IConfigurationElement[] elements = RegistryFactory.getRegistry().getConfigurationElementsFor("com.ibm.tpf.lpex.editor.macroConfiguration");
			for (int i=0; i<elements.length; i++) 
			{
				if (i>0) 
				{
					TPFEditorPlugin.logWarning("Multiple extensions defined for macroConfiguration. " + elements[i].getName() + " ignored");
				}
				else 
				{
					try 
					{
						// A missing attribute gives null, which parseBoolean turns into false.
						_showPUT = Boolean.parseBoolean(elements[i].getAttribute("showPUTOptions"));     //$NON-NLS-1$
						_showMacroTypes = Boolean.parseBoolean(elements[i].getAttribute("showMacroTypes")); //$NON-NLS-1$
					}
					catch (Exception e) 
					{
						TPFEditorPlugin.logError("Unexpected error parsing extension point macroConfiguration", e);
					}
				}
			}
			
			// look for any base macro instruction conversions
			_currentBaseMacroList = new ArrayList<IHLAsmBaseMacroAddition>();
			elements = RegistryFactory.getRegistry().getConfigurationElementsFor("com.ibm.tpf.lpex.editor.hlasmBaseMacroExtension"); 
			for (int i=0; i<elements.length; i++) 
			{
				// Only elements with this exact name are used, and any other element in the
				// contribution is skipped.
				if ("hlasmBaseMacroExtension".equals(elements[i].getName()) ) //$NON-NLS-1$
				{
					try 
					{
						// A class that fails to instantiate is logged and left out. The rest are
						// still added.
						_currentBaseMacroList.add((IHLAsmBaseMacroAddition)elements[i].createExecutableExtension("class"));  //$NON-NLS-1$
					}
					catch (Exception e) 
					{
						TPFEditorPlugin.logError("Unexpected error creating base macro extension.", e);  //$NON-NLS-1$
					}
				}
			}
			
			// Set after reading even when some extensions failed, so failures are not retried.
			_init = true;
		}
	}
	
	/**
	 * Should the PUT options be shown
	 */
	public boolean isShowPUT()
	{
		initExtensions();
		return _showPUT;
	}

	/**
	 * Should the User and Job Macro options be displayed, or the all options
	 */
	public boolean isShowMacroTypes()
	{
		initExtensions();
		return _showMacroTypes;
	}

	/**
	 * @return Returns the _currentBaseMacroList.
	 */
	public List<IHLAsmBaseMacroAddition> getBaseMacroAdditions() {
		initExtensions();
		// Returns the stored list itself, not a copy.
		return _currentBaseMacroList;
	}
}
