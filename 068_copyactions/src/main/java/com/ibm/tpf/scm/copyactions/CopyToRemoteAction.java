/*
 * Copies local resources chosen in CopyToRemoteWizard to a remote destination under a TPF project
 * filter, then runs a user exit over the copied files. run() seeds the wizard with the current
 * selection and reads back the local resources, destination and filter. It hands these to
 * CopyToRemoteRunnable inside a progress dialog. The runnable copies with Utility.copyResources
 * and checks that copied plus existing files equal the request. It then maps the copied items back
 * to TPFFile objects under the filter, sorts both lists and calls Utility.runUserExit.
 */
package com.ibm.tpf.scm.copyactions;

import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.ui.actions.TPFSelectionListenerAction;
import com.ibm.tpf.scm.copyactions.wizards.CopyToRemoteWizard;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardDialog;

public class CopyToRemoteAction extends TPFSelectionListenerAction implements IAction {
  public CopyToRemoteAction() {
    super(Messages.CopyToRemoteAction_0, 5);
    setAllowOnMixedSelection(true);
    setAllowOnMultipleSelection(true);
    // Also enabled with nothing selected, since the wizard rather than the selection supplies the
    // local resources to copy.
    setAllowOnNoSelection(true);
  }

  public CopyToRemoteAction(String action_text, int selection_type) {
    super(action_text, selection_type);
  }
  
  //@see TPFSelectionListenerAction#getEnabledImage()
  public ImageDescriptor getEnabledImage() {
    return SCMCopyPlugin.getDefault().getTPFImageDescriptor("etool16/copy_local_remote.gif"); //$NON-NLS-1$
  }
  
  /* (non-Javadoc)
   * @see com.ibm.tpf.core.ui.actions.TPFSelectionListenerAction#run()
   */
  public void run() {
    CopyToRemoteWizard wizard = new CopyToRemoteWizard(getSelectedTPFItems());
    WizardDialog dlg = new WizardDialog(TPFCorePlugin.getActiveWorkbenchShell(), wizard);
    dlg.create();
    if (dlg.open() == WizardDialog.OK) {
      ISupportedBaseItem[] localRes = wizard.getLocalResources();
      ISupportedBaseItem dest = wizard.getDestination();
      TPFProjectFilter filter = wizard.getFilter();
      
      try {
        // Runs on the UI thread (fork false) and can be cancelled. A failure inside the runnable
        // arrives as InvocationTargetException and is reported to the console.
        new ProgressMonitorDialog(getShell()).run(false, true, new CopyToRemoteRunnable(localRes, dest, filter));
      } catch (InvocationTargetException e) {
        e.printStackTrace();
        TPFCommonConsole.write(Messages.CopyRunnable_5);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }
   
  private static class CopyToRemoteRunnable implements IRunnableWithProgress {
    private ISupportedBaseItem[] localRes;
    private ISupportedBaseItem dest;
    private TPFProjectFilter filter;
    
    public CopyToRemoteRunnable(ISupportedBaseItem[] localRes, ISupportedBaseItem dest, TPFProjectFilter filter) {
      this.localRes = localRes;
      this.dest = dest;
      this.filter = filter;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.operation.IRunnableWithProgress#run()
     */
    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
      monitor.beginTask(Messages.CopyRunnable_0, IProgressMonitor.UNKNOWN);
      // A missing resource list or destination skips copying entirely and only writes the failure
      // message.
      if (localRes == null || dest == null) {
        TPFCommonConsole.write(Messages.CopyRunnable_5);
      }
      else {
        ISupportedBaseItem[] results = Utility.copyResources(localRes, dest, filter, monitor);
        if (results != null) {
          // Copied results plus files already present must equal the number requested. For 4 local
          // resources, 4 results and 0 existing files pass, while 3 results and 0 existing files
          // report a failure and skip the user exit.
          if (results.length + Utility.getExistingFilesList().size() != localRes.length) {
            TPFCommonConsole.write(Messages.CopyRunnable_5);
          }
          else {
            // Remote files come from the filter's tree matched against the copy results, while the
            // local side is built from the original local resources.
            Vector<TPFFile> remoteFiles = getTPFFiles(filter, results);
            Vector<ISupportedBaseItem> localFiles = Utility.getLocalFiles(localRes);
            
            if (remoteFiles == null || localFiles == null) {
              TPFCommonConsole.write(Messages.CopyRunnable_5);
            }
            else {
              // Both lists are ordered by their comparators before the user exit, and mode 0 is
              // passed here where CopyFromRemoteAction passes 1.
              Collections.sort(localFiles, new ISupportedBaseItemComparator());
              Collections.sort(remoteFiles, new TPFFileComparator());
              Utility.runUserExit(remoteFiles, localFiles, 0, monitor);
            }
          }
        }
      }
      monitor.done();
    }
    
    /**
     * Recurses over the copy results to accumulate the resources that were successfully copied to
     * the remote system.
     * @param resource the resource to process
     * @param copyResults the copy results from performing the checkin
     * @return a vector of tpffiles
     */
    private Vector<TPFFile> getTPFFiles(AbstractTPFResource resource, ISupportedBaseItem[] copyResults) {
      Vector<TPFFile> result = new Vector<TPFFile>();
      for (int i=0; i<copyResults.length; i++) {
        ISupportedBaseItem item = copyResults[i];
        // A copied folder is first matched to a resource under the current root. Its descendants,
        // listed with pattern "*" and the true flag, are then resolved against that resource.
        // Items with no match add nothing.
        if (item.isFolder()) {
          AbstractTPFResource res = findTPFResource(resource, item);
          if (res != null) {
            ISupportedBaseItem[] children = item.listMatchingFiles("*", true); //$NON-NLS-1$
            Vector<TPFFile> childFiles = getTPFFiles(res, children);
            result.addAll(childFiles);
          }
        }
        else {
          TPFFile file = (TPFFile)findTPFResource(resource, item);
          if (file != null) {
            result.add(file);
          }
        }
      }
      return result;
    }
    
    /**
     * Returns the descendant of a resource base on an itemconnectionpath.
     * @param resource the resource to process
     * @param item the item to find
     * @return the tpfresource that equals the item
     */
    private AbstractTPFResource findTPFResource(AbstractTPFResource resource, ISupportedBaseItem item) {
      // Searches depth first: a child whose base item equals the item is returned, and a child
      // whose connection path includes the item's path is descended into.
      AbstractTPFRootResource[] children = resource.getChildren();
      if (children!=null) {
        for (int i=0; i<children.length; i++) {
          AbstractTPFResource res = (AbstractTPFResource)children[i];
          ISupportedBaseItem possibleParent = res.getBaseRepresentation();
          if (possibleParent.equals(item)) {
            return res;
          }
          else if (possibleParent.getConnectionPath().includes(item.getConnectionPath())) {
            return findTPFResource(res, item);
          }
        }
      }
      else {
        // Returns null when the resource has no children or no child matches.
        return null;
      }
      return null;
    }
  }
  	 
}
