package com.ibm.tpf.core.preferences;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.util.ui.MessageUtil;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

/**
 * Preference page for the user variable exit settings, shown through
 * the "other tab".
 */
public class UserVarExitPreferencePage extends PreferencePage implements
	IWorkbenchPreferencePage, IPersistableWithIDArray,  Listener
{
	private Vector list;                     // vector of lists of resources
	private String IDArray[] = null;         // array IDs of lists
	private String ID;                       // list ID
	private PreferencePersistenceManager prefManager;  // manager for persistence
	protected ProjectPreferencesOtherTab otherSet; 
	
	public static String TRACEPREFIX = null; 
	private Thread thread=null;
	
	/**   
	 * Constructor (with string)
	 * @param String - the title of the preference page
	 */
	public UserVarExitPreferencePage(String title) 
	{
		super(title);
		initialize();
	}
	
	public UserVarExitPreferencePage() 
	{
		initialize();
	}
	
	private void initialize(){
		// TRACEPREFIX is static, so each new page overwrites it. thread is the constructing
		// thread, which is passed to the trace call.
		TRACEPREFIX = new String(": "+ this.getClass().getName() +": ");
		thread = Thread.currentThread();
		if(TPFCorePlugin.DEBUG)
		 TPFCorePlugin.writeTrace(this.getClass().getName(), "entered UserVarExitPreferencePage ()", 300, thread); 
	}

	/** 
	 * Initializes the page for the workbench; nothing to do.
	 */
	public void init(IWorkbench workbench) 
	{
	}

	/** 
	 * Creates the tabs.
	 */
	protected Control createContents(Composite parent) 
	{
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		
		// The other tab must exist before initPersistence, which reads its list and ID. The values
		// are loaded next and then recorded as the last values.
		createOtherTab(composite);
		
		initPersistence();               // set up persistence
		loadValues();
		otherSet.saveToLastValues();
		Dialog.applyDialogFont(composite);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,
								Resources.getHelpResourceString("addvariable"));   	
		return composite;
	}

	/** 
	 * Init persistence management
	 */
	private void initPersistence()
	{
		list = otherSet.getList();               // set up list of lists
		IDArray = new String[1];                 // set up array of list IDs
		IDArray[0] = new String(otherSet.getID());

		// set up persistence
		prefManager = PreferencePersistenceManager.getInstance();
		DefaultPersistenceManager defaultManager = DefaultPersistenceManager.getInstance();
		// performDefaults reads defaults through this link, by way of loadLinkValue.
		prefManager.setLink(defaultManager);

	}


	/** 
	 * Load values from stored persistance
	 */
	private void loadValues()
	{
		prefManager.load(this);
		otherSet.validateEnableState();
	}// end loadValues()

	/** 
	 * determines if parent wants default and apply buttons enabled
	 */
	protected boolean wantDefaultAndApplyButton()
	{
		return true;
	}

	/**
	 * Create the Other tab.
	 */
	protected Control createOtherTab(Composite parent)
	{
		setOtherTab(new ProjectPreferencesOtherTab(this));
		return getOtherTab().createControl(parent);
	}
	
	protected ProjectPreferencesOtherTab getOtherTab()
	{
		return otherSet;
	}
	private void setOtherTab(ProjectPreferencesOtherTab tab)
	{
		this.otherSet = tab;
	}
		
	protected void performApply()
	{
		// Apply runs the full OK path, so it also saves and updates MessageUtil.
		performOk();
	}
		/**
		 * called when restore default button pressed. Loads the values from the linked
		 * default persistence manager.
		 */	
		protected void performDefaults()
		{
			prefManager.loadLinkValue(this);
			otherSet.validateEnableState();
		}// end performDefaults()

	/**
	 * Called when you press OK.  Saves the data to the project preferences page.
	 */
	public boolean performOk()
	{
		if (verifyPageContents()) 
		{                            // save properties
			prefManager.save(this);
			
			// Pass the current message exit setting to MessageUtil
			IDObject obj = new IDObject();
			obj.setPropertyID("com.ibm.tpf.core.userVarExit");
			PreferencePersistenceManager pMgr = PreferencePersistenceManager.getInstance();
			// The exit setting is read back from the store that was just saved, not from the
			// widgets. A missing or non-string value clears both the exit and its arguments.
			Object exit = pMgr.get(obj, "User_Var_Exit_Text_MSGEXIT");
			if ((exit!=null) && (exit instanceof String))
			{
				Object exit_parameters = pMgr.get(obj, "User_Var_Exit_Text_MSGEXIT_ARGS");
				String exit_program_name = (String)exit;
				// A name that contains a space or a '%' is wrapped in double quotes, so my
				// exit.cmd becomes "my exit.cmd".
				if ((exit_program_name.indexOf(" ") >=0) || (exit_program_name.indexOf("%")) >=0)
				{
					// Enclose the filename in quotes so that whitespace or
					// environment variables do not split it.
		            exit_program_name = "\"" + (String)exit + "\"";
				}
				MessageUtil.getInstance().setMessageExit(exit_program_name);
				MessageUtil.getInstance().setMessageExitArgs(
					TPFCorePlugin.getEngine().parseForLocalWithoutInsertEscapeChar((String)exit_parameters, null, null));
			}
			else
			{
				MessageUtil.getInstance().setMessageExit(null);
				MessageUtil.getInstance().setMessageExitArgs(null);
			}
			otherSet.updateResourceUploadedListener();
			return true;
		}
		// When the contents are invalid, nothing is saved and the page stays open showing the
		// error from verifyPageContents.
		getContainer().updateButtons();
		return false;  // bad page contents
	}

	/** 
	 * Verify contents of all tabs
	 */
	protected boolean verifyPageContents()
	{
		SystemMessage msg = otherSet.verifyPageContents();
		if (msg == null) 
		{                              // no error: good page contents
			setErrorMessage(null);
			setMessage(null);
			return true;
		} 
		// error
		String msgText = msg.getLevelOneText();
		setErrorMessage(msgText);

		return false;
	}
	
	/**
	 * Invoked when event handled by user
	 */
	public void handleEvent(Event event)
	{

		switch (event.type)
		{

			case SWT.Modify : // Process Modify Events

				handleModify(event);
				break;
		}

	}// end handleEvent()
	/* 
	 * helper for handleEvent, handles modify events
	 * @param Event ev - event that occurred
	 */
	private void handleModify(Event e)
	{
		// Any modify event clears a shown error. The contents are checked again only on OK or
		// Apply.
		setErrorMessage(null);
	}//end handleModify()

	/**
	 * Set the ID of the object. id must be within knowledge of object
	 * @param level int level of hierarchy to use to establish ID
	 */
	public void setID(int level)
	{

		StringBuffer buff = new StringBuffer();
		// Joins the IDs from level-1 down to 0. With the single entry, level 1 gives IDArray[0],
		// level 0 gives an empty ID, and any level above 1 throws ArrayIndexOutOfBoundsException.
		for (int i = level - 1; i >= 0; i--)
		{

			buff.append(IDArray[i]);

		}
		ID = new String(buff);
	}// end setID()

	/** 
	 * Return contained list of lists of resources
	 * @param return Vector - vector of lists
	 */
	public Vector getList()
	{
		return list;
	}

	/** 
	 * Return array of IDs for lists in container
	 * @param return String[] - array of ids
	 */
	public String[] getIDArray()
	{
		return IDArray;
	}

	/** 
	 * Return ID for container
	 * @param return String - container ID
	 */
	public String getID()
	{
		return ID;
	}

	/**
	 * Clear all IDs from the passed level
	 * @param level int level to clear from
	 */
	public void resetIDArray(int level)
	{

		// Level 0 clears the only ID. Any higher level changes nothing.
		for (int i = level; i < IDArray.length; i++)
		{

			IDArray[i] = null;

		}
	}// end resetIDArray()

	
}
