/*
 * Lets the user pick a Source Scan model persistence XML file through a combo and a browse button.
 * The constructor seeds chosenLocation from the given entry, or from the user's default storage
 * file. createControls then either shows that location disabled (read-only) or fills the combo and
 * attaches a BrowseAreaManager. The manager calls back handleLocationChange when the selection
 * changes and validate(ConnectionPath) when a path is checked. getChosenFile registers the final
 * location with ModelManager and returns its configuration entry. populateFileSelector needs
 * createControls to have run first, because it writes into fileNameEntry.
 */
package com.ibm.tpf.sourcescan.composites;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IBrowseDialogValidator;
import com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanModelPersistenceFile;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanModelPersistenceFileManager;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.dialogs.DialogResources;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.model.RootReferences;

import java.util.Vector;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * <p>
 * This composite is used to obtain the information about the preferred storage and retrieval file
 * names for Hosted Source Scan Model persistence files
 * </p>
 * 
 */
public class StorageOptionsComposite implements ILocationChangeHandler, IBrowseDialogValidator
{

	private static final String S_FILE_NAME_PROMPT = DialogResources.getString("StorageOptionsComposite.fileNamePrompt"); //$NON-NLS-1$
	private static final String S_BROWSE_BUTTON_TEXT = DialogResources.getString("StorageOptionsComposite.browseButton"); //$NON-NLS-1$
	private static final String S_GROUP_BOX_NAME = DialogResources.getString("StorageOptionsComposite.groupBoxName"); //$NON-NLS-1$

	/**
	 * validate uses this message when a file exists but does not load as a model; its only
	 * argument is the path's filter string.
	 */
	private static final SystemMessage SM_INVALID_XML_FILE = SourceScanPlugin.getDefault()
		.getPluginMessage("TPFVAL1249"); //$NON-NLS-1$
	/**
	 * Used when the file cannot be edited by the current user; its arguments are the path's filter
	 * string and the file's creator name.
	 */
	private static final SystemMessage SM_PROTECTED_XML_FILE = SourceScanPlugin.getDefault()
		.getPluginMessage("TPFVAL1258"); //$NON-NLS-1$

	private Combo fileNameEntry;
	private Button browseButton;

	private IMessageChangeHandler parentPageListener;
	private BrowseAreaManager browseManager;

	/**
	 * Holds only the entries the current user can edit, in the same order as the combo items, so a
	 * combo index maps straight to an element here.
	 */
	private Vector<SourceScanConfigurationFileEntry> currentFileList;

	private boolean preventEdit = false;
	private boolean useGroupBox = false;

	/**
	 * Changed by the constructor, by populateFileSelector when it matches or falls back to the
	 * first entry, and by browse events; an empty browse selection sets it to null.
	 */
	private StorableConnectionPath chosenLocation = null;

	public StorageOptionsComposite(IMessageChangeHandler listener,
		SourceScanConfigurationFileEntry defaultLocation, boolean showInGroupBox)
	{
		parentPageListener = listener;
		if (defaultLocation != null)
		{
			chosenLocation = defaultLocation.getFileName();
		}
		else
		{
			chosenLocation = SourceScanModelPersistenceFileManager
					.getCurrentUserDefaultModelStorageFile();
		}

		useGroupBox = showInGroupBox;
	}

	public StorageOptionsComposite(IMessageChangeHandler listener,
		SourceScanConfigurationFileEntry defaultLocation)
	{
		this(listener, defaultLocation, false);

	}

	public void setEditable(boolean allowEdit)
	{
		preventEdit = !allowEdit;
	}

