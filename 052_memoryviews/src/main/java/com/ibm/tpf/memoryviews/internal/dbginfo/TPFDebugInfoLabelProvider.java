package com.ibm.tpf.memoryviews.internal.dbginfo;

import java.util.Map;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Labels of a debug information table: a row is a map of field name to value, and each column
 * shows the value of its field.
 */
public class TPFDebugInfoLabelProvider extends LabelProvider implements ITableLabelProvider
{
	private final String[] _columnTitles;

	public TPFDebugInfoLabelProvider(String[] columnTitles)
	{
		_columnTitles = columnTitles == null ? new String[0] : columnTitles;
	}

	public Image getColumnImage(Object element, int columnIndex)
	{
		return null;
	}

	public String getColumnText(Object element, int columnIndex)
	{
		if (!(element instanceof Map) || columnIndex < 0 || columnIndex >= _columnTitles.length)
		{
			return ""; //$NON-NLS-1$
		}
		Object value = ((Map<?, ?>) element).get(_columnTitles[columnIndex]);
		return value == null ? "" : value.toString(); //$NON-NLS-1$
	}
}
