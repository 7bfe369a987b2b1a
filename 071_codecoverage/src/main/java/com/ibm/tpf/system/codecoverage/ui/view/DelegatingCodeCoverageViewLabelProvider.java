package com.ibm.tpf.system.codecoverage.ui.view;

import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;

/**
 * Simple wrapper for the Eclipse DelegatingStyleCellLabelProvider object 
 * used as the Code Coverage View label provider.
 *
 */
public class DelegatingCodeCoverageViewLabelProvider extends
		DelegatingStyledCellLabelProvider {

	private CodeCoverageViewLabelProvider labelProvider = null;
	
	/**
	 * The provider passed in must be a CodeCoverageViewLabelProvider, or the cast throws
	 * ClassCastException.
	 */
	public DelegatingCodeCoverageViewLabelProvider(IStyledLabelProvider styleProvider) 
	{
		//the Code Coverage View uses the DelegatingCodeCoverageViewLabelProvider 
		//(extends DelegatingStyledCellLabelProvider) which uses an IStyledLabelProvider
		//the CodeCoverageViewLabelProvider (the inner delegate) must be an IStyledLabelProvider, 
		//but the outer delegate (this) used by the view handles setting text and icons for each cell
		super(styleProvider);
		this.labelProvider = (CodeCoverageViewLabelProvider) styleProvider;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider#update(org.eclipse.jface.viewers.ViewerCell)
	 */
	@Override 
	public void update(ViewerCell cell) 
	{
		if (cell != null)
		{
			int column = cell.getColumnIndex();
			Object element = cell.getElement();
			
			// Only column 0 goes through the styled delegate. Other columns get plain text from
			// getColumnText.
			if (column == 0) //we want first column to show styled text
			{
				super.update(cell);
			}
			else
			{
				//need to retrieve from cell: if first column (use super), if other columns
				//we need cell.setText() == labelProvider.getColumnText(element, column)
				String text = labelProvider.getColumnText(element, column);
				// The image is set after the text for every column, so it replaces any image the
				// styled update put in column 0.
				cell.setText(text);
			}
			
			//get the images from the inner delegate for the column
			cell.setImage(labelProvider.getColumnImage(element, column));
		}
		else
		{
			super.update(cell);
		}
	}
}
