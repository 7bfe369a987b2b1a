package com.ibm.tpf.core.view;

import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.util.TPFModelUtil;

import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * The TPFProjectViewerManager manages the tree viewers registered with it.
 * <p>
 * To keep the viewers consistent, operations such as refreshing and adding  
 * children are done in the TPFProjectViewerManager and applied to all the  
 * registered viewers.
 * 
 */
public class TPFProjectViewerManager {

  public final static String Copyright =
    "(C) Copyright IBM Corp. 2002, 2005.  All Rights Reserved."; //$NON-NLS-1$
  /** "list of viewers associated with us" */
  private Vector viewerList;

  /** This object is not currently used. */
  private TPFProjectRoot projectRoot = null;

  /**
   * Constructor to TPFProjectViewerManager.
   * <p>
   */
  public TPFProjectViewerManager(TPFProjectRoot projectRoot) {
    this.projectRoot = projectRoot;
    viewerList = new Vector();
  }

  /**
   * Registers the tree viewer with this manager.
   * <p>
   * @param viewer "viewer to register with us"
   */
  public void registerTreeViewer(TreeViewer viewer) {
    // add the item if not already present.
    if (!viewerList.contains(viewer)) {
      // Duplicates are ignored, so each viewer is refreshed or updated only once per operation.
      viewerList.add(viewer);
    }
  }

  /**
   * Removes a given viewer from the internal list.
   * <p>
   * @param viewer "viewer to be removed"
   */
  public void removeTreeViewer(TreeViewer viewer) {
    // remove the viewer from the list if present
    if (viewerList.contains(viewer)) {
      // The viewer is removed only if it is present.
      viewerList.remove(viewer);
    }
    
    /** the project root is cleaned up once the last viewer is removed
     */
    if (viewerList.size() == 0) {
		// The shared project root is cleared once no viewers remain. This also happens when the
		// removed viewer was never registered and the list is already empty.
		TPFProjectRoot.clearInstance();
     }
  }

  /**
   * List of the tree viewers.
   * <p>
   * @return "an array containing the list of viewers"
   */
  public org.eclipse.jface.viewers.TreeViewer[] getTreeViewerList() {
    // Returns a snapshot copy, so later registrations are not reflected in the array.
    TreeViewer[] tpfProjectViewers = new TreeViewer[viewerList.size()];
    viewerList.toArray(tpfProjectViewers);
    return tpfProjectViewers;
  }

  /**
   * Return the List of the viewers.
   * <p>
   * @return "the vector containing the list of viewers"
   */
  public Vector getTreeViewerVector() {
    // Returns the live vector, so changes made through it alter the manager's own list.
    return viewerList;
  }

  /**
   * Refresh all viewers.
   */
  public void refreshAllViewers() {
    TreeViewer viewer;
    for (int i = 0; i < viewerList.size(); ++i) {
      viewer = (TreeViewer) viewerList.elementAt(i);
      // Each viewer is refreshed at its own input, so viewers with different roots each stay
      // consistent.
      refreshViewerAt(viewer, ((ContentViewer) viewer).getInput());
    }
  }

  /**
   * Refresh all the viewers at the specified node
   * <p>
   * @param node java.lang.Object 
   */
  public void refreshAllViewersAt(Object node) {
    node = TPFModelUtil.castToTPFResource(node);

    // A null node returns without touching any viewer.
    if (node == null) {
      // not a valid object to refresh
      return;
    }

    TreeViewer viewer;
    for (int i = 0; i < viewerList.size(); ++i) {
      viewer = (TreeViewer) viewerList.elementAt(i);
      refreshViewerAt(viewer, node);
    }
  }

  public void asyncRefreshAllViewers() {
    // asyncExec runs the refresh later on the UI thread. The viewer list is read at that time, so
    // viewers registered or removed in between are included or skipped.
    Display disp = Display.getDefault();
    if (disp != null) {
      disp.asyncExec(new Runnable() {
        public void run() {
          TreeViewer viewer;
          for (int i = 0; i < viewerList.size(); ++i) {
            viewer = (TreeViewer) viewerList.elementAt(i);
            refreshViewerAt(viewer, ((ContentViewer) viewer).getInput());
          }
        }
      });
    }
  }

  /**
   * Asynchronously refresh all the viewers at the specified node
   * <p>
   * @param node java.lang.Object 
   */
  public void asyncRefreshAllViewersAt(Object node) {
    Display disp = Display.getDefault();
    if (disp != null) {
      disp.asyncExec(new Runnable() {
        public void run() {
          Object tpfNode = TPFModelUtil.castToTPFResource(node);

          if (tpfNode == null) {
            // not a valid object to refresh
            return;
          }

          TreeViewer viewer;
          for (int i = 0; i < viewerList.size(); ++i) {
            viewer = (TreeViewer) viewerList.elementAt(i);
            refreshViewerAt(viewer, tpfNode);
          }
        }
      });
    }
  }

