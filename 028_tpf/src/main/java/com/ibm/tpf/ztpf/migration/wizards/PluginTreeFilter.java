package com.ibm.tpf.ztpf.migration.wizards;

import com.ibm.tpf.ztpf.sourcescan.dialogs.PluginEntry;

import org.eclipse.core.internal.resources.File;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * The PluginTreeFilter will be used for only selecting html/htm
 * files and directories from the connection and the file system
 */

public class PluginTreeFilter extends ViewerFilter 
{
    /**
     * False means filtering is on by default, so only folders and .html/.htm entries are shown
     * until showAllFiles(true) is called.
     */
    private boolean showAll = false;
	
	public PluginTreeFilter()
	{
	    
	}

    /**
     * When showAllFiles is called, it means that all files are allowed to be selected.
     */
    public void showAllFiles(boolean showAll)
    {
        this.showAll = showAll;
    }

    /**
     * Elements of any other type are always shown. Elements with a null name are always hidden.
     * The suffix checks are case-sensitive, so a name ending in ".HTML" is hidden. Plugin entries
     * and workspace files count as folders only when the name ends in "/".
     */
    public boolean select(Viewer viewer, Object parentElement, Object element)
	{
        boolean show = true;
        
        if (!showAll)
        {
            // Check to see if it is a PluginEntry
            if (element instanceof PluginEntry)
            {
                PluginEntry pluginEntry = (PluginEntry) element;
                String name = pluginEntry.getName();
                if (name != null)
                {
                    if (name.endsWith("/") || //$NON-NLS-1$
                        name.endsWith(".html") || //$NON-NLS-1$
                        name.endsWith(".htm") ) //$NON-NLS-1$
                    {
                        show = true;
                    }
                    else
                    {
                        show = false;
                    }
                }
                else
                {
                    show = false;
                }
            }

            // Check to see if it is a workspace file
            if (element instanceof File)
            {
                File file = (File)element;
                String name = file.getName();
                if (name != null)
                {
                    if (name.endsWith("/") || //$NON-NLS-1$
                        name.endsWith(".html") || //$NON-NLS-1$
                        name.endsWith(".htm") ) //$NON-NLS-1$
                    {
                        show = true;
                    }
                    else
                    {
                        show = false;
                    }
                }
                else
                {
                    show = false;
                }
            }
            
            // Check to see if it is a Local file
            if (element instanceof java.io.File)
            {
                java.io.File file = (java.io.File)element;
                String name = file.getName();
                if (name != null)
                {
                    // Local files are checked with isDirectory() rather than a trailing "/",
                    // because java.io.File names do not carry one.
                    if (file.isDirectory() || 
                        name.endsWith(".html") || //$NON-NLS-1$
                        name.endsWith(".htm") ) //$NON-NLS-1$
                    {
                        show = true;
                    }
                    else
                    {
                        show = false;
                    }
                }
                else
                {
                    show = false;
                }
            }
        }
        return show;
	}
}
