/*
 * Edits download-trace options for one PA subsystem and keeps per-subsystem overrides as vendor
 * attributes on it under the com.ibm.tpf.performance prefix. createContents builds the shared
 * options composite, then initPersistence loads the workspace preference values into it, snapshots
 * them as defaultValues and overlays any attribute already stored on the subsystem. On OK or
 * Apply, saveToRSEValues writes the widget values back as attributes. Restore Defaults only
 * reloads the preferences into the widgets; the stored attributes stay until the next save.
 */
package com.ibm.tpf.performance;

import com.ibm.tpf.performance.actions.DownloadTraceFileAction;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.ui.composites.ICommonComposite;
import com.ibm.tpf.subsystem.debug.core.TPFPASubSystem;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PropertyPage;

public class TPFDownloadTracePASubsystemPropertyPage extends PropertyPage implements IPersistableWithIDArray, Listener{
	
	String ID;
	String[] IDArray;
	Vector list;
	TPFDownloadTraceOptionsComposite composite;
	PreferencePersistenceManager prefManager;
	TPFPASubSystem resource;
	/**
	 * Preference-level widget values captured before subsystem overrides are applied;
	 * isChangedFromDefaults compares against them.
	 */
	Map<Control, Object> defaultValues;
		
	protected void initPersistence(ICommonComposite composite) {
		list = composite.getList();
		// A single-level ID holding only the composite's ID.
		IDArray = new String[1];
		IDArray[0] = composite.getID();
		prefManager = PreferencePersistenceManager.getInstance();
		DefaultPersistenceManager defaultManager = DefaultPersistenceManager.getInstance();
		// The preference manager is linked to the default manager before loading.
		prefManager.setLink(defaultManager);
		loadValues();
		// Uses the field, which createContents set to the same composite passed in here.
		this.composite.refreshLocationValidation();
	}
	
	private void loadValues(){
		// Preferences are loaded and snapshotted before loadRSEValues runs, so defaultValues and
		// composite.oldValue both hold preference values, not subsystem overrides.
		prefManager.load(this);
		composite.saveToLastValues();
		defaultValues = new HashMap<Control, Object>(composite.oldValue);
		loadRSEValues();
		composite.validateEnableState();
	}
	
	private void loadRSEValues() {
		String vendorPrefix = "com.ibm.tpf.performance"; //$NON-NLS-1$
		String downloadLocation = DownloadTraceFileAction.getVendorAttribute(resource, vendorPrefix, "download.location"); //$NON-NLS-1$
		if (downloadLocation != null)
			composite.downloadLocationText.setText(downloadLocation);
		String tftpMode = DownloadTraceFileAction.getVendorAttribute(resource, vendorPrefix, "tftp.mode"); //$NON-NLS-1$
		if (tftpMode != null){
			// Any stored value other than "true" selects FTP; a missing attribute leaves the
			// preference choice in place.
			composite.tftp.setSelection(tftpMode.equals("true")); //$NON-NLS-1$
			composite.ftp.setSelection(!tftpMode.equals("true")); //$NON-NLS-1$
		}
		String tftpPort = DownloadTraceFileAction.getVendorAttribute(resource, vendorPrefix, "tftp.port"); //$NON-NLS-1$
		if (tftpPort != null)
			composite.tftpPortText.setText(tftpPort);
		String ftpPort = DownloadTraceFileAction.getVendorAttribute(resource, vendorPrefix, "ftp.port"); //$NON-NLS-1$
		if (ftpPort != null)
			composite.ftpPortText.setText(ftpPort);
		String connectionTimeout = DownloadTraceFileAction.getVendorAttribute(resource, vendorPrefix, "PA.connection.timeout"); //$NON-NLS-1$
		if (connectionTimeout != null)
			composite.setConnectionTimeout(connectionTimeout);
		String allowRemote = DownloadTraceFileAction.getVendorAttribute(resource, vendorPrefix, "allow.remote"); //$NON-NLS-1$
		if (allowRemote != null)
			composite.allowRemote.setSelection(allowRemote.equals("true")); //$NON-NLS-1$
		
	}
	
	private boolean verifyPageContents() {
		SystemMessage msg = composite.verifyPageContents();
		if (msg == null) {
			setErrorMessage(null);
			return true;
		}
		String msgText = null;
		// Only the level-one text of the message is shown.
		msgText = msg.getLevelOneText();
		setErrorMessage(msgText); // flag the error
		return false;
	}
	
	protected String getPersistenceID(){
		return "com.ibm.tpf.performance"; //$NON-NLS-1$
	}

	protected Control createContents(Composite parent) {
		ID = getPersistenceID();
		// resource must be assigned before initPersistence, because loadRSEValues reads attributes
		// from it.
		resource = (TPFPASubSystem) getElement();
		composite = new TPFDownloadTraceOptionsComposite(this, getPersistenceID());
		Control control = composite.createControl(parent);
		initPersistence(composite);
		return control;
	}
	
	public boolean performOk() {
		if (verifyPageContents()){
			saveToRSEValues();
			return true;
		}
		// On failure the container's buttons are refreshed and the dialog stays open.
		this.getContainer().updateButtons();
		return false;
	}
	
