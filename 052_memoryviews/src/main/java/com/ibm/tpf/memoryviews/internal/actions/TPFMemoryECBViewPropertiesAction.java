package com.ibm.tpf.memoryviews.internal.actions;

import com.ibm.tpf.memoryviews.mapfilelocators.TPFMapFileUtil;

import org.eclipse.ui.IViewActionDelegate;

/**
 * Properties action for the ECB view. Its config file list is selected by 0. Unlike the other view
 * actions, both display getters return -1.
 */
public class TPFMemoryECBViewPropertiesAction extends
		AbstractTPFMemoryViewPropertiesAction implements IViewActionDelegate
{
    protected int[] getMapFileTypeListForTPF41()
    {
        return TPFMapFileUtil.getViewConfigFileTypeList(
                0, false);
    }
    
    protected int[] getMapFileTypeListForZTPF()
    {
        return TPFMapFileUtil.getViewConfigFileTypeList(
                0, true);
    }

	protected int getMemoryMapFileTypeForTPF41()
	{
		return 0;
	}
	
	protected int getMemoryMapFileTypeForZTPF()
	{
		return 1;
	}
	
	protected int getDisplayFileTypeForTPF41()
	{
		return -1;
	}
	
	protected int getDisplayFileTypeForZTPF()
	{
		return -1;
	}
}
