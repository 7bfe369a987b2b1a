/*
 * Shows the data level table for the current ECB in one pane. The memory expression is always
 * "ecbptr", and the table rendering is built from the TPF 4.1 or z/TPF data-level map file,
 * depending on the target.
 */
package com.ibm.tpf.memoryviews.internal.ui;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.renderings.TPFDataLevelTableRendering;
import com.ibm.tpf.memoryviews.mapfilelocators.ITPFMapFileConstants;
import com.ibm.tpf.memoryviews.mapfilelocators.TPFMapFileUtil;

import java.io.File;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.internal.ui.DebugUIPlugin;

public class TPFDatalevelView extends TPFMemoryAbstractView {

	@Override
	protected void addDefaultRenderings(IMemoryBlock memoryBlock) 
	{		
		// The z/TPF map file replaces the TPF 4.1 default only when iszTPF() reports a z/TPF
		// target.
		int mapFileID = ITPFMapFileConstants.TYPE_DATA_LEVEL_VIEW_MEMORY_MAP_FILE_TPF41;
		if (iszTPF())
			mapFileID = ITPFMapFileConstants.TYPE_DATA_LEVEL_VIEW_MEMORY_MAP_FILE_ZTPF;
		File mapFile = getConfigurationFile(mapFileID);
		try {
			initializeRenderingInContainer(memoryBlock, "com.ibm.tpf.memoryviews.viewpane.datalevel.table",  //$NON-NLS-1$
					new TPFDataLevelTableRendering("com.ibm.tpf.memoryviews.datalevel.table", mapFile)); //$NON-NLS-1$
		} catch (CoreException e) {
			DebugUIPlugin.log(e);
			e.printStackTrace();
		}
	}
	@Override
	protected int[] createViewPanes()
	{
		createTPFRenderingViewPane("com.ibm.tpf.memoryviews.viewpane.datalevel.table", MemoryViewsResource.viewPaneNameDataLevelTable, "com.ibm.tpf.memoryviews.cshelpid_pane_datalevel"); //$NON-NLS-1$ //$NON-NLS-2$
		// A single pane takes the full weight of 100.
		int[] intWeights = new int[1];
		intWeights[0] = 100;
		return intWeights;
	}
	@Override
	protected boolean initMemoryBlocks(IDebugElement context)
	{
		// Set on each initialization, before the inherited code builds the memory block from it.
		setExpression("ecbptr"); //$NON-NLS-1$
		return super.initMemoryBlocks(context);
	}
	@Override
	public int[] getConfigFileTypeList(boolean isZTPF) {
		return TPFMapFileUtil.getViewConfigFileTypeList(ITPFMapFileConstants.VIEW_ID_DataLevel, isZTPF);
	}
}
