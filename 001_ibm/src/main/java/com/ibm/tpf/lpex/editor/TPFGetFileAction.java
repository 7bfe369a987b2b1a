/*
 * Offered only while the view's readonly parameter is off. The action opens an RSE browse dialog
 * limited to existing files and resolves the chosen connection path to a base item. It then runs
 * an LPEX get command on that item's local replica path.
 */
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
 * TPFGetFileAction is the action for 'Get File...'. It is available when the editor 
 * is not readonly.
 */
public class TPFGetFileAction implements LpexAction
{
   
   public boolean available(LpexView lpexView)
   {
      return !(lpexView.queryOn("readonly"));
   }
   
   public void doAction(LpexView lpexView)
   {
      BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
      BrowseRSEDialog browseDialog = new BrowseRSEDialog(TPFEditorPlugin.getActiveWorkbenchShell(), validator);
      int rc = browseDialog.open();
      if (rc == Dialog.OK)
      {
         ConnectionPath chosenFile = browseDialog.getConnectionPath();
         boolean IS_FOLDER = true;
         boolean MUST_EXIST = true;
         // The flags ask for a non-folder that must exist. A null result, or Cancel in the dialog,
         // leaves the view unchanged.
         ISupportedBaseItem baseChosenFile = ConnectionManager.getBaseItemFromConnectionPath(chosenFile, !IS_FOLDER, MUST_EXIST).getResult();
         if(baseChosenFile != null)
         {
            IFile localReplica = baseChosenFile.getLocalReplica();
            // The OS path is wrapped in double quotes so a path with spaces stays one command
            // argument.
            lpexView.doCommand("get \"" + localReplica.getLocation().toOSString() + "\"");
         }
      }
   }
}
