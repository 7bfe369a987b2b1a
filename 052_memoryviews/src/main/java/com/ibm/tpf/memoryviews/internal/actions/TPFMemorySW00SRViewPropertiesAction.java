/*
 * Supplies the SW00SR view's map file types to the shared properties action base, with distinct
 * TPF 4.1 and z/TPF constants.
 */
package com.ibm.tpf.memoryviews.internal.actions;

import com.ibm.tpf.memoryviews.mapfilelocators.ITPFMapFileConstants;
import com.ibm.tpf.memoryviews.mapfilelocators.TPFMapFileUtil;

public class TPFMemorySW00SRViewPropertiesAction extends
        AbstractTPFMemoryViewPropertiesAction
{
    protected int[] getMapFileTypeListForTPF41()
    {
        // Type lists are looked up by the SW00SR view ID; false requests TPF 4.1 and true z/TPF.
        return TPFMapFileUtil.getViewConfigFileTypeList(
                ITPFMapFileConstants.VIEW_ID_SW00SR, false);
    }

    protected int[] getMapFileTypeListForZTPF()
    {
        return TPFMapFileUtil.getViewConfigFileTypeList(
                ITPFMapFileConstants.VIEW_ID_SW00SR, true);
    }

	protected int getMemoryMapFileTypeForTPF41()
	{
		return ITPFMapFileConstants.TYPE_SW00SR_VIEW_MEMORY_MAP_FILE_TPF41;
	}

	protected int getMemoryMapFileTypeForZTPF()
	{
		return ITPFMapFileConstants.TYPE_SW00SR_VIEW_MEMORY_MAP_FILE_ZTPF;
	}

	protected int getDisplayFileTypeForTPF41()
	{
        // The display type is the summary display map file for each system.
        return ITPFMapFileConstants.TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_SUMMARY_TPF41;
	}

	protected int getDisplayFileTypeForZTPF()
	{
        return ITPFMapFileConstants.TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_SUMMARY_ZTPF;
	}
}