	private boolean isChangedFromDefaults(){
		boolean isChanged = false;
		// |= visits every recorded control rather than stopping at the first difference.
		for (Control c : defaultValues.keySet()){
			isChanged |= isDifferentFromDefault(c);
		}
		return isChanged;
	}
	
	private boolean isDifferentFromDefault(Control c){
		boolean result = false;
		if (c instanceof Text){
			Text t = (Text) c;
			result = !defaultValues.get(t).equals(t.getText());
		} else if (c instanceof Button){
			Button b = (Button) c;
			result = !defaultValues.get(b).equals(b.getSelection());
		}
		return result;
	}
	
	private void saveToRSEValues(){
		String vendorPrefix = "com.ibm.tpf.performance"; //$NON-NLS-1$
		DownloadTraceFileAction.setVendorAttribute(resource, vendorPrefix, "download.location", composite.downloadLocationText.getText()); //$NON-NLS-1$
		// Mode is stored as "true" or "false", the form loadRSEValues reads back.
		DownloadTraceFileAction.setVendorAttribute(resource, vendorPrefix, "tftp.mode", Boolean.toString(composite.tftp.getSelection())); //$NON-NLS-1$
		DownloadTraceFileAction.setVendorAttribute(resource, vendorPrefix, "tftp.port", composite.tftpPortText.getText()); //$NON-NLS-1$
		DownloadTraceFileAction.setVendorAttribute(resource, vendorPrefix, "ftp.port", composite.ftpPortText.getText()); //$NON-NLS-1$
		String currentTimeout = composite.getConnectionTimeout();
		IDObject id = new IDObject();
		id.setPropertyID(getPersistenceID());
		String prefValue = (String) prefManager.get(id, "PA.connection.timeout"); //$NON-NLS-1$
		// A timeout equal to the preference value is removed from the subsystem: with preference
		// "30", a field of "30" clears the attribute while "45" stores "45".
		if (currentTimeout.equals(prefValue)){
			DownloadTraceFileAction.setVendorAttribute(resource, vendorPrefix, "PA.connection.timeout", null); //$NON-NLS-1$
		} else {
			DownloadTraceFileAction.setVendorAttribute(resource, vendorPrefix, "PA.connection.timeout", composite.getConnectionTimeout()); //$NON-NLS-1$
		}
		DownloadTraceFileAction.setVendorAttribute(resource, vendorPrefix, "allow.remote", Boolean.toString(composite.allowRemote.getSelection())); //$NON-NLS-1$
	}
	
	private void clearRSEValues(){
		String vendorPrefix = "com.ibm.tpf.performance"; //$NON-NLS-1$
		DownloadTraceFileAction.setVendorAttribute(resource, vendorPrefix, "download.location", null); //$NON-NLS-1$
		DownloadTraceFileAction.setVendorAttribute(resource, vendorPrefix, "tftp.mode", null); //$NON-NLS-1$
		// Also clears tftp.path and ftp.path, keys that saveToRSEValues never writes.
		DownloadTraceFileAction.setVendorAttribute(resource, vendorPrefix, "tftp.path", null); //$NON-NLS-1$
		DownloadTraceFileAction.setVendorAttribute(resource, vendorPrefix, "ftp.path", null); //$NON-NLS-1$
		DownloadTraceFileAction.setVendorAttribute(resource, vendorPrefix, "tftp.port", null); //$NON-NLS-1$
		DownloadTraceFileAction.setVendorAttribute(resource, vendorPrefix, "ftp.port", null); //$NON-NLS-1$
		DownloadTraceFileAction.setVendorAttribute(resource, vendorPrefix, "PA.connection.timeout", null); //$NON-NLS-1$
		DownloadTraceFileAction.setVendorAttribute(resource, vendorPrefix, "allow.remote", null); //$NON-NLS-1$
	}
	
	protected void performApply() {
		performOk();
	}
	
	protected void performDefaults() {
		// Reloads preference values into the widgets without touching stored attributes; a later
		// OK then writes them, and the timeout attribute is cleared because it matches the
		// preference.
		prefManager.load(this);
		composite.saveToLastValues();
		defaultValues = new HashMap<Control, Object>(composite.oldValue);
		composite.validateEnableState();
	}

	public void setID(int level) {
		StringBuffer buff = new StringBuffer();
		// Joins IDArray entries from level-1 down to 0; with this one-entry array, level 1 gives
		// the composite ID and level 0 an empty string, while any higher level indexes past the
		// array.
		for (int i = level - 1; i >= 0; i--){
			buff.append(IDArray[i]);
		}
		ID = new String(buff);
	}
	
	public void resetIDArray(int level){
		// Nulls every entry from level upward; a level at or past the array length changes
		// nothing.
		for (int i = level; i < IDArray.length; i++){
			IDArray[i] = null;
		}
	}

	public String[] getIDArray() {
		return IDArray;
	}
	
	public String getID(){
		return ID;
	}
	
	public Vector getList(){
		return list;
	}
	
	public void handleEvent(Event event) {
		// Any selection or modify event clears the page's current error message.
		if ((event.type == SWT.Selection) || (event.type == SWT.Modify)) {
			setErrorMessage(null);
		}
	}
}
