/*
 * Sends a "Debug" request to the host for the selected TPF dumps and reports the outcome for each
 * one. run() first gets the workstation IP (asking through a preference dialog if none is cached)
 * and the debugger port, and makes sure the debug daemon is started. It then runs
 * run(IProgressMonitor) in a runnable context; that method builds one RequestPacket per selected
 * dump and submits them together as an XMLRequestPacket. Only after that returns does debugDump()
 * match each packet to its response by request ID and write a console message for each non-zero
 * status. The fields carry state between these steps, so the order of calls matters.
 */
package com.ibm.tpf.subsystem.monitors.actions;

import com.ibm.debug.daemon.CoreDaemon;
import com.ibm.tpf.core.preferences.TPFtoolPreferencePage;
import com.ibm.tpf.subsystem.monitors.RequestPacket;
import com.ibm.tpf.subsystem.monitors.ResponsePacket;
import com.ibm.tpf.subsystem.monitors.TPFDumpSubSystem;
import com.ibm.tpf.subsystem.monitors.TPFMonitorsAccessor;
import com.ibm.tpf.subsystem.monitors.TPFMonitorsPlugin;
import com.ibm.tpf.subsystem.monitors.model.TPFDump;
import com.ibm.tpf.subsystem.monitors.model.TPFDumpAdapter;
import com.ibm.tpf.subsystem.monitors.util.MonitorUtil;
import com.ibm.tpf.subsystem.monitors.util.TPFRequestManager;
import com.ibm.tpf.subsystem.monitors.util.XMLRequestPacket;
import com.ibm.tpf.system.core.TPFPlugin;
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
 * The action handler for the Debug Dump(s) context menu action on the TPF Dump nodes.
 */
public class DebugDumpAction extends SystemBaseAction implements IRunnableWithProgress
{

	/**
	 * Scratch reference to the packet being built or checked; both run(IProgressMonitor) and
	 * debugDump() reassign it.
	 */
	private RequestPacket rp;
	/**
	 * Packets from the latest submit, in selection order; debugDump() walks this list to find each
	 * response.
	 */
	private Vector packets;
	private XMLRequestPacket xrp;
	private TPFDump dmp;
	private TPFDumpAdapter adapter;
	private TPFDumpSubSystem subsys;
	/**
	 * Filled by getLocalIp() and copied into every packet; null stops run() before anything is
	 * sent.
	 */
	private String workstationIP;
	private String workstationPort;
	/**
	 * Responses keyed by Integer request ID, as returned by TPFRequestManager; null until a submit
	 * succeeds.
	 */
	private HashMap responses = null;
	private Shell parent;
  
	/**
	 * The label and tooltip come from the plugin's resource bundle, so both keys must exist there
	 * or getString throws.
	 */
	public DebugDumpAction(Shell parent)
    {	
        super(TPFMonitorsPlugin.getDefault().getString("com.ibm.tpf.subsystem.monitors.actions.dump.debug.label"), parent);
        setToolTipText(TPFMonitorsPlugin.getDefault().getString("com.ibm.tpf.subsystem.monitors.actions.dump.debug.tooltip"));
        allowOnMultipleSelection(false);
        this.parent = parent;
    }
   
