package com.ibm.lpex.hlasm.macroFiles.ui;

import org.eclipse.jface.viewers.DecoratingStyledCellLabelProvider;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IDecorationContext;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ViewerCell;

/**
 * Special implementation of DecoratingStyledCellLabelProvider used to set the column number
 * and allow substitute enumerations to display in the proper column.
 */

public class InstructionDecoratingStyledCellLabelProvider extends
	DecoratingStyledCellLabelProvider implements IBaseLabelProvider {
	/**
	 * The superclass wraps these, so references are kept here to pass the cell's column on before
	 * each update.
	 */
	private DelegatingStyledCellLabelProvider.IStyledLabelProvider _labelProvider;
	private ILabelDecorator _labelDecorator;
	
	/**
	 * Constructor
	 * 
	 * @param labelProvider
	 *            The labelProvider used
	 * @param decorator
	 *            The decorator used
	 * @param decorationContext
	 *            The decoration context
	 */
	
	public InstructionDecoratingStyledCellLabelProvider(DelegatingStyledCellLabelProvider.IStyledLabelProvider labelProvider,
		ILabelDecorator decorator, IDecorationContext decorationContext) {
		super(labelProvider, decorator, decorationContext);
		_labelProvider = labelProvider;
		_labelDecorator = decorator;
	}
    
	/**
	 * Set the column index so the enumerations are displayed in the correct column.
	 */
	
	@Override
    public void update(ViewerCell cell) {
		
		// The column index must be set before super.update, because the provider and decorator
		// otherwise have no way of knowing which column they are labelling.
		if (_labelProvider instanceof DecoratingInstructionListLabelProvider) {
			((DecoratingInstructionListLabelProvider)_labelProvider).setColumnIndex(
					cell.getColumnIndex());
		}
	
		if (_labelDecorator instanceof PUTLevelDecorator) {
			((PUTLevelDecorator)_labelDecorator).setColumnIndex(
					cell.getColumnIndex());
		}
    	
    	super.update(cell);
    }
}
