package com.ibm.tpf.core.preferences;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.ui.composites.RemoteAssemblePreferenceComposite;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Remote Assemble Preferences page
 */
public class RemoteAssemblePreferencePage extends PreferencePage implements IWorkbenchPreferencePage, Listener, IPersistableWithIDArray  {

	private RemoteAssemblePreferenceComposite remAssemble;
	private Vector list;
	private String[] IDArray = null;
	private String ID;
	private PreferencePersistenceManager prefManager;
	public static String TRACEPREFIX = null;

	private Thread thread = null;

	/**
	 * Constructor
	 */
	public RemoteAssemblePreferencePage() {
		super();
		// Static field, so every constructed page overwrites it; a subclass instance stores its
		// own class name here.
		TRACEPREFIX = new String(": " + getClass().getName() + ": ");
		// The constructing thread is kept only to be passed to every trace call.
		thread = Thread.currentThread();
	}

	/**
	 * Constructor
	 * @param title
	 */
	public RemoteAssemblePreferencePage(String title) {
		super(title);
		TRACEPREFIX = new String(": " + getClass().getName() + ": ");
		thread = Thread.currentThread();
	}

	/**
	 * Constructor
	 * @param title
	 * @param image
	 */
	public RemoteAssemblePreferencePage(String title, ImageDescriptor image) {
		super(title, image);
		TRACEPREFIX = new String(": " + getClass().getName() + ": ");
		thread = Thread.currentThread();
	}
	
