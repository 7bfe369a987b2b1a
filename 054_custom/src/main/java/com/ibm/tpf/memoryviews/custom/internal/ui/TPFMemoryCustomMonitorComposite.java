package com.ibm.tpf.memoryviews.custom.internal.ui;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.custom.internal.core.TPFCustomViewPreferencesStore;
import com.ibm.tpf.memoryviews.internal.customview.ITPFMemoryCustomViewConstants;
import com.ibm.tpf.memoryviews.internal.customview.TPFCustomViewConfigFileParser;
import com.ibm.tpf.memoryviews.internal.customview.TPFCustomViewUtil;
import com.ibm.tpf.memoryviews.mapfilelocators.TPFMapFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * The custom monitor settings of a scope (the preferences, a host or a debug session): which
 * configuration file defines its monitors, and the monitors of that file, which can be edited.
 * The scope is the first of the configuration names (preference keys) given; the file shown is
 * the one of the first name that has one, or the default file. Saving stores the file for the
 * first name and writes the edited monitors to the file.
 */
public class TPFMemoryCustomMonitorComposite
{
	private final IMessageChangeHandler _messageHandler;
	private final String[] _configNames;
	private Combo _fileCombo;
	private TPFCustomMonitorTreeViewer _viewer;
	private TPFCustomMonitorDetailsComposite _details;
	private TPFCustomViewConfigFileParser _parser;

	public TPFMemoryCustomMonitorComposite(IMessageChangeHandler messageHandler, String[] configNames)
	{
		_messageHandler = messageHandler;
		_configNames = configNames;
	}

	private IPreferenceStore getStore()
	{
		return TPFMemoryViewsPlugin.getDefault().getPreferenceStore();
	}

	/** The configuration file of the most specific name that has one, else the default file. */
	private String getCurrentFileName()
	{
		for (String name : _configNames)
		{
			String fileName = getStore().getString(name);
			if (fileName.length() > 0)
			{
				return fileName;
			}
		}
		return ITPFMemoryCustomViewConstants.DEFAULT_CUSTOM_VIEW_CONFIG_FILE_LOCATION;
	}

	public Control createControl(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(3, false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		Label label = new Label(composite, SWT.NONE);
		label.setText(TPFCustomViewResource.label_TPFCustomViewConfigFile);
		_fileCombo = new Combo(composite, SWT.DROP_DOWN);
		_fileCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		_fileCombo.setToolTipText(TPFCustomViewResource.label_TPFCustomViewConfigFileTip);
		_fileCombo.setItems(TPFCustomViewPreferencesStore.getInstance().getPersistedMonitors());
		_fileCombo.setText(getCurrentFileName());
		Button browse = new Button(composite, SWT.PUSH);
		browse.setText(TPFCustomViewResource.label_TPFCustomViewBrowse);
		browse.addListener(SWT.Selection, e -> {
			FileDialog dialog = new FileDialog(parent.getShell(), SWT.OPEN);
			dialog.setFilterExtensions(new String[] { "*.xml" }); //$NON-NLS-1$
			String chosen = dialog.open();
			if (chosen != null)
			{
				_fileCombo.setText(chosen);
				loadFile();
			}
		});
		_fileCombo.addListener(SWT.Selection, e -> loadFile());
		_fileCombo.addListener(SWT.DefaultSelection, e -> loadFile());

		Group monitors = new Group(composite, SWT.NONE);
		monitors.setText(TPFCustomViewResource.label_TPFCustomViewMonitors);
		monitors.setLayout(new GridLayout(1, false));
		GridData data = new GridData(GridData.FILL_BOTH);
		data.horizontalSpan = 3;
		data.heightHint = 200;
		monitors.setLayoutData(data);
		_details = new TPFCustomMonitorDetailsComposite();
		_viewer = _details.createControlViewer(monitors);

		loadFile();
		return composite;
	}

	/** Reads the monitors of the file named in the field (a file that is not there is made). */
	private void loadFile()
	{
		String fileName = TPFMapFileUtil.substituteVariables(_fileCombo.getText().trim());
		File file = new File(fileName);
		if (!file.exists())
		{
			file = TPFCustomViewUtil.createRuleFile(fileName);
		}
		_parser = file == null ? null : TPFCustomViewUtil.getTPFCustomViewConfigFileParser(file);
		_viewer.setInput(_parser);
		_details.getTPFCustomMonitorCompositeContextMenuAssistant().setParser(_parser, false);
		if (_messageHandler != null)
		{
			_messageHandler.handleMessageChange(new BrowseAreaChangeEvent());
		}
	}

	/** Stores the file for this scope, keeps it in the list of files used, and writes its monitors. */
	public void saveCurrentConfigurationFile()
	{
		if (_fileCombo == null || _fileCombo.isDisposed())
		{
			return;
		}
		String fileName = _fileCombo.getText().trim();
		if (_configNames.length > 0)
		{
			getStore().setValue(_configNames[0], fileName);
		}
		if (fileName.length() > 0)
		{
			List<String> history = new ArrayList<String>(Arrays.asList(TPFCustomViewPreferencesStore.getInstance().getPersistedMonitors()));
			history.remove(fileName);
			history.add(0, fileName);
			TPFCustomViewPreferencesStore.getInstance().savePersistedMonitors(history.toArray(new String[0]));
		}
		if (_parser != null)
		{
			_parser.persistConfiguration(null);
		}
	}
}
