/*
 * Runs an external program, configured as a menu command, on the local cached copies of the
 * selected TPF files, then saves and handles each file through its base item. runWithEvent accepts
 * only a MenuEditorEvent, whose data carries the Command and whose selection gives the files. It
 * blocks until the program exits before saving. Failures are only traced or logged; nothing is
 * thrown to the caller.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.SystemMessagePackage;

import java.io.IOException;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Event;

public class LaunchExternalExecutableAction extends TPFSelectionListenerAction
{
	private static final String actionName = ActionsResources.getString("LaunchExternalExecutableAction.ActionName"); //$NON-NLS-1$

	public LaunchExternalExecutableAction()
    {
		super(actionName, 1);
		// Restricts the action to a single, non-empty selection; runWithEvent still iterates in
		// case the event's selection holds more than one item.
		setAllowOnMultipleSelection(false);
		setAllowOnNoSelection(false);
	}

	public LaunchExternalExecutableAction(String actionName, int selectionMode)
    {
		super(actionName, 1);
		setAllowOnMultipleSelection(false);
		setAllowOnNoSelection(false);
	}

	public ImageDescriptor getEnabledImage()
    {
		return null;
	}

	public void runWithEvent(Event event)
    {
		// Each path is added quoted and space-prefixed, e.g. ' "/ws/a.c"', for use only in error
		// messages; the process gets the unquoted paths.
		String filenames = ""; //$NON-NLS-1$
		// Holds the base items of every selected TPF file, even those whose local replica is
		// missing; all of them are saved after the program exits.
		Vector selectedItems = new Vector();
		Vector paths = new Vector();
		Command cmd = null;
		try
        {
			if (event instanceof MenuEditorEvent)
            {
				MenuEditorEvent mEvent = (MenuEditorEvent) event;
				StructuredSelection selection = mEvent.selection;
				cmd = (Command) mEvent.data;
				if (cmd == null || selection == null || selection.isEmpty())
                {
					if (cmd == null)
                    {
						TPFCorePlugin.writeTrace(this.getClass().getName(), "The command object in the Menu Manager Event is null.", 20); //$NON-NLS-1$
					}
                    else
                    {
						if (selection == null || selection.isEmpty())
                        {
							TPFCorePlugin.writeTrace(this.getClass().getName(), "No item selected for the action.", 20); //$NON-NLS-1$
						}
					}
				}
                else
                {
					Object selectedFile = null;
					for (Iterator i = selection.iterator(); i.hasNext(); )
                    {
						selectedFile = i.next();
						if (selectedFile instanceof TPFFile)
                        {
							TPFFile tpfFile = (TPFFile) selectedFile;
							ISupportedBaseItem baseItem = tpfFile.getBaseRepresentation();
							selectedItems.addElement(baseItem);
							IFile localFile = baseItem.getLocalReplica();
							// Only replicas present on disk become arguments, since the program is
							// given file system locations.
							if (localFile!=null && localFile.exists())
                            {
								filenames+=" \""+localFile.getLocation().toString()+"\""; //$NON-NLS-1$ //$NON-NLS-2$
								paths.addElement(localFile.getLocation().toString());
							}
							else 
                            {
								TPFCorePlugin.writeTrace(this.getClass().getName(), "Local replica of remote file does not exist in the cache.", 20); //$NON-NLS-1$
							}
						}
						else
                        {
							TPFCorePlugin.writeTrace(this.getClass().getName(), "The selected file is not a TPF file.", 20); //$NON-NLS-1$
						}
					}
					Vector cmdArray = new Vector();
					// Splits the command on whitespace with no quote handling, so 'editor -n'
					// becomes [editor, -n]; each file path then follows as its own argument, so
					// spaces inside paths stay intact.
					for (StringTokenizer st = new StringTokenizer(cmd.command); st.hasMoreTokens(); )
					{
						cmdArray.addElement(st.nextToken());
					}
					cmdArray.addAll(paths);
					// Output and error are discarded so the child cannot block on a full pipe
					// while this thread waits for it.
					Process p = new ProcessBuilder((String[]) cmdArray.toArray(new String[cmdArray.size()]))
						.redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD).start();
					// Closing stdin gives the program end-of-file if it reads input, rather than
					// leaving it waiting.
					p.getOutputStream().close();
					// Wait for the native application to terminate
					p.waitFor();
					// Clear and handle the file up on the TPF server
					Iterator iter = selectedItems.iterator();
                    // Runs only after the program has exited; each item gets a TPFC9600 message
                    // naming its absolute name and is saved with this action's shell.
                    while (iter.hasNext())
                    {
						ISupportedBaseItem item = (ISupportedBaseItem) iter.next();
						SystemMessagePackage msgPackage= new SystemMessagePackage(((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC9600"),new Object[]{item.getAbsoluteName()}); //$NON-NLS-1$
						item.saveAndHandle(msgPackage, getShell(), null);
					}
				}
			}
            else
            {
				TPFCorePlugin.writeTrace(this.getClass().getName(), "The event generated for the action is not a Menu Manager Event.", 20); //$NON-NLS-1$
			}
		}
        catch (IOException e)
        {
	    	((AbstractTPFPlugin)TPFCorePlugin.getDefault()).write("Error launching external tool using command: " + cmd.command + filenames); //$NON-NLS-1$
			TPFCorePlugin.writeTrace(this.getClass().getName(), "Error launching external tool using command: " + cmd.command + filenames, 20); //$NON-NLS-1$
			e.printStackTrace();
		} catch (InterruptedException e)
        {
			TPFCorePlugin.writeTrace(this.getClass().getName(), "The native process was interrupted (unexpectedly terminated).", 20); //$NON-NLS-1$
			e.printStackTrace();
		}
    }
}
