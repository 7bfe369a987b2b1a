/*
 * Runs an external PA executable on a selected trace file. The action has two entry points. run()
 * takes the navigator's first selected file. run(IAction) uses the file last stored by
 * selectionChanged. findTraceFile checks that the selection exists and has the configured
 * extension, then resolves a readable local copy through ConnectionManager and quotes its absolute
 * path. launchPA checks that the executable exists in the connection manager's bin directory,
 * starts it with that path as the argument, and drains its output on background threads.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.TPFCoreMessages;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.view.TPFProjectNavigatorViewer;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.ExtendedString;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * Opens the selected trace file in the PA client.
 */
public class AnalyzeTraceAction 
extends TPFSelectionListenerAction
implements IWorkbenchWindowActionDelegate, TPFCoreMessages {
	/**
	 * The label comes from the actions resource bundle and is shared by both constructors.
	 */
	private static final String actionName =
		ActionsResources.getString("TPFAnalyzeTraceAction.name"); //$NON-NLS-1$

	private IWorkbenchWindow window;
	/**
	 * This is set either by run() from the navigator selection or by selectionChanged, and
	 * findTraceFile reads it. Null means no TPFFile is selected.
	 */
	private TPFFile selectedfile;

	public AnalyzeTraceAction() {
		super(actionName, 1);
		// Multiple and empty selections are both disallowed, so the action targets a single item.
		// findTraceFile still checks for null and for the extension.
		setAllowOnMultipleSelection(false);
		setAllowOnNoSelection(false);
	}
	
	public AnalyzeTraceAction(
		TPFProjectNavigatorViewer navigator_viewer,
		Shell navigator_site) {

		super(actionName, 1, navigator_viewer, navigator_site);
		setAllowOnMultipleSelection(false);
		setAllowOnNoSelection(false);
	}

	public ImageDescriptor getEnabledImage() {
		return null;
	}
	/**
	 * The selection is re-read from the navigator before launching, so a value stored by an
	 * earlier selectionChanged is not used here.
	 */
	public void run() {
		// get the selected trace file  
		selectedfile = this.getFirstSelectedFile();
		// open the PA client and  start analyzing 
		launchPA(findTraceFile());
	}
	/**
	 * The delegate path relies on selectionChanged having already stored selectedfile.
	 */
	public void run(IAction action) {
		// open the PA client and  start analyzing 
		launchPA(findTraceFile());
	}
	/**
	 * Only structured selections change the stored file. For example, a selected folder as the
	 * first element sets it to null, while a non-structured selection leaves it unchanged.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof IStructuredSelection) {
			Object obj =
				((IStructuredSelection) selection).getFirstElement();
			if (obj instanceof TPFFile)
				selectedfile = (TPFFile) obj;
			else
				selectedfile = null;
		}
	}
	public void dispose() {
	}

	public void init(IWorkbenchWindow window) {
		this.window = window;
	}
	// launch the PA with the path of file 
	private void launchPA(String location) {
		// When findTraceFile fails it returns null, and that becomes an empty string so the
		// concatenation below never appends the text "null".
		if (location == null) {
			location = ""; //$NON-NLS-1$
		}

		// check for the PA exe
		String PAlocation =
		ConnectionManager.getBinDir()+"\\"+ActionsResources.getString("TPFAnalyzeTraceAction.PAexe.name"); //$NON-NLS-1$
		// The executable path joins the bin directory and a resource-configured name with a
		// backslash. If nothing exists there, the code traces at level 10 and returns without
		// starting anything.
		if (!(new File(PAlocation).exists())) {

			TPFCorePlugin.writeTrace(
				this.getClass().getName(),
				"PA Client is missing at "+PAlocation,10); //$NON-NLS-1$
			
			return;
		}
		try {
			Process process = Runtime.getRuntime().exec(PAlocation + " " + location); //$NON-NLS-1$
			// Nothing is written to the child, so its standard input is closed right away.
			process.getOutputStream().close();
			// Both output pipes are emptied so the child does not stall once a pipe buffer fills.
			// The launcher does not wait for the process to exit.
			drain(process.getInputStream());
			drain(process.getErrorStream());
		} catch (IOException e) {
			TPFCorePlugin.writeTrace(
				this.getClass().getName(),
				"Cannot launch PA with the given location",20); //$NON-NLS-1$
				e.printStackTrace();
		}
	}

	/**
	 * Each call starts one daemon thread that reads and discards 1024-byte chunks until end of
	 * stream, then closes the stream. Read errors just end the loop, and the daemon flag keeps the
	 * thread from holding the JVM open.
	 */
	private static void drain(final InputStream in) {
		Thread t = new Thread() {
			public void run() {
				byte[] buf = new byte[1024];
				try {
					while (in.read(buf) != -1) { }
				} catch (IOException e) {
				} finally {
					try { in.close(); } catch (IOException e) { }
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}
// find the trace file 
	private String findTraceFile() {
		TPFCorePlugin.getEngine();
		String file_location = null;
		// if file has wrong extension Display error
		if (selectedfile == null
			|| (!(selectedfile.getFileExtension().equalsIgnoreCase(ActionsResources.getString("TPFAnalyzeTraceAction.tracefileExt"))))){ //$NON-NLS-1$
			// If there is no selection, or the file's extension does not match the configured
			// trace extension ignoring case, the code traces, shows message TPFC8501 and returns
			// null.
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					"Either no selection or the selected file has the wrong extension",
					20);
			((AbstractTPFPlugin)TPFCorePlugin.getDefault()).writeMsg("TPFC8501");
			return null;
		}

		// The file may live on a connection, so a readable local copy is requested through its
		// connection path.
		File local_file =
			ConnectionManager.getReadableLocation(
				selectedfile.getFileDescriptionAsConnectionPath());
		if (local_file != null) {
			file_location = local_file.getAbsolutePath();
			// Double quotes are added around the path, for example C:\t x\a.trc becomes "C:\t
			// x\a.trc".
			file_location = "\"" + file_location + "\""; //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			// When no local copy is available, the code traces and shows message TPFC8502, then
			// returns null.
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					ExtendedString.substituteOneVariableInError("Can't get a local copy of the file '{0}' to perform trace action on.",selectedfile.getBaseRepresentation()), //$NON-NLS-1$
					20, Thread.currentThread());
			((AbstractTPFPlugin)TPFCorePlugin.getDefault()).writeMsg("TPFC8502");
		}
		return file_location;
	}
}
