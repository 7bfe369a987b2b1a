/*
 * Builds the remote-action preferences panel: a scrollable set of groups for the REXEC or SSH
 * mounted-drive connection, host management options, the job status server port and a per-system
 * TEMPDIR table. Each input widget is registered under a key in the preference page's shared list
 * through addToList, and getList and getID hand that list and the page id back. saveToLastValues
 * snapshots the current values and isChanged compares against that snapshot, so the snapshot must
 * be taken before the first isChanged call. widgetSelected keeps the connection fields' enable
 * states in step with the radio buttons, and verifyPageContents reports the first invalid field.
 */
package com.ibm.tpf.core.ui.composites;

import com.ibm.etools.serverstarter.api.PortComposite;
import com.ibm.etools.serverstarter.api.PortUtility;
import com.ibm.etools.zseries.util.ssh.SSHUtil;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.joblog.TPFJobStatus;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.preferences.AbstractTPFToolkitPreferencePage;
import com.ibm.tpf.core.validators.SystemPrefValidator;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class RemoteActionOptionsComposite implements ICommonComposite, SelectionListener {
	// if you add a field, make sure to change saveToLastValues as well
	// for each new radio button widget, make sure to use widgetSelected from SelectionListener to switch
	// the enable states for ALL related widgets
	private Text rexecPortText, remoteCommandTimeoutText;
	private Label rexecPortLabel, remoteCommandTimeoutLabel;
	private Button useBBSRMPDSButton, singleSocketREXECButton,validateLSETButton;
	private Text dynAllocIntervalText,dynAllocRetryText;
	private Label dynAllocIntervalLabel,dynAllocRetryLabel;
	/**
	 * Snapshot of the widget values taken by saveToLastValues; isChanged compares the live widgets
	 * against these.
	 */
	private String last_rexecPortText,
                   last_remoteCommandTimeoutText,
				   last_jobStatusServerPortText,
				   last_sshPortText,
				   last_dynAllocRetryText,
				   last_dynAllocIntervalText;
	private boolean last_singleSocketREXECButton,
	                last_useBBSRMPDSButton,
	                last_validateLSETButton,
					last_isPasswordAuthType,
					last_isTypeSSH;
	/**
	 * Holds the table's item objects as returned by getItems, not copies of their texts; isChanged
	 * reads their texts and disposed state later.
	 */
	private TableItem[] last_TEMPDIRTableItems;
	
	public static String TRACEPREFIX = null;
	private Table TEMPDIRTable;
	/**
	 * Owner of the shared item list that addToList appends to and getList returns.
	 */
	AbstractTPFToolkitPreferencePage preferencePage;
	private PortComposite portComposite;
	private Button rexecRadio;
	private Button sshRadio;
	private Text sshPortText;
	private Button sshPasswordAuthTypeButton;
	private Button sshKeyAuthTypeButton;
	private Label sshPortLabel;
	private Button keepTmpFileButton;
	private boolean last_keepTmpFileButton;
	
	/**
	 * Only stores the page; no widgets exist until createControl runs, so every other method
	 * except getID and getList needs createControl first.
	 */
	public RemoteActionOptionsComposite(AbstractTPFToolkitPreferencePage page){
		this.preferencePage = page;
	}
	
	/**
	 * Wraps all groups in a scrolled composite so the panel scrolls instead of clipping when the
	 * preference dialog is small.
	 */
	public Control createControl(Composite parent) {
		ScrolledComposite scrollComp = new ScrolledComposite (parent, SWT.V_SCROLL | SWT.H_SCROLL);
		Composite mainComposite = CommonControls.createComposite(scrollComp);
		// The mounted drive group must be built before the host group, because createHostGroup
		// puts singleSocketREXECButton into its registered button array and that field is only set
		// here.
		createMountedDriveGroup(mainComposite);		
		createHostGroup(mainComposite);
		createJobServerGroup(mainComposite);		
		createTEMPDIRTable(mainComposite);
		scrollComp.setContent(mainComposite);
		// The minimum size is computed after every group has been added, so the scroll bars appear
		// once the viewport is smaller than the full content.
		scrollComp.setMinSize(mainComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		scrollComp.setExpandHorizontal(true);
		scrollComp.setExpandVertical(true);
		CommonControls.activateScrollListeners (scrollComp, mainComposite);
		return scrollComp;
	}
	
	private Label jobStatusServerPortLabel;
	/**
	 * The group spans all three columns of the parent; inside it the label takes one column and
	 * the port composite two, so they share a row.
	 */
	private void createJobServerGroup(Composite optionsGroup) {
		Group jobServerGroup = CommonControls.createGroup(optionsGroup, TPFCoreAccessor.getString("TPF.Job.Server.Name")
                ,3); // end createGroup
		((GridData)jobServerGroup.getLayoutData()).horizontalSpan = 3;
		jobStatusServerPortLabel = CommonControls.createLabel(jobServerGroup, TPFCoreAccessor.getString("ProjectPreferencesHostTab.Job_Status_Server_Port"));
	    portComposite = PortUtility.createPortComposite(jobServerGroup, null, null);
		portComposite.getLayoutData().horizontalSpan = 2;
		// The status text is fixed when the panel is built: if a job status server object exists
		// it shows the port read at that moment, otherwise the stopped text, and it is not
		// refreshed later.
		CommonControls.createLabel(jobServerGroup, 
				TPFCoreAccessor.getString("RemoteActionOptionsComposite.jobServerStatus") +
				(TPFJobStatus.jobStatusServer != null ?   
					TPFCoreAccessor.getSubstitutedString("RemoteActionOptionsComposite.jobServerStarted",
						new Object[]{String.valueOf(TPFJobStatus.serverPort)})
					: TPFCoreAccessor.getString("RemoteActionOptionsComposite.jobServerStopped")),3);
		// Registers the port composite's inner text field rather than the composite, so the page
		// stores and loads the port as plain text.
		addToList("Systems_Host_Text_Job_Port", portComposite.getText()); 	
	}
	
	/**
	 * Every field read in isChanged must also be captured here, or isChanged would compare against
	 * a stale or null value.
	 */
	public void saveToLastValues(){
		last_rexecPortText = rexecPortText.getText();
		last_singleSocketREXECButton = singleSocketREXECButton.getSelection();
		last_remoteCommandTimeoutText = remoteCommandTimeoutText.getText();
		last_useBBSRMPDSButton = useBBSRMPDSButton.getSelection();
		last_validateLSETButton = validateLSETButton.getSelection();
		last_jobStatusServerPortText = portComposite.getText().getText();
		last_dynAllocRetryText = dynAllocRetryText.getText();
		last_dynAllocIntervalText = dynAllocIntervalText.getText();
		// Keeps the current item objects, so later text comparisons run against these same items
		// unless they have been disposed or the count changed.
		last_TEMPDIRTableItems = TEMPDIRTable.getItems();
		last_sshPortText = sshPortText.getText();
		last_isPasswordAuthType = sshPasswordAuthTypeButton.getSelection();
		last_isTypeSSH = sshRadio.getSelection();
		last_keepTmpFileButton = keepTmpFileButton.getSelection();
	}
	
	/**
	 * Reports whether any value differs from the last snapshot. For the plain fields the first
	 * difference refreshes the snapshot before returning true, so a second call with no further
	 * edits returns false. The TEMPDIR table check comes last and returns without refreshing the
	 * snapshot.
	 */
	public boolean isChanged(){
		if(!last_rexecPortText.equals(rexecPortText.getText()))	{
			saveToLastValues();
			return true;
		}
		if(last_singleSocketREXECButton!=singleSocketREXECButton.getSelection())	{
			saveToLastValues();
			return true;
		}		
		if(!last_sshPortText.equals(sshPortText.getText()))	{
			saveToLastValues();
			return true;
		}
		if(last_isPasswordAuthType!=sshPasswordAuthTypeButton.getSelection())		{
			saveToLastValues();
			return true;
		}
		if(last_isTypeSSH!=sshRadio.getSelection())	{
			saveToLastValues();
			return true;
		}
		if(!last_jobStatusServerPortText.equals(portComposite.getText().getText()))	{
			saveToLastValues();
			return true;
		}
		if(!last_remoteCommandTimeoutText.equals(remoteCommandTimeoutText.getText()))	{
			saveToLastValues();
			return true;
		}	
		if(last_keepTmpFileButton!=keepTmpFileButton.getSelection())
		{
			saveToLastValues();
			return true;
		}	
		if(last_useBBSRMPDSButton!=useBBSRMPDSButton.getSelection())
		{
			saveToLastValues();
			return true;
		}
		if(last_validateLSETButton!=validateLSETButton.getSelection())
		{
			saveToLastValues();
			return true;
		}
		if(!last_dynAllocRetryText.equals(dynAllocRetryText.getText()))
		{
			saveToLastValues();
			return true;
		}
		if(!last_dynAllocIntervalText.equals(dynAllocIntervalText.getText()))
		{
			saveToLastValues();
			return true;
		}
		boolean changed = false;
		TableItem[] current = TEMPDIRTable.getItems();
		int columns = TEMPDIRTable.getColumnCount();
		int items = TEMPDIRTable.getItemCount();
		// A different item count counts as a change at once; for example two saved rows against
		// three current rows skips the loop and returns true.
		if (current.length == last_TEMPDIRTableItems.length)
		{
		    for (int i = 0; i < items; i++)
		    {
		        // A disposed saved item means its row was removed since the snapshot, so it is
		        // treated as a change before its text is read.
		        if (last_TEMPDIRTableItems[i].isDisposed())
		        {
		            changed = true;
		            return changed;
		        }
		        for (int j = 0; j < columns; j++)
		        {
		            // The break only leaves the column loop; changed stays true and the remaining
		            // rows are still walked before returning.
		            if (!current[i].getText(j).equals(last_TEMPDIRTableItems[i].getText(j)))
		            {
		                changed = true;
		                break;
		            }
		        }
		    }
		    return changed;
		}
		changed = true;
		return changed;
	}
	
	/**
	 * Empty text is accepted and returns null. Otherwise the value must parse as a Java int: "30"
	 * and "-5" pass, while "abc", " 5" or "99999999999" fail and yield message TPFC2001 with the
	 * field label substituted.
	 */
	private SystemMessage verifyNumericcField(String textField, String label){
		SystemMessage msg = null;
		// check if its an integer		
		if (textField.length() > 0)
		{
			try
			{
				Integer.parseInt(textField);
			}
			catch (NumberFormatException e)
			{
				// report error to user
				msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC2001");
				msg.makeSubstitution(label);
			}
		}
		return msg;
	}
	/**
	 * Returns the first failing message. Only the fields of the selected connection type are
	 * checked, plus the remote command timeout in both modes. The job server port and the
	 * dynamic allocation fields are checked in both modes.
	 */
	public SystemMessage verifyPageContents(){
		SystemMessage msg = null;
		// is it a number
		if(rexecRadio.getSelection()){
			// Only the port of the selected connection type is checked, matching switchSSHorREXEC,
			// which disables the other mode's port field.
			msg = verifyNumericcField(rexecPortText.getText(),rexecPortLabel.getText());
		}
		else{
			msg = verifyNumericcField(sshPortText.getText(),sshPortLabel.getText());
		}
		if(msg!=null)
			return msg;
		// The remote command timeout is checked in both modes, after the port.
		msg = verifyNumericcField(remoteCommandTimeoutText.getText(),remoteCommandTimeoutLabel.getText());
		if(msg!=null)
			return msg;
		// The port composite runs its own validation; the generic TPFC8601 message is returned
		// here, and the composite's detail text is available through getPortCompositeErrorMessage.
		if(!portComposite.isValid()){
			msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC8601");
		}
		if(msg!=null)
			return msg;
		msg = verifyNumericcField(dynAllocRetryText.getText(),dynAllocRetryLabel.getText());
		if(msg!=null)
			return msg;
		// The interval is checked even while it is disabled because the retry field is empty; its
		// initial value "10" passes the check.
		msg = verifyNumericcField(dynAllocIntervalText.getText(),dynAllocIntervalLabel.getText());
		if(msg!=null)
			return msg;
		// Every failing check has already returned, so this always returns null.
		return msg;
	}
	
	/**
	 * Gives the port composite's own error text, which complements the generic message from
	 * verifyPageContents.
	 */
	public String getPortCompositeErrorMessage(){
		return portComposite.getErrorMessage();
	}
	
	/**
	 * Setting a radio's selection from code does not fire SWT selection events, so after values
	 * are loaded programmatically this re-applies the enable states from the SSH radio's current
	 * selection.
	 */
	public void validateEnableState(){
		this.switchSSHorREXEC(sshRadio.getSelection());
	}
	
	public String getID(){
		return preferencePage.getID();
	}
	
	public Vector getList(){
		return preferencePage.getList();
	}
	
	
	/**
	 * The validator is created before the table exists and only receives the table after
	 * createControl has built it.
	 */
	private void createTEMPDIRTable(Composite optionsGroup) {
		SystemPrefValidator valTEMPDIR = new SystemPrefValidator();
        // create the table
        MultiColumnTableComposite TEMPDIRSection = new MultiColumnTableComposite(preferencePage,TPFCoreAccessor.getString("ProjectPreferencesSystemTab.TEMPDIR_8"), new String[] {
                        TPFCoreAccessor.getString("ProjectPreferencesSystemTab.System_2"),
                        TPFCoreAccessor.getString("ProjectPreferencesSystemTab.User_ID_3"),
                        TPFCoreAccessor.getString("ProjectPreferencesSystemTab.Location_4")}
                        , new String[] { "System", "User ID", "Location"}, 
                        3, valTEMPDIR);
		// The section is built with three columns whose headers come from resource strings and
		// whose internal names are System, User ID and Location.
		TEMPDIRSection.createControl(optionsGroup);
        TEMPDIRTable = TEMPDIRSection.getTable();
        valTEMPDIR.setTable(TEMPDIRTable);
        addToList("Systems_Host_TEMPDIR_Table", TEMPDIRTable);
	}

	/**
	 * Builds two radio choices, each followed by an indented composite with the fields for that
	 * connection type.
	 */
	private void createMountedDriveGroup(Composite parent) {
		Group mountedGroup = CommonControls.createGroup(parent, TPFCoreAccessor.getString("ProjectPreferencesHostTab.Mounted_1")); // end createGroup
		rexecRadio = CommonControls.createRadioButton(mountedGroup, TPFCoreAccessor.getString("ProjectPreferencesHostTab.Mounted_2"));
		rexecRadio.setData("Systems_Host_Buttons_MountedDrive_ConnectionType_REXEC");
		Composite rexecComp = CommonControls.createComposite(mountedGroup, 3);		
		rexecPortLabel = CommonControls.createLabel(rexecComp, TPFCoreAccessor.getString("ProjectPreferencesHostTab.Rexec_Daemon_Port_8"));
		rexecPortText = CommonControls.createTextField(rexecComp, 2);
		// An empty label fills the first column so the checkbox lines up under the port text
		// field.
		CommonControls.createLabel(rexecComp,"");// dummy for alignment		
		singleSocketREXECButton = CommonControls.createCheckbox(rexecComp, TPFCoreAccessor.getString("ProjectPreferencesHostTab.Rexec_Single_Socket"), 2);
		singleSocketREXECButton.setData("Systems_Host_Button_Single_Socket");
		CommonControls.indent(rexecComp, 20);
		addToList("Systems_Host_Text_REXECPORT", rexecPortText);
		

		sshRadio = CommonControls.createRadioButton(mountedGroup, TPFCoreAccessor.getString("ProjectPreferencesHostTab.Mounted_3"));
		sshRadio.setData("Systems_Host_Buttons_MountedDrive_ConnectionType_SSH");
		Composite sshComp = CommonControls.createComposite(mountedGroup, 2);			
		sshPortLabel = CommonControls.createLabel(sshComp, TPFCoreAccessor.getString("ProjectPreferencesHostTab.Mounted_4"));
		sshPortText = CommonControls.createTextField(sshComp, 1);
		CommonControls.createLabel(sshComp,"");// dummy for alignment
		sshPasswordAuthTypeButton = CommonControls.createRadioButton(sshComp, TPFCoreAccessor.getString("ProjectPreferencesHostTab.Mounted_5"),1);
		sshPasswordAuthTypeButton.setData("Systems_Host_Button_SSH_AuthenticationType_Password");
		CommonControls.createLabel(sshComp,"");// dummy for alignment
		sshKeyAuthTypeButton = CommonControls.createRadioButton(sshComp, TPFCoreAccessor.getString("ProjectPreferencesHostTab.Mounted_6"), 1);
		sshKeyAuthTypeButton.setData("Systems_Host_Button_SSH_AuthenticationType_Key");
		CommonControls.indent(sshComp, 20);
		// The two connection-type radios and the two authentication radios are registered as
		// button arrays under a single key each, not one key per button.
		addToList("Systems_Host_Buttons_MountedDrive_ConnectionType", 
		new Button[]{rexecRadio, sshRadio});
		addToList("Systems_Host_Text_sshPort",sshPortText);
		addToList("Systems_Host_Button_SSH_AuthenticationType",
				new Button[]{sshPasswordAuthTypeButton, sshKeyAuthTypeButton});
		// This object is the selection listener for all four radios; widgetSelected tells them
		// apart by the event's source widget.
		rexecRadio.addSelectionListener(this);
		sshRadio.addSelectionListener(this);
		sshPasswordAuthTypeButton.addSelectionListener(this);
		sshKeyAuthTypeButton.addSelectionListener(this);		
		// initially enableSSH = false and password = true
		this.switchAuthType(true);	
		this.switchSSHorREXEC(false);
		// Without a registered default SSH client the SSH choice cannot be selected at all.
		if (SSHUtil.getSSHClient("com.ibm.etools.ssh.default.client") == null) {
			sshRadio.setEnabled(false);
		}
	}	

	
	/**
	 * The group has three columns; each checkbox takes one column and two spacers fill the rest of
	 * its row, so each checkbox sits on its own line.
	 */
	private void createHostGroup(Composite parent) {
		Group hostManagementGroup = CommonControls.createGroup(parent, TPFCoreAccessor.getString("ProjectPreferencesHostTab.Host_Management_9"), 3); // end createGroup		
		keepTmpFileButton = CommonControls.createCheckbox(hostManagementGroup, TPFCoreAccessor.getString("ProjectPreferencesHostTab.KeepTmpFile")); 
		addSpacer(hostManagementGroup, 2);
		keepTmpFileButton.setData("Systems_Host_Button_Keep_Temp_Files");
		useBBSRMPDSButton = CommonControls.createCheckbox(hostManagementGroup, TPFCoreAccessor.getString("ProjectPreferencesHostTab.Use_BBSRMPDS_12"));
		addSpacer(hostManagementGroup, 2);
		useBBSRMPDSButton.setData("Systems_Host_Button_BBSRMPDS");
		
		validateLSETButton = CommonControls.createCheckbox(hostManagementGroup, TPFCoreAccessor.getString("ProjectPreferencesHostTab.ValidateLSETName")); 
		addSpacer(hostManagementGroup, 2);
		validateLSETButton.setData("Systems_Host_Button_VALIDATE_LSET");		
		// singleSocketREXECButton lives in the mounted drive group but is registered here with the
		// host buttons, so it must already exist.
		Button[] hostButtons = {keepTmpFileButton, useBBSRMPDSButton, validateLSETButton, singleSocketREXECButton};
		addToList("Systems_Host_Buttons_Host",hostButtons);		
		remoteCommandTimeoutLabel = CommonControls.createLabel(hostManagementGroup, TPFCoreAccessor.getString("ProjectPreferencesHostTab.Remote_Command_Timeout_(minutes)_13"));
		remoteCommandTimeoutText = CommonControls.createTextField(hostManagementGroup, 2);
		addToList("Systems_Host_Text_TIMEOUT", remoteCommandTimeoutText);
		dynAllocRetryLabel = CommonControls.createLabel(hostManagementGroup, TPFCoreAccessor.getString("ProjectPreferencesHostTab.DynAllocRetry"));
		dynAllocRetryText = CommonControls.createTextField(hostManagementGroup, 2);
		// the interval only applies when a retry count is given
		dynAllocRetryText.addModifyListener(new ModifyListener(){
			// An empty retry count disables the interval field; typing any character enables it,
			// and clearing the field disables it again.
			public void modifyText(ModifyEvent e){
				boolean retry = dynAllocRetryText.getText().length()>0;
				dynAllocIntervalText.setEnabled(retry);
				dynAllocIntervalText.setEditable(retry);
			}
		});
		addToList("Systems_Host_Text_DynAlloc_Retry", dynAllocRetryText);
		dynAllocIntervalLabel = CommonControls.createLabel(hostManagementGroup, TPFCoreAccessor.getString("ProjectPreferencesHostTab.DynAllocInterval"));
		dynAllocIntervalText = CommonControls.createTextField(hostManagementGroup,2);
		// The interval starts at 10 and is disabled initially, because the retry field is still
		// empty when the enable state is computed just below.
		dynAllocIntervalText.setText("10");
		boolean retry = dynAllocRetryText.getText().length()>0;
		dynAllocIntervalText.setEnabled(retry);
		dynAllocIntervalText.setEditable(retry);
		addToList("Systems_Host_Text_DynAlloc_Interval", dynAllocIntervalText);
	}
	
	/**
	 * Appends a key and widget pair to the page's shared list, the same list getList returns.
	 */
	private void addToList(String string, Object obj) {		
		Item item = new Item(string, obj);
		preferencePage.getList().add(item);
	}
	
	/**
	 * Each empty label takes one grid cell, so howMany is the number of columns to skip.
	 */
	private void addSpacer(Group parent, int howMany) {
		for (int i = 0; i < howMany; i++) {
			// create a dummy label to fill up space in a multicolumn layout
			new Label(parent, SWT.NONE);
		}
	}
	/**
	 * Retrieves TEMPDIRTable.
	 * @return Table
	 */
	public Table getTEMPDIRTable() {
		return TEMPDIRTable;
	}
	/*
	 * handler from interface SelectionListener
	 */
	public void widgetSelected(SelectionEvent event) {		
			// Dispatches by source widget: the connection-type radios switch all related enable
			// states, the authentication radios switch which of the two is selected, and events
			// from other widgets are ignored.
			if(event.widget==rexecRadio){
			switchSSHorREXEC(false);			
			}
			else if(event.widget==sshRadio)
			{
				switchSSHorREXEC(true);				
			}
			else if(event.widget==sshPasswordAuthTypeButton)
			{
				switchAuthType(true);			
			}
			else if(event.widget==sshKeyAuthTypeButton)
			{
				switchAuthType(false);			}		
	}	
	
	/**
	 * Sets both buttons explicitly so exactly one authentication type is selected.
	 */
	private void switchAuthType(boolean enablePassword){
		sshPasswordAuthTypeButton.setSelection(enablePassword);
		sshKeyAuthTypeButton.setSelection(!enablePassword);	
	}
	/**
	 * Both radios are set explicitly so the method also works when called from code; the fields of
	 * the chosen mode are enabled and the other mode's fields disabled, while the labels stay
	 * enabled.
	 */
	private void switchSSHorREXEC(boolean enableSSH){
		rexecRadio.setSelection(!enableSSH);
		sshRadio.setSelection(enableSSH);
		
		sshPortText.setEnabled(enableSSH);
		sshPasswordAuthTypeButton.setEnabled(enableSSH);
		sshKeyAuthTypeButton.setEnabled(enableSSH);
		rexecPortText.setEnabled(!enableSSH);
		singleSocketREXECButton.setEnabled(!enableSSH);
	}
	/*
	 * @see SelectionListener#widgetDefaultSelected(SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent event) {
	}
}
