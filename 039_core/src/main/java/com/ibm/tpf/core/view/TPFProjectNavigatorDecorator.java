package com.ibm.tpf.core.view;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;

/**
 * This class and the extension point in the plugin.xml provide the means to decorate
 * the "overlay" being added or removed for a file.
 */
public class TPFProjectNavigatorDecorator implements ILightweightLabelDecorator
{
    /**
     * Constructor for TPFProjectNavigatorDecorator
     */
    public TPFProjectNavigatorDecorator()
    {
        super();
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ILightweightLabelDecorator#decorate(Object, IDecoration)
     */
    public void decorate(Object element, IDecoration decoration)
    {
        // Only files and folders are decorated. All other elements get no overlay.
        if (element instanceof TPFFile || element instanceof TPFFolder)
        {
            AbstractTPFResource tpfFile = (AbstractTPFResource)element;
            int locationMask = tpfFile.getLocationMask();
            // Location mask 1 gets the local overlay, 2 gets local_remote and 3 gets remote. Any
            // other value adds no overlay.
            if (locationMask == 1)
            {
                decoration.addOverlay(TPFCorePlugin.getDefault().getTPFImageDescriptor(
                    "local_ovr.gif")); //$NON-NLS-1$
            }
            else if (locationMask == 2)
            {
                decoration.addOverlay(TPFCorePlugin.getDefault().getTPFImageDescriptor(
                    "local_remote_ovr.gif")); //$NON-NLS-1$
            }
            else if (locationMask == 3)
            {
                decoration.addOverlay(TPFCorePlugin.getDefault().getTPFImageDescriptor(
                    "remote_ovr.gif")); //$NON-NLS-1$
            }
        }
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(ILabelProviderListener)
     */
    public void addListener(ILabelProviderListener listener)
    {
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
     */
    public void dispose()
    {
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(Object, String)
     */
    public boolean isLabelProperty(Object element, String property)
    {
        // No property change triggers redecoration. Listeners are not kept either, so this
        // decorator never notifies label changes.
        return false;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(ILabelProviderListener)
     */
    public void removeListener(ILabelProviderListener listener)
    {
    }
}
