package com.ibm.tpf.core.ui.composites;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.TPFtoolConstants;
import com.ibm.tpf.core.TPFtoolMain.TPFtoolProcessor;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.IPAddressManager;

import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * This class is responsible for managing the TPFtool preference page.
 * <p>
 * This composite takes care of TCPIP settings.
 */
public class TPFtoolPreferenceComposite implements Listener, ICommonComposite, TPFtoolConstants {

	// Private data fields
	private Listener container;
	private Button startServerButton;
	private Button stopServerButton;
	private Text portNumText;
	private Label portNumLabel;
	private Button autoStartCheckbox;
	private Label messageFormatLabel;
	private Text messageFormat;
	private Label clientIPLabel;
	private Combo IPAddress;
	private Button alwaysAskCheckbox;
	private String last_portNumText;
	private boolean last_autoStartCheckbox;
	private String last_messageFormat;
	/**
	 * Index 0 holds the combo text and the following entries hold the combo items in order.
	 */
	private Vector last_IPAddress = new Vector();
	private boolean last_alwaysAskCheckbox;
	private Vector list;
	private String ID;
	public static String TRACEPREFIX = null;
	private Thread thread = null;
	/**
	 * The maximum number of entries kept in the combo by updateIPAddress.
	 */
	private static int IP_ADRESS_LIMIT = 10;
	private Button forbidPasswordPromptCheckbox;
	private boolean last_forbidPasswordPromptCheckbox;

