package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.ui.FileProjectAssicationManager;
import com.ibm.tpf.ztpf.sourcescan.actions.CompareCorrectionsMigrationAction;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.rse.files.ui.compare.SystemCompareInput;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Watches editor activation and closing: it attaches itself as a property listener to editors on
 * validating containers, and deletes temporary compare files when their compare editor closes.
 */
public class EditorPartListener implements IPartListener, IPropertyListener {

  /*
   * (non-Javadoc)
   * @see org.eclipse.ui.IPartListener#partActivated(org.eclipse.ui.IWorkbenchPart)
   */
  public void partActivated(IWorkbenchPart part)
  {
    // Only editors whose input is a workspace file can be mapped to a connection path and
    // container; other parts are ignored.
    if(part instanceof IEditorPart)
    {
      IEditorPart editor = (IEditorPart)part;
      IEditorInput input = editor.getEditorInput();
      
      if(input instanceof IFileEditorInput)
      {
        IFile file = ((IFileEditorInput)input).getFile();
        ConnectionPath connectionPath = RSETempProjectManager.getConnectionPathRepresentation(file);
        // A null association means the file was not opened from a known container, so no listener
        // is attached.
        TPFContainer containerWhereOpened = FileProjectAssicationManager.getPersistedAssociation(connectionPath);
        if(containerWhereOpened != null)
        {
          // if the active part is opened in a container where the container
          // is being validated, then add property listener.  The property listener
          // does no work however.
          boolean dropAdded = PropertyAndPreferenceAccessor.isProjectValidating(containerWhereOpened);

          if(dropAdded)
          {
            // This runs on every activation that passes the checks, so the same editor may be
            // handed this listener more than once.
            part.addPropertyListener(this);
          }
        }
      }
    }
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.ui.IPartListener#partBroughtToTop(org.eclipse.ui.IWorkbenchPart)
   */
  public void partBroughtToTop(IWorkbenchPart part) {
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.ui.IPartListener#partClosed(org.eclipse.ui.IWorkbenchPart)
   */
  public void partClosed(IWorkbenchPart part)
  {
    // if a compare editor on a temporary compare file is closed, perform cleanup
    // -- delete the temporary compare file
    if(part instanceof IEditorPart)
    {
      // Only compare editors are of interest; every other closed editor falls through without
      // work.
      Object editorInput = ((IEditorPart)part).getEditorInput();
      if(editorInput instanceof SystemCompareInput)
      {
        SystemCompareInput compInput = (SystemCompareInput)editorInput;
        // Only the right-hand resource is examined, and only when it is a file.
        IResource rightSideFile = compInput.getRightResource();
        if(rightSideFile instanceof IFile)
        {
          IFile fileBeingReplaced = (IFile)rightSideFile;
          ConnectionPath connPath = RSETempProjectManager.getConnectionPathRepresentation(fileBeingReplaced);
          // only temporary compare files are cleaned up
          if(CompareCorrectionsMigrationAction.isTempCompareFile(connPath))
          {
            // If the lookup finds no item, the temporary file stays on disk and only a trace entry
            // at level 30 records it.
            LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(connPath, false, true);
            if(result.getResult() != null)
            {
              // delete corresponding temp file item
              ISupportedBaseItem baseFile = result.getResult();
              baseFile.delete();
            }
            else
            {
              // the temporary file could not be found, log a warning
              SourceScanPlugin.writeTrace(getClass().getName(), "Can't clear temporary compare file because no associated file was found.  " +  //$NON-NLS-1$
                                                                result.getErrorWithResolution(true), 30, Thread.currentThread());
            }
          }
        }
      }
    }
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.ui.IPartListener#partDeactivated(org.eclipse.ui.IWorkbenchPart)
   */
  public void partDeactivated(IWorkbenchPart part) {
    // not used
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.ui.IPartListener#partOpened(org.eclipse.ui.IWorkbenchPart)
   */
  public void partOpened(IWorkbenchPart part)
  {
    // not used
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.ui.IPropertyListener#propertyChanged(java.lang.Object, int)
   */
  public void propertyChanged(Object source, int propId)
  {
    // not used
  }
}
