/*
 * Shows LISTC summary entries in a table with three fixed columns: name, address and size, each
 * 100 pixels wide. Each column's label provider reads one getter of TPFLISTCEntry and returns null
 * for any other element, so such an element shows an empty cell. The viewer supplies only the
 * columns and their labels; the summary rendering sets the content provider and the input.
 */
package com.ibm.tpf.memoryviews.internal.listc;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

/**
 * This class is the table viewer for summary view
 */
public class TPFLISTCTableViewer extends TableViewer
{
	public TPFLISTCTableViewer( Composite parent )
	{
		// SINGLE together with FULL_SELECTION lets one whole row be picked at a time, and the
		// summary rendering follows the entry of that row.
		super(parent, SWT.SINGLE | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		
		// Column indices 0, 1 and 2 are given explicitly to keep the order name, address, size;
		// setMoveable(false) stops users from reordering them.
		TableViewerColumn column = new TableViewerColumn( this, SWT.NONE, 0 );
		column.getColumn().setText( MemoryViewsResource.LISTCColumnHeaderName );
		column.getColumn().setWidth( 100 );
		column.getColumn().setMoveable( false );
		column.setLabelProvider(new ColumnLabelProvider(){
			
			@Override
			public String getText(Object element) {
				if(element instanceof TPFLISTCEntry) {
					return ((TPFLISTCEntry)element).getName();
				}
				return null;
			}
		});
		
		column = new TableViewerColumn( this, SWT.NONE, 1 );
		column.getColumn().setText( MemoryViewsResource.LISTCColumnHeaderAddress );
		column.getColumn().setWidth( 100 );
		column.getColumn().setMoveable( false );
		column.setLabelProvider(new ColumnLabelProvider(){
			
			@Override
			public String getText(Object element) {
				if(element instanceof TPFLISTCEntry) {
					return ((TPFLISTCEntry)element).getAddress();
				}
				return null;
			}
		});
		
		column = new TableViewerColumn( this, SWT.NONE, 2 );
		column.getColumn().setText( MemoryViewsResource.LISTCColumnHeaderSize );
		column.getColumn().setWidth( 100 );
		column.getColumn().setMoveable( false );
		column.setLabelProvider(new ColumnLabelProvider(){
			
			@Override
			public String getText(Object element) {
				if(element instanceof TPFLISTCEntry) {
					return ((TPFLISTCEntry)element).getSize();
				}
				return null;
			}
		});
		
		Table table = getTable();
		table.setHeaderVisible( true );
		table.setLinesVisible( true );
	}	

}
