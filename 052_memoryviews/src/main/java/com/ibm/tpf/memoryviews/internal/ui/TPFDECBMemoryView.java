/*
 * Shows DECB memory in a single table pane, using the first address variable that is not known to
 * be invalid as the memory expression. The variable manager is built fresh from the "tpfdecb
 * holdinfo" command while no rendering exists; once addDefaultRenderings has created the DECB
 * table rendering, later initializations refresh and reuse that rendering's manager instead.
 * cleanupRenderings and debugContextIsChanged clear the rendering, so the next initialization
 * builds a new manager for the current context.
 */
package com.ibm.tpf.memoryviews.internal.ui;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.core.TPFMemoryVariableManager;
import com.ibm.tpf.memoryviews.internal.renderings.TPFMemoryDECBTableRendering;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;
import com.ibm.tpf.memoryviews.mapfilelocators.ITPFMapFileConstants;
import com.ibm.tpf.memoryviews.mapfilelocators.TPFMapFileUtil;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.internal.ui.DebugUIPlugin;

public class TPFDECBMemoryView extends TPFMemoryAbstractView {

	/**
	 * Null until addDefaultRenderings runs, and null again after cleanup or a debug context
	 * change; initMemoryBlocks uses this to choose where its variables come from.
	 */
	private TPFMemoryDECBTableRendering _memoryRendering;

	@Override
	protected int[] createViewPanes()
	{
		createTPFRenderingViewPane("com.ibm.tpf.memoryviews.viewpane.DECB.table", MemoryViewsResource.viewPaneNameDECBTable, "com.ibm.tpf.memoryviews.cshelpid_pane_decb"); //$NON-NLS-1$
		// One pane, so it gets the whole weight of 100.
		int[] intWeights = new int[1];
		intWeights[0] = 100;
		return intWeights;
	}
	@Override
	protected boolean initMemoryBlocks(IDebugElement context)
	{
		TPFMemoryVariableManager variableMgr = null;
		// The first time, or after a reset, no rendering holds a manager yet, so a new one is
		// filled by running the variable-manager command against the context.
		if (_memoryRendering == null)
		{
			variableMgr = TPFMemoryViewsUtil.refreshTPFMemoryVariableManager(new TPFMemoryVariableManager(), context, 
					getVariableMgrCmdString());
		}
		else
		{
			_memoryRendering.refreshVariableMgr();
			variableMgr = _memoryRendering.getCurrentTPFMemoryVariableManager();
		}
		String initialAddr = variableMgr.getVariable("ADDR0"); //$NON-NLS-1$
		ArrayList<String> invalidExpressions = getInvalidExpressions();
		// Skip addresses that are known to be invalid.
		if (invalidExpressions.contains(initialAddr))
		{
			// Tries ADDR1, ADDR2, and so on, and stops at the first value that is missing, empty
			// or valid. For example, if ADDR0 and ADDR1 are both invalid and ADDR2 is valid, ADDR2
			// is used; if ADDR2 is empty instead, no memory block is created and the method
			// returns false.
			int i = 1;
			do{
				initialAddr = variableMgr.getVariable("ADDR" + i); //$NON-NLS-1$
				i++;
			}while(initialAddr != null && initialAddr.length() != 0 && invalidExpressions.contains(initialAddr));
			if (initialAddr == null || initialAddr.length() == 0) return false;
		}
		if (initialAddr == null || initialAddr.length() == 0) return false;
		setExpression(initialAddr);
		return super.initMemoryBlocks(context);
	}
	/**
	 * Same command string as getVariableMgrCmdString.
	 */
	protected String getCommandString() {
		return "tpfdecb holdinfo"; //$NON-NLS-1$
	}
	@Override
	protected void addDefaultRenderings(IMemoryBlock memoryBlock) 
	{		

		try {
			// Picks the TPF 4.1 map file unless the target is z/TPF.
			int mapFileID = ITPFMapFileConstants.TYPE_DECB_VIEW_MEMORY_MAP_FILE_TPF41;
			if (iszTPF())
				mapFileID = ITPFMapFileConstants.TYPE_DECB_VIEW_MEMORY_MAP_FILE_ZTPF;
			File mapFile = getConfigurationFile(mapFileID);
			_memoryRendering = new TPFMemoryDECBTableRendering("com.ibm.tpf.memoryviews.DECB.table", mapFile, "tpfdecb holdinfo"); //$NON-NLS-1$
			initializeRenderingInContainer(memoryBlock, "com.ibm.tpf.memoryviews.viewpane.DECB.table", _memoryRendering);		 //$NON-NLS-1$ //$NON-NLS-1$
	
		} catch (CoreException e) {
			DebugUIPlugin.log(e);
			e.printStackTrace();
		}
	}
	
	protected String getVariableMgrCmdString()
	{
		return "tpfdecb holdinfo"; //$NON-NLS-1$
	}
	protected void setVaraibleMgrRendering(TPFMemoryDECBTableRendering rendering)
	{
		_memoryRendering = rendering;
	}
	
	@Override
	protected void cleanupRenderings() 
	{
		
		_memoryRendering = null;
		super.cleanupRenderings();
	}
	@Override
	public int[] getConfigFileTypeList(boolean isZTPF) {
		return TPFMapFileUtil.getViewConfigFileTypeList(ITPFMapFileConstants.VIEW_ID_DECB, isZTPF);
	}
	/**
	 * Performs necessary operations to allow Variable manager to refresh
	 */
	@Override
	protected void debugContextIsChanged()
	{
		_memoryRendering = null;
	}

}
