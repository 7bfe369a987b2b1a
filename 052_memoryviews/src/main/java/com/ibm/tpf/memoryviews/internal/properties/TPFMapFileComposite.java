/*
 * Builds a preferences panel where the user enters a map file location for one map file type and,
 * when an RSE remote file manager is present, also picks an RSE profile and connection from two
 * combos. The fields rseProfile, rseConnection, mapfileLocation and isRemote are shared state: the
 * constructor fills them from persisted preferences, the combos and the browse button change them,
 * and saveMapFileInfo validates the location and persists them as a MapFileLocationInfo.
 * createContents must run before saveMapFileInfo or restoreDefaults, because both read widgets
 * that only createContents creates.
 */
package com.ibm.tpf.memoryviews.internal.properties;

import com.ibm.debug.pdt.rsecommon.IBrowseDialogDelegate;
import com.ibm.debug.pdt.rsecommon.IRemoteFileMgr;
import com.ibm.debug.pdt.rsecommon.RSECommonPlugin;
import com.ibm.debug.pdt.rsecommon.RSELabels;
import com.ibm.debug.pdt.rsecommon.RSEMessages;
import com.ibm.debug.pdt.rsecommon.RSEUtils;
import com.ibm.tpf.memoryviews.internal.core.MapFileLocationInfo;
import com.ibm.tpf.memoryviews.mapfilelocators.TPFMapFileUtil;

import java.util.Arrays;
import java.util.HashMap;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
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
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * This class is used to display the Specify directory for Map files panel on the preferences page.
 *
 */
@SuppressWarnings("restriction")
public class TPFMapFileComposite
{

    /**
     * Text field holding the location; read by saveMapFileInfo and overwritten by the browse
     * button and restoreDefaults.
     */
    private Text fileLocationText;
    /**
     * Created only when a remote file manager exists; updateSelection puts a placeholder at index
     * 0, so real connections start at index 1.
     */
    private Combo rseConnectionsCombo;
    /**
     * Same layout as the connections combo: index 0 is the select-profile placeholder and real
     * profiles start at index 1.
     */
    private Combo rseProfilesCombo;
    private IBrowseDialogDelegate remoteBrowseDialog = null;
    /**
     * Set to true only in createContents when a remote file manager exists; save and restore check
     * it before touching the combos.
     */
    private boolean remoteBrowseEnabled = false;
    protected String mapfileLocation = "";
    protected String rseConnection = ""; //$NON-NLS-1$
    protected String rseProfile = ""; //$NON-NLS-1$
    protected boolean isRemote = false;
    private IRemoteFileMgr remoteFileMgr;
    /**
     * Overwritten by the constructor and passed to every TPFMapFileUtil call for loading, saving,
     * defaults and dialog titles.
     */
    private int mapFileType = -1;
    /**
     * Captured in createContents and used as the parent of the file dialog and the error dialogs.
     */
    private Shell shell;

    /**
     * Constructor
     * 
     * @param mapFileType
     *            - the type of map file.
     */
    public TPFMapFileComposite(int mapFileType)
    {
        // Must be assigned before loading, since the persisted preferences are looked up by this
        // type.
        this.mapFileType = mapFileType;
        // Check for persisted map file location and set in composite.
        loadPersistedMapFileInfo();
        // With nothing persisted, the prompt text is shown instead; saveMapFileInfo treats an
        // unchanged prompt as nothing to save.
        if (mapfileLocation.length() == 0)
        {
        	mapfileLocation = MemoryViewMessages.Preference_specify_directory_prompt;
        }
    }

    /**
     * This function creates the contents of the map file directory composite containing map file location and RSE
     * support.
     * 
     * @param parent
     *            - the parent composite.
     */

    protected Control createContents(Composite parent)
    {
        PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "memoryMapPref"); //$NON-NLS-1$
        shell = parent.getShell();
        // A null manager means no RSE support, so only local files can be chosen.
        remoteFileMgr = RSECommonPlugin.getRemoteFileMgr();
        // Create a composite to hold it all
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        // Four columns: each profile or connection row is a label, a combo and a two-column
        // spacer; the last row is a label, a text spanning two columns and a button.
        gridLayout.numColumns = 4;
        composite.setLayout(gridLayout);
        GridData data = new GridData();
        data.verticalAlignment = GridData.FILL;
        data.horizontalAlignment = GridData.FILL;
        data.grabExcessHorizontalSpace = true;
        data.grabExcessVerticalSpace = true;
        composite.setLayoutData(data);

