/*
 * Builds the download-trace options form and validates it as the user edits. createControl lays
 * out a scrolled page with a save location and browse button, a TFTP/FTP radio pair that each have
 * a port field, a connection timeout field and an allow-remote checkbox. It also records the text
 * fields and buttons as keyed items, which the hosting page gets through getList. Edits to the
 * port and timeout fields, and error changes reported by the browse area, all run validate, which
 * sets the host page's error message and valid flag. saveToLastValues must run before isChanged,
 * which compares each widget against that snapshot.
 */
package com.ibm.tpf.performance;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.core.common.ITPFPersistenceID;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.ui.composites.ICommonComposite;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.eclipse.jface.preference.PreferencePage;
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
import org.eclipse.swt.widgets.Text;

public class TPFDownloadTraceOptionsComposite implements ICommonComposite, SelectionListener, ITPFPersistenceID, IMessageChangeHandler{
	
	/**
	 * Page that receives every error message and valid flag set by validate.
	 */
	PreferencePage preferencePage;
	String preferenceManagerID;
	/**
	 * Last recorded value per widget: a String for Text fields and a Boolean selection for
	 * buttons, filled by saveToLastValues and refreshed by isChanged.
	 */
	Map<Control, Object> oldValue;
	Vector<Item> list;
	
	Text downloadLocationText;
	Button tftp;
	Button ftp;
	Text tftpPortText; 
	Text ftpPortText;
	private Text connectionTimeoutText;
	/**
	 * Initial timeout text, also the value the timeout field shows before any stored value is
	 * loaded.
	 */
	public static final String connection_timeout_default = "30"; //$NON-NLS-1$
	
	/**
	 * Latest error passed in by the browse area; while non-null it takes priority over every other
	 * check in validate.
	 */
	private SystemMessagePackage message_error;
	private BrowseValidator bv;
	private BrowseAreaManager browseManager;
	Button allowRemote;

	/**
	 * No widgets exist yet, so createControl must run before any method that touches a field.
	 */
	public TPFDownloadTraceOptionsComposite(PreferencePage page, String preferenceID){
		this.preferencePage = page;
		this.preferenceManagerID = preferenceID;
		oldValue = new HashMap<Control, Object>();
	}
	
	public Control createControl(Composite parent) {
		ScrolledComposite scrolledComp = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		
		Composite page = CommonControls.createComposite(scrolledComp);
		
		Group saveGroup = CommonControls.createGroup(page, PerformanceMessages.downloadTraceOptions_saveGroup, 2);
		CommonControls.createLabel(saveGroup, PerformanceMessages.downloadTraceOptions_saveLocationLabel, 2);
		downloadLocationText = CommonControls.createTextField(saveGroup, 1 );
		Button browseButton = CommonControls.createButton(saveGroup, PerformanceMessages.downloadTraceOptions_saveLocationBrowse);
		// The location must be a single existing path and may not be empty, though environment
		// variables are accepted; local-only is switched later by refreshLocationValidation.
		bv = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY);
		bv.setAllowEnvironementVariables(true);
		bv.setAllowMultipleSelection(false);
		bv.setAllowNoInput(false);
		bv.setLocalObjectOnly(true);
		// Passing this as the message handler routes browse-area errors into handleMessageChange.
		browseManager = new BrowseAreaManager(downloadLocationText, browseButton, bv, this);
		
