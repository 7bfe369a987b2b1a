/*
 * Edits one language's task tags in a table with three columns: tag, priority, and a "*" on the
 * default task. The tags and priorities are saved to the editor's preference store as comma-joined
 * lists under keys formed from the language key plus a suffix. load fills the table, _defaultTask
 * and the check box from either the stored values or the defaults. The buttons and the combo
 * change rows in place, and performOk joins the rows back into the store. The static methods read
 * the same keys without the page, so tags and priorities must stay paired by position.
 */
package com.ibm.tpf.lpex.editor.preferences;

import com.ibm.tpf.lpex.editor.TPFEditorPlugin;

import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Task tag page of one language. The tags, their priorities (high, normal, low), the default task
 * and the case setting are kept in the editor's preference store under keys that start with the
 * language key given to the constructor.
 */
public class TodoTaskPreferencePage extends PreferencePage implements IWorkbenchPreferencePage
{
	/**
	 * Each suffix is appended to _key, so a language key "lang" gives "lang.taskTags",
	 * "lang.taskPriorities", and so on.
	 */
	private static final String TAGS = ".taskTags"; //$NON-NLS-1$
	private static final String PRIORITIES = ".taskPriorities"; //$NON-NLS-1$
	private static final String DEFAULT_TASK = ".defaultTask"; //$NON-NLS-1$
	private static final String CASE_SENSITIVE = ".taskCaseSensitive"; //$NON-NLS-1$
	/**
	 * The order matters. Index 1 (normal) is the fallback for new rows and for missing entries,
	 * and getTaskPriority compares against indexes 0 and 2.
	 */
	private static final String[] PRIORITY_NAMES = new String[]{"high", "normal", "low"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	/**
	 * Tags are kept as one comma-joined string, so a comma inside a tag would turn it into two
	 * tags when the string is split again.
	 */
	private static final IInputValidator TAG_VALIDATOR = new IInputValidator() {
		public String isValid(String newText) {
			return newText.indexOf(',') >= 0 ? "A tag cannot contain a comma" : null; //$NON-NLS-1$
		}
	};

	private String _key;
	private Table _table;
	private Combo _priority;
	private Button _caseSensitive;
	/**
	 * The default task is held as tag text, not as a row index. Every row whose text matches it
	 * gets the "*".
	 */
	private String _defaultTask;

	public TodoTaskPreferencePage(String key)
	{
		_key = key;
	}

	public void init(IWorkbench workbench)
	{
	}

	protected IPreferenceStore doGetPreferenceStore()
	{
		return TPFEditorPlugin.getDefault().getPreferenceStore();
	}

	/**
	 * Only defaults are registered here, and values the user has stored still win. The tags and
	 * priorities arrays are paired by index.
	 */
	public static void setDefault(IPreferenceStore store, String key, String defaultTask, boolean caseSensitive, String[] tags, String[] priorities)
	{
		store.setDefault(key + TAGS, join(tags));
		store.setDefault(key + PRIORITIES, join(priorities));
		store.setDefault(key + DEFAULT_TASK, defaultTask);
		store.setDefault(key + CASE_SENSITIVE, caseSensitive);
	}

	public static Vector<String> getTaskTags(IPreferenceStore store, String key)
	{
		return split(store.getString(key + TAGS));
	}

	public static String getDefaultTask(IPreferenceStore store, String key)
	{
		return store.getString(key + DEFAULT_TASK);
	}

	/**
	 * Returns the IMarker priority of the tag; an unknown tag or priority gives normal.
	 */
	public static int getTaskPriority(IPreferenceStore store, String key, String tag)
	{
		Vector<String> tags = getTaskTags(store, key);
		Vector<String> priorities = split(store.getString(key + PRIORITIES));
		// With stored tags "A,B" and priorities "high", tag B has index 1, which has no priority
		// entry, so it gets normal. With duplicate tags, indexOf picks the first one.
		int i = tags.indexOf(tag);
		String priority = i >= 0 && i < priorities.size() ? priorities.get(i) : null;
		if (PRIORITY_NAMES[0].equals(priority))
			return IMarker.PRIORITY_HIGH;
		if (PRIORITY_NAMES[2].equals(priority))
			return IMarker.PRIORITY_LOW;
		return IMarker.PRIORITY_NORMAL;
	}

	private static String join(String[] values)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++)
		{
			if (i > 0)
				sb.append(',');
			sb.append(values[i]);
		}
		return sb.toString();
	}

	/**
	 * StringTokenizer skips empty tokens, so "a,,b" gives two items, and null or "" gives an empty
	 * vector. Each item is trimmed.
	 */
	private static Vector<String> split(String value)
	{
		Vector<String> result = new Vector<String>();
		StringTokenizer tokenizer = new StringTokenizer(value == null ? "" : value, ","); //$NON-NLS-1$
		while (tokenizer.hasMoreTokens())
			result.add(tokenizer.nextToken().trim());
		return result;
	}

	protected Control createContents(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// SWT.SINGLE allows at most one selected row, which the handlers rely on when they read
		// getSelectionIndex or getSelection()[0].
		_table = new Table(composite, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
		_table.setHeaderVisible(true);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 150;
		_table.setLayoutData(gd);
		new TableColumn(_table, SWT.NONE).setText(PreferencePageResources.TAG);
		new TableColumn(_table, SWT.NONE).setText(PreferencePageResources.PRIORITY);
		new TableColumn(_table, SWT.NONE).setText("Default"); //$NON-NLS-1$

		Composite buttons = new Composite(composite, SWT.NONE);
		buttons.setLayout(new GridLayout(1, true));
		buttons.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		Button add = createButton(buttons, PreferencePageResources.NEW);
		Button edit = createButton(buttons, PreferencePageResources.EDIT);
		final Button remove = createButton(buttons, PreferencePageResources.REMOVE);
		final Button setDefault = createButton(buttons, "Default"); //$NON-NLS-1$
		new Label(buttons, SWT.NONE).setText(PreferencePageResources.PRIORITY);
		_priority = new Combo(buttons, SWT.READ_ONLY);
		_priority.setItems(PRIORITY_NAMES);

		_caseSensitive = new Button(composite, SWT.CHECK);
		_caseSensitive.setText(PreferencePageResources.CASE_SENSITIVE);

		add.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				InputDialog dialog = new InputDialog(getShell(), PreferencePageResources.TAG, PreferencePageResources.TAG, "", TAG_VALIDATOR); //$NON-NLS-1$
				// Cancel or a blank entry adds nothing. A new tag starts at normal priority and is
				// selected, so the combo shows it. No check for an existing tag is made.
				if (dialog.open() == Window.OK && dialog.getValue().trim().length() > 0)
				{
					addRow(dialog.getValue().trim(), PRIORITY_NAMES[1]);
					_table.setSelection(_table.getItemCount() - 1);
					updateSelection();
				}
			}
		});
		edit.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				int i = _table.getSelectionIndex();
				if (i < 0)
					return;
				TableItem item = _table.getItem(i);
				InputDialog dialog = new InputDialog(getShell(), PreferencePageResources.TAG, PreferencePageResources.TAG, item.getText(0), TAG_VALIDATOR);
				if (dialog.open() == Window.OK && dialog.getValue().trim().length() > 0)
				{
					// Because the default is matched by text, renaming the default row must rename
					// _defaultTask too. Otherwise markDefault would clear its "*".
					if (item.getText(0).equals(_defaultTask))
						_defaultTask = dialog.getValue().trim();
					item.setText(0, dialog.getValue().trim());
					markDefault();
				}
			}
		});
		remove.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				int i = _table.getSelectionIndex();
				if (i >= 0)
				{
					_table.remove(i);
					// This re-reads the selection after the removal, so the priority combo stays
					// enabled only while some row is still selected.
					updateSelection();
				}
			}
		});
		setDefault.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (_table.getSelectionIndex() >= 0)
				{
					_defaultTask = _table.getSelection()[0].getText(0);
					markDefault();
				}
			}
		});
		_table.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateSelection();
			}
		});
		_priority.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The combo is read-only, so column 1 only ever receives one of PRIORITY_NAMES.
				if (_table.getSelectionIndex() >= 0)
					_table.getSelection()[0].setText(1, _priority.getText());
			}
		});

		// This runs after every widget exists, because load writes to _table, _priority and
		// _caseSensitive.
		load(false);
		return composite;
	}

	private Button createButton(Composite parent, String text)
	{
		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return button;
	}

	private void addRow(String tag, String priority)
	{
		TableItem item = new TableItem(_table, SWT.NONE);
		// Column 2 shows "*" for the default task and stays empty otherwise.
		item.setText(new String[]{tag, priority, tag.equals(_defaultTask) ? "*" : ""}); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private void updateSelection()
	{
		int i = _table.getSelectionIndex();
		// With no row selected, the combo is disabled and keeps its previous text.
		_priority.setEnabled(i >= 0);
		if (i >= 0)
			_priority.setText(_table.getItem(i).getText(1));
	}

	/** Marks the row of the default task in the third column. */
	private void markDefault()
	{
		for (TableItem item : _table.getItems())
			item.setText(2, item.getText(0).equals(_defaultTask) ? "*" : ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private void load(boolean defaults)
	{
		IPreferenceStore store = getPreferenceStore();
		// When defaults is true (from performDefaults), the registered default values are read.
		// When it is false, the current stored values are read.
		Vector<String> tags = split(defaults ? store.getDefaultString(_key + TAGS) : store.getString(_key + TAGS));
		Vector<String> priorities = split(defaults ? store.getDefaultString(_key + PRIORITIES) : store.getString(_key + PRIORITIES));
		_table.removeAll();
		for (int i = 0; i < tags.size(); i++)
			addRow(tags.get(i), i < priorities.size() ? priorities.get(i) : PRIORITY_NAMES[1]);
		_defaultTask = defaults ? store.getDefaultString(_key + DEFAULT_TASK) : store.getString(_key + DEFAULT_TASK);
		_caseSensitive.setSelection(defaults ? store.getDefaultBoolean(_key + CASE_SENSITIVE) : store.getBoolean(_key + CASE_SENSITIVE));
		// The columns are packed only after the rows are added, so their widths fit the loaded
		// text.
		for (TableColumn column : _table.getColumns())
			column.pack();
		markDefault();
		updateSelection();
	}

	protected void performDefaults()
	{
		// Only the controls are reset here. The store keeps the user's values until performOk
		// writes the table.
		load(true);
		super.performDefaults();
	}

	public boolean performOk()
	{
		TableItem[] items = _table.getItems();
		String[] tags = new String[items.length];
		String[] priorities = new String[items.length];
		// Rows are saved in table order, which keeps each tag at the same index as its priority in
		// the two joined lists.
		for (int i = 0; i < items.length; i++)
		{
			tags[i] = items[i].getText(0);
			priorities[i] = items[i].getText(1);
		}
		IPreferenceStore store = getPreferenceStore();
		store.setValue(_key + TAGS, join(tags));
		store.setValue(_key + PRIORITIES, join(priorities));
		// A null default task is stored as an empty string.
		store.setValue(_key + DEFAULT_TASK, _defaultTask == null ? "" : _defaultTask); //$NON-NLS-1$
		store.setValue(_key + CASE_SENSITIVE, _caseSensitive.getSelection());
		return super.performOk();
	}
}
