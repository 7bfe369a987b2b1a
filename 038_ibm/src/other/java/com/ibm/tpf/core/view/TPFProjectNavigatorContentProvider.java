/*
 * Supplies tree content for the TPF project navigator, sending TPF model elements to their own
 * child lists and leaving everything else to the workbench provider. getChildren synchronizes an
 * unsynchronized TPF element before reading its children, and getElements reuses it for the top
 * level. inputChanged stores the viewer and the new input, which getRoot and getInputRoot read
 * back. It also registers the viewer with the shared project root's viewer manager when the
 * workspace behind the input changes; dispose removes it again.
 */
package com.ibm.tpf.core.view;

import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.util.TPFModelUtil;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.model.WorkbenchContentProvider;

public class TPFProjectNavigatorContentProvider extends WorkbenchContentProvider {
   private Object current_input;
   public static final String Copyright = "(C) Copyright Sample Vendor 2002, 2005.  All Rights Reserved."; //$NON-NLS-1$               

   /**
    * Implements ITreeContentProvider::getChildren(Object)
    */
   public Object[] getChildren(Object element) {
      AbstractTPFRootResource inst = null;

      if (element instanceof AbstractTPFRootResource) {
         inst = (AbstractTPFRootResource) element;
         // Synchronizing first makes the children returned below reflect the current state;
         // elements that already report themselves synchronized skip it.
         if (!inst.getIsSynchronized()) {
            inst.synchronize();
         }

      }
      if (inst != null) {
         // Each type code is paired with the model class it is cast to; a code that matches no
         // case falls through to the workbench provider.
         switch (inst.getType()) {

            case 1:
               TPFProject project = (TPFProject) element;
               return project.getChildren();

            case 2:
               TPFFile tpfFile = (TPFFile) element;
               return tpfFile.getChildren();

            case 3:
               TPFFolder tpfFolder = (TPFFolder) element;
               return tpfFolder.getChildren();

            case 4:
               TPFProjectRoot projectRoot = (TPFProjectRoot) element;
               return projectRoot.getChildren();

            case 5:
               TPFProjectFilter tpfFilter = null;
               // Only this case checks the class before casting, so an element reporting this code
               // that is not a filter gets an empty array instead of a cast failure.
               if (element instanceof TPFProjectFilter) {
                  tpfFilter = (TPFProjectFilter) element;
               }
               if (tpfFilter != null) {
                  return tpfFilter.getChildren();
               }
               else {
                  return new Object[0];
               }

            default:
               break;
         }
      }
      // Non-TPF elements and TPF elements with an unhandled type code are resolved by the
      // workbench provider.
      return super.getChildren(element);
   }

   /**
    * Implements ITreeContentProvider::getParent(Object)
    */
   public Object getParent(Object element) {

      if (element instanceof AbstractTPFRootResource) {
         AbstractTPFRootResource inst = (AbstractTPFRootResource) element;
         return inst.getParent();
      }

      return super.getParent(element);
   }

   /**
    * Implements ITreeContentProvider::hasChildren(Object)
    */
   public boolean hasChildren(Object element) {
      if (element instanceof TPFProject) {
         TPFProject project = (TPFProject) element;
         // A project computes its full child list just to answer whether it has any children.
         if (project.getChildren().length > 0) {
            return true;
         }
         else {
            return false;
         }
      }
      else if (element instanceof TPFProjectFilter) {
         TPFProjectFilter filter = (TPFProjectFilter) element;
         return filter.hasChildren();
      }
      else if (element instanceof TPFFile) {
         return false;
      }
      else if (element instanceof TPFFolder) {
         // Folders always claim children, so the tree shows an expander without loading them; an
         // empty folder simply expands to nothing.
         return true;
      }
      else {
         return super.hasChildren(element);
      }
   }

   /**
    * Implements IStructuredContentProvider::getElements(Object)
    */
   public Object[] getElements(Object element) {
      return getChildren(element);
   }

   /**
    * Implements IContentProvider::dispose()
    */
   public void dispose() {
      // This reads the viewer that inputChanged stored, so the viewer unregistered here is the one
      // that was registered there.
      TreeViewer treeViewer = (TreeViewer) super.viewer;
      TPFProjectRoot modelRoot = TPFModelUtil.getTPFProjectRoot();
      modelRoot.getTPFProjectViewerManager().removeTreeViewer(treeViewer);
   }

   /**
    * Implements IContentProvider::inputChanged(Viewer, Object, Object)
    */
   public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
      // The viewer is kept in the superclass field so that dispose can later find it.
      super.viewer = viewer;

      IWorkspace oldWorkspace = null;
      IWorkspace newWorkspace = null;

      // A root yields its own base resource's workspace; any other TPF resource reaches the
      // workspace through its parent project's root.
      if (oldInput instanceof TPFProjectRoot) {
         oldWorkspace = ((TPFProjectRoot) oldInput).getBaseIResource().getWorkspace();
      }
      else if (oldInput instanceof AbstractTPFRootResource) {
         TPFProject tpfProject = ((AbstractTPFResource) oldInput).getParentTPFProject();
         oldWorkspace = tpfProject.getRoot().getBaseIResource().getWorkspace();
      }

      if (newInput instanceof TPFProjectRoot) {
         newWorkspace = ((TPFProjectRoot) newInput).getBaseIResource().getWorkspace();
      }
      else if (newInput instanceof AbstractTPFRootResource) {
         TPFProject tpfProject = ((AbstractTPFResource) newInput).getParentTPFProject();
         newWorkspace = tpfProject.getRoot().getBaseIResource().getWorkspace();
      }

      // This compares references. On a first setInput with a TPF root, old is null and new is set,
      // so the viewer is registered; switching inputs within the same workspace does not register
      // it again.
      if (oldWorkspace != newWorkspace) {
         TPFModelUtil.getTPFProjectRoot().getTPFProjectViewerManager().registerTreeViewer((TreeViewer) viewer);
      }

      // This is stored for every input, including null and non-TPF objects, which the two getters
      // below then report as null.
      current_input = newInput;
   }

   /**
    * @return the actual input element for this UI component
    */
   public TPFProjectRoot getRoot() {
      // This returns null when the input is a TPF resource other than the root, such as a project.
      if ((current_input != null) && (current_input instanceof TPFProjectRoot)) {
         return (TPFProjectRoot) current_input;
      }
      else {
         return null;
      }
   }

   /*
    * @return the actual input element for this UI component based on
    * AbstractTPFRootResource (TPFProjectRoot, TPFProject, TPFFolder, etc.)
    */
   public AbstractTPFRootResource getInputRoot() {
      if ((current_input != null) && (current_input instanceof AbstractTPFRootResource)) {
         return (AbstractTPFRootResource) current_input;
      }
      else {
         return null;
      }
   }
}
