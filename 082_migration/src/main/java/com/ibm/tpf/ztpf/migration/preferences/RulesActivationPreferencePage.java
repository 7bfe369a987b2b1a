package com.ibm.tpf.ztpf.migration.preferences;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.migration.util.PropertyAndPreferenceAccessor;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * GUI for the Rules Activation Preference Page.
 *
 */
public class RulesActivationPreferencePage extends PreferencePage
implements IWorkbenchPreferencePage, IPersistableWithIDArray, IMessageChangeHandler
{
	/**
	 * The page content.
	 */
	 RulesActivationAndInfoComposite rulesTableComposite = new RulesActivationAndInfoComposite(this); // include browse manager

	/**
	 * List of properties to persists.  Used to load and save values.
	 */
	Vector controlsToPersist = new Vector();

	/**
	 * a structure used to identify the preference values in the property file.
	 */
	private String IDArray[] = null;

	/**
	 * Provides access to the save and load functions:
	 * This property is specific for the Preference Page.
	 */
	private PreferencePersistenceManager prefManager;

	/**
	 * The Constructor.
	 */
	public RulesActivationPreferencePage()
	{
		// The composite field is built with this page as its message handler, so browse errors
		// arrive at handleMessageChange.
		super();
	} // constructor

	protected Control createContents(Composite parent) {

		// initPersistence runs before the composite builds its controls and loads its stored
		// values.
		Composite main = CommonControls.createComposite(parent,1);
        //init loading and saving
        initPersistence();

		rulesTableComposite.createControl(main);

		Dialog.applyDialogFont(main);

		return main;
	} // createContents

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
	}

	/**
	 * Gets the interface array
	 */
	public String[] getIDArray() {
		// The persistence calls are passed on to the composite, so its ID and item list decide
		// what is stored, not this page's own IDArray.
		return rulesTableComposite.getIDArray();
	}

	public void resetIDArray(int level) {

		rulesTableComposite.resetIDArray(level);
	}

	public String getID()
	{
		return rulesTableComposite.getID();
	}
	
	/***
	 * Gets the List propertyID - value vector objects.
	 */
	public Vector getList() 
	{
		return rulesTableComposite.getList();
	}

	public void setID(int level) 
	{
		rulesTableComposite.setID(level);
	}

	/**
	 * Sets the IDs from the common definitions into the 
	 * local variable used for property persistance.
	 */
	private void initPersistence() 
	{
		IDArray = new String[1];
		IDArray[0] = new String("com.ibm.tpf.ztpf.migration.rulesMain"); //$NON-NLS-1$
		prefManager = PreferencePersistenceManager.getInstance(); // from the rest of TPF so we can use save
		DefaultPersistenceManager defaultManager = DefaultPersistenceManager.getInstance();
		prefManager.setLink(defaultManager);
	}

	/**
	 * Loads the property values.
	 */
	private void loadValues()
	{
		prefManager.load(this);
	}
 
	/**
	 * Saves the property values.
	 */
	private void save()
	{
		rulesTableComposite.save();
	}

	/**
	 * Handles this pages defaults.
	 */
	protected void performDefaults()
	{
		IDObject disabledRulesIDObject = new IDObject();
		disabledRulesIDObject.setPropertyID("com.ibm.tpf.ztpf.migration.rulesMain"); //$NON-NLS-1$
		// Defaults come straight from DefaultPersistenceManager, using the same key the composite
		// saves under. If no Vector is found, the table is left as it is.
		Object result = DefaultPersistenceManager.getInstance().get(disabledRulesIDObject, "Disabled_Migration_Rule_IDs", true, true); //$NON-NLS-1$
		if (result != null && result instanceof Vector)
		{
			rulesTableComposite.rePopulateRulesTable((Vector) result);
		} // if

		//get enable state
		rulesTableComposite.validateEnableState();
		
		// reset the allocation field back to nothing
		rulesTableComposite.resetAllocatorFile(null);
		
		// reset the CPP extension list field back to its default
		rulesTableComposite.resetCPPExtensionList(PropertyAndPreferenceAccessor.getCPPFileExtensions(DefaultPersistenceManager.getInstance()));		

		return;
	} // peformDefaults

	/**
	 * Saves the values when OK is pressed.
	 */
	public boolean performOk() 
	{
		// The composite writes its values before the page is closed.
		save();
		return super.performOk();
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler#handleMessageChange(com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent)
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details) 
	{
		SystemMessagePackage errorMsg = event_details.current_error_message;
		if (errorMsg != null)
		{
			// display the error message
			errorMsg.displayInPreferencePage(this);
			// An invalid page cannot be confirmed until the allocation-file error is cleared.
			setValid(false);
		}
		else
		{
			// turn off error message
			setMessage(getTitle());
			setValid(true);
		}
		return;
	}	
}
