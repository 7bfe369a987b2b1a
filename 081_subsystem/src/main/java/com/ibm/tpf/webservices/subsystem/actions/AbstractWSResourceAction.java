/*
 * Runs one TPF web service request (the type is set by each subclass) against every selected
 * resource and then reports the outcome. The UI-thread run() puts a processing message on the
 * viewer and hands this object to a runnable context. That context calls run(IProgressMonitor),
 * which builds one request packet per selected resource and submits them all as a single XML
 * request. The packets and responses fields are shared between the two run methods. Once the
 * context returns, handleResponse() matches the responses to the packets, and for non-Attributes
 * requests the selection's attributes are fetched again after a short pause.
 */
package com.ibm.tpf.webservices.subsystem.actions;

import com.ibm.tpf.webservices.subsystem.RequestPacket;
import com.ibm.tpf.webservices.subsystem.ResponsePacket;
import com.ibm.tpf.webservices.subsystem.TPFWebServicesSubsystemPlugin;
import com.ibm.tpf.webservices.subsystem.model.AbstractTPFWSResourceAdapter;
import com.ibm.tpf.webservices.subsystem.model.AbstractWSResource;
import com.ibm.tpf.webservices.subsystem.util.TPFRequestManager;
import com.ibm.tpf.webservices.subsystem.util.TPFWSSubsysUtil;
import com.ibm.tpf.webservices.subsystem.util.XMLRequestPacket;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.internal.ui.view.SystemView;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.actions.SystemBaseAction;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.rse.ui.view.SystemTableView;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Abstract class featuring the actions which execute logic on a TPF Web Service
 * (i.e deploy, add, remove, undeploy).
 */
