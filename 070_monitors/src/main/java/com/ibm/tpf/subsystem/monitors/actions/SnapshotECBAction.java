/*
 * Takes snapshots of the ECBs selected in a monitor view and reports each result. On the UI
 * thread, run() first gets the workstation IP (asking the user for it if none is cached) and the
 * debugger port, then starts the debug daemon. It then runs the progress half,
 * run(IProgressMonitor), through a runnable context. That half builds one request packet per
 * selected ECB, submits them as a single XML request and stores the responses keyed by request ID.
 * When it returns, snapshotECB() matches each packet to its response. The fields carry state
 * between these steps, so the order must be run(), then run(monitor), then snapshotECB().
 */
package com.ibm.tpf.subsystem.monitors.actions;

import com.ibm.debug.daemon.internal.ui.PortUtility;
import com.ibm.tpf.core.preferences.TPFtoolPreferencePage;
import com.ibm.tpf.subsystem.monitors.ECBMonitorSubSystem;
import com.ibm.tpf.subsystem.monitors.RequestPacket;
import com.ibm.tpf.subsystem.monitors.ResponsePacket;
import com.ibm.tpf.subsystem.monitors.TPFMonitorsAccessor;
import com.ibm.tpf.subsystem.monitors.TPFMonitorsPlugin;
import com.ibm.tpf.subsystem.monitors.model.TPFECB;
import com.ibm.tpf.subsystem.monitors.model.TPFECBAdapter;
import com.ibm.tpf.subsystem.monitors.util.MonitorUtil;
import com.ibm.tpf.subsystem.monitors.util.TPFRequestManager;
import com.ibm.tpf.subsystem.monitors.util.XMLRequestPacket;
import com.ibm.tpf.util.IPAddressManager;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.internal.ui.view.SystemView;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.actions.SystemBaseAction;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.rse.ui.view.SystemTableView;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * This class implements an action that can be invoked from ECB monitors
 * It's used to control and dispatch snapshot requests for any number of selected ECBs
 *
 */