	/**
	 * Needed for PreferencePage (DialogPage)
	 */
	protected Control createContents(Composite parent) {
		
		if(TPFCorePlugin.DEBUG){TPFCorePlugin.writeTrace(this.getClass().getName(), "entered createContents(Composite parent)", 300, thread);};
		
		remAssemble = new RemoteAssemblePreferenceComposite();
		// Must run before loadValues, because it sets list, IDArray and prefManager, which the
		// load reads. Until then prefManager is null, so performOk and performDefaults need
		// createContents to have run first.
		initPersistence();
		
		Composite contentArea = (Composite) remAssemble.createControl(parent);
		
		// Loads only after createControl has built the widgets that receive the stored values.
		loadValues();
		// Records the just-loaded values as the baseline, so later edits are compared against what
		// was stored.
		remAssemble.saveToLastValues();
		
		if(TPFCorePlugin.DEBUG){TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting createContents(Composite parent)", 300, thread);};
		
		Dialog.applyDialogFont(contentArea);
		return contentArea;
		
	}
	
	/**
	 * Creates a link to the Persistence Manager
	 */
	private void initPersistence() {	
		
		if(TPFCorePlugin.DEBUG){TPFCorePlugin.writeTrace(this.getClass().getName(), " entered initPersistence ()", 300, thread);};
		
		// list is a list that contains the root and all subheadings of the preference page
		list = remAssemble.getList();
		
		IDArray = new String[1];
		IDArray[0] = new String(remAssemble.getID());

		// get an instance of the preference manager to persist values
		prefManager = PreferencePersistenceManager.getInstance();
		DefaultPersistenceManager defaultManager = DefaultPersistenceManager.getInstance();
		// Linking the default manager is what lets performDefaults pull default values through
		// prefManager.loadLinkValue.
		prefManager.setLink(defaultManager);
		
		if(TPFCorePlugin.DEBUG){TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting initPersistence ()", 300, thread);};

	}

	/**
	 * Load the values from persistent storage into widgets
	 */
	private void loadValues() {

		if(TPFCorePlugin.DEBUG){TPFCorePlugin.writeTrace(this.getClass().getName(), " entered loadValues()", 300, thread);};
		
		prefManager.load(this);
		// Re-evaluates which widgets are enabled, since loaded values can change dependent
		// controls.
		remAssemble.validateEnableState();
		
		if(TPFCorePlugin.DEBUG){TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting loadValues()", 300, thread);};
		
	}

	/**
	 * Needed for PreferencePage
	 */
	public void init(IWorkbench workbench) {
	}
	
	/**
	 * Needed for PreferencePage
	 */
	protected void performApply() {
		if(TPFCorePlugin.DEBUG){TPFCorePlugin.writeTrace(this.getClass().getName(), " entered performApply()", 300, thread);};
		// Apply follows the same validate-then-save path as OK, so invalid contents are never
		// saved by either button.
		performOk();
		if(TPFCorePlugin.DEBUG){TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting performApply()", 300, thread);};
	}
	
	/**
	 * Needed for PreferencePage
	 */
	public boolean performOk() {
		
		if(TPFCorePlugin.DEBUG){TPFCorePlugin.writeTrace(this.getClass().getName(), " entered performOk ()", 300, thread);};
		
		// Nothing is saved when validation fails; returning false keeps the preference dialog open
		// with the error shown.
		if (verifyPageContents()) {
			
			remAssemble.isChanged();

			prefManager.save(this);
			
			if(TPFCorePlugin.DEBUG){TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting performOk ()", 300, thread);};
			
			return true;
		}
		else {
			
			if(TPFCorePlugin.DEBUG){TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting performOk ()", 300, thread);};
			return false;
			
		}
		
	}
	
	/**
	 * Needed for PreferencePage (DialogPage)
	 */
	protected void performDefaults() {
		
		if(TPFCorePlugin.DEBUG){TPFCorePlugin.writeTrace(this.getClass().getName(), " entered performDefaults()", 300, thread);};
		
		// Populate the widgets with the default values that are stored in the persistence manager
		prefManager.loadLinkValue(this);
		remAssemble.validateEnableState();
		
		if(TPFCorePlugin.DEBUG){TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting performDefaults()", 300, thread);};
	
	}
	
	/**
	 * Needed for PreferencePage (DialogPage)
	 */
	protected boolean verifyPageContents(){
		
		if(TPFCorePlugin.DEBUG){TPFCorePlugin.writeTrace(this.getClass().getName(), " entered verifyPageContents()", 300, thread);};
		
		SystemMessage msg = remAssemble.verifyPageContents();
		// A null message means the composite found no problem, so any earlier error text is
		// cleared.
		if (msg == null) {
			setErrorMessage(null);
			
			if(TPFCorePlugin.DEBUG){TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting verifyPageContents()", 300, thread);};
			
			return true;
		}
		else {
			String msgText = msg.getLevelOneText();
			setErrorMessage(msgText);
			
			if(TPFCorePlugin.DEBUG){TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting verifyPageContents()", 300, thread);};
			
			return false;
		}
	}
	
	/**
	 * Clears the error message when a widget is modified
	 * 
	 * @param e
	 */
	private void handleModify(Event e) {
		setErrorMessage(null);
	}
	
	/**
	 * Needed for PreferencePage (DialogPage)
	 */
	protected boolean wantDefaultAndApplyButton() {
		if(TPFCorePlugin.DEBUG){TPFCorePlugin.writeTrace(this.getClass().getName(), " entered and exiting wantDefaultAndApplyButton()", 300, thread);};
		return true;
	}
	
	/**
	 * Returns the ID of the preference page
	 * 
	 * @return String
	 */
	public String getID(){
		return ID;
	}
	
	/**
	 * Used with the IPersistableWithIDArray Interface
	 * 
	 */
	public void setID(int level){
		if(TPFCorePlugin.DEBUG){TPFCorePlugin.writeTrace(this.getClass().getName(), " entered setID(int level)", 300, thread);};
		StringBuffer buff = new StringBuffer();
		// Concatenates IDArray entries from index level-1 down to 0, deepest level first. IDArray
		// holds one entry, so only levels 0 and 1 are valid: level 1 gives IDArray[0], level 0
		// gives an empty ID, and level 2 or more throws ArrayIndexOutOfBoundsException.
		for(int i = level-1;i>=0;i--){
			buff.append(IDArray[i]);
		}
		ID = new String(buff);
		if(TPFCorePlugin.DEBUG){TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting setID(int level)", 300, thread);};
	}

	/**
	 * Used with the IPersistableWithIDArray Interface
	 * 
	 * Returns a Vector which contains the root as well as
	 * all the sub-level composite's.
	 * 
	 */
	public Vector getList(){
		return list;
	}
	
	/**
	 * Used with the IPersistableWithIDArray Interface
	 * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#getIDArray()
	 */
	public String[] getIDArray() {
		return IDArray;
	}

	/**
	 * Used with the Listener Interface
	 */
	public void handleEvent(Event event) {
		// Only Modify events are acted on; every other event type is ignored.
		switch (event.type) {
	        case SWT.Modify: // 24
	        	handleModify(event);
		      	break;
	        default:
	        	break;
		}
	}

	/**
	 * Needed for IPersistableWithIDArray
	 * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#resetIDArray(int)
	 */
	public void resetIDArray(int level) {
		// Clears every entry from level onward; a level at or beyond the array length clears
		// nothing, and level 0 clears the single page ID.
		for(int i = level;i<IDArray.length;i++){
			IDArray[i]=null;
		}	
	}
	
}
