/*
 * Menu action that merges two or three selected TPF files. run turns each selection into a path,
 * UNC for remote files and absolute for local ones, then opens the TPFMerge dialog. If the dialog
 * is confirmed, it opens the merge editor; otherwise it disposes the merge. Finally it shows any
 * follow-up message.
 */
package com.ibm.tpf.merge.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.ui.actions.TPFSelectionListenerAction;
import com.ibm.tpf.merge.ITPFMergeConstants;
import com.ibm.tpf.merge.TPFMergePlugin;
import com.ibm.tpf.merge.core.TPFMerge;
import com.ibm.tpf.util.AbstractTPFPlugin;

import java.util.Vector;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.SystemBasePlugin;

public class TPFFileMergeMenuAction
	extends TPFSelectionListenerAction 
{

  private static final String action_name = ITPFMergeConstants.LABEL_TPF_MERGE;
  
  public static final ImageDescriptor enabled_icon_tpf_merge = 
  	TPFMergePlugin.getDefault().getImageDescriptor("com.ibm.tpf.merge.enabled.icon.id.TPF_MERGE"); //$NON-NLS-1$
  
  public static final ImageDescriptor disabled_icon_tpf_merge = 
  	TPFMergePlugin.getDefault().getImageDescriptor("com.ibm.tpf.merge.disabled.icon.id.TPF_MERGE"); //$NON-NLS-1$

  /**
   * Allows several selected items but not a mixed or empty selection; canEnableForSelection
   * further limits the count.
   */
  public TPFFileMergeMenuAction() {
    super(action_name, 7);

    super.setAllowOnMultipleSelection(true);
    super.setAllowOnMixedSelection(false);
    super.setAllowOnNoSelection(false);
  }

  public void run()
  {
  	Vector selectedFiles = getSelectedFiles();
  	Vector paths = new Vector();
  	for (int i=0; i < selectedFiles.size(); i++) {
  		// Selections without a base remote file are skipped, so paths can hold fewer entries than
  		// were selected.
  		IRemoteFile remoteFile = null;
  		remoteFile = ((TPFFile)selectedFiles.get(i)).getBaseIRemoteFile();
  		if (remoteFile != null) {
  			ConnectionPath cp = ConnectionManager.createConnectionPath(remoteFile);
  			if (!cp.isLocal()) {
  		  		paths.addElement(cp.getUNCName());
  			} else {
  				paths.addElement(cp.getAbsoluteName());
  			}
  		}
  	}
	
  	// When openMergeDialog returns false there is nothing to edit, so the merge is disposed; the
  	// message check below runs in both cases.
  	TPFMerge tpfMerge = new TPFMerge(this.getShell(), paths, false);
    if (tpfMerge.openMergeDialog()) {
  		TPFMergePlugin.openMergeEditor(tpfMerge);
    } else {
    	tpfMerge.dispose();
    }

    // see if any informational message to post to the user
    String msg = tpfMerge.getMsgToShowAfterOpeningEditor();
    if (msg != null && msg.length() > 0) {
    	final String msgF = msg;
    	AbstractTPFPlugin.getStandardDisplay().syncExec(
    		new Runnable() {
    			public void run() {
    				MessageDialog.openInformation(SystemBasePlugin.getActiveWorkbenchShell(),
    											  ITPFMergeConstants.LABEL_TPF_MERGE, msgF);
    			}
    		});
    }
  }

  /**Enabled only when two or three files are selected
   */
	protected boolean canEnableForSelection()
	{
		// Two or three selected files enable the action, for a two-way or three-way merge; any
		// other count, such as one or four, disables it.
		boolean retval = false;
    	Vector selectedFiles = getSelectedFiles();
		// check to see if # of files are enough to perform the merge
		  if (selectedFiles.size() == 3) {
			 retval = true;
		  } else if (selectedFiles.size() == 2) {
			retval = true;
		  } else {
		 	retval = false;
		  }
		return retval;
	}

    public ImageDescriptor getEnabledImage() {
        return enabled_icon_tpf_merge;
    }
    public ImageDescriptor getDisabledImageDescriptor() {
        return disabled_icon_tpf_merge;
    }
}
