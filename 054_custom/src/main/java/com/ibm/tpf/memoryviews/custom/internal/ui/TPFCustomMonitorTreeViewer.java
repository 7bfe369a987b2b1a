/*
 * Tree viewer for custom monitor configurations whose columns come from the preferences store,
 * always with option type 0. Headers and widths are read from the store, and resizing a column
 * writes its new width back under its header text. handleSelectedOptionChanges saves a new column
 * selection and rebuilds the columns, unless the new list matches the current one element by
 * element.
 */
package com.ibm.tpf.memoryviews.custom.internal.ui;

import com.ibm.tpf.memoryviews.ITPFOptionChangeHandler;
import com.ibm.tpf.memoryviews.custom.internal.core.TPFCustomViewPreferencesStore;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

public class TPFCustomMonitorTreeViewer extends TreeViewer implements ITPFOptionChangeHandler {

	private TPFCustomViewPreferencesStore prefStore;
	private ITreeContentProvider _memoryTreeContentProvider;
	private ITableLabelProvider _memoryTreeLabelProvider;

	public TPFCustomMonitorTreeViewer(Composite parent, int style) {
		super(parent, style);
		// The store and providers are set before createControl, which reads the store for columns
		// and installs both providers.
		prefStore=TPFCustomViewPreferencesStore.getInstance();
		_memoryTreeContentProvider = new TPFCustomConfigTreeContentProvider();
		_memoryTreeLabelProvider = new TPFCustomConfigTreeLabelProvider();
		createControl(parent);
	}

	private void createControl(Composite parent) {
		Tree tree = getTree();
		tree.setHeaderVisible(true);
		createTreeColumns(tree);
		tree.setLinesVisible(true);
		setContentProvider(_memoryTreeContentProvider);
		setLabelProvider(_memoryTreeLabelProvider);
	}
	
	private void createTreeColumns(Tree tree){
		String[] headers = getSelectedOptions(0);
		// Widths are indexed in step with headers, so the store must return at least as many
		// widths as headers.
		int[] width = prefStore.getFileViewColumnWidths(0);
		Listener resizeListener = new Listener () {
			public void handleEvent (Event event) {
				TreeColumn column = (TreeColumn)event.widget;
				// Widths are saved by header text, so moving a column does not mix up saved
				// widths.
				prefStore.setColumnWidth(column.getText(), column.getWidth(), 0);
			}
		};		
		for (int i=0; i<headers.length; i++) {
			TreeColumn column = new TreeColumn(tree, SWT.LEFT);
			column.setText(headers[i]);
			column.setWidth(width[i]);
			column.setMoveable(true);
			column.setResizable(true);
			column.addListener(SWT.Resize, resizeListener);
		}
	}

	public String[] getAllOptions(int type) {
		return prefStore.getAllOptions(type);
	}

	public String[] getSelectedOptions(int type) {
		return prefStore.getSelectedOptions(type);
	}

	public void handleSelectedOptionChanges(String[] selectedOptions) {
        String[] currentOptions = getSelectedOptions(0);
        
        // Equal length and equal elements at each index return early: current {A,B} against new
        // {A,B} does nothing, {B,A} rebuilds; two empty lists skip the loop and still rebuild.
        if (selectedOptions.length == currentOptions.length) {
        	for (int i = 0; i< currentOptions.length; i++) {
        		if (!currentOptions[i].equals(selectedOptions[i])) {
        			break;
        		}
        		if (i == currentOptions.length - 1) {
        			// current options are the same as new one, don't do anything
        			return;
        		}
        	}
        }

		prefStore.saveSelectedOptions(selectedOptions,0);

		Tree tree = getTree();
		TreeColumn[] columns = tree.getColumns();

		// Old columns are disposed first; otherwise createTreeColumns would add the new set after
		// them.
		for (TreeColumn column : columns) {
			column.dispose();
		}
		createTreeColumns(tree);
		// Refresh makes the label provider fill the rebuilt columns.
		refresh();
	}
}