	/**
	 * TPFtoolPreferenceComposite constructor
	 * 
	 * @param container the parent that contains this class
	 */
	public TPFtoolPreferenceComposite(Listener container) {
		// The field is static, so each new instance overwrites it.
		TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");
		thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered TPFtoolPreferenceComposite(Listener container)", 300, thread);
		}
		this.container = container;
		list = new Vector();
		ID = new String("com.ibm.tpf.core.tpftool");
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting TPFtoolPreferenceComposite(Listener container)", 300, thread);
		}
	}

	/**
	 * Creates the tpftool composite.
	 * 
	 * @param parent the parent that contains this control
	 * @return  the created composite
	 */
	public Control createControl(Composite parent) {

		Composite main = CommonControls.createComposite(parent, 1);

		Group tpftoolGroup = CommonControls.createGroup(main, TPFtoolCmdResources.getString("TPFToolPref.group.name"), 4);

		// Create a label with a text field that represents the port number
		portNumLabel = CommonControls.createLabel(tpftoolGroup, TPFtoolCmdResources.getString("TPFToolPref.portNum.label"));
		portNumText = CommonControls.createTextField(tpftoolGroup, 1);
		// Five characters fit the largest port, 65535; the range is still checked in
		// verifyPageContents.
		portNumText.setTextLimit(5);
		addToList("Port_number_textbox", portNumText);

		// Create a button that starts or stops the tpftool server
		startServerButton = CommonControls.createButton(tpftoolGroup, TPFtoolCmdResources.getString("TPFToolPref.startServer.label"));
		// The label reflects the server state at the moment the page is built.
		updateButtonText(TPFtoolProcessor.isListening());

		// Create a checkbox for auto startup of the tpftool server
		autoStartCheckbox = CommonControls.createCheckbox(tpftoolGroup, TPFtoolCmdResources.getString("TPFToolPref.autoStart.label"), 4);
		autoStartCheckbox.setData("Button_Autostart");

		// Create a checkbox for forbidding password prompts
		forbidPasswordPromptCheckbox = CommonControls.createCheckbox(tpftoolGroup, 
				TPFtoolCmdResources.getString("TPFToolPref.forbidPasswordPrompt.label"), 4);
		forbidPasswordPromptCheckbox.setData("Button_Forbid_PW");

		// Create a group to hold the message format text box
		Group TPFconsoleGroup = CommonControls.createGroup(main, TPFCoreAccessor.getString("TPFToolPreferenceComposite.TPFconsoleGroup.label"), 4);

		// Create the message format text box
		messageFormatLabel = CommonControls.createLabel(TPFconsoleGroup, TPFCoreAccessor.getString("TPFToolPreferenceComposite.Message.Format.Label"), 100);
		messageFormat = CommonControls.createTextField(TPFconsoleGroup, 3);
		addToList("Tpftool_Text_Message_Format", messageFormat);

		// Create a group to hold the client IP address widgets
		Group TPFIPGroup = CommonControls.createGroup(main, TPFCoreAccessor.getString("TPFtoolPreferenceComposite.TPF_IP_Address_Options_11"), 4);

		// Create the IP address combo box
		clientIPLabel = CommonControls.createLabel(TPFIPGroup, TPFCoreAccessor.getString("TPFtoolPreferenceComposite.Client_IP_Address__12"), 100);
		IPAddress = CommonControls.createCombo(TPFIPGroup, false, 3);
		// Selections are routed through handleEvent, which copies the chosen item into the text
		// and then notifies the container.
		IPAddress.addListener(SWT.Selection, this);

		// Create the "always ask for IP address" checkbox
		alwaysAskCheckbox = CommonControls.createCheckbox(TPFIPGroup, TPFCoreAccessor.getString("TPFtoolPreferenceComposite.Always_ask_for_IP_Address_13"), 4);
		alwaysAskCheckbox.setData("Button_Always_Ask");

		// Add the IP Address contols to the list of items.
		addToList("Tpftool_Combo_IP_Address", IPAddress);
		// Starts with an empty snapshot that saveToLastValues later fills.
		last_IPAddress = new Vector();

		// Add the checkboxes to an array
		Button[] myButtons = {
			autoStartCheckbox,
			alwaysAskCheckbox,
			forbidPasswordPromptCheckbox
		};

		// Add the button array to the list of the items.
		addToList("Button_list", myButtons);

		// set help id
		WorkbenchHelp.setHelp(main, Resources.getHelpResourceString("tpftoolPref"));

		return main;
	}

	/** 
	 * Populates the IPAddress combo box with the local IP addresses,
	 * except for those IP addresses that are already in the combo box.
	 */
	public void populateIPAddress() {

		String allLocalIP[] = IPAddressManager.getLocalIPAddresses();
		int numCombo = IPAddress.getItemCount();
		boolean found = false;
		if (allLocalIP != null) {
			int numAddresses = allLocalIP.length;
			for (int i = 0; i < numAddresses; i++) {
				found = false;
				for (int ix = 0; ix < numCombo; ix++) {
					if (IPAddress.getItem(ix).equals(allLocalIP[i])) {
						found = true;
						break;
					}
				}
				if (!found) {
					// Each missing local address is inserted at the top, so the last new address
					// in the array ends up first.
					IPAddress.add(allLocalIP[i], 0);
				}
			}
		}
		// Expects the combo to hold at least one item; getItem(0) needs index 0 to exist.
		IPAddress.setText(IPAddress.getItem(0));
	}

	/**
	 * Updates the combo box with the IP address that is in the text area.
	 * If the IP address was in the combo box, the IP address is deleted 
	 * from the combo box. This is done so that the IP address that is being
	 * added is now the first thing in the combo box.
	 */
	public void updateIPAddress() {
		String text = IPAddress.getText();
		int i;

		// add to top of combo
		IPAddress.add(text, 0);

		// remove duplicates.
		for (i = 1;
			i < IP_ADRESS_LIMIT;) {
			// The count is read again on each pass because remove shrinks the combo. i only
			// advances when nothing was removed, since removal shifts the next item into slot i.
			// For example, [a,b,c] with text b becomes [b,a,b,c] after the add, then [b,a,c].
			int numItems = IPAddress.getItemCount();
			if (i >= numItems) {
				break;
			}
			if (IPAddress.getItem(i).equals(text)) {
				IPAddress.remove(i);
			} else {
				i++;
			}
		}

		// if any entries go beyond the last displayed entry, remove them.
		int numItems = IPAddress.getItemCount();
		if (numItems > IP_ADRESS_LIMIT) {
			// The range is inclusive, so with 12 items this removes indices 10 and 11 and leaves
			// IP_ADRESS_LIMIT entries.
			IPAddress.remove(IP_ADRESS_LIMIT, numItems - 1);
		}

		// now set the text.
		IPAddress.setText(text);
	}

	/**
	 * Sets the button text to "Start Server" or "Stop Server"
	 * depending on whether isListening is false or true, respectively. 
	 * 
	 * @param isListening whether the server is listening
	 */
	public void updateButtonText(boolean isListening) {
		// The button may already be disposed when this is called after the page closes.
		if (!startServerButton.isDisposed()) {
			if (!isListening) {
				startServerButton.setText(TPFtoolCmdResources.getString("TPFToolPref.startServer.label"));
			} else {
				startServerButton.setText(TPFtoolCmdResources.getString("TPFToolPref.stopServer.label"));
			}
			// Resizes the button so it fits whichever label was just set.
			startServerButton.setSize(startServerButton.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		}
	}

	/**
	 * Stores the values from all the widgets to variables. 
	 * This method should be called when the values in the 
	 * widgets have been verified and are known to be valid.
	 */
	public void saveToLastValues() {
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered saveToLastValues ()", 300, thread);
		}
		last_autoStartCheckbox = autoStartCheckbox.getSelection();
		last_portNumText = portNumText.getText();
		last_messageFormat = messageFormat.getText();
		last_forbidPasswordPromptCheckbox = forbidPasswordPromptCheckbox.getSelection();
		last_IPAddress.clear();
		// Index 0 keeps the current combo text and the items follow from index 1; isChanged relies
		// on this layout.
		last_IPAddress.add(0, IPAddress.getText());
		int numItems = IPAddress.getItemCount();
		for (int i = 0; i < numItems; i++) {
			last_IPAddress.add(IPAddress.getItem(i));
		}
		last_alwaysAskCheckbox = alwaysAskCheckbox.getSelection();
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting saveToLastValues ()", 300, thread);
		}
	}

	/**
	 * @return true if the control's values have changed from the 
	 * last saved values.
	 */
	public boolean isChanged() {
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered isChanged()", 300, thread);
		}
		// Each change check refreshes the snapshot before returning true. A second call with no
		// edits in between therefore returns false.
		if (last_autoStartCheckbox != autoStartCheckbox.getSelection()) {
			saveToLastValues();
			return true;
		}
		if (!last_portNumText.equals(portNumText.getText())) {
			saveToLastValues();
			return true;
		}
		if (!last_messageFormat.equals(messageFormat.getText())) {
			saveToLastValues();
			return true;
		}
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting isChanged()", 300, thread);
		}
		// The snapshot holds the combo text at index 0 followed by every item, so its size is the
		// item count plus one.
		if (last_IPAddress.size() != (IPAddress.getItemCount() + 1)) {
			saveToLastValues();
			return true;
		}
		if (!((String) last_IPAddress.get(0)).equals(IPAddress.getText())) {
			saveToLastValues();
			return true;
		}
		for (int i = 0; i < IPAddress.getItemCount(); i++) {
			// The index is offset by one because index 0 of the snapshot holds the combo text, not
			// an item.
			if (!((String) last_IPAddress.get(i + 1)).equals(IPAddress.getItem(i))) {
				saveToLastValues();
				return true;
			}
		}
		if (last_alwaysAskCheckbox != alwaysAskCheckbox.getSelection()) {
			saveToLastValues();
			return true;
		}
		if (last_forbidPasswordPromptCheckbox != forbidPasswordPromptCheckbox.getSelection()) {
			saveToLastValues();
			return true;
		}
		return false;
	}

	/**
	 * Add the label to the text item to the list of items.
	 *
	 * @param string the label of the text item  
	 * @param txt the text item  
	 */
	private void addToList(String string, Object txt) {
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered addToList(String string, Object txt)", 300, thread);
		}
		Item item = new Item(string, txt);
		list.add(item);
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting addToList(String string, Object txt)", 300, thread);
		}
	}

	/**
	 * Verify whether or not the page contents are valid.
	 * @return a message if the page contents are invalid.
	 */
	public SystemMessage verifyPageContents() {
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered verifyPageContents()", 300, thread);
		}
		SystemMessage msg = null;

		// first check the port number
		try {
			// Empty or non-numeric text raises NumberFormatException and gives the same TPFC8601
			// message as an out-of-range value. Valid ports are 1 to 65535.
			int portnum = Integer.parseInt(portNumText.getText());
			if ((portnum < 1) || (portnum > 65535)) {
				msg = ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC8601"); //$NON-NLS-1$
			}
		} catch (NumberFormatException e) {
			msg = ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC8601"); //$NON-NLS-1$
			if (TPFCorePlugin.DEBUG) {
				TPFCorePlugin.writeTrace(this.getClass().getName(), "Number format exception was thrown when parsing for port number.", 10, thread); //$NON-NLS-1$
			}
		}

		// second check the IP address.
		if (msg == null) { // only do if previous was valid
			boolean IPValid = false;
			String IPToCheck = IPAddress.getText();
			int value;
			// StringTokenizer drops empty tokens, so an empty text, a leading or trailing dot, or
			// two consecutive dots is rejected here first. Without this, "1.2.3.4." would still
			// count as four tokens and pass.
			if ((IPToCheck.length() == 0) || (IPToCheck.charAt(IPToCheck.length() - 1) == '.')
					|| (IPToCheck.charAt(0) == '.') || (IPToCheck.indexOf("..") >= 0)) {
				IPValid = false;
			} else {
				StringTokenizer st = new StringTokenizer(IPToCheck, ".");
				int numTokens = st.countTokens();
				int numValid = 0;
				if (numTokens == 4) {
					while (st.hasMoreTokens()) {
						try {
							value = Integer.parseInt(st.nextToken());
						} catch (NumberFormatException e) {
							break;
						}
						if (value < 0 || value > 255) {
							break;
						}
						numValid++;
					}
				}
				if (numTokens == 4 && numValid == 4) {
					IPValid = true;
				}
			}
			if (!IPValid) {
				msg = ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC9510");
			}
		}

		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting verifyPageContents()", 300, thread);
		}
		return msg;
	}

	/**
	 * @return the "Start Server"/"Stop Server" button.
	 */
	public Button getStartServerButton() {
		return startServerButton;
	}

	/**
	 * Sets the port number to the text area
	 * 
	 * @param num the port number
	 */
	public void setPortNum(int num) {
		portNumText.setText(num + "");
	}

	/**
	 * @return the port number
	 */
	public String getPortNum() {
		return portNumText.getText().trim();
	}

	/**
	 * @return the TPFtoolPlugin identifier
	 */
	public String getID() {
		return ID;
	}

	/**
	 * @return the list of items
	 */
	public Vector getList() {
		return list;
	}

	/**
	 * Determines whether the TPFtool server should be restarted based on
	 * whether the old and new port numbers are the same
	 *
	 * @return true if the TPFtool server should restart
	 */
	public boolean inquireRestart() {

		// The ports are compared as strings, so "08080" typed against a running port 8080 still
		// asks for a restart.
		if (!(TPFtoolProcessor.getInstance().getPortNum() + "").equals(this.getPortNum())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Handles an event based on its type
	 *
	 * @param event a single event object
	 */
	public void handleEvent(Event event) {

		switch (event.type) {
			case SWT.Selection :
				handleSelection(event);
				break;
			default :
				break;
		}

		// Every event, of any type, is passed on to the container after local handling.
		container.handleEvent(event);
	}

	/**
	 * When an IP address is selected in the combo box, 
	 * put it into the combo box's text.
	 * 
	 * @param event the selection event that occurs
	 */
	private void handleSelection(Event event) {

		if (event.widget == IPAddress) {
			int selectionIndex = IPAddress.getSelectionIndex();
			// Relies on an item being selected when the Selection event arrives.
			IPAddress.setText(IPAddress.getItem(selectionIndex));
		}
	}

	public void validateEnableState() {
		// Not needed for this control.
	}

	/**
	 * @return the message format label
	 */
	public Label getMessageFormatLabel() {
		return this.messageFormatLabel;
	}
	/**
	 * @return the checkbox that allows the user to always be asked for the IP address
	 */
	public Button getAlwaysAskCheckbox() {
		return alwaysAskCheckbox;
	}

	/**
	 * @return the combo box for the IP address
	 */
	public Combo getIPAddress() {
		return IPAddress;
	}
}
