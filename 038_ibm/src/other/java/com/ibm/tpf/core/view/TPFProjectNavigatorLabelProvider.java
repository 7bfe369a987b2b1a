package com.ibm.tpf.core.view;

import com.ibm.etools.systems.core.ui.view.SystemViewLabelAndContentProvider;
import com.ibm.etools.systems.subsystems.IRemoteFile;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.util.TPFOverlayImageRegistry;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * Supplies text and icons for TPF elements, and as an ILabelDecorator adds state overlays. Non-TPF
 * elements fall back to the workbench label provider.
 */
public class TPFProjectNavigatorLabelProvider extends LabelProvider implements ILabelDecorator {

   public static final String Copyright = "(C) Copyright Sample Vendor 2003, 2005.  All Rights Reserved."; //$NON-NLS-1$               

   /**
    * The prefix for the system type.
    */
   private String systemTypePrefix = null;

   /**
    * The tag for exclusively remote resources.
    */
   private String remoteTag = null;

   /**
    * The tag for combined local/remote resources.
    */
   private String localRemoteTag = null;

   /**
    * The tag for exclusively local resources.
    */
   private String localTag = null;

   /**
    * Registry used for obtaining overlay images
    */
   private TPFOverlayImageRegistry registry = null;

   /**
    * Label provider used for obtaining label text.
    */
   private WorkbenchLabelProvider aWorkbenchLabelProvider = new WorkbenchLabelProvider();

   /**
    * Label provider used for remote resource sensitive labels.
    */
   private SystemViewLabelAndContentProvider aSystemViewLabelAndContentProvider = new SystemViewLabelAndContentProvider();

   /**
    * TPFProjectNavigatorLabelProvider constructor.
    */
   public TPFProjectNavigatorLabelProvider() {
      super();

      systemTypePrefix = "";

      remoteTag = "[Remote]"; //$NON-NLS-1$
      localRemoteTag = "[Local]"; //$NON-NLS-1$

      // stash the overlay registry (a singleton)
      registry = TPFCorePlugin.getDefault().getOverlayImageRegistry();
   }

   /**
    * Provides the icon image for the element.  Projects use the workbench
    * image, TPF files and folders use the image of their underlying local or
    * remote item, and filters use the project filter image.
    */
   public Image getImage(Object element) {
      Image image = null;

      if (element instanceof TPFProject) {
         TPFProject tpfProject = (TPFProject) element;
         IProject project = (IProject) tpfProject.getBaseIResource();
         Image projectImage = aWorkbenchLabelProvider.getImage(project);
         return projectImage;

      }
      else if (element instanceof TPFFile || element instanceof TPFFolder) {
         AbstractTPFResource tpfFile = (AbstractTPFResource) element;
         Image fileImage = null;
         ISupportedBaseItem base_file = tpfFile.getBaseRepresentation();
         // Remote-backed items take their icon from the systems view provider and local ones from
         // the workbench. With no base item the result is null.
         if (base_file != null && (base_file.getActualItem() instanceof IRemoteFile)) {
            fileImage = ((SystemViewLabelAndContentProvider) aSystemViewLabelAndContentProvider).getImage(base_file.getActualItem());
         }
         else if (base_file != null) {
            fileImage = aWorkbenchLabelProvider.getImage(base_file.getActualItem());
         }
         return fileImage;

      }

      else if (element instanceof TPFProjectFilter) {
         // One shared image per provider instance, freed in dispose, so callers must not dispose
         // it.
         return tpfProjectFilterImage;
      }
      else {
         image = aWorkbenchLabelProvider.getImage(element);
         if (image != null) {
            return image;
         }
         else {
            // LabelProvider returns null here, so an element unknown to the workbench gets no
            // icon.
            return super.getImage(element);
         }
      }
   }

   /**
    * Returns the label string for the given element.  Projects use the
    * workbench label, TPF files and folders use their own name, and filters
    * use the filter name.
    */
   public String getText(Object element) {
      if (element instanceof TPFProject) {
         TPFProject tpfProject = (TPFProject) element;
         IProject project = (IProject) tpfProject.getBaseIResource();
         return aWorkbenchLabelProvider.getText(project);
      }

      else if (element instanceof TPFFile || element instanceof TPFFolder) {
         AbstractTPFResource tpfFile = (AbstractTPFResource) element;
         return tpfFile.getName();

      }

      else if (element instanceof TPFProjectFilter) {
         String name = ((TPFProjectFilter) element).getName();
         return name;
      }
      else {
         String text = aWorkbenchLabelProvider.getText(element);
         if (text.length() > 0) {
            return text;
         }
         else {
            // LabelProvider falls back to toString, or to "" for null.
            return super.getText(element);
         }
      }
   }

