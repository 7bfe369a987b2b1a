package com.ibm.tpf.memoryviews.internal.instructioin;

import com.ibm.tpf.memoryviews.internal.debug.record.TPFMemDBGRecordAttributeMapContainer;
import com.ibm.tpf.memoryviews.internal.debug.record.TPFMemDBGRecordException;
import com.ibm.tpf.memoryviews.internal.debug.record.TPFMemoryViewsDebugRecordUtil;

import java.util.Map;
import java.util.Vector;

import org.eclipse.jface.viewers.ITableLabelProvider;

/**
 * This class represents DBGRecord information of TPF Instruction.
 * 
 *
 */
public class TPFInstructionDBGRecordInfo extends TPFMemDBGRecordAttributeMapContainer
{
	private String[] _additionalMessageLines;
	/**
	 * This is the constructor. 
	 * @param renderingContainerID
	 * @param dataList
	 * @param columnNames
	 * @param additionalMessages
	 * @throws TPFMemDBGRecordException
	 */
	public TPFInstructionDBGRecordInfo(String renderingContainerID, Vector<Map<String, String>> dataList, String[] columnNames, String[] additionalMessages)
	throws TPFMemDBGRecordException
	{
		super(renderingContainerID, dataList, columnNames);
		// The extra lines are kept by reference and merged only when getContent is called.
		_additionalMessageLines = additionalMessages;
	}
	
	/**
	 * This is the constructor with a label provider.
	 * @param renderingContainerID the view name of the record.
	 * @param dataList the displayed data list.
	 * @param columnNames the column names of table that is same with column keys.
	 * @param additionalMessages the addition message that will be combined with the content.
	 * @param labelProvider the {@link ITableLabelProvider}.
	 * @throws TPFMemDBGRecordException
	 */
	public TPFInstructionDBGRecordInfo(String renderingContainerID, Vector<Map<String, String>> dataList, String[] columnNames, String[] additionalMessages, ITableLabelProvider labelProvider)
	throws TPFMemDBGRecordException
	{
		super(renderingContainerID, dataList, columnNames, labelProvider);
		_additionalMessageLines = additionalMessages;
	}
	/**
	 * This function is used to get the contents of DBGRecord.
	 * @return String[] DBGRecord contents.
	 */
	public String[] getContent()
	{
	   	String[] messagelines = super.getContent();
	   	// A null or empty array of extra lines returns the base content unchanged.
	   	if(_additionalMessageLines == null || _additionalMessageLines.length == 0)
			return messagelines;
		return TPFMemoryViewsDebugRecordUtil.combineMessage(messagelines, _additionalMessageLines);
	}
}
