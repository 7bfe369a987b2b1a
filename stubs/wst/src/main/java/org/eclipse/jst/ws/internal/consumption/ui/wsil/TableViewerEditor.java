/*
 * Stand-in for the JST WSIL table editor: a one-column editable list of strings (click a cell to
 * edit it) with Add and Remove buttons.
 */
package org.eclipse.jst.ws.internal.consumption.ui.wsil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class TableViewerEditor
{
	private final TableViewer viewer;

	private List<Object> rows = new ArrayList<Object>();

	/**
	 * @param columns the column titles (the first is edited)
	 * @param values the first rows
	 * @param defaultValue the text of a row added with Add
	 */
	public TableViewerEditor(Composite parent, String[] columns, List values, final String defaultValue)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		viewer = new TableViewer(composite, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 120;
		viewer.getTable().setLayoutData(gd);
		viewer.getTable().setHeaderVisible(true);
		for (String title : columns) {
			TableColumn column = new TableColumn(viewer.getTable(), SWT.LEFT);
			column.setText(title);
			column.setWidth(400);
		}
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new LabelProvider());
		viewer.setColumnProperties(new String[] { "value" }); //$NON-NLS-1$
		viewer.setCellEditors(new CellEditor[] { new TextCellEditor(viewer.getTable()) });
		viewer.setCellModifier(new ICellModifier() {
			public boolean canModify(Object element, String property)
			{
				return true;
			}

			public Object getValue(Object element, String property)
			{
				return String.valueOf(element);
			}

			public void modify(Object element, String property, Object value)
			{
				Object row = element instanceof Item ? ((Item) element).getData() : element;
				int index = rows.indexOf(row);
				if (index >= 0) {
					rows.set(index, value);
					viewer.refresh();
				}
			}
		});
		Composite buttons = new Composite(composite, SWT.NONE);
		buttons.setLayout(new GridLayout(1, true));
		buttons.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		Button add = new Button(buttons, SWT.PUSH);
		add.setText("Add"); //$NON-NLS-1$
		add.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		add.addListener(SWT.Selection, e -> {
			rows.add(defaultValue);
			viewer.refresh();
			viewer.editElement(defaultValue, 0);
		});
		Button remove = new Button(buttons, SWT.PUSH);
		remove.setText("Remove"); //$NON-NLS-1$
		remove.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		remove.addListener(SWT.Selection, e -> {
			rows.removeAll(((IStructuredSelection) viewer.getSelection()).toList());
			viewer.refresh();
		});
		setInput(values);
	}

	public void setInput(List values)
	{
		rows = new ArrayList<Object>(values);
		viewer.setInput(rows);
	}

	public void refresh()
	{
		viewer.refresh();
	}

	public TableItem[] getItems()
	{
		return viewer.getTable().getItems();
	}
}
