/*
 * Stand-in for the host IDE's com.ibm.ftt.ui.propertypages.util.DatabaseConnectionBrowserDialog,
 * written from its callers in this project: lists the database connections (name, database, user)
 * and gives the name of the one chosen.
 */
package com.ibm.ftt.ui.propertypages.util;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class DatabaseConnectionBrowserDialog extends Dialog
{
	private final List<String> _connections, _databases, _users;
	private Table _table;
	private String _result;
	private boolean _cancelled = true;

	public DatabaseConnectionBrowserDialog(Shell shell, List<String> connectionNames, List<String> databaseNames, List<String> userNames)
	{
		super(shell);
		_connections = connectionNames;
		_databases = databaseNames;
		_users = userNames;
	}

	@Override
	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText("Database Connections"); //$NON-NLS-1$
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite area = (Composite) super.createDialogArea(parent);
		_table = new Table(area, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
		_table.setHeaderVisible(true);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 200;
		gd.widthHint = 420;
		_table.setLayoutData(gd);
		for (String title : new String[] { "Connection", "Database", "User" }) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		{
			TableColumn column = new TableColumn(_table, SWT.LEFT);
			column.setText(title);
			column.setWidth(140);
		}
		for (int i = 0; _connections != null && i < _connections.size(); i++)
		{
			TableItem item = new TableItem(_table, SWT.NONE);
			item.setText(new String[] { _connections.get(i), get(_databases, i), get(_users, i) });
		}
		return area;
	}

	private static String get(List<String> list, int i)
	{
		return list != null && i < list.size() && list.get(i) != null ? list.get(i) : ""; //$NON-NLS-1$
	}

	@Override
	protected void okPressed()
	{
		int index = _table.getSelectionIndex();
		_result = index < 0 ? null : _connections.get(index);
		_cancelled = false;
		super.okPressed();
	}

	public boolean isCancelled()
	{
		return _cancelled;
	}

	/** @return the name of the chosen connection, null when none was chosen */
	public String getResult()
	{
		return _result;
	}
}
