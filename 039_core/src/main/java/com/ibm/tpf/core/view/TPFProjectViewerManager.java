package com.ibm.tpf.core.view;

import com.ibm.etools.common.navigator.CommonNavigator;
import com.ibm.etools.common.navigator.CommonNavigatorTreeViewer;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.util.TPFModelUtil;

import java.util.ArrayList;
import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPart;

/**
 * This class serves as the container and manager for all viewers for TPFProjectResources.
 * This class provides a partial list of the actual public methods for the viewers
 * themselves.  These methods are used to bring various viewers into synch when a project manupulation
 * occurs.
 */
public class TPFProjectViewerManager 
{
  /**
   * Nothing in this class reads this string.
   */
  public final static String Copyright = 
          "© Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$
                                                                       
  /**
   * Holds each registered viewer at most once. All refresh, add and selection passes walk it in
   * registration order.
   */
  private Vector viewerList;
  private TPFProjectRoot projectRoot = null;
  
  /**
   * Constructor for instances of TPFProjectViewerManager.
   */
  public TPFProjectViewerManager(TPFProjectRoot projectRoot)
  {
    this.projectRoot = projectRoot;
    viewerList = new Vector();  
  }
  
  /**
   * Add a new viewer to the list.
   * @param viewer the new viewer to add.
   */
  public void registerViewer(Viewer viewer)
  {
    // A second registration of the same viewer is ignored, so each pass touches a viewer only
    // once.
    if (!viewerList.contains(viewer))
    {
      viewerList.add(viewer);
    }    
  }
  /**
   * Remove a viewer from the list.
   * @param viewer the viewer to remove.
   */
  public void removeViewer(Viewer viewer)
  {
    if (viewerList.contains(viewer))
    {
      viewerList.remove(viewer);
    }
    
    // Removing the last viewer clears the shared project root instance. This also runs when the
    // viewer was never registered and the list is already empty.
    if (viewerList.size() == 0)
    {
      TPFProjectRoot.clearInstance();
    }
  }
  /**
   * Get a list of all TreeViewer instances registered with this class.
   * @return an array of all the tree views.
   */
  public TreeViewer [] getTreeViewerList()
  {
    // Tree viewers are collected first so the array can be sized exactly. With no tree viewers the
    // result is a zero-length array, never null.
    ArrayList tpfProjectViewers = new ArrayList();
    
    for (int i = 0; i < viewerList.size(); i++)
    {
      if (viewerList.get(i) instanceof TreeViewer)
      {
        tpfProjectViewers.add(viewerList.get(i));
      }
    }

    TreeViewer [] viewer = new TreeViewer[tpfProjectViewers.size()];
    for (int i = 0; i < tpfProjectViewers.size(); i++)
    {
      viewer[i] = (TreeViewer) tpfProjectViewers.get(i); 
    }
    
    return viewer;
  }
  /**
   * Get the internal vector of Viewers
   */
  public Vector getViewerVector()
  {
    // This is the live list, not a copy, so changes made by callers change which viewers later
    // passes reach.
    return viewerList;
  }
  /**
   * Refresh all viewers and resync
   */
  public void refreshAllViewers()
  {
    for (int i = 0; i < viewerList.size(); i++)
    {
      Viewer viewer = (Viewer) viewerList.elementAt(i);
      refreshViewerAt(viewer, viewer.getInput());
    }
  }
  /**
   * for each viewer managed by the manager, reset current selection. Summary: cause the viewer to
   * fire a selection changed event.
   *
   */
  public void resetSelectionOnViewers() {
    for (int i = 0; i < viewerList.size(); i++)
    {
      Viewer viewer = (Viewer) viewerList.elementAt(i);
      // Setting the current selection back makes the viewer fire a selection changed event, so
      // listeners resync while the selection stays where it is.
      viewer.setSelection(viewer.getSelection());
    }
  }
  
