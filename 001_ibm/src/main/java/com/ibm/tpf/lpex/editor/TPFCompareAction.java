package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.Dialog;

/**
 * LPEX action that compares the current view with a file picked in the remote browse dialog.
 */
public class TPFCompareAction implements LpexAction {

	/**
	 * doAction is the main method called by LpexActions when the action is implemented
	 * 
	 * we will display the browse dialog to permit the user to pick another file to compare the currently displayed file to.
	 */
	public void doAction(LpexView lpexView) {
		BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
		BrowseRSEDialog dialog = new BrowseRSEDialog(TPFEditorPlugin.getActiveWorkbenchShell(), validator);
	    int rc = dialog.open();				   						   
	    if (rc == Dialog.OK) {
		    ConnectionPath cp = dialog.getConnectionPath();
		    final boolean IS_FOLDER = true;
		    final boolean MUST_EXIST = true;
		    ISupportedBaseItem baseChosenFile = null;
		    // The chosen path is looked up as an existing file, not a folder; a null result leaves
		    // the view unchanged.
		    baseChosenFile = ConnectionManager.getBaseItemFromConnectionPath(cp, !IS_FOLDER, MUST_EXIST).getResult();
		    if (baseChosenFile != null) {
			    IFile localReplica = baseChosenFile.getLocalReplica();
			    // The path is quoted so that a local replica location containing spaces stays a
			    // single argument to the compare command.
			    lpexView.doCommand("compare \""+localReplica.getLocation().toOSString()+"\"");
		    }
	    }
	}

	/**
	 * the action is always available to the user
	 */
	public boolean available(LpexView lpexView) {
		return true;
	}

}
