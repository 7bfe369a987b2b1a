/*
 * Shows the remote assembler settings through a composite that owns the widgets, while this page
 * wires it to preference persistence. createContents builds the composite, sets up persistence
 * from the composite's item list and ID, loads stored values into the widgets and takes a baseline
 * snapshot. OK and Apply validate through the composite and save only when it reports no message.
 * Restore Defaults reloads from the linked default manager. prefManager and remAssemble are set
 * only in createContents, so the page's other actions need it to have run first.
 */
package com.ibm.tpf.core.preferences;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.ui.composites.RemoteAssemblePreferenceComposite;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * RemoteAssemblePreferencePage
 * Preference page which holds configuration for the remote assembler.
 */
public class RemoteAssemblePreferencePage extends PreferencePage implements IWorkbenchPreferencePage, Listener, IPersistableWithIDArray
{

	/**
	 * Created in createContents and null until then; every persistence and validation step goes
	 * through it.
	 */
	private RemoteAssemblePreferenceComposite remAssemble;
    /**
     * The vector returned by the composite's getList, handed out again by this page's getList for
     * persistence.
     */
    private Vector list;
    /**
     * Holds a single entry, the composite's ID, set in initPersistence; setID and resetIDArray
     * index into it.
     */
    private String[] IDArray = null;
    /**
     * Null until setID runs; getID returns whatever setID last built.
     */
    private String ID;
    private PreferencePersistenceManager prefManager;
    
    /**additions for logging and tracing*/
    public static String TRACEPREFIX = null;
	/**
	 * The constructing thread, passed to every trace call.
	 */
	private Thread thread = null;

 	//
	// Constructor
	public RemoteAssemblePreferencePage()
	{	
		super();
		
		// TRACEPREFIX is static, so each new page overwrites the value seen by all instances.
		TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");
		thread = Thread.currentThread();
	}

	public RemoteAssemblePreferencePage(String title)
	{
		super(title);
		TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");
		thread = Thread.currentThread();
	}

	public RemoteAssemblePreferencePage(String title, ImageDescriptor image)
	{
		super(title, image);
		TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");
		thread = Thread.currentThread();
	}


