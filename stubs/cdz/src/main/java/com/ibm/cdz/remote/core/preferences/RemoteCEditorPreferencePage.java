/*
 * Stand-in for com.ibm.cdz.remote.core.preferences.RemoteCEditorPreferencePage (CDZ), written from
 * its subclasses in this project: the general page of the C/C++ editor, on the C/C++ UI
 * preferences. A "General" and an "Additional" group of check boxes (shown unless a subclass turns
 * them off), then the "Appearance color options" group: a list of the editor's colors and, beside
 * it, a "System Default" check box and a color button for the color chosen in the list.
 */
package com.ibm.cdz.remote.core.preferences;

import java.io.IOException;

import org.eclipse.cdt.internal.ui.preferences.PreferencesMessages;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

import com.ibm.cdz.remote.core.CDZPlugin;

public class RemoteCEditorPreferencePage extends PreferencePage implements IWorkbenchPreferencePage
{
	/** The widgets of the page that its subclasses may replace. */
	public static class Settings
	{
		/** The list of the colors; the color button shows the one selected in it. */
		public List _list;
	}

	/** The C/C++ editor preference keys of the colors that the editors use. */
	public static final String MATCHING_BRACKETS_COLOR = "matchingBracketsColor"; //$NON-NLS-1$
	public static final String INACTIVE_CODE_COLOR = "inactiveCodeColor"; //$NON-NLS-1$
	public static final String MATCHING_BRACKETS = "matchingBrackets"; //$NON-NLS-1$
	public static final String INACTIVE_CODE_ENABLE = "inactiveCodeEnable"; //$NON-NLS-1$

	protected boolean _showGeneral = true;
	protected boolean _showAdditional = true;
	protected Settings _settings = new Settings();
	protected IPreferenceStore fOverlayStore = CUIPlugin.getDefault().getPreferenceStore();
	protected String[][] fAppearanceColorListModel = new String[][] {
		{ "Matching brackets highlight", MATCHING_BRACKETS_COLOR }, //$NON-NLS-1$
		{ "Inactive code highlight", INACTIVE_CODE_COLOR }, //$NON-NLS-1$
		{ "Line number foreground", "lineNumberColor" }, //$NON-NLS-1$ //$NON-NLS-2$
		{ "Current line highlight", "currentLineColor" }, //$NON-NLS-1$ //$NON-NLS-2$
		{ "Print margin", "printMarginColor" }, //$NON-NLS-1$ //$NON-NLS-2$
		{ "Find scope", "findScopeColor" }, //$NON-NLS-1$ //$NON-NLS-2$
		{ "Selection background", "selectionBackgroundColor" } //$NON-NLS-1$ //$NON-NLS-2$
	};

	private Button systemDefault;

	public RemoteCEditorPreferencePage()
	{
		initDefaults(fOverlayStore);
	}

	/** The defaults of the page's keys. */
	public static void initDefaults(IPreferenceStore store)
	{
		PreferenceConverter.setDefault(store, MATCHING_BRACKETS_COLOR, new RGB(128, 128, 128));
		PreferenceConverter.setDefault(store, INACTIVE_CODE_COLOR, new RGB(224, 224, 224));
		store.setDefault(MATCHING_BRACKETS, true);
		store.setDefault(INACTIVE_CODE_ENABLE, true);
	}

	public void init(IWorkbench workbench)
	{
	}

	/** @return the help context id of the page, or null */
	protected String getHelp()
	{
		return null;
	}