    public void run()
    {   
    	// Passed to the runnable context so the request runs on a forked thread and the user can
    	// cancel it.
    	boolean runInThread = true;
    	boolean cancelable = true;
    	
    	IStructuredSelection selection = getSelection();
    	// The first element is used only for the status text; every selected dump is sent later in
    	// run(IProgressMonitor).
    	dmp = (TPFDump)selection.getFirstElement();
    	
    	Viewer view = getViewer();
    	if (view != null)
    	{
    		if (view instanceof org.eclipse.rse.internal.ui.view.SystemView)
    			((SystemView)view).displayMessage(TPFMonitorsAccessor.getString("DebugDumpAction.Debugging_dump(s)_3")+":"+dmp.getShortName());
    		else if (view instanceof org.eclipse.rse.ui.view.SystemTableView)
    			((SystemTableView)view).displayMessage(TPFMonitorsAccessor.getString("DebugDumpAction.Debugging_dump(s)_3")+":"+dmp.getShortName());
    	}
    	
    	// The IP is resolved before the port and the daemon start, so a missing address ends the
    	// action with message RSEV1006 and sends nothing.
    	getLocalIp();
    	if (workstationIP == null)
      	{
      		SystemMessage msg = TPFMonitorsPlugin.getDefault().getPluginMessage("RSEV1006");
      		SystemMessageDialog msgDialog = new SystemMessageDialog(parent, msg);
      		msgDialog.open();
      		return;
      	}
      	
    	getDebuggerPort();
        // Nothing is submitted unless the debug daemon reports that it started.
        if (MonitorUtil.startDebugDaemon(getShell()))
        {		
        	try
        	{
        		IRunnableContext runnableContext = getRunnableContext(parent);
        		runnableContext.run(runInThread, cancelable, this);
        		// Called only after the runnable returns normally; an exception from the submit
        		// jumps to the catches below, so debugDump() never sees a failed submit.
        		debugDump();
        	}
        	catch(java.lang.reflect.InvocationTargetException e)
        	{
        		SystemMessage msg = TPFMonitorsPlugin.getDefault().getPluginMessage("RSEV1004");
        		// The message text comes from the exception wrapped by run(IProgressMonitor), not
        		// from the InvocationTargetException itself.
        		msg.makeSubstitution(e.getTargetException().toString());
        		SystemMessageDialog msgDialog = new SystemMessageDialog(parent, msg);
        		msgDialog.open();
        	}
        	catch(InterruptedException e)
        	{
        		// Reached when the user cancels, because run(IProgressMonitor) rethrows
        		// InterruptedException unchanged.
        		SystemMessage msg = TPFMonitorsPlugin.getDefault().getPluginMessage("RSEV1007");
        		SystemMessageDialog msgDialog = new SystemMessageDialog(parent, msg);
        		msgDialog.open();
        	}
        	catch(Exception e)
        	{
        		SystemMessage msg = TPFMonitorsPlugin.getDefault().getPluginMessage("RSEV1004");
        		msg.makeSubstitution(e.toString());
        		SystemMessageDialog msgDialog = new SystemMessageDialog(parent, msg);
        		msgDialog.open();
        	}
        }
    }
    
    private void getDebuggerPort(){      
        try {
          int port = CoreDaemon.getCurrentPort();
          // A port of -1 makes the code use the last port the TPF plugin recorded for the daemon;
          // any other value is turned into a string as is.
          if (port == -1){
            workstationPort = TPFPlugin.getDefault().getLastKnownDebugDaemonPort();
          } else {
            workstationPort = String.valueOf(port);
          }
        } catch (NumberFormatException e1) {
          TPFPlugin.getDefault().writeMsg("TPFT2006", workstationPort);
        }
      }
    /**
     * Use the user's cached local workstation address; if none is
     * cached, let the user set one through a preference page.
     */
    private void getLocalIp(){
    	
    	// The cached address is checked first; the dialog below opens only when it is null.
    	IPAddressManager IPMgr = IPAddressManager.getInstance();
      	workstationIP = IPMgr.getCachedLocalIPAddress();
      	
      	/**
    	 * If the workstation IP Address was not found (neither cached or selected)
    	 */
    	if (workstationIP == null){

    		// syncExec runs the dialog on the UI thread and blocks until it closes, so
    		// workstationIP is set before getLocalIp() returns.
    		Display.getDefault().syncExec(new Runnable() { 
    			public void run() {

    				// fire up the Preference Page so the user can set a local IP Address
    				Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
    				// A one-page preference dialog is built around the TPF tool preference page so
    				// that it alone is shown.
    				IPreferencePage page = new TPFtoolPreferencePage(TPFMonitorsAccessor.getString("DebugDumpAction.Select_or_enter_local_IP_address_4")); //$NON-NLS-1$
    				final IPreferenceNode targetNode = new PreferenceNode("TempID", page);	 //$NON-NLS-1$
    				final PreferenceManager manager = new PreferenceManager(); 
    				manager.addToRoot(targetNode);
    				final PreferenceDialog dialog = new PreferenceDialog(shell, manager);
    				// A one-element array lets the inner Runnable pass back whether the user
    				// pressed OK, since it cannot assign a local variable.
    				final boolean[] result = new boolean[1]; 
    				BusyIndicator.showWhile(null, new Runnable() { 
    					public void run() { 
    						dialog.create(); 
    						dialog.setMessage(targetNode.getLabelText());
    						result[0] = dialog.open() == Window.OK; 
    						} 
    					}); 
    				// After OK the cache is read again, which can still give null if nothing was
    				// saved; cancelling leaves the IP null and run() stops.
    				if (result[0] == true){
    					// re-try to get workstation IP
    					workstationIP = IPMgr.getCachedLocalIPAddress();
    				} else {
    					// user canceled the Preference Page so we cannot proceed
    					workstationIP = null;
    				}
    				
    			}
    		});
    	}
    }

