/*
 * Builds the host settings tab as two SWT groups, one for REXEC and one for host management, and
 * records each input widget under a string key in a Vector of Item objects that getList hands out.
 * Once createControl has run, saveToLastValues copies every widget's value into the matching last_
 * field. isChanged compares the widgets with that snapshot and refreshes it whenever it finds a
 * difference. verifyPageContents checks that the dynamic allocation fields hold integers. The
 * last_ strings start as null, so saveToLastValues must run before the first isChanged call.
 */
package com.ibm.tpf.core.preferences;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.ui.composites.ICommonComposite;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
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
import org.eclipse.ui.PlatformUI;

public class ProjectPreferencesHostTab implements Listener, ICommonComposite
{

	private Listener container;

	private Composite entryTable;

	private Text rexecPortText;

	private Button singleSocketREXECButton;

	private Button allowOtherExtButton;

	private Text remoteCommandTimeoutText;

	private Text jobStatusServerPortText;

	private Button useBBSRMPDSButton;
	private Button validateLSETButton;
	
	private Text dynAllocRetryText,dynAllocIntervalText;
	private Label dynAllocRetryLabel, dynAllocIntervalLabel;
	
	private String last_rexecPortText;

	private boolean last_singleSocketREXECButton;

	private boolean last_allowOtherExtButton;

	private String last_remoteCommandTimeoutText;

	private String last_jobStatusServerPortText;

	private boolean last_useBBSRMPDSButton;

	private boolean last_validateLSETButton;
	
	private String last_dynAllocRetryText, last_dynAllocIntervalText;

	/**
	 * Key/widget pairs in the order they were added by the two create methods; getList returns
	 * this same Vector, not a copy.
	 */
	private Vector list;

	/**
	 * Returned by getID; it is the same string that RemoteActionOptionsPreferencesPage uses as its
	 * persistence ID.
	 */
	private String ID;

	/**
	 * Static, so each new instance overwrites it with the same class-based prefix.
	 */
	public static String TRACEPREFIX = null;

	/**
	 * The constructing thread, passed to every trace call.
	 */
	private Thread thread = null;

