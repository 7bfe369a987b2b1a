package com.ibm.tpf.core.view;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;

/**
 * Adds a location overlay to TPF files and folders only; other elements are left undecorated.
 */
public class TPFProjectNavigatorDecorator implements ILightweightLabelDecorator {

   /**
    * Decorates TPF files and folders with an overlay image that shows
    * whether they are local, local and remote, or remote.
    */
   public void decorate(Object element, IDecoration decoration) {
      if ((element instanceof TPFFile) || (element instanceof TPFFolder)) {
         AbstractTPFResource tpfFile = (AbstractTPFResource) element;
         
         int locationMask = ( (AbstractTPFRootResource) tpfFile).getLocationMask();
         // Mask values other than 1, 2 and 3 get no overlay.
         if (locationMask == 1) {
            decoration.addOverlay(TPFCorePlugin.getDefault().getTPFImageDescriptor("local_ovr.gif")); //$NON-NLS-1$
         }
         else if (locationMask == 2) {
            decoration.addOverlay(TPFCorePlugin.getDefault().getTPFImageDescriptor("local_remote_ovr.gif")); //$NON-NLS-1$
         }
         else if (locationMask == 3) {
            decoration.addOverlay(TPFCorePlugin.getDefault().getTPFImageDescriptor("remote_ovr.gif")); //$NON-NLS-1$
         }
      }
   }

   /*
    * (non-Javadoc)
    * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(ILabelProviderListener)
    */
   public void addListener(ILabelProviderListener listener) {
      // Not implemented

   }

   /*
    * (non-Javadoc)
    * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
    */
   public void dispose() {
      // Not implemented

   }

   /*
    * (non-Javadoc)
    * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(Object,
    * String)
    */
   public boolean isLabelProperty(Object element, String property) {
      // Not implemented
      return false;
   }

   /*
    * (non-Javadoc)
    * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(ILabelProviderListener)
    */
   public void removeListener(ILabelProviderListener listener) {
      // Not implemented

   }
}
