/*
 * Memory info section that adds extra message lines after the table text. When the extra lines are
 * null or empty, the table lines are returned unchanged; otherwise both sets go through
 * combineMessage.
 */
package com.ibm.tpf.memoryviews.internal.debug.record;

import com.ibm.debug.memorymap.AbstractMemoryMapRendering;

public class TPFMemDBGRecordMemInfoWithMessageContainer extends TPFMemDBGRecordMemInfoContainer
{
    private String[] _additionalMessageLines;


    protected TPFMemDBGRecordMemInfoWithMessageContainer(Object memoryElements, AbstractMemoryMapRendering memoryRendering, String[] additionalMessageLines) throws TPFMemDBGRecordException
    {
        super(memoryElements, memoryRendering);
        _additionalMessageLines = additionalMessageLines;
    }


    public String[] getContent()
    {
        String[] messagelines = super.getContent();
        if (null == _additionalMessageLines || _additionalMessageLines.length==0)
            return messagelines;
        else
            return TPFMemoryViewsDebugRecordUtil.combineMessage(messagelines, _additionalMessageLines);    
    }

 }
