package com.ibm.tpf.connectionmgr.errorlist;

import com.ibm.etools.systems.core.SystemBasePlugin;
import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.etools.systems.core.ui.messages.SystemMessageDialog;
import com.ibm.etools.systems.core.ui.view.AbstractSystemViewAdapter;
import com.ibm.etools.systems.core.ui.view.SystemViewRemoteOutputAdapter;
import com.ibm.etools.systems.subsystems.IRemoteFile;
import com.ibm.etools.systems.subsystems.impl.RemoteOutputImpl;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.util.AbstractTPFPlugin;

import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Base class for marker resolvers. Subclasses decide how to find the file from the marker
 * attributes; this class provides the shared remote open at a line, the local open and the error
 * dialog.
 */
public abstract class RemoteMarkerAbstractResovler implements IRemoteMarkerResolver
{
	protected static final String LOCAL_HOST_NAME = "LOCALHOST"; //$NON-NLS-1$
	
	/**
	 * open a remote file and pass one of its attributes (the int lineNumber) to the editor and set this to the Output ojbect which is passed to the editor as input 
	 * @param file
	 * @param attributes
	 */
	public void openFileAtSpecificLine(IRemoteFile file, Map attributes)
	{
		// The remote file is wrapped as an output object so that the remote output adapter's
		// double-click handling opens it at the line set below.
		final RemoteOutputImpl outputToOpen = new RemoteOutputImpl(file,"file"); //$NON-NLS-1$

		// The attributes must hold "lineNumber" as an Integer; if it is missing or has another
		// type, the cast or unboxing throws.
		int lineNumber = ((Integer)attributes.get("lineNumber")).intValue();
		
		outputToOpen.setLine(lineNumber);
		outputToOpen.setAbsolutePath(file.getName());		
		final SystemViewRemoteOutputAdapter adapter = new SystemViewRemoteOutputAdapter();
		// A disposed shell is only traced here; the open is still attempted.
		if (adapter.getShell() != null && adapter.getShell().isDisposed())
		{
			ConnectionPlugin.writeTrace(getClass().getName(),"The shell on the adapter is disposed, the double click action is going to fail.", //$NON-NLS-1$
										20,
										Thread.currentThread());
		}
		// syncExec runs the open on the UI thread and blocks the caller until it finishes, so this
		// method can be called from a non-UI thread.
		Display.getDefault().syncExec(new Runnable(){
			public void run()
			{
				adapter.handleDoubleClick(outputToOpen);
			}
		});
		
	}

	/**
	 * opens a local file not in an RSE project
	 * @param absoluteFileName the absolute file name to open
	 */
	protected void openLocalFile(String absoluteFileName)
	{
		IWorkbenchWindow activeWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage activePage = activeWindow.getActivePage();
		// The absolute file system path is mapped to a workspace file by its location.
		IFile fileToOpen = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(absoluteFileName));
		if (fileToOpen == null)
		{
			showFileErrorMsg(absoluteFileName);
			return;
		}
		try
		{
			activePage.openEditor(new FileEditorInput(fileToOpen), null, true);
		}
		catch (PartInitException e1)
		{
			// An editor that cannot be opened is reported to the user by file name before the
			// trace is printed.
			showFileErrorMsg(absoluteFileName);
			e1.printStackTrace();
			
		}
	}

	/**
	 * show a message box, saying that the file could not be found
	 * @param fileName the file name to show in the message box
	 */
	protected void showFileErrorMsg(String fileName)
	{
		// Message TPFR3000 receives the file name as its substitution and is shown on the active
		// workbench shell.
		SystemMessage cant_open_msg = ConnectionPlugin.getDefault().getPluginMessage("TPFR3000"); //$NON-NLS-1$
		cant_open_msg.makeSubstitution (fileName);
		SystemMessageDialog cant_open_dialog = new SystemMessageDialog(SystemBasePlugin.getActiveWorkbenchShell(),cant_open_msg);
		cant_open_dialog.open();
	}
	
	/**
	 * opens the file for the given marker
	 * @param markerAttributes a Map of attributes of the IMarker
	 */
	public abstract void openFileForMarker(Map markerAttributes);
	
	/**
	 * returns the IFile from the given marker attributes or null if the file could not be found
	 * @param markerAttributes a Map of attributes of the IMarker
	 * @return the IFile or null
	 */
	public abstract IFile getIFileFromMarkerAttributes(Map markerAttributes);
	
}