  /**
   * Refresh all viewers at the specified object.  This method does a doPreservingRefresh which
   * maintains the expansion state of a tree.
   * @param node the node to refresh from.
   */
  public void refreshAllViewersAt(Object node)
  {
    //if called from a non GUI thread, refresh asynchronously on the GUI thread
    if (Display.getCurrent() == null) {
      // This returns as soon as the refresh is scheduled. The refresh runs later, and a null node
      // is dropped at that point.
      asyncRefreshAllViewersAt(node);
      return;
    }
    for (int i = 0; i < viewerList.size(); i++)
    {
      Viewer viewer = (Viewer) viewerList.elementAt(i);
      refreshViewerAt(viewer, node);
    }    
  }  
  /**
   * Runs refresh of viewers asynchronously on the GUI thread
   */
  public void asyncRefreshAllViewers() {
    Display disp = Display.getDefault();
    if (disp != null) {
      disp.asyncExec(new Runnable() {
        public void run() {
          // This runs later on the UI thread, so it sees the viewer list as it is at that moment,
          // not as it was when scheduled.
          for (int i = 0; i < viewerList.size(); i++)
          {
            Viewer viewer = (Viewer) viewerList.elementAt(i);
            refreshViewerAt(viewer, viewer.getInput());
          }      
        }
      });
    }
  }
  /**
   * Runs refresh of viewers asynchronously on the GUI thread
   * @param node the node to refresh from.
   */
  public void asyncRefreshAllViewersAt(final Object node) {
    Display disp = Display.getDefault();
    if (disp != null) {
      disp.asyncExec(new Runnable() {
        public void run() {
          // The asynchronous path ignores a null node, while the UI-thread path passes it through
          // to refreshViewerAt.
          if (node == null) return;
          for (int i = 0; i < viewerList.size(); i++)
          {
            Viewer viewer = (Viewer) viewerList.elementAt(i);
            refreshViewerAt(viewer, node);
          } 
        }
      });
    }
  }
  
