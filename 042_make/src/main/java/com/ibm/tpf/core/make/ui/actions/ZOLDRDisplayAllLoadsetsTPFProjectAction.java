package com.ibm.tpf.core.make.ui.actions;

import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.connectionmgr.job.IGroupProgessMonitorManager;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.make.TPFMakeConfigurationFileContentObject;
import com.ibm.tpf.core.make.util.TPFRequestManager;
import com.ibm.tpf.core.make.util.ZOLDRXMLPacket;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.targetsystems.dialogs.PromptForTPFIPDialog;
import com.ibm.tpf.core.util.DialogSettingsUtil;
import com.ibm.tpf.core.util.RunnablePromptIPWithReturn;
import com.ibm.tpf.util.IPAddressValidator;

import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

/**
 * This action displays all loadsets on the TPF system from the popup menu
 * on the TPF Project or TPF Container.
 */
public class
ZOLDRDisplayAllLoadsetsTPFProjectAction
extends Action
implements IGroupProgessMonitorManager
{
	/**
	 * Selections of type TPF container
	 */
	private IStructuredSelection selections = null;
	private MenuEditorEvent mEvent = null;

	
	/**
	 * get either the user's stored setting or prompt the user
	 */
	private String 
	getTPFSystemIP(TPFContainer container, TPFMakeConfigurationFileContentObject mergedContent)
	{
		// The IP comes from the Target System first, then from LOADTPF_IP in the additional
		// options, and last from a prompt. "?" counts as unset.
		String tpfIP = container.getCurrentTargetSystem().getIpAddress();
		
		// The additional options are read only when merged content exists; the prompt runs
		// either way.
		if (tpfIP == null || tpfIP.trim().length() == 0 || tpfIP.equals("?")) //$NON-NLS-1$
		{
			/**
			 * the Target System Property page does not have a value for the TPF IP
			 * check to see if the Make TPF Options has one
			 */
			
			// get the IP address from the LOADTPF addn options
			Vector addnOptions = mergedContent != null ? mergedContent.getAddnOptions() : null;
			
			if (addnOptions != null)
			{
				String element;
				for (int i = 0; i < addnOptions.size(); i++)
				{
					element = (String) addnOptions.elementAt(i);
					if (element != null && element.trim().startsWith("LOADTPF_IP"))
					{
						// found the IP
						tpfIP = element.substring(element.indexOf(":=") + 2).trim();
						break;
					}
				}
			}
			
			/**
			 * if an IP address cannot be located by using both approaches,
			 * then prompt the user
			 */
			if (tpfIP == null || tpfIP.trim().length() == 0 || tpfIP.equals("?")) //$NON-NLS-1$
			{
				/// prompt for the IP address
				// copy the string into the combo box
				String[] previousValues = DialogSettingsUtil.
					getDialogSettingsList("PromptForTPFIPDialog", 
							"tpfIP");
					
				PromptForTPFIPDialog dialog = new PromptForTPFIPDialog(TPFCorePlugin.getActiveWorkbenchShell(),
		                Messages.ZOLDRDisplayAllLoadsetInputDialog_1,
		                Messages.ZOLDRDisplayAllLoadsetInputDialog_1,
						previousValues,
						new IPAddressValidator(true));
				
		        RunnablePromptIPWithReturn rwr = new RunnablePromptIPWithReturn(dialog);
		        // prompt on the system thread
		        Display.getDefault().syncExec(rwr);
		        
		        tpfIP = rwr.getResult();
		
		        // add the selected IP to the list
		        DialogSettingsUtil.addToDialogSettingsList("PromptForTPFIPDialog", 
		        		"tpfIP", 
		        		tpfIP);
			}
		}
		
		return tpfIP;
	}
	
	/**
	 * Sends a request to display all loadsets on the TPF system
	 * of the selected container
	 */
	public void 
	run()
	{	
		// validate the expected selection        
		Object sel = selections.getFirstElement();
		if (sel instanceof TPFContainer) // should always be a TPF container
		{
			TPFContainer container = (TPFContainer) sel;
			
			TPFMakeConfigurationFileContentObject mergedContent = ZOLDRActivateLoadsetInputDialog.getCurrentOptions(container);
			String tpfIP = getTPFSystemIP(container, mergedContent);
			
			// if we get back an IP, continue, if not then do not continue 
			if (tpfIP != null)
			{
				// A null IP ends the action here, and no request is sent.
				Vector<String> commands = new Vector<String>();
				String ssPrefix = "";
				if(mergedContent != null && mergedContent.getSsName() != null)
				{
					ssPrefix = mergedContent.getSsName() + "/";
					// An empty subsystem name gives a lone "/", which is dropped so the command
					// goes out unprefixed.
					if(ssPrefix == null || "/".equals(ssPrefix))
					{
						ssPrefix = "";
					}
				}
				String command = "ZOLDR DISPLAY ALL";
				
				// add this SST command to the vector
				commands.add(ssPrefix + command);

				// wrap the command in an XML packet
				ZOLDRXMLPacket packet = new ZOLDRXMLPacket(commands);
						
				// send the request
				TPFRequestManager.getInstance().sendRequest(packet.getXMLPacket(), 
						tpfIP,
						"disp_all");
			}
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
            // run() reads selections, so it must be set before the parent dispatches to run().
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
