package com.ibm.tpf.memoryviews.internal.actions;

import com.ibm.tpf.memoryviews.mapfilelocators.TPFMapFileUtil;

/**
 * Properties action for the DECB view. Its config file list is selected by 1, and each getter
 * returns the type code for TPF 4.1 or z/TPF.
 */
public class TPFMemoryDECBViewPropertiesAction extends
		AbstractTPFMemoryViewPropertiesAction
{
    protected int[] getMapFileTypeListForTPF41()
    {
        return TPFMapFileUtil.getViewConfigFileTypeList(
                1, false);
    }

    protected int[] getMapFileTypeListForZTPF()
    {
        return TPFMapFileUtil.getViewConfigFileTypeList(
                1, true);
    }

	protected int getMemoryMapFileTypeForTPF41()
	{
		return 2;
	}
	
	protected int getMemoryMapFileTypeForZTPF()
	{
		return 3;
	}
	
	protected int getDisplayFileTypeForTPF41()
	{
        return 4;
	}
	
	protected int getDisplayFileTypeForZTPF()
	{
        return 5;
	}
}
