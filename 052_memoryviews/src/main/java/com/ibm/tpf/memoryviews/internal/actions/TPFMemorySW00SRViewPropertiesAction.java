package com.ibm.tpf.memoryviews.internal.actions;

import com.ibm.tpf.memoryviews.mapfilelocators.TPFMapFileUtil;

/**
 * Properties action for the SW00SR view. Its config file list is selected by 3, and each getter
 * returns the type code for TPF 4.1 or z/TPF.
 */
public class TPFMemorySW00SRViewPropertiesAction extends
        AbstractTPFMemoryViewPropertiesAction
{
    protected int[] getMapFileTypeListForTPF41()
    {
        return TPFMapFileUtil.getViewConfigFileTypeList(
                3, false);
    }

    protected int[] getMapFileTypeListForZTPF()
    {
        return TPFMapFileUtil.getViewConfigFileTypeList(
                3, true);
    }

	protected int getMemoryMapFileTypeForTPF41()
	{
		return 10;
	}

	protected int getMemoryMapFileTypeForZTPF()
	{
		return 11;
	}

	protected int getDisplayFileTypeForTPF41()
	{
        return 12;
	}

	protected int getDisplayFileTypeForZTPF()
	{
        return 13;
	}
}
