/*
 * Shows ECB memory in three stacked panes: a map-based tree, a formatted dump, and an EBCDIC text
 * view. The constructor fixes the memory expression to "ecbptr". addDefaultRenderings chooses the
 * ECB and data-level map files for TPF 4.1 or z/TPF, then installs two map renderings in the tree
 * pane, one dump rendering and one EBCDIC rendering.
 */
package com.ibm.tpf.memoryviews.internal.ui;

import com.ibm.debug.memorymap.MemoryMapRendering;
import com.ibm.debug.memoryoffset.CopyRight;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.renderings.TPFMemoryEBCDICRendering;
import com.ibm.tpf.memoryviews.internal.renderings.TPFMemoryECBDumpRendering;
import com.ibm.tpf.memoryviews.mapfilelocators.ITPFMapFileConstants;
import com.ibm.tpf.memoryviews.mapfilelocators.TPFMapFileUtil;

import java.io.File;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IMemoryBlock;

/**
 * This is the Memory View for ECB data.
 *
 */
public class TPFECBMemoryView extends TPFMemoryAbstractView 
{
	CopyRight copyRight = new CopyRight();
	public TPFECBMemoryView()
	{
		super();
		// Set once in the constructor, since this class does not override initMemoryBlocks.
		setExpression("ecbptr"); //$NON-NLS-1$
	}
	
	@Override
	protected int[] createViewPanes()
	{
		createTPFRenderingViewPane("com.ibm.tpf.memoryviews.viewpane.ECB.tree", MemoryViewsResource.viewPaneNameECBTree, "com.ibm.tpf.memoryviews.cshelpid_pane_ecbtree"); //$NON-NLS-1$
		createTPFRenderingViewPane("com.ibm.tpf.memoryviews.viewpane.ECB.dump", MemoryViewsResource.viewPaneNameECBDump, "com.ibm.tpf.memoryviews.cshelpid_pane_ecbdump"); //$NON-NLS-1$
		createTPFRenderingViewPane("com.ibm.tpf.memoryviews.viewpane.ECB.EBCDIC", MemoryViewsResource.viewPaneNameECBText, "com.ibm.tpf.memoryviews.cshelpid_pane_ecbtext"); //$NON-NLS-1$
		// The weights follow the order in which the panes are created: tree 22, dump 58, text 20,
		// which add up to 100.
		int[] intWeights = new int[3];
		intWeights[0] = 22;
		intWeights[1] = 58;
		intWeights[2] = 20;
		return intWeights;	
	}
	
	@Override
	protected void addDefaultRenderings(IMemoryBlock memoryBlock) 
	{
		int mapFileID = ITPFMapFileConstants.TYPE_ECB_VIEW_MEMORY_MAP_FILE_TPF41;
		// The second map file is the data-level one, matched to the same TPF 4.1 or z/TPF choice
		// as the ECB map.
		int mapFileIDEB0EB = ITPFMapFileConstants.TYPE_DATA_LEVEL_VIEW_MEMORY_MAP_FILE_TPF41;
		if (iszTPF()){
			mapFileID = ITPFMapFileConstants.TYPE_ECB_VIEW_MEMORY_MAP_FILE_ZTPF;
			mapFileIDEB0EB = ITPFMapFileConstants.TYPE_DATA_LEVEL_VIEW_MEMORY_MAP_FILE_ZTPF;
		}
		File mapFile = getConfigurationFile(mapFileID);
		File mapFileEB0EB = getConfigurationFile(mapFileIDEB0EB);
		try {
			// Both tree renderings use the ECB map path; this first one takes the data-level map
			// file as its second argument.
			initializeRenderingInContainer(memoryBlock, "com.ibm.tpf.memoryviews.viewpane.ECB.tree",  //$NON-NLS-1$
					new MemoryMapRendering(mapFile.getAbsolutePath(),mapFileEB0EB));
		} catch (CoreException e) {
			// Each rendering is initialized on its own so one failure does not skip the others.
			DebugPlugin.log(e);
		}
		try {
			// This second tree rendering takes the ECB map file itself as the second argument,
			// going into the same pane as the first.
			initializeRenderingInContainer(memoryBlock, "com.ibm.tpf.memoryviews.viewpane.ECB.tree",  //$NON-NLS-1$
					new MemoryMapRendering(mapFile.getAbsolutePath(),mapFile));
		} catch (CoreException e) {
			DebugPlugin.log(e);
		}
		// No handler is needed here, since neither these constructors nor
		// initializeRenderingInContainer throw a checked exception.
		initializeRenderingInContainer(memoryBlock, "com.ibm.tpf.memoryviews.viewpane.ECB.dump",  //$NON-NLS-1$
				new TPFMemoryECBDumpRendering("com.ibm.tpf.memoryviews.ECB.dump", mapFile)); //$NON-NLS-1$
		initializeRenderingInContainer(memoryBlock, "com.ibm.tpf.memoryviews.viewpane.ECB.EBCDIC",  //$NON-NLS-1$
				new TPFMemoryEBCDICRendering("com.ibm.tpf.memoryviews.ECB.EBCDIC", "org.eclipse.debug.ui.defaultEbcdicCodePage")); //$NON-NLS-1$
	}
	@Override
	public int[] getConfigFileTypeList(boolean isZTPF) {
		return TPFMapFileUtil.getViewConfigFileTypeList(ITPFMapFileConstants.VIEW_ID_ECB, isZTPF);
	}
}
