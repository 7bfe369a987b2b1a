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
import org.eclipse.jface.window.Window;

/**
 * Action to perform the "compare" command.
 */
public class TPFCompareAction implements LpexAction {
    
    /* (non-Javadoc)
     * @see com.ibm.lpex.core.LpexAction#doAction(com.ibm.lpex.core.LpexView)
     */
    public void doAction(LpexView lpexView) {
        
        // open RSE Browse Dialog
        BrowseValidator validator = new BrowseValidator(1);
        // The browse dialog opens on the active workbench shell, and the chosen path is checked by
        // this validator.
        BrowseRSEDialog browseDialog = new BrowseRSEDialog(SystemBasePlugin.getActiveWorkbenchShell(), validator);
        
        int rc = browseDialog.open();

        if (rc == Window.OK) {
            // the user has selected a file. Compare it
            ConnectionPath chosenFile = browseDialog.getConnectionPath();
            
            // get local copy of file
            boolean IS_FOLDER = true; // the "isFolder" parm
            boolean MUST_EXIST = true; // true if the chosen element must exist
            // Asks for a file, not a folder, that must already exist.
            ISupportedBaseItem baseChosenFile = ConnectionManager.getBaseItemFromConnectionPath(chosenFile, !IS_FOLDER,  
                    MUST_EXIST).getResult();
           
            // If the chosen path does not resolve to an item, no compare is issued.
            if (baseChosenFile != null) {
                // The compare runs against the local replica. Its path is quoted so a path with
                // spaces stays one argument to the compare command.
                IFile localReplica = baseChosenFile.getLocalReplica();
                // use local copy to issue the compare
                lpexView.doCommand("compare \"" + localReplica.getLocation().toOSString() + "\""); //$NON-NLS-1$ //$NON-NLS-2$
            } // end if (baseChosenFile != null)
        } // end if (rc == Window.OK)
    }

    /* (non-Javadoc)
     * @see com.ibm.lpex.core.LpexAction#available(com.ibm.lpex.core.LpexView)
     */
    public boolean available(LpexView lpexView) {
        // The action is offered in every view, whatever the parser or content.
        return true;
    }

}
