package com.ibm.tpf.ztpf.migration.util;

import org.eclipse.rse.files.ui.compare.SystemCompareInput;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.LocateFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.ui.FileProjectAssicationManager;
import com.ibm.tpf.ztpf.migration.asmparser.CompareCorrectionsMigrationAction;
import com.ibm.tpf.ztpf.migration.core.ZTPFMigrationPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.IWorkbenchPart;

/**
 * This class listens for activation of editor parts so that it can listen to
 * editors of validating projects, and for closing of compare editors so that
 * temporary compare files are cleaned up.
 */
public class EditorPartListener implements IPartListener, IPropertyListener
{

    /**
     * When activated we look for the file associated with the
     * part that's active.  If it's a part associated with an IFileEditorInput then
     * we get the persisted project association and add this as a property listener
     * to the part if the project is marked for validation.
     */
    public void partActivated(IWorkbenchPart part)
    {
        // Only an editor whose input is a workspace file can be mapped back to a connection path
        // and its project.
        if (part instanceof IEditorPart)
        {
            IEditorInput editorInput = ((IEditorPart)part).getEditorInput();
            if (editorInput instanceof IFileEditorInput)
            {
                IFile associatedFile = ((IFileEditorInput)editorInput).getFile();
                // The project association is persisted per connection path, so the workspace file
                // is first converted to one.
                ConnectionPath remotePath = RSETempProjectManager.getConnectionPathRepresentation(associatedFile);
                TPFProject result = FileProjectAssicationManager.getPersistedAssociation(remotePath) instanceof TPFProject p ? p : null;
                // Files with no persisted project association get no listener.
                if (result != null)
                {
                    boolean validationOn = PropertyAndPreferenceAccessor.isProjectValidating(result);
                    if (validationOn)
                    {
                        // Only editors of projects with validation turned on are listened to.
                        part.addPropertyListener(this);
                    }
                }
            }
        }
    }
    
    /**
     * Null implementation to fill out the interface.
     */
    public void partBroughtToTop(IWorkbenchPart part)
    {
    }
    
    /**
     * When a compare editor is closed whose right side is a temporary compare
     * file, deletes that temporary file.
     */
    public void partClosed(IWorkbenchPart part)
    {
        if (part instanceof IEditorPart)
        {
            IEditorInput editorInput = ((IEditorPart)part).getEditorInput();
            // Only compare editors are of interest here; other closed editors are left alone.
            if (editorInput instanceof SystemCompareInput)
            {
                SystemCompareInput compareInput = (SystemCompareInput)editorInput;
                // Only the right side of the compare is checked; the left side is never deleted.
                IResource tempFile = compareInput.getRightResource();
                if (tempFile instanceof IFile)
                {
                    IFile associatedFile = (IFile)tempFile;
                    ConnectionPath fileLocation = RSETempProjectManager.getConnectionPathRepresentation(associatedFile);
                    // Nothing is deleted unless the file is recognised as a temporary compare
                    // file, so closing a compare of ordinary files deletes nothing.
                    if (CompareCorrectionsMigrationAction.isTempCompareFile(fileLocation))
                    {
                        LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(fileLocation, false, true);
                        if (result.getResult() != null)
                        {
                            ISupportedBaseItem baseItem = result.getResult();
                            //delete the temp file
                            baseItem.delete();
                        }
                        else
                        {
                            // A missing base item does not stop the close; it only writes a trace
                            // entry at level 30.
                            ZTPFMigrationPlugin.writeTrace(this.getClass().getName(),
                                                           "Can't clear temporary compare file because no associated file was found.  " + ((LocateFileOrFolderResult)result).getErrorWithResolution(true), //$NON-NLS-1$
                                                           30,
                                                           Thread.currentThread());
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Null implementation to fill out the interface.
     */
    public void partDeactivated(IWorkbenchPart part)
    {
    }
    
    /**
     * Null implementation to fill out the interface.
     */
    public void partOpened(IWorkbenchPart part)
    {
    }
    
    /**
     * Null implementation to fill out the interface.
     */
    public void propertyChanged(Object source, int propId)
    {
    }

}
