/*
 * Turns the resolved host variables of a TPFSW00SR COREBLOCK ADDRLIST command into the address
 * list for the core block dialog. getElementsFromVariableList walks the numbered ADDR, DESC and
 * SW00REC variables in order and builds one CoreBlockAddressObject per address. It also picks the
 * selected block and writes the address and description pairs to the debug record under the core
 * block list category. The choice is kept in a field that resetVariableList clears, so a reset
 * before the next fetch drops the old selection.
 */
package com.ibm.tpf.memoryviews.internal.sw00sr;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.debug.record.TPFMemoryViewsDebugRecordUtil;
import com.ibm.tpf.memoryviews.internal.parser.VariableElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Content provider for Core Block Address dialog
 */
public class SW00SRCoreBlockAddressContentProvider extends SW00SRCoreBlockAbstractContentProvider {
    private static final String DESC_TAG = "DESC"; //$NON-NLS-1$
	private static final String SELECTED_LREC_TAG = "SW00REC"; //$NON-NLS-1$
	private CoreBlockAddressObject selectedCoreBlock;
	/**
	 * Held only to reach the debug target of the rendering's memory block when the debug record is
	 * written.
	 */
	private TPFMemorySW00SRCoreBlockRendering parentRendering;
    
    protected SW00SRCoreBlockAddressContentProvider(TPFMemorySW00SRCoreBlockRendering rendering) {
        super();
        parentRendering = rendering;
    }

	protected String getHostCommandString() {
        return new StringBuilder("TPFSW00SR COREBLOCK ADDRLIST SW00SR-") //$NON-NLS-1$
                           .append(getSW00SRAddress()).toString();
	}
    
    protected Object[] getElementsFromVariableList() {
        ArrayList<CoreBlockAddressObject> addressList = new ArrayList<CoreBlockAddressObject>();
        Vector<Map<String, String>> messageList = new Vector<Map<String, String>>();
        String desc;
        // Indices must be contiguous from 0, since the loop stops at the first missing ADDRn. With
        // ADDR0 and ADDR1 present and no ADDR2 it yields two objects, and an ADDR3 after that gap
        // is ignored.
        for (int i = 0;; i++) {
            VariableElement variableAddr = resolvedVariables.get(new StringBuilder("ADDR").append(i).toString()); //$NON-NLS-1$
            if (variableAddr == null)
                break;
            // A missing DESCn gives an empty description, both in the object and in the debug
            // record row.
            desc = ""; //$NON-NLS-1$
            VariableElement variableDesc = resolvedVariables.get(new StringBuilder(DESC_TAG).append(i).toString());
            if (variableDesc != null) {
                desc = variableDesc.value;
            }
            CoreBlockAddressObject obj = new CoreBlockAddressObject(variableAddr.value, desc);
            addressList.add(obj);
            VariableElement variableLREC = resolvedVariables.get(new StringBuilder(SELECTED_LREC_TAG).append(i).toString());
            // Entry 0 is selected by default, and because i == 0 is tested first, variableLREC is
            // not read when SW00REC0 is absent. A later entry with a non-empty SW00RECn replaces
            // the choice, so the last such entry wins: with SW00REC2 and SW00REC4 set, entry 4
            // ends up selected.
            if (variableLREC != null || i == 0) {
                if (i == 0 || (variableLREC.value != null && variableLREC.value.length() > 0)) {
                    setSelectedCoreBlock(obj);
                }
            }
            
            Map<String, String> element = new HashMap<String, String>();
            element.put(DESC_TAG, desc);
            element.put("ADDR", variableAddr.value); //$NON-NLS-1$
            messageList.add(element);
                        
        }
        // Nothing is written to the debug record when no address was resolved.
        if (!messageList.isEmpty())
        {
            TPFMemoryViewsDebugRecordUtil.writeRenderingAttributeListItems(new StringBuilder(TPFMemoryViewsDebugRecordUtil.NameSW00SR).append(TPFMemoryViewsDebugRecordUtil.delimiter).append(MemoryViewsResource.core_block_rendering_Core_Block_List).toString(), 
                    messageList, 
                    new String[] {"ADDR", DESC_TAG}, //$NON-NLS-1$
                    parentRendering.getMemoryBlock().getDebugTarget());
        }
        
        return addressList.toArray();
    }

    /**
     * Get current selected coreblock
     * @return
     */
    protected CoreBlockAddressObject getSelectedCoreBlock() {
        return selectedCoreBlock;
    }

    /**
     * Set current selected coreblock object given an address object
     * @param addressObj
     */
    protected void setSelectedCoreBlock(CoreBlockAddressObject addressObj) {
        this.selectedCoreBlock = addressObj;
    }
    
    /**
     * Only the selection is cleared here; the resolved variables are left as they are.
     */
    protected void resetVariableList()
    {
        selectedCoreBlock = null;
    }
}
