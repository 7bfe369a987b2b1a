/*
 * Supplies the ECB view's map file types to the shared properties action base for TPF 4.1 and
 * z/TPF.
 */
package com.ibm.tpf.memoryviews.internal.actions;

import com.ibm.tpf.memoryviews.mapfilelocators.ITPFMapFileConstants;
import com.ibm.tpf.memoryviews.mapfilelocators.TPFMapFileUtil;

import org.eclipse.ui.IViewActionDelegate;

public class TPFMemoryECBViewPropertiesAction extends
		AbstractTPFMemoryViewPropertiesAction implements IViewActionDelegate
{
    protected int[] getMapFileTypeListForTPF41()
    {
        // The flag passed with the ECB view ID is false here and true in the z/TPF method.
        return TPFMapFileUtil.getViewConfigFileTypeList(
                ITPFMapFileConstants.VIEW_ID_ECB, false);
    }
    
    protected int[] getMapFileTypeListForZTPF()
    {
        return TPFMapFileUtil.getViewConfigFileTypeList(
                ITPFMapFileConstants.VIEW_ID_ECB, true);
    }

	protected int getMemoryMapFileTypeForTPF41()
	{
		return ITPFMapFileConstants.TYPE_ECB_VIEW_MEMORY_MAP_FILE_TPF41;
	}
	
	protected int getMemoryMapFileTypeForZTPF()
	{
		return ITPFMapFileConstants.TYPE_ECB_VIEW_MEMORY_MAP_FILE_ZTPF;
	}
	
	protected int getDisplayFileTypeForTPF41()
	{
		// Unlike the memory map types, the display type is TYPE_NONE_FILE on both systems, so the
		// ECB view declares no display map file.
		return ITPFMapFileConstants.TYPE_NONE_FILE;
	}
	
	protected int getDisplayFileTypeForZTPF()
	{
		return ITPFMapFileConstants.TYPE_NONE_FILE;
	}
}
