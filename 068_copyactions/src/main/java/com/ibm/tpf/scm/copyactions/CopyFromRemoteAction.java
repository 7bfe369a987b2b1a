/*
 * Copies TPF resources selected in the workbench to a local download location and then runs a user
 * exit over the copied files. run() opens CopyFromRemoteWizard to get the target, then passes the
 * current selection and that target to CopyFromRemoteRunnable inside a progress dialog. The
 * runnable flattens containers and project filters into base items and copies them with
 * Utility.copyResources. It then checks that copied files plus already-existing files match the
 * request. Only when the counts agree does it collect the selected TPFFile objects and their local
 * copies, sort both lists, and call Utility.runUserExit.
 */
package com.ibm.tpf.scm.copyactions;

import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.ui.actions.TPFSelectionListenerAction;
import com.ibm.tpf.scm.copyactions.wizards.CopyFromRemoteWizard;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;

public class CopyFromRemoteAction extends TPFSelectionListenerAction implements IAction {
  
  public CopyFromRemoteAction() {
    // The constant 5 is passed to the superclass as the selection type, and this default action is
    // also enabled for mixed and multi-item selections.
    super(Messages.CopyFromRemoteAction_0, 5);
    
    setAllowOnMixedSelection(true);
    setAllowOnMultipleSelection(true);
  }

  /**
   * Leaves the selection permissions at the superclass defaults, unlike the no-argument
   * constructor.
   */
  public CopyFromRemoteAction(String action_text, int selection_type) {
    super(action_text, selection_type);
  }
  
  //@see TPFSelectionListenerAction#getEnabledImage()
  public ImageDescriptor getEnabledImage() {
    return SCMCopyPlugin.getDefault().getTPFImageDescriptor("etool16/copy_remote_local.gif"); //$NON-NLS-1$
  }
  
  /* (non-Javadoc)
   * @see com.ibm.tpf.core.ui.actions.TPFSelectionListenerAction#run()
   */
  public void run() {
    CopyFromRemoteWizard wizard = new CopyFromRemoteWizard();
    WizardDialog dlg = new WizardDialog(TPFCorePlugin.getActiveWorkbenchShell(), wizard);
    dlg.create();
    // Nothing is copied if the wizard is cancelled, and the download location is read only after
    // OK.
    if (dlg.open() == WizardDialog.OK) {
      ISupportedBaseItem downloadLocation = wizard.getDownloadLocation();
      // Wraps the selected items in a new selection, which is the one the runnable walks.
      IStructuredSelection selection = new StructuredSelection(getSelectedTPFItems());
      try {
        // Runs in the UI thread (fork false) and can be cancelled. Failures are written to the console.
        new ProgressMonitorDialog(getShell()).run(false, true, new CopyFromRemoteRunnable(selection, downloadLocation));
      } catch (InvocationTargetException e) {
        TPFCommonConsole.write(Messages.CopyRunnable_5);
        e.printStackTrace();
      } catch (InterruptedException e) {
        // A cancelled run lands here and only prints the stack trace, with no console message.
        e.printStackTrace();
      }
    }
  }
  
  /**
   * Holds the selection and target folder given by run() and keeps no other state.
   */
  private static class CopyFromRemoteRunnable implements IRunnableWithProgress {
    private IStructuredSelection selection;
    private ISupportedBaseItem target_folder;
    
