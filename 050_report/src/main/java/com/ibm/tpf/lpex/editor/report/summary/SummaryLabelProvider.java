package com.ibm.tpf.lpex.editor.report.summary;

import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Label provider for summary counters.
 *
 */
public class SummaryLabelProvider extends
		StyledCellLabelProvider {
	
	/**
	 * Used to map a column index to its header text, which is the key into SummaryItem counts.
	 */
	private TableViewer _viewer;
	/**
	 * Bold font for totals rows, created once from the first totals cell's font; owned here and
	 * freed in dispose().
	 */
	private Font _font;
	
	/**
	 * Constructor
	 */
	public SummaryLabelProvider(TableViewer viewer) {
		_viewer = viewer;
	}

	/**
	 * Return the text for the given table item and index (based on the column of the table)
	 * @param element
	 * @param columnIndex
	 * @return the text
	 */
	public String getColumnText(Object element, int columnIndex) {
		if(element instanceof SummaryItem){
			// Column 0 holds the item name; every other column is a count looked up by that
			// column's header text.
			if(columnIndex == 0){
				return ((SummaryItem)element).getItem();
			}else{
				String name = getColumnName(columnIndex);
				return ""+((SummaryItem)element).getCount(name); //$NON-NLS-1$
			}
		}
		// Elements that are not SummaryItem get no text.
		return null;
	}
	
	/**
	 * Return the text of the table column
	 * @param columnIndex
	 * @return column text
	 */
	private String getColumnName(int columnIndex){
		TableColumn [] columns = _viewer.getTable().getColumns();
		if(columns != null){
			return columns[columnIndex].getText();
		}else{
			return ""; //$NON-NLS-1$
		}
	}

	/**
	 * Update each cell of the table
	 */
	public void update(ViewerCell cell) {
		Object item = cell.getElement();
		int index = cell.getColumnIndex();
		
		cell.setText(getColumnText(item, index));
		
		if(item instanceof TotalsSummaryItem){
			// The text is read before the font change and set again afterwards, so the cell keeps
			// the same text with the bold font.
			String text = cell.getText();
			cell.setFont(getFont(cell.getFont()));
			cell.setText(text);
		}
		
		// Called last so the styled-cell rendering uses the text and font set above.
		super.update(cell);
	}
	
	/**
	 * Get bolded version of the given Font object
	 * @param Font original
	 * @return Font bolded font
	 */
	private Font getFont(Font font){
		if(_font == null){
			// create font
			FontData [] fontData = font.getFontData();
			// Only a font with exactly one FontData gets a bold copy; otherwise this returns null.
			if(fontData != null && fontData.length == 1 ){
				FontData data = fontData[0];
				data.setStyle(SWT.BOLD);
				_font = new Font(font.getDevice(), data);
			}
		}
		return _font;
	}

	/**
	 * Disposes of the font
	 */
	public void dispose() {
		if(_font != null){
			_font.dispose();
		}
		super.dispose();
	}
}
