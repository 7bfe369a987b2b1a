/*
 * Connects the rename-share-root delegate to the shared adapter for a single selected file. The
 * item is enabled only when that file is shared, has a remote counterpart and lies directly under
 * its sandbox root.
 */
package com.ibm.tpf.team.rtc.integration.actions;

import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.ResourceType;
import com.ibm.team.filesystem.client.internal.PathLocation;
import com.ibm.team.filesystem.client.internal.SharingManager;
import com.ibm.team.filesystem.ui.actions.RenameShareRootAction;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;
import com.ibm.tpf.team.rtc.integration.rpi.RemoteFileLocation;

import java.util.Vector;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/**
 * A "Rename in Repository ..." menu action that launches the
 * RTC plug-in.
 */
public class TPFToolkitRTCRenameShareRootAction extends TPFToolkitRTCAbstractAction
{
    private static final String S_ACTION_NAME = "Rename in Repository...";   //$NON-NLS-1$
    
	public TPFToolkitRTCRenameShareRootAction() 
	{
		super(S_ACTION_NAME, TPFSelectionAnalyzer.SELECTION_TYPE_FILE_ONLY, 
			new RenameShareRootAction());
		// Unlike the move action, this item is enabled only when exactly one file is selected.
		setAllowOnMultipleSelection(false);
		setAllowOnNoSelection(false);
	}

	public ImageDescriptor getEnabledImage() 
	{
		return null;
	}

	/**
	 * Checks each TPFFile in order and stops at the first failure. A null or empty selection
	 * returns true, and any exception returns false, the same defaults as the superclass.
	 */
	protected boolean canEnableForSelection() 
	{
		boolean valid = true;

		Vector<?> selection = getSelectedFiles();
		try
		{
		  if (selection != null)
		  {
		    for (int i = 0; i < selection.size(); i++)
		    {
		      Object o = selection.elementAt(i);
	          if (o != null && o instanceof TPFFile)
	          {
		        TPFFile tpfFile = (TPFFile)o;
		        IRemoteFile remoteFile = tpfFile.getBaseIRemoteFile();
		        
		        RemoteFileLocation rfl = new RemoteFileLocation(remoteFile.getHost().getHostName(), 
		                                                        new PathLocation(remoteFile.getAbsolutePath()));
		        // A null shareable means the file is not shared. A shareable whose getRemote
		        // returns null has no remote counterpart. Either case disables the item.
		        IShareable shareable = SharingManager.getInstance().findShareable(
		            rfl,
		            ResourceType.FILE);
		        if (shareable == null)
		        {
			      valid = false;
		          break;
		        }
                if (shareable.getRemote(new NullProgressMonitor()) == null)
                {
                  valid = false;
                  break;
                }
                //
                // only enable if the shareable is the root
                // 
                if (!shareable.getSandbox().getRoot().equals(rfl.getParent()))
                {
                  // Reached when the sandbox root is not equal to the parent of the file's
                  // location, so a file below a subfolder of the sandbox keeps the rename
                  // disabled.
                  valid = false;
                  break;
                }
	          }
		    }
		  }
		}
		catch (Exception e)
		{
		  valid = false;
		}
		return valid;
	}
}
