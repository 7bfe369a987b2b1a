package com.ibm.tpf.core.preferences;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Custom Preference Page for the "Message Exit" preference category.
 */
public class UserVarExitPreferencePage 
	extends PreferencePage
    implements IWorkbenchPreferencePage, IPersistableWithIDArray, Listener {
	
	private Vector list;
	// ID is a concatenation of all quantities in IDArray 
	private String[] IDArray = null;
	private String ID;
	private PreferencePersistenceManager prefManager;
	protected ProjectPreferencesOtherTab otherSet;
	/**
	 * Static, so every new page instance overwrites it.
	 */
	public static String TRACEPREFIX = null;       
	private Thread thread = null;
			
	/**
	 * UserVarExitPreferencesPage constructor.
	 * 
	 * @param title the name of this preference page
	 */
	public UserVarExitPreferencePage(String title)
	{
		super(title);
		initialize();
	}
	
	/**
	 * UserVarExitPreferencesPage constructor.
	 */
	public UserVarExitPreferencePage()
	{
		initialize();
	}
	
	/**
	 * Shared constructor initialization.
	 */
	private void initialize()
	{
		// Builds a prefix of the form ": <class name>: ".
		TRACEPREFIX = new StringBuffer(": ").append(this.getClass().getName()).append(": ").toString();       //$NON-NLS-1$ //$NON-NLS-2$
		thread = Thread.currentThread();
		
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(),"entered UserVarExitPreferencePage ()", 300, thread); //$NON-NLS-1$
		}
	}
	
	// java docced in IWorkbenchPreferencePage
	public void init(IWorkbench workbench)
	{		
	}
    /**
     * Create the controls on this preference page.
     * Subclasses must define this method to create and lay out a composite of controls for 
     * this preference page. It is the client's responsibility to create the composite, 
     * passing it the parent composite.
     * Typically, the content factory for the preference page will be called within this
     * method in order to get the content that will be placed in the page.
     *
     * @param parent  the Shell in which the content of the preference page is to appear 
     * @return the control for the preference page
     */
    protected Control createContents(Composite parent) 
    {
    	Composite composite = new Composite(parent, SWT.NULL);
    	// Set layout for composite
    	composite.setLayout(new GridLayout());
    	// Must run before initPersistence, which reads the list and ID from the tab created here.
    	createOtherTab(composite);
		
		initPersistence();
		// loadValues needs prefManager, so initPersistence comes first.
		loadValues();
		// Snapshot taken after loading, so later comparisons start from the stored values.
		otherSet.saveToLastValues();
        Dialog.applyDialogFont(composite);
		WorkbenchHelp.setHelp(composite, Resources.getHelpResourceString("addvariable")); //$NON-NLS-1$
		return composite;
    }
	/**
	 * Method initPersistence, creates the necessary arrays for
	 * preference saving and loading.
	 */
	private void initPersistence()
	{
		list = otherSet.getList();
		// A single ID level, holding the tab's ID.
		IDArray = new String[1];
		IDArray[0] = new String(otherSet.getID());
		prefManager = PreferencePersistenceManager.getInstance();
		DefaultPersistenceManager defaultManager = DefaultPersistenceManager.getInstance();
		// This link is what performDefaults reads through loadLinkValue.
		prefManager.setLink(defaultManager);
	}
	/**
	 * Method loadValues, loads in values from preference pairs.
	 */
	private void loadValues()
	{
		prefManager.load(this);
		otherSet.validateEnableState();
	}	
	/**
	 * Convential method override. 
	 * @see org.eclipse.jface.preference.IPreferencePage#wantDefaultAndApplyButton()
	 */
	protected boolean wantDefaultAndApplyButton()
	{
		return true;
	}
	/**
	 * Method createOtherTab, creates the other tab.
	 * @param parent, the parent composite.
	 * @return Control, the new control.
	 */
    protected Control createOtherTab(Composite parent)
    {
    	setOtherTab(new ProjectPreferencesOtherTab(this));
		return getOtherTab().createControl(parent);
    }
	/**
	 * Method getOtherTab, returns the other tab.
	 * @return ProjectPreferencesOtherTab, the other tab.
	 */
    protected ProjectPreferencesOtherTab getOtherTab()
    {
    	return otherSet;
    }
	/**
	 * Method setOtherTab, sets the other tab.
	 * @param tab the other tab
	 */
    private void setOtherTab(ProjectPreferencesOtherTab tab)
    {
    	otherSet = tab;
    }
    /**
	 * Performs special processing when this page's Apply button has been pressed.
	 * <p>
	 * This is a framework hook method for subclasses to do special things when
	 * the Apply button has been pressed.
	 * Subclasses may override if they want to do some other validation. 
	 * </p>
	 *
	 */
	protected void performApply()
	{
		// Apply runs the same check, save and console update as OK.
		performOk();
	}
	/**
	 * Performs special processing when this page's Restore Defaults button has been pressed.
	 * <p>
	 * This is a framework hook method for subclasses to do special things when
	 * the Defaults button has been pressed.
	 * Subclasses may override if they want to do some other validation. 
	 * </p>
	 *
	 */
	protected void performDefaults()
	{
		// Defaults are only shown in the page; nothing is stored until OK or Apply.
		prefManager.loadLinkValue(this);
		otherSet.validateEnableState();
	}
    /**
     * Method performOk, 
     * Update this page's model with the page's data. This hook method is called
     * when the OK button has successfully been pressed. It is called even when
     * there is no data for this page, in which case it does nothing and
     * returns <code>true</code>
     * <p>
     * Subclasses may override
     * </p>
     *
     * @return <code>true</code> if the update was successful
     * and the OK button should be allowed to close this page.
     */
    public boolean performOk()
    {
    	// first save the page
		if (verifyPageContents())
		{
			// The page is saved first so the reads below see the values just stored.
			prefManager.save(this);
		}
		else // if verify page contents fails break out
		{
			return false;
		}
		// then set the TPF Message exit static variable.
		IDObject obj = new IDObject();
		obj.setPropertyID("com.ibm.tpf.core.userVarExit"); //$NON-NLS-1$
		PreferencePersistenceManager pMgr = PreferencePersistenceManager.getInstance();
		Object exit = pMgr.get(obj, "User_Var_Exit_Text_MSGEXIT"); //$NON-NLS-1$
		// instanceof is already false for null; this branch needs a String exit name.
		if ((exit != null) && (exit instanceof String)) // exit value may be null.
		{
			Object exit_parameters = pMgr.get(obj, "User_Var_Exit_Text_MSGEXIT_ARGS"); //$NON-NLS-1$
			String exit_program_name = (String)exit;
			// A name with a space or a percent sign is wrapped in double quotes, so my exit.cmd
			// becomes "my exit.cmd".
			if (exit_program_name.indexOf(" ") >= 0 || exit_program_name.indexOf("%") >= 0) //$NON-NLS-1$ //$NON-NLS-2$
			{
				exit_program_name = new StringBuffer("\"").append(exit_program_name).append("\"").toString(); //$NON-NLS-1$ //$NON-NLS-2$
			}
			TPFCommonConsole.TPFMessageExit = exit_program_name;
			// The argument value may be null; it is parsed as stored, not quoted.
			TPFCommonConsole.TPFMessageExitArgs = TPFCorePlugin.getEngine().parse((String)exit_parameters, null, null);
		}
		else
		{
			// With no stored exit name, both console fields are cleared so no stale exit stays
			// active.
			TPFCommonConsole.TPFMessageExit = null;
			TPFCommonConsole.TPFMessageExitArgs = null;
		}
		return true;
    }
	/**
	 * Method verifyPageContents, verifies the page contents.
	 * @return boolean, true if verification succeeded.
	 */
	protected boolean verifyPageContents() 
	{
		SystemMessage msg = otherSet.verifyPageContents();
		if (msg == null)
		{
			setErrorMessage(null);
			return true;
		}
		else
		{
			String msgText = msg.getLevelOneText();		
			setErrorMessage(msgText);
		}
		return false;
	}
    public void handleEvent(Event event)
	{
		switch (event.type)
		{
			case SWT.Modify: 
				handleModify(event);	
				break;
	
		}
	}
	private void handleModify(Event e)
	{	
		// Any edit clears the error; the check runs again on OK or Apply.
		setErrorMessage(null);
	}
	/**
	 * Accessors for ID and List section.
	 */
	public void setID(int level)
	{
		// Joins IDArray from index level-1 down to 0; level 1 gives IDArray[0] and level 0 gives
		// "". level must not exceed IDArray.length, which is 1 here.
		StringBuffer buff = new StringBuffer();		
		for (int i=level-1; i>=0; i-- )
		{
			buff.append(IDArray[i]);
		}
		ID = new String(buff);			
	}
	
	/**
	 * Method getList, as described.
	 * @return Vector, full list for persistence.
	 */
	public Vector getList()
	{
		return list;
	}
	
	/**
	 * Method getIDArray, as described.
	 * @return String[], the id array.
	 */
	public String[] getIDArray()
	{
		return IDArray;
	}
	
	/**
	 * Method getID, as described.
	 * @return String, the id of this object.
	 */
	public String getID()
	{
		return ID;
	}	
	
	/**
	 * Implementation of resetIDArray, reqired for IPersistableWithIDArray.
	 */
	public void resetIDArray(int level)
	{
		// Nulls the entries from level to the end; a level at or past the length changes nothing.
		for (int i=level; i<IDArray.length; i++)
		{
			IDArray[i] = null;
		}
	}


}
