/*
 * Shows one LoadsetSystemInfoComposite as a preference page and persists it through
 * PreferencePersistenceManager, with the page acting as the persistable object. createContents
 * builds the composite, fixes its list and ID, loads the stored values and snapshots them.
 * Defaults come from the linked DefaultPersistenceManager. OK and Apply save only after the
 * composite verifies its contents, and Modify events just clear the error message.
 */
package com.ibm.tpf.core.preferences;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.ui.composites.LoadsetSystemInfoComposite;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class LoadsetSystemInfoPreferencePage extends PreferencePage implements IWorkbenchPreferencePage,
        IPersistableWithIDArray, Listener {
    private LoadsetSystemInfoComposite loadsetSystemInfo;

    private Composite main;

    private Vector list;

    private String[] IDArray = null;

    private String ID;

    private PreferencePersistenceManager prefManager;

    public static String TRACEPREFIX = null;

    private Thread thread = null;

    public LoadsetSystemInfoPreferencePage() {
        super();

        TRACEPREFIX = new String(": " + this.getClass().getName() + ": "); //$NON-NLS-1$

        thread = Thread.currentThread();
        if (TPFCorePlugin.DEBUG) {
            TPFCorePlugin.writeTrace(this.getClass().getName(), "entered constructor LoadsetSystemInfoPreferencePage()", //$NON-NLS-1$
                    300, thread);
        }
        // The title is read from the loadset resources at construction, before any control exists.
        setTitle(LoadsetSystemInfoResources.getString("LoadsetSystemInfoComposite.title")); //$NON-NLS-1$
    }

    protected Control createContents(Composite parent) {
        // The composite is given this page as its listener, so its events come to handleEvent.
        loadsetSystemInfo = new LoadsetSystemInfoComposite(this);

        // Runs before createControl: it keeps the composite's list reference and stores its ID as
        // the only ID array entry.
        initPersistence();

        main = (Composite) loadsetSystemInfo.createControl(parent);
        // Values are loaded once the widgets exist, then packed and snapshot, so the loaded values
        // become the baseline for later change checks.
        loadValues();
        loadsetSystemInfo.pack();
        loadsetSystemInfo.saveToLastValues();

        Dialog.applyDialogFont(main);
        return main;
    }

    private void loadValues() {
        prefManager.load(this);
        loadsetSystemInfo.validateEnableState();
    }

    private void initPersistence() {
        list = loadsetSystemInfo.getList();
        IDArray = new String[1];
        IDArray[0] = new String(loadsetSystemInfo.getID());
        prefManager = PreferencePersistenceManager.getInstance();
        DefaultPersistenceManager defaultManager = DefaultPersistenceManager.getInstance();

        prefManager.setLink(defaultManager);
    }

    public void init(IWorkbench workbench) {
    }

    protected boolean wantDefaultAndApplyButton() {
        return true;
    }

    /**
     * Method declared on PreferencePage
     */
    protected void performApply() {
        performOk();
    }

    // replace values with default values
    protected void performDefaults() {
        // Reads defaults into the widgets without taking a new snapshot, then refreshes which
        // controls are enabled.
        prefManager.loadLinkValue(this);
        loadsetSystemInfo.validateEnableState();
    }

    public boolean performOk() {
        // Saves only when the composite reports no message.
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
        }

        String msgText = msg.getLevelOneText();
        // The level-one text of the returned message is shown as the page error, and false stops
        // the save.
        setErrorMessage(msgText); // display at top of property/preference
        // page
        return false;
    }

    public void handleEvent(Event event) {
        // Only Modify events are handled; all other types are ignored.
        switch (event.type) {
            case SWT.Modify:
                handleModify(event);
                break;
            default:
                break;
        }
    }

    private void handleModify(Event e) {
        setErrorMessage(null);
    }

    /**
     * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#setID(int)
     */
    public void setID(int level) {
        if (TPFCorePlugin.DEBUG) {
            TPFCorePlugin.writeTrace(this.getClass().getName(), "entered setID(int level)", //$NON-NLS-1$
                    300, thread);
        }

        StringBuffer buff = new StringBuffer();
        // Joins IDArray entries from level-1 down to 0. With one entry, level 1 gives the
        // composite's ID.
        for (int i = level - 1; i >= 0; i--) {
            buff.append(IDArray[i]);
        }
        ID = new String(buff);

        if (TPFCorePlugin.DEBUG) {
            TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting setID(int level)", //$NON-NLS-1$
                    300, thread);
        }
    }

    /**
     * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#getIDArray()
     */
    public String[] getIDArray() {
        return IDArray;
    }

    public String getID() {
        return ID;
    }

    public Vector getList() {
        return list;
    }

    /**
     * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#resetIDArray(int)
     */
    public void resetIDArray(int level) {
        // Nulls entries from level onward; level 0 clears the composite's ID, and higher levels
        // change nothing.
        for (int i = level; i < IDArray.length; i++) {
            IDArray[i] = null;
        }
    }
}
