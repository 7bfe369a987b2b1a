package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.ITPFToolActionRunnable;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.services.files.RemoteFileIOException;
import org.eclipse.rse.services.files.RemoteFileSecurityException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.widgets.Shell;

/**
  This class represents an operation that copies a local file into the RSE cache.  Note that the
  operation is brought up with a cancel button to alert the user of the operation running.
 */

class CopyLocalToRSECacheOperation implements ITPFToolActionRunnable {

	private IRemoteFile local_source_file;
	private IFile local_replica;
	private Shell shell;
	
	private boolean cancelled = false;
	private boolean failed = false;
	
	/**
	  * Constructor requires source file (file on workstation) and a destination.
	  * 
	  * @param local_source_file The source file on workstation that will be copied to target destination
	  * @param local_replica The target destination
	  * @param shell The shell to bring up the progress monitor
	  */
	public CopyLocalToRSECacheOperation(IRemoteFile local_source_file, IFile local_replica, Shell shell) {
        this.local_replica = local_replica;
        this.local_source_file = local_source_file;
        this.shell = shell;
	}
	
	public void run() {

		ProgressMonitorDialog progress_dialog = new ProgressMonitorDialog(shell);
	    progress_dialog.setCancelable(true);
	    // The dialog is opened before the work starts, and doWork runs on the calling thread while
	    // it is shown.
	    progress_dialog.open();
	    doWork(progress_dialog.getProgressMonitor());
	    // The cancel state is read from the dialog's monitor after the download returns and before
	    // close(), so isCancelled() has meaning only after run().
	    cancelled = progress_dialog.getProgressMonitor().isCanceled();
	    progress_dialog.close();

	}
	
	public boolean isCancelled() {
		return cancelled;
	}
	
	public boolean isFailed() {
		return failed;
	}
	
	/**
	 * This runs without any dialog, so it never changes the cancelled flag.
	 */
	public void silentRun() {
		doWork(new NullProgressMonitor());
	}
	
	private void doWork(IProgressMonitor monitor) {

		try {
		    // The local file is written to the file-system location of local_replica, using the
		    // JVM default encoding.
		    ConnectionManager.getLocalSubSystem().download(local_source_file,
        		    local_replica.getLocation().toOSString(),
					System.getProperty("file.encoding"), //$NON-NLS-1$
        		    monitor);
		} catch (RemoteFileSecurityException e2) {
			// Each RSE failure is traced at level 20 and not rethrown, so run() and silentRun()
			// return normally either way; isFailed() tells the caller.
			failed = true;
			TPFCorePlugin.writeTrace(getClass().getName(), "Upload failed with RSE security copy exception: " + e2.getMessage(), 20, Thread.currentThread());
		} catch (RemoteFileIOException e2) {
			failed = true;
			TPFCorePlugin.writeTrace(getClass().getName(), "Upload failed with RSE IO copy exception: " + e2.getMessage(), 20, Thread.currentThread());
		} catch (SystemMessageException e2) {
			failed = true;
			TPFCorePlugin.writeTrace(getClass().getName(), "Upload failed with RSE system message exception: " + e2.getMessage(), 20, Thread.currentThread());
		}
	}
	
		
}