	public ProjectPreferencesHostTab(Listener container)
	{

		TRACEPREFIX = new String(": " + getClass().getName() + ": ");

		thread = Thread.currentThread();

		if (TPFCorePlugin.DEBUG)
		{

			TPFCorePlugin
					.writeTrace(
							getClass().getName(),
							"entered ProjectPreferencesHostTab(Listener container)", 300, thread);//$NON-NLS-1$

		}

		this.container = container;

		list = new Vector();

		ID = new String("com.ibm.tpf.core.shHostTab");

		if (TPFCorePlugin.DEBUG)
		{

			TPFCorePlugin
					.writeTrace(
							getClass().getName(),
							"exiting ProjectPreferencesHostTab(Listener container)", 300, thread);//$NON-NLS-1$

		}

	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event)
	{
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.ICommonComposite#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public Control createControl(Composite parent)
	{
		Composite entryTable = new Composite(parent, SWT.NONE);

		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.grabExcessHorizontalSpace = true;
		entryTable.setLayoutData(data);

		GridLayout layout = new GridLayout();
		entryTable.setLayout(layout);

        // Attaches the workbench help context to the whole tab.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(entryTable, Resources.getHelpResourceString("projecthost"));
		
		// Must come before createHostGroup, because the host group puts singleSocketREXECButton
		// into its button array, and that button is created here.
		createRexecGroup(entryTable);

		createHostGroup(entryTable);

		return entryTable;
	}

	private void createRexecGroup(Composite parent)
	{

		Group rexecGroup = CommonControls.createGroup(parent, TPFCoreAccessor
				.getString("ProjectPreferencesHostTab.Rexec_7"), 4); //$NON-NLS-1$

		CommonControls
				.createLabel(
						rexecGroup,
						TPFCoreAccessor
								.getString("ProjectPreferencesHostTab.Rexec_Daemon_Port_8")); //$NON-NLS-1$

		rexecPortText = CommonControls.createTextField(rexecGroup, 2);

		singleSocketREXECButton = CommonControls
				.createCheckbox(
						rexecGroup,
						TPFCoreAccessor
								.getString("ProjectPreferencesHostTab.Rexec_Single_Socket")); //$NON-NLS-1$
		
		// Tags the checkbox with a key string; the checkbox reaches the list only through the
		// hostButtons array registered in createHostGroup.
		singleSocketREXECButton.setData("Systems_Host_Button_Single_Socket");
		
		// Only the port field is registered here; the checkbox is registered later with the other
		// host buttons.
		addToList("Systems_Host_Text_REXECPORT", rexecPortText);

	}

	private void createHostGroup(Composite parent)
	{

		Group hostManagementGroup = CommonControls
				.createGroup(
						parent,
						TPFCoreAccessor
								.getString("ProjectPreferencesHostTab.Host_Management_9"), 3); //$NON-NLS-1$

		allowOtherExtButton = CommonControls
				.createCheckbox(
						hostManagementGroup,
						TPFCoreAccessor
								.getString("ProjectPreferencesHostTab.Allow_non-standard_source_file_extensions_11")); //$NON-NLS-1$

		// Two empty labels pad out this three-column row after the checkbox.
		addSpacer(hostManagementGroup, 2);
		
		allowOtherExtButton.setData("Systems_Host_Button_ALLOWOTHER");

		useBBSRMPDSButton = CommonControls
				.createCheckbox(
						hostManagementGroup,
						TPFCoreAccessor
								.getString("ProjectPreferencesHostTab.Use_BBSRMPDS_12")); //$NON-NLS-1$

		addSpacer(hostManagementGroup, 2);
		
		useBBSRMPDSButton.setData("Systems_Host_Button_BBSRMPDS");

		validateLSETButton = CommonControls.createCheckbox(hostManagementGroup, 
				TPFCoreAccessor
				.getString("ProjectPreferencesHostTab.ValidateLSETName")); //$NON-NLS-1$

		addSpacer(hostManagementGroup, 2);
		
		validateLSETButton.setData("Systems_Host_Button_VALIDATE_LSET");
		
		// All four checkboxes, including the REXEC single-socket one, are registered together
		// under one key as a Button array.
		Button hostButtons[] = { allowOtherExtButton, useBBSRMPDSButton,
				validateLSETButton, singleSocketREXECButton};

		addToList("Systems_Host_Buttons_Host", hostButtons);

		CommonControls
				.createLabel(
						hostManagementGroup,
						TPFCoreAccessor
								.getString("ProjectPreferencesHostTab.Remote_Command_Timeout_(minutes)_13")); //$NON-NLS-1$

		remoteCommandTimeoutText = CommonControls.createTextField(
				hostManagementGroup, 2);

		addToList("Systems_Host_Text_TIMEOUT", remoteCommandTimeoutText);

		CommonControls
				.createLabel(
						hostManagementGroup,
						TPFCoreAccessor.getString("ProjectPreferencesHostTab.Job_Status_Server_Port")); //$NON-NLS-1$

		jobStatusServerPortText = CommonControls.createTextField(
				hostManagementGroup, 2);

		addToList("Systems_Host_Text_Job_Port", jobStatusServerPortText);
		
		dynAllocRetryLabel = CommonControls.createLabel(
				hostManagementGroup,
				TPFCoreAccessor
						.getString("ProjectPreferencesHostTab.DynAllocRetry")); //$NON-NLS-1$

		dynAllocRetryText = CommonControls.createTextField(hostManagementGroup,
				2);
		// The interval field is enabled and editable only while the retry field is non-empty. The
		// listener reads dynAllocIntervalText, which is assigned further down, so no text may be
		// set in the retry field before that assignment.
		dynAllocRetryText.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				boolean retry = dynAllocRetryText.getText().length() > 0;
				dynAllocIntervalText.setEnabled(retry);
				dynAllocIntervalText.setEditable(retry);
			}
		});

		addToList("Systems_Host_Text_DynAlloc_Retry", dynAllocRetryText);
		
		dynAllocIntervalLabel = CommonControls.createLabel(
						hostManagementGroup,
						TPFCoreAccessor
								.getString("ProjectPreferencesHostTab.DynAllocInterval")); //$NON-NLS-1$

		dynAllocIntervalText = CommonControls.createTextField(hostManagementGroup,
				2);
		// Default interval, shown even while the field is disabled.
		dynAllocIntervalText.setText("10"); // default value
		// The retry field is still empty here, so the interval field starts disabled. Setting text
		// in the retry field later fires the modify listener, which re-enables it.
		boolean retry = dynAllocRetryText.getText().length() > 0;
		dynAllocIntervalText.setEnabled(retry);
		dynAllocIntervalText.setEditable(retry);

		addToList("Systems_Host_Text_DynAlloc_Interval", dynAllocIntervalText);
	}

	/**
	 * Wraps the key and widget in an Item and appends it, so list order follows creation order.
	 */
	private void addToList(String string, Object obj)
	{

		Item item = new Item(string, obj);

		list.add(item);

	}

	/**
	 * Adds howMany empty labels, each filling one grid cell.
	 */
	private void addSpacer(Group parent, int howMany)
	{

		for (int i = 0; i < howMany; i++)
		{

			new Label(parent, SWT.NONE);

		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.ICommonComposite#saveToLastValues()
	 */
	public void saveToLastValues()
	{
		/* Don't forget to add each component*/
		last_rexecPortText = rexecPortText.getText();
		// Each widget compared in isChanged must also be captured here. Otherwise its last_ value
		// stays stale, or null for a string.
		last_singleSocketREXECButton = singleSocketREXECButton.getSelection();
		last_remoteCommandTimeoutText = remoteCommandTimeoutText.getText();
		last_jobStatusServerPortText = jobStatusServerPortText.getText();
		last_allowOtherExtButton = allowOtherExtButton.getSelection();;
		last_useBBSRMPDSButton = useBBSRMPDSButton.getSelection();
		last_validateLSETButton = validateLSETButton.getSelection();
		last_dynAllocRetryText = dynAllocRetryText.getText();
		last_dynAllocIntervalText = dynAllocIntervalText.getText();
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.ICommonComposite#isChanged()
	 */
	public boolean isChanged()
	{
		/* Don't forget to add each component*/
		if (!(last_rexecPortText.equals(rexecPortText.getText())))
		{
			// The snapshot is refreshed, so a change is reported once: a second call with no
			// further edits returns false.
			saveToLastValues();
			return true;
		}
		else if (last_singleSocketREXECButton != singleSocketREXECButton.getSelection())
		{
			saveToLastValues();
			return true;
		}
		else if (!(last_remoteCommandTimeoutText.equals(remoteCommandTimeoutText
				.getText())))
		{
			saveToLastValues();
			return true;
		}
		else if (!last_jobStatusServerPortText.equals(jobStatusServerPortText.getText()))
		{
			saveToLastValues();
			return true;
		}
		else if (last_allowOtherExtButton != allowOtherExtButton.getSelection())
		{
			saveToLastValues();
			return true;
		}
		else if (last_useBBSRMPDSButton != useBBSRMPDSButton.getSelection())
		{
			saveToLastValues();
			return true;
		}
		else if (last_validateLSETButton != validateLSETButton.getSelection())
		{
			saveToLastValues();
			return true;
		}
		else if (!(last_dynAllocRetryText.equals(dynAllocRetryText.getText())))
		{
			saveToLastValues();
			return true;
		}
		else if (!(last_dynAllocIntervalText.equals(dynAllocIntervalText.getText())))
		{
			saveToLastValues();
			return true;
		}
		else
		{
			// Reached only when all nine values match the snapshot; the snapshot is left
			// unchanged.
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.ICommonComposite#verifyPageContents()
	 */
	public SystemMessage verifyPageContents()
	{
		// Returns null when the contents are valid. The interval is checked only if a retry count
		// was entered. For example, retry "3" with interval "" fails on the interval, because
		// parseInt("") throws. Retry "" passes whatever the interval holds. Signed values such as
		// "-5" pass, and values outside int range such as "3000000000" fail.
		SystemMessage msg = null;
		String dynAllocRetry = dynAllocRetryText.getText();
		String dynAllocInterval = dynAllocIntervalText.getText();
		if (dynAllocRetry.length() > 0)
		{
			try
			{
				Integer.parseInt(dynAllocRetry);
			}
			catch (NumberFormatException e)
			{
				// The same message ID serves both fields; the substituted label text names the
				// field that failed.
				msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC2001"); //$NON-NLS-1$
				msg.makeSubstitution(dynAllocRetryLabel.getText());
				return msg;
			}
			try
			{
				Integer.parseInt(dynAllocInterval);
			}
			catch (NumberFormatException e)
			{
				msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC2001"); //$NON-NLS-1$
				msg.makeSubstitution(dynAllocIntervalLabel.getText());
				return msg;
			}
		}
		return msg;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.ICommonComposite#validateEnableState()
	 */
	public void validateEnableState()
	{
		
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.ICommonComposite#getID()
	 */
	public String getID()
	{
		return ID;
	}

	public Vector getList()
	{
		// Callers get the live Vector, so changes they make are seen by this tab.
		return list;
	}

}
