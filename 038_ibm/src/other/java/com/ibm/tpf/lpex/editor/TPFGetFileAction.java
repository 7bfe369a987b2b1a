package com.ibm.tpf.lpex.editor;

import com.ibm.etools.systems.core.SystemBasePlugin;
import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.window.Window;

/**
 * Allow user to specify a get file off host.  
 */
public class TPFGetFileAction
  implements LpexAction {

  /**
   * TPFGetFileAction constructor. 
   */
  public TPFGetFileAction() {
    super();
  }

  public boolean available(LpexView lpexView) {
    return true;
  }

  public void doAction(LpexView lpexView) {
 
	 // let the user browse for a remote file
	 BrowseValidator validator = new BrowseValidator(1);
	 BrowseRSEDialog browseDialog = new BrowseRSEDialog(SystemBasePlugin.getActiveWorkbenchShell(), validator);
	 
	 // open() blocks until the dialog closes; anything other than OK, such as a cancel, leaves the
	 // view untouched.
	 int rc = browseDialog.open();
	 
	 if (rc == Window.OK)
	 {
		    // only if a file was successfully specified
	       ConnectionPath chosenFile = browseDialog.getConnectionPath();
	       final boolean IS_FOLDER = true;
	       final boolean MUST_EXIST = true;
	       // Passing !IS_FOLDER asks for a file, not a folder, and MUST_EXIST requires it to exist
	       // on the host; a null result means nothing usable was chosen.
	       ISupportedBaseItem baseChosenFile = ConnectionManager.getBaseItemFromConnectionPath(chosenFile, !IS_FOLDER, MUST_EXIST).getResult();
	       
	       // get the file through its local replica
	       if (baseChosenFile != null)
	       {
             IFile localReplica = baseChosenFile.getLocalReplica();
             
                // The path is quoted so an OS path containing blanks reaches the get command as
                // one argument.
                lpexView.doCommand("get \"" + localReplica.getLocation().toOSString() + "\"");
	       }
	 }
  }
}
