/*
 * Preference page that edits default build actions through a single composite whose values are
 * stored by the shared preference persistence manager. createContents creates the composite,
 * captures its list and ID for persistence, builds its controls, loads the stored values, and
 * records them as the baseline. OK saves only when the composite reports no message. Restore
 * Defaults is left entirely to the composite. The page passes itself to the manager, exposing the
 * list, ID array and ID.
 */
package com.ibm.tpf.core.preferences;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.ui.composites.DefaultBuildActionComposite;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class DefaultBuildActionPreferencePage extends PreferencePage
implements IWorkbenchPreferencePage, IPersistableWithIDArray, Listener {
    
    private DefaultBuildActionComposite defaultBuildActions;
    private Vector               list;
    /**
     * One slot, filled with the composite's ID by initPersistence.
     */
    private String[]             IDArray = null;
    private String               ID;
    private PreferencePersistenceManager     prefManager;
    
    /**
     * Static, so each new page instance overwrites the prefix for every instance.
     */
    public static String TRACEPREFIX = null;

    private Thread thread = null;
    /**
     * Constructor for DefaultBuildActionPreferencePage.
     */
    public DefaultBuildActionPreferencePage() {
        super();
    	
    	TRACEPREFIX = new String(": " + getClass().getName() + ": ");
        thread = Thread.currentThread();
        if ( TPFCorePlugin.DEBUG )
        {
            TPFCorePlugin.writeTrace( getClass().getName(),
                                      "entered constructor DefaultBuildActionPreferencePage()", 
                                      300,
                                      thread );
        }
    }

    /*
     * @see WorkbenchPreferencePage#init(IWorkbench)
     */
    public void init(IWorkbench workbench) {
    }

    /*
     * @see PreferencePage#createContents(Composite)
     */
    protected Control createContents(Composite parent) {       
        
        // Must exist before initPersistence, which reads the composite's list and ID.
        defaultBuildActions = new DefaultBuildActionComposite(this);
        initPersistence();
        
        Composite composite = (Composite)defaultBuildActions.createControl(parent);
        
        loadValues();
        // Runs only after loading, so the recorded values and the reconciled default map reflect
        // the stored preferences.
        defaultBuildActions.saveToLastValues();
        defaultBuildActions.reconcileDefaultMap();
        
        Dialog.applyDialogFont(composite);
        return composite;    
    }
       
    private void loadValues()
    {
        prefManager.load(this);
        defaultBuildActions.validateEnableState();
    }

    private void initPersistence()
    {
        // Captured once, since this page has a single composite and never moves to another list.
        list=defaultBuildActions.getList();
        
        IDArray = new String[1];
        IDArray[0] = new String(defaultBuildActions.getID());
        prefManager=PreferencePersistenceManager.getInstance();
    }

    /*
     * (non-Javadoc)
     * @see PreferencePage#performApply()
     */
    protected void performApply() 
    {
        performOk();
    }

    /*
     * (non-Javadoc)
     * @see IPreferencePage#performOk()
     */
    public boolean performOk() 
    {   
      // On failure nothing is saved and returning false keeps the preference dialog open.
      if (verifyPageContents())
      {
          prefManager.save(this);
          return true;
      }
      return false;

    }
    
    
    /*
     * @see PreferencePage#wantDefaultAndApplyButton()
     */
    protected boolean wantDefaultAndApplyButton() {
        return true;
    }

    /*
     * @see PreferencePage#performDefaults()
     */
    protected void performDefaults() {       
       // Defaults come from the composite itself, without going through the persistence manager.
       defaultBuildActions.restoreDefaults();     
    }

    /**
     * A null message means valid; any other message has its level-one text shown as the page error
     * and yields false.
     */
    private boolean verifyPageContents()
    {
        
        
        SystemMessage msg = defaultBuildActions.verifyPageContents();
        if (msg == null) 
        {
            // no error or warning...
            setErrorMessage(null);
            return true;
        }
        else // error
        {
            // simple case: an error message...
            String msgText = msg.getLevelOneText();
            setErrorMessage(msgText);
            
            return false;
        }
    }

    /**
     * Concatenates IDArray from index level-1 down to 0; for example, level 1 gives the
     * composite's ID, and level 0 gives an empty ID.
     */
    public void setID(int level)
    {
        StringBuffer buff = new StringBuffer();
        
        for (int i = level -1; i >= 0; i--) 
        {
            buff.append(IDArray[i]);
        }
        ID = new String(buff);
    }
    
    public String[] getIDArray()
    {
       return IDArray;
    }
    public String getID()
    {
       return ID;
    }
    public Vector getList()
    {
        return list;
    }
    


    /* (non-Javadoc)
     * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
     */
    public void handleEvent(Event event) {
       
    }


    /* (non-Javadoc)
     * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#resetIDArray(int)
     */
    public void resetIDArray(int level)
    {
        // With the one-slot array, level 0 nulls IDArray[0] and any higher level changes nothing.
        for (int i = level; i < IDArray.length; i++)
        {
            IDArray[i] = null;
        }
    }
}
