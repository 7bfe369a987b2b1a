package com.ibm.tpf.core.make;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider for the table of maketpf environments: column 0 is the environment's name,
 * column 1 its description.
 */
public class TPFMakeEnvTableLabelProvider extends LabelProvider implements ITableLabelProvider
{
	public Image getColumnImage(Object element, int columnIndex)
	{
		// no images for this table
		return null;
	}

	public String getColumnText(Object element, int columnIndex)
	{
		if (element instanceof TPFMakeEnvironment)
		{
			TPFMakeEnvironment env = (TPFMakeEnvironment)element;
			return columnIndex == 0 ? env.getName() : env.getDescription();
		}
		return columnIndex == 0 ? getText(element) : ""; //$NON-NLS-1$
	}
}