  /**
   *  Refresh a viewer at a specified node.  Note: since we have 
   *  multiple representations of a PROJECT (PROJECT and 
   *  IWorkspaceRoot), we need to refresh at both locations if either
   *  is specified.  
   *  
   * @param viewer Viewer to refresh
   * @param node element to refresh at. 
   */
  private void refreshViewerAt(Viewer viewer, Object node) 
  {
    // A workspace root input is mapped to the TPF project root so that the model checks below
    // always work on a TPF resource.
    Object input = viewer.getInput(); 
    if (input instanceof IWorkspaceRoot)
    {
      input = TPFModelUtil.getTPFProjectRoot();
    }
    
    // Tree viewers use the workspace root as their top node, while table viewers use the project
    // root, so the node is translated to whichever one the viewer actually shows.
    if ((node == TPFProjectRoot.getInstance()) && 
        (viewer instanceof TreeViewer))
    {
      //a navigator tree and refresh from the top level.  Use the   
      //workspace.
      node = ResourcesPlugin.getWorkspace().getRoot();  
    }
    else if ((node instanceof IWorkspaceRoot) && 
        (viewer instanceof TableViewer))
    {
      //an output view with workspace specified.  use only PROJECT.
      node = TPFProjectRoot.getInstance();
    }    
    
    AbstractTPFRootResource viewerInput = TPFModelUtil.castToTPFResource(
        input); //Root instance.    
    // Redraw stays off for the whole update. Every return path below turns it back on before
    // leaving.
    viewer.getControl().setRedraw(false);
    
    // if the model has changed, then there is a chance that
    // the user is using a view whose input should not currently
    // be TPFContainers and its children. If this is the case then
    // we must change the view input.
    
    if (TPFModelUtil.tpfResourceIsOfType(viewerInput, AbstractTPFRootResource.PROJECT_ROOT)){
      this.doPreservingRefresh(viewer, node);
    }
    else if (viewer instanceof TableViewer)
    {
      boolean abort = false;
      // This assumes a table viewer's input is always an AbstractTPFResource.
      AbstractTPFResource resource = (AbstractTPFResource) input;
      if (resource instanceof TPFContainer){
        IResource baseIResource = resource.getBaseIResource();
        AbstractTPFRootResource existing_resource = TPFModelUtil.findTPFResource(baseIResource);
        if (existing_resource == null){
          // in this case, the tpf container that we are looking at
          // has been removed from the navigator, so set the input 
          // to be the tpf project root and abort out.
          viewer.setInput(TPFModelUtil.getTPFProjectRoot());
          // Abort means the input has already been replaced by setInput, so the refresh against
          // the old resource is skipped.
          abort = true;
        }
      }
      else if (resource instanceof TPFProjectFilter){
        IResource baseIResource = resource.getBaseIResource();
        AbstractTPFRootResource existing_resource = TPFModelUtil.findTPFResource(baseIResource);
        if (existing_resource == null){
          // the filter that the table is looking at has been removed
          // set the input to be the root
          viewer.setInput(TPFModelUtil.getTPFProjectRoot());
          abort = true;
        }
      }
      else if (resource instanceof TPFFolder){
        TPFFolder folder = (TPFFolder) resource;
        
        // First, check to see whether the folder exists
        
        if (!folder.getBaseRepresentation().exists()){
          // in this case, the folder no longer exists
          // set the input to be folder's parent and abort
          viewer.setInput(resource.getParent());
          abort = true;
        }
        // Second we must determine if the model has changed is some way that
        // causes the folder to need to be recalculated. This case will be true
        // if the folder that is set as the table's input is a child of the
        // model root that was just changed.
        else if (node instanceof AbstractTPFRootResource){
          // The folder input is only recomputed when the changed node is the folder itself or one
          // of its ancestors.
          if (this.isInParentPath((AbstractTPFRootResource)node, resource)){
            
            if(this.isInputChangeRequired((TPFFolder)resource, viewer)){
              abort = true;
            }
          }
        }      
      }
      else{
        // Since we are dealing with a remote project, let's 
        // synchronize before doing anything else.
        ISupportedBaseItem baseItem = resource.getBaseRepresentation();
        if ((baseItem != null) && (baseItem.isRemote())) {
          // The resource is marked unsynchronized first so that synchronize reloads it before the
          // table refreshes.
          resource.setIsSynchronized(false);
          resource.synchronize();
        }
      }      
      if(abort){
        viewer.getControl().setRedraw(true);
        return;
      }
      // A table always refreshes at its own input, not at the node that was passed in.
      doPreservingRefresh(viewer, resource);
    }
    else
    {
      // the viewer is not a table viewer (probably a tree viewer).  since we cannot
      // verify whether or not the container we are viewing is still in our model, we
      // use a different method of verification. if we were able to find the
      // tpf resource in our model using the conventional method of using
      // the base representation, then we make sure it is still in the model by
      // using this method.  
      IResource baseIResource = viewerInput.getBaseIResource();
      // The input is looked up again through its base resource, and whatever the lookup returns
      // becomes the new input. This branch returns without reapplying the selection.
      viewerInput = TPFModelUtil.findTPFResource(baseIResource);
      viewer.setInput(viewerInput);
      viewer.getControl().setRedraw(true);
      return;
    }
    
    try{     
      // Reapplying the selection lets listeners see the refreshed elements. Failures are only
      // traced, so redraw is still restored afterwards.
      viewer.setSelection(viewer.getSelection());  
    }
    catch(Exception e){
      TPFCorePlugin.writeTrace(getClass().getName(), "Exception during set selection: e = " + e.getMessage(), 225); //$NON-NLS-1$
      if (node instanceof AbstractTPFResource)
      {
        TPFCorePlugin.writeTrace(getClass().getName(), "Exception during set selection: node = " + ((AbstractTPFResource)node).getName(), 225); //$NON-NLS-1$
      }
      TPFCorePlugin.writeTrace(getClass().getName(), "Exception during set selection: viewer = " + viewer, 225); //$NON-NLS-1$
    }
    
    viewer.getControl().setRedraw(true);
  }
  
