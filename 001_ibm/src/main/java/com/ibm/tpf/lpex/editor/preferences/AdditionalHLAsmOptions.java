package com.ibm.tpf.lpex.editor.preferences;

import com.ibm.tpf.lpex.editor.TPFEditor;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * Manage all of the additional controls which are added to the
 * HLASM option pages.  Any possible controls are dynamically
 * loaded at initialization time.
 */
public class AdditionalHLAsmOptions 
{
    // Pre-defined groupings of various controls
	private static List<IHLAsmPreferencePageConfiguration> _configurations;	
	/**
	 * Each page works on its own copies of the shared static configurations, so control state
	 * stays per page while the extension objects are loaded only once.
	 */
	private List<IHLAsmPreferencePageConfiguration> _instanceConfigurations;
	private Group                   _group; // the group which holds other controls
	private Composite               _parent; // the parent which holds the group or the controls
	
	/**
	 * Constructor.  The group for the other controls will be displayed.
	 * If any controls are selected, they will be added to the parent.
	 * 
	 * @param editorOptionsHLAsmComposite the HLASM options page
	 * @param parent the parent composite
	 */
	public AdditionalHLAsmOptions(IEditorOptionsComposite editorOptionsHLAsmComposite, Composite parent)
	{
		this(true, editorOptionsHLAsmComposite, parent);
	}
	