public abstract class AbstractWSResourceAction extends SystemBaseAction
		implements IRunnableWithProgress {

	/**
	 * Last packet prepared or examined; both run(IProgressMonitor) and handleResponse() overwrite
	 * it while looping.
	 */
	protected RequestPacket rp;

	/**
	 * One packet per selected resource, in selection order; run(IProgressMonitor) fills it and
	 * handleResponse() reads it.
	 */
	protected Vector<RequestPacket> packets;

	protected XMLRequestPacket xrp;

	protected AbstractWSResource selectedResource;

	protected AbstractTPFWSResourceAdapter adapter;

	protected SubSystem subsys;

	/**
	 * Keyed by request ID; stays null until a submission succeeds, so handleResponse() depends on
	 * run(IProgressMonitor) having completed.
	 */
	protected HashMap<Integer,ResponsePacket> responses = null;
	
	protected Shell parent;

	/**
	 * Milliseconds the UI-thread run() sleeps before it asks again for attributes after a
	 * state-changing request.
	 */
	private static final int DELAY_BEFORE_ATTR_REFRESH = 1000;

	public AbstractWSResourceAction(String actionName, String toolTip,
			Shell shell) {
		super(actionName, toolTip, shell);
		parent=shell;

	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.rse.ui.actions.SystemBaseAction#run()
	 */
	public void run() {
		// The runnable context gets these flags, so run(IProgressMonitor) executes on a worker
		// thread and the user can cancel it.
		final boolean runInThread = true;
		final boolean cancelable = true;
		Viewer view = getViewer();
		IStructuredSelection selection = getSelection();
		selectedResource=(AbstractWSResource)selection.getFirstElement();
		
		//Write processing message on table view
		if(view != null){
			if(view instanceof SystemView)
				((SystemView)view).displayMessage(getDisplayMessage());
			else if(view instanceof SystemTableView)
				((SystemTableView)view).displayMessage(getDisplayMessage());
		}
		try {
			IRunnableContext runnableContext =
				getRunnableContext(parent);
			// Blocks until run(IProgressMonitor) has finished; handleResponse() must come after
			// this because it reads packets and responses.
			runnableContext.run(runInThread, cancelable, this);
			handleResponse();

			// now refresh
			if (getRequestType() != "Attributes") {
				// wait briefly before requesting the attributes again
				Thread.sleep(DELAY_BEFORE_ATTR_REFRESH);

				// now refresh!
				Vector<AbstractWSResource> selectedResources = new Vector<AbstractWSResource>();
				Iterator<AbstractWSResource> iter = selection.iterator();
				while (iter.hasNext()) {
					selectedResources.addElement(iter.next());
				}
				TPFWSSubsysUtil.getAttributes(subsys, selectedResources);
			}
		}
		catch (InvocationTargetException e) {
			SystemMessage msg = TPFWebServicesSubsystemPlugin.getDefault()
			        .getPluginMessage("TPFW2004");
			msg.makeSubstitution(e.getTargetException().toString());
			SystemMessageDialog msgDialog = new SystemMessageDialog(parent, msg);
			msgDialog.open();
		}
		catch (InterruptedException e) {
			SystemMessage msg = TPFWebServicesSubsystemPlugin.getDefault()
			        .getPluginMessage("TPFW2007");
			SystemMessageDialog msgDialog = new SystemMessageDialog(parent, msg);
			msgDialog.open();
		} catch (Exception e) {
			SystemMessage msg = TPFWebServicesSubsystemPlugin.getDefault()
			        .getPluginMessage("TPFW2004");
			msg.makeSubstitution(e.toString());
			SystemMessageDialog msgDialog = new SystemMessageDialog(parent, msg);
			msgDialog.open();
		}
	}
	
	
	/**
	 * Prefers the registry's runnable context. If there is none, it uses the active workbench
	 * window, provided that window's shell is visible and not disposed. Otherwise it falls back to
	 * a progress dialog on the given shell and resets the inherited shell field to rShell if the
	 * current one is unusable.
	 */
	protected IRunnableContext getRunnableContext(Shell rShell) {
		IRunnableContext irc =
			RSEUIPlugin.getTheSystemRegistryUI().getRunnableContext();
		if (irc != null)
			return irc;

		IWorkbenchWindow win = RSEUIPlugin.getActiveWorkbenchWindow();
		if (win != null) {
			Shell winShell = getActiveWorkbenchShell();
			if (winShell != null && winShell.isVisible() && !winShell.isDisposed()) {
				shell = winShell;
				return win;
			} else {
				win = null;
			}
		}
		if (shell == null || !shell.isVisible() || shell.isDisposed()) {
			shell = rShell;
		}

		IRunnableContext dlg =
			new ProgressMonitorDialog(rShell);

		return dlg;
	}
	
	protected Shell getActiveWorkbenchShell() {
		return RSEUIPlugin.getDefault().getWorkbench()
		.getActiveWorkbenchWindow().getShell();
	}

	/**
	 * Enablement is worked out over the whole current selection by checkObjectType, not only over
	 * the first element.
	 */
	public boolean updateSelection(IStructuredSelection selection) {
		return checkObjectType(selection.getFirstElement());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.operation.IRunnableWithProgress#run(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void run(IProgressMonitor monitor)
			throws InvocationTargetException, InterruptedException {

		// The first element supplies the adapter and subsystem that are then used for every packet
		// in the selection.
		IStructuredSelection selection = getSelection();
		selectedResource=(AbstractWSResource)selection.getFirstElement();
		monitor.beginTask(getActionTaskName(), IProgressMonitor.UNKNOWN);
		// Get all request packets from the subsystem and add to a vector
		packets = new Vector<RequestPacket>();
		adapter = (AbstractTPFWSResourceAdapter) getRemoteAdapter(selectedResource);
		subsys = (SubSystem) adapter.getSubSystem(selectedResource);

		Iterator iter = selection.iterator();
		while (iter.hasNext()) {
			selectedResource = (AbstractWSResource) iter.next();
			// Subclass hook that runs before each packet is built; RefreshWSAction uses it to
			// reset the resource's attributes.
			updateAttributes(selectedResource);
			rp = TPFWSSubsysUtil.prepareRequestPacket(subsys, selectedResource,
					getRequestType());
			packets.add(rp);
		}
		xrp = new XMLRequestPacket(packets);
		try {
			// All packets go out in one submission; the last argument is true for every request
			// type except Attributes.
			responses = TPFRequestManager.getInstance().submitRequest(xrp,
					subsys, monitor, getRequestType() != "Attributes");
		}catch (InterruptedException e) {
			monitor.done();
			throw e;
		}catch (Exception e) {
			monitor.done();	
			TPFWebServicesSubsystemPlugin.getDefault().writeLogError(e.toString());
			throw new InvocationTargetException(e);
		}
		monitor.done();
	}

	public abstract String getRequestType();

	public abstract String getDisplayMessage();

	public abstract String getActionTaskName();

	/**
	 * For each packet, writes to the log the message carried in its response. If any packet has no
	 * response, it also writes TPFW2005 once.
	 */
	public void handleResponse() {
		adapter.getShell();
		boolean responsesLost = false;
		for (int i = 0; i < packets.size(); i++) {
			rp = packets.get(i);
			ResponsePacket rsp = responses.get(new Integer(rp
					.getRequestID()));

			if (rsp != null) {

				//WriteLogFile for SystemMessage messages
				TPFWebServicesSubsystemPlugin.getDefault().writeMsg(extractMessageObj(rsp.getResponseData()));
			} else {
				responsesLost = true;
			}
		}

		if (responsesLost) {
			TPFWebServicesSubsystemPlugin.getDefault().writeMsg("TPFW2005");
		}
	}
	
	/**
	 * Builds a message from the first memento only, using its ID attribute and node data. It
	 * returns null when the data is null or empty or its first entry is null. If conversion
	 * throws, TPFW2005 is used instead.
	 */
	private SystemMessage extractMessageObj(Vector<IMemento> data) {
		SystemMessage msgObj = null;

		if (data != null && !data.isEmpty()) {
			// only the first entry is used
			IMemento xmlData = data.get(0);

			if (xmlData != null) {
				// convert the data into a message
				try {
					msgObj = TPFWSSubsysUtil.getSystemMessage(
							xmlData.getString("ID"),
							TPFWSSubsysUtil.extractNodeData(xmlData));
				} catch (Exception e) {
					msgObj = TPFWebServicesSubsystemPlugin.getDefault()
					.getPluginMessage("TPFW2005");
				}
			}
		}

		return msgObj;
	}

	/**
	 * Determines if actions will be enabled for the selection. Checks for the
	 * status of the resource.
	 */
	public boolean checkObjectType(Object selectedObject) {
		boolean enable = false;
		boolean isUnused = false;
		boolean isUndeployed = false;
		boolean isDeployed = false;

		//Check for multiple selections if present
		IStructuredSelection sel = getSelection();

		if (sel != null && !sel.isEmpty()) {
			Iterator iter = sel.iterator();
			while (iter.hasNext()) {
				Object selection = iter.next();
				if (selection != null
						&& selection instanceof AbstractWSResource) {
					AbstractWSResource wsRes = (AbstractWSResource) selection;
					//Refresh action must appear always
					if (getRequestType().equals("Attributes")){
						enable=true;
						break;
					}
					String status = wsRes.getStatus();
					isUnused = status
							.equalsIgnoreCase("Unused");
					isDeployed = status
							.equalsIgnoreCase("Deployed");
					isUndeployed = status
							.equalsIgnoreCase("Undeployed");

					if (getRequestType().equals("Add")
							&& isUnused)
						enable = true;
					else if (getRequestType().equals(
							"Deploy")
							&& (isDeployed || isUndeployed || isUnused))
						enable = true;
					else if (getRequestType().equals(
							"Remove")
							&& (isDeployed || isUndeployed))
						enable = true;
					else if (getRequestType().equals(
							"Undeploy")
							&& (isDeployed))
						enable = true;
					else {
						// A single resource in the wrong state turns the action off for the whole
						// selection.
						enable = false;
						break;
					}
				}
			}
		}
		return enable;
	}

	/**
	 * Implemented in extended classes
	 */
	protected void updateAttributes(AbstractWSResource selectedResource) {
	}
}