        if (remoteFileMgr != null)
        {
            remoteBrowseEnabled = true;
            Label profileLabel = new Label(composite, SWT.NONE);
            profileLabel.setText(RSELabels.Profile);
            rseProfilesCombo = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
            // Fills the two remaining columns so the connection label starts a new row.
            forceSpace(composite, 2);
            Label connectionLabel = new Label(composite, SWT.NONE);
            connectionLabel.setText(RSELabels.Connection);
            rseConnectionsCombo = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
            forceSpace(composite, 2);

            // Default to any local connection if no profile/connection information exists.
            if (rseProfile.length() == 0 || rseConnection.length() == 0)
            {
                String[] localProfile = remoteFileMgr.getAnyLocalConnection();
                // Elements 0 and 1 are used as profile and connection, and only when the array has
                // more than two entries.
                if (localProfile != null && localProfile.length > 2)
                {
                    rseProfile = localProfile[0];
                    rseConnection = localProfile[1];
                }
            }
            // Fills both combos from the map of profile names to connection arrays and selects the
            // current profile and connection.
            updateSelection(remoteFileMgr.getAvailableProfiles());

            rseProfilesCombo.addSelectionListener(new SelectionAdapter()
            {
                public void widgetSelected(SelectionEvent e)
                {
                    int index = rseProfilesCombo.getSelectionIndex();
                    // Index 0 is the placeholder and -1 means nothing selected; if other profiles
                    // exist, the connection combo is disabled and reset to its placeholder and the
                    // stored profile is left unchanged.
                    if (index <= 0)
                    {
                        rseConnectionsCombo.setEnabled(false);
                        if (rseProfilesCombo.getItems().length > 1) // there are more than one profile to choose from
                        {
                            rseConnectionsCombo.select(0);
                            return;
                        }
                    }

                    // The chosen profile becomes current and the combos are rebuilt so the
                    // connection list belongs to that profile.
                    rseProfile = rseProfilesCombo.getItem(index);
                    updateSelection(remoteFileMgr.getAvailableProfiles());
                }
            });
        } // end rse folder

        Label label = new Label(composite, SWT.NONE);
        label.setText(MemoryViewMessages.Preference_map_file_location);
        fileLocationText = new Text(composite, SWT.BORDER);
        data = new GridData();
        data.horizontalAlignment = GridData.FILL;
        data.horizontalSpan = 2;
        data.widthHint = 250;
        data.grabExcessHorizontalSpace = true;
        fileLocationText.setLayoutData(data);
        // May show the prompt text when no location was persisted.
        fileLocationText.setText(mapfileLocation);

