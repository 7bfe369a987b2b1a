/*
 * Opens the descriptor file for each selected web service resource in an editor. A background job
 * finds the subsystem from the first selected element. For each resource it builds a path under
 * /etc/tpf-ws from the resource's DD name and loads the remote file through the host's file
 * subsystem. Each editor is opened later on the display thread. Errors for one resource are logged
 * and the job carries on with the rest.
 */
package com.ibm.tpf.webservices.subsystem.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.webservices.subsystem.TPFWebServicesSubsystemPlugin;
import com.ibm.tpf.webservices.subsystem.model.AbstractTPFWSResourceAdapter;
import com.ibm.tpf.webservices.subsystem.model.AbstractWSResource;

import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.actions.SystemBaseAction;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class GetDetailsAction extends SystemBaseAction {

    public GetDetailsAction(Shell shell) {
        super(ActionStringAccessor.getString("GetDetailsAction.label"),
                ActionStringAccessor.getString("GetDetailsAction.tooltip"),
                shell);
        allowOnMultipleSelection(true);
    }
    
    public void run() {
        try {
        	
            // Remote file lookups happen in this job, off the UI thread; the job reads the
            // selection when it runs.
            Job j = new Job(ActionStringAccessor.getString("GetDetailsAction.label")) {
                protected IStatus run(final IProgressMonitor monitor) {
                    IStructuredSelection selection = GetDetailsAction.this.getSelection();
                    String msg = ActionStringAccessor.getString("GetDetailsAction.task.name");
                    monitor.beginTask(msg, IProgressMonitor.UNKNOWN);

                    // Get an instance of the adapter for a web service and
                    // then get its SubSystem.
                    AbstractTPFWSResourceAdapter adapter = (AbstractTPFWSResourceAdapter) GetDetailsAction.this.getRemoteAdapter(selection.getFirstElement());
                    // The subsystem of the first element provides the host name and host for every
                    // file in the selection.
                    SubSystem subsys = (SubSystem) adapter.getSubSystem(selection.getFirstElement());
                    AbstractWSResource selectedResource = null;
                    Iterator<AbstractWSResource> iterator = selection.iterator();
                    while (iterator.hasNext()) {
                        // Each resource has its own try, so a failed lookup is logged and the loop
                        // moves on to the next resource.
                        try {
                            selectedResource = iterator.next();
                            // The remote path is the /etc/tpf-ws directory joined with the
                            // resource's DD name, on the subsystem's host.
                            final ConnectionPath xmlFile = new ConnectionPath("/etc/tpf-ws",
                                    selectedResource.getDDName(), subsys.getHostName(), "", true);
                            FileServiceSubSystem fileSubSystem = (FileServiceSubSystem) RemoteFileUtility.getFileSubSystem(subsys.getHost());
                            final IRemoteFile remoteFile = fileSubSystem.getRemoteFileObject(xmlFile.getAbsoluteName(), monitor);
                            final SystemEditableRemoteFile editableRemoteFile = new SystemEditableRemoteFile(remoteFile);
                            // The editor is opened on the display thread with asyncExec because
                            // this code is running inside the job's worker thread.
                            Display.getDefault().asyncExec(
                                    new Runnable() {
                                        public void run() {
                                            editableRemoteFile.open(monitor);
                                        }
                            });

                        } catch (SystemMessageException e) {
                            TPFWebServicesSubsystemPlugin.getDefault().writeLogError(
                                    e.toString());
                            e.printStackTrace();
                        } catch (Exception e) {
                            TPFWebServicesSubsystemPlugin.getDefault().writeLogError(
                                    e.toString());
                            e.printStackTrace();
                        }
                    }
                    monitor.done();
                    // OK is returned even when some files failed, because those failures only go
                    // to the log.
                    return Status.OK_STATUS;
                }
            };
            // Marking the job as user-initiated makes its progress visible to the user.
            j.setUser(true);
            j.schedule();
        } catch (Exception e) {
            SystemMessage msg = TPFWebServicesSubsystemPlugin.getDefault().getPluginMessage("TPFW2004");
            msg.makeSubstitution(e.toString());
            SystemMessageDialog msgDialog = new SystemMessageDialog(getShell(),
                    msg);
            msgDialog.open();
        }
    }

    protected Shell getActiveWorkbenchShell() {
        return RSEUIPlugin.getDefault().getWorkbench()
        .getActiveWorkbenchWindow().getShell();
    }

    public String getDisplayMessage() {
        return ActionStringAccessor.getString("GetDetailsAction.getting");
    }
    
    /**
     * Uses the current selection and ignores the argument. It is enabled only if there is at least
     * one non-null element and every element is a web service resource; for example, a resource
     * followed by a filter object ends up false.
     */
    public boolean checkObjectType(Object selectedObject) {
		boolean enable = false;     
		
		IStructuredSelection sel = getSelection();
		
		if (sel != null && !sel.isEmpty()) {
			Iterator iter = sel.iterator();
			while (iter.hasNext()) {
				Object selection = iter.next();
				if (selection != null) {
					enable = true;
					if (!(selection instanceof AbstractWSResource)) {
						enable = false;
						break;
					}
				}
			}
		}
		return enable;	        
	}
}
