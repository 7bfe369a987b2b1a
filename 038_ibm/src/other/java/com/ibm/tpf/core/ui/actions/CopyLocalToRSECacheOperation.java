/*
 * Copies a file through the RSE local subsystem to the filesystem location of a workspace IFile
 * replica. It has an interactive mode and a silent mode. run opens a cancellable progress dialog,
 * performs the copy on the calling thread with the dialog's monitor, records whether it was
 * cancelled, and closes the dialog. silentRun copies with a NullProgressMonitor. Callers read
 * isCancelled and isFailed afterwards.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.etools.systems.subsystems.IRemoteFile;
import com.ibm.etools.systems.subsystems.RemoteFileIOException;
import com.ibm.etools.systems.subsystems.RemoteFileSecurityException;
import com.ibm.tpf.connectionmgr.core.ConnectionManagerHelper;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.ITPFToolActionRunnable;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

class CopyLocalToRSECacheOperation implements ITPFToolActionRunnable {

	private IRemoteFile local_source_file = null;
	private IFile local_replica = null;
	private Shell shell = null;
	/**
	 * Only run() sets this flag; silentRun leaves it false.
	 */
	private boolean cancelled = false;
	/**
	 * This is set only when doWork catches a copy exception, and nothing resets it.
	 */
	private boolean failed = false;
		
	public CopyLocalToRSECacheOperation(IRemoteFile local_source_file, IFile local_replica, Shell shell){
		this.local_replica = local_replica;
		this.local_source_file = local_source_file;
		this.shell = shell;
	}
	
	public void run() {
		ProgressMonitorDialog progress_dialog = new ProgressMonitorDialog(shell);
		progress_dialog.setCancelable(true);
		((Window) progress_dialog).open();
		doWork(progress_dialog.getProgressMonitor());
		// The cancel state is read from the monitor after the work ends and before the dialog
		// closes.
		cancelled = progress_dialog.getProgressMonitor().isCanceled();
		progress_dialog.close();
	}
	public boolean isCancelled(){
		return cancelled;
	}
	public boolean isFailed(){
		return failed;
	}
	public void silentRun(){
		doWork(new NullProgressMonitor());
	}
	/**
	 * Security and IO copy errors are traced and not rethrown; isFailed tells the caller.
	 */
	private void doWork(IProgressMonitor monitor) {
		try{
			// The destination is the replica's location in the local filesystem, given as an
			// OS-specific path string.
			ConnectionManagerHelper.getLocalSubSystem().copy(local_source_file, ((IResource) local_replica).getLocation().toOSString(), monitor);
		}
		catch(RemoteFileSecurityException e){
			failed = true;
			TPFCorePlugin.writeTrace(getClass().getName(),
			"Upload failed with RSE security copy exception: " + 
			e.getMessage(),
			20, Thread.currentThread());
		}
		catch(RemoteFileIOException e){
			failed = true;
			TPFCorePlugin.writeTrace(getClass().getName(),
			"Upload failed with RSE IO copy exception: " +
			e.getMessage(),
			20, Thread.currentThread());
		}
	}
}
