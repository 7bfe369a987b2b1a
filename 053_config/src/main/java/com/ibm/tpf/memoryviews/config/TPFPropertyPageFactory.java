/*
 * Adapter factory that supplies memory-view configuration pieces. A debug subsystem, or its
 * configuration adapter, asked for the subsystem property-page form gets a new memory-view config
 * selection composite. The memory-views plugin asked for the config provider interface gets a new
 * provider. Every other pairing returns null, and getAdapterList advertises exactly these two
 * adapter types.
 */
package com.ibm.tpf.memoryviews.config;

import com.ibm.tpf.memoryviews.ITPFMemoryViewConfigProvider;
import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.config.internal.core.TPFMemoryViewConfigProvider;
import com.ibm.tpf.memoryviews.config.internal.ui.TPFDBGSubSystemMemoryViewConfigSelectionComposite;
import com.ibm.tpf.subsystem.debug.core.TPFDbgSubSystem;
import com.ibm.tpf.subsystem.debug.core.TPFDebugSubSystemConfigurationAdapter;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.rse.ui.propertypages.ISystemSubSystemPropertyPageCoreForm;

public class TPFPropertyPageFactory implements IAdapterFactory
{

	public Object getAdapter(Object adaptableObject, Class adapterType)
	{
		
		// Each matching call builds a fresh instance; nothing is cached.
		if (adaptableObject instanceof TPFDbgSubSystem && 
			adapterType == ISystemSubSystemPropertyPageCoreForm.class)
		{			
			return new TPFDBGSubSystemMemoryViewConfigSelectionComposite();
		} 
		else if (adaptableObject instanceof TPFDebugSubSystemConfigurationAdapter && 
		        adapterType == ISystemSubSystemPropertyPageCoreForm.class)
		{            
		    return new TPFDBGSubSystemMemoryViewConfigSelectionComposite();
		}
		else if (adaptableObject instanceof TPFMemoryViewsPlugin && 
				adapterType == ITPFMemoryViewConfigProvider.class)
		{			
			return new TPFMemoryViewConfigProvider();
		}
		else return null;
	}

	public Class[] getAdapterList()
	{
		
		return new Class[] { ITPFMemoryViewConfigProvider.class, ISystemSubSystemPropertyPageCoreForm.class };
	}

}
