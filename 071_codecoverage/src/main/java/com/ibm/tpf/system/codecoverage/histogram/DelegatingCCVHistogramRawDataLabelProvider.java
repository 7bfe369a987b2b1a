/*
 * Routes cell updates for the raw-data tree: column 0 gets styled text through the superclass, and
 * other columns get plain text from the wrapped label provider.
 */
package com.ibm.tpf.system.codecoverage.histogram;

import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;

public class DelegatingCCVHistogramRawDataLabelProvider extends DelegatingStyledCellLabelProvider {
	
	private CCVHistogramRawDataTreeLabelProvider labelProvider= null;

	public DelegatingCCVHistogramRawDataLabelProvider(IStyledLabelProvider styleProvider) {
		super(styleProvider);
		// The cast requires the given provider to be a CCVHistogramRawDataTreeLabelProvider.
		labelProvider= (CCVHistogramRawDataTreeLabelProvider)styleProvider;
	}

	@Override
	public void update(ViewerCell cell) {
		if (cell!=null) {
			int column= cell.getColumnIndex();
			Object element= cell.getElement();
			// only the first column is styled; the others get plain column text
			if (column==0) {
				super.update(cell); 
			} else {
				String text= labelProvider.getColumnText(element, column);
				cell.setText(text);
			}
			// Runs after either branch, so images always come from getColumnImage, which is null
			// for columns other than 0.
			cell.setImage(labelProvider.getColumnImage(element, column));
		} else {
			super.update(cell); 
		}
	}

}
