/*
 * Supplies tree content for a viewer whose input is an array of ISourceScanRule. The array itself
 * serves as both the root elements and its own children, and any other input yields null.
 */
package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

class DetectorContentProvider implements ITreeContentProvider
{
    public Object[] getChildren(Object input) 
    {
        if (input instanceof ISourceScanRule[])
            return (ISourceScanRule[])input;
        return null;
	}
    
    public Object getParent(Object arg0) 
    {
        // Parents are never tracked, so the viewer cannot walk upward from a rule.
        return null;
    }
    
    public boolean hasChildren(Object obj) 
    {
        boolean hasChildren = false;
        if (obj instanceof ISourceScanRule[])
            hasChildren =  true;
        return hasChildren;
    }
    
    public Object[] getElements(Object input) 
    {
        if (input instanceof ISourceScanRule[])
            return (ISourceScanRule[])input;
        return null;
	}
    
    public void dispose() 
    {
	}
    
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) 
    {
	}
}
