/*
 * Adapts the column-based instruction list labels to a styled label provider: the column chosen by
 * setColumnIndex, 0 until set, supplies both the styled text and the image, and a null column text
 * yields a null StyledString.
 */
package com.ibm.lpex.hlasm.macroFiles.ui;

import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;

public class DecoratingInstructionListLabelProvider extends InstructionListLabelProvider implements DelegatingStyledCellLabelProvider.IStyledLabelProvider {

	private int _columnIndex;

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider.IStyledLabelProvider#getStyledText(java.lang.Object)
	 */
	public StyledString getStyledText(Object element) {
		StyledString result = null;

		String text = getColumnText(element, _columnIndex);
		if (text != null) {
			result = new StyledString(text);
		}
		return result;
	}

	public Image getImage(Object element) {
		return getColumnImage(element, _columnIndex);
	}

	public void setColumnIndex(int columnIndex) {
		_columnIndex = columnIndex;
	}

}
