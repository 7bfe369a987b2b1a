/*
 * Fetches details for the selected dump from the host and shows them as text in a workbench
 * editor. run() posts a status message and hands this object to a runnable context. The background
 * run(IProgressMonitor) builds one "DetailView" request packet per selected item, submits them as
 * one XML request and stores the responses keyed by request ID. After that returns, getDetails()
 * on the calling thread turns each response, or its absence, into a text block and opens it
 * through showInEditor(). The packets, responses and adapter fields carry state between the
 * phases, so getDetails() depends on the background pass having finished.
 */
package com.ibm.tpf.subsystem.monitors.actions;

import com.ibm.tpf.subsystem.monitors.RequestPacket;
import com.ibm.tpf.subsystem.monitors.ResponsePacket;
import com.ibm.tpf.subsystem.monitors.TPFDumpSubSystem;
import com.ibm.tpf.subsystem.monitors.TPFMonitorEditorInput;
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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Retrieves dump details and shows them in an editor.
 */
public class DetailsDumpAction extends SystemBaseAction
implements IRunnableWithProgress
{
	/**
	 * Current packet, reused as the loop variable in both phases.
	 */
	private RequestPacket rp;
	/**
	 * Packets in selection order, filled by run(IProgressMonitor) and walked in the same order by
	 * getDetails().
	 */
	private Vector packets;
	private XMLRequestPacket xrp;
	/**
	 * Reassigned in run(), in both loops and in getDetails(), so it holds the last dump touched.
	 */
	private TPFDump dmp;
	/**
	 * Adapter of the first selected dump, supplying the subsystem for the request.
	 */
	private TPFDumpAdapter adapter;
	private TPFDumpSubSystem subsys;
	
	/**
	 * Responses keyed by Integer request ID; null until a submit succeeds.
	 */
	private HashMap responses = null;
	
	/**
	 * Shell given to the constructor, used for error dialogs and the fallback progress dialog.
	 */
	private Shell parent;
	
	/**
	 * Constructor.
	 * @param parent owning shell for this action.
	 */
	public DetailsDumpAction(Shell parent)
	{
		super(TPFMonitorsPlugin.getDefault().getString("com.ibm.tpf.subsystem.monitors.actions.dump.details.label"), parent);
		setToolTipText(TPFMonitorsPlugin.getDefault().getString("com.ibm.tpf.subsystem.monitors.actions.dump.details.tooltip"));
		// Only one dump can be selected, though both phases still loop over the whole selection.
		allowOnMultipleSelection(false);
		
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
		// The first dump's short name goes into the status text below, so this needs a non-empty
		// selection of TPFDump objects.
		dmp = (TPFDump) selection.getFirstElement();
		
		Viewer view = getViewer();
		if (view != null)
		{
			if (view instanceof SystemView)
				((SystemView)view).displayMessage(TPFMonitorsAccessor.getString("DetailsDumpAction.Getting_details_for_dump(s)_3") + //$NON-NLS-1$
						":" + //$NON-NLS-1$
						dmp.getShortName());
			else if (view instanceof SystemTableView)
				((SystemTableView)view).displayMessage(TPFMonitorsAccessor.getString("DetailsDumpAction.Getting_details_for_dump(s)_3") + //$NON-NLS-1$
						":" + //$NON-NLS-1$
						dmp.getShortName());
		}
		
		try
		{
			IRunnableContext runnableContext = getRunnableContext(parent);
			
			// Blocks until run(IProgressMonitor) finishes; only when it succeeds does getDetails()
			// open the results.
			runnableContext.run(runInThread, cancelable, this);
			getDetails();
		}
		catch (InvocationTargetException e)
		{
			// Submit failures arrive wrapped; the dialog shows the wrapped cause.
			SystemMessage msg = TPFMonitorsPlugin.getDefault().getPluginMessage("RSEV1004"); //$NON-NLS-1$
			msg.makeSubstitution(e.getTargetException().toString());
			SystemMessageDialog msgDialog = new SystemMessageDialog(parent, msg);
			msgDialog.open();
		}
		catch (InterruptedException e)
		{
			// Cancellation or interruption during the submit; no editor is opened.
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
	 * Order of choice: the RSE registry's runnable context, then the active workbench window if
	 * its shell is visible and not disposed, else a new progress dialog on rShell. The inherited
	 * shell field follows the same choice.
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
	 * Builds one text block per packet and opens each in an editor named after that dump. Status 0
	 * stores the response data on the dump and lists its detail lines under a header. Status -1,
	 * -2, 1, any other code and a missing response each produce a one-line notice instead, with -2
	 * and unlisted codes sharing the same text.
	 */
	private void getDetails()
	{
		adapter.getShell();
		StringBuffer display = new StringBuffer();
		
		for (int i=0; i<packets.size(); i++)
		{
			// Clears the previous dump's text before this one is built.
			display.setLength(0);
			
			rp = (RequestPacket)packets.get(i);
			dmp = rp.getDump();
			
			ResponsePacket rsp = (ResponsePacket)responses.get(new Integer(rp.getRequestID()));
			if (rsp != null)
			{
				int statusCode = rsp.getStatusCode();
				if (statusCode == 0)
				{
					// The details are stored on the dump and read straight back, so the editor
					// shows the dump's stored lines.
					dmp.setDetails(rsp.getResponseData());
					
					display.append("\n\n");
					
					//create content
					display.append(TPFMonitorsAccessor.getString("DetailsDumpAction.___________Details_for_dump__5") + //$NON-NLS-1$
								dmp.getShortName() + " ==========\n"); //$NON-NLS-1$
					Vector details = dmp.getDetails();
					// Each detail entry is cast to String and written on its own line.
					for (Iterator itr = details.iterator(); itr.hasNext();)
					{
						display.append((String)itr.next() + "\n");
					}
					
					showInEditor(display, dmp.getShortName());
				}
				else if (statusCode == -1)
			    {
					display.append("\n\n");
					display.append(TPFMonitorsAccessor.getString("DetailsDumpAction._______Unexpected_data_loss_for_dump__9") + //$NON-NLS-1$
							       dmp.getShortName() + TPFMonitorsAccessor.getString("DetailsDumpAction._-_try_again____n_10"));
					
					showInEditor(display, dmp.getShortName());
			    }
				else if (statusCode == -2)
			    {
					display.append("\n\n");
					display.append(TPFMonitorsAccessor.getString("DetailsDumpAction._______Unknown_status_code_for_dump__12") + //$NON-NLS-1$
							       dmp.getShortName() + " ========\n"); //$NON-NLS-1$

					showInEditor(display, dmp.getShortName());
			    }
				else if (statusCode == 1)
			    {
					display.append("\n\n");
					display.append(TPFMonitorsAccessor.getString("DetailsDumpAction.________Dump_not_found_on_host___1") + //$NON-NLS-1$
							       dmp.getShortName() + " ========\n"); //$NON-NLS-1$
					
					showInEditor(display, dmp.getShortName());
			    }
				else
				{
					//any other status code
					display.append("\n\n");
					display.append(TPFMonitorsAccessor.getString("DetailsDumpAction._______Unknown_status_code_for_dump__12") + //$NON-NLS-1$
							       dmp.getShortName() + " ========\n"); //$NON-NLS-1$
				    		    				    		 
					showInEditor(display, dmp.getShortName());
				}
			}
			else
			{
				display.append("\n\n");
				display.append(TPFMonitorsAccessor.getString("DetailsDumpAction._______No_response_for_dump__15") + //$NON-NLS-1$
    		       dmp.getShortName() + " ========\n"); //$NON-NLS-1$
    		    
				showInEditor(display, dmp.getShortName());
			}
		}
	}
	
	/**
	 * Wraps the text in an editor input named after the dump. The editor is the workbench default
	 * for that name, or the default text editor when none is registered. Any failure is logged and
	 * shown in the current tree view.
	 */
	private void showInEditor(StringBuffer buffer, String name)
	{
		try
		{
			//create the editor input object
			TPFMonitorEditorInput tempInput = new TPFMonitorEditorInput(buffer, name);
			
			//get the default editor for the name, falling back to the default text editor
			IEditorRegistry edreg = TPFMonitorsPlugin.getBaseDefault().getWorkbench().getEditorRegistry();
			IEditorDescriptor desc = edreg.getDefaultEditor(name);
			if (desc == null)
			{
				desc = edreg.findEditor("org.eclipse.ui.DefaultTextEditor"); //$NON-NLS-1$
			}
			
			//activate an open editor for this input or open a new one
			IWorkbenchPage activePage = TPFMonitorsPlugin.getActiveWorkbenchWindow().getActivePage();
			// findEditor matches by input equality, which decides between bringing an existing
			// editor to the front and opening a second one.
			IEditorPart editor = activePage.findEditor(tempInput);
			if (editor != null)
			{
				activePage.activate(editor);
			}
			else
			{
				activePage.openEditor(tempInput, desc.getId());
			}
		}
		catch (Exception e)
		{
			TPFMonitorsPlugin.getDefault().writeLogError(e.toString());
			
			SystemView view = (SystemView)getCurrentTreeView();
			view.displayMessage(e.toString());
		}		
	}
	
	/* (non-Javadoc)
	 * Method declared on SystemBaseAction.
	 */
	public boolean updateSelection(IStructuredSelection selection)
	{
		// Always enabled, whatever kind of item is selected.
		return true;
	}
	
	/* (non-Javadoc)
	 * Method declared for IRunnableWithProgress. 
	 */
	public void run(IProgressMonitor monitor)
	throws InvocationTargetException, InterruptedException
	{
		// A fresh list on each invocation, so earlier packets are not resent.
		packets = new Vector();
		
		//get the selection
		IStructuredSelection selection = getSelection();
		dmp = (TPFDump) selection.getFirstElement();
		
		// Unknown total work gives an indeterminate bar. The first dump's name labels the task.
		monitor.beginTask(TPFMonitorsAccessor.getString("DetailsDumpAction.Getting_details_for_dump(s)_17") + //$NON-NLS-1$
		":" + //$NON-NLS-1$
		dmp.getShortName(), IProgressMonitor.UNKNOWN);
		
		// Adapter and subsystem come from the first selected dump and serve the whole batch.
		adapter = (TPFDumpAdapter) getViewAdapter(dmp);
		subsys = (TPFDumpSubSystem) adapter.getSubSystem(dmp);
		
		for(Iterator iter = selection.iterator(); iter.hasNext();)
		{		
			dmp = (TPFDump) iter.next();
			rp = new RequestPacket();
			rp.setMonitorType(0);
			rp.setDump(dmp);
			// Asks the host for the detail view of this dump.
			rp.setRequestType("DetailView"); //$NON-NLS-1$
			packets.add(rp);
		}

		xrp = new XMLRequestPacket(packets, subsys);
		
		try
		{
			// Blocks until the request manager returns; getDetails() reads the map after this
			// method ends.
			responses = TPFRequestManager.getInstance().submitRequest(xrp, subsys, monitor);
		}
		catch (InterruptedException e)
		{
			// monitor.done() runs on every exit path; an interrupt is rethrown as is, other
			// failures are logged and wrapped for run().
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
}
