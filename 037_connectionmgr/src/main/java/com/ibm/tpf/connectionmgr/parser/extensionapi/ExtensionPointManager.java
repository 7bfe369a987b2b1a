/*
 * Loads every contribution to the com.ibm.tpf.connectionmgr patterns extension point once, at
 * construction, and keeps the created objects for later lookup through getReaderList.
 */
package com.ibm.tpf.connectionmgr.parser.extensionapi;

import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;

import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class ExtensionPointManager
{
    private Vector readerList;
    
    public ExtensionPointManager()
    {
        super();
        readerList = new Vector();
        IExtensionRegistry registry = Platform.getExtensionRegistry();
        IConfigurationElement[] list = registry.getConfigurationElementsFor("com.ibm.tpf.connectionmgr", "patterns");
        
        try
        {
            // A CoreException from any contribution stops the loop. Readers created before it stay
            // in the list, later ones are skipped, and the failure is only traced.
            addPatternReaders(list);
        }
        catch(CoreException e)
        {
            ConnectionPlugin.writeTrace("ExtensionPointManager", "patterns extension point not loaded properly", 20, Thread.currentThread());
        }
    }
    
    private void addPatternReaders(IConfigurationElement[] list) throws CoreException
    {
        for(int i = 0; i < list.length; i++)
        {
            // Instantiates the class named by the element's file_reader attribute and stores the
            // result as a plain Object.
            Object item = list[i].createExecutableExtension("file_reader"); //$NON-NLS-1$
            readerList.add(item);
        }
    }
    
    public Vector getReaderList()
    {
        return readerList;
    }
}
