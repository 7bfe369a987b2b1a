/*
 * Edits download-trace options for one host, stored through the system persistence manager under
 * an ID built from the composite ID and the host alias. The system manager is linked to the
 * preference manager, and that one to the default manager, before values are loaded into the
 * shared options composite. OK and Apply save through the system manager only when
 * verifyPageContents succeeds, and Restore Defaults loads the linked value instead.
 */
package com.ibm.tpf.performance;

import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.persistence.SystemPersistenceManager;
import com.ibm.tpf.core.ui.composites.ICommonComposite;

import java.util.Vector;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.dialogs.PropertyPage;

public class TPFDownloadTraceSystemPropertyPage extends PropertyPage implements IPersistableWithIDArray, Listener{
	
	String ID;
	String[] IDArray;
	Vector list;
	TPFDownloadTraceOptionsComposite composite;
	SystemPersistenceManager systemPropertyManager;
	IHost resource;
	
	protected void initPersistence(ICommonComposite composite) {
		list = composite.getList();
		IDArray = new String[2];
		IDArray[0] = new String(composite.getID());
		// The host alias forms the second ID level, so each host keeps its own values.
		IDArray[1] = resource.getAliasName();
		systemPropertyManager = SystemPersistenceManager.getInstance();
		PreferencePersistenceManager prefManager = PreferencePersistenceManager.getInstance();
		DefaultPersistenceManager defaultManager = DefaultPersistenceManager.getInstance();
		prefManager.setLink(defaultManager);
		// Links run from system to preference to default manager.
		systemPropertyManager.setLink(prefManager);
		loadValues();
		// The snapshot is taken after loading, so isChanged compares against the host's stored
		// values.
		composite.saveToLastValues();
	}
	
	private void loadValues(){
		systemPropertyManager.load(this);
		composite.validateEnableState();
	}
	
	private boolean verifyPageContents() {
		SystemMessage msg = composite.verifyPageContents();
		if (msg == null) {
			setErrorMessage(null);
			return true;
		}
		String msgText = null;
		msgText = msg.getLevelOneText();
		setErrorMessage(msgText); // flag the error
		return false;
	}
	
	protected String getPersistenceID(){
		return "com.ibm.tpf.performance"; //$NON-NLS-1$
	}

	protected Control createContents(Composite parent) {
		ID = getPersistenceID();
		// resource must be set before initPersistence, which reads its alias name.
		resource = (IHost) getElement();
		composite = new TPFDownloadTraceOptionsComposite(this, getPersistenceID());
		Control control = composite.createControl(parent);
		initPersistence(composite);
		composite.refreshLocationValidation();
		return control;
	}
	
	public boolean performOk() {
		if (verifyPageContents()){
			systemPropertyManager.save(this);
			return true;
		}
		this.getContainer().updateButtons();
		return false;
	}
	
	
	protected void performApply() {
		performOk();
	}
	
	protected void performDefaults() {
		// Asks the system manager for the linked value, then resyncs which port field is enabled.
		systemPropertyManager.loadLinkValue(this);
		composite.validateEnableState();
	}

	public void setID(int level) {
		StringBuffer buff = new StringBuffer();
		// With IDArray of pid and alias, level 2 gives alias followed by pid and level 1 gives pid
		// alone.
		for (int i = level - 1; i >= 0; i--){
			buff.append(IDArray[i]);
		}
		ID = new String(buff);
	}
	
	public void resetIDArray(int level){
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
		if ((event.type == SWT.Selection) || (event.type == SWT.Modify)) {
			setErrorMessage(null);
		}
	}
}
