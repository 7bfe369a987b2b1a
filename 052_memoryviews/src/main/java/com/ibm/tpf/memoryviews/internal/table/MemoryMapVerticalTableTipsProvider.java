/*
 * Builds the hover text for a table whose rows each hold one memory map. The tip gives only the
 * map's address in uppercase hex, whichever column is hovered.
 */
package com.ibm.tpf.memoryviews.internal.table;

import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.tpf.memoryviews.ITPFHoverTipProvider;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;

import java.math.BigInteger;

import org.eclipse.swt.widgets.TableItem;

/**
 * Hover tips for MemoryMap Rendering
 *
 */
public class MemoryMapVerticalTableTipsProvider implements
		ITPFHoverTipProvider {

	/* (non-Javadoc)
	 * @see com.ibm.tpf.memoryviews.ITPFHoverTipProvider#getHoverTips(org.eclipse.swt.widgets.TableItem, int)
	 */
	public String getHoverTips(TableItem item, int column) {
		Object data; 
		BigInteger addr;
		data = item.getData(); 
		if(data != null){
			if ((item.getData() instanceof MemoryMap)){  
				// calculate address
				addr = ((MemoryMap)data).getAddress();
				return MemoryViewsResource.tip_address_text + "0x" //$NON-NLS-1$
				+ addr.toString(16).toUpperCase();
			}
		} 
		// No row data, or data that is not a memory map, gives an empty tip.
		return ""; //$NON-NLS-1$
	}

}