	public void createControls(Composite parent)
	{
		Composite main = null;
		// Three columns: prompt label, file combo, browse button.
		if (useGroupBox)
		{
			main = CommonControls.createGroup(parent, S_GROUP_BOX_NAME, 3);
		}
		else
		{
			main = CommonControls.createComposite(parent, 3);
		}

		CommonControls.createLabel(main, S_FILE_NAME_PROMPT);
		fileNameEntry = CommonControls.createCombo(main, false);
		browseButton = CommonControls.createButton(main, S_BROWSE_BUTTON_TEXT);

		// In read-only mode no BrowseAreaManager is created, so getTemporaryResult returns
		// chosenLocation and getCurrentErrorMessage returns null.
		if (preventEdit)
		{
			if (chosenLocation != null)
			{
				fileNameEntry.setText(chosenLocation.getStorageString());
			}
			fileNameEntry.setEnabled(false);
			browseButton.setEnabled(false);
		}
		else
		{
			populateFileSelector();
			hookBrowseButton();
		}
	}

	private void populateFileSelector()
	{
		populateFileSelector(false);
	}

	/**
	 * With the flag set, the combo is cleared and entries are matched against the cached
	 * preference value. Without it, entries are matched against chosenLocation through
	 * isSameFileOrFolder. Example: with three editable entries where the second matches,
	 * selectionIndex becomes 1. With no match, item 0 is selected and chosenLocation becomes the
	 * first entry. If no entry is editable, the combo stays empty and chosenLocation is unchanged.
	 */
	public void populateFileSelector(boolean shouldUseCachedStorageFile)
	{
		if (shouldUseCachedStorageFile)
		{
			fileNameEntry.removeAll();
		}

		int selectionIndex = -1;

		currentFileList = new Vector<SourceScanConfigurationFileEntry>();

		Vector<SourceScanConfigurationFileEntry> allFiles=SourceScanModelPersistenceFileManager.getAllKnownPersistenceFileEntries();
		for (int i = 0; i < allFiles.size(); i++)
		{
			if (allFiles.elementAt(i).isEditableByCurrentUser())
			{
				currentFileList.add(allFiles.elementAt(i));
				StorableConnectionPath storageFile = allFiles.elementAt(i).getFileName();
				String fileName = storageFile.getStorageString();
				fileNameEntry.add(fileName);

				if (shouldUseCachedStorageFile)
				{
					// Read for every editable entry; the key is the same one that
					// getChosenFile(true) writes.
					IPreferenceStore prefStore = TPFCorePlugin.getDefault().getPreferenceStore();
					String cachedFileName = prefStore
							.getString("com.ibm.tpf.ztpf.sourcescan.preferences.lastStorageFile"); //$NON-NLS-1$
					if (fileName.equals(cachedFileName))
					{
						// Because selectionIndex is overwritten on each match, the last matching
						// entry wins when more than one matches.
						selectionIndex = currentFileList.size() - 1;
						chosenLocation = storageFile;
					}
				}
				else if (storageFile.isSameFileOrFolder(chosenLocation, 1))
				{
					selectionIndex = currentFileList.size() - 1;
					chosenLocation = storageFile;
				}
			}
		}

		if (selectionIndex >= 0)
		{
			fileNameEntry.select(selectionIndex);
		}
		else if (fileNameEntry.getItemCount() > 0)
		{
			// select first item
			fileNameEntry.select(0);
			chosenLocation = currentFileList.firstElement().getFileName();
		}
	}

	private void hookBrowseButton()
	{
		// Accepts existing or new files, allows environment variables, filters to XML and appends
		// ".xml" by default. Adding this object as a validator makes browse selections run
		// validate(ConnectionPath).
		BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
		validator.setAllowEnvironementVariables(true);
		validator.setFileFilters(FilterGroup.getXMLFilesFilter());
		validator.setDefaultExtension(".xml"); //$NON-NLS-1$
		validator.addValidator(this);

		browseManager = new BrowseAreaManager(fileNameEntry, browseButton, validator,
			parentPageListener);
		browseManager.setLocationChangeHandler(this);
		// Runs after populateFileSelector, so the browse area starts at the matched or first
		// entry.
		browseManager.setStartingLocation(chosenLocation);
	}

