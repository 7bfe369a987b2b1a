/*
 * Builds the host settings widgets into two groups, REXEC and host management. Each widget is
 * registered under a string ID in a Vector of Item entries for persistence code to read and write.
 * After values are loaded, saveToLastValues snapshots every field, and isChanged compares the
 * widgets with that snapshot. verifyPageContents checks that the dynamic-allocation retry and
 * interval fields hold integers. createControl must run before every other widget method, and
 * saveToLastValues must run before isChanged.
 */
package com.ibm.tpf.core.preferences;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.ui.composites.ICommonComposite;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;

public class ProjectPreferencesHostTab implements Listener, ICommonComposite
{
	private Listener container;

	// keep track of all my widgets so I can do work with them
	private Composite entryTable;
	private Text rexecPortText;
	private Button singleSocketREXECButton;
	private Button allowOtherExtButton;
	private Text remoteCommandTimeoutText;
	private Text jobStatusServerPortText;
	private Button useBBSRMPDSButton;
	private Button validateLSETButton;
	private Text dynAllocRetryText;
	private Text dynAllocIntervalText;
	private Label dynAllocRetryLabel;
	private Label dynAllocIntervalLabel;
	
	// last saved widget values, used to detect changes
	private String last_rexecPortText;
	private boolean last_singleSocketREXECButton;
	private boolean last_allowOtherExtButton;
	private String  last_remoteCommandTimeoutText;
	private String  last_jobStatusServerPortText;
	private boolean last_useBBSRMPDSButton;
	private boolean last_validateLSETButton;
	private String last_dynAllocRetryText;
	private String last_dynAllocIntervalText;

	/**
	 * Starts empty and is filled by createControl, which adds six Item entries. Each createControl
	 * call appends them again.
	 */
	private Vector list;
	/**
	 * A fixed ID that getID returns to the persistence code.
	 */
	private String ID;
	/**
	 * The field is static, so each new tab overwrites the value that all instances share.
	 */
	public static String TRACEPREFIX = null;
    private Thread thread = null;	
	
