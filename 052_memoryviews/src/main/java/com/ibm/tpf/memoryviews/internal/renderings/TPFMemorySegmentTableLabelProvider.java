package com.ibm.tpf.memoryviews.internal.renderings;

import java.math.BigInteger;
import java.util.HashMap;

import org.eclipse.debug.core.model.MemoryByte;
import org.eclipse.debug.internal.ui.views.memory.renderings.MemorySegment;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

/**
 * Labels of the ECB dump table. A row is a line of 16 bytes (a MemorySegment): column 0 is its
 * address; each 4-byte word takes two columns, the label of the map element that starts at the
 * word (from the rendering's known labels) and the word in hexadecimal. Changed words are red.
 */
@SuppressWarnings("restriction")
public class TPFMemorySegmentTableLabelProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider
{
	private final TPFMemoryECBDumpRendering _rendering;

	public TPFMemorySegmentTableLabelProvider(TPFMemoryECBDumpRendering rendering)
	{
		_rendering = rendering;
	}

	public Image getColumnImage(Object element, int columnIndex)
	{
		return null;
	}

	private MemoryByte[] getWord(MemorySegment segment, int columnIndex)
	{
		int word = (columnIndex - 1) / 2;
		MemoryByte[] bytes = segment.getBytes();
		int from = word * 4;
		if (from >= bytes.length)
		{
			return new MemoryByte[0];
		}
		MemoryByte[] out = new MemoryByte[Math.min(4, bytes.length - from)];
		System.arraycopy(bytes, from, out, 0, out.length);
		return out;
	}

	public String getColumnText(Object element, int columnIndex)
	{
		if (!(element instanceof MemorySegment))
		{
			return ""; //$NON-NLS-1$
		}
		MemorySegment segment = (MemorySegment) element;
		if (columnIndex == 0)
		{
			return segment.getAddress().toString(16).toUpperCase();
		}
		if (columnIndex > 2 * TPFMemoryECBDumpRendering.COLUMN_SIZE)
		{
			return ""; //$NON-NLS-1$
		}
		if (columnIndex % 2 == 1)
		{
			// the label of the element that starts at this word
			HashMap<BigInteger, String> labels = _rendering.getKnownLabels();
			if (labels == null)
			{
				return ""; //$NON-NLS-1$
			}
			BigInteger address = segment.getAddress().add(BigInteger.valueOf((columnIndex - 1) / 2 * 4));
			String label = labels.get(address);
			return label == null ? "" : label; //$NON-NLS-1$
		}
		return TPFMemoryViewsUtil.convertMemoryBytesToHexString(getWord(segment, columnIndex));
	}

	public Color getForeground(Object element, int columnIndex)
	{
		if (element instanceof MemorySegment && columnIndex > 0 && columnIndex % 2 == 0)
		{
			for (MemoryByte b : getWord((MemorySegment) element, columnIndex))
			{
				if (b.isChanged())
				{
					return Display.getDefault().getSystemColor(SWT.COLOR_RED);
				}
			}
		}
		return null;
	}

	public Color getBackground(Object element, int columnIndex)
	{
		return null;
	}
}
