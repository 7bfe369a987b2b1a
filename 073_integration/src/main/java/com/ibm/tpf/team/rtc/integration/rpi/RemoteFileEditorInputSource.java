package com.ibm.tpf.team.rtc.integration.rpi;

import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.ui.editor.EditorTuple;
import com.ibm.team.filesystem.ui.editor.ISandboxEditorInputSource;

import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;

public class RemoteFileEditorInputSource implements ISandboxEditorInputSource 
{
	/**
	 * The shareable must adapt to IRemoteFile. The file is opened on the UI thread, and this call
	 * blocks until the runnable finishes.
	 */
	public EditorTuple createEditorInput(Shell shell, IWorkbenchPage page, IShareable shareable)  
    {
        IRemoteFile rf = (IRemoteFile) shareable.getAdapter(IRemoteFile.class);

        final SystemEditableRemoteFile editable = new SystemEditableRemoteFile(rf);
        
        // A one-element array lets the runnable pass its result back to this thread.
        final EditorTuple[] result = new EditorTuple[1];
        shell.getDisplay().syncExec(new Runnable() {
            public void run() {
                editable.open(shell);
                result[0] = new EditorTuple(editable.getEditor().getEditorInput(), editable.getEditor().getEditorSite().getId());
            }
        });

        return result[0];
    }
}
