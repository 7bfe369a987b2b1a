/*
 * When run, finds the workspace file behind the active editor and starts a background job. The job
 * looks up the TPF container persisted for that file's connection path, finds the matching TPF
 * resource, and selects it in the common navigator on the UI thread. One shared instance comes
 * from getInstance. fileList records the files whose job is still running, so repeated activations
 * of the same editor do not queue duplicate jobs.
 */
package com.ibm.tpf.core;

import com.ibm.etools.common.navigator.CommonNavigator;
import com.ibm.etools.common.navigator.core.CommonNavigatorPlugin;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.ui.FileProjectAssicationManager;
import com.ibm.tpf.core.util.SelectionUtil;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFJobManager;

import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.ResourceUtil;

public class LinkWithEditorAction extends Action
{

  /**
   * Created lazily with no locking, so getInstance relies on being called from one thread at a
   * time.
   */
  private static LinkWithEditorAction _linkAction;
  
  /**
   * Added to in run on the calling thread and emptied from the job's thread; Vector's synchronized
   * methods keep each contains, add and remove call consistent.
   */
  private Vector<IFile> fileList = new Vector<IFile>();

  public static LinkWithEditorAction getInstance()
  {
    if(_linkAction == null)
    {
      _linkAction = new LinkWithEditorAction();
    }
    
    return _linkAction;
  }

  public void run()
  {
    // when an editor has been selected that is contained inside the TPF 
    // navigator, then it will try to see if the editor opened corresponds 
    // to any resource in the TPF Project Navigator.  If it does, then it
    // will be selected inside of the project navigator
    IWorkbench workbench = PlatformUI.getWorkbench();
    // A missing workbench, window, page or editor ends the action with nothing done.
    if (workbench != null)
    {
      IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
      if (window != null)
      {
        IWorkbenchPage page = window.getActivePage();
        if (page != null)
        {                                  
          IEditorPart part = page.getActiveEditor();
          if(part != null)
          {
            // ResourceUtil.getFile gives null for editors whose input is not a workspace file, so
            // such editors are skipped.
            final IFile file = ResourceUtil.getFile(part.getEditorInput());  
            if(file != null && !fileList.contains(file))
            {
              fileList.add(file);
              
              Job job = new Job(IJobConstants.LINK_WITH_EDITOR_JOB)
              {
                public IStatus run(IProgressMonitor monitor) 
                {                    
                  // Blocks this job until the SYNCH_ROOT_JOB job finishes, so the association
                  // lookup runs only after it.
                  TPFJobManager.getInstance().waitForJobToFinish(IJobConstants.SYNCH_ROOT_JOB);
                  
                  ConnectionPath cpath = RSETempProjectManager.getConnectionPathRepresentation(file);
                  TPFContainer cont = FileProjectAssicationManager.getPersistedAssociation(cpath);
                  
                  // Without a persisted association nothing is selected, but the file is still
                  // removed from fileList below, so a later activation can try again.
                  if(cont != null)
                  {
                    final AbstractTPFResource tpfRes = SelectionUtil.findFileOrFolder(cpath, false, cont, true, true);
                    if(tpfRes != null)
                    {                        
                      // Selection must be done on the UI thread, so it is posted with asyncExec
                      // and the job does not wait for it.
                      Display.getDefault().asyncExec(
                          new Runnable()
                          {
                            public void run()
                            {  
                              selectInTPFProjectNavigator(tpfRes);
                            }
                          });
                    }
                  }
                  
                  // remove the file from the list
                  fileList.remove(file);                    
                  
                  return Status.OK_STATUS;
                }
              };
              job.schedule();
            }
          }
        }
      }
    }    
  }
  
  private void selectInTPFProjectNavigator(AbstractTPFResource tpfRes)
  {    
    CommonNavigator nav = CommonNavigatorPlugin.getDefault().getCommonNavigator();
    if(nav != null)
    {       
      // Passing true reveals the resource, expanding and scrolling the tree to it; when no
      // navigator is available, nothing happens.
      nav.getTreeViewer().setSelection(new StructuredSelection(tpfRes), true);        
    }   
  }

}
