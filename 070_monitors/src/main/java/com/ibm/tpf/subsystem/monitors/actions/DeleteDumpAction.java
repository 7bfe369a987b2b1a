/*
 * Deletes the selected dumps on the host after the user confirms, then removes the accepted ones
 * from the view. run() checks the viewer, asks for confirmation and hands this object to a
 * runnable context. The background run(IProgressMonitor) builds one "Delete" request packet per
 * selected item, submits them as one XML request and stores the responses keyed by request ID.
 * Only after that returns does deleteDump() walk the same packets on the calling thread. It
 * deletes locally on status 0 and writes any other status to the console. The packets, responses
 * and adapter fields carry state between the two phases, so deleteDump() must not run before the
 * background pass.
 */
package com.ibm.tpf.subsystem.monitors.actions;

import com.ibm.tpf.subsystem.monitors.RequestPacket;
import com.ibm.tpf.subsystem.monitors.ResponsePacket;
import com.ibm.tpf.subsystem.monitors.TPFDumpSubSystem;
import com.ibm.tpf.subsystem.monitors.TPFMonitorsAccessor;
import com.ibm.tpf.subsystem.monitors.TPFMonitorsPlugin;
import com.ibm.tpf.subsystem.monitors.model.TPFDump;
import com.ibm.tpf.subsystem.monitors.model.TPFDumpAdapter;
import com.ibm.tpf.subsystem.monitors.util.TPFRequestManager;
import com.ibm.tpf.subsystem.monitors.util.XMLRequestPacket;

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
import org.eclipse.rse.internal.ui.view.SystemView;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.actions.SystemBaseAction;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.rse.ui.view.SystemTableView;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * A simple action for ordering the delete of a dump.
 */
