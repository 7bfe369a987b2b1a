package com.ibm.tpf.memoryviews.internal.actions;

import com.ibm.tpf.memoryviews.internal.properties.MemoryViewMessages;
import com.ibm.tpf.memoryviews.internal.sw00sr.LRECRendering;

import org.eclipse.jface.action.Action;

/**
 * Drops the map file chosen for the LREC's map (Change Map File) and lays the map the LREC names
 * over it again.
 */
public class LRECRenderingRestoreMapFileAction extends Action
{
	private final LRECRendering lrecRendering;

	public LRECRenderingRestoreMapFileAction(LRECRendering rendering)
	{
		super(MemoryViewMessages.ActionName_RestoreMapFile);
		lrecRendering = rendering;
		String original = rendering.getOriginalMapFileName();
		// only a map that was replaced can be restored
		setEnabled(original != null && rendering.getMapFileReplacement(original) != null);
	}

	public void run()
	{
		String original = lrecRendering.getOriginalMapFileName();
		if (original == null)
		{
			return;
		}
		lrecRendering.removeMapFileReplacement(original);
		lrecRendering.handleMapLocatorChange();
	}
}
