/*
 * Shows one LoadsetSystemInfoComposite as a workbench preference page and exposes it to the
 * preference persistence manager through IPersistableWithIDArray. createContents builds the
 * composite, points the single-entry ID array and the list at it, creates the controls, loads the
 * stored values and takes a snapshot of them. OK and Apply both verify the composite and then
 * save, while Defaults reloads values from the default manager linked to the preference manager.
 * Modify events only clear the error message.
 */
package com.ibm.tpf.core.preferences;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.ui.composites.LoadsetSystemInfoComposite;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class LoadsetSystemInfoPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage, IPersistableWithIDArray, Listener {
	private LoadsetSystemInfoComposite loadsetSystemInfo;
	private Composite main;
	private Vector list;
	private String[] IDArray = null;
	private String ID;
	private PreferencePersistenceManager prefManager;
	// tracing facility
	public static String TRACEPREFIX = null; // prefix for tracing for this
	// class
	
	private Thread thread = null;

	public LoadsetSystemInfoPreferencePage() {
		// Initialise the prefix for tracing
		TRACEPREFIX =  new String(": " + getClass().getName() + ": ");
		// Obtain the current thread
    		thread = Thread.currentThread();    
    		
		// Write entering constructor to the trace file   			
    		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(getClass().getName(), "entered constructor LoadsetSystemInfoPreferencePage()",
				300, thread);  
		// The title comes from LoadsetSystemInfoResources, so a missing key shows up as the key
		// between exclamation marks.
		setTitle(LoadsetSystemInfoResources.getString("LoadsetSystemInfoComposite.title")); //$NON-NLS-1$
	}

	protected Control createContents(Composite parent) {
		// The composite gets this page as its listener. It must exist before initPersistence runs,
		// because that method reads the composite's list and ID.
		loadsetSystemInfo = new LoadsetSystemInfoComposite(this);
		initPersistence();
		main = (Composite) loadsetSystemInfo.createControl(parent);
		// Loading comes after createControl so that the controls exist, and the snapshot taken
		// after pack records the loaded values for later change checks.
		loadValues();
		loadsetSystemInfo.pack();
		// Save the current values so that we can determine if they
		// change for this tab
		loadsetSystemInfo.saveToLastValues();
		Dialog.applyDialogFont(main);
		return main;
	}

	private void loadValues() {
		// call the persistence manager to get the data.
		prefManager.load(this);
		loadsetSystemInfo.validateEnableState();
	}

	private void initPersistence() {
		list = loadsetSystemInfo.getList();
		IDArray = new String[1];
		// There is only one level, so setID with level 1 yields exactly the composite's ID.
		IDArray[0] = new String(loadsetSystemInfo.getID());
		prefManager = PreferencePersistenceManager.getInstance();
		DefaultPersistenceManager defaultManager = DefaultPersistenceManager.getInstance();
		// Linking the default manager is what lets performDefaults fetch default values through
		// loadLinkValue.
		prefManager.setLink(defaultManager);
	}

	public void init(IWorkbench workbench) {
	}

	protected boolean wantDefaultAndApplyButton() {
		return true;
	}

	protected void performApply() {
		performOk();
	}

	protected void performDefaults() {
		// After the values are replaced with defaults, the enable state is recomputed so dependent
		// controls match them; nothing is saved until OK or Apply.
		prefManager.loadLinkValue(this);
		loadsetSystemInfo.validateEnableState();
	}

	/**
	 * Apply reaches this through performApply. When the composite returns a message, the page
	 * shows it and returns false, so nothing is saved.
	 */
	public boolean performOk() {
		if (verifyPageContents()) {
			prefManager.save(this);
			return true;
		}
		return false;
	}

	private boolean verifyPageContents() {
		SystemMessage msg = loadsetSystemInfo.verifyPageContents();
		if (msg == null) {
			setErrorMessage(null);
			return true;
		} else {
			String msgText = msg.getLevelOneText(); 
			setErrorMessage(msgText);
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) {
		// Events other than Modify are ignored.
		switch (event.type) {
		case SWT.Modify:
			handleModify(event);
			break;
		}  
	}
	
	    /**
	     * This method handles the event occurring when a widget is modified.
	     * @param e
	     */
	    private void handleModify(Event e)
	    {
		    	setErrorMessage(null);
	    }

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#setID(int)
	 */
	public void setID(int level) {
    	if (TPFCorePlugin.DEBUG)
		TPFCorePlugin.writeTrace(getClass().getName(), "entered setID(int level)",
			300, thread); 
		StringBuffer buff = new StringBuffer();
		// Appends entries from index level-1 down to 0, so higher levels come first; level must
		// not exceed the array length of one.
		for (int i = level - 1; i >= 0; i--) {
			buff.append(IDArray[i]);
		}
		ID = new String(buff);
		
    		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(getClass().getName(), "exiting setID(int level)",
				300, thread); 
	}

	public String[] getIDArray() {
		return IDArray;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#getID()
	 */
	public String getID() {
		return ID;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#getList()
	 */
	public Vector getList() {
		return list;
	}

    /**
     * Removes items from the ID Array starting at the given level.
     * @param level
     */
    public void resetIDArray(int level)
    {
        // With the single-entry array, level 0 clears the composite ID and any higher level
        // changes nothing.
        for (int i = level; i < IDArray.length; i++)
            IDArray[i] = null;
    }
}
