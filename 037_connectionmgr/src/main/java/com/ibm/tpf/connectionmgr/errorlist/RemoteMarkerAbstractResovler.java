package com.ibm.tpf.connectionmgr.errorlist;

import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;

import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Path;
import org.eclipse.rse.internal.files.ui.actions.SystemEditFileLineAction;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Abstract class for handling the opening of files when users double-click on markers
 * in the Error List view or Task List view.
 *
 */
public abstract class RemoteMarkerAbstractResovler implements IRemoteMarkerResolver {
    protected static final String LOCAL_HOST_NAME = "LOCALHOST";

	  
	  /**
	   * Given the absolute path to a file in the local file system, opens up the file
	   * in the editor window.
	   * 
	   * @param absoluteFileName the absolute path to the file in the local file system.
	   */
	  protected void openLocalFile(String absoluteFileName)
	  {
	    IWorkbenchWindow activeWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			IWorkbenchPage activePage = activeWindow.getActivePage();
			
			// This maps the absolute file-system location to the workspace file at that location.
			IFile fileToOpen = 
			  ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(absoluteFileName));
			if (fileToOpen == null)
			{
			  showFileErrorMsg(absoluteFileName);
			  return;
			}
		    
			try
			{
			  // A null editor ID is passed, and true activates the editor so it receives focus.
			  activePage.openEditor(new FileEditorInput(fileToOpen), null, true);
			}
	    catch (PartInitException e1)
	    {
	      // The user sees message TPFR3000 with the path substituted, and the stack trace is also
	      // printed.
	      showFileErrorMsg(absoluteFileName);
	      e1.printStackTrace();
	    }
	    
	  }
	  
	  /**
	   * Shows a an error message stating that a file could not be found.
	   * 
	   * @param fileName the absolute path to the file that could not be found.
	   */
	  protected void showFileErrorMsg(String fileName)
	  {
			SystemMessage cant_open_msg = ConnectionPlugin.getDefault().getPluginMessage("TPFR3000"); //$NON-NLS-1$
			cant_open_msg.makeSubstitution(fileName);
			SystemMessageDialog cant_open_dialog = 
			  new SystemMessageDialog(
	          ConnectionPlugin.getActiveWorkbenchShell(), cant_open_msg);
			cant_open_dialog.open();
			
	  }
	  
	  
	  
	  /**
	   * Opens a remote file through its view adapter and, if a positive line number is present,
	   * moves to that line.
	   */
	  public void openFileAtSpecificLine(IRemoteFile file, Map attributes)
	  {
	    ISystemViewElementAdapter adapter = 
	      ((IAdaptable)file).getAdapter(ISystemViewElementAdapter.class);
	                                                   
      // Line positioning happens only if the adapter reports that it handled the double-click.
      if(adapter.handleDoubleClick(file))
	    {
	      int lineNumber = 0;

	      if(attributes.get("lineNumber") != null){
	        lineNumber = ((Integer)attributes.get("lineNumber")).intValue();
	      }

	      // A missing or zero line number opens the file without moving. A positive line requires
	      // charStart and charEnd to be present Integers.
	      if (lineNumber > 0)
	      {
	        int charStart = ((Integer)attributes.get("charStart")).intValue();
	        int charEnd = ((Integer)attributes.get("charEnd")).intValue();

	        SystemEditFileLineAction.handleGotoLine(file, lineNumber, charStart, charEnd); 
	      }
	    }
	  }
}