	protected Button addCheckBox(Composite parent, String label, String key, int indentation)
	{
		final Button button = new Button(parent, SWT.CHECK);
		button.setText(label);
		GridData gd = new GridData();
		gd.horizontalIndent = indentation;
		gd.horizontalSpan = 2;
		button.setLayoutData(gd);
		button.setSelection(fOverlayStore.getBoolean(key));
		button.setData(key);
		button.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				fOverlayStore.setValue((String)button.getData(), button.getSelection());
			}
		});
		return button;
	}

	/** Hides a control of the page and takes it out of its layout. */
	protected void hide(Control control)
	{
		control.setVisible(false);
		Object data = control.getLayoutData();
		GridData gd = data instanceof GridData ? (GridData)data : new GridData();
		gd.exclude = true;
		control.setLayoutData(gd);
	}

	protected Control createContents(Composite parent)
	{
		Composite result = new Composite(parent, SWT.NONE);
		result.setLayout(new GridLayout(1, false));
		if (_showGeneral)
		{
			Group general = new Group(result, SWT.NONE);
			general.setText("General"); //$NON-NLS-1$
			general.setLayout(new GridLayout(2, false));
			addCheckBox(general, "Smart caret positioning in identifiers", "subWordNavigation", 0); //$NON-NLS-1$ //$NON-NLS-2$
			Composite trailing = new Composite(general, SWT.NONE);
			trailing.setLayout(new GridLayout(2, false));
			addCheckBox(trailing, "Remove trailing whitespace on save", "removeTrailingWhitespace", 0); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (_showAdditional)
		{
			Group additional = new Group(result, SWT.NONE);
			additional.setText("Additional"); //$NON-NLS-1$
			additional.setLayout(new GridLayout(2, false));
			addCheckBox(additional, "Highlight matching brackets", MATCHING_BRACKETS, 0); //$NON-NLS-1$
			addCheckBox(additional, "Highlight inactive code", INACTIVE_CODE_ENABLE, 0); //$NON-NLS-1$
		}
		Group appearance = new Group(result, SWT.NONE);
		appearance.setText("Appearance color options"); //$NON-NLS-1$
		appearance.setLayout(new GridLayout(1, false));
		appearance.setLayoutData(new GridData(GridData.FILL_BOTH));
		Composite editor = new Composite(appearance, SWT.NONE);
		editor.setLayout(new GridLayout(2, false));
		editor.setLayoutData(new GridData(GridData.FILL_BOTH));
		List list = new List(editor, SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER);
		GridData gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.FILL_HORIZONTAL);
		gd.heightHint = convertHeightInCharsToPixels(8);
		list.setLayoutData(gd);
		for (String[] color : fAppearanceColorListModel)
			list.add(color[0]);
		_settings._list = list;
		Composite buttons = new Composite(editor, SWT.NONE);
		buttons.setLayout(new GridLayout(1, false));
		systemDefault = new Button(buttons, SWT.CHECK);
		systemDefault.setText(PreferencesMessages.CEditorPreferencePage_colorPage_systemDefault);
		systemDefault.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				String key = selectedKey();
				if (key != null && systemDefault.getSelection())
					fOverlayStore.setToDefault(key);
			}
		});
		Button color = new Button(buttons, SWT.PUSH);
		color.setText("Color..."); //$NON-NLS-1$
		color.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				String key = selectedKey();
				if (key == null)
					return;
				ColorDialog dialog = new ColorDialog(getShell());
				dialog.setRGB(PreferenceConverter.getColor(fOverlayStore, key));
				RGB rgb = dialog.open();
				if (rgb != null)
				{
					PreferenceConverter.setValue(fOverlayStore, key, rgb);
					systemDefault.setSelection(false);
				}
			}
		});
		list.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				String key = selectedKey();
				systemDefault.setSelection(key != null && fOverlayStore.isDefault(key));
			}
		});
		if (getHelp() != null)
			PlatformUI.getWorkbench().getHelpSystem().setHelp(result, getHelp());
		return result;
	}

	private String selectedKey()
	{
		int i = _settings._list == null ? -1 : _settings._list.getSelectionIndex();
		return i < 0 || i >= fAppearanceColorListModel.length ? null : fAppearanceColorListModel[i][1];
	}

	protected void performDefaults()
	{
		for (String[] color : fAppearanceColorListModel)
			fOverlayStore.setToDefault(color[1]);
		fOverlayStore.setToDefault(MATCHING_BRACKETS);
		fOverlayStore.setToDefault(INACTIVE_CODE_ENABLE);
		super.performDefaults();
	}

	public boolean performOk()
	{
		if (fOverlayStore instanceof IPersistentPreferenceStore)
		{
			try
			{
				((IPersistentPreferenceStore)fOverlayStore).save();
			}
			catch (IOException e)
			{
				CDZPlugin.getDefault().getLog().error("Cannot save the C/C++ editor preferences", e); //$NON-NLS-1$
			}
		}
		return super.performOk();
	}
}
