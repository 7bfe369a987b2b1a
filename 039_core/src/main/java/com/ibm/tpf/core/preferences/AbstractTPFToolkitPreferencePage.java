package com.ibm.tpf.core.preferences;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.ui.composites.ICommonComposite;
import com.ibm.tpf.core.ui.composites.RemoteActionOptionsComposite;

import java.util.Vector;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Abstract class that has a abstractPreferencesComposite on it.
 * 
 */
public abstract class AbstractTPFToolkitPreferencePage extends PreferencePage
        implements IWorkbenchPreferencePage, IPersistableWithIDArray, Listener
{
    /**
     * list and IDArray are what the persistence managers read back through getList and getIDArray.
     */
    protected Vector list;

    protected String ID;

    protected String[] IDArray = null;

    private PreferencePersistenceManager prefManager;

    private ICommonComposite abstractPreferencesComposite;

    /**
     * Represents the constructor for this class.
     */
    public AbstractTPFToolkitPreferencePage()
    {
        list = new Vector();
    }

    /**
     * Called to initialize a preference page.
     * 
     * @param workbench the workbench
     */
    public void init(IWorkbench workbench)
    {
        ID = getPersistenceID();
    }

    /**
     * Gets the persistence ID of the preference page.
     * 
     * @return the persistence ID
     */
    protected abstract String getPersistenceID();

    /**
     * Sets the ID, given a level. <br>
     * This is implemented based on the concept that each entry in 'IDArray' is
     * the name of the 'tag' (of the id attribute) corresponding to some
     * preference or some group of preferences. Therefore, to get the list of
     * 'IDObjects' corresponding to the 'leaves' of a preference tree, concatenate
     * the entries in the array from the end of the array to the beginning.
     * 
     * @param level the level to set the ID to.
     */
    public void setID(int level)
    {
        // Entries are joined from index level-1 down to 0. For example, IDArray {"a","b","c"} with
        // level 2 gives "ba", and level 0 gives "". A level above IDArray.length throws.
        StringBuffer buff = new StringBuffer();

        for (int i = level - 1; i >= 0; i--)
        {
            buff.append(IDArray[i]);
        }

        ID = new String(buff);
    }

    /**
     * Resets the array of IDs for the given level.
     * 
     * @param level the level to reset the ID array at.
     */
    public void resetIDArray(int level)
    {
        // Entries from index level to the end are set to null. A level at or beyond the length
        // changes nothing. IDArray must already be created by initPersistence.
        for (int i = level; i < IDArray.length; i++)
        {
            IDArray[i] = null;
        }
    }

    /**
     * Returns the array of IDs.
     * 
     * @return the array of IDs
     */
    public String[] getIDArray()
    {
        return IDArray;
    }

    /**
     * Returns the ID.
     * 
     * @return the ID
     */
    public String getID()
    {
        return ID;
    }

    /**
     * Returns the list field.
     * 
     * @return the saved list
     */
    public Vector getList()
    {
        return list;
    }

    /**
     * Initialize the persistence mechanism.
     * 
     * @param composite the abstract preferences composite
     */
    protected void initPersistence(ICommonComposite composite)
    {
        setComposite(composite);

        // get the list and the id
        list = abstractPreferencesComposite.getList();
        // This page has one ID level, so setID(1) yields the composite's ID.
        IDArray = new String[1];
        IDArray[0] = new String(abstractPreferencesComposite.getID());
        // get a reference to the persistence manager for preferences
        prefManager = PreferencePersistenceManager.getInstance();
        // get a reference to the default persistence manager
        DefaultPersistenceManager defaultManager = DefaultPersistenceManager
                .getInstance();
        // make the default the link for the preferences persistence
        // manager
        prefManager.setLink(defaultManager);
        // Loading must come after list, IDArray and prefManager are set, because the load reads
        // them through this object. saveToLastValues then records the loaded values as the
        // composite's baseline.
        loadValues();
        // make the saveToLastValue current with the loaded values
        abstractPreferencesComposite.saveToLastValues();
    }

    /**
     * Sets the abstract composite.
     * 
     * @param composite the abstract preferences
     */
    private void setComposite(ICommonComposite composite)
    {
        abstractPreferencesComposite = composite;
    }

    /**
     * Performs initial setting of the preference page by loading from
     * preference store.
     */
    protected void loadValues()
    {
        prefManager.load(this);
        abstractPreferencesComposite.validateEnableState();
    }

    /**
     * Saves the preferences to the preference store.
     */
    protected void saveValues()
    {
        prefManager.save(this);
    }

    /**
     * This method should be called to verify the contents when
     * <code>performOk</code> or <code>performApply</code> gets called. <br>
     * This method calls abstractPreferencesComposite's verifyPageContents method.
     * If it returns null, then return true, else set the error message on the
     * page and return false.
     * 
     * @return <code>true</code> if it is ok to continue <br>
     *         <code>false</code> if the content is not valid and an error
     *         message was produced
     */
    private boolean verifyPageContents()
    {
        SystemMessage msg = abstractPreferencesComposite.verifyPageContents();
        if (msg == null)
        {
            setErrorMessage(null);
            return true;
        }
        else
        {
            String msgText = null;
            // special case: the port composite supplies its own error text
            if (msg.equals(TPFCorePlugin.getDefault().getPluginMessage("TPFC8601"))
              && abstractPreferencesComposite instanceof RemoteActionOptionsComposite)
            {
                msgText =
                    ((RemoteActionOptionsComposite) abstractPreferencesComposite)
                            .getPortCompositeErrorMessage();
            }
            else
            {
                msgText = msg.getLevelOneText();
            }
            setErrorMessage(msgText);
            return false;
        }
    }

    /**
     * Called when user presses OK button in Preferences dialog. <br>
     * First verifies the page contents. If that is ok, then saves the values.
     * <br>
     * If the page contents are invalid, then the error message is set, the
     * dialog buttons are updated and false is returned.
     * 
     * @return true if the page contents are valid.
     */
    public boolean performOk()
    {
        if (verifyPageContents())
        {
            saveValues();
            return true;
        }
        // The dialog buttons are refreshed only on failure, so they reflect the error message just
        // set.
        getContainer().updateButtons();
        return false;
    }

    /**
     * Called when user presses Apply button in Preferences dialog. <br>
     * This just calls performOk().
     * 
     */
    protected void performApply()
    {
        // The result of performOk is discarded. An invalid page shows its error and nothing is
        // saved.
        performOk();
    }

    /**
     * Called when user presses Defaults button in Preferences dialog. <br>
     * This loads the default values from the linked persistence manager and
     * then validates the enable state of the composite.
     * 
     */
    protected void performDefaults()
    {
        // Values come from the linked default manager into the composite. They are not stored
        // until OK or Apply saves them.
        prefManager.loadLinkValue(this);
        abstractPreferencesComposite.validateEnableState();
    }
}
