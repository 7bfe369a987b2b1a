/*
 * Limits map rendering rows to those whose address range contains the start address of some result
 * map; until a result list is set every element is shown.
 */
package com.ibm.tpf.memoryviews.internal.memorysearch;

import com.ibm.debug.memorymap.MemoryMap;

import java.util.ArrayList;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * 
 * This class is the viewer filter for map rendering.
 * 
 *
 */
@SuppressWarnings("restriction")
public class TPFMemoryMapRenderingViewerFilter extends ViewerFilter {

	private ArrayList<MemoryMap> _resultAddressList;
	
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		
		if(this._resultAddressList==null){
			return true;
		}
		
		if(!(element instanceof MemoryMap)){
			return false;
		}
		
		MemoryMap memoryMap = (MemoryMap)element;
		long startAddr = memoryMap.getAddress().longValue();
		long endAddr = memoryMap.getLength()+startAddr;
		
		for(MemoryMap resultMap : this._resultAddressList)
		{
			long addr = resultMap.getAddress().longValue();
			// The range is half-open: a map at 0x100 of length 0x20 matches result addresses 0x100
			// through 0x11F only.
			if(startAddr <= addr && endAddr > addr){
				return true;
			}
		}
		
		return false;
	}
	
	
	
	protected void setResult(ArrayList<MemoryMap> resultList)
	{
		this._resultAddressList = resultList;
	}
	

}
