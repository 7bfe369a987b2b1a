package com.ibm.tpf.core.make.ui.composites;

import com.ibm.tpf.core.make.TPFMakeIncludeStatementEntry;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Shows an include statement of a control or load file by the name of the file it includes.
 */
public class TPFMakeIncludeFileListLabelProvider extends LabelProvider
{
	public String getText(Object element)
	{
		if (element instanceof TPFMakeIncludeStatementEntry)
		{
			return ((TPFMakeIncludeStatementEntry)element).getFilename();
		}
		return super.getText(element);
	}
}