	public SourceScanConfigurationFileEntry getChosenFile(boolean shouldCacheStorageFile)
	{
		// The location is cached only when asked and when one is chosen;
		// populateFileSelector(true) reads it back.
		if (shouldCacheStorageFile && chosenLocation != null)
		{
			IPreferenceStore prefStore = TPFCorePlugin.getDefault().getPreferenceStore();
			prefStore.setValue("com.ibm.tpf.ztpf.sourcescan.preferences.lastStorageFile", chosenLocation.getStorageString()); //$NON-NLS-1$
		}
		// Registers chosenLocation with ModelManager, then looks up its configuration entry from
		// the persistence file manager.
		ModelManager.rememberAnotherModelFile(chosenLocation, true, true);

		return SourceScanModelPersistenceFileManager.getConfigurationEntry(chosenLocation);
	}

	public SourceScanConfigurationFileEntry getChosenFile()
	{
		return getChosenFile(false);
	}

	public StorableConnectionPath getTemporaryResult()
	{
		// In read-only mode there is no browseManager, so the displayed location is returned.
		if (browseManager == null)
		{
			return chosenLocation;
		}
		return browseManager.getSelectedConnectionPath();
	}

	public void handleLocationChange(BrowseAreaChangeEvent event_details)
	{
		if (event_details != null)
		{
			// A null event leaves chosenLocation alone; an event with a null or empty selection
			// clears it.
			if (event_details.current_selection != null && event_details.current_selection.length > 0)
			{
				chosenLocation = browseManager.getSelectedConnectionPath();
			}
			else
			{
				chosenLocation = null;
			}
		}
	}

	public SystemMessagePackage getCurrentErrorMessage()
	{
		SystemMessagePackage msg = null;
		if (browseManager != null)
		{
			msg = browseManager.getCurrentError();
		}
		return (msg);
	}

	public SystemMessagePackage validate(ConnectionPath path)
	{
		SystemMessagePackage errorMsg = null;

		// A null path yields no error. A path not yet in the model passes if no base item exists
		// for it, so a new file is allowed. An existing file must load as a model and be editable
		// by the current user. A path already in the model is checked only for editability of its
		// known entry.
		if (path != null)
		{
			StorableConnectionPath sPath = new StorableConnectionPath(path);
			if (!ModelManager.doesModelContainFile(sPath))
			{
				ISupportedBaseItem baseFile = ConnectionManager.getBaseItemFromConnectionPath(path,
					false, true).getResult();

				if (baseFile != null)
				{
					SourceScanConfigurationFileEntry configEntry = new SourceScanConfigurationFileEntry(
						sPath);
					RootReferences nextFileContent = SourceScanModelPersistenceFile
							.loadFile(configEntry);
					if (nextFileContent == null)
					{
						errorMsg = new SystemMessagePackage(SM_INVALID_XML_FILE,
								new String[] { sPath.getFilter() });
						errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
					}
					else if (!configEntry.isEditableByCurrentUser())
					{
						errorMsg = new SystemMessagePackage(SM_PROTECTED_XML_FILE, new String[] {
							sPath.getFilter(), configEntry.getCreatorName() });
						errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
					}
				}
			}
			else
			{
				SourceScanConfigurationFileEntry existingFile = SourceScanModelPersistenceFileManager
						.getConfigurationEntry(sPath);
				if (existingFile != null && !existingFile.isEditableByCurrentUser())
				{
					errorMsg = new SystemMessagePackage(SM_PROTECTED_XML_FILE, new String[] {
						sPath.getFilter(), existingFile.getCreatorName() });
					errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
				}
			}
		}
		return (errorMsg);
	}

	public SystemMessagePackage validate(ConnectionPath[] path)
	{
		SystemMessagePackage errorMsg = null;

		if (path != null)
		{
			// Stops at the first path that produces an error; a null or empty array yields null.
			for (int i = 0; i < path.length; i++)
			{
				errorMsg = validate(path[i]);
				if (errorMsg != null)
				{
					// the first error found is returned
					break;
				}
			}
		}
		return (errorMsg);
	}

}
