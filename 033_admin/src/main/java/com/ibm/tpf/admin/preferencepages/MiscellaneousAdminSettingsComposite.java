package com.ibm.tpf.admin.preferencepages;

import com.ibm.etools.zos.system.preferences.ZOSSystemServerLauncherForm;
import com.ibm.etools.zseries.util.preferences.ZseriesServerLauncherForm;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.util.export.ExportResources;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Vector;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.messages.ISystemMessageLine;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * The Miscellaneous Settings composite, for the Admin Settings preference page
 */
public class MiscellaneousAdminSettingsComposite 
              implements IMessageChangeHandler, ILocationChangeHandler, IPersistableWithIDArray, Listener,
                         SelectionListener, ISystemMessageLine
{

    
    // Declare and instantiate instance variables.
    private BrowseAreaManager bam;
    private Text dirText;
    private Button browseButton;
    private PreferencePage prefPage;
    
    private Button forceConnectionCB;    
    private Text hostNameText;
    private Combo sysTypeCombo;

    // fields only relevant for zLinux/zOS service
    private Text daemonPort;
    // fields only relevant for zLinux/zOS REXEC
    private Text rexecPathToInstalledServer;
    private Text rexecServerLaunchCommand;
    private Text rexecPort;
    private Button rexecAutoDetectSSLCB;
    private Button rexecUseSSLCB;
    private Button runningServerUseSSLCB;
    // fields only relevant for zLinux/zOS SSH
    private Text sshPathToInstalledServer;
    private Text sshServerLaunchCommand;
    private Text sshPort;
    private Text sshAuthType;
    // field only relevant for zLinux/zOS server launcher 
    private Text serverLaunchType;


    /**
     * This mirrors the checkbox and is updated only in handleEvent and loadValues.
     */
    private boolean forceConnection = false;

    private String ID;
    private String[] IDArray;
    /**
     * Items keep their registration order.
     */
    private Vector<Item> controlsToPersist = new Vector<Item>();
    private PreferencePersistenceManager prefManager;
    
    /**
     * These snapshots are null or false until the first saveInitialValues call.
     */
    private String initialErrorReportsDir = null;
    private boolean initialForceConnectionCB = false;
    private String initialHostNameText = null;
    private String initialSystemType = null;
    private String initialRemoteDaemonPort = null;
    private String initialServerLaunchType = null;
    private String initialRexecPathToInstalledServer = null;
    private String initialRexecServerLaunchCommand = null;
    private String initialRexecPort = null;
    private boolean initialRexecAutoDetectSSL = false;
    private boolean initialRexecUseSSL = false;
    private boolean initialRunningServerUseSSL = false;
    private String initialSSHPathToInstalledServer = null;
    private String initialSSHServerLaunchCommand = null;
    private String initialSSHPort = null;
    private String initialAuthType = null;

    
    /**
     * This is declared as the zSeries form but created as the z/OS form.
     */
    protected ZseriesServerLauncherForm launcherForm;
 
    
    /**
     * Constructor for MiscellaneousAdminSettingsComposite
     */
    public MiscellaneousAdminSettingsComposite(PreferencePage p) {
        // All error messages and validity changes go to this page.
        prefPage = p;
    }

    /**
     * Create all controls
     *
     * @param parent The parent control
     *
     * @return The newly created control
     */
    public Composite createContents(Composite parent) {
        Composite main = CommonControls.createComposite(parent, 0);
        main.setLayout(new GridLayout());
        main.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        
        // This must run before loadValues, because prefManager.load(this) reads getIDArray and the
        // linked default manager.
        initPersistence();
        
        //-------------------
        // Create comp for text field and button
        //-------------------
        Group dirGroup = CommonControls.createGroup(main, PreferenceResources.getString("MiscellaneousAdminSettingsComposite.0"));
        Composite dirComp = CommonControls.createComposite(dirGroup, 3);

        CommonControls.createLabel(dirComp, PreferenceResources.getString("MiscellaneousAdminSettingsComposite.1"));
        dirText = CommonControls.createTextField(dirComp, 1);
        
        browseButton = CommonControls.createButton(dirComp, ExportResources.ExportDialog_browseButton);
        hookBrowseButton();        
		
    	// The directory row has three columns: label, text and button. This blank cell fills
    	// column one, so the two-column label below lines up under the text field and button.
    	CommonControls.createLabel(dirComp, "", 1);

        Label dirLabel =  new Label(dirComp, SWT.NONE);
        dirLabel.setText(PreferenceResources.getString("MiscellaneousAdminSettingsComposite.3"));
        GridData dirLabelData = new GridData();
        dirLabelData.horizontalSpan = 2;
        dirLabel.setLayoutData(dirLabelData);

        addToPersistanceList("admin.MiscAdminSettings.ErrorReportsDir", dirText);


        Group forceConnectionOptionsGroup = CommonControls.createGroup(main, PreferenceResources.getString("MiscellaneousAdminSettingsComposite.4"));
        Composite forceConnectionOptionsCheckBoxComp = CommonControls.createComposite(forceConnectionOptionsGroup, 1);
        forceConnectionCB = CommonControls.createCheckbox(forceConnectionOptionsCheckBoxComp, PreferenceResources.getString("MiscellaneousAdminSettingsComposite.12"));
        // Selection on the checkbox and Modify on the host name both land in handleEvent.
        forceConnectionCB.addListener(SWT.Selection, this);
        forceConnectionCB.setData("admin.MiscAdminSettings.ForceConnectionCB");        

        Composite hostNameSysType = CommonControls.createComposite(forceConnectionOptionsCheckBoxComp, 4);
        // The cast requires createComposite to have given the composite a GridData.
        GridData hostNameSysTypeData = (GridData)hostNameSysType.getLayoutData();
        hostNameSysTypeData.horizontalIndent = 15;

        addToPersistanceList("admin.MiscAdminSettings.ForceConnectionCB", forceConnectionCB);

        CommonControls.createLabel(hostNameSysType, PreferenceResources.getString("MiscellaneousAdminSettingsComposite.5"));
        hostNameText = CommonControls.createTextField(hostNameSysType, 3);
        hostNameText.addListener(SWT.Modify, this);

        addToPersistanceList("admin.MiscAdminSettings.HostName", hostNameText);
        
        CommonControls.createLabel(hostNameSysType, PreferenceResources.getString("MiscellaneousAdminSettingsComposite.6"));
        sysTypeCombo = CommonControls.createCombo(hostNameSysType, true);
        sysTypeCombo.add("zLinux");
        sysTypeCombo.add("zOS");
        // zLinux is the creation-time selection, while performDefaults picks zOS.
        sysTypeCombo.select(0);
        GridData sysTypeData = (GridData)sysTypeCombo.getLayoutData();
        sysTypeData.grabExcessHorizontalSpace = false;

        // just use one data type for system type.
        addToPersistanceList("admin.MiscAdminSettings.ServerLaunchCommand", sysTypeCombo);

        Composite launcherFormComp = CommonControls.createComposite(forceConnectionOptionsCheckBoxComp, 1);
        GridData launcherFormData = (GridData)launcherFormComp.getLayoutData();
        launcherFormData.horizontalIndent = 10;                  
        // The form reports its messages back through this object's ISystemMessageLine methods.
        launcherForm = new ZOSSystemServerLauncherForm(launcherFormComp.getShell(), this);
        launcherForm.createContents(launcherFormComp);
        // No host name is given to the form, and its running-server option is turned off.
        launcherForm.setHostname(null);
        launcherForm.disableRunningServer();
		
        // the following invisible dummy group is for support of the launcherForm clean up logic, which needs lots of control fields to tuck data
        Composite dummyComp = CommonControls.createComposite(forceConnectionOptionsCheckBoxComp, 12) ;
        // The hidden fields take no space but remain registered, so they are still loaded, saved
        // and compared.
        dummyComp.setVisible(false);
        dummyComp.setSize(0, 0) ;

        serverLaunchType = CommonControls.createTextField(dummyComp, 0);
        addToPersistanceList("admin.MiscAdminSettings.ServerLaunchType", serverLaunchType);

        daemonPort = CommonControls.createTextField(dummyComp, 0);
        addToPersistanceList("admin.MiscAdminSettings.RemoteDaemonPort", daemonPort);
        
        rexecPathToInstalledServer = CommonControls.createTextField(dummyComp, 0);
        addToPersistanceList("admin.MiscAdminSettings.RexecPathToInstalled", rexecPathToInstalledServer);
        
        rexecServerLaunchCommand = CommonControls.createTextField(dummyComp, 0);
        addToPersistanceList("admin.MiscAdminSettings.RexecServerLaunchCommand", rexecServerLaunchCommand);

        rexecPort = CommonControls.createTextField(dummyComp, 0);
        addToPersistanceList("admin.MiscAdminSettings.RexecPortNumber", rexecPort);
        
        rexecAutoDetectSSLCB = CommonControls.createCheckbox(dummyComp, "");
        rexecAutoDetectSSLCB.setData("admin.MiscAdminSettings.RexecAutoDetectSSLCB");
        addToPersistanceList("admin.MiscAdminSettings.RexecAutoDetectSSLCB", rexecAutoDetectSSLCB);
        
        rexecUseSSLCB = CommonControls.createCheckbox(dummyComp, "");
        rexecUseSSLCB.setData("admin.MiscAdminSettings.RexecUseSSLCB");
        addToPersistanceList("admin.MiscAdminSettings.RexecUseSSLCB", rexecUseSSLCB);

        runningServerUseSSLCB = CommonControls.createCheckbox(dummyComp, "");
        runningServerUseSSLCB.setData("admin.MiscAdminSettings.RunningServerUseSSLCB");
        addToPersistanceList("admin.MiscAdminSettings.RunningServerUseSSLCB", runningServerUseSSLCB);

        sshPathToInstalledServer = CommonControls.createTextField(dummyComp, 0);
        addToPersistanceList("admin.MiscAdminSettings.SSHPathToInstalled", sshPathToInstalledServer);

        //SSH configuration
        sshServerLaunchCommand = CommonControls.createTextField(dummyComp, 0);
        addToPersistanceList("admin.MiscAdminSettings.SSHServerLaunchCommand", sshServerLaunchCommand);

        sshPort = CommonControls.createTextField(dummyComp, 0);
        addToPersistanceList("admin.MiscAdminSettings.SSHPortNumber", sshPort);

        sshAuthType = CommonControls.createTextField(dummyComp, 0);
        addToPersistanceList("admin.MiscAdminSettings.SSHAuthType", sshAuthType);

        // The checkboxes are registered both singly and together as one array. Each one also
        // carries its own persistence key in setData, the same string as its single entry.
        Button[] myButtons = {forceConnectionCB, rexecAutoDetectSSLCB, rexecUseSSLCB, runningServerUseSSLCB};
        addToPersistanceList("admin.MiscAdminSettings.Buttons", myButtons);

        // Load before taking the snapshot, so hasUnsavedChanges starts out false for the loaded
        // values.
        loadValues();
        saveInitialValues();
        
        return main;
    }
    
 
    /**
     * Add Object to list of things to persist
     * @param id The persistence id of the object
     * @param control The object which should be persisted
     */
    private void addToPersistanceList(String id, Object control)
    {
        Item item = new Item(id, control);
        controlsToPersist.addElement(item);
    }

    /**
     * Return value from PersistenceManager for this preference id
     * @param persistenceManager The PersistenceManager to get the value from
     * @param prefID The preference id to retrieve
     *
     * @return String Empty string if persistenceManager is null or the value is null or not an instance of string 
     */
    private String getPersistedPreference(PersistenceManager persistenceManager, String prefID)
    {
        String ret = "";
        if (persistenceManager != null)
        {
            IDObject obj = new IDObject();
            obj.setPropertyID("com.ibm.tpf.admin.MiscAdminSettings");
            
            // Restore Previous settings.
            Object prefObj = persistenceManager.get(obj, prefID);
            
            // Check to see if we need to get defaults for this value
            // since there is no value in PersistenceManager (above)
            // but there is one in Default PersistenceManager.
            // If no values exist for either PersistenceManager then 
            // an empty string is returned.
            if (prefObj == null)
            {
            	// The defaults are consulted only when the given manager has no value at all; a
            	// stored empty string is kept.
            	prefObj = DefaultPersistenceManager.getInstance().get(obj,prefID);
            }
            
            // instanceof is already false for null, so non-String and missing values both yield
            // "".
            if (prefObj != null && prefObj instanceof String)
            {
                ret = ((String)prefObj);
            }
        }
        
        return ret;
    }
    
    /**
     * Initialize the PersistenceManager.
     */
    private void initPersistence()
    {
        IDArray = new String[1];
        // This is a single-level ID, so setID(1) yields exactly this property ID.
        IDArray[0] = new String(
            "com.ibm.tpf.admin.MiscAdminSettings");
        prefManager = PreferencePersistenceManager.getInstance();
        DefaultPersistenceManager defaultManager = DefaultPersistenceManager.getInstance();
        prefManager.setLink(defaultManager);
    }

    private void loadValues()
    {
    	prefManager.load(this);
    	// Mirror the checkbox state that load just restored.
    	forceConnection = forceConnectionCB.getSelection();
    	
        if (dirText != null && !dirText.isDisposed())
        {	
            // Check to see if there are values from the PreferencePersistenceManager
            // (above call) or DefaultPersistenceManager (in method) already set
            // in the dirText control.
           String text = dirText.getText();
           // The value is filled only if load left the field empty. getPersistedPreference then
           // tries the preference store, then the defaults, and finally returns "".
           if (text == null || text.length() == 0)
           {
               // Force values from DefaultPersistenceManager into the preference text field. 
               dirText.setText(getPersistedPreference(prefManager, "admin.MiscAdminSettings.ErrorReportsDir"));
           }
        }

        if (hostNameText != null && !hostNameText.isDisposed())
        {	
            // Check to see if there are values from the PreferencePersistenceManager
            // (above call) or DefaultPersistenceManager (in method) already set
            // in the hostnameText control.
           String text = hostNameText.getText();
           if (text == null || text.length() == 0)
           {
               // Force values from DefaultPersistenceManager into the preference text field. 
               hostNameText.setText(getPersistedPreference(prefManager, "admin.MiscAdminSettings.HostName"));
           }
        }

        if (sysTypeCombo != null && !sysTypeCombo.isDisposed())
        {	
            // Check to see if there are values from the PreferencePersistenceManager
            // (above call) or DefaultPersistenceManager (in method) already set
            // in the sysTypeCombo control.
           String text = sysTypeCombo.getText();
           // The combo was preselected to its first item, so this fallback runs only when loading
           // left its text empty.
           if (text == null || text.length() == 0)
           {
               // Force values from DefaultPersistenceManager into the preference text field. 
               sysTypeCombo.setText(getPersistedPreference(prefManager, "admin.MiscAdminSettings.ServerLaunchCommand"));
           }
        }
        
        // The hidden fields are created after launcherForm in createContents, so they exist
        // whenever it does.
        if (launcherForm != null)
        {
            // Push the persisted launcher settings into the hidden fields and the launcher form.

        	serverLaunchType.setText(getPersistedPreference(prefManager, "admin.MiscAdminSettings.ServerLaunchType"));
        	launcherForm.setServerLauncherType(serverLaunchType.getText());
        	daemonPort.setText(getPersistedPreference(prefManager, "admin.MiscAdminSettings.RemoteDaemonPort"));
        	launcherForm.setDaemonPort(getPersistedPreference(prefManager, "admin.MiscAdminSettings.RemoteDaemonPort"));        	
        	rexecPathToInstalledServer.setText(getPersistedPreference(prefManager, "admin.MiscAdminSettings.RexecPathToInstalled"));
        	launcherForm.setServerInstallPath(getPersistedPreference(prefManager, "admin.MiscAdminSettings.RexecPathToInstalled"));
        	rexecServerLaunchCommand.setText(getPersistedPreference(prefManager, "admin.MiscAdminSettings.RexecServerLaunchCommand"));
        	launcherForm.setServerInvocation(getPersistedPreference(prefManager, "admin.MiscAdminSettings.RexecServerLaunchCommand"));
            rexecPort.setText(getPersistedPreference(prefManager, "admin.MiscAdminSettings.RexecPortNumber"));
            launcherForm.setREXECPort(getPersistedPreference(prefManager, "admin.MiscAdminSettings.RexecPortNumber"));        	
            // These three checkboxes have no getPersistedPreference fallback. Their state comes
            // only from prefManager.load(this) above, through their own Items or the Buttons
            // array.
            launcherForm.setAutoDetect(rexecAutoDetectSSLCB.getSelection()); 
            launcherForm.setUseSSLRexec(rexecUseSSLCB.getSelection());
            launcherForm.setUseSSLRunningServer(runningServerUseSSLCB.getSelection());
            sshPathToInstalledServer.setText(getPersistedPreference(prefManager, "admin.MiscAdminSettings.SSHPathToInstalled"));
            launcherForm.setDataStoreLocationForSSH(getPersistedPreference(prefManager, "admin.MiscAdminSettings.SSHPathToInstalled"));
            sshServerLaunchCommand.setText(getPersistedPreference(prefManager, "admin.MiscAdminSettings.SSHServerLaunchCommand"));
            launcherForm.setScriptLocationForSSH(getPersistedPreference(prefManager, "admin.MiscAdminSettings.SSHServerLaunchCommand"));
            sshPort.setText(getPersistedPreference(prefManager, "admin.MiscAdminSettings.SSHPortNumber"));
            launcherForm.setSSHPort(getPersistedPreference(prefManager, "admin.MiscAdminSettings.SSHPortNumber"));
            sshAuthType.setText(getPersistedPreference(prefManager, "admin.MiscAdminSettings.SSHAuthType"));
            launcherForm.setSSHAuthentication(getPersistedPreference(prefManager, "admin.MiscAdminSettings.SSHAuthType"));
        }
    }

    /**
     * Performs Restore Defaults
     */
    public void performDefaults()
    {
        IDObject obj = new IDObject();
        obj.setPropertyID(
            "com.ibm.tpf.admin.MiscAdminSettings");
        Object errorReportsDir = DefaultPersistenceManager.getInstance().get(obj, "admin.MiscAdminSettings.ErrorReportsDir");
        // Without a String default, the directory field keeps its current text.
        if (errorReportsDir != null)
        {
            if (errorReportsDir instanceof String && dirText != null)
            {
               dirText.setText((String)errorReportsDir);
            }
        }
        
        if (hostNameText!= null) {
        	hostNameText.setText("");
        }
        
        if (sysTypeCombo!= null) {
        	// default to System Type zOS
        	sysTypeCombo.setText(sysTypeCombo.getItem(1));
        }

        // restore default for Mainframe Server Launch settings
        launcherForm.restoreIBMDefault();
    }

    /**
     * Save the current values as the initial values used to detect unsaved changes
     */
    private void saveInitialValues()
    {
        if (dirText != null && !dirText.isDisposed())
        {
        	initialErrorReportsDir = dirText.getText();        	
        }

        if (forceConnectionCB != null && !forceConnectionCB.isDisposed())
        {
            initialForceConnectionCB = forceConnectionCB.getSelection();
        }
        
        if (hostNameText != null && !hostNameText.isDisposed())
        {
            initialHostNameText = hostNameText.getText();
        }

        if (sysTypeCombo != null && !sysTypeCombo.isDisposed())
        {
            initialSystemType = sysTypeCombo.getText();
        }
        
        if (launcherForm != null)
        {
            if (daemonPort != null) {
            	initialRemoteDaemonPort = daemonPort.getText();
            }

            if (rexecPathToInstalledServer != null) {
            	initialRexecPathToInstalledServer = rexecPathToInstalledServer.getText();
            }

            if (rexecServerLaunchCommand != null) {
            	initialRexecServerLaunchCommand = rexecServerLaunchCommand.getText();
            }

            if (rexecPort != null) {
            	initialRexecPort = rexecPort.getText();
            }

            if (rexecAutoDetectSSLCB != null) {
            	initialRexecAutoDetectSSL = rexecAutoDetectSSLCB.getSelection();
            }

            if (rexecUseSSLCB != null) {
            	initialRexecUseSSL = rexecUseSSLCB.getSelection();
            }

            if (runningServerUseSSLCB != null) {
            	initialRunningServerUseSSL = runningServerUseSSLCB.getSelection();
            }
            
            if (sshPathToInstalledServer != null) {
            	initialSSHPathToInstalledServer = sshPathToInstalledServer.getText();
            }
            
            if (sshServerLaunchCommand != null) {
            	initialSSHServerLaunchCommand = sshServerLaunchCommand.getText();
            }
            
            if (sshPort != null) {
            	initialSSHPort = sshPort.getText();
            }
            
            if (sshAuthType != null) {
            	initialAuthType = sshAuthType.getText();
            }
            
            if (serverLaunchType != null) {
            	initialServerLaunchType = serverLaunchType.getText();
            }
        }
    }
    
    /**
     * Method which is called when the BAM changes the error message.  If the message is null, the error message (if
     * any) is cleared.  If it is not null, that error message is displayed.
     * 
     * @param event_details The details of the message change event.
     */
    public void handleMessageChange(BrowseAreaChangeEvent event_details)
    {
    	if (bam != null)
    	{
    		SystemMessagePackage errorMsg = bam.getCurrentError();
    		
    		// A null error marks the page valid without rechecking the host name or the launcher
    		// form.
    		if (errorMsg == null)
    		{
    			prefPage.setValid(true);
    		}
    		else
    		{
    			errorMsg.displayInPreferencePage(prefPage);
    			prefPage.setValid(false);
    		}
    	}
    }
    
    /**
     * Hook in to an instance of the Browse Area Manager to the Browse button.
     */
    private void hookBrowseButton()
    {
    	// Create the validator (which will only allow local file system directories)
    	BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_NEW_OR_EXISTING_PATH);
    	validator.setLocalObjectOnly(true);
    	validator.setAllowEnvironementVariables(true);
    	validator.setPermissionRequriements(BrowseValidator.PERMISSION_WRITE_ACCESS_REQUIRED);

    	// Add the Browse Area Manager.
    	bam = new BrowseAreaManager(dirText, 
    			browseButton,
    			validator,
    			this);
    	// The same object is both the message and the location handler, so a location change only
    	// re-runs the error check.
    	bam.setLocationChangeHandler(this);
    }
    
    /**
     * Method which handles when the location changes.
     * 
     * @param eventDetails The details about the location change.
     */
    public void handleLocationChange(BrowseAreaChangeEvent eventDetails)
    {
        handleMessageChange(eventDetails);
    }

    /**
     * Listener for the forceConnectionCB selection and host name changes
     * @param event The event
     */
    public void handleEvent(Event event) {
		if (event != null) {
			if (event.widget != null) {
				// Only the checkbox updates forceConnection and the enabled state. A host name
				// Modify event only revalidates the page.
				if (event.widget == forceConnectionCB) {
					forceConnection = forceConnectionCB.getSelection();
					handleForceConnectionCB();
				}
			}
		}
        // This block matches launcherControlMessageChanged(null); keep the two in step.
        if (forceConnection) {
        	if (hostNameText.getText().length() > 0) {
    		    prefPage.setErrorMessage(null);
    	        // With a host name present, validity is decided by the launcher form's own check.
    	        prefPage.setValid(launcherForm.verify());
        	}
        	else {
		        prefPage.setErrorMessage(PreferenceResources.getString("MiscellaneousAdminSettingsComposite.13"));
		        prefPage.setValid(false);			
        	}
        }
        else {
            launcherControlMessageChanged(null);        	
        }
    }
    
    
    /**
     * Upon event triggered by forceConnectionCB's update, enable the related fields
     * Otherwise, disable the related fields.
     * Note the hostname field is forced to be not-null if forcedConnection is set to true;
     * it can be null if forcedConnection is false.
     */
    private void handleForceConnectionCB() {
        // hostNameText, sysTypeCombo and launcherForm are used without null checks, so
        // createContents must have run first.
        if (forceConnection) {	
        	launcherForm.enable();     
        }
        else {
        	launcherForm.disable();
        }
        
        hostNameText.setEnabled(forceConnection);
        sysTypeCombo.setEnabled(forceConnection);
    }
    
    /**
     * Returns true (dirty) or false (not dirty)
     * @return boolean dirty
     */
    public boolean hasUnsavedChanges()
    {   	
        // A snapshot that was never taken is null, and equals(null) is false, which would report
        // the page as changed.
        if (dirText != null && !dirText.isDisposed() && 
                !dirText.getText().equals(initialErrorReportsDir))
        {
        	return true;
        }
        else if (forceConnectionCB != null && !forceConnectionCB.isDisposed() &&
        		forceConnectionCB.getSelection() != initialForceConnectionCB) {
        	return true;
        }
        else if (hostNameText != null && !hostNameText.isDisposed() && 
        		!hostNameText.getText().equals(initialHostNameText)) {
        	return true;
        }
        else if (sysTypeCombo != null && !sysTypeCombo.isDisposed() && 
        		!sysTypeCombo.getText().equals(initialSystemType))
        {
            return true;
        }
        else if (launcherForm != null) {
            
            // The launcher checks compare the hidden fields. Those change only in loadValues and
            // saveValuesFromLauncherForm, not while the user edits the launcher form itself.
            if(daemonPort != null && !daemonPort.getText().equals(initialRemoteDaemonPort))
            {
                return true;
            }
            else if (rexecPathToInstalledServer != null && !rexecPathToInstalledServer.getText().equals(initialRexecPathToInstalledServer))
            {
                return true;
            }
            else if (rexecServerLaunchCommand != null && !rexecServerLaunchCommand.getText().equals(initialRexecServerLaunchCommand))
            {
                return true;
            }
            else if (rexecPort != null && !rexecPort.getText().equals(initialRexecPort))
            {
                return true;
            }
            else if (rexecAutoDetectSSLCB != null && rexecAutoDetectSSLCB.getSelection() != initialRexecAutoDetectSSL )
            {
                return true;
            }
            else if (rexecUseSSLCB != null && rexecUseSSLCB.getSelection() != initialRexecUseSSL )
            {
                return true;
            }
            else if (runningServerUseSSLCB != null && runningServerUseSSLCB.getSelection() != initialRunningServerUseSSL )
            {
                return true;
            }
            else if (sshPathToInstalledServer != null && !sshPathToInstalledServer.getText().equals(initialSSHPathToInstalledServer))
            {
                return true;
            }
            else if (sshServerLaunchCommand != null && !sshServerLaunchCommand.getText().equals(initialSSHServerLaunchCommand))
            {
                return true;
            }
            else if (sshPort != null && !sshPort.getText().equals(initialSSHPort))
            {
                return true;
            }
            else if (sshAuthType != null && !sshAuthType.getText().equals(initialAuthType))
            {
                return true;
            }
            else if (serverLaunchType != null && !serverLaunchType.getText().equals(initialServerLaunchType))
            {
                return true;
            }
        }
        
        return false;
    }

    /**
     * Reload values
     *
     */
    public void reloadFromSavedValues()
    {
        // The steps are ordered so that the snapshot reflects the reloaded values.
        // handleForceConnectionCB then applies the forceConnection value set during loadValues.
        loadValues();
        saveInitialValues();
        handleForceConnectionCB();
    }
      
    /**
     * Save values
     *
     */
    public void commitChanges()
    {
        // We must manually pull values from the launcher form in order to be able to store the
        // value in the PersistenceManager; otherwise, the changes to field values that was made
        // on the launcher form itself cannot get updated.
        saveValuesFromLauncherForm();
        
        // The launcher values are copied into the hidden fields first, so this save sees them. The
        // snapshot afterwards marks the page clean.
        prefManager.save(this);

        saveInitialValues();
    }
    
    private void saveValuesFromLauncherForm() {
    	// The launcher type is stored by name, and loadValues hands that same string back through
    	// setServerLauncherType.
    	serverLaunchType.setText(launcherForm.getServerLauncherType().getName());
    	daemonPort.setText(launcherForm.getDaemonPort());
        rexecPathToInstalledServer.setText(launcherForm.getServerInstallPath());
        rexecServerLaunchCommand.setText(launcherForm.getServerInvocation());
        rexecPort.setText(launcherForm.getREXECPort());
        // getAutoDetectRegardless pairs with setAutoDetect in loadValues.
        rexecAutoDetectSSLCB.setSelection(launcherForm.getAutoDetectRegardless());
        rexecUseSSLCB.setSelection(launcherForm.getUseSSLRexec());
        runningServerUseSSLCB.setSelection(launcherForm.getUseSSLRunningServer());
        sshPathToInstalledServer.setText(launcherForm.getDataStoreLocationForSSH());
        // The script location is stored under the SSHServerLaunchCommand key, and loadValues feeds
        // it back through setScriptLocationForSSH.
        sshServerLaunchCommand.setText(launcherForm.getDataStoreScriptLocationForSSH());
        sshPort.setText(launcherForm.getSSHPort());
        sshAuthType.setText(launcherForm.getSSHAuthentication());    
    }

    /**
     * Gets the ID array.
     * 
     * @return The ID array
     */
    public String[] getIDArray()
    {
        return IDArray;
    }

    /**
     * Resets the ID array.
     * 
     * @param level The highest level that should not be reset.
     */
    public void resetIDArray(int level)
    {
        // A level of 0 clears every entry; a level at or above the length clears nothing.
        for (int i=level; i<IDArray.length; i++)
        {
            IDArray[i] = null;
        }
    }

    /**
     * Set the current ID.
     * 
     * @param level The highest level that should be set.
     */
    public void setID(int level)
    {
        StringBuffer buff = new StringBuffer();
        // Entries are appended from the highest level down. For example, IDArray {"a","b"} with
        // setID(2) gives "ba". A null entry appends "null", and a level above IDArray.length
        // throws.
        for (int i=level-1; i>=0; i--)
        {
            buff.append(IDArray[i]);
        }
        ID = new String(buff);
    }

    /**
     * Get the current ID.
     * 
     * @return The current ID.
     */
    public String getID()
    {
        return ID;
    }

    /**
     * Get the list of persistance objects
     * @return Vector List of ID,Object pairs
     */
    public Vector<Item> getList()
    {
        return controlsToPersist;
    }
    
	/**
	 * Called when the default selection occurs in the widget
	 */
	public void widgetDefaultSelected(SelectionEvent arg0) {
		
	}

	/**
	 * Called when a selection occurs in the widget
	 */
	public void widgetSelected(SelectionEvent arg0) {
		
	}	
	
	/**
	 * Clean up the error messages if any
	 */
	public void clearErrorMessage() {
        // Clearing still reports the required-host-name error while forcing with an empty host.
        // Otherwise the page becomes valid without calling launcherForm.verify.
        if (forceConnection && hostNameText.getText().length() == 0) {
		        prefPage.setErrorMessage(PreferenceResources.getString("MiscellaneousAdminSettingsComposite.13"));
		        prefPage.setValid(false);	
        }
		else {
		    prefPage.setErrorMessage(null);
  	        prefPage.setValid(true);
		}
	}


	@Override
	public void clearMessage() {
		
	}


	@Override
	public String getErrorMessage() {
		// This message line keeps no text of its own; messages are shown on the preference page.
		return null;
	}


	@Override
	public SystemMessage getSystemErrorMessage() {
		return null;
	}


	@Override
	public String getMessage() {
		return null;
	}


	@Override
	public void setErrorMessage(String message) {
        // Launcher messages are ignored while connection is not forced. A null message triggers
        // revalidation instead of clearing outright.
        if (forceConnection) {	
		    launcherControlMessageChanged(message);
        }	
	}


	@Override
	public void setErrorMessage(SystemMessage message) {
        // The message must not be null while forceConnection is set, since its level-two text is
        // read directly.
        if (forceConnection) {	
		    launcherControlMessageChanged(message.getLevelTwoText());
        }	
	}


	@Override
	public void setErrorMessage(Throwable exc) {
		
	}


	@Override
	public void setMessage(String message) {
		
	}


	@Override
	public void setMessage(SystemMessage message) {
		
	}
	
	
	/**
	 * handle the error message (if any) made by the launcherForm component
	 * @param msg
	 */
	private void launcherControlMessageChanged(String msg) {
	    // There are three cases. An explicit message always invalidates the page. With no message
	    // while forcing, the host name and launcher form are checked. Otherwise the error is
	    // cleared and the page is valid.
	    if (msg != null) {
	        prefPage.setErrorMessage(msg);
	        prefPage.setValid(false);
	    }
	    else if (forceConnection) {
        	if (hostNameText.getText().length() > 0) {
    		    prefPage.setErrorMessage(null);
    	        prefPage.setValid(launcherForm.verify());
        	}
        	else {
		        prefPage.setErrorMessage(PreferenceResources.getString("MiscellaneousAdminSettingsComposite.13"));
		        prefPage.setValid(false);			
        	}
	    }	
	    else {
		    prefPage.setErrorMessage(null);
	        prefPage.setValid(true);
	    }
	}
	
}
