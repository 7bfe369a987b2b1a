package com.ibm.tpf.sourcescan.model.util;

import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObject;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Labels tend to be cached and the overhead of manipulating the cache can make labels
 * slower than direct paints.  This is not the case of cached labels that are bound to non-changing
 * data objects.  
 * 
 * This class is used to add the workbench adaption for models to the model without overloading them with
 * implementation classes.
 * 
 *  
 */
public class WorkbenchAdaptedModelObject implements IWorkbenchAdapter {

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.model.IWorkbenchAdapter#getChildren(java.lang.Object)
     */
    public Object[] getChildren(Object arg0) {
        /* do nothing for now. */
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.model.IWorkbenchAdapter#getImageDescriptor(java.lang.Object)
     */
    public ImageDescriptor getImageDescriptor(Object arg0) {
        /* do nothing for now. */
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.model.IWorkbenchAdapter#getLabel(java.lang.Object)
     */
    public String getLabel(Object element) {
        String name = null;

        if((element != null) && (element instanceof ICodeScanModelObject)){
            name =((ICodeScanModelObject)element).getName();
        }

        return name;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.model.IWorkbenchAdapter#getParent(java.lang.Object)
     */
    public Object getParent(Object arg0) {
        /* do nothing for now. */
        return null;
    }

}