public class SnapshotECBAction
extends SystemBaseAction implements IRunnableWithProgress {
	private RequestPacket rp;
	/**
	 * Request packets built by run(monitor), in selection order; snapshotECB() reads them back by
	 * index.
	 */
	private Vector packets;
	private XMLRequestPacket xrp;
	private TPFECB ECB;
	private TPFECBAdapter adapter;
	private ECBMonitorSubSystem subsys;
	private String workstationIP;
	private String workstationPort;
	/**
	 * Responses from the request manager, keyed by Integer request ID; null until a submission
	 * succeeds.
	 */
	private HashMap responses = null;
	private Shell parent;
	private boolean debuggerDaemonListening = false;

	/**
	 * Constructor for SnapshotECBAction.
	 * @param owner The shell of the parent
	 */
	public SnapshotECBAction(Shell owner) {
		super(TPFMonitorsPlugin.getDefault().getString("com.ibm.tpf.subsystem.monitors.actions.ECB.snapshot.label"),owner); 
		setToolTipText(TPFMonitorsPlugin.getDefault().getString("com.ibm.tpf.subsystem.monitors.actions.ECB.snapshot.tooltip")); 
		// Lets the action stay enabled when several ECBs are selected; run(monitor) sends a packet
		// for each one.
		allowOnMultipleSelection(true);
		parent = owner;
	}
    /*
     * @see Runnable#run
     */
    public void run()
    {
    	boolean runInThread = true;
    	boolean cancelable = true;
    	Viewer view = getViewer();
    	IStructuredSelection selection = getSelection();
    	// Expects a non-empty selection of TPFECB elements; only the first one's address is shown
    	// in the view message.
    	ECB = (TPFECB)selection.getFirstElement();
			if(view != null) {
				if(view instanceof SystemView)
					((SystemView)view).displayMessage(TPFMonitorsAccessor.getString("SnapshotECBAction.Snapshots_for_ECB(s)_1") + ":" + ECB.getECBAddress()); //$NON-NLS-1$ //$NON-NLS-2$ 
				else if(view instanceof SystemTableView)
					((SystemTableView)view).displayMessage(TPFMonitorsAccessor.getString("SnapshotECBAction.Snapshots_for_ECB(s)_1") + ":" + ECB.getECBAddress()); //$NON-NLS-1$ //$NON-NLS-2$
			}
			// Sets workstationIP, possibly by opening a dialog; a null result means the user
			// cancelled, so the snapshot is abandoned with RSEV1006.
			getLocalIp();
			if(workstationIP == null) {
				SystemMessage msg = TPFMonitorsPlugin.getDefault().getPluginMessage("RSEV1006"); //$NON-NLS-1$
				SystemMessageDialog msgDialog = new SystemMessageDialog(parent, msg);
				msgDialog.open();
				return;
			}
			getDebuggerPort();
			if(MonitorUtil.startDebugDaemon(getShell())) {
				try {
					IRunnableContext runnableContext = getRunnableContext(parent);
					// Forks run(IProgressMonitor) and, with the flag set, lets the user cancel it;
					// this call blocks until the runnable ends, so responses is filled before
					// snapshotECB() reads it.
					runnableContext.run(runInThread, cancelable, this);
					// Reached only if the runnable did not throw; a failure or cancel skips
					// response handling and shows RSEV1004 or RSEV1007 instead.
					snapshotECB();
				}
				catch (InvocationTargetException e) {
					SystemMessage msg = TPFMonitorsPlugin.getDefault().getPluginMessage("RSEV1004"); //$NON-NLS-1$
					msg.makeSubstitution(e.getTargetException().toString());
					SystemMessageDialog msgDialog = new SystemMessageDialog(parent, msg);
					msgDialog.open();
				}
				catch (InterruptedException e) {
					SystemMessage msg = TPFMonitorsPlugin.getDefault().getPluginMessage("RSEV1007"); //$NON-NLS-1$
					SystemMessageDialog msgDialog = new SystemMessageDialog(parent, msg);
					msgDialog.open();
				}
				catch (Exception e) {
					SystemMessage msg = TPFMonitorsPlugin.getDefault().getPluginMessage("RSEV1004"); //$NON-NLS-1$
					msg.makeSubstitution(e.toString());
					SystemMessageDialog msgDialog = new SystemMessageDialog(parent, msg);
					msgDialog.open();
				}
			}
	}	

	private void getDebuggerPort() {
		workstationPort = PortUtility.getPortPreference();
	}

	private void getLocalIp() {
		// Checks the cached address first; the preference dialog opens only when nothing is
		// cached.
		final IPAddressManager IPMgr = IPAddressManager.getInstance();
		workstationIP = IPMgr.getCachedLocalIPAddress();
		if(workstationIP == null) {
			// syncExec runs the dialog on the UI thread and waits, so workstationIP is final by
			// the time getLocalIp returns.
			Display.getDefault().syncExec( new Runnable() {
				public void run() {
					Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
					IPreferencePage page = new TPFtoolPreferencePage(TPFMonitorsAccessor.getString("DebugDumpAction.Select_or_enter_local_IP_address_4")); //$NON-NLS-1$
					final IPreferenceNode targetNode = new PreferenceNode("TempID", page); //$NON-NLS-1$
					PreferenceManager manager = new PreferenceManager();
					manager.addToRoot(targetNode);
					final PreferenceDialog dialog = new PreferenceDialog(shell, manager);
					// A one-element array, because the anonymous Runnable cannot assign a local
					// variable of the enclosing method.
					final boolean[] result = new boolean[1];
					BusyIndicator.showWhile(null, new Runnable() {
						public void run() {
							dialog.create();
							dialog.setMessage(targetNode.getLabelText());
							result[0] = dialog.open() == Window.OK;
						}
					});
					// On OK the page is expected to have updated the cache, so the address is read
					// again; cancel leaves it null.
					if(result[0])
						workstationIP = IPMgr.getCachedLocalIPAddress();
					else
						workstationIP = null;
				}
			});			
		}
	}

	/**
	 * Picks the context that shows progress: first the registry's context, then the active
	 * workbench window if its shell is usable, and otherwise a new ProgressMonitorDialog parented
	 * on rShell.
	 */
	private IRunnableContext getRunnableContext(Shell rShell)
    {
		IRunnableContext irc = RSEUIPlugin.getTheSystemRegistryUI().getRunnableContext();
		
		if (irc != null)
		    return irc;		
		// try workbench window shell
		IWorkbenchWindow win = RSEUIPlugin.getActiveWorkbenchWindow();
		if (win != null)
		{
			Shell winShell = getActiveWorkbenchShell();
			if(winShell != null && winShell.isVisible() && !winShell.isDisposed()) {
				// Updates the inherited shell field so that later use of it points at the visible
				// window.
				shell = winShell;
				return win;
			}
			else {
				win = null;
		    }
		}
		
		// try window shell given at constructor time
		if(shell == null || !shell.isVisible() || shell.isDisposed())			    
			shell = rShell;

		return new ProgressMonitorDialog(rShell);
    }

	private Shell getActiveWorkbenchShell()
    {
	    return RSEUIPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell();
    }

	/**
	 * Checks the stored responses against the packets by request ID. Status 0 starts the debug
	 * daemon for this shell. A non-zero status opens the console and writes a message for that
	 * code with the ECB address. A missing response only sets a flag.
	 */
	private void snapshotECB() {
		Shell sh = adapter.getShell();
		boolean responsesLost = false;
		SystemMessage msg = null;
		for(int i = 0; i < packets.size(); i++) {
			rp = (RequestPacket)packets.get(i);
			// Request IDs are ints but the map keys are Integer objects, so each ID is boxed
			// before the lookup.
			ResponsePacket rsp = (ResponsePacket)responses.get(new Integer(rp.getRequestID()));
			if(rsp != null)	{
				int sc = rsp.getStatusCode();
				if(sc == 0) {
					MonitorUtil.startDebugDaemon(sh);
				}
				else {
					TPFMonitorsPlugin.showConsole();
					// Codes -1 through 11 each have their own message. For -2 and any unlisted
					// code, such as 12, the code is added to the message text.
					if(sc == -1) {
						TPFMonitorsPlugin.getDefault().writeMsg("RSEV1020", rp.getECBAddress()); //$NON-NLS-1$
					}
					else 
					if(sc == -2) {
						TPFMonitorsPlugin.getDefault().writeMsg("RSEV1021", rp.getECBAddress(), new Integer(sc)); //$NON-NLS-1$
					}
					else
					if(sc == 1) {
						TPFMonitorsPlugin.getDefault().writeMsg("RSEV1022", rp.getECBAddress()); //$NON-NLS-1$
					}
					else
					if(sc == 2) {
						// Code 2 adds the older-than value from the subsystem's last request
						// packet, not from this packet.
						TPFMonitorsPlugin.getDefault().writeMsg("RSEV1023", rp.getECBAddress(), subsys.getLastRequestPacket().getOlderThan()); //$NON-NLS-1$
					}
					else
					if(sc == 3) {
						TPFMonitorsPlugin.getDefault().writeMsg("RSEV1024", rp.getECBAddress()); //$NON-NLS-1$
					}
					else
					if(sc == 4) {
						TPFMonitorsPlugin.getDefault().writeMsg("RSEV1025", rp.getECBAddress()); //$NON-NLS-1$
					}
					else
					if(sc == 5) {
						TPFMonitorsPlugin.getDefault().writeMsg("RSEV1026", rp.getECBAddress()); //$NON-NLS-1$
					}
					else
					if(sc == 6) {
						TPFMonitorsPlugin.getDefault().writeMsg("RSEV1027", rp.getECBAddress()); //$NON-NLS-1$
					}
					else
					if(sc == 7) {
					    TPFMonitorsPlugin.getDefault().writeMsg("RSEV1028", rp.getECBAddress()); //$NON-NLS-1$
					}
					else
					if(sc == 8) {
						TPFMonitorsPlugin.getDefault().writeMsg("RSEV1029", rp.getECBAddress()); //$NON-NLS-1$
					}
					else
					if(sc == 9) {
						TPFMonitorsPlugin.getDefault().writeMsg("RSEV1031", rp.getECBAddress()); //$NON-NLS-1$
					}
					else
					if(sc == 10) {
						TPFMonitorsPlugin.getDefault().writeMsg("RSEV1032", rp.getECBAddress()); //$NON-NLS-1$
					}
					else
					if(sc == 11) {
						TPFMonitorsPlugin.getDefault().writeMsg("RSEV1033", rp.getECBAddress()); //$NON-NLS-1$
					}
					else {
						TPFMonitorsPlugin.getDefault().writeMsg("RSEV1030", rp.getECBAddress(), new Integer(sc)); //$NON-NLS-1$
					}
				}
			}
			else { // responses lost
				responsesLost = true;
			}
		}
		// The lost-responses dialog is shown once; the status messages are only on the console.
		if(responsesLost) {
			msg = TPFMonitorsPlugin.getDefault().getPluginMessage("RSEV1005"); //$NON-NLS-1$
			SystemMessageDialog msgDialog = new SystemMessageDialog(sh, msg);
			msgDialog.open();
		}
	}

	/**
	 * @see org.eclipse.rse.ui.actions.SystemBaseAction#updateSelection(IStructuredSelection)
	 */
	public boolean updateSelection(IStructuredSelection selection) {
		// Always true, so the action stays enabled for every selection; the casts in run() depend
		// on the elements being TPFECB.
		return true;
	}

	/**
	 * Runs inside the runnable context. It reads workstationIP and workstationPort, which run()
	 * set earlier, and fills packets, adapter, subsys and responses for snapshotECB().
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		IStructuredSelection selection = getSelection();
		ECB = (TPFECB)selection.getFirstElement();
		monitor.beginTask(TPFMonitorsAccessor.getString("SnapshotECBAction.Snapshot_of_ECB(s)_4") + ":" + ECB.getECBAddress(), IProgressMonitor.UNKNOWN); //$NON-NLS-1$ //$NON-NLS-2$
		packets = new Vector();
		// The adapter and subsystem come from the first selected ECB only; every packet is
		// submitted through that one subsystem.
		adapter = (TPFECBAdapter)getViewAdapter(ECB);
		subsys = (ECBMonitorSubSystem)adapter.getSubSystem(ECB);
		Iterator iter = selection.iterator();
		while(iter.hasNext()) {
			ECB = (TPFECB)iter.next();
			rp = new RequestPacket();
			// Each packet is marked as monitor type 1 with request type "Snapshot", and every
			// packet carries the same workstation IP and port.
			rp.setMonitorType(1);
			rp.setECB(ECB);
			rp.setECBAddress(ECB.getECBAddress());
			rp.setRequestType("Snapshot"); //$NON-NLS-1$
			rp.setWorkstationIP(workstationIP);
			rp.setWorkstationPort(workstationPort);
			packets.add(rp);
		}
		xrp = new XMLRequestPacket(packets, subsys);
		try {
			// Blocks until the request manager returns, passing the monitor through so it can
			// report progress or cancellation.
			responses = TPFRequestManager.getInstance().submitRequest(xrp, subsys, monitor);
		}
		catch (InterruptedException e) {
			// The monitor is closed on every path before the exception leaves. Cancellation is
			// rethrown unchanged so run() shows RSEV1007.
			monitor.done();
			throw e;
		}
		catch (Exception e) {
			monitor.done();
			TPFMonitorsPlugin.getDefault().writeLogError(e.toString());
			// Other failures are logged and then wrapped, so run() shows them as RSEV1004 with the
			// underlying exception text.
			throw new InvocationTargetException(e);
		}
		monitor.done();
	}

}