    public CopyFromRemoteRunnable(IStructuredSelection selection, ISupportedBaseItem target_folder) {
      this.selection = selection;
      this.target_folder = target_folder;
    }
    /* (non-Javadoc)
     * @see org.eclipse.jface.operation.IRunnableWithProgress#run()
     */
    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
      // we have to find all the child resources of the selected resources
      Vector<ISupportedBaseItem> toCopy = new Vector<ISupportedBaseItem>();
      Iterator iter = selection.iterator();
      while (iter.hasNext()) {
        AbstractTPFResource res = (AbstractTPFResource)iter.next();
        
        // Containers and project filters are expanded to their descendants through getChildren,
        // and any other element is copied as its own base item.
        if (res instanceof TPFContainer || res instanceof TPFProjectFilter) {
          Vector<ISupportedBaseItem> children = getChildren(res);
          toCopy.addAll(children);
        }
        else {
          toCopy.add(res.getBaseRepresentation());
        }
      }
      //toCopy is a vector which has all the child resources
      monitor.beginTask(Messages.CopyRunnable_0, IProgressMonitor.UNKNOWN);
      if (toCopy == null || target_folder == null) {
        TPFCommonConsole.write(Messages.CopyRunnable_5);
      }
      else {
        ISupportedBaseItem[] results = Utility.copyResources(toCopy.toArray(new ISupportedBaseItem[toCopy.size()]), 
            target_folder, null, monitor);
        if (results != null) {
          // Each requested item must be either copied or already existing. With 5 items, 3 results
          // and 2 existing files the sum is 5 and the user exit runs. With 3 results and 1
          // existing file the sum is 4, so only the console message is written.
          if (results.length + Utility.getExistingFilesList().size() != toCopy.size()) {
            TPFCommonConsole.write(Messages.CopyRunnable_5);
          }
          else {
            // Unlike toCopy, this list also expands TPFFolder and holds TPFFile objects rather
            // than base items, which is the form the user exit takes.
            Vector<TPFFile> files = getTPFFiles(selection);
            Vector<ISupportedBaseItem> localFiles = Utility.getLocalFiles(results);
            if (files == null || localFiles == null) {
              TPFCommonConsole.write(Messages.CopyRunnable_5);
            }
            else {
              // Both lists are put in the order their comparators define before the user exit
              // receives them, and mode 1 is passed here where CopyToRemoteAction passes 0.
              Collections.sort(files, new TPFFileComparator());
              Collections.sort(localFiles, new ISupportedBaseItemComparator());
              Utility.runUserExit(files, localFiles, 1, monitor);
            }
          }
        }
        
      }
      
      monitor.done();
    }
    
    /**
     * Returns a vector of tpffiles representing all the tpffiles in the selection
     * @param selection the selection to process
     * @return a vector of tpffiles defined by the selection. 
     */
    private Vector<TPFFile> getTPFFiles(IStructuredSelection selection) {
      // Top-level folders, containers and project filters are expanded through
      // getTPFFilesInternal, and every other element is cast to TPFFile.
      Iterator iter = selection.iterator();
      Vector<TPFFile> result = new Vector<TPFFile>();
      while (iter.hasNext()) {
        AbstractTPFResource res = (AbstractTPFResource)iter.next();
        if ((res instanceof TPFContainer
            || res instanceof TPFProjectFilter
            || res instanceof TPFFolder)) {
          Vector<TPFFile> children = getTPFFilesInternal(res);
          result.addAll(children);
        }
        else {
          result.add((TPFFile)res);
        }
      }
      return result;
    }
    
    /**
     * Recurses over a tpf resource to find all tpffiles
     * @param resource the root resource to process
     * @return a vector of tpffiles
     */
    private Vector<TPFFile> getTPFFilesInternal(AbstractTPFResource resource) {
      Vector<TPFFile> result = new Vector<TPFFile>();
      AbstractTPFRootResource[] children = resource.getChildren();
      // A resource without children yields an empty vector rather than null, so callers can addAll
      // without a check.
      if (children == null) {
        return result;
      }
      for (int i=0; i<children.length; i++) {
        AbstractTPFResource res = (AbstractTPFResource)children[i];
        // Descends through containers, project filters and folders, and skips children of any
        // other type that are not TPFFile.
        if (res instanceof TPFContainer
            || res instanceof TPFProjectFilter
            || res instanceof TPFFolder) {
          Vector<TPFFile> files = getTPFFilesInternal(res);
          result.addAll(files);
        }
        else if (res instanceof TPFFile) {
          result.add((TPFFile)res);
        }
      }
      return result;
    }
    
    /**
     * Recursively flattens a resource into base items: containers and project filters are opened,
     * and every other child is added whole through getBaseRepresentation. A null child array gives
     * an empty vector.
     */
    private Vector<ISupportedBaseItem> getChildren(AbstractTPFResource res) {
      AbstractTPFRootResource[] children = res.getChildren();
      Vector<ISupportedBaseItem> result = new Vector<ISupportedBaseItem>();
      if (children != null) {
        for (int i=0; i<children.length; i++) {
          AbstractTPFResource child = (AbstractTPFResource)children[i];
          if (child instanceof TPFContainer || child instanceof TPFProjectFilter) {
            result.addAll(getChildren(child));
          }
          else {
            result.add(child.getBaseRepresentation());
          }
        }
      }
      return result;
    }
  }
}