		Group downloadGroup = CommonControls.createGroup(page, PerformanceMessages.downloadTraceOptions_downloadGroup, 2);
		tftp = CommonControls.createRadioButton(downloadGroup, PerformanceMessages.downloadTraceOptions_TFTPButton, 1);
		tftpPortText = CommonControls.createTextField(downloadGroup, 1);
		// The default is set before the listener is attached; otherwise validate would run now and
		// read ftpPortText, which is still null.
		tftpPortText.setText("69"); //$NON-NLS-1$
		tftpPortText.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				validate();
			}
		});
		((GridData) tftpPortText.getLayoutData()).widthHint = 35;
		((GridData) tftpPortText.getLayoutData()).grabExcessHorizontalSpace = false;
		
		ftp = CommonControls.createRadioButton(downloadGroup, PerformanceMessages.downloadTraceOptions_FTPButton, 1);
		ftpPortText = CommonControls.createTextField(downloadGroup, 1);
		ftpPortText.setText("21"); //$NON-NLS-1$
		ftpPortText.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				validate();
			}
		});
		((GridData) ftpPortText.getLayoutData()).widthHint = 35;
		((GridData) ftpPortText.getLayoutData()).grabExcessHorizontalSpace = false;
		
		tftp.addSelectionListener(this);
		ftp.addSelectionListener(this);
		
		list = new Vector<Item>();
		// Each Item pairs a persistence key with the widget whose value it holds.
		list.add(new Item("download.location", downloadLocationText)); //$NON-NLS-1$
		list.add(new Item("tftp.port", tftpPortText)); //$NON-NLS-1$
		list.add(new Item("ftp.port", ftpPortText)); //$NON-NLS-1$
		// The radio buttons carry their keys as widget data and reach the list only through the
		// buttons array added below.
		tftp.setData("tftp.mode"); //$NON-NLS-1$
		ftp.setData("ftp.mode"); //$NON-NLS-1$
		
		Group propertiesGroup = CommonControls.createGroup(page, PerformanceMessages.downloadTraceOptions_propertiesGroup, 2);
		CommonControls.createLabel(propertiesGroup, PerformanceMessages.downloadTraceOptions_propertiesGroup_timeout);
		connectionTimeoutText = CommonControls.createTextField(propertiesGroup, 1);
		connectionTimeoutText.setText(connection_timeout_default);
		connectionTimeoutText.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				validate();
			}
		});
		((GridData) connectionTimeoutText.getLayoutData()).widthHint = 35;
		((GridData) connectionTimeoutText.getLayoutData()).grabExcessHorizontalSpace = false;
		list.add(new Item("PA.connection.timeout", connectionTimeoutText)); //$NON-NLS-1$
		
		allowRemote = CommonControls.createCheckbox(propertiesGroup, PerformanceMessages.downloadTraceOptions_propertiesGroup_remote, 1);
		allowRemote.addSelectionListener(this);
		allowRemote.setData("allow.remote"); //$NON-NLS-1$
		
		// tftp.mode, ftp.mode and allow.remote travel together as one Item holding this array.
		Button[] buttons = new Button[]{tftp, ftp, allowRemote};
		list.add(new Item("buttons", buttons)); //$NON-NLS-1$
		
		scrolledComp.setContent(page);
		// The minimum size is taken from the laid-out content so scroll bars appear once the
		// viewport is smaller than the form.
		scrolledComp.setMinSize(page.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		scrolledComp.setExpandHorizontal(true);
		scrolledComp.setExpandVertical(true);
		CommonControls.activateScrollListeners(scrolledComp, page);
		
		return scrolledComp;
	}
	
	/**
	 * Uses |= rather than || so every recorded control is visited; each changed one has its
	 * snapshot refreshed, so a second call with no further edits returns false.
	 */
	public boolean isChanged(){
		boolean result = false;
		for (Control c : oldValue.keySet()){
			result |= isChanged(c);
		}
		return result;
	}
	
	/**
	 * Records all seven widgets, giving isChanged its baseline.
	 */
	public void saveToLastValues(){
		saveToLast(downloadLocationText);
		saveToLast(tftp);
		saveToLast(ftp);
		saveToLast(tftpPortText);
		saveToLast(ftpPortText);
		saveToLast(connectionTimeoutText);
		saveToLast(allowRemote);
	}
	
	private void saveToLast(Text text){
		oldValue.put(text, text.getText());
	}
	
	private void saveToLast(Button button){
		oldValue.put(button, button.getSelection());
	}
	
	/**
	 * Besides answering, records the current value when it differs, so the next comparison starts
	 * from it.
	 */
	private boolean isChanged(Control control){
		boolean result = false;
		if (control instanceof Text){
			Text t = (Text) control;
			result = isChanged(t);
			if (result) saveToLast(t);
		} else if (control instanceof Button){
			Button b = (Button) control;
			result = isChanged(b);
			if (result) saveToLast(b);
		}
		return result;
	}
	
	private boolean isChanged(Text text){
		// Compares text with the String recorded for this field.
		return !oldValue.get(text).equals(text.getText());
	}
	
	private boolean isChanged(Button button){
		// getSelection is autoboxed to Boolean, matching the Boolean recorded by saveToLast, so
		// equals compares selection state.
		return !oldValue.get(button).equals(button.getSelection());
	}
	
	public void validateEnableState(){
		validateEnableStateForTFTP();
	}
	
	/**
	 * Exactly one port field is enabled: with TFTP selected the TFTP port is editable and the FTP
	 * port is greyed out; if neither radio is selected, the FTP port is the enabled one.
	 */
	private void validateEnableStateForTFTP() {
		boolean tftpMode = tftp.getSelection();
		tftpPortText.setEnabled(tftpMode);
		ftpPortText.setEnabled(!tftpMode);
	}
	
	public String getID() {
		return preferenceManagerID;
	}
	
	public Vector getList(){
		return list;
	}
	
	/**
	 * Always returns null, so callers see no error here; field errors reach the page through
	 * validate instead.
	 */
	public SystemMessage verifyPageContents() {
		return null;
	}

	public void widgetDefaultSelected(SelectionEvent e) {
		// intentionally empty
	}

	/**
	 * The radio pair toggles which port field is enabled; the checkbox changes what the location
	 * may point to, so the location is re-checked.
	 */
	public void widgetSelected(SelectionEvent e) {
		if (e.widget == tftp || e.widget == ftp)  
			validateEnableStateForTFTP();
		if (e.widget == allowRemote)
			refreshLocationValidation();
	}
	
	
	/**
	 * Checks run in a fixed order and stop at the first failure: browse error, FTP port, TFTP
	 * port, then timeout. For example, FTP "21", TFTP "" gives the TFTP-required message without
	 * reading the timeout.
	 */
	private void validate() {
		// report any error from the download location browse area first
		if(message_error != null) {
			preferencePage.setErrorMessage(message_error.getBasicExtendedMessage());
			preferencePage.setValid(false);
			return; 
		}
		
		//Verify ftp port number.
		if (ftpPortText.getText().length() > 0){
			try{
				// Text is not trimmed, so " 21" throws NumberFormatException and shows the format
				// message; negative values parse but are rejected below, while 0 passes.
				int port = Integer.parseInt(ftpPortText.getText());
				if (port < 0) {
					preferencePage.setErrorMessage(PerformanceMessages.TPFDownloadTraceOptionsComposite_1);
					preferencePage.setValid(false);
					return;
				} 
			} catch (NumberFormatException e){
				preferencePage.setErrorMessage(PerformanceMessages.TPFDownloadTraceOptionsComposite_3);
				preferencePage.setValid(false);
				return;
			}
			// The TFTP port is required as well; an empty field reports
			// TPFDownloadTraceOptionsComposite_7.
			if(tftpPortText.getText().length() > 0){
				//verify tftp port number
				try{
					int port = Integer.parseInt(tftpPortText.getText());
					if (port < 0){
						preferencePage.setErrorMessage(PerformanceMessages.TPFDownloadTraceOptionsComposite_5);
						preferencePage.setValid(false);
						return;
					}
				} catch (NumberFormatException e){
					preferencePage.setErrorMessage(PerformanceMessages.TPFDownloadTraceOptionsComposite_6);
					preferencePage.setValid(false);
					return;
				}
				//verify connection timeout
				try{
					// The timeout is trimmed and must be at least 1: "0" and "abc" both produce
					// the positive-number message.
					int timeout = Integer.parseInt(connectionTimeoutText.getText().trim());
					if (timeout < 1){
						preferencePage.setErrorMessage(PerformanceMessages.ErrorMsg_specifyPositiveNumber);
						preferencePage.setValid(false);
						return;					
					}
				}
				catch (NumberFormatException e) {
					preferencePage.setErrorMessage(PerformanceMessages.ErrorMsg_specifyPositiveNumber);
					preferencePage.setValid(false);
					return;
				}
			} else {
				preferencePage.setErrorMessage(PerformanceMessages.TPFDownloadTraceOptionsComposite_7);
				preferencePage.setValid(false);
				return;
			}
			// Reached only when all four checks pass, clearing any earlier message.
			preferencePage.setErrorMessage(null);
			preferencePage.setValid(true);
		} else{
			preferencePage.setErrorMessage(PerformanceMessages.TPFDownloadTraceOptionsComposite_4);
			preferencePage.setValid(false);
			return;
		}
	}

	public void handleMessageChange(BrowseAreaChangeEvent event_details) {
		// The error is stored before validate runs so the page reflects the browse area's new
		// state at once.
		message_error = event_details.current_error_message;
		validate();
	}

	/**
	 * @return Returns the text of connectionTimeoutText.
	 */
	protected String getConnectionTimeout() {
		return connectionTimeoutText.getText();
	}


	/**
	 * @param timeout The connectionTimeout to set.
	 */
	protected void setConnectionTimeout(String timeout) {
		connectionTimeoutText.setText(timeout);
	}
	
	
	public void refreshLocationValidation(){
		// A checked box lifts the local-only rule; forcing validation re-judges the location
		// already typed under the new rule.
		bv.setLocalObjectOnly(!allowRemote.getSelection());
		browseManager.forceValidation();
	}
	
}