public class DeleteDumpAction extends SystemBaseAction
implements IRunnableWithProgress
{
	/**
	 * Current packet; both phases reuse it as a loop variable, so it holds whichever packet was
	 * handled last.
	 */
	private RequestPacket rp;
	/**
	 * Request packets in selection order, written by run(IProgressMonitor) and read in the same
	 * order by deleteDump().
	 */
	private Vector packets;
	private XMLRequestPacket xrp;
	/**
	 * Overwritten at several points, so it refers to whichever dump was touched last.
	 */
	private TPFDump dmp;
	/**
	 * Adapter of the first selected dump, used for the subsystem, the shell and the local delete
	 * of every dump in the batch.
	 */
	private TPFDumpAdapter adapter;
	private TPFDumpSubSystem subsys;
		
	/**
	 * Responses from the request manager keyed by Integer request ID; stays null until a submit
	 * succeeds.
	 */
	private HashMap responses = null;
	
	/**
	 * Shell given to the constructor, used for error dialogs and as owner of the fallback progress
	 * dialog.
	 */
	private Shell parent;
	
	/**
	 * Constructor.
	 * @param parent owning shell for this action.
	 */
	public DeleteDumpAction(Shell parent)
	{
		super(TPFMonitorsPlugin.getDefault().getString("com.ibm.tpf.subsystem.monitors.actions.dump.delete.label"), parent); //$NON-NLS-1$
		setToolTipText(TPFMonitorsPlugin.getDefault().getString("com.ibm.tpf.subsystem.monitors.actions.dump.delete.tooltip")); //$NON-NLS-1$
		// Several dumps can go into one request, one packet each.
		allowOnMultipleSelection(true);

		this.parent = parent;
	}

	/**
	 * Define what happens when the action is invoked.
	 */
	public void run()
	{
		boolean runInThread = true;
		boolean cancelable = true;

		//get the selection
		IStructuredSelection selection = getSelection();
		dmp = (TPFDump) selection.getFirstElement();
		
		//get the shell to display any non-modal dialogs on
		Viewer view = getViewer();
		// Without a control shell there is nowhere to show the confirmation box, so the action
		// does nothing.
		if (view == null || view.getControl() == null || view.getControl().getShell() == null)
			return;
		
		//show confirmation dialog
		if (!confirmDelete(selection, view.getControl().getShell()))
			return;
		
		if (view != null)
		{
			if (view instanceof SystemView)
				((SystemView)view).displayMessage(TPFMonitorsAccessor.getString("DeleteDumpAction.Deleting_dump(s)_3")); //$NON-NLS-1$
			else if (view instanceof SystemTableView)
				((SystemTableView)view).displayMessage(TPFMonitorsAccessor.getString("DeleteDumpAction.Deleting_dump(s)_3")); //$NON-NLS-1$
		}
		
		try
		{
			IRunnableContext runnableContext = getRunnableContext(parent);
			
			// Runs run(IProgressMonitor) with fork and cancel enabled and returns only after it
			// has finished or thrown, so deleteDump() below sees the filled fields; any exception
			// skips deleteDump() entirely.
			runnableContext.run(runInThread, cancelable, this);
			deleteDump();
		}
		catch (InvocationTargetException e)
		{
			// Submit failures arrive wrapped by run(IProgressMonitor); the dialog shows the
			// wrapped cause.
			SystemMessage msg = TPFMonitorsPlugin.getDefault().getPluginMessage("RSEV1004"); //$NON-NLS-1$
			msg.makeSubstitution(e.getTargetException().toString());
			SystemMessageDialog msgDialog = new SystemMessageDialog(parent, msg);
			msgDialog.open();
		}
		catch (InterruptedException e)
		{
			// Cancellation or interruption during the submit; no dump is removed locally.
			SystemMessage msg = TPFMonitorsPlugin.getDefault().getPluginMessage("RSEV1007"); //$NON-NLS-1$
			SystemMessageDialog msgDialog = new SystemMessageDialog(parent, msg);
			msgDialog.open();
		}
		catch (Exception e)
		{
			SystemMessage msg = TPFMonitorsPlugin.getDefault().getPluginMessage("RSEV1004"); //$NON-NLS-1$
			msg.makeSubstitution(e.toString());
			SystemMessageDialog msgDialog = new SystemMessageDialog(parent, msg);
			msgDialog.open();
		}
	}
	
	/**
	 * Chooses where the long-running work runs, in order: the RSE registry's runnable context,
	 * then the active workbench window if its shell is visible and not disposed, else a new
	 * progress dialog on rShell. The inherited shell field is also set to the window shell or,
	 * when that shell is unusable, to rShell.
	 */
	private IRunnableContext getRunnableContext(Shell rShell)
	{
		IRunnableContext irc = RSEUIPlugin.getTheSystemRegistryUI().getRunnableContext();
		if (irc != null)
		{
			return irc;
		}
		IWorkbenchWindow win = RSEUIPlugin.getActiveWorkbenchWindow();
		if (win != null)
		{
			Shell winShell = getActiveWorkbenchShell();
			if ((winShell != null) && winShell.isVisible() && !winShell.isDisposed())
			{
				shell = winShell;
				return win;
			}
			else
			{
				win = null;
			}
		}
		if ((shell == null) || !shell.isVisible() || shell.isDisposed())
		{
			shell = rShell;
		}
		return new ProgressMonitorDialog(rShell);
	}
	
	private Shell getActiveWorkbenchShell()
	{
		return RSEUIPlugin.getDefault().getWorkbench()
			.getActiveWorkbenchWindow().getShell();
	}
	
	/**
	 * Each packet is matched to its response by request ID. Status 0 removes the dump through the
	 * adapter; any other status opens the console and writes a message naming the dump. A missing
	 * response only sets a flag, so with three packets and one response lost, the other two are
	 * still handled and one notice follows the loop.
	 */
	private void deleteDump()
	{
		Shell dumpShell = adapter.getShell();
		boolean responsesLost = false;
		
		for (int i=0; i<packets.size(); i++)
		{
			rp = (RequestPacket)packets.get(i);
			
			//if this packet was lost, display a dialog indicating that
			ResponsePacket rsp = (ResponsePacket)responses.get(new Integer(rp.getRequestID()));
			if (rsp != null)
			{
				int statusCode = rsp.getStatusCode();
				
				if (statusCode == 0)
				{
					// Takes the dump from the packet, not the field, which still refers to the
					// last selected dump.
					dmp = (rp.getDump());
					try
					{
						// A failure for one dump is logged and shown in the tree view, and the
						// loop goes on with the next packet.
						adapter.doDelete(dumpShell, dmp, null);
					}
					catch (Exception e)
					{
						TPFMonitorsPlugin.getDefault().writeLogError(e.toString());
						
						SystemView view = (SystemView)getCurrentTreeView();
						view.displayMessage(e.getMessage());
					}
				}
				else
				{
					TPFMonitorsPlugin.showConsole();
					
					if (statusCode == -1)
					{
						TPFMonitorsPlugin.getDefault().writeMsg("RSEV1050", rp.getDump().getShortName()); //$NON-NLS-1$
					}
					else if (statusCode == -2)
					{
						// -2 and any unlisted code share this message, which also carries the
						// numeric code.
						TPFMonitorsPlugin.getDefault().writeMsg("RSEV1051", rp.getDump().getShortName(), new Integer(statusCode)); //$NON-NLS-1$
					}
					else if (statusCode == 1)
					{
						TPFMonitorsPlugin.getDefault().writeMsg("RSEV1052", rp.getDump().getShortName()); //$NON-NLS-1$
					}
					else if (statusCode == 2)
					{
						TPFMonitorsPlugin.getDefault().writeMsg("RSEV1053", rp.getDump().getShortName()); //$NON-NLS-1$
					}
					else if (statusCode == 10)
					{
						TPFMonitorsPlugin.getDefault().writeMsg("RSEV1056", rp.getDump().getShortName()); //$NON-NLS-1$
					}
					else if (statusCode == 11)
					{
						TPFMonitorsPlugin.getDefault().writeMsg("RSEV1057", rp.getDump().getShortName()); //$NON-NLS-1$
					}
					else
					{
						//any other status code
						TPFMonitorsPlugin.getDefault().writeMsg("RSEV1051", rp.getDump().getShortName(), new Integer(statusCode)); //$NON-NLS-1$
					}
				}
			}
			else
			{
				responsesLost = true;
			}
		}
		
		// Reported once for the whole batch, to the console and in a dialog on the adapter's
		// shell, and only if the message is defined.
		if (responsesLost)
		{
			SystemMessage msg = TPFMonitorsPlugin.getDefault().getPluginMessage("RSEV1005"); //$NON-NLS-1$
			if (msg != null)
			{
				TPFMonitorsPlugin.getDefault().writeMsg(msg);
				SystemMessageDialog msgDialog = new SystemMessageDialog(dumpShell, msg);
				msgDialog.open();
			}
		}
	}
	
	/* (non-Javadoc)
	 * Method declared on SystemBaseAction.
	 */
	public boolean updateSelection(IStructuredSelection selection)
	{
		// Always enabled; confirmDelete() returns false for an empty selection, so run() stops
		// there.
		return true;
	}
	
	/* (non-Javadoc)
	 * Method declared for IRunnableWithProgress. 
	 */
	public void run(IProgressMonitor monitor)
	throws InvocationTargetException, InterruptedException
	{
		// A fresh list on each invocation, so packets from an earlier run are not sent again.
		packets = new Vector();
		
		//get the selection
		IStructuredSelection selection = getSelection();
		dmp = (TPFDump) selection.getFirstElement();
		
		// Unknown total work gives an indeterminate progress bar.
		monitor.beginTask(TPFMonitorsAccessor.getString("DeleteDumpAction.Deleting_dump(s)_4"), IProgressMonitor.UNKNOWN); //$NON-NLS-1$
		
		// Taken from the first selected dump and used for every packet in the batch.
		adapter = (TPFDumpAdapter) getViewAdapter(dmp);
		subsys = (TPFDumpSubSystem) adapter.getSubSystem(dmp);
		
		for(Iterator iter = selection.iterator(); iter.hasNext();)
		{		
			dmp = (TPFDump) iter.next();
			rp = new RequestPacket();
			rp.setMonitorType(0);
			rp.setDump(dmp);
			rp.setRequestType("Delete"); //$NON-NLS-1$
			packets.add(rp);
		}

		xrp = new XMLRequestPacket(packets, subsys);
		
		try
		{
			// Blocks until the request manager returns; the map is read by deleteDump() after this
			// method ends.
			responses = TPFRequestManager.getInstance().submitRequest(xrp, subsys, monitor);
		}
		catch (InterruptedException e)
		{
			// monitor.done() is called on every exit path; an interrupt is rethrown unchanged and
			// run() reports it as a cancellation, while other failures are logged and wrapped.
			monitor.done();
			throw e;
		}
		catch (Exception e)
		{
			monitor.done();
			TPFMonitorsPlugin.getDefault().writeLogError(e.toString());
			throw new InvocationTargetException(e);
		}
		
		monitor.done();
	}
	
	/**
	 * Give the user a dialog to confirm their delete.
	 */
	private boolean confirmDelete(IStructuredSelection selection, Shell shell)
	{
		// An empty selection counts as not confirmed.
		if (selection.isEmpty()==true) return false;
		
		String msgString = TPFMonitorsAccessor.getString("Dialog_DeleteConfirmation_Message") //$NON-NLS-1$
								+ "\n\n"; //$NON-NLS-1$
		
		Object[] dumps = selection.toArray();

		// One short name per line, skipping selected items that are not dumps; dumps A and B give
		// the heading, a blank line, then A and B each on its own line.
		for (int i = 0; i < dumps.length; i++) {
		  if (dumps[i] instanceof TPFDump) {
		    msgString += ((TPFDump)dumps[i]).getShortName() + "\n"; //$NON-NLS-1$
		  }
		}

		MessageBox msgBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK | SWT.CANCEL);
		msgBox.setMessage(msgString);
		msgBox.setText(TPFMonitorsAccessor.getString("Dialog_DeleteConfirmation_Title")); //$NON-NLS-1$
		
		int answer = msgBox.open();
		// Only OK confirms; any other answer returns false.
		if (answer == SWT.OK) return true;
		else return false;
	}

}
