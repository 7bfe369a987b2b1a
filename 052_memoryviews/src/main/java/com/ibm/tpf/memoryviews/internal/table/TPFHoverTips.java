package com.ibm.tpf.memoryviews.internal.table;

import com.ibm.tpf.memoryviews.ITPFHoverTipProvider;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Render the hover tips for TBaseTable
 * 
 */
public class TPFHoverTips {
	/** The table which tips will be available */
	private Table parentTable;
	
	/** The tips text */
	private Label hoverTip;
	
	/** The Tooltip shell */
	private Shell fToolTipShell;
	
	/** The tip provider */
	private ITPFHoverTipProvider tipProvider;
	
	/**
	 * Constructor 
	 * 
	 * @param table -- The Searchable TPF Table
	 * @param providerImpl -- The tip provider
	 */
	public TPFHoverTips(Table table, ITPFHoverTipProvider providerImpl){
		parentTable = table;
		tipProvider = providerImpl;
		
		//create hover tool tip label
		createHoverLabel();
		
		//setup hover tip listener
		setupHoverTips(parentTable);
	}

	/**
	 * Create hover tool tip label
	 */
	private void createHoverLabel() {
		// The tip is a separate shell owned by the table's shell, and it is disposed with the table;
		// ON_TOP keeps it above other windows.
		fToolTipShell = new Shell(parentTable.getShell(), SWT.ON_TOP | SWT.RESIZE);
		parentTable.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				if (!fToolTipShell.isDisposed()) {
					fToolTipShell.dispose();
				}
			}
		});

		FillLayout layout= new FillLayout();
		layout.marginWidth= 2;
		layout.marginHeight= 0;
		fToolTipShell.setLayout(layout);		
		fToolTipShell.setBackground(parentTable.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		
		// Create tip label
		hoverTip = new Label(fToolTipShell, SWT.NONE);
		hoverTip.setForeground(parentTable.getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
		// The label uses the same info background as the shell so the 2-pixel layout margin blends
		// in.
		hoverTip.setBackground(parentTable.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
	}
	
	private void setupHoverTips(final Table table) {
		table.addMouseTrackListener(new MouseTrackAdapter() {
			// The last hovered cell is remembered so repeated hover events on the same cell don't
			// re-query the provider or move the tip.
			private TableItem lastItem = null;
			private int lastCol = -1;
			
			public void mouseExit(MouseEvent e) {
				if(!fToolTipShell.isDisposed()){
					fToolTipShell.setVisible(false);
				}
	
				// Clearing the item lets the same cell show its tip again after the pointer leaves
				// and comes back.
				lastItem = null;
			}

			public void mouseHover(MouseEvent e) {
				showHoverTips(e);
			}

			private void showHoverTips(MouseEvent e) {
				int column;
				String tip;
				Point point;
				
				// event 
				point = new Point(e.x, e.y);
								
				// get the current table item
				TableItem item = TPFMemoryViewsUtil.getItem(point, table);
				if (item == null) {
					return;
				}
				
				// get the current column index
				column = TPFMemoryViewsUtil.getColumn(point, table);
				// A negative column means the pointer is not over any column.
				if (column < 0
						|| (column == lastCol && item == lastItem)) {
					return;
				}
				
				// get the tip info
				tip = tipProvider.getHoverTips(item, column);
				// A null or empty tip changes nothing, and the cached cell stays as it was.
				if (tip == null || tip.length() == 0) {
					return;
				}
	
				// set tool tip for parent table
				lastItem = item;
				lastCol = column;
				hoverTip.setText(tip);
				if (e.widget == null || !(e.widget instanceof Control)) {
					return;
				}
				// Event coordinates are relative to the widget, and the tip shell needs display
				// coordinates.
				point = ((Control) e.widget).toDisplay(point);
				Rectangle shellBounds = fToolTipShell.getBounds();				
				shellBounds.x = point.x;
				// The tip is placed one row height below the pointer so it doesn't cover the
				// hovered cell.
				shellBounds.y = point.y + item.getBounds(0).height;
				fToolTipShell.setBounds(shellBounds);
				// Packing after setBounds keeps the new position but sizes the shell to the text.
				fToolTipShell.pack();
				fToolTipShell.setVisible(true);
			}
		});
	}

}
