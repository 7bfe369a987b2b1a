package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;
import com.ibm.tpf.util.SystemMessagePackage;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Event;

/**
 * This action allows users to launch an external (local) application.
 */
public class LaunchExternalExecutableAction
extends TPFSelectionListenerAction 
{

    /**
     * Action that runs a Menu Manager command on the local copies of the selected TPF files, then
     * saves those files back.
     */
    private static final String actionName = ActionsResources.getString("LaunchExternalExecutableAction.ActionName");
    
	
    public LaunchExternalExecutableAction()
    {
        super(actionName, TPFSelectionAnalyzer.SELECTION_TYPE_FILE_ONLY);
        setAllowOnMultipleSelection(false);
        setAllowOnNoSelection(false);
    }

    public LaunchExternalExecutableAction(String action_text, int selection_type)
    {
        // selection_type is not passed on; both constructors use the same selection type and allow
        // exactly one selected item.
        super(action_text, TPFSelectionAnalyzer.SELECTION_TYPE_FILE_ONLY);
        setAllowOnMultipleSelection(false);
        setAllowOnNoSelection(false);
    }

    public ImageDescriptor getEnabledImage() {
        return null;
    }


	public void runWithEvent(Event event) {
		Command cmd = null;
		String filenames = "";
		Vector selectedItems = new Vector();
		try
		{
			// Only Menu Manager events carry the command, in data, and the selection. Any other
			// event is traced and ignored.
			if (event instanceof MenuEditorEvent) {
				MenuEditorEvent mEvent = (MenuEditorEvent)event;
				StructuredSelection selection = mEvent.getSelection();
				cmd = (Command) mEvent.data;
				// check if the command object and the selection passed in are valid
				if ((cmd != null) && (selection != null) && (!selection.isEmpty())) {
					Object selectedFile = null;
					for (Iterator i = selection.iterator(); i.hasNext(); ) {
						selectedFile = i.next();
						if (selectedFile instanceof TPFFile) {
							TPFFile tpfFile = (TPFFile)selectedFile;
							ISupportedBaseItem baseItem = tpfFile.getBaseRepresentation();
							// The item is recorded before its local replica is checked, so it is
							// saved after the tool exits even if its file was not passed to the
							// tool.
							selectedItems.addElement(baseItem);
							IFile localFile = baseItem.getLocalReplica();
							if (localFile!=null && localFile.exists()) {
								// Each path is quoted and preceded by a space. For example,
								// command "edit" with two replicas gives: edit "/w/a.c" "/w/b.c".
								filenames += " \"" + localFile.getLocation().toString() + "\""; 
									
							} else {
								// file does not exist, just skip it
								TPFCorePlugin.writeTrace(this.getClass().getName(), "Local replica of remote file does not exist in the cache.", 20);
							}
						} else {
							// item is not a TPF file
							TPFCorePlugin.writeTrace(this.getClass().getName(), "The selected file is not a TPF file.", 20);
						}
					}
					// Blocks until the external program exits, so the saves below see the edits it
					// made. Its output is discarded, so a full pipe cannot stall it.
					Process p = new ProcessBuilder(DebugPlugin.parseArguments(cmd.getCommandString() + filenames))
						.redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD).start();
					p.getOutputStream().close();
					p.waitFor();
					// for each of the files that were launched, apply a local save
					Iterator iter = selectedItems.iterator();
					while (iter.hasNext()) {
						ISupportedBaseItem item = (ISupportedBaseItem) iter.next();
						SystemMessagePackage msgPackage = new SystemMessagePackage(TPFCorePlugin.getDefault().getPluginMessage("TPFC9599"), new Object[] { item.getAbsoluteName() });
						// Read-only items are skipped.
						if (item.canWrite()) item.saveAndHandle(msgPackage, getShell(),null);
					}
				} else {
					if (cmd == null) {
						TPFCorePlugin.writeTrace(this.getClass().getName(), "The command object in the Menu Manager Event is null.", 20);
					} else if (selection == null) {
						TPFCorePlugin.writeTrace(this.getClass().getName(), "No item selected for the action.", 20);
					} else if (selection.isEmpty()) {
						TPFCorePlugin.writeTrace(this.getClass().getName(), "No item selected for the action.", 20);
					}
				}
			} else {
				TPFCorePlugin.writeTrace(this.getClass().getName(), "The event generated for the action is not a Menu Manager Event.", 20);				
			}
		} catch (IOException e) {
			// Only starting the process can throw IOException, and it runs only after cmd was
			// checked non-null, so cmd is set here.
			TPFCorePlugin.getDefault().write("Error launching external tool using command: " + cmd.getCommandString() + filenames);
			TPFCorePlugin.writeTrace(this.getClass().getName(), "Error launching external tool using command: " + cmd.getCommandString() + filenames, 20);
			e.printStackTrace();
		} catch (InterruptedException e) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), "The native process was interrupted (unexpectedly terminated).", 20);
			e.printStackTrace();
		}
	}
}