  /*
   * In this method, we produce a "more up to date" representation  of the table
   * objects input (also, the viewer itself) and set the input if the current input 
   * is not valid.  This method will return true if a viewer's setInput(...) was called.
   * 
   * In some cases, our viewers are opened with a source object that is a child folder 
   * of the root.  If the model has changed such that the object that the folder represents
   * has changed then we need to make sure to set the input to be properly showing 
   * all of the child resources.
   */
  private boolean isInputChangeRequired(TPFFolder input, Viewer viewer){
    
    // let's first trace the folder's parent tree up to the container

    boolean setInput = false;
    // newInput starts as the folder itself. The input only changes when a lookup below yields a
    // different object.
    Object newInput = input;
    TPFContainer proj = input.getParentTPFContainer();


    if (proj != null){
      // Now, lets search the TPF Project Root (the model) for that same container
      // as computed above.
      
      proj = TPFProjectRoot.getInstance().getProject(proj.getName());

      if (proj != null){
        TPFProjectFilter filter;//all folders have a parent filter
                        
        filter = input.getParentFilter();
        if (filter != null){

          // Now, let's find the most up to date filter which has
          // the same name as token parent filter.

          filter = proj.getFilterByName(filter.getName());
          if (filter != null){

            // the final thing to check is to make sure the folder at the
            // end of the folder path is still in the model.  We will get
            // the deepest found item in the model tree using the connection path
            // information that the folder holds.

            newInput = filter.findFolder(input.getFolderDescriptionAsConnectionPath());
            if (newInput == null){

              // in this case, there is no deeper applicable input
              // that is more up to date than the filter, so this is 
              // the most up to date input for the table
              newInput = filter;
            }
          }
          else{
            // since we cant find a newer filter that matches the old 
            // filter with this name,  let us set our new input to be the 
            // most recent computed container.
            newInput = proj;
          }
        }
        else{
          // since this folder had no parent filter, we can't go any deeper
          // with  traversing to the newest applicable element that matches
          // the connection path for the current folder.  We will therefore
          // use the computed container to make sure the table is showing
          // all of the appropriate updated data.
          newInput = proj;
        }
      }
      else{
        //the model root does not contain the container that originally held
        // our input folder anymore, so we will reset the table view's input
        // to the model root.
        newInput = TPFModelUtil.getTPFProjectRoot();
      }
    }
    else{
      // there was no parent container listed for this folder. since we
      // were unable to go any deeper to find the most up to date data,
      // we will use the model root as the input.
      newInput = TPFModelUtil.getTPFProjectRoot();
    }
    // Now, let's see if the new input is different from the old one.  if they are different,
    // we should change the input.
    
    if (newInput != input){         
      // The comparison is by identity, so an equal but newly built folder still counts as a change
      // and replaces the input.
      viewer.setInput(newInput);
      setInput = true;
    }
    return setInput;
  }
  
  /*
   *Check whether the given element is the resource itself or one of its parents.
   */
  private boolean isInParentPath(AbstractTPFRootResource element, AbstractTPFRootResource res){
    boolean isInParentPath = false;
    if (res != null){
      // Walks from res up through its parents. The result is true when element is res or one of
      // its ancestors, and false when res is null.
      while (res != null){
        if(res.equals(element)){
          isInParentPath = true;
          return isInParentPath;
        }
        res = res.getParent();
      }
    }
    return isInParentPath;
  }
  
  /*
   *Refresh node and preserve any expanded elements.
   */
  protected void doPreservingRefresh(final Viewer viewer, final Object node){
    // BusyIndicator runs the refresh synchronously on the viewer's display while showing a busy
    // cursor. Exceptions are traced rather than rethrown, so the caller always reaches its
    // setRedraw(true).
    BusyIndicator.showWhile(viewer.getControl().getDisplay(), new Runnable() {
      public void run() {
        try{
          if (viewer instanceof TreeViewer){
            ((TreeViewer)viewer).refresh(node);
          }
          else{
            if (viewer instanceof TableViewer){
              ((TableViewer)viewer).refresh(node);
            }
            else{
              viewer.refresh();
            }
          }
        }
        catch(Exception e){
          // Inside the anonymous Runnable, getClass() names the Runnable's class, not the manager.
          TPFCorePlugin.writeTrace(getClass().getName(), "Exception during refresh: e = " + e.getMessage(), 225); //$NON-NLS-1$
          if (node instanceof AbstractTPFResource)
          {
            TPFCorePlugin.writeTrace(getClass().getName(), "Exception during refresh: node = " + ((AbstractTPFResource)node).getName(), 225); //$NON-NLS-1$
          }
          TPFCorePlugin.writeTrace(getClass().getName(), "Exception during refresh: viewer = " + viewer, 225); //$NON-NLS-1$
        }
      }
    });
  }
  /**
   * from existing selection, get the first object.
   * if no selection, return null
   */
  private IResource getOldViewerSelection(TreeViewer viewer)
  {
    IStructuredSelection ssel = (IStructuredSelection)viewer.getSelection();
    if (ssel.isEmpty())
    {
      return null;
    }
    
    // This assumes the first selected element is an AbstractTPFRootResource.
    return ((AbstractTPFRootResource) ssel.getFirstElement()).getBaseIResource();
  }
  /**
   * search all viewer input nodes for the resource.  if found, set it as the current
   * selection.
   * @param viewer viewer to set selection on
   * @param baseIResource original selection 
   */
  private void setViewerSelection(TreeViewer viewer, IResource baseIResource)
  {
    // get the new node that represents old
    AbstractTPFRootResource updatedSSel = TPFModelUtil.findTPFResource(baseIResource);
    
    // old gone? if remote is unavailable, then old is correctly not found
    if (updatedSSel == null)
    {
      // don't try to find updated selection, just return
      
      return;
    }
    
    // set the selection
    viewer.setSelection(new StructuredSelection(updatedSSel));
  }
  
