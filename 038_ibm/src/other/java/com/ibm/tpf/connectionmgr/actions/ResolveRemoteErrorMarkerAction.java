/*
 * Lets the user pick and apply a quick-fix resolution for the one marker selected in the error
 * list view. Both isEnabled and run read the view's current selection through getSelectedMarker,
 * which yields null for anything but a single marker; null disables the action and makes run do
 * nothing. run asks the workbench marker help registry for resolutions, shows them in a selection
 * dialog parented on the view's shell, and runs the chosen resolution against that marker.
 */
package com.ibm.tpf.connectionmgr.actions;

import com.ibm.etools.systems.core.SystemBasePlugin;
import com.ibm.tpf.connectionmgr.errorlist.zOSErrorListView;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchSite;
import org.eclipse.ui.dialogs.MarkerResolutionSelectionDialog;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.eclipse.ui.part.WorkbenchPart;

/**
 * The ResolveRemoteErrorMarkerAction is responsible for allowing the user 
 * to resolve an error marker selected in the zOSErrorListView.
 */
public class ResolveRemoteErrorMarkerAction extends Action 
{
  private static final String S_ACTION_NAME = ActionsResources.getString("ResolveRemoteErrorMarkerAction.name"); //$NON-NLS-1$

  private zOSErrorListView errorListView;

  /**
   * Create an action that lets the user pick a resolution for a marker.
   */
  public ResolveRemoteErrorMarkerAction(zOSErrorListView viewer)
  {
    errorListView = viewer;
    setText(S_ACTION_NAME);
  }
  
  /**
   * Enabled only when a single marker is selected and it has resolutions.
   */
  public boolean isEnabled()
  {
    boolean enable = false;
    
    IMarker selectedMarker = getSelectedMarker();
    if (selectedMarker != null) {
      // Resolutions come from the active workbench's marker help registry, the same registry run
      // queries, so enablement tracks whether the dialog would have anything to list.
      IWorkbench workbench = SystemBasePlugin.getActiveWorkbenchWindow().getWorkbench();
      enable = workbench.getMarkerHelpRegistry().hasResolutions(selectedMarker);
    }
    
    return enable;
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.action.IAction#run()
   */
  public void run() 
  {
    IMarker selectedMarker = getSelectedMarker();
    if (selectedMarker != null) {
      IWorkbench workbench = SystemBasePlugin.getActiveWorkbenchWindow().getWorkbench();
      IMarkerResolution[] resolutions = workbench.getMarkerHelpRegistry().getResolutions(selectedMarker);
      if (resolutions != null && resolutions.length > 0) {
        // The view is cast to WorkbenchPart so its site can supply the shell that parents the
        // modal dialog.
        MarkerResolutionSelectionDialog dialog = 
          new MarkerResolutionSelectionDialog(
            ((IWorkbenchSite)((WorkbenchPart)errorListView).getSite()).getShell(), 
            resolutions);
        int rc = ((Window)dialog).open();
        if (rc == Window.OK) {
          Object[] oresolutions = ((SelectionDialog)dialog).getResult();
          // Only a result of exactly one element is applied; a cancelled dialog or any other count
          // leaves the marker untouched.
          if (oresolutions != null && oresolutions.length == 1) {
            Object oresolution = oresolutions[0];
            if (oresolution instanceof IMarkerResolution) {
              IMarkerResolution resolution = (IMarkerResolution)oresolution;
              resolution.run(selectedMarker);
            }
          }
        }
      }
    }
  }
  
  /**
   * Returns null unless the view's selection is a StructuredSelection of exactly one element that
   * is an IMarker; for example, a two-row selection yields null even if both rows are markers.
   */
  private IMarker getSelectedMarker()
  {
    IMarker selectedMarker = null;
    
    ISelection selection = errorListView.getSelection();
    if (selection instanceof StructuredSelection) {
      StructuredSelection sselection = (StructuredSelection)selection;
      if (sselection.size() == 1) {
        Object oMarker = sselection.getFirstElement();
        if (oMarker instanceof IMarker) {
          selectedMarker = (IMarker)oMarker;
        }
      }
    }
    
    return selectedMarker;
  }
  
}
