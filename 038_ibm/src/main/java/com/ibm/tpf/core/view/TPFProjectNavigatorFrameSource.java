/*
 * Supplies the back, forward and go-into frames for the navigator's tree viewer. Each frame's name
 * and tooltip come from the TPF model element it shows, and the navigator is asked to refresh its
 * title whenever the frame changes.
 */
package com.ibm.tpf.core.view;

import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFProjectRoot;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.views.framelist.TreeFrame;
import org.eclipse.ui.views.framelist.TreeViewerFrameSource;

public class TPFProjectNavigatorFrameSource extends TreeViewerFrameSource {
   public static final String Copyright = "(C) Copyright Sample Vendor 2002, 2005.  All Rights Reserved."; //$NON-NLS-1$               
   private TPFProjectNavigator navigator;

   /**
    * Creates a new tree frame source.
    */
   public TPFProjectNavigatorFrameSource(TPFProjectNavigator navigator) {
      // The superclass is bound to the navigator's tree viewer, so the navigator must already have
      // created its viewer when this frame source is constructed.
      super(navigator.getTreeViewer());
      this.navigator = navigator;
   }

   /*
    * Creates a frame for the given input.
    * @see org.eclipse.ui.views.framelist.TreeViewerFrameSource#createFrame(Object)
    */
   protected TreeFrame createFrame(Object input) {
      return super.createFrame(input);
   }

   /*
    * (non-Javadoc) org.eclipse.ui.views.framelist.FrameSource
    */
   protected void frameChanged(TreeFrame frame) {
      super.frameChanged(frame);
      // The title refresh runs after the superclass has applied the frame, so updateTitle sees the
      // new input.
      navigator.updateTitle();
   }

   /*
    * (non-Javadoc) org.eclipse.ui.views.framelist.FrameSource
    */
   protected String getFrameName(String viewName, Object input) {
      if ((input instanceof TPFProjectRoot)) {
         return viewName;
      }
      else if ((input instanceof AbstractTPFRootResource)) {
         // The text comes from the viewer's own label provider, so the frame name matches the tree
         // label, e.g. view "Navigator" on a folder shown as "src" gives "Navigator : src".
         return viewName + " : " + ((ILabelProvider) ((TreeViewer) navigator.getTreeViewer()).getLabelProvider()).getText(input); //$NON-NLS-1$
      }
      else {
         return viewName;
      }
   }

   /*
    * (non-Javadoc) org.eclipse.ui.views.framelist.FrameSource
    */
   protected String getFrameToolTipText(Object input) {
      if ((input instanceof TPFProjectRoot)) {
         return ""; //$NON-NLS-1$
      }

      IResource iresource = null;

      if ((input instanceof AbstractTPFRootResource)) {
         iresource = ((AbstractTPFRootResource) input).getBaseIResource();
      }

      if (iresource != null) {
         IPath path = iresource.getFullPath();
         // A workspace-root path gets an empty tooltip; other paths drop their leading slash, e.g.
         // /proj/src becomes proj/src.
         if (path.isRoot()) {
            return ""; //$NON-NLS-1$
         }
         return path.makeRelative().toString();
      }
      // Inputs that are not TPF resources, or that have no base resource, get an empty tooltip.
      return ""; //$NON-NLS-1$
   }
}