  /**
   * Refreshes the viewer at that node.
   * <p>
   * @param viewer org.eclipse.jface.viewers.TreeViewer
   * @param node java.lang.Object 
   */
  private void refreshViewerAt(TreeViewer viewer, Object node) {
    // The viewer's input is converted to a TPF resource to decide how to refresh.
    AbstractTPFRootResource viewerInput =
      TPFModelUtil.castToTPFResource(((ContentViewer) viewer).getInput());
    Control treeCtrl = viewer.getControl();
    // Redraw is halted across the whole refresh or input reset so the tree repaints once.
    treeCtrl.setRedraw(false); 

    // Only a project-typed input is refreshed in place at the node. Any other input is replaced by
    // the current TPF resource of the same base resource, which ignores the node and rebuilds the
    // whole tree.
    if (TPFModelUtil.tpfResourceIsOfType(viewerInput, IResource.PROJECT)) {
      doPreservingRefresh(viewer, node);
    }
    else {
      // reset the input to the current TPF resource of the same base resource
      IResource baseIResource = viewerInput.getBaseIResource();
      viewerInput = TPFModelUtil.findTPFResource(baseIResource);
      viewer.setInput(viewerInput);
    }
    treeCtrl.setRedraw(true); // unhalt viewer
  }

  protected void doPreservingRefresh(final TreeViewer viewer, final Object node) {
    // BusyIndicator shows a busy cursor while the refresh runs synchronously on the calling
    // thread.
    BusyIndicator.showWhile(viewer.getControl().getDisplay(), new Runnable() {
      public void run() {
        // update the viewer at that element.
        viewer.refresh(node);
      }
    });
  }

  /**
   * Returns the base resource of the first selected element of the viewer, 
   * or null if the selection is empty.
   * <p>
   * @param viewer org.eclipse.jface.viewers.TreeViewer
   */
  private IResource getOldViewerSelection(TreeViewer viewer) {
    IResource resource = null;
    ISelection sel = viewer.getSelection();
    // The cast is done before the emptiness check, so a non-structured selection throws even when
    // it is empty.
    IStructuredSelection ssel = (IStructuredSelection) sel;
    if (sel.isEmpty()) {
      return resource;
    }
    // Assumes the first selected element is an AbstractTPFRootResource.
    resource = ((AbstractTPFRootResource) ssel.getFirstElement()).getBaseIResource();

    return resource;
  }

  /**
   * Selects the TPF resource of the given base resource in the viewer.
   * <p>
   * @param viewer org.eclipse.jface.viewers.TreeViewer
   */
  private void setViewerSelection(TreeViewer viewer, IResource resourceInViewer) {
    // restore / set the selection back to the tree viewer
    AbstractTPFRootResource updatedSSel = TPFModelUtil.findTPFResource(resourceInViewer);
    // If no TPF resource matches the base resource, the existing selection is left unchanged.
    if (updatedSSel == null) {
      return;
    }

    //set the selection to the tree viewer
    viewer.setSelection(new StructuredSelection(updatedSSel));
  }

  /**
   * Add a new child in all the viewers.
   * <p>
   * @param parent java.lang.Object	"parent TPFResource Object which holds the  
   *                               connection, project and is the direct  
   *                               parent of IRemote Objects"  
   * <p>
   * @param child java.lang.Object	"the TPF Resource Object which had been added"  
   */
  public void addChildToAllViewerAt(Object parent, Object child) {
    // for all the tree viewers..
    for (int i = 0; i < viewerList.size(); i++) {
      // add the child..
      ((TreeViewer) viewerList.elementAt(i)).add(parent, child);
    }
  }

  /**
   * Add a new child in all the viewers. Make it asynchronous
   * <p>
   * @param parent java.lang.Object	"parent TPFResource Object which holds the  
   *                               connection, project and is the direct  
   *                               parent of IRemote Objects"  
   * <p>
   * @param child java.lang.Object	"the TPF Resource Object which had been added"  
   */
  public void addChildToAllViewerAtAsynch(final Object parent, final Object child) {
    // parent and child are final so the deferred runnable can use them. The child is added in
    // every viewer registered at the time the runnable runs.
    Display disp = Display.getDefault();
    if (disp != null) {
      disp.asyncExec(new Runnable() {
        public void run() {
          // for all the tree viewers..
          for (int i = 0; i < viewerList.size(); i++) {
            // add the child..
            ((TreeViewer) viewerList.elementAt(i)).add(parent, child);
          }
        }
      });
    }
  }

}