  public void addChildToAllViewerAt(Object parent, Object child)
  {
    // Tree viewers are rooted at the workspace root, so children added under the project root are
    // added there instead.
    if (parent == TPFProjectRoot.getInstance())
    {
      parent = ResourcesPlugin.getWorkspace().getRoot();
    }
    
    for (int i = 0; i < viewerList.size(); i++)
    {
      if (viewerList.elementAt(i) instanceof TreeViewer)
      {   
        ((TreeViewer)viewerList.elementAt(i)).add(parent, child);
      }
      else if (viewerList.elementAt(i) instanceof TableViewer)
      {
        TableViewer table = ((TableViewer)viewerList.elementAt(i));
        if (table.getInput() instanceof TPFProjectRoot) {
          //this should only take place for the root instance, otherwise it results an extra row added to table
          ((TableViewer)viewerList.elementAt(i)).add(child);
        }
      }
    }    
  }
  
  public void addChildToAllViewerAtAsynch(final Object parent, final Object child)
  {
    Display disp = Display.getDefault();
    if (disp != null) {
      disp.asyncExec(new Runnable() {
        public void run() {
          addChildToAllViewerAt(parent, child);
        }
      });
    }
  }   
  
  public void setSelectionOnViewers(ISelection selection)
  {
    // Passing true for reveal also scrolls each viewer so the selection is visible.
    for (int i = 0; i < viewerList.size(); i++)
    {
      ((Viewer)viewerList.elementAt(i)).setSelection(selection, true);
    }
  }
  
  public ISelection getSelectionFromViewers()
  {
    try
    {
      // The active part's selection is preferred. Any failure here, such as having no active
      // window, falls through to the registered viewers.
      IWorkbenchPart part = TPFCorePlugin.getActiveWorkbenchWindow().getPartService().getActivePart();
      if (part instanceof CommonNavigator)
      {
        return ((CommonNavigator)part).getSelection();
      }
      else if (part instanceof NavigatorTableView)
      {
        return ((NavigatorTableView)part).getSelection();
      }
    }
    catch(Exception e)
    {
      // Throw the exception away.
    }
    
    // fall back to the selection of the registered viewers
    CommonNavigatorTreeViewer tpfViewer = null;
    NavigatorDetailsTableViewer tableViewer = null;
    // If several viewers of one kind are registered, the last one wins. A non-empty tree selection
    // takes precedence over the table selection.
    for (int i = 0; i < viewerList.size(); i++)
    {
      if (viewerList.elementAt(i) instanceof CommonNavigatorTreeViewer)
      {
        tpfViewer = (CommonNavigatorTreeViewer) viewerList.elementAt(i);
      }
      else if (viewerList.elementAt(i) instanceof NavigatorDetailsTableViewer)
      {
        tableViewer = (NavigatorDetailsTableViewer) viewerList.elementAt(i);
      }
    }
    if ((tpfViewer!= null) && (!tpfViewer.getSelection().isEmpty()))
    {
      return tpfViewer.getSelection();
    }
    else if ((tableViewer!= null)&&(!tableViewer.getSelection().isEmpty()))
    {
      return tableViewer.getSelection();
    }
    
    // Returns null when no viewer has a selection.
    return null;
  }
      
}
