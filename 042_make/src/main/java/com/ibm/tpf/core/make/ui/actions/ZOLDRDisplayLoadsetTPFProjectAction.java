package com.ibm.tpf.core.make.ui.actions;

import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.connectionmgr.job.IGroupProgessMonitorManager;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.make.util.TPFRequestManager;
import com.ibm.tpf.core.make.util.ZOLDRXMLPacket;
import com.ibm.tpf.core.model.TPFContainer;

import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

/**
 * This action displays a loadset on the TPF system from the popup menu
 * on the TPF Project or TPF Container.
 */
public class
ZOLDRDisplayLoadsetTPFProjectAction
extends Action
implements IGroupProgessMonitorManager
{
	/**
	 * Selections of type TPF container
	 */
	private IStructuredSelection selections = null;
	private MenuEditorEvent mEvent = null;

	
	/**
	 * Prompts for a loadset and sends a request to display it
	 * on the TPF system
	 */
	public void 
	run()
	{	
		// validate the expected selection        
		final Object sel = selections.getFirstElement();
		if (sel instanceof TPFContainer) // should always be a TPF container
		{
			// put this on the UI thread
			Display.getDefault().syncExec(new Runnable() {

				public void run() 
				{
					// prompt for the loadset name and TPF system IP address
					ZOLDRDisplayLoadsetInputDialog d = new ZOLDRDisplayLoadsetInputDialog(TPFCorePlugin.getActiveWorkbenchShell(), (TPFContainer)sel);

					// check to see if dialog ended in the OK state
					if (d.open() == Window.OK)
					{	
						// get information from the dialog
						String tpfSystemIP = d.getTPFSystemIP();
						String loadsetName = d.getLoadsetName();
						String SSName = d.getSSName();

						// Both values stay null if the dialog never reached a valid state; then
						// nothing is sent.
						if(tpfSystemIP != null && loadsetName != null)
						{
							Vector<String> commands = new Vector<String>();
							String command = "ZOLDR DISPLAY LOADSET " + loadsetName;
							// SSName is "" or ends in "/". For example, "SS1/ZOLDR DISPLAY LOADSET
							// ABCDE".
							commands.add(SSName + command);

							// wrap the command in an XML packet
							ZOLDRXMLPacket packet = new ZOLDRXMLPacket(commands);

							// send the request
							TPFRequestManager.getInstance().sendRequest(packet.getXMLPacket(), 
									tpfSystemIP,
									"disp");
						}
					}
				}
			});
		}
	}
	
	/**
	 * Actions that require the event definition must implement this runWithEvent
	 * method as opposed to the original run() method in Action.  See
	 * org.eclipse.jface.action.Action for more details.
	 */
	public void runWithEvent(Event event)
	{
		if (event instanceof MenuEditorEvent)
		{
            mEvent = (MenuEditorEvent)event;
            // run() reads selections, so it is set before the parent calls run().
            selections = mEvent.getSelection();
		}
		
		// call the parent to run the action
		super.runWithEvent(event);
	}
	
	public void
	setIsCancelled(boolean groupProgressMonitorIsCancelled)
	{
		
	}
}
