package com.ibm.tpf.core.ui.composites;

import com.ibm.etools.serverstarter.api.PortComposite;
import com.ibm.etools.serverstarter.api.PortUtility;
import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.TPFtoolConstants;
import com.ibm.tpf.core.TPFtoolMain.TPFtoolProcessor;
import com.ibm.tpf.core.TPFtoolMain.TPFtoolStatusEvent;
import com.ibm.tpf.core.TPFtoolMain.TPFtoolStatusListener;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.ui.actions.ActionsResources;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.IPAddressManager;
import com.ibm.tpf.util.IPAddressValidator;

import java.util.Vector;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * A composite for displaying the TPF Tool Controller Preferences.
 */
public class TPFtoolPreferenceComposite 
implements Listener, ICommonComposite, TPFtoolConstants
{
	public static String TRACEPREFIX = null;


	//thread used for tracing
	private Thread thread= null;
	
	// number of IP adress remembered
	public static int IP_ADRESS_LIMIT=10;

	// Controls
	Text envVarsText;
	private Listener container;
	private Button startServerButton;
	private Button stopServerButton;
	private PortComposite portComposite;
	private Label portNumLabel;
	private Button autoStartCheckbox;
	private Label messageFormatLabel;
	private Text messageFormat;
	private Label clientIPLabel;
	private Combo IPAddress;
	private Button alwaysAskCheckbox;
	private Button autodetectWorkstationIP;
	private Label tpfDaemonLabel;
	private PortComposite tpfDaemonComposite;
	

	// Variables for isChanged(), to check if any changes are made.
	private String last_portNumText; // for TPFTool port
	private boolean last_autoStartCheckbox;
	private String last_messageFormat;
	private Vector last_IPAddress = new Vector();
	private boolean last_alwaysAskCheckbox;
	private boolean last_autodetectWorkstationIP;
	private String last_TPFDaemonPort; // for TPF Daemon

	/**
	 * Items in the order addToList() was called, each pairing a persistence name with a control,
	 * an array of buttons or a string.
	 */
	private Vector list; 
	private String ID;
	
	private Button forbidPasswordPromptCheckbox;
	private boolean last_forbidPasswordPromptCheckbox;
	private Button messageVerboseRadioButton;
	private Button messageQuietRadioButton;
	private boolean last_VerboseButtonSelected;
	private Button restoreSavedStateCheckbox;
	private boolean last_restoreSavedStateCheckbox;
	
	private Button bringConsoleToTopCheckBox;
	private boolean last_bringConsoleToTopCheckBox;
	
    /**
     * Entry that populateIPAddress() adds to the combo when missing and that validation accepts
     * without parsing.
     */
    private final String defaultIP="*";
    
	/***
	 * constructor
	 */
	public TPFtoolPreferenceComposite(Listener container) {
		// TRACEPREFIX is static, so each new instance overwrites it with the same value.
		TRACEPREFIX = new String(": " + this.getClass().getName() + ": "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		
        // The constructing thread is kept and passed to every later trace call, whatever thread
        // makes that call.
        thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), 
		                " entered TPFtoolPreferenceComposite(Listener container)", 
		                300,thread); //$NON-NLS-1$
		this.container = container;
		list = new Vector();
		ID = new String("com.ibm.tpf.core.tpftool"); //$NON-NLS-1$
		
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), 
		                " exiting TPFtoolPreferenceComposite(Listener container)", 
		                300,thread); //$NON-NLS-1$
	}

	/**
	 * This method returns the control for this Composite.
	 * This is a requirement of the ICommonComposite interface.
	 * 
	 * @return Control - the control for this Composite.
	 */
	public Control createControl(Composite parent) {

		final ScrolledComposite scrollComp = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);
		Composite main = CommonControls.createComposite(scrollComp, 1);

			
		// TPF Tool Server Controls
		Group tpftoolGroup = CommonControls.createGroup(main, TPFtoolCmdResources.getString("TPFToolPref.group.name"), 4); //$NON-NLS-1$

		portNumLabel = CommonControls.createLabel(tpftoolGroup, TPFtoolCmdResources.getString("TPFToolPref.portNum.label")); //$NON-NLS-1$
		portComposite = PortUtility.createPortComposite(tpftoolGroup, null, null);
		addToList("Port_number_textbox", portComposite.getText()); //$NON-NLS-1$
		
		// Start/Stop button for TPF Tool Server
		startServerButton = CommonControls.createButton(tpftoolGroup, TPFtoolCmdResources.getString("TPFToolPref.startServer.label")); //$NON-NLS-1$
		// Initialize the text of this button to be consistent with the current
		// state of the TPF Tool Server
		updateButtonText(TPFtoolProcessor.isListening());
		
		// Spans all four columns. The listener below rewrites it when the server state changes,
		// using the same text rules.
		final Label status = CommonControls.createLabel(tpftoolGroup,
				TPFtoolCmdResources.getString("TPFtoolPreferenceComposite.toolServerStatus") + (TPFtoolProcessor //$NON-NLS-1$
						.isListening() ? ExtendedString.substituteVariables("$#", TPFtoolCmdResources.getString("TPFtoolPreferenceComposite.toolServerStarted"), new String[]{String.valueOf(TPFtoolProcessor.getInstance().getPortNum())}) : TPFtoolCmdResources //$NON-NLS-1$ //$NON-NLS-1$
						.getString("TPFtoolPreferenceComposite.toolServerStopped")), 4); //$NON-NLS-1$

		// The processor is a shared instance. This file registers the listener and does not remove
		// it, so the disposed check keeps updates from reaching the label once the page is gone.
		TPFtoolProcessor.getInstance().addListener(new TPFtoolStatusListener() {
			public void TPFtoolStatusChanged(TPFtoolStatusEvent event) {
				if (status.isDisposed() == false)
				{
				    status.setText(
				            TPFtoolCmdResources.getString("TPFtoolPreferenceComposite.toolServerStatus") + (TPFtoolProcessor //$NON-NLS-1$
	                                .isListening() ? ExtendedString.substituteVariables("$#", TPFtoolCmdResources.getString("TPFtoolPreferenceComposite.toolServerStarted"), new String[]{String.valueOf(TPFtoolProcessor.getInstance().getPortNum())}) : TPFtoolCmdResources //$NON-NLS-1$ //$NON-NLS-1$
	                                .getString("TPFtoolPreferenceComposite.toolServerStopped"))); //$NON-NLS-1$
				}
			}

			// Left empty; only TPFtoolStatusChanged is used.
			public void handleEvent(Event event) {
			}
		});

		// Autostart
		autoStartCheckbox = CommonControls.createCheckbox(tpftoolGroup, TPFtoolCmdResources.getString("TPFToolPref.autoStart.label"), 4); //$NON-NLS-1$
		autoStartCheckbox.setData("Button_Autostart");	 //$NON-NLS-1$
		
		// Forbid password prompt
		forbidPasswordPromptCheckbox = CommonControls.createCheckbox(tpftoolGroup, TPFtoolCmdResources.getString("TPFToolPref.forbidPasswordPrompt.label"),4);  //$NON-NLS-1$
		forbidPasswordPromptCheckbox.setData("Button_Forbid_PW");	 //$NON-NLS-1$
		
		//Session Process Message Detail Control
		CommonControls.createLabel(tpftoolGroup,
				TPFtoolCmdResources.getString("TPFToolPref.MessageDetail.label"),4); //$NON-NLS-1$
		messageVerboseRadioButton = CommonControls.createRadioButton(tpftoolGroup,
				TPFtoolCmdResources.getString("TPFToolPref.VerboseButton.label"),4); //$NON-NLS-1$
		messageVerboseRadioButton.setData("Button_Verbose");	 //$NON-NLS-1$
		((GridData) messageVerboseRadioButton.getLayoutData()).horizontalIndent = 10;
		
		messageQuietRadioButton = CommonControls.createRadioButton(tpftoolGroup,
				TPFtoolCmdResources.getString("TPFToolPref.QuietButton.label"),4); //$NON-NLS-1$
		messageQuietRadioButton.setData("Button_Quiet");	 //$NON-NLS-1$
		((GridData) messageQuietRadioButton.getLayoutData()).horizontalIndent = 10;
		
		
	
		// TPF Console Controls
		Group TPFconsoleGroup = CommonControls.createGroup(main, TPFCoreAccessor.getString("TPFToolPreferenceComposite.TPFconsoleGroup.label"), 4); //$NON-NLS-1$
		
		messageFormatLabel = CommonControls.createLabel(TPFconsoleGroup, TPFCoreAccessor.getString("TPFToolPreferenceComposite.Message.Format.Label"), 1); //$NON-NLS-1$
		messageFormat = CommonControls.createTextField(TPFconsoleGroup, 3);
		
		bringConsoleToTopCheckBox = CommonControls.createCheckbox(TPFconsoleGroup, TPFCoreAccessor.getString("TPFToolPreferenceComposite.bringConsoleToTop"), 4); //$NON-NLS-1$
		
		// add to list for persistence
		addToList("Tpftool_Text_Message_Format", messageFormat); //$NON-NLS-1$


		// TPF   -  IP   Address   -  Options         
		Group TPFIPGroup = CommonControls.createGroup(main, TPFCoreAccessor.getString("TPFtoolPreferenceComposite.TPF_IP_Address_Options_11"), 4); //$NON-NLS-1$

		clientIPLabel = CommonControls.createLabel(TPFIPGroup, TPFCoreAccessor.getString("TPFtoolPreferenceComposite.Client_IP_Address__12"), 100); //$NON-NLS-1$
		
		IPAddress = CommonControls.createCombo(TPFIPGroup, false,3); 
		IPAddress.addListener(SWT.Selection, this);
		
		alwaysAskCheckbox = CommonControls.createCheckbox(TPFIPGroup, TPFCoreAccessor.getString("TPFtoolPreferenceComposite.Always_ask_for_IP_Address_13"), 4); //$NON-NLS-1$
		alwaysAskCheckbox.setData("Button_Always_Ask");	 //$NON-NLS-1$
	
		// add to list for persistence
		addToList("Tpftool_Combo_IP_Address", IPAddress); //$NON-NLS-1$

	    //////////////////////////////////////////////////////////
	    // autodetectWorkstationIP
		autodetectWorkstationIP = CommonControls.createCheckbox(TPFIPGroup, TPFCoreAccessor.getString("TPFtoolPreferenceComposite.Autodetect_Workstation_IP"), 4); //$NON-NLS-1$
		    autodetectWorkstationIP.setSelection(TPFCorePlugin.isAutodetectWorkstationIP());

			// This entry holds the string "YES" rather than the checkbox.
			// setAutoDetectPersistence() replaces it with "YES" or "NO" from the checkbox state.
			// The checkbox itself starts from TPFCorePlugin.isAutodetectWorkstationIP().
			addToList("Button_Autodetect_Workstation_IP", "YES"); //$NON-NLS-1$ //$NON-NLS-2$
	    //////////////////////////////////////////////////////////

            Group TPFDetailsViewGroup = CommonControls.createGroup(main, TPFCoreAccessor.getString("NavigatorDetailsGroup.Title")); //$NON-NLS-1$
        
            restoreSavedStateCheckbox =  CommonControls.createCheckbox(TPFDetailsViewGroup,TPFCoreAccessor.getString("NavigatorDetailsRestoreState.Label")); //$NON-NLS-1$
            restoreSavedStateCheckbox.setData("Button_Restore"); //$NON-NLS-1$
            
		// TPF Daemon Controls
		Group TPFDaemonGroup = CommonControls.createGroup(main, TPFCoreAccessor.getString("TPFtoolPreferenceComposite.tpfDaemon"), 2); //$NON-NLS-1$

		tpfDaemonLabel = CommonControls.createLabel(TPFDaemonGroup, TPFCoreAccessor.getString("TPFtoolPreferenceComposite.tpfDaemonPort")); //$NON-NLS-1$
		tpfDaemonComposite = PortUtility.createPortComposite(TPFDaemonGroup, null, null);
		addToList("Text_TPF_Daemon_Port", tpfDaemonComposite.getText()); //$NON-NLS-1$
	
		// Emptied here; saveToLastValues() fills it later in the layout isChanged() expects.
		last_IPAddress = new Vector();
		//array to hold all buttons
		Button[] myButtons = new Button[]{autoStartCheckbox,
			   alwaysAskCheckbox,forbidPasswordPromptCheckbox, messageVerboseRadioButton
			   ,messageQuietRadioButton,restoreSavedStateCheckbox};
			// The autodetect and bring-console-to-top checkboxes are not in this array. Autodetect
			// persists through its "YES"/"NO" item, and bring-console-to-top is not added to the
			// list at all.
			addToList("Button_list",myButtons);  //$NON-NLS-1$
			
        // Environment Variables Controls
		Group locationGroup = CommonControls.createGroup(main, ActionsResources.getString("ShowTPFEnvVar"), 2); 		 //$NON-NLS-1$
		envVarsText = CommonControls.createReadOnlyMultiLineTextArea(locationGroup, 1);
 
		
		// fill the text area with the current values of the environment variables
		try {
			// If any variable lookup throws, the text area gets the error text instead of partial
			// values.
			StringBuilder home = new StringBuilder(ActionsResources.getString("ShowTPFHOME")); //$NON-NLS-1$
			home.append(TPFEnvVarResolver.getTPFHOMEEnvVar());
			StringBuilder proj = new StringBuilder(ActionsResources.getString("ShowTPFPROJ")); //$NON-NLS-1$
			proj.append(TPFEnvVarResolver.getTPFPROJEnvVar());
			StringBuilder share = new StringBuilder(ActionsResources.getString("ShowTPFSHARE"));  //$NON-NLS-1$
			share.append(TPFEnvVarResolver.getTPFSHAREEnvVar().getDisplayName());
			
						
			StringBuilder workspace = new StringBuilder(ActionsResources.getString("ShowTPFWORKSPACE")); //$NON-NLS-1$
			// The workspace path is shown with backslash separators.
			workspace.append(ResourcesPlugin.getWorkspace().getRoot().getLocation().toString().replace("/","\\")); //$NON-NLS-1$
					
			String envVariables = home + "\n" + proj + "\n" + share + "\n" + workspace; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			envVarsText.setText(envVariables);
		}
		catch (EnvironmentVariableException e) {
			
			// if we got here, we had a problem getting environment variables
			String error_cause = e.getMessage();
			TPFCorePlugin.writeTrace((this.getClass().getName()), error_cause, 20, Thread.currentThread());
			String error_msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC7005").getLevelOneText(); //$NON-NLS-1$
			String final_error_msg = ActionsResources.getString("ShowTPFEnvVar.errorMessage") + "\n\n" + error_msg; //$NON-NLS-1$ //$NON-NLS-2$
			envVarsText.setText(final_error_msg);			
		
		}// if there was a problem

		
		/////////////////////////////////////////
		/*** TPF Tool Server UI Help */
		/////////////////////////////////////////	

		PlatformUI.getWorkbench().getHelpSystem().setHelp(main, Resources.getHelpResourceString("tpftoolPref"));		 //$NON-NLS-1$


		scrollComp.setContent(main);
		// The minimum size is computed after all groups exist, so the scrollbars appear once the
		// page is smaller than its full content.
		scrollComp.setMinSize(main.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		scrollComp.setExpandHorizontal(true);
		scrollComp.setExpandVertical(true);
		
		CommonControls.activateScrollListeners(scrollComp, main);
		return scrollComp;
	}

	public void populateIPAddress(){
		
		// When this is null the local address step is skipped, but "*" is still added below.
		String [] allLocalIP = IPAddressManager.getLocalIPAddresses();
		IPAddressValidator iPv6Validator = new IPAddressValidator(false);
		
		int numCombo = IPAddress.getItemCount();
		boolean found = false;
		
		if (allLocalIP != null){
			int numAddresses = allLocalIP.length;
			for (int i=0;i<numAddresses;i++){
				found = false;
				// search in combo
				for (int ix=0; ix<numCombo;ix++){
					if (IPAddress.getItem(ix).equals(allLocalIP[i])){
						found = true;
						break;
					}
				}
				// add only if not already in.
				if (!found && !iPv6Validator.isValidIPv6(allLocalIP[i])) {
					// Each new address is inserted at index 0, so new addresses end up above the
					// existing entries, in reverse order of allLocalIP. IPv6 addresses are never
					// added.
					IPAddress.add(allLocalIP[i],0);
				}
			}
		}

		// add "*" to combo
		// first, search if already there
		String[] currentIPs= IPAddress.getItems();
		boolean isDefaultIncluded=false;
		for (String ip:currentIPs){
			if (ip.equals(defaultIP)){
				isDefaultIncluded=true;
				break;
			}
		}
		// "*" goes to the top only when absent; if already present it keeps its position. Either
		// way the combo is not empty after this, so reading item 0 afterwards has an item to read.
		if (!isDefaultIncluded){
			IPAddress.add(defaultIP,0);
		}
		
		// select first by default
		IPAddress.setText(IPAddress.getItem(0));
		
	}
	
	/**
	 * update the combo box with the contents of the text bow.
	 * If it's already in the list, bring it up at top of list.
	 * If not, add it at top of list.
	 */
	public void updateIPAddress(){
		//check content of text box
		String text = IPAddress.getText();
	
		// add on the top
		IPAddress.add(text,0);
		
        // The new text was just put at index 0, so the scan starts at 1 and drops later copies of
        // it. After a removal i is not advanced, because the next item has moved into slot i.
        // Example: items A,B,C with text B become B,A,B,C, then B,A,C.
        int numItems;
        // remove other occurrences of the new entry
        int i=1;
        // Only the first IP_ADRESS_LIMIT slots are scanned. Any copy further down lies in the
        // range the truncation below removes.
        while (i<IP_ADRESS_LIMIT){
            numItems = IPAddress.getItemCount();
            if (i>=numItems){
                break;
            }
            if (IPAddress.getItem(i).equals(text)){
                IPAddress.remove(i);
                continue;
            }
            i++;
        }
        // limit number of items in list
        numItems = IPAddress.getItemCount();
        // remove(start, end) takes an inclusive range, so with a limit of 10, remove(10, 11) on 12
        // items leaves exactly 10.
        if (numItems>IP_ADRESS_LIMIT){
            IPAddress.remove(IP_ADRESS_LIMIT,numItems-1);
        }
		
        IPAddress.setText(text);
        
	}

	/**
	 * This method will update the text displayed on the Start/Stop button
	 * to the TPF Tool Server based on its current state (listening or not
	 * listening).
	 */
	public void updateButtonText(boolean isListening) {
	if (startServerButton.isDisposed() == false)
	{
		// The text switches between the start and stop labels, so the button is resized afterwards
		// to fit the new text.
		if (isListening == false) {
			startServerButton.setText(TPFtoolCmdResources.getString("TPFToolPref.startServer.label")); //$NON-NLS-1$
		}
		else {
			startServerButton.setText(TPFtoolCmdResources.getString("TPFToolPref.stopServer.label")); //$NON-NLS-1$
		}
        // change the size of the button to account for the change in its text
        startServerButton.setSize(startServerButton.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}
	}

	/**
	 * This method will save all the values of the preference fields so
	 * they can be compared later to any changed made by the user.
	 * This allows this composite to properly report to its container 
	 * when the current preference values have been changed since 
	 * the last saved state. 
	 */
	public void saveToLastValues() {
		if(TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " entered saveToLastValues ()", 300, thread); //$NON-NLS-1$
		
		
		last_autoStartCheckbox = autoStartCheckbox.getSelection();
		last_portNumText = portComposite.getText().getText();
		last_messageFormat = messageFormat.getText();
		last_forbidPasswordPromptCheckbox = forbidPasswordPromptCheckbox.getSelection();

		// Layout read by isChanged(): entry 0 is the current combo text, and entries 1..n are the
		// items in display order.
		last_IPAddress.clear();
		last_IPAddress.add(0,IPAddress.getText());
		int numItems = IPAddress.getItemCount();
		for (int i=0;i<numItems;i++){
			last_IPAddress.add(IPAddress.getItem(i));
		}
		last_alwaysAskCheckbox = alwaysAskCheckbox.getSelection();
		last_autodetectWorkstationIP = autodetectWorkstationIP.getSelection();
		last_TPFDaemonPort = tpfDaemonComposite.getText().getText();
		last_VerboseButtonSelected = messageVerboseRadioButton.getSelection();
		last_bringConsoleToTopCheckBox = bringConsoleToTopCheckBox.getSelection();
		last_restoreSavedStateCheckbox = restoreSavedStateCheckbox.getSelection();

		if(TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting saveToLastValues ()", 300, thread); //$NON-NLS-1$
	}


	/**
	 * This method will return a boolean value indicating whether or not
	 * the user has made any changes to the controls in this composite.
	 * This is used by the Container of this composite so it can
	 * report to the user whether or not committing to these changes will
	 * take affect immediately or not.
	 * This is a requirement of the ICommonComposite interface.
	 *
	 * @return boolean value indicating if any changes requiring a save to
	 * the preference store has been made.
	 */
	public boolean isChanged() {
		
		// Each check below that finds a difference calls saveToLastValues() before returning true,
		// so a second call with no further edits returns false. saveToLastValues() must have run
		// once before this, or the string comparisons meet null fields.
		boolean changed = true;
		
		if(TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " entered isChanged()", 300, thread); //$NON-NLS-1$
		
		// compare all fields to last saved stated
		// as soon as one field changed, return right away
		
		if (last_autoStartCheckbox != autoStartCheckbox.getSelection()) {
			saveToLastValues();
			return changed;
		}
		if (!last_portNumText.equals(portComposite.getText().getText())) {
				
				saveToLastValues();
				return changed;
		}
		
		if(!messageFormat.getText().equals(last_messageFormat)) {			
				saveToLastValues();
				return changed;
		}
		
		if(TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting isChanged()", 300, thread); //$NON-NLS-1$
		
		// deal with IPadrress saving / recall
		if (last_IPAddress.size() != (IPAddress.getItemCount()+1)){
			saveToLastValues();
			return changed;
		}

		if (!((String)last_IPAddress.get(0)).equals( IPAddress.getText())){
			saveToLastValues();
			return changed;
		}

		// Item i of the combo is compared with entry i+1, because entry 0 holds the combo text.
		for (int i=0;i<IPAddress.getItemCount(); i++){
			if (!((String)last_IPAddress.get(i+1)).equals( IPAddress.getItem(i))){
				saveToLastValues();
				return changed;
			}
		}

		if (last_alwaysAskCheckbox!=alwaysAskCheckbox.getSelection()){
			saveToLastValues();
			return changed;
		}

	    // autoDetect
		if (last_autodetectWorkstationIP !=autodetectWorkstationIP.getSelection()){
       
			saveToLastValues();
			return changed;
		}
		
		if (!last_TPFDaemonPort.equals( tpfDaemonComposite.getText().getText())){
			saveToLastValues();
			return changed;
		}

		
		if (last_forbidPasswordPromptCheckbox!= forbidPasswordPromptCheckbox.getSelection()){
			saveToLastValues();
			return changed;
			
		}
		
		if (last_VerboseButtonSelected!= messageVerboseRadioButton.getSelection()){
			saveToLastValues();
			return changed;
			
		}
		
        if (last_bringConsoleToTopCheckBox != bringConsoleToTopCheckBox.getSelection()){
			saveToLastValues();
		    return changed;

    	}
		
		if (last_restoreSavedStateCheckbox != restoreSavedStateCheckbox.getSelection()){
			saveToLastValues();
			return changed;
		}
		
		changed = false;
		return changed;
		
	}

	/**
	 * This method takes a string and an Object for a control in this composite
	 * as argument and adds its data to the list of elements on the composite
	 * that will be persisted.
	 *
	 * @param String the name to reference this control by
	 * @param Object the control to persist in this composite
	 */
	private void addToList(String string, Object txt) {
		
		if(TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " entered addToList(String string, Object txt)", 300, thread); //$NON-NLS-1$
		
		Item item = new Item(string, txt);
		list.add(item);
		
		if(TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting addToList(String string, Object txt)", 300, thread); //$NON-NLS-1$
	}
	
	public String getPortCompositeErrorMessage() {
	    return portComposite.getErrorMessage();
	}
	
	public String getTPFDaemonErrorMessage() {
	    return tpfDaemonComposite.getErrorMessage();
	}
	
	/**
	 * Implementation of verifyPageContents() from ICommonComposite 
	 * that verifies the page contents.  This method returns null or a 
	 * message if the input is not valid.
	 */
	public SystemMessage  verifyPageContents() {
		if(TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " entered verifyPageContents()", 300, thread); //$NON-NLS-1$
		
		SystemMessage msg = null;
		
		// check that valid port numbers were entered
		try {
		if(!portComposite.isValid()) {
			msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC8601"); //$NON-NLS-1$
		}
		
		// Both port checks give the same message, so overwriting msg here loses nothing.
		if(!tpfDaemonComposite.isValid()) {
			msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC8601"); //$NON-NLS-1$
		}
		    
		}
		catch (NumberFormatException e) {
		    // isValid() can throw NumberFormatException while parsing a port. That case is
		    // reported with the same invalid-port message.
		    msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC8601"); //$NON-NLS-1$
		    
		    if(TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), "Number format exception was thrown when parsing for port number.", 10, thread); //$NON-NLS-1$
		}
		
		// The IP address is checked only when both ports passed, so at most one message is
		// returned. "*" passes validateIPAddress(). An address that is valid but IPv6 gets its own
		// message, TPFC9516.
		if (msg==null) {
		if (!validateIPAddress(IPAddress.getText())) {
			msg=TPFCorePlugin.getDefault().getPluginMessage("TPFC9510"); //$NON-NLS-1$
		}
		else if (new IPAddressValidator(false).isValidIPv6(IPAddress.getText())) {
		    msg=TPFCorePlugin.getDefault().getPluginMessage("TPFC9516"); //$NON-NLS-1$
		}
		}
		if(TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting verifyPageContents()", 300, thread); //$NON-NLS-1$
		return msg;
	}

	/**
	 * This method returns the Start/Stop button of the TPF Tool Server.
	 * 
	 * @return Button - the TPF Tool Server Start/Stop Button
	 */
	public Button getStartServerButton() {
		return startServerButton;
	}
	
	/**
	 * This method sets the port number for the TPF Tool Server
	 * 
	 * @param portNum integer - the port number on the host that the 
	 * TPF Tool Server is listening for commands on.
	 */
	public void setPortNum(int num) {
		// Sets the decimal text of num. There is no range check here; verifyPageContents() reports
		// invalid ports.
		portComposite.getText().setText(new StringBuilder().append(num).toString());
	}
	
	/**
	 * This method returns the port number for the TPF Tool Server
	 * 
	 * @return String - the port number on the host that the TPF Tool
	 * Server is listening for commands on. 
	 */
	public String getPortNum() {
		// Trimmed, unlike the raw text kept in last_portNumText.
		return portComposite.getText().getText().trim();
	}
	
	/**
	 * This method returns the port number for the TPF daemon.
	 * 
	 * @return String - the port number for the TPF daemon 
	 */
	public String getTPFDaemonPortNum() {
		return tpfDaemonComposite.getText().getText().trim();
	}

	/**
	 * This method sets the port number for the TPF Daemon
	 * 
	 * @param portNum integer - the port number the TPF daemon 
	 * is listening for commands on.
	 */
	public void setTPFDaemonPortNum(int num) {
		tpfDaemonComposite.getText().setText(new StringBuilder().append(num).toString());
	}

	

	public String getID() {
		return ID;
	}

	public Vector getList() {
		return list;
	}
	
	/*
	 * store the state of the autodetect checkbox in the persisted list
	 */
	public void setAutoDetectPersistence(){
		String val =autodetectWorkstationIP.getSelection()?"YES":"NO";//$NON-NLS-2$ //$NON-NLS-1$
		Item it;
		for (int i=0;i<list.size(); i++){
			it = (Item)list.elementAt(i);
			// The item is matched by name, so this name must equal the one registered in
			// createControl(). Only the first match is updated.
			if (it.getName()!=null && "Button_Autodetect_Workstation_IP".equals(it.getName())){ //$NON-NLS-1$
				it.setObj(val);
				break;
			}
		}
	}

   /*
   ** POST: auto detect of IP address set back to default (checked)
   */
   public void setDefaultAutoDetect(){
       // saveToLastValues() follows, so the reset is not reported as a change by isChanged().
       autodetectWorkstationIP.setSelection(true);
       saveToLastValues();
   }
	public boolean inquireRestart(){
		// This and shouldRestartTPFDaemon() compare with the values kept by saveToLastValues(),
		// which must have run first.
		if (last_portNumText.equals(getPortNum())) {
			return false;
		}
		else {
			return true;
		}
	}
	
	public boolean shouldRestartTPFDaemon(){
		if (last_TPFDaemonPort.equals(getTPFDaemonPortNum())) {
			return false;
		}
		else {
			return true;
		}
	}
	/**
	 * Required by Listener interface.
	 * Handles selections locally, then passes the event on to the container.
	 */
	public void handleEvent(Event event) {
		switch(event.type) {					
		case SWT.Selection:
			handleSelection(event);
			break;
		}
		// Every event, not only selections, is passed on to the container after local handling.
		container.handleEvent(event);
	}
	private void handleSelection(Event event){
		int selectionIndex;
		if (event.widget==IPAddress){
			selectionIndex = IPAddress.getSelectionIndex();
			// Copies the chosen item into the text field, so getText() returns the selection.
			IPAddress.setText(IPAddress.getItem(selectionIndex));
		}
	}

	public void validateEnableState() {
	}

	public Label getMessageFormatLabel() {
		return messageFormatLabel;
	}

	public Button getAlwaysAskCheckbox() {
		return alwaysAskCheckbox;
	}

	public Button getAutodetectWorkstationIPCheckbox() {
		return autodetectWorkstationIP;
	}

	public Combo getIPAddress() {
		return IPAddress;
	}
	public void setIPAddress(String value){
		IPAddress.setText(value);
	}
	private boolean validateIPAddress(String IPToCheck){
		// "*" is accepted before the validator runs, since it is a combo entry and not an address.
		if (IPToCheck.equals(defaultIP)){
			return true;
		}
		else {
			return new IPAddressValidator(false).isValidIP(IPToCheck);
		}
	}
	

	
	public Button getVerboseRadioButton() {
		return messageVerboseRadioButton;
	}

	public Button getQuietRadioButton() {
		return messageQuietRadioButton;
	}

	public void setVerboseRadioButton(boolean value) {
		messageVerboseRadioButton.setSelection(value);
	}

	public void setQuietRadioButton(boolean value) {
		messageQuietRadioButton.setSelection(value);
	}
	
	public boolean getBringConsoleToTopCheckBoxStatus() {
	    
	    return bringConsoleToTopCheckBox.getSelection();
	}
	
	public void setBringConsoleToTopCheckBoxStatus(boolean status) {
	    
	    bringConsoleToTopCheckBox.setSelection(status);
	}	

}
