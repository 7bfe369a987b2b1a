/*
 * Gives each row's text: a TPFMakeSourceSegment shows its name, and any other element gets the
 * default LabelProvider text.
 */
package com.ibm.tpf.core.make;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Shows a source segment by its name.
 */
public class SourceSegmentListViewerLabelProvider extends LabelProvider
{
	public String getText(Object element)
	{
		if (element instanceof TPFMakeSourceSegment)
		{
			return ((TPFMakeSourceSegment)element).getName();
		}
		return super.getText(element);
	}
}
