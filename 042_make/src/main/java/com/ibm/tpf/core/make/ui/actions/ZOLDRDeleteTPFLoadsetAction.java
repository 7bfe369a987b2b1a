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
 * This action gathers the required input and delegates the zOLDR command
 * writing to ZOLDRXMLPacket
 */
public class ZOLDRDeleteTPFLoadsetAction extends Action implements IGroupProgessMonitorManager {

	/**
	 * these fields will be set by the MenuEditor just before the run method is called.
	 */
	private IStructuredSelection selections = null;
	private MenuEditorEvent mEvent = null;
	 
	/**
	 * selections is set only by runWithEvent from a MenuEditorEvent, so run must be reached that
	 * way or the first line fails.
	 */
	public void run() {
		
		Object sel = selections.getFirstElement();

		if (sel instanceof TPFContainer) {
			
			// The dialog is opened on the display thread, as SWT requires, and run blocks until
			// the dialog closes and the request is sent.
			Display.getDefault().syncExec(new Runnable() {

				public void run() {
					
					ZOLDRDeleteTPFLoadsetDialog d = new 
						ZOLDRDeleteTPFLoadsetDialog(TPFCorePlugin.getActiveWorkbenchShell(),
								(TPFContainer) sel);
					
					if (d.open() == Window.OK) {
						String tpfSystemIP = d.getTPFSystemIP();
						String loadsetName = d.getLoadsetName();
						String SSName = d.getSSName();
						
						// A null value means no valid input was accepted, so nothing is sent.
						// SSName is either empty or ends in "/".
						if (tpfSystemIP == null || loadsetName == null)	return;
						
						// for each command, prepend the ss id
						Vector<String> commands = new Vector<String>();

						// first deactivate the loadset if present
						commands.add(SSName + "ZOLDR DEACT " + loadsetName);
						// next remove the loadset if present
						commands.add(SSName + "ZOLDR DEL " + loadsetName);						
						
						ZOLDRXMLPacket packet = new ZOLDRXMLPacket(commands);
						
						TPFRequestManager.getInstance().sendRequest(
								packet.getXMLPacket(), tpfSystemIP, "act");
					}
				}	
			});
		}	
	}
	
	/*
	 * Implementation of this method is inherited from IGroupProgessMonitorManager
	 */
	
	public void setIsCancelled(boolean groupProgressMonitorIsCancelled) {
	}
	
	/*
	 * Overriding this method because we need access to the MenuEditorEvent and the 
	 * StructuredSelection that are part of the actual menu bar action
	 */
	public void runWithEvent(Event event) {
		
		// Other event types leave selections as they were.
		if (event instanceof MenuEditorEvent) {
			mEvent = (MenuEditorEvent) event;
			selections = mEvent.getSelection();
		} 
		
		super.runWithEvent(event);
	}
}
