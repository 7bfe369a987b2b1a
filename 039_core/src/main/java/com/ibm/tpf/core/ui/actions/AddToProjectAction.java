/*
 * Lets a user add the remote files, folders and RSE filters selected in a view to a project filter
 * chosen in a dialog. selectionChanged keeps the latest structured selection, and init picks the
 * shell the dialog opens on. run, also reached through run(IAction), opens the dialog and then
 * walks the kept selection. It merges into the chosen filter one connection path for each remote
 * file and every connection path built for each filter reference. It writes console messages
 * naming each item and its target path, then a done message.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.dialogs.AddToProjectDialog;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.SystemFilterReference;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

public class AddToProjectAction extends Action implements IViewActionDelegate
{
  /**
   * Parent for the dialog; it is set by init, so init has to run before run.
   */
  private Shell shell;
  /**
   * Last selection passed to selectionChanged; run iterates over it, so it has to be set before
   * the action runs.
   */
  private IStructuredSelection selection;
  
  private static final String s_add_file = ActionsResources.getString("AddToProject.addFile"); //$NON-NLS-1$
  private static final String s_add_folder = ActionsResources.getString("AddToProject.addFolder"); //$NON-NLS-1$
  private static final String s_add_filter = ActionsResources.getString("AddToProject.addFilter"); //$NON-NLS-1$
  private static final String s_done = ActionsResources.getString("AddToProject.done"); //$NON-NLS-1$
  
  
  /**
   * True while run has the dialog open; selectionChanged ignores updates then, so the items added
   * are those selected when the dialog opened.
   */
  private boolean dialogIsUp;
  
  /**
   * Constructor  
   */
  public AddToProjectAction()
  {
  	super(ActionsResources.getString("AddToProject.menu")); //$NON-NLS-1$
  }
  
  public void run()
  {
    AddToProjectDialog dlg = new AddToProjectDialog(shell); 
    
    dialogIsUp = true;
    // Nothing is added if the dialog is cancelled or returns no filter.
    if (dlg.open() == Window.OK)
    {
      TPFProjectFilter filter = dlg.getResult();
      if (filter != null)
      {     
        String message;
        // Elements that are neither remote files nor filter references are skipped without a
        // message.
        Iterator iter = selection.iterator();
        while (iter.hasNext())
        {
          Object obj = iter.next();
          if (obj instanceof IRemoteFile)
          {
            IRemoteFile file = (IRemoteFile) obj;
            if (file != null)
            {
              if (file.isDirectory())
              {
              	message = NLS.bind(s_add_folder, file.getName(), getTPFPath(filter)); 
                TPFCommonConsole.write(message);                
              }
              else
              {
              	message = NLS.bind(s_add_file, file.getName(), getTPFPath(filter)); 
                TPFCommonConsole.write(message);
              }
              // The file or folder becomes one connection path merged into the filter, and the
              // done message follows each merged item.
              filter.mergeConnectionPath(ConnectionManager.createConnectionPath(file));
              TPFCommonConsole.write(s_done);
            }
          }
          else if (obj instanceof SystemFilterReference)
          {
            SystemFilterReference ref = (SystemFilterReference) obj;
            ISystemFilter sysFilter = ref.getReferencedFilter();
            // Host and subsystem are read from the element's tree path; if either is not found,
            // the filter reference is skipped with no console output.
            IHost conn = getParentConnection(selection, ref);
            SubSystem subsystem = getParentSubsystem(selection, ref);
            if (conn != null && subsystem != null)
            {
              message = NLS.bind(s_add_filter, sysFilter.getName(), getTPFPath(filter)); 
              TPFCommonConsole.write(message);
            
              // One filter reference can yield several connection paths, and all of them are
              // merged into the same filter.
              Vector v = ConnectionManager.createConnectionPaths(conn, sysFilter, subsystem);
              for (int i = 0; i < v.size(); i++)
              {
                filter.mergeConnectionPath((ConnectionPath)v.elementAt(i));
              }
              TPFCommonConsole.write(s_done);
            }
          }
        }
      }
    }
    dialogIsUp = false;
  
  }

  /**
   * Determines the host parent for a given filter reference
   * @param selection the selection
   * @param filter the filter reference whose parent is sought
   * @return the parent host, if it can be found
   */
  private IHost getParentConnection(IStructuredSelection selection, SystemFilterReference filter)
  {
    // Only a TreeSelection carries the tree paths needed, so any other selection gives null. Only
    // the first path for the element is searched, from its root down; the first IHost segment is
    // returned, and null if there is none.
    if (selection != null && selection instanceof TreeSelection)
    {
      TreeSelection treeSel = (TreeSelection)selection;
      TreePath[] paths = treeSel.getPathsFor(filter);
      if (paths != null && paths.length > 0)
      {
        for (int i = 0; i < paths[0].getSegmentCount(); i++)
        {
          if (paths[0].getSegment(i) instanceof IHost)
          {
            return (IHost)paths[0].getSegment(i);
          }
        }
      }
      else
      {
        return null;
      }
    }
    return null;
  }
 
  
  /**
   * Determines the subsystem parent for a given filter reference
   * @param selection the selection
   * @param filter the filter reference whose parent is sought
   * @return the parent subsystem, if it can be found
   */
  private SubSystem getParentSubsystem(IStructuredSelection selection, SystemFilterReference filter)
  {
    // Same search as getParentConnection, but it returns the first SubSystem segment of the first
    // tree path.
    if (selection != null && selection instanceof TreeSelection)
    {
      TreeSelection treeSel = (TreeSelection)selection;
      TreePath[] paths = treeSel.getPathsFor(filter);
      if (paths != null && paths.length > 0)
      {
        for (int i = 0; i < paths[0].getSegmentCount(); i++)
        {
          if (paths[0].getSegment(i) instanceof SubSystem)
          {
            return (SubSystem)paths[0].getSegment(i);
          }
        }
      }
      else
      {
        return null;
      }
    }
    return null;
  }
  
  /**
   * Builds the display path of a filter. For filter F in project P it gives P/F. If the container
   * is a subproject, the parent project's name and the subproject name extracted from its full
   * name come first, giving parent/sub/F.
   */
  private String getTPFPath(TPFProjectFilter filter)
  {
    String filterName = filter.getName();
    TPFContainer container = filter.getParentTPFContainer();
    String projName = container.getName();
    
    if (container instanceof TPFSubproject)
    {
      String parentProjName = container.getParentTPFContainer().getName();
      String subprojName = TPFModelUtil.extractSubProjectNameFromFullName(projName);
      String path = parentProjName + "/" + subprojName; //$NON-NLS-1$
      return path  + "/" + filterName; //$NON-NLS-1$
    }
    return projName + "/" + filterName; //$NON-NLS-1$
  }
  
  /**
   * @see IViewActionDelegate#init(IViewPart)
   */
  public void init(IViewPart view)
  {
    // Without a view, the active workbench shell is used as the dialog parent.
    if (view != null)
    {
      shell = view.getSite().getShell();
    }
    else
    {
      shell = TPFCorePlugin.getActiveWorkbenchShell();
    }
  }

  /**
   * @see IActionDelegate#run(IAction)
   */
  public void run(IAction action)
  {
  	run();
  }

  /**
   * @see IActionDelegate#selectionChanged(IAction, ISelection)
   */
  public void selectionChanged(IAction action, ISelection selection)
  {
    if (!dialogIsUp)
    {
      // The cast assumes the workbench passes a structured selection.
      this.selection = (IStructuredSelection)selection;
    }
  }

}
