/*
 * Stand-in for RSE's org.eclipse.rse.internal.files.ui.search.SystemSearchPage, written from its
 * callers in this project: the Remote Search page of the Search dialog. It takes the text to find,
 * the file name patterns and the folder of a connection with its options, runs the file
 * subsystem's search of that folder (this machine's files) and shows the results in the Remote
 * Search view. The last search's fields are kept in the dialog settings and filled in again.
 */
package org.eclipse.rse.internal.files.ui.search;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.internal.ui.view.search.SystemSearchUI;
import org.eclipse.rse.internal.ui.view.search.SystemSearchViewPart;
import org.eclipse.rse.services.clientserver.SystemSearchString;
import org.eclipse.rse.services.search.HostSearchResultConfiguration;
import org.eclipse.rse.services.search.HostSearchResultSet;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.search.ui.ISearchPage;
import org.eclipse.search.ui.ISearchPageContainer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class SystemSearchPage extends DialogPage implements ISearchPage
{
	private static final String SECTION = "RemoteSearchPage"; //$NON-NLS-1$

	/** What one remote search looks for and where. */
	public static class RemoteSearchData
	{
		public String searchString = ""; //$NON-NLS-1$
		public boolean caseSensitive;
		public boolean stringRegex;
		public String fileNames = "*"; //$NON-NLS-1$
		public boolean fileNameCaseSensitive = true;
		public boolean fileNameRegex;
		public String profileName = ""; //$NON-NLS-1$
		public String connectionName = ""; //$NON-NLS-1$
		public String folderName = ""; //$NON-NLS-1$
		public boolean includeArchives;
		public boolean includeSubfolders = true;
	}

	private ISearchPageContainer container;
	private Text searchText;
	private Button caseButton;
	private Button regexButton;
	private Text fileNamesText;
	private Button fileNameCaseButton;
	private Button fileNameRegexButton;
	private Combo connectionCombo;
	private Text folderText;
	private Button subfoldersButton;
	private Button archivesButton;
	private final List<IHost> hosts = new ArrayList<IHost>();

	public void setContainer(ISearchPageContainer container)
	{
		this.container = container;
	}

	protected ISearchPageContainer getContainer()
	{
		return container;
	}

	public void createControl(Composite parent)
	{
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayout(new GridLayout(3, false));
		new Label(c, SWT.NONE).setText("Search string:"); //$NON-NLS-1$
		searchText = new Text(c, SWT.BORDER);
		searchText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		new Label(c, SWT.NONE);
		caseButton = check(c, "Case sensitive", 1); //$NON-NLS-1$
		regexButton = check(c, "Regular expression", 1); //$NON-NLS-1$
		new Label(c, SWT.NONE).setText("File name patterns:"); //$NON-NLS-1$
		fileNamesText = new Text(c, SWT.BORDER);
		fileNamesText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		new Label(c, SWT.NONE);
		fileNameCaseButton = check(c, "Case sensitive", 1); //$NON-NLS-1$
		fileNameRegexButton = check(c, "Regular expression", 1); //$NON-NLS-1$
		new Label(c, SWT.NONE).setText("Connection:"); //$NON-NLS-1$
		connectionCombo = new Combo(c, SWT.READ_ONLY);
		connectionCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		for (IHost host : RSECorePlugin.getTheSystemRegistry().getHosts())
		{
			if (RSECorePlugin.getTheSystemRegistry().getFileSubSystems(host).length > 0)
			{
				hosts.add(host);
				connectionCombo.add(host.getSystemProfileName() + "." + host.getAliasName()); //$NON-NLS-1$
			}
		}
		new Label(c, SWT.NONE).setText("Folder:"); //$NON-NLS-1$
		folderText = new Text(c, SWT.BORDER);
		folderText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		subfoldersButton = check(c, "Search subfolders", 3); //$NON-NLS-1$
		archivesButton = check(c, "Search archives", 3); //$NON-NLS-1$
		readData();
		setControl(c);
	}

	private static Button check(Composite c, String label, int span)
	{
		Button b = new Button(c, SWT.CHECK);
		b.setText(label);
		b.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, span, 1));
		return b;
	}

	private IDialogSettings settings()
	{
		IDialogSettings all = RSEUIPlugin.getDefault().getDialogSettings();
		IDialogSettings s = all.getSection(SECTION);
		return s != null ? s : all.addNewSection(SECTION);
	}

	private void readData()
	{
		IDialogSettings s = settings();
		if (s.get("searchString") == null) //$NON-NLS-1$
		{
			fileNamesText.setText("*"); //$NON-NLS-1$
			subfoldersButton.setSelection(true);
			fileNameCaseButton.setSelection(true);
			if (!hosts.isEmpty())
			{
				connectionCombo.select(0);
			}
			return;
		}
		searchText.setText(s.get("searchString")); //$NON-NLS-1$
		caseButton.setSelection(s.getBoolean("caseSensitive")); //$NON-NLS-1$
		regexButton.setSelection(s.getBoolean("stringRegex")); //$NON-NLS-1$
		fileNamesText.setText(String.valueOf(s.get("fileNames"))); //$NON-NLS-1$
		fileNameCaseButton.setSelection(s.getBoolean("fileNameCaseSensitive")); //$NON-NLS-1$
		fileNameRegexButton.setSelection(s.getBoolean("fileNameRegex")); //$NON-NLS-1$
		folderText.setText(String.valueOf(s.get("folderName"))); //$NON-NLS-1$
		subfoldersButton.setSelection(s.getBoolean("includeSubfolders")); //$NON-NLS-1$
		archivesButton.setSelection(s.getBoolean("includeArchives")); //$NON-NLS-1$
		int index = connectionCombo.indexOf(s.get("profileName") + "." + s.get("connectionName")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		connectionCombo.select(index >= 0 ? index : 0);
	}

	/** The fields of the page, or null when no connection is chosen. */
	protected RemoteSearchData getSearchData()
	{
		int index = connectionCombo.getSelectionIndex();
		if (index < 0 || index >= hosts.size())
		{
			return null;
		}
		RemoteSearchData data = new RemoteSearchData();
		data.searchString = searchText.getText();
		data.caseSensitive = caseButton.getSelection();
		data.stringRegex = regexButton.getSelection();
		data.fileNames = fileNamesText.getText().trim().length() == 0 ? "*" : fileNamesText.getText().trim(); //$NON-NLS-1$
		data.fileNameCaseSensitive = fileNameCaseButton.getSelection();
		data.fileNameRegex = fileNameRegexButton.getSelection();
		data.profileName = hosts.get(index).getSystemProfileName();
		data.connectionName = hosts.get(index).getAliasName();
		data.folderName = folderText.getText().trim();
		data.includeSubfolders = subfoldersButton.getSelection();
		data.includeArchives = archivesButton.getSelection();
		return data;
	}

	protected String getProfileName()
	{
		int index = connectionCombo.getSelectionIndex();
		return index < 0 || index >= hosts.size() ? null : hosts.get(index).getSystemProfileName();
	}

	protected String getConnectionName()
	{
		int index = connectionCombo.getSelectionIndex();
		return index < 0 || index >= hosts.size() ? null : hosts.get(index).getAliasName();
	}

	/** The file subsystem of the named connection, or null. */
	protected IRemoteFileSubSystem getRemoteFileSubSystem(String profileName, String connectionName)
	{
		for (IHost host : RSECorePlugin.getTheSystemRegistry().getHosts())
		{
			if (host.getAliasName().equals(connectionName)
					&& (profileName == null || profileName.equals(host.getSystemProfileName())))
			{
				IRemoteFileSubSystem[] ss = RSECorePlugin.getTheSystemRegistry().getFileSubSystems(host);
				return ss.length > 0 ? ss[0] : null;
			}
		}
		return null;
	}

	/** Keeps the page's options (the connection chosen) for the next search. */
	protected void writeConfiguration()
	{
		IDialogSettings s = settings();
		s.put("profileName", getProfileName()); //$NON-NLS-1$
		s.put("connectionName", getConnectionName()); //$NON-NLS-1$
	}

	/** Keeps the fields of the search for the next one. */
	protected void writeData()
	{
		RemoteSearchData data = getSearchData();
		if (data == null)
		{
			return;
		}
		IDialogSettings s = settings();
		s.put("searchString", data.searchString); //$NON-NLS-1$
		s.put("caseSensitive", data.caseSensitive); //$NON-NLS-1$
		s.put("stringRegex", data.stringRegex); //$NON-NLS-1$
		s.put("fileNames", data.fileNames); //$NON-NLS-1$
		s.put("fileNameCaseSensitive", data.fileNameCaseSensitive); //$NON-NLS-1$
		s.put("fileNameRegex", data.fileNameRegex); //$NON-NLS-1$
		s.put("folderName", data.folderName); //$NON-NLS-1$
		s.put("includeSubfolders", data.includeSubfolders); //$NON-NLS-1$
		s.put("includeArchives", data.includeArchives); //$NON-NLS-1$
	}

	/** Runs the search of the page's folder and shows its results in the Remote Search view. */
	public boolean performAction()
	{
		RemoteSearchData data = getSearchData();
		if (data == null)
		{
			return false;
		}
		IRemoteFileSubSystem ss = getRemoteFileSubSystem(data.profileName, data.connectionName);
		if (ss == null)
		{
			return false;
		}
		IRemoteFile folder;
		try
		{
			folder = ss.getRemoteFileObject(data.folderName, new NullProgressMonitor());
		}
		catch (Exception e)
		{
			setErrorMessage(e.getMessage());
			return false;
		}
		if (folder == null || !folder.exists())
		{
			setErrorMessage("The folder " + data.folderName + " does not exist."); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
		SystemSearchString what = new SystemSearchString(data.searchString, data.caseSensitive, data.stringRegex,
				data.fileNames, data.fileNameCaseSensitive, data.fileNameRegex, data.includeArchives, data.includeSubfolders);
		HostSearchResultSet set = new HostSearchResultSet();
		set.setName(folder.getAbsolutePath() + " - " + what.getFileNamesString() + " (" + what.getTextString() + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		HostSearchResultConfiguration config = new HostSearchResultConfiguration(set, folder, what);
		SystemSearchViewPart view = SystemSearchUI.getInstance().activateSearchResultView();
		if (view != null)
		{
			view.addSearchResult((IAdaptable) set);
		}
		ss.search(config);
		writeConfiguration();
		writeData();
		return true;
	}
}
