/*
 * Supplies the DECB view's map file types to the shared properties action base, one value per
 * target system: the TPF 4.1 methods and the z/TPF methods return separate constants.
 */
package com.ibm.tpf.memoryviews.internal.actions;

import com.ibm.tpf.memoryviews.mapfilelocators.ITPFMapFileConstants;
import com.ibm.tpf.memoryviews.mapfilelocators.TPFMapFileUtil;

public class TPFMemoryDECBViewPropertiesAction extends
		AbstractTPFMemoryViewPropertiesAction
{
    protected int[] getMapFileTypeListForTPF41()
    {
        // Both type lists come from the same lookup keyed by the DECB view ID; the flag is false
        // for TPF 4.1 and true for z/TPF.
        return TPFMapFileUtil.getViewConfigFileTypeList(
                ITPFMapFileConstants.VIEW_ID_DECB, false);
    }

    protected int[] getMapFileTypeListForZTPF()
    {
        return TPFMapFileUtil.getViewConfigFileTypeList(
                ITPFMapFileConstants.VIEW_ID_DECB, true);
    }

	protected int getMemoryMapFileTypeForTPF41()
	{
		return ITPFMapFileConstants.TYPE_DECB_VIEW_MEMORY_MAP_FILE_TPF41;
	}
	
	protected int getMemoryMapFileTypeForZTPF()
	{
		return ITPFMapFileConstants.TYPE_DECB_VIEW_MEMORY_MAP_FILE_ZTPF;
	}
	
	protected int getDisplayFileTypeForTPF41()
	{
        return ITPFMapFileConstants.TYPE_DECB_VIEW_DISPLAY_MAP_FILE_TPF41;
	}
	
	protected int getDisplayFileTypeForZTPF()
	{
        return ITPFMapFileConstants.TYPE_DECB_VIEW_DISPLAY_MAP_FILE_ZTPF;
	}
}
