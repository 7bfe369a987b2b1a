package com.ibm.tpf.lpex.editor.report.macroFamily;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Macro families in a table of two columns: the family name and its macro expression.
 */
public class MacroFamilyLabelProvider extends LabelProvider implements ITableLabelProvider
{
	public Image getColumnImage(Object element, int columnIndex)
	{
		return null;
	}

	public String getColumnText(Object element, int columnIndex)
	{
		if (element instanceof MacroFamily)
		{
			MacroFamily family = (MacroFamily) element;
			String text = columnIndex == 0 ? family.getName() : family.getExpression();
			return text == null ? "" : text; //$NON-NLS-1$
		}
		return columnIndex == 0 ? getText(element) : ""; //$NON-NLS-1$
	}
}
