package com.ibm.tpf.connectionmgr.events;

import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.ISubstitutionEngine;
import com.ibm.tpf.connectionmgr.core.IValidResource;
import com.ibm.tpf.connectionmgr.core.IValidResourceGenerator;
import com.ibm.tpf.util.WindowsCommandCenter;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.core.events.ISystemRemoteChangeEvent;
import org.eclipse.rse.core.events.ISystemRemoteChangeListener;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFileSubSystem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * This is needed so we know when a "upload done" event occurs
 *
 */
public class RSESystemResourceChangeListener
	implements ISystemRemoteChangeListener
{

	private String uploadDoneLocalProgramName;
	private String uploadDoneArgs;

	private static RSESystemResourceChangeListener instance;

	private ISubstitutionEngine engine = null;
	private IValidResourceGenerator resourceGenerator = null;

	private RSESystemResourceChangeListener(){
		instance  = this;
	}

	public static RSESystemResourceChangeListener getInstance() {
		if(instance != null){
			return instance;
		} else {
			return new RSESystemResourceChangeListener();
		}
	}
	
	public void init(ISubstitutionEngine engineImp, IValidResourceGenerator resourceImp){
		engine = engineImp;
		resourceGenerator = resourceImp;	
	}

	public void setUploadDoneUserProgram(String programName, String args) {
		uploadDoneLocalProgramName = programName;
		if (uploadDoneLocalProgramName.indexOf(" ")>=0 || uploadDoneLocalProgramName.indexOf("%")>=0){ //$NON-NLS-1$ //$NON-NLS-1$
			uploadDoneLocalProgramName = "\"" + uploadDoneLocalProgramName + "\""; //$NON-NLS-1$ //$NON-NLS-1$ //$NON-NLS-1$
		}
		uploadDoneArgs = args;
	}

	/**
	 * Resolves the remote file that the given change event refers to.
	 * 
	 * @param event the remote change event
	 * @return the changed remote file, or null if it cannot be determined
	 */
	public static IRemoteFile getChangedFileFromEvent(ISystemRemoteChangeEvent event) {
		IRemoteFile changedFile = null;

		if(event != null) {
			Object source = event.getResource();
			Object parent = event.getResourceParent();
			ISubSystem subsystem = event.getSubSystem();
			
			if(source instanceof IRemoteFile) {
				changedFile = (IRemoteFile) source;
			} else if ((source instanceof String) && (parent instanceof RemoteFileSubSystem)) {
				try {
					changedFile = ((RemoteFileSubSystem)parent).getRemoteFileObject((String) source, null);
				} catch (SystemMessageException e) {
					String messageText = "Got exception when getting remote file for " + (String) source + " on " + //$NON-NLS-1$ //$NON-NLS-1$ //$NON-NLS-1$
						"subsystem " + ((RemoteFileSubSystem) parent).getHost().getHostName(); //$NON-NLS-1$
					ConnectionPlugin.writeTrace(RSESystemResourceChangeListener.class.getName(), messageText, 20);
					e.printStackTrace();
				}
			}else if ((source instanceof String) && (subsystem instanceof FileServiceSubSystem)) {
				try {
					changedFile = ((FileServiceSubSystem)subsystem).getRemoteFileObject((String) source, null);
				} catch (SystemMessageException e) {
					String messageText = "Got exception when getting remote file for " + (String) source + " on " + //$NON-NLS-1$ //$NON-NLS-1$ //$NON-NLS-1$
					"subsystem " + ((FileServiceSubSystem) subsystem).getHost().getHostName(); //$NON-NLS-1$
					ConnectionPlugin.writeTrace(RSESystemResourceChangeListener.class.getName(), messageText, 20);
					e.printStackTrace();
				}
			}
		}

		return changedFile;
	}

	private void handleUploadDoneEvent(final ISystemRemoteChangeEvent event)
	{
		// run the "upload done" user program
		WindowsCommandCenter commandCenter = WindowsCommandCenter.getInstance();
		String varDelimiter = engine.getVarDelimiter();
		// check to see if there was a commandline string parameter
		if ( (uploadDoneArgs==null) || (uploadDoneArgs.trim().length()==0) ){
			// run the program up without command line params
			ConnectionPlugin.getDefault().write(commandCenter.run(uploadDoneLocalProgramName));
		} else {
			if (uploadDoneArgs.indexOf(varDelimiter) == -1){
				// no variables to subsititute
				ConnectionPlugin.getDefault().write(commandCenter.run(uploadDoneLocalProgramName + " " + uploadDoneArgs)); //$NON-NLS-1$
			} else {
				// contains variables that need to be substituted.
				IRemoteFile changedFile = getChangedFileFromEvent(event);
				
				if(changedFile == null) {
					ConnectionPlugin.writeTrace(this.getClass().getName(), "Failed to get remote file", 20);
					return;
				}
				
				//convert to IValidResource
				IValidResource resource = resourceGenerator.getIValidResource(changedFile);
				StructuredSelection item = new StructuredSelection(resource);

				ConnectionPlugin.writeTrace(this.getClass().getName(), "Original command is " + uploadDoneArgs, 200);
				String resolvedArgs = uploadDoneArgs.replaceAll(IRSEEvents.EVENT_TYPE_VARIABLE_NAME, String.valueOf(IRSEEvents.EVENT_FILE_UPLOADED));

				resolvedArgs = engine.parseForLocalWithoutInsertEscapeChar(resolvedArgs, item, null);
				ConnectionPlugin.writeTrace(this.getClass().getName(), "Resolved command is " + resolvedArgs, 200);
				
				String msg = commandCenter.run(uploadDoneLocalProgramName + " " + resolvedArgs); //$NON-NLS-1$
				ConnectionPlugin.getDefault().write(msg);
			}
		}
	}
	
	public Shell getShell() {
		 return Display.getCurrent().getActiveShell();
	}

	public void systemRemoteResourceChanged(final ISystemRemoteChangeEvent event) {
		
		// if there's no substitution engine or resource generator, then
		// ignore it.  There's no work for this listener to do.
		if(engine == null || resourceGenerator == null) {
			return;
		}
		
		if (event.getEventType() == 20)
		{
			Thread t = new Thread(new Runnable(){
				public void run(){
					handleUploadDoneEvent(event);
				}
			});
			t.start();
		}
	}
}
