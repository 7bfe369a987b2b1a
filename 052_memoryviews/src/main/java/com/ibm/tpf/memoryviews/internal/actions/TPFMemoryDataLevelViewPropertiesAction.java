package com.ibm.tpf.memoryviews.internal.actions;

import com.ibm.tpf.memoryviews.mapfilelocators.TPFMapFileUtil;

import org.eclipse.ui.IViewActionDelegate;

/**
 * Properties action for the data level view. Its config file list is selected by 2, and each
 * getter returns the type code for TPF 4.1 or z/TPF.
 */
public class TPFMemoryDataLevelViewPropertiesAction extends
		AbstractTPFMemoryViewPropertiesAction implements IViewActionDelegate
{
    protected int[] getMapFileTypeListForTPF41()
    {
        return TPFMapFileUtil.getViewConfigFileTypeList(
                2, false);
    }

    protected int[] getMapFileTypeListForZTPF()
    {
        return TPFMapFileUtil.getViewConfigFileTypeList(
                2, true);
    }

	protected int getMemoryMapFileTypeForTPF41()
	{
		return 6;
	}
	
	protected int getMemoryMapFileTypeForZTPF()
	{
		return 7;
	}
	
	protected int getDisplayFileTypeForTPF41()
	{
        return 8;
	}
	
	protected int getDisplayFileTypeForZTPF()
	{
        return 9;
	}
}
