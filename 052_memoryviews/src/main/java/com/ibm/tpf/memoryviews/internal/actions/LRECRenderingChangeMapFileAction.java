package com.ibm.tpf.memoryviews.internal.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.memoryviews.internal.properties.LRECChangeMapFileDialog;
import com.ibm.tpf.memoryviews.internal.properties.MemoryViewMessages;
import com.ibm.tpf.memoryviews.internal.sw00sr.LRECRendering;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

/**
 * Lets the user pick another map file (local or on a host) for the LREC's map, lays it over the
 * LREC, and keeps it as the replacement of the map the LREC names.
 */
public class LRECRenderingChangeMapFileAction extends Action
{
	private final LRECRendering lrecRendering;

	public LRECRenderingChangeMapFileAction(LRECRendering rendering, String mapFileName)
	{
		super(NLS.bind(MemoryViewMessages.ActionName_ChangeMapFile, mapFileName));
		lrecRendering = rendering;
	}

	public void run()
	{
		LRECChangeMapFileDialog dialog = new LRECChangeMapFileDialog(null, lrecRendering);
		dialog.open();
		if (dialog.getReturnCode() != Dialog.OK)
		{
			return;
		}
		final ConnectionPath destination = dialog.getSelectedDestinationFile();
		if (destination == null)
		{
			return;
		}
		final ISupportedBaseItem mapFile = ConnectionManager.getBaseItemFromConnectionPath(destination, false, false).getResult();
		if (mapFile == null || !mapFile.exists())
		{
			return;
		}
		Display.getDefault().asyncExec(new Runnable() {
			public void run()
			{
				try
				{
					// a remote map file is read through its local replica
					String fileName;
					if (!mapFile.isRemote())
					{
						fileName = mapFile.getAbsoluteName();
					}
					else
					{
						IFile file = mapFile.accessLocalReplica();
						fileName = file != null && file.getLocation() != null ? file.getLocation().toOSString()
								: mapFile.getLocalReplica().getLocation().toOSString();
					}
					String oldMapFileName = lrecRendering.getOriginalMapFileName();
					lrecRendering.setMappingFile(fileName);
					lrecRendering.refresh();
					lrecRendering.addMapFileReplacement(oldMapFileName, fileName);
					lrecRendering.rebuildMap();
					lrecRendering.expandSelectedTreeItem();
				}
				catch (Exception e)
				{
					// the map already laid over the LREC stays
					e.printStackTrace();
				}
			}
		});
	}
}