	protected Control createContents (Composite parent)
	{
		  if (TPFCorePlugin.DEBUG) {
		   TPFCorePlugin.writeTrace(this.getClass().getName(), "entered createContents(Composite parent)",
						       300, thread);
		}
		// The page is the composite's listener, so the composite's events reach handleEvent.
		remAssemble = new RemoteAssemblePreferenceComposite(this);
		// Must come before loadValues, which uses the prefManager set here.
		initPersistence();
		Composite contentArea = (Composite)remAssemble.createControl(parent);
		loadValues();
		// Records the just-loaded values as the baseline that isChanged compares against.
		remAssemble.saveToLastValues();
		
		   if (TPFCorePlugin.DEBUG) {
		    TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting createContents(Composite parent)",
						       300, thread);
		}
		 Dialog.applyDialogFont (contentArea);
		return contentArea;
	}

	private void initPersistence(){
	    if (TPFCorePlugin.DEBUG) {
		TPFCorePlugin.writeTrace(this.getClass().getName(), " entered initPersistence ()",
						       300, thread);
		}
	    list = remAssemble.getList ();
	    IDArray = new String[1];
	    IDArray[0] = new String (remAssemble.getID ());
	    prefManager = PreferencePersistenceManager.getInstance();
	    DefaultPersistenceManager defaultManager = DefaultPersistenceManager.getInstance();
	    // The linked default manager is the source performDefaults reads through loadLinkValue.
	    prefManager.setLink (defaultManager);
	    
	    if (TPFCorePlugin.DEBUG) {
		TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting initPersistence ()",
						       300, thread);
		}
	}
	
	 private void loadValues(){	 	
	     if (TPFCorePlugin.DEBUG) {
		TPFCorePlugin.writeTrace(this.getClass().getName(), " entered loadValues()",
						       300, thread);
		}
		// The manager gets this page as the persistable, reaching the list and IDs through its
		// getters.
		prefManager.load (this);
		// Runs after loading so widget enablement matches the loaded values.
		remAssemble.validateEnableState (); 
		
		   if (TPFCorePlugin.DEBUG) {
		    TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting loadValues()",
						       300, thread);
		}
	}
	
	
	/**
	 * From the interface IWorkbenchPreferencePage.<br>
	 * Must be implemented to satisfy the interface.<br>
	 * Meant to initialise for updating an object, with a selection upon it.<br>
	 * Not necessary to do anything here
	 */
	public void init(IWorkbench workbench)
	{
	}


	/**
	 * Callback from Preferences framework when the Apply ... button in preferences is pressed.
	 * Calls performOK().
	 */
        protected void performApply()
    	{
            if (TPFCorePlugin.DEBUG) {
		TPFCorePlugin.writeTrace(this.getClass().getName(), " entered performApply()",
						       300, thread);
		}
            // Apply shares OK's path; the result is dropped, so a failed check only leaves the
            // error message shown.
            performOk();
	    	if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting performApply()",
							       300, thread);
		}
    	}	
	
    
    /**
     * This method save pages changes when Ok is pressed in preferences window.
     * 
     * @return <code>true</code> If there is no errors and nothing wrong has happened,
     * otherwise return <code>false</code> 
     * @see PreferencePage#performOk()
     */
	public boolean performOk(){
		if (TPFCorePlugin.DEBUG) {
		TPFCorePlugin.writeTrace(this.getClass().getName(), " entered performOk ()",
						       300, thread);
		}
		// When verification fails nothing is saved and false is returned, which JFace takes as
		// keeping the dialog open.
		if (verifyPageContents()){
			// Its result is ignored; the call is made for its effect on the composite before
			// saving.
			remAssemble.isChanged ();
			prefManager.save (this);
			
			if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting performOk ()",
							       300, thread);
			}
			return true;
		}	
		else {
			if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting performOk ()",
							       300, thread);
			}		
			return false;
		}
	}

	
	/**
	 * Override the superclass method: performDefaults().<br>
	 * Set the values in the page to the defaults specific per composite.
	 */
	protected void performDefaults()
	{
			 if (TPFCorePlugin.DEBUG) {
		TPFCorePlugin.writeTrace(this.getClass().getName(), " entered performDefaults()",
						       300, thread);
		}
			//set the defaults for this page	
			prefManager.loadLinkValue (this);
		 // Re-run after the defaults are loaded so enablement matches the restored values.
		 remAssemble.validateEnableState (); 
		 
		 	 if (TPFCorePlugin.DEBUG) {
		TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting performDefaults()",
						       300, thread);
		}			
	}
	    
    /**
     * Check and validate values of the fields.
     */
    protected boolean verifyPageContents()
    {
        if (TPFCorePlugin.DEBUG) {
        TPFCorePlugin.writeTrace(this.getClass().getName(), " entered verifyPageContents()",
						       300, thread);
		}
    	// A null message means every field is valid.
    	SystemMessage msg = remAssemble.verifyPageContents();
        
        if (msg == null)
        {
            setErrorMessage(null);
            if (TPFCorePlugin.DEBUG) {
            TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting verifyPageContents()",
						       300, thread);
		}           
            return true;
        }
        else
        {
            // Only the level-one text of the message is shown in the page's error area.
            String msgText = msg.getLevelOneText ();
            setErrorMessage(msgText);
            
        }
        
        if (TPFCorePlugin.DEBUG) {
        TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting verifyPageContents()",
						       300, thread);
		}
        return false;
    }

	private void handleModify(Event e) {
		// Any Modify event clears the error, but nothing is re-checked until OK or Apply.
		setErrorMessage(null);
	}

	
/**
 * This method is overidden.<br>
 * it is used to make sure that the default and apply buttons appear
 * in the preferences window.
 * 
 * @return <code>boolean</code> if the buttons should appear in the preferences.
 */
	protected boolean wantDefaultAndApplyButton(){
		if (TPFCorePlugin.DEBUG) {
		TPFCorePlugin.writeTrace(this.getClass().getName(), " entered and exiting wantDefaultAndApplyButton()",
						       300, thread);
		}
		// Returning true keeps the Restore Defaults and Apply buttons on the page.
		return true;
	}
	
	 public String getID() {
			return ID;
	}

	 public void setID (int level) {
		if (TPFCorePlugin.DEBUG) {
		 TPFCorePlugin.writeTrace(this.getClass().getName(), " entered setID(int level)",
						       300, thread);	
		}
		StringBuffer buff = new StringBuffer();
		// Appends entries from index level-1 down to 0, highest first; with level 1 the ID equals
		// IDArray[0], and with level 0 it is an empty string.
		for (int i = level-1; i >= 0; i--) {
		buff.append(IDArray[i]);
		}
		ID = new String(buff);
		
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting setID(int level)",
						       300, thread);
		}
	}

	 public Vector getList () {
		return list;
	}

	 public String[] getIDArray () {
		return IDArray;
	}
	 
	 public void handleEvent (Event event) {
		 // Only Modify events are acted on; every other type is ignored.
		 switch (event.type) {
	        case SWT.Modify:
	            handleModify (event);
	            break;
	        default:
	            break;
		 }
	}
	 
	 public void resetIDArray (int level) {
		// Clears entries from index level to the end; with the one-entry array, level 0 clears it
		// and any larger level changes nothing.
		for (int i = level; i < IDArray.length; i++) {
			IDArray [i] = null;
		}
	}
	
}