        Button browseButton = new Button(composite, SWT.NONE);
        browseButton.setText(MemoryViewMessages.Preference_browse);
        data = new GridData(GridData.END, GridData.CENTER, false, false, 1, 1);
        browseButton.setLayoutData(data);
        browseButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // Fetched on every click; when no remote browse dialog is available, a local
                // FileDialog limited to names ending in xml is used instead.
                remoteBrowseDialog = RSECommonPlugin.getRemoteBrowseDialog();
                String newText = null;
                if (remoteBrowseDialog != null)
                {
                    newText = browseForRemoteMapFile();
                }
                else
                {
                    FileDialog fileDialog = new FileDialog(shell);
                    fileDialog.setFilterExtensions(new String[] { "*xml" }); //$NON-NLS-1$
                    newText = fileDialog.open();
                }
                // Null when the dialog was cancelled, which leaves the text field unchanged.
                if (newText != null)
                {
                    fileLocationText.setText(newText);
                }
            }
        });
        // Returns the location text field rather than the container composite.
        return fileLocationText;
    }

    /* Convenience function for forcing empty space in composite. */
    private void forceSpace(Composite parent, int numColumns)
    {
        // An empty label spanning numColumns cells, used only to pad a grid row.
        Label label = new Label(parent, SWT.NONE);
        GridData data = new GridData();
        data.horizontalAlignment = GridData.FILL;
        data.verticalAlignment = GridData.BEGINNING;
        data.horizontalSpan = numColumns;
        label.setLayoutData(data);
    }

    /* Saves the Map File location and profile/connection information. */
    public boolean saveMapFileInfo()
    {
        boolean isOK = true;
        String newLocation = fileLocationText.getText().trim();
        if (newLocation != null && newLocation.length() > 0)
        {
        	// The prompt left unchanged counts as success without validation or persistence.
        	if (newLocation.equals(MemoryViewMessages.Preference_specify_directory_prompt))
        	{
        		return true;
        	}
            isOK = true;
            boolean isSelectionValid = false;
            if (remoteBrowseEnabled)
            {
                int profileIndex = rseProfilesCombo.getSelectionIndex();
                int connIndex = rseConnectionsCombo.getSelectionIndex();
                // Placeholder or no selection in either combo means no connection: profile and
                // connection are cleared and the path is checked as a local file after variable
                // substitution.
                if (profileIndex <= 0 || connIndex <= 0)
                {
                    rseConnection = "";
                    rseProfile = "";
                    isRemote = false;
                    // No connection was selected.
                    isSelectionValid = TPFMapFileUtil.validateLocalFile(TPFMapFileUtil.substituteVariables(newLocation));
                    mapfileLocation = newLocation;
                }
                else
                // valid connection was selected
                {
                    rseProfile = rseProfilesCombo.getItem(profileIndex);
                    rseConnection = rseConnectionsCombo.getItem(connIndex);
                    // The manager decides whether the chosen connection is local; remote paths are
                    // validated through the profile and connection as entered, local ones after
                    // variable substitution.
                    isRemote = !remoteFileMgr.isConnectionLocal(rseProfile, rseConnection);
                    mapfileLocation = newLocation;
                    if (isRemote)
                    {
                        isSelectionValid = TPFMapFileUtil.validateRemoteFile(rseProfile, rseConnection, newLocation);
                    }
                    else
                    {
                        isSelectionValid = TPFMapFileUtil.validateLocalFile(TPFMapFileUtil.substituteVariables(newLocation));
                    }
                }
            }
            else
            {
                // No connection support, i.e., no PDT.
                isSelectionValid = TPFMapFileUtil.validateLocalFile(newLocation);
                // Without RSE the path is validated exactly as typed, with no variable
                // substitution.
                mapfileLocation = newLocation;
            }
            // The fields above are already updated even when validation fails; on failure an error
            // dialog names the location and the connection, or the unspecified-connection label,
            // nothing is persisted and false is returned, otherwise the current fields are
            // persisted through getMapFileLocation.
            if (!isSelectionValid)
            {
                Status status = new Status(IStatus.ERROR, "com.ibm.tpf.memoryviews", IStatus.ERROR, MemoryViewMessages.bind( //$NON-NLS-1$
                                                                        MemoryViewMessages.Preference_specified_map_file_not_found,
                                                                        new String[] { newLocation,
                                                                                       (rseConnection.length() > 0 ? rseConnection : MemoryViewMessages.Preference_unspecified_connection) }),
                                null);
                ErrorDialog.openError(shell, TPFMapFileUtil.getMapFilePromptLabel(mapFileType),
                                      MemoryViewMessages.Preference_map_file_unable_to_save_directory, status);
                isOK = false;
            }
            else
            {
                // Persist remote and connection information.
                TPFMapFileUtil.saveMapFilePreferences(mapFileType, getMapFileLocation());
            }
        }
        else
        // no data defined in the fileLocation field:
        {
            // An empty or blank entry reports that no map file was given, moves focus back to the
            // text field and returns false.
            Status status = new Status(IStatus.ERROR, "com.ibm.tpf.memoryviews", IStatus.ERROR, MemoryViewMessages.bind( //$NON-NLS-1$
                                                                                    MemoryViewMessages.Preference_map_file_not_specified,
                                                                                    new String[] {}), null);
            ErrorDialog.openError(shell, TPFMapFileUtil.getMapFilePromptLabel(mapFileType),
                                  MemoryViewMessages.Preference_map_file_unable_to_save_directory, status);
            fileLocationText.setFocus();
            isOK = false;
        }
        return isOK;
    }

    public void restoreDefaults()
    {
        // Resets the location to the type's default and clears profile and connection, then
        // rebuilds the combos for the cleared profile.
        String defaultLocation = TPFMapFileUtil.getDefaultMapFileLocation(mapFileType);
        rseConnection = "";
        rseProfile = "";
        if (remoteBrowseEnabled)
        {           
            HashMap map = remoteFileMgr.getAvailableProfiles();
            updateSelection(map);
        }
        fileLocationText.setText(defaultLocation);
        mapfileLocation = defaultLocation;
    }

    /* Updates Profile and Connection selection */
    private void updateSelection(HashMap map)
    {
        // get all the profiles
        String[] profiles = (String[]) map.keySet().toArray(new String[0]);
        // Null when the current profile is not a key of the map, in which case the connection
        // combo is only emptied.
        String[] connections = (String[]) map.get(rseProfile);

        // Update the combo box
        if (profiles.length > 0)
        {
            // Sorted before the placeholder is inserted, so for keys {"b","a"} the items become
            // [placeholder, "a", "b"].
            Arrays.sort(profiles);
            rseProfilesCombo.setItems(profiles);
            rseProfilesCombo.add(RSELabels.SelectProfile, 0);
            // Cleared on every call so connections of a previously selected profile do not remain.
            rseConnectionsCombo.removeAll();
            if (connections != null)
            {
                // If the profile is absent, indexOf gives -1 and SWT ignores the out-of-range
                // select.
                rseProfilesCombo.select(rseProfilesCombo.indexOf(rseProfile));
                if (connections.length > 0)
                {
                    Arrays.sort(connections);
                    rseConnectionsCombo.setItems(connections);
                    rseConnectionsCombo.add(RSELabels.SelectConnection, 0);
                    // Selecting the placeholder first keeps it selected when the stored connection
                    // is not in the list, since select(-1) is ignored.
                    rseConnectionsCombo.select(0);
                    connections = rseConnectionsCombo.getItems();
                    profiles = rseProfilesCombo.getItems();
                    rseConnectionsCombo.select(rseConnectionsCombo.indexOf(rseConnection));
                    rseConnectionsCombo.setEnabled(true);
                }
                else
                {
                    // A profile with no connections shows a single not-found entry.
                    rseConnectionsCombo.setItems(new String[] { RSEMessages.ConnectionNotFound });
                    rseConnectionsCombo.select(0);
                }
            }
        }
        else
        {
            // No profiles at all: a single not-found entry is shown and connections are disabled.
            rseProfilesCombo.setItems(new String[] { RSEMessages.ProfileNotFound });
            rseProfilesCombo.select(0);
            rseConnectionsCombo.setEnabled(false);
        }
    }

    /* Browse for remote files */
    private String browseForRemoteMapFile()
    {
        String newDirectory = null;
        // The dialog gets a default connection only when a real profile is selected; with the
        // connection placeholder chosen, the previous rseConnection is passed.
        if (rseProfilesCombo.getSelectionIndex() > 0)
        {
            rseProfile = rseProfilesCombo.getItem(rseProfilesCombo.getSelectionIndex());
            if (rseConnectionsCombo.getSelectionIndex() > 0)
            {
                rseConnection = rseConnectionsCombo.getItem(rseConnectionsCombo.getSelectionIndex());
            }
            remoteBrowseDialog.setDefaultConnection(rseProfile, rseConnection);
        }
        // Open the browse dialog
        if (remoteBrowseDialog.open(false, new String[] { "xml" }) == Window.OK) //$NON-NLS-1$
        {
            HashMap selectionInfo = remoteBrowseDialog.getSelectionInfo();

            // The DIRECTORY entry of the selection is returned as the new location; profile and
            // connection are updated only when it is present.
            newDirectory = (String) selectionInfo.get(RSEUtils.DIRECTORY);
            if (newDirectory != null)
            {
                rseConnection = (String) selectionInfo.get(RSEUtils.CONNECTION);
                rseProfile = (String) selectionInfo.get(RSEUtils.PROFILE);
            }
        }
        // Runs even after a cancelled dialog, so the combos again match rseProfile and
        // rseConnection.
        updateSelection(remoteFileMgr.getAvailableProfiles());
        return newDirectory;
    }

    /* Load persisted Map File location information. */
    private void loadPersistedMapFileInfo()
    {
        MapFileLocationInfo mapFileInfo = TPFMapFileUtil.loadMapFilePreferences(mapFileType);
        // Null when nothing was persisted for this type, which leaves the fields at their empty
        // defaults.
        if (mapFileInfo != null)
        {
            setMapFileLocation(mapFileInfo);
        }
    }

    /** Getters and Setters */
    public boolean isRemote()
    {
        return isRemote;
    }

    public void setRemote(boolean isRemote)
    {
        this.isRemote = isRemote;
    }

    public String getMapfileLocation()
    {
        return mapfileLocation;
    }

    public void setMapfileLocation(String mapfileLocation)
    {
        this.mapfileLocation = mapfileLocation;
    }

    public String getRSEConnection()
    {
        return rseConnection;
    }

    public void setRSEConnection(String rseConnection)
    {
        this.rseConnection = rseConnection;
    }

    public String getRSEProfile()
    {
        return rseProfile;
    }

    public void setRSEProfile(String rseProfile)
    {
        this.rseProfile = rseProfile;
    }

    public void setMapFileLocation(MapFileLocationInfo mapFileLocationInfo)
    {
        // Copies all four values from the stored info, replacing the current profile, connection,
        // location and remote flag.
        rseProfile = mapFileLocationInfo.getRseProfile();
        rseConnection = mapFileLocationInfo.getRseConnection();
        mapfileLocation = mapFileLocationInfo.getMapFileLocation();
        isRemote = mapFileLocationInfo.isRemote();
    }

    public MapFileLocationInfo getMapFileLocation()
    {
        // Returns a new object built from the current field values; this is what saveMapFileInfo
        // persists.
        return new MapFileLocationInfo(rseProfile, rseConnection, mapfileLocation, isRemote);
    }
}
