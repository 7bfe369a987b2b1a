/*
 * Finds the hlasmSPMExtension contribution in the Eclipse extension registry on first request and
 * caches it statically, so later calls return the same instance without rereading the registry.
 */
package com.ibm.tpf.lpex.tpfhlasm;

import com.ibm.tpf.lpex.editor.TPFEditorPlugin;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;

public class TPFHLAsmParserUtils 
{
	private static IHLAsmSPMExtension _spmExtension;
	private static boolean _extensionsLoaded = false;
	
	public static IHLAsmSPMExtension getSPMExtension()
	{
		// _extensionsLoaded stops a repeat scan when no extension exists or creation failed, since
		// _spmExtension then stays null.
		if ((_spmExtension == null) && !_extensionsLoaded)
		{
		    IExtensionRegistry reg = RegistryFactory.getRegistry();
		    IConfigurationElement[] extensions = reg.getConfigurationElementsFor("com.ibm.tpf.lpex.editor.hlasmSPMExtension");		
		 
		    for (int i = 0 ; i < extensions.length; i++)
		    {
		    	// Only the first contribution is created; later ones are logged and skipped, so
		    	// three contributions give one instance and two log entries.
		    	if (i > 0)
		    	{
		    		TPFEditorPlugin.logError("Only 1 hlasmSPMExtension is permitted " + extensions[i].getName() + " is ignored");
		    	}
		    	else
		    	{
		    		try
		    		{
		    			_spmExtension = (IHLAsmSPMExtension)extensions[i].createExecutableExtension("class"); //$NON-NLS-1$
		    		}
		    		catch (Exception e)
		    		{
						TPFEditorPlugin.logError("Unexpected error creating base macro extension.", e); //$NON-NLS-1$
		    		}
		    	}
		    }
		    
		    _extensionsLoaded = true;
		}
		    
	    return _spmExtension;
	}
}
