/*
 * Builds the hover text for a table whose rows hold memory segments. The tip is the row's segment
 * address, moved by the hovered column's word offset and shown in uppercase hex.
 */
package com.ibm.tpf.memoryviews.internal.table;

import com.ibm.tpf.memoryviews.ITPFHoverTipProvider;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;

import java.math.BigInteger;

import org.eclipse.debug.internal.ui.views.memory.renderings.MemorySegment;
import org.eclipse.swt.widgets.TableItem;

/**
 * Hover tips for ECBDump Rendering
 *
 */
public class ECBDumpRenderingTipsProvider implements ITPFHoverTipProvider {
	/* (non-Javadoc)
	 * @see com.ibm.tpf.memoryviews.ITPFHoverTipProvider#getHoverTips(org.eclipse.swt.widgets.TableItem, int)
	 */
	public String getHoverTips(TableItem item, int column) {
		Object data; 
		BigInteger addr;
		data = item.getData(); 
		if(data != null){
			if ((item.getData() instanceof MemorySegment)){  
				// calculate address
				addr = ((MemorySegment)data).getAddress();
				if(column > 0){
					// Column 0 shows the row address itself. After that, each pair of columns is
					// one 4-byte word: columns 1 and 2 add 0, columns 3 and 4 add 4, and column 7
					// adds (6/2)*4 = 12.
					addr = addr.add(BigInteger.valueOf(((column - 1) / 2) * 4));
				}
				return MemoryViewsResource.tip_address_text + "0x" //$NON-NLS-1$
				+ addr.toString(16).toUpperCase();
			}
		} 
		// Any other row data gives an empty tip, which TPFHoverTips treats as no tip.
		return ""; //$NON-NLS-1$
	}



}