    /*
     * Variant of SystemBaseAction's runnable context lookup that
     * does not use the workbench shell if it is not visible.
     */
    private IRunnableContext getRunnableContext(Shell rShell){
        // Lookup order: the RSE registry's context, then a visible, undisposed workbench window,
        // then a new ProgressMonitorDialog on the given shell.
        IRunnableContext irc = RSEUIPlugin.getTheSystemRegistryUI().getRunnableContext();
		if (irc!=null) return irc;
		// defer to active workbench window if any...
		IWorkbenchWindow win = RSEUIPlugin.getActiveWorkbenchWindow();
		if (win!=null)
		{
			Shell winShell = getActiveWorkbenchShell();				
			// A hidden or disposed workbench shell is skipped so that progress is not tied to a
			// window the user cannot see.
			if (winShell!=null && winShell.isVisible() && !winShell.isDisposed()){
			    shell = winShell;
			    return win;
		    }
		    win = null;
		}
		// all else fails...defer to passed-in parent
		if (shell == null || !shell.isVisible() || shell.isDisposed()) {
		    shell = rShell;
		}
		// The fallback dialog is always parented on rShell, even when the inherited shell field
		// was kept.
		return new ProgressMonitorDialog(rShell);
    }    
  
    /*
     * Get the currently active Workbench Window Shell.
     */   
    private Shell getActiveWorkbenchShell() {
      return RSEUIPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell();
    }
    
