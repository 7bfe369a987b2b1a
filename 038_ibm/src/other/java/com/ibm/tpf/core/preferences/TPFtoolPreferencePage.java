package com.ibm.tpf.core.preferences;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolMain.TPFtoolConstants;
import com.ibm.tpf.core.TPFtoolMain.TPFtoolProcessor;
import com.ibm.tpf.core.TPFtoolMain.TPFtoolStatusEvent;
import com.ibm.tpf.core.TPFtoolMain.TPFtoolStatusListener;
import com.ibm.tpf.core.common.TPFCoreMessages;
import com.ibm.tpf.core.dialogs.DialogResources;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.ui.composites.TPFtoolPreferenceComposite;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.IPAddressManager;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference page for the TPFtool server. It registers with the TPFtoolProcessor singleton when
 * built, so server status events can update the start button text.
 */
public class TPFtoolPreferencePage extends PreferencePage
                                  implements IWorkbenchPreferencePage ,
                                             Listener, IPersistableWithIDArray,
                                             TPFtoolConstants, TPFCoreMessages,
                                             TPFtoolStatusListener{
	private TPFtoolPreferenceComposite tpftoolPage;

	private Vector list;

	private String[] IDArray = null;   

	private String ID;

	private PreferencePersistenceManager prefManager;

	/**
	 * Static field, overwritten on every construction. Since it is built only from the class name,
	 * every instance writes the same value.
	 */
	public static String TRACEPREFIX = null;
	private Thread thread = null;
	
	/**
	 * The PreferencePage constructor initializes the Page.
	 */
	public TPFtoolPreferencePage() {
		super();
		TRACEPREFIX = new String(": " + this.getClass().getName() + ": "); //$NON-NLS-1$ //$NON-NLS-2$
		// Trace entries from this page report the thread that built the page, even when a later
		// call runs on another thread.
		thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered TPFtoolPreferencePage()", 300, thread);
		}
		TPFtoolProcessor.getInstance().addListener(this);
	}

	/**
	 * The PreferencePage constructor initializes the Page.
	 * 
	 * @param title the title for the ProjectPages
	 */
	public TPFtoolPreferencePage(String title) {
		super(title);
		TRACEPREFIX = new String(": " + this.getClass().getName() + ": "); //$NON-NLS-1$ //$NON-NLS-2$
		thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered TPFtoolPreferencePage(title)", 300, thread);
		}
		TPFtoolProcessor.getInstance().addListener(this);
	}

	/**
	* Method declared on IWorkbenchPreferencePage
	*/
	public void init(IWorkbench workbench) {
	}

	/**
	 * Created controls for the preferences page.
	 */
	protected Control createContents(Composite parent) {
		// The composite must exist before initPersistence, which reads its list and ID.
		tpftoolPage = new TPFtoolPreferenceComposite(this);
		initPersistence(); // this must occur prior to control creation

		Composite contentArea = (Composite) tpftoolPage.createControl(parent);
		tpftoolPage.getStartServerButton().addSelectionListener(new SelectionAdapter() {
		public void widgetSelected(SelectionEvent e) {
			// we need to act like we are performing an OK.
			TPFtoolProcessor processor = TPFtoolProcessor.getInstance();
			// While the server is listening, the button only toggles state, without verifying or
			// saving. Otherwise the page contents must pass verification and are saved first, so
			// the processor uses the stored values.
			if (TPFtoolProcessor.isListening()) {
				processor.changeState();
				} 
			else {
				// attempt background and store button contents
				if (verifyPageContents()) {                     

					save();
					// if the server is not running start the thread
					if (!processor.isAlive()) {
						processor.start();
					} else { // the processor is alive, so change its state
						processor.changeState();
					}
				}
			}
            }
            });

		// initialize the field values
		loadValues();
		// An empty port after loading means nothing was stored, so 9000 is filled in. A stored
		// port is kept.
		if ("".equals(tpftoolPage.getPortNum())) { // if no default set already //$NON-NLS-1$
			tpftoolPage.setPortNum(9000);
		}
		tpftoolPage.populateIPAddress();
		// Taken after loading, port defaulting and IP population, so it records what the page
		// shows when first opened.
		tpftoolPage.saveToLastValues();
		Dialog.applyDialogFont(contentArea);
		return contentArea;
    }

	/**
	 * Create the persistence values 
	 */
	private void initPersistence() {
		// set up for persistence
		list = tpftoolPage.getList();
		// The ID path has a single level, holding the composite's ID, so setID(1) yields exactly
		// that ID.
		IDArray = new String[1];
		IDArray[0] = new String(tpftoolPage.getID());
		prefManager = PreferencePersistenceManager.getInstance();
		DefaultPersistenceManager defaultManager = DefaultPersistenceManager.getInstance();
		// The default manager is linked here; performDefaults reads its values through this link.
		prefManager.setLink(defaultManager);
	}

	/**
	 * Loads values from local storage
	 */
	private void loadValues() {
		prefManager.load(this);
		// verify the controls are consistent after loading
		tpftoolPage.validateEnableState(); 
	}

	/**
	 * Applies the page by performing OK.
	 */
	protected void performApply() {
		// Apply runs the same verification, restart prompt and save as OK.
		performOk(); // just perform ok for this panel
	}

	/**
	 * 
	 * @see org.eclipse.jface.preference.IPreferencePage#performOk()
	 */
	public boolean performOk() {
		// Verify that the dialog contents are O.K.
		if (verifyPageContents()) {
			// check to see if any options require the server to be restarted
			if (tpftoolPage.inquireRestart()) {
				SystemMessage sysMsg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC8605"); //$NON-NLS-1$
				// Buttons are Yes, No and Cancel; the last argument makes No (index 1) the
				// default.
				MessageDialog dlg = new MessageDialog(this.getShell(), DialogResources.getString("RestartTPFtoolDialog.Title"), null, //$NON-NLS-1$
					sysMsg.getLevelOneText(), MessageDialog.NONE,
					new String[] {DialogResources.getString("RestartTPFtoolDialog.yesButton"), //$NON-NLS-1$
						DialogResources.getString("RestartTPFtoolDialog.noButton"), //$NON-NLS-1$
						DialogResources.getString("RestartTPFtoolDialog.cancelButton")}, //$NON-NLS-1$ 
					1);
				int RC = dlg.open();
				// Any return code other than 0, 1 or 2 falls through and behaves like No.
				switch (RC) {
					case 0: // Yes
						// Yes pushes the IP address settings, saves and restarts, then returns.
						tpftoolPage.updateIPAddress();
						IPAddressManager.getInstance().setLocalIPCache(tpftoolPage.getIPAddress().getText());
						IPAddressManager.getInstance().setAlwaysAskForIPAddress(tpftoolPage.getAlwaysAskCheckbox().getSelection());
						save(); // save the values
						// restart the server
						TPFtoolProcessor.getInstance().restartServer();
						// finally exit
						return true;
	
					// No continues to the normal save without restarting the server.
					case 1: // No
						break; // do nothing
	
					case 2: // Cancel
						// Cancel keeps the page open and nothing is saved.
						return false; // exit without saving
				}
			}
			
			// The IP address field and the always-ask checkbox are handed to the IPAddressManager
			// singleton before the preferences are saved.
			tpftoolPage.updateIPAddress();
			IPAddressManager IPMgr = IPAddressManager.getInstance();
			IPMgr.setLocalIPCache(tpftoolPage.getIPAddress().getText());
			IPMgr.setAlwaysAskForIPAddress(tpftoolPage.getAlwaysAskCheckbox().getSelection());
			// save any settings and exit
			save();
			return true;
		} else {
			// dialog contents are not good, so DO NOT allow the page to exit
			if (TPFCorePlugin.DEBUG) {
				TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting performOk ()", 300, thread); //$NON-NLS-1$
			}
			return false;
		}
    }

	/**
	 * Save any values from this page to local storage
	 */
	final void save() {
		// save the current preference settings
		prefManager.save(this);
		// Read after prefManager.save, from the same singleton manager, so the console picks up
		// the format that was just stored.
		IDObject obj = new IDObject();
		obj.setPropertyID("com.ibm.tpf.core.tpftool"); //$NON-NLS-1$
		PreferencePersistenceManager pMgr = PreferencePersistenceManager.getInstance();
		Object msgFormat = pMgr.get(obj, "Tpftool_Text_Message_Format"); //$NON-NLS-1$
		// The stored value is cast to String; a stored value of another type throws
		// ClassCastException.
		TPFCommonConsole.messageFormat = (String)msgFormat; // just change the format				

		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting performOk ()", 300, thread); //$NON-NLS-1$
		}
	}

	/**
	 * Restores the default values.
	 */
	protected void performDefaults() {
		// Only loads the linked default values into the controls. Nothing is stored until OK or
		// Apply.
		prefManager.loadLinkValue(this);
		// verify the controls are consistent after loading
		tpftoolPage.validateEnableState();
		}

	/**
	 * A null message from the composite means the contents are valid and clears the page error.
	 * Otherwise the message's level-one text is shown, and false keeps the page from closing.
	 */
	protected boolean verifyPageContents() {
		SystemMessage msg = tpftoolPage.verifyPageContents();
		if (msg == null) {
			this.setErrorMessage(null); // all good verification
			if (TPFCorePlugin.DEBUG) {
				TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting verifyPageContents()", 300, thread); //$NON-NLS-1$
			}
			return true;
		}
		else {
			// something is wrong so display the message
			String msgText = msg.getLevelOneText();
			this.setErrorMessage(msgText);
			if (TPFCorePlugin.DEBUG) {
				TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting verifyPageContents()", 300, thread); //$NON-NLS-1$
			}
			return false;
		}
    }

	/**
	 * Specifies that the Defaults and Apply buttons should be 
	 * included on this page.
	 * 
	 * @return true - indicates that the Defaults and Apply buttons 
	 * 			  should be placed on this page.
	 */
	 protected boolean wantDefaultAndApplyButton() {
	 	return true;
	 }

	/************************* Interface Implementation  *************************/

	/**
	 * @see IPersistableWithIDArray#getID()
	 */
	public String getID() {
		return ID;
	}

	/**
	 * @see IPersistableWithIDArray#setID(int)
	 */
	public void setID(int level) {
		// Concatenates IDArray from level-1 down to 0, so deeper levels come first. Level 0 gives
		// an empty ID, and any level above IDArray.length (1 here) throws
		// ArrayIndexOutOfBoundsException.
		StringBuffer buff = new StringBuffer();

		for (int i = level - 1; i >= 0; i--)
			buff.append(IDArray[i]);
		ID = new String(buff);
	}

	/**
	 * @see IPersistableWithIDArray#getList()
	 */
	public Vector getList() {
		return list;
	}

	/**
	 * @see IPersistableWithIDArray#getIDArray()
	 */
	public String[] getIDArray() {
		return IDArray;
	}

	/**
	 * @see IPersistableWithIDArray#resetIDArray(int)
	 */
	public void resetIDArray(int level) {
		// Nulls entries from level upward; a level at or beyond the array length changes nothing.
		for (int i = level; i < this.IDArray.length; i++)
			IDArray[i] = null;
	}

	/************************* Event Implementation  *************************/

	/**
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) {
	}

	public void dispose() {
		TPFtoolProcessor.getInstance().removeListener(this);
		super.dispose();
	}

	public void TPFtoolStatusChanged(TPFtoolStatusEvent event) {
		// called on events when a status message is received from the running thread
		tpftoolPage.updateButtonText(event.isListening);
	}
}
