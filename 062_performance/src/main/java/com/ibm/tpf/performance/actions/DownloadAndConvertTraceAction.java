package com.ibm.tpf.performance.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.performance.PerformanceMessages;
import com.ibm.tpf.subsystem.debug.core.TPFPASubSystem;
import com.ibm.tpf.util.EnvVarResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.core.filters.SystemFilterReference;
import org.eclipse.rse.ui.actions.SystemBaseAction;
import org.eclipse.swt.widgets.Display;

/**
 * Downloads the trace file for a particular session
 * from the TPF system to the local filesystem and converts.
 */
public class DownloadAndConvertTraceAction extends SystemBaseAction
{

	/**
	 * Construct an instance of the DownloadAndConvertTraceAction class
	 */
	public DownloadAndConvertTraceAction()
	{
		// Display.getCurrent() is null off the UI thread, so this action must be constructed on
		// the UI thread.
		super(PerformanceMessages.downloadAndConvertTraceAction_text,PerformanceMessages.downloadAndConvertTraceAction_tooltip, Display.getCurrent().getActiveShell());
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run()
	{	
		final IStructuredSelection selection = getSelection();
		Job downloadAndConvertTraceFileJob = new Job(PerformanceMessages.downloadAndConvertTraceAction_text)
		{	
			/* (non-Javadoc)
			 * @see org.eclipse.core.internal.jobs.InternalJob#run(org.eclipse.core.runtime.IProgressMonitor)
			 */
			protected IStatus run(IProgressMonitor mon)
			{
				// Three units: start, one reported inside convertSelectedTraceFile, and one after
				// it returns.
				mon.beginTask(PerformanceMessages.downloadTraceActionJob_taskName, 3);
				mon.worked(1); /* 1 of 3 */

				// The returned file is ignored. The output stays wherever convertSelectedTraceFile
				// left it.
				convertSelectedTraceFile(selection, mon);
				mon.worked(1); /* 2 of 3 */

				if (mon.isCanceled()) return Status.CANCEL_STATUS;

				mon.done();
				return Status.OK_STATUS;
			}
		};

		downloadAndConvertTraceFileJob.setUser(true);
		downloadAndConvertTraceFileJob.schedule();
	}

	/**
	 * Converts selected trace file.
	 * @param selection selected trace file.
	 * @param mon progress monitor
	 * @return converted trace file
	 */
	public static File convertSelectedTraceFile(IStructuredSelection selection, IProgressMonitor mon)
	{
		// Downloads, then converts. Returns null if the job was cancelled after the download, if
		// the download gave no file, if the selection is not a SystemFilterReference, if the
		// target path is invalid, if the remote replica is missing, or if the copy to it fails.
		File trcFile = DownloadTraceFileAction.downloadSelectedTraceFile(selection);
		// Reports one unit on the caller's monitor.
		mon.worked(1); /* 1 of 4 */

		if (mon.isCanceled()) return null;

		mon.setTaskName(PerformanceMessages.downloadAndConvertTraceJob_convertTaskName);
		if(trcFile != null)
		{	
		      String hostName = null;
		      String sessionName = null;

		      Object selectedSession = selection.getFirstElement();
		      if (selectedSession instanceof SystemFilterReference){
		         SystemFilterReference session = (SystemFilterReference)selectedSession;
		         sessionName = session.getName();
		         // The session's subsystem must be a TPFPASubSystem, otherwise this cast fails.
		         hostName = ((TPFPASubSystem)session.getSubSystem()).getHost().getHostName();
		         File result =  TraceActionUtil.convertTrace(trcFile, hostName, sessionName);

		         TPFPASubSystem pa_sub = (TPFPASubSystem)session.getSubSystem();
		      		         
					final String result_folder;
					String download_location = DownloadTraceFileAction.getStringProperty(pa_sub, "download.location"); //$NON-NLS-1$
					// Environment variables in the configured download location are resolved
					// before the location is used as a path.
					result_folder = EnvVarResolver.getInstance().resolveAllVariables(download_location);
					ConnectionPath connection = null;
					
					try {
						// The target is the resolved folder plus the output's file name. For
						// example, "/u/trc" and "out.xml" give "/u/trc/out.xml".
						connection = ConnectionManager.createConnectionPath(result_folder + '/' + result.getName(), ConnectionPath.IS_NOT_DIRECTORY);
					} catch (InvalidConnectionInformationException e) {
						return null;
					}
		         // Only a non-local target gets a copy. For a local target, the output is returned
		         // where convertTrace wrote it.
		         if (connection != null && !connection.isLocal()) {
			         ISupportedBaseItem remote_target_handle = ConnectionManager.getBaseItemFromConnectionPath(connection, false, false).getResult();
			         // The remote item is created before its local replica is requested.
			         remote_target_handle.create();

		    		 // The output is moved aside first, for example "out.xml" becomes
		    		 // "out.xml_local". That file is copied into the replica and deleted after the
		    		 // save.
		    		 File old_file = new File(result.toString() + "_local");
		    		 result.renameTo(old_file);
		    		 
		    		 IFile remote_target = remote_target_handle.getLocalReplica();
					 IPath remote_target_location = null;
					 File new_file;
		    		 if (remote_target == null) {
		    			 // Returning here leaves the "_local" file and the created remote item in
		    			 // place.
		    			 return null;
		    		 } else {
		    			 remote_target_location = remote_target.getLocation();
		    		     new_file = remote_target_location.toFile();
		    		 }

		    		 // move conversion output to remote location
		    		 FileInputStream fis = null;
		    		 FileOutputStream fos = null;
		    		 try {
		    		 fis = new FileInputStream(old_file);
		    		 fos = new FileOutputStream(new_file);
		    		 // Copies in 1024-byte chunks until read reports end of stream.
		    		 byte buffer[] = new byte[1024];
		    		 int length;
		
		    		 while ((length = fis.read(buffer)) > 0) {
						 fos.write(buffer, 0, length);
		    		 }
		    		 fis.close();
		    		 fos.close();
		    		 } catch (IOException e) {
		    			 // On an IOException the stack trace is printed and null is returned,
		    			 // leaving the "_local" file in place.
		    			 e.printStackTrace();
		    			 return null;
		    		 } finally {
		    			 try { if (fis != null) fis.close(); } catch (IOException e) { }
		    			 try { if (fos != null) fos.close(); } catch (IOException e) { }
		    		 }
			         remote_target_handle.save(false);

		    		 old_file.delete();
		    		 result = new_file;
		         }
               // The File returned is the replica for a non-local target, otherwise the path
               // that convertTrace produced.
               return result;
		     }
		}
		return null;
	}
}