    private void debugDump()
    {
    	Shell sh = adapter.getShell();   
    	boolean responsesLost = false;
	    // Each packet is checked on its own, so one missing or failed response does not stop the
	    // reports for the others.
	    for (int i=0; i<packets.size(); i++)
	    {
	    	rp = (RequestPacket)packets.get(i);
	    	// Responses are keyed by an Integer made from the request ID, so the lookup key must
	    	// be boxed the same way.
	    	ResponsePacket rsp = (ResponsePacket)responses.get(new Integer(rp.getRequestID())); 
	    	
	    	if (rsp != null)
	    	{
	    	    int sc = rsp.getStatusCode();
		        // Status 0 means the request was queued or sent, and the daemon is started again
		        // with the adapter's shell.
		        if (sc == 0)
		        {
			        // request was queued/sent OK, so start the Debug Daemon		        	
			        MonitorUtil.startDebugDaemon(sh);
		        }
		        else
		        {
			        // The console is shown before any error message so the user sees the message
			        // as it is written.
			        TPFMonitorsPlugin.showConsole();
			            
			        // Codes -1, 1, 2, 10 and 11 each have their own message with the dump name; -2
			        // and any other code also include the numeric status, e.g. 7 gives RSEV1055
			        // with 7.
			        if (sc == -1)
			        {
			        	TPFMonitorsPlugin.getDefault().writeMsg("RSEV1050", rp.getDump().getShortName());
			        }
			        else if (sc == -2)
			        {
			        	TPFMonitorsPlugin.getDefault().writeMsg("RSEV1051", rp.getDump().getShortName(), new Integer(sc));
			        }
			        else if (sc == 1)
			        {
			        	TPFMonitorsPlugin.getDefault().writeMsg("RSEV1052", rp.getDump().getShortName());
			        }
			        else if (sc == 2)
			        {
			        	TPFMonitorsPlugin.getDefault().writeMsg("RSEV1054", rp.getDump().getShortName());
			        }
			        else if (sc == 10)
			        {
			        	TPFMonitorsPlugin.getDefault().writeMsg("RSEV1056", rp.getDump().getShortName());
			        }
			        else if (sc == 11)
			        {
			        	TPFMonitorsPlugin.getDefault().writeMsg("RSEV1057", rp.getDump().getShortName());
			        }
			        else
			        {
			        	TPFMonitorsPlugin.getDefault().writeMsg("RSEV1055", rp.getDump().getShortName(), new Integer(sc));
			        }
		        }
	    	}
	    	else
	    		responsesLost = true; 		    	
	    }
	    
	    // Missing responses are gathered into a single console message and dialog instead of one
	    // per dump.
	    if (responsesLost)
	    {
	    	SystemMessage msg = TPFMonitorsPlugin.getDefault().getPluginMessage("RSEV1005");
	    	if (msg != null)
	    	{
	        	TPFMonitorsPlugin.getDefault().writeMsg(msg);
	    	    SystemMessageDialog msgDialog = new SystemMessageDialog(sh, msg);
	    	    msgDialog.open();
	    	}
	    }
    }

    public boolean updateSelection(IStructuredSelection selection)
    {
        // The action is enabled for any selection.
        return true;
    }


	public void run(IProgressMonitor monitor) throws java.lang.reflect.InvocationTargetException, InterruptedException 
	{
		// A new list each time, so a repeated action never sends the packets of an earlier run.
		packets = new Vector();
		IStructuredSelection selection = getSelection();
    	dmp = (TPFDump)selection.getFirstElement();
    	monitor.beginTask(TPFMonitorsAccessor.getString("DebugDumpAction.Debugging_dump(s)_9")+":"+dmp.getShortName(), IProgressMonitor.UNKNOWN);           
        // The adapter and subsystem come from the first selected dump and are used for every
        // packet in the request.
        adapter = (TPFDumpAdapter)getViewAdapter(dmp);
        subsys = (TPFDumpSubSystem)adapter.getSubSystem(dmp);
        
        Iterator iter = selection.iterator();		
        	while (iter.hasNext())
        	{
        		dmp = (TPFDump)iter.next();
        	
        		rp = new RequestPacket();
        		// Each packet is built the same way and differs only in its dump; monitor type 0
        		// and request type "Debug" mark this as a dump debug request.
        		rp.setMonitorType(0);
     	        rp.setDump(dmp);
     	        rp.setRequestType("Debug");
     	        rp.setWorkstationIP(workstationIP);
     	        rp.setWorkstationPort(workstationPort);
     	        packets.add(rp);
        	}
        
        	xrp = new XMLRequestPacket(packets, subsys);
        
        try 
        {
        	// Blocks until the request manager returns all responses or the monitor is cancelled.
        	responses = TPFRequestManager.getInstance().submitRequest(xrp, subsys, monitor);
		} 
        catch (InterruptedException e)
		{
	    	// monitor.done() is called on every way out: both catches and the normal end.
	    	monitor.done();
			// Rethrown as is so that run() shows the cancel message RSEV1007.
			throw e;
		}
        catch (Exception e)
		{
	    	monitor.done();
	    	TPFMonitorsPlugin.getDefault().writeLogError(e.toString());
			// Other failures are logged and wrapped so that run() shows RSEV1004 with the original
			// exception text.
			throw new java.lang.reflect.InvocationTargetException(e);
		}
        monitor.done();
	}
}