	public ProjectPreferencesHostTab(Listener container)
	{
		TRACEPREFIX = ": " + getClass().getName() + ": ";  
	    this.thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(),"entered ProjectPreferencesHostTab(Listener container)",300,thread);
		}
		this.container = container;
		list = new Vector();
		ID = new String("com.ibm.tpf.core.shHostTab");
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(),"exiting ProjectPreferencesHostTab(Listener container)",300,thread);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.ICommonComposite#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public Control createControl(Composite parent)
	{
		Composite entryTable = new Composite(parent,SWT.NULL);
  		// The tab fills the parent's width and takes any extra horizontal space.
  		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.grabExcessHorizontalSpace = true;
		entryTable.setLayoutData(data);
		
		GridLayout layout = new GridLayout();
		entryTable.setLayout(layout);
		// Attaches the help context named by this resource key to the whole tab.
		WorkbenchHelp.setHelp(entryTable,Resources.getHelpResourceString("projecthost"));

		// Must run before createHostGroup, which puts singleSocketREXECButton into its button
		// array.
		createRexecGroup(entryTable);

		createHostGroup(entryTable);
				
		return entryTable;
	}
	
	
	private void createRexecGroup(Composite parent)
	{
		// ------------------------
		// rexec settings group
		// ------------------------
		Group rexecGroup = CommonControls.createGroup(parent, TPFCoreAccessor.getString("ProjectPreferencesHostTab.Rexec_7"), 4); //$NON-NLS-1$
		
		// rexec Daemon Port
		CommonControls.createLabel(rexecGroup, TPFCoreAccessor.getString("ProjectPreferencesHostTab.Rexec_Daemon_Port_8")); //$NON-NLS-1$ 
		rexecPortText = CommonControls.createTextField(rexecGroup, 2);
		
		// REXEC Single Socket checkbox 
		singleSocketREXECButton = CommonControls.createCheckbox(rexecGroup, TPFCoreAccessor.getString("ProjectPreferencesHostTab.Rexec_Single_Socket"));
		singleSocketREXECButton.setData("Systems_Host_Button_Single_Socket"); //$NON-NLS-1$

		// Rexec port text
		addToList("Systems_Host_Text_REXECPORT", rexecPortText); //$NON-NLS-1$
	}
	private void createHostGroup(Composite parent)
	{
		// ------------------------
		// Host Settings group
		// ------------------------
		Group hostManagementGroup = CommonControls.createGroup( parent, TPFCoreAccessor.getString("ProjectPreferencesHostTab.Host_Management_9"), 3); //$NON-NLS-1$

		// Allow Non standard extensions
		allowOtherExtButton = CommonControls.createCheckbox(hostManagementGroup, TPFCoreAccessor.getString("ProjectPreferencesHostTab.Allow_non-standard_source_file_extensions_11")); //$NON-NLS-1$
		// Two empty Label cells follow each checkbox in the group's grid, padding out its row.
		addSpacer(hostManagementGroup,2 );
		allowOtherExtButton.setData("Systems_Host_Button_ALLOWOTHER"); //$NON-NLS-1$

		// BBSRMPDS
		useBBSRMPDSButton = CommonControls.createCheckbox(hostManagementGroup, TPFCoreAccessor.getString("ProjectPreferencesHostTab.Use_BBSRMPDS_12")); //$NON-NLS-1$
		addSpacer(hostManagementGroup,2 );
		useBBSRMPDSButton.setData("Systems_Host_Button_BBSRMPDS"); //$NON-NLS-1$

		// Validate LSET names
		validateLSETButton = CommonControls.createCheckbox(hostManagementGroup, TPFCoreAccessor.getString("ProjectPreferencesHostTab.ValidateLSETName")); //$NON-NLS-1$
		addSpacer(hostManagementGroup,2 );
		validateLSETButton.setData("Systems_Host_Button_VALIDATE_LSET"); //$NON-NLS-1$


		// Remote command Timeout 
		CommonControls.createLabel(hostManagementGroup, TPFCoreAccessor.getString("ProjectPreferencesHostTab.Remote_Command_Timeout_(minutes)_13")); //$NON-NLS-1$
		remoteCommandTimeoutText = CommonControls.createTextField(hostManagementGroup, 2);


		// Job Server port information
		CommonControls.createLabel(hostManagementGroup, TPFCoreAccessor.getString("ProjectPreferencesHostTab.Job_Status_Server_Port")); //$NON-NLS-1$ 
		jobStatusServerPortText = CommonControls.createTextField(hostManagementGroup, 2);

		
		// The single-socket checkbox sits in the REXEC group but is stored with the host buttons
		// under one ID. If createRexecGroup had not run first, this slot would hold null.
		Button[] hostButtons = {
				allowOtherExtButton,
				useBBSRMPDSButton,
				validateLSETButton,
				singleSocketREXECButton
		};
		// Registers all four checkboxes as one Item whose value is the Button array in this order.
		addToList("Systems_Host_Buttons_Host", hostButtons); //$NON-NLS-1$
		
		addToList("Systems_Host_Text_TIMEOUT", remoteCommandTimeoutText); //$NON-NLS-1$
		addToList("Systems_Host_Text_Job_Port", jobStatusServerPortText); //$NON-NLS-1$

		
		dynAllocRetryLabel = CommonControls.createLabel(hostManagementGroup, TPFCoreAccessor.getString("ProjectPreferencesHostTab.DynAllocRetry")); //$NON-NLS-1$
		dynAllocRetryText = CommonControls.createTextField(hostManagementGroup, 2);
		// A non-empty retry field enables and unlocks the interval field; clearing it disables the
		// interval field. The listener reads dynAllocIntervalText, created below, which works
		// because no text is set on the retry field before then.
		dynAllocRetryText.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				boolean retry = dynAllocRetryText.getText().length() > 0;
				dynAllocIntervalText.setEnabled(retry);
				dynAllocIntervalText.setEditable(retry);
			}
		});
		addToList("Systems_Host_Text_DynAlloc_Retry", dynAllocRetryText); //$NON-NLS-1$


	    dynAllocIntervalLabel = CommonControls.createLabel(hostManagementGroup, TPFCoreAccessor.getString("ProjectPreferencesHostTab.DynAllocInterval")); //$NON-NLS-1$
	    dynAllocIntervalText = CommonControls.createTextField(hostManagementGroup, 2);
	    // The interval defaults to "10". The retry field starts empty, so the lines below leave
	    // the interval field disabled until something is typed into retry.
	    dynAllocIntervalText.setText("10"); //$NON-NLS-1$
		// The modify listener fires only on later edits, so the initial enabled state is set here
		// by hand.
		boolean retry = dynAllocRetryText.getText().length() > 0;
		dynAllocIntervalText.setEnabled(retry);
		dynAllocIntervalText.setEditable(retry);
		addToList("Systems_Host_Text_DynAlloc_Interval", dynAllocIntervalText); //$NON-NLS-1$

	}




	/**
	 * Wraps the ID and the widget, or widget array, as an Item. The Vector keeps entries in the
	 * order they were added.
	 */
	private void addToList(String id, Object value)
	{
		Item item = new Item(id,value);
		list.add(item);		
	}

	
	private void addSpacer(Group parent, int howMany)
	{
		for (int i=0;i<howMany;i++)
		{
			new Label(parent,SWT.NULL);
		}
	}
	
	// save the current values to last values.
	public void saveToLastValues()
	{
		// Calling this before createControl throws NullPointerException, because the widgets do
		// not exist yet.
		last_rexecPortText = rexecPortText.getText();
		last_singleSocketREXECButton = singleSocketREXECButton.getSelection();
		last_remoteCommandTimeoutText = remoteCommandTimeoutText.getText();
		last_jobStatusServerPortText = jobStatusServerPortText.getText();
		last_allowOtherExtButton = allowOtherExtButton.getSelection();
		last_useBBSRMPDSButton = useBBSRMPDSButton.getSelection();
		last_validateLSETButton = validateLSETButton.getSelection(); 
		last_dynAllocRetryText = dynAllocRetryText.getText();
		last_dynAllocIntervalText = dynAllocIntervalText.getText();
	}
	
	/**
	 * Compares each tracked widget with its baseline in turn. The first difference resets the
	 * whole baseline to the current values before returning true, so a second call with no further
	 * edits returns false.
	 */
	public boolean isChanged()
	{
		// Needs saveToLastValues to have run first. The last_ text fields start null, and calling
		// equals on null throws NullPointerException.
		if (!last_rexecPortText.equals(rexecPortText.getText()))
		{
			saveToLastValues();
			return true;
		}
		if (last_singleSocketREXECButton != singleSocketREXECButton.getSelection())
		{
			saveToLastValues();
			return true;
		}
		if (!last_remoteCommandTimeoutText.equals(remoteCommandTimeoutText.getText()))
		{
			saveToLastValues();
			return true;
		}
		if (!last_jobStatusServerPortText.equals(jobStatusServerPortText.getText()))
		{
			saveToLastValues();
			return true;
		}
		if (last_allowOtherExtButton != allowOtherExtButton.getSelection())
		{
			saveToLastValues();
			return true;
		}
		if (last_useBBSRMPDSButton != useBBSRMPDSButton.getSelection())
		{
			saveToLastValues();
			return true;
		}
		if (last_validateLSETButton != validateLSETButton.getSelection())
		{
			saveToLastValues();
			return true;
		}
		if (!last_dynAllocRetryText.equals(dynAllocRetryText.getText()))
	      {
	    	  saveToLastValues();
	    	  return true;
	      }
	      if (!last_dynAllocIntervalText.equals(dynAllocIntervalText.getText()))
	      {
	    	  saveToLastValues();
	    	  return true;
	      }

		
		return false;
	}

	/**
	 * Returns the message
	 */  
	public SystemMessage verifyPageContents()
	{
	  // Null means every checked field is valid.
	  SystemMessage msg = null;

//	  validate dynalloc data
      String dynAllocRetry = dynAllocRetryText.getText();
      String dynAllocInterval = dynAllocIntervalText.getText();

      // Checks only when retry is non-empty. Example: retry "" skips both checks even if the
      // interval is "abc". Retry "3" with interval "abc", or with an empty interval, fails on the
      // interval. Retry "x" fails on retry, and the interval is never checked.
      if (dynAllocRetry.length() > 0)
      {
    	try
    	{
            // The parsed value is discarded, so only the format is checked. "-1" passes, while a
            // number outside the int range fails.
            Integer.parseInt(dynAllocRetry);
    	}
    	catch (NumberFormatException e)
    	{
    	  // The plugin message for this ID gets the field's label text substituted, so the message
    	  // names the failing field.
    	  msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC2001");
          msg.makeSubstitution(dynAllocRetryLabel.getText());
          return msg;
    	}
        
    	try
    	{
      	  Integer.parseInt(dynAllocInterval);
    	}
    	catch (NumberFormatException e)
    	{
    	  msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC2001");
          msg.makeSubstitution(dynAllocIntervalLabel.getText());
          return msg;
    	}
      }

	return msg;
	}
	
	/**
	 * Has no body. The interval field is enabled and disabled by the modify listener on the retry
	 * field.
	 */
	public void validateEnableState()
	{
	}

	/**
	 * Returns the current composite ID
	 * @see com.ibm.tpf.core.persistence.IPersistableWithID#getID()
	 */
	public String getID()
	{
		return ID;
	}

	/**
	 * Returns the list.
	 */
	public Vector getList()
	{
		return list;
	}

	/**
	 * Events sent to this tab are ignored.
	 */
	public void handleEvent(Event event)
	{
		
	}

}
