/*
 * Supplies the data level view's map file types to the shared properties action base, choosing
 * separate constants for TPF 4.1 and z/TPF, and also declares itself a view action delegate.
 */
package com.ibm.tpf.memoryviews.internal.actions;

import com.ibm.tpf.memoryviews.mapfilelocators.ITPFMapFileConstants;
import com.ibm.tpf.memoryviews.mapfilelocators.TPFMapFileUtil;

import org.eclipse.ui.IViewActionDelegate;

public class TPFMemoryDataLevelViewPropertiesAction extends
		AbstractTPFMemoryViewPropertiesAction implements IViewActionDelegate
{
    protected int[] getMapFileTypeListForTPF41()
    {
        // The config type list is looked up by the data level view ID, with false selecting the
        // TPF 4.1 list and true the z/TPF list.
        return TPFMapFileUtil.getViewConfigFileTypeList(
                ITPFMapFileConstants.VIEW_ID_DataLevel, false);
    }

    protected int[] getMapFileTypeListForZTPF()
    {
        return TPFMapFileUtil.getViewConfigFileTypeList(
                ITPFMapFileConstants.VIEW_ID_DataLevel, true);
    }

	protected int getMemoryMapFileTypeForTPF41()
	{
		return ITPFMapFileConstants.TYPE_DATA_LEVEL_VIEW_MEMORY_MAP_FILE_TPF41;
	}
	
	protected int getMemoryMapFileTypeForZTPF()
	{
		return ITPFMapFileConstants.TYPE_DATA_LEVEL_VIEW_MEMORY_MAP_FILE_ZTPF;
	}
	
	protected int getDisplayFileTypeForTPF41()
	{
        return ITPFMapFileConstants.TYPE_DATA_LEVEL_VIEW_DISPLAY_MAP_FILE_TPF41;
	}
	
	protected int getDisplayFileTypeForZTPF()
	{
        return ITPFMapFileConstants.TYPE_DATA_LEVEL_VIEW_DISPLAY_MAP_FILE_ZTPF;
	}
}