	/**
	 * Constructor.  If showGroup is false, the controls will be added to the given
	 * parent.  If showGroup is true, a group will be added to the parent, and the
	 * controls will be added to the group.
	 * 
	 * @param showGroup show the group for the options
	 * @param editorOptionsHLAsmComposite the HLASM options page
	 * @param parent the parent composite
	 */
	public AdditionalHLAsmOptions(boolean showGroup, IEditorOptionsComposite editorOptionsHLAsmComposite, Composite parent)
	{
		// don't wrap the layout
		parent.setLayout(new GridLayout());
		_parent = parent;
		
		if (showGroup)
		{
			// create group for additional options
		    _group = new Group(parent, SWT.NONE); 
		    _group.setText(TPFLpexEditorResources.getMessage("ADDITIONAL_OPTIONS")); 
		    _group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL)); 
		    _group.setLayout(new GridLayout());
		}
		
		// Must run before copyConfigurations, which iterates _configurations; that field stays
		// null until the first load.
		loadConfigurations();
		
		// make a copy of all configurations
		copyConfigurations();
		
		// Controls are created in priority order, into the group when it is shown and otherwise
		// straight into the parent.
		for (IHLAsmPreferencePageConfiguration configuration : _instanceConfigurations)
		{
			if (showGroup)
				configuration.createControls(editorOptionsHLAsmComposite, _group);
			else
				configuration.createControls(editorOptionsHLAsmComposite, parent);
		}
	}

	/**
	 * Make a copy of the extension configuration objects
	 */
	private void copyConfigurations()
	{
		// One copy() per loaded configuration, kept in the same priority order as the shared list.
		_instanceConfigurations = new ArrayList<IHLAsmPreferencePageConfiguration>();
		
		for (IHLAsmPreferencePageConfiguration configuration : _configurations)
		{
			_instanceConfigurations.add(configuration.copy());
		}
	}

	/**
	 * Returns true if any additional configurations have been created
	 */	
	public static boolean hasConfigurations()
	{
		loadConfigurations();
		
		// After a load the list is never null; an empty list means no matching extension element
		// was found or every one failed to instantiate.
		if (_configurations != null && _configurations.size() > 0)
			return true;
		
		return false;
	}
	
	/**
	 * Read in any loaded configurations if not already done
	 */
	private static void loadConfigurations()
	{
		// Loads at most once per class; later calls reuse the list, so extensions registered after
		// the first load are not picked up.
		if (_configurations == null)
		{
			// The list is assigned before any extension is created, so a failing element still
			// leaves a non-null list and the load is not retried.
			_configurations = new ArrayList<IHLAsmPreferencePageConfiguration>();

			// load the extensions which have been contributed to our plug-in
			IExtensionRegistry registry = RegistryFactory.getRegistry();
			IConfigurationElement[] elements = registry.getConfigurationElementsFor("com.ibm.tpf.lpex.editor.hlasmPreferencePage"); //$NON-NLS-1$
			
        	// Only elements named hlasmPreferencePageConfigurator are instantiated; other element
        	// kinds under this extension point are ignored.
        	for (int i = 0; i < elements.length; i++)
        	{        		
        		// add additional options from the extension
        		if ("hlasmPreferencePageConfigurator".equals(elements[i].getName())) //$NON-NLS-1$
        		{
	        		try
					{
						Object extension = elements[i].createExecutableExtension("class"); //$NON-NLS-1$
						_configurations.add((IHLAsmPreferencePageConfiguration)extension);
					}
					catch (CoreException e)
					{
			    		TPFEditorPlugin.writeTrace(TPFEditor.class.getName(), "Exception while loading hlasmPreferencePage extensions: " + e.getMessage(), 225, Thread.currentThread()); //$NON-NLS-1$
					}
        		}
        	}
			
			// sort the list by the priority
    		Collections.sort(_configurations, new Comparator<IHLAsmPreferencePageConfiguration>() {
    			public int compare(IHLAsmPreferencePageConfiguration object1,
    					           IHLAsmPreferencePageConfiguration object2)
    			{
					// Ascending priority: with priorities 10 and 20, 10 - 20 = -10, so the
					// configuration with 10 comes first.
					return object1.getPriority() - object2.getPriority();
				}
    		});
		}
	}

	/**
	 * Enable or disable all controls
	 * 
	 * @param enabled true to enable the controls or false to disable them
	 */
	public void setEnabled(boolean enabled)
	{
		if (_group != null)
			_group.setEnabled(enabled);
		else
			_parent.setEnabled(enabled);
	}
	
	/**
	 * Validator method. Enable or disable specific controls based upon the 
	 * selection values.
	 */
	public void validateEnableState()
	{
		for (IHLAsmPreferencePageConfiguration configuration : _instanceConfigurations)
		{
			configuration.validateEnableState();
		}
	}

	
    /**
     * Perform default values action.  If any Item overrides the default values,
     * it will be handled by the configuration
     * 
	 * @param store the default values store
	 * @param item the source of the action
	 */
	public void performDefaults(IPreferenceStore store, Item item)
	{
		if (hasConfigurations())
		{
			for (IHLAsmPreferencePageConfiguration configuration : _instanceConfigurations)
			{
				// Stops at the first configuration that reports it handled the item, so later
				// configurations never see that defaults action.
				if (configuration.performDefaults(store, item)) break;
			}
		}
	}
	
	/**
	 * Initialize default preferences
	 * 
	 * @param store the default values store
	 */
	public static void initDefaults(IPreferenceStore store)
	{
		if (hasConfigurations())
		{
			// Uses the shared static list rather than page copies, since this static method runs
			// without any page instance.
			for (IHLAsmPreferencePageConfiguration configuration : _configurations)
			{
				configuration.initDefaults(store);
			}
		}
	}
	
	/**
	 * Perform an OK operation by writing out any changes to the default
	 * values store
	 * 
	 * @param store the store for the values
	 */
	public void performOk(IPreferenceStore store)
	{
		if (hasConfigurations())
		{
			for (IHLAsmPreferencePageConfiguration configuration : _instanceConfigurations)
			{
				configuration.performOk(store);
			}
		}
	}
	
	/**
	 * Initialize any stored values
	 * 
	 * @param store the store for the values
	 */
	public void initializeValues(IPreferenceStore store)
	{
		if (hasConfigurations())
		{
			for (IHLAsmPreferencePageConfiguration configuration : _instanceConfigurations)
			{
				configuration.initializeValues(store);
			}
		}
	}
	
	/**
	 * Save any new values to the last values indicator
	 */
	public void saveToLastValues()
	{
		if (hasConfigurations())
		{
			for (IHLAsmPreferencePageConfiguration configuration : _instanceConfigurations)
			{
				configuration.saveToLastValues();
			}
		}
	}
	
	/**
	 * Returns whether any new values differ from the last used values
	 * 
	 * @return boolean true if changes have been made
	 */
	public boolean isChanged()
	{
		boolean changed = false;
		if (hasConfigurations())
		{			
			for (IHLAsmPreferencePageConfiguration configuration : _instanceConfigurations)
			{
				// Stops at the first changed configuration; isChanged is not called on the rest.
				changed |= configuration.isChanged();
				if (changed) break;				
			}
		}
		
		return changed;
	}
	
	/**
	 * Return the list of configurations
	 * 
	 * @return the configurations, or null if they have not been loaded yet
	 */
	public static List<IHLAsmPreferencePageConfiguration> getConfigurations()
	{
		// Unlike the CPP variant this does not load; callers that need the list should call
		// hasConfigurations first.
		return _configurations;
	}
}
