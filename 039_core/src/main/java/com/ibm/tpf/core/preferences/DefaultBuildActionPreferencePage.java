package com.ibm.tpf.core.preferences;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.ui.composites.DefaultBuildActionComposite;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
* @class DefaultBuildActionPreferencePage.java
* 
* The default preferences page for default build actions
* 
*/
public class DefaultBuildActionPreferencePage extends
                                              PreferencePage
                                              implements 
                                                IWorkbenchPreferencePage, 
                                                IPersistableWithIDArray, 
                                                Listener                                                {

    //the contents for this preference page
    private DefaultBuildActionComposite defaultBuildActions;

    // list of attributes in the generic area of the page for loading values
    private Vector list; // list of fields to be persisted

    // these fields are used by the persistence manager to load and save
    // information to the backing of each field in the dialog
    private String[] IDArray = null; // the array representation of the id
                                     // #(see persistence manager)
    private String ID; // this page's id

    /**
     * Unlike BuildTargetPreferencePage, no link to a default manager is set. Defaults come from
     * the composite's restoreDefaults instead.
     */
    private PreferencePersistenceManager prefManager;

    // trace info
    public static String TRACEPREFIX = null;
    private Thread thread = null;

    /**
     * Default constructor
     */
    public DefaultBuildActionPreferencePage()
    {
        TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");
        thread = Thread.currentThread();
        if (TPFCorePlugin.DEBUG) {
            TPFCorePlugin
                    .writeTrace(
                                this.getClass().getName(),
                                "entered constructor DefaultBuildActionPreferencePage()",
                                300, thread);
        }
    }

    /**
     * @see IWorkbenchPreferencePage#init(IWorkbench)
     */
    public void init(IWorkbench workbench)
    {
    }

    /**
     * @see PreferencePage#createContents(Composite)
     * @return Composite the composite object for the contents of this page
     * @param parent that composite that will be the parent of the composite returned by this method
     */
    protected Control createContents(Composite parent) 
    {
        //build all of the contents of the page here
        defaultBuildActions = new DefaultBuildActionComposite(this);
        //init the persistence and load values for default build actions
        initPersistence();
        // initPersistence takes list and ID from the composite before its controls are built. The
        // controls must exist before loadValues runs prefManager.load.
        Composite composite = (Composite)defaultBuildActions.createControl(parent);
        loadValues();
        //reconcile the defaults since the contents of the composite were populated now
        defaultBuildActions.saveToLastValues();
        defaultBuildActions.reconcileDefaultMap();
        //set the dialog font for this page
        Dialog.applyDialogFont(composite);
        return composite;
    }
    
    /**
     * loads the values for this page's widgets
     */
    private void loadValues()
    {
        prefManager.load(this);
        defaultBuildActions.validateEnableState();
    }
    
    /**
     * init this page's persistence mechanisms
     */
    private void initPersistence()
    {
        list = defaultBuildActions.getList();
        // A single level holding the composite's ID. It is set once here and never changed, since
        // this page has only one composite.
        IDArray = new String[1];
        //set the component ID
        IDArray[0] = new String(defaultBuildActions.getID());
        prefManager = PreferencePersistenceManager.getInstance();
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.preference.PreferencePage#performApply()
     */
    protected void performApply()
    {
        // Apply runs the same path as OK, so an invalid page is not saved on Apply either.
        performOk();
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.preference.IPreferencePage#performOk()
     */
    public boolean performOk()
    {
        // Returning false when verification fails keeps the preference dialog open with the error
        // shown.
        if(verifyPageContents())
        {
            prefManager.save(this);
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /* (non-Javadoc)
     * Need to override this method to show the Default and Apply buttons.
     * @see org.eclipse.jface.preference.PreferencePage#wantDefaultAndApplyButton()
     */
    protected boolean wantDefaultAndApplyButton()
    {
        return true;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.preference.PreferencePage#performDefaults()
     */
    protected void performDefaults()
    {
        // Nothing is written to prefManager here. Restored defaults reach storage only through
        // performOk.
        defaultBuildActions.restoreDefaults();
    }
    
    /**
     * verifies page contents by using the default build action composite verify page contents
     * @return boolean indicates whether the contents of the page are valid or not
     */
    private boolean verifyPageContents()
    {
        // get error message from Default Build Actions and set it on the page.
        SystemMessage msg = defaultBuildActions.verifyPageContents();
        if (msg == null)
        {
            setErrorMessage(null);
            return true;
        }
        else
        {
            String msgText = msg.getLevelOneText();
            setErrorMessage(msgText);
            return false;
        }
    }
    
    /* (non-Javadoc)
     * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#setID(int)
     */
    public void setID(int level)
    {
        // With the single-element IDArray, level 1 gives the composite ID and level 0 an empty
        // string.
        StringBuffer buff = new StringBuffer();
        for(int i = level - 1;i >= 0;--i)
        {
            buff.append(IDArray[i]);
        }
        ID = new String(buff);
    }
    
    /* (non-Javadoc)
     * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#resetIDArray(int)
     */
    public void resetIDArray(int level)
    {
        for(int i = level;i < IDArray.length;++i)
        {
            IDArray[i] = null;
        }
    }
    
    /* (non-Javadoc)
     * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#getIDArray()
     */
    public String[] getIDArray()
    {
        return IDArray;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#getID()
     */
    public String getID()
    {
        return ID;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#getList()
     */
    public Vector getList()
    {
        return list;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
     */
    public void handleEvent(Event event)
    {
    }
}
