/*
 * Adapts TPF files and folders for workbench viewers. Labels and parents come from the TPF
 * resource, children are resolved through the remote file subsystem, and icons come from the
 * editor registry or the system folder images. getChildren records each result in _lastResults
 * before returning it. Children are always resolved with the "*" filter, and a failed resolve
 * yields an empty array rather than an exception.
 */
package com.ibm.tpf.core.view;

import com.ibm.etools.systems.core.SystemBasePlugin;
import com.ibm.etools.systems.core.SystemPlugin;
import com.ibm.etools.systems.subsystems.IRemoteFile;
import com.ibm.etools.systems.subsystems.RemoteFileSubSystem;
import com.ibm.etools.systems.subsystems.SubSystem;
import com.ibm.etools.systems.subsystems.impl.RemoteFileEmptyImpl;
import com.ibm.etools.systems.subsystems.impl.RemoteFileRootImpl;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.model.AbstractTPFResource;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class TPFProjectNavigatorFileAdapter implements IWorkbenchAdapter {
   /**
    * A shared empty array is returned for the no-children cases.
    */
   private static final Object[] EMPTY_LIST = {};

   protected Object[] _lastResults = null;

   protected Object _lastSelected = null;

   /**
    * This is true only when a base representation exists and reports itself remote; a null base
    * counts as not remote.
    */
   private boolean isRemoteFile(AbstractTPFResource tpfFile) {
      if ((tpfFile.getBaseRepresentation() != null) && (tpfFile.getBaseRepresentation().isRemote())) {
         return true;
      }
      return false;
   }

   /**
    * Method declared on IWorkbenchAdapter.
    */
   public String getLabel(Object element) {

      return ((AbstractTPFResource) element).getName();

   }

   /**
    * Method declared on IWorkbenchAdapter.
    */
   public Object getParent(Object element) {

      return ((AbstractTPFResource) element).getParent();

   }

   /**
    * Method declared on IWorkbenchAdapter.
    */
   public Object[] getChildren(Object element) {
      // The result is kept in _lastResults as well as returned, so the most recent child list
      // stays readable afterwards.
      _lastResults = internalGetChildren(element);
      return _lastResults;
   }

   /**
    * Synchronized so that concurrent resolves on the same adapter run one at a time.
    */
   private synchronized Object[] internalGetChildren(Object element) {
      
      IRemoteFile file = (IRemoteFile) element;

      // an empty placeholder has no children
      if (file instanceof RemoteFileEmptyImpl) {
         return EMPTY_LIST;
      }

      if (file instanceof RemoteFileRootImpl) {
         // A root object lists its root files directly, without a subsystem query.
         return ((RemoteFileRootImpl) file).getRootFiles();
      }

      RemoteFileSubSystem ss = file.getParentRemoteFileSubSystem();
      file.getFilterString();

      // all children are resolved, regardless of the file's own filter string
      String filter = "*"; //$NON-NLS-1$

      Object[] children = (Object[]) null;
      try {
         children = ((SubSystem) ss).resolveFilterString(file, filter, null);
         // Both a null and a zero-length result become the shared empty array.
         if ((children == null) || (children.length == 0)) {
            children = EMPTY_LIST;
         }
      }
      catch (InterruptedException e) {
         // a cancelled resolve shows no children
         children = EMPTY_LIST;
      }
      catch (Exception exc) {
         // The error is logged and swallowed, so the viewer shows no children instead of failing.
         children = EMPTY_LIST;
         SystemBasePlugin.logError("Exception resolving file filter strings", exc); //$NON-NLS-1$
      }
      return children;
   }

   /**
    * Method declared on IWorkbenchAdapter.
    */
   public boolean hasChildren(Object element) {
      IRemoteFile file = (IRemoteFile) element;
      // Anything that is not a file, such as a folder, reports children even if resolving later
      // finds none.
      boolean hasChildren = (!file.isFile());
      return hasChildren;
   }

   /**
    * Method declared on IWorkbenchAdapter.
    */
   public ImageDescriptor getImageDescriptor(Object element) {

      IEditorRegistry registry = ((SystemBasePlugin) SystemPlugin.getDefault()).getWorkbench().getEditorRegistry();
      AbstractTPFResource tpfFileOrFolder = (AbstractTPFResource) element;

      ISupportedBaseItem file = tpfFileOrFolder.getBaseRepresentation();

      if (file != null) {
         if (!file.isFolder()) {
            // The editor registry picks the icon from the file name, e.g. a name ending in .c gets
            // the icon registered for that extension.
            ImageDescriptor baseImageDescriptor = registry.getImageDescriptor(file.getName());
            return baseImageDescriptor;
         }
         else {
            // isOpen is fixed at false, so the closed icon variants below are the ones used.
            boolean isOpen = false; // we currently only use closed folder
            // icons

            if (file.isRoot()) {
               return ((SystemBasePlugin) SystemPlugin.getDefault()).getImageDescriptor(isOpen ? "com.ibm.etools.systems.systemrootdriveopenIcon" : "com.ibm.etools.systems.systemrootdriveIcon"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            else {
               return ((SystemBasePlugin) SystemPlugin.getDefault()).getImageDescriptor(isOpen ? "com.ibm.etools.systems.systemfolderopenIcon" : "com.ibm.etools.systems.systemfolderIcon"); //$NON-NLS-1$ //$NON-NLS-2$
            }
         }
      }
      else {
         // An element without a base representation gets the missing-image placeholder.
         return ImageDescriptor.getMissingImageDescriptor();
      }
   }
}