   public void dispose() {
      // The filter image and the two delegate label providers are owned here; overlays come from
      // the shared registry and are not disposed.
      tpfProjectFilterImage.dispose();
      aWorkbenchLabelProvider.dispose();
      aSystemViewLabelAndContentProvider.dispose();
   }

   /**
    * Field initializers run before the constructor body, so every instance creates its own copy of
    * this image.
    */
   private Image tpfProjectFilterImage = ImageUtil.getImageDescriptor("projectfilter.gif").createImage(); //$NON-NLS-1$

   /*
    * (non-Javadoc)
    * @see org.eclipse.jface.viewers.ILabelDecorator#decorateImage(org.eclipse.swt.graphics.Image,
    *      java.lang.Object)
    */
   public Image decorateImage(Image image, Object element) {
      // Stays null for TPF elements with no applicable state, which tells the viewer the image is
      // not decorated.
      Image overlayImage = null;
      AbstractTPFRootResource inst = null;

      if (element instanceof AbstractTPFRootResource) {
         inst = (AbstractTPFRootResource) element;

         switch (inst.getType()) {

            case 1:

               // Check for disconnected nodes
               TPFProject project = (TPFProject) element;

               // Find out if we have a missing time stamp with the project
               boolean missingTimeStampProperty = checkIfMissingTimeStampConflict(project);
               // The missing time-stamp overlay wins, and the disconnected overlay applies only
               // when none was set. checkIfMissingTimeStampConflict returns false unless a
               // subclass overrides it.
               if (missingTimeStampProperty) {
                  overlayImage = registry.get(image, "w"); //$NON-NLS-1$
               }

               if ((overlayImage == null) && (project.hasDisconnectedChildren())) {
                  overlayImage = registry.get(image, "dis"); //$NON-NLS-1$
               }
               break;

            case 2:
               TPFFile tpfFile = (TPFFile) element;

               // Check for disconnected nodes *first* followed by local/remote
               // information
               if (tpfFile.isInDisconnectedMode()) {
                  // Show only disconnected when disconnected, even if the file
                  // also has a local or remote state.
                  overlayImage = registry.get(image, "dis"); //$NON-NLS-1$
               }
               else {
                  // Masks 1, 2 and 3 pick "l", "lr" and "r". Any other value adds no location
                  // overlay.
                  int locationMask = tpfFile.getLocationMask();
                  if (locationMask == 1) {
                     overlayImage = registry.get(image, "l"); //$NON-NLS-1$
                  }
                  else if (locationMask == 2) {
                     overlayImage = registry.get(image, "lr"); //$NON-NLS-1$
                  }
                  else if (locationMask == 3) {
                     overlayImage = registry.get(image, "r"); //$NON-NLS-1$
                  }

                  // Conflict check for the local/remote.  If there are conflicts
                  // then override previous marker
                  if (tpfFile.isInConflictWithRemote()) {
                     // The conflict marker replaces whichever location marker was chosen above.
                     overlayImage = registry.get(image, "lrc"); //$NON-NLS-1$
                  }
               }

               // check to see if this file is read only
               if (tpfFile.isReadOnly() == true) {
                  // Read-only is layered onto the overlay already chosen, so, for example, a
                  // disconnected read-only file shows both markers.
                  overlayImage = registry.get( (overlayImage == null ? image : overlayImage), "readonly"); //$NON-NLS-1$
               }
               break;

            case 3:

               // Looking for disconnected nodes
               if (((TPFFolder) element).isInDisconnectedMode()) {
                  overlayImage = registry.get(image, "dis"); //$NON-NLS-1$
               }

               // Looking to see if the corresponding native resource is read only
               if (((TPFFolder) element).isReadOnly() == true) {
                  // Layered the same way as for files, on top of the disconnected overlay when
                  // present.
                  overlayImage = registry.get( (overlayImage == null ? image : overlayImage), "readonly");
               }
               break;

            case 5:

               // Check to see if disconnected child defined
               TPFProjectFilter filter = (TPFProjectFilter) element;
               if (filter.hasDisconnectedChildren()) {
                  overlayImage = registry.get(image, "dis"); //$NON-NLS-1$
               }
               break;

            default:
               // Do nothing
               break;
         }
      }
      else {
         // Not a TPF root resource domain object.  Use image as is
         overlayImage = image;
      }
      // Non-TPF elements get the input image back unchanged.
      return overlayImage;
   }

   /*
    * (non-Javadoc)
    * @see org.eclipse.jface.viewers.ILabelDecorator#decorateText(java.lang.String,
    *      java.lang.Object)
    */
   public String decorateText(String text, Object element) {
      return text;
   }

   protected boolean checkForRemoteConflict(AbstractTPFRootResource tpfResource) {

      return false;
   }

   /**
    * Always false here; a subclass must override it to enable the "w" project overlay.
    */
   protected boolean checkIfMissingTimeStampConflict(AbstractTPFRootResource tpfResource) {

      return false;
   }
}
