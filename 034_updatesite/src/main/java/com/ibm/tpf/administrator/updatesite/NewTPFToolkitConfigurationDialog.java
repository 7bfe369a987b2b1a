package com.ibm.tpf.administrator.updatesite;

import com.ibm.tpf.util.CommonControls;

import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Asks for the enterprise version of a new update configuration and validates it on every
 * keystroke, enabling OK only for a valid, unused version.
 */
public class NewTPFToolkitConfigurationDialog extends TitleAreaDialog implements ModifyListener
{
	private Text enterpriseVersionText;
	private Combo initializeWithVersionCombo;
	private Pattern versionPattern;
	private String initializingEnterpriseVersion;

	/**
	 * The existing TPF Toolkit configuration if one exists, otherwise it will be 
	 * a new configuration that was created by this dialog and returned via
	 * {@link #getConfiguration()}.
	 */
	private TPFToolkitUpdateConfiguration existingConfig;
	/**
	 * The set of all the enterprise versions for which there is an
	 * enterprise configuration.
	 */
	private HashSet<String> existingEnterpriseVersions;

	/**
	 * Constructor.
	 * 
	 * @param shell The shell to create this dialog on.
	 * @param configFile The contents of the tpftoolkit_config.xml.
	 */
	public NewTPFToolkitConfigurationDialog(Shell shell, 
			TPFToolkitUpdatesConfigurationFile configFile)
	{
		super(shell);
		this.existingConfig = null;
		this.existingEnterpriseVersions = new HashSet<String>();
		TPFToolkitUpdateConfiguration config = configFile.getUpdateConfig();
		if (config != null && config.getEnterpriseVersion().trim().length() > 0)
		{
			this.existingEnterpriseVersions.add(config.getEnterpriseVersion());
		}
		this.versionPattern = Pattern.compile("^\\d+(\\.\\d+)?(\\.\\d+)?(\\.\\d+)?$"); //$NON-NLS-1$
	}
	
	/**
	 * Constructor.
	 * 
	 * @param shell The shell to create this dialog on.
	 * @param existingConfig The existing TPF Toolkit configuration.
	 * @param configFile The contents of the tpftoolkit_config.xml.
	 */
	public NewTPFToolkitConfigurationDialog(Shell shell, 
			TPFToolkitUpdateConfiguration existingConfig, 
			TPFToolkitUpdatesConfigurationFile configFile)
	{
		this(shell, configFile);
		this.existingConfig = existingConfig;
	}

	/**
	 * 
	 * @see org.eclipse.jface.dialogs.TitleAreaDialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent)
	{
		setTitle("New TPF Toolkit Update Configuration");
		
		getShell().setText("New TPF Toolkit Update Configuration");

		setMessage("Specify details for new TPF Toolkit update configuration");
		
		Composite main = CommonControls.createComposite(parent);
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		// Height 250 leaves room for the initialize-with group, which is only built when existing
		// versions are known; otherwise 80.
		gd.heightHint = (existingEnterpriseVersions.size() > 0) ? 250 : 80;
		gd.widthHint = 350;
		main.setLayoutData(gd);
		
		Group entVerGroup = 
			CommonControls.createGroup(main, "Enterprise Version", 2); 
		Label l = new Label(entVerGroup, SWT.WRAP);
		l.setText("Specify a version for the new enterprise configuration that you are creating.");
		gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		gd.horizontalSpan = 2;
		l.setLayoutData(gd);
		CommonControls.createLabel(entVerGroup, "", 2);		 //$NON-NLS-1$
		CommonControls.createLabel(entVerGroup, "Enterprise Version:", 1);  //$NON-NLS-1$
		enterpriseVersionText = CommonControls.createTextField(entVerGroup, 1); 
		enterpriseVersionText.setEnabled(true);
		if (existingConfig != null)
		{
			// This prefill is not validated, because the modify listener is added only afterwards.
			enterpriseVersionText.setText(existingConfig.getEnterpriseVersion());
		}
		enterpriseVersionText.addModifyListener(this);
		
		if (existingEnterpriseVersions.size() > 0)
		{
			Group initGroup = CommonControls.createGroup(main, "Initialize With Existing Enterprise Configuration", 2);  //$NON-NLS-1$
			l = new Label(initGroup, SWT.WRAP);
			l.setText("Select an existing enterprise configuration that will be used to initialize the newly created configuration. Specifically, all data from the existing configuration will be copied into the new configuration. This is an easy way to create cumulative updates for your end users.");
			gd = new GridData(GridData.FILL, GridData.FILL, true, true);
			gd.horizontalSpan = 2;
			l.setLayoutData(gd);
			CommonControls.createLabel(initGroup, "", 2);	 //$NON-NLS-1$
			CommonControls.createLabel(initGroup, "Existing Enterprise Version: ");		 //$NON-NLS-1$

			// Items appear in HashSet iteration order, not sorted. Nothing is preselected, so the
			// initializing version stays null unless the user picks one.
			initializeWithVersionCombo = CommonControls.createCombo(initGroup, true);
			Iterator<String> iter = existingEnterpriseVersions.iterator();
			if (iter != null)
			{
				while (iter.hasNext())
				{
					initializeWithVersionCombo.add(iter.next());
				}
			}
		}
		
		Dialog.applyDialogFont(main);

		return main;
	}

	/**
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createButtonBar(Composite parent)
	{
		Control c = super.createButtonBar(parent);
		Button okButton = getButton(IDialogConstants.OK_ID);
		if (okButton != null)
		{
			// createButtonBar runs after createDialogArea. A new configuration starts with OK
			// disabled until a valid version is typed; an existing one starts with OK enabled.
			okButton.setEnabled(existingConfig != null);
		}
		return c;
	}

	/**
	 * Handles the messages in the dialog.
	 * 
	 * @param msg The message specified, or null if there is none.
	 */
	private void handleMessage(String msg)
	{
		// A null message means "re-run the version validation"; a non-null message is shown as an
		// error and disables OK.
		if (msg == null)
		{
			setErrorMessage(null);
			String instruction = validateEnterpriseVersionText();
			if (instruction == null)
			{
				setMessage("Specify details for new TPF Toolkit update configuration");
				Button okButton = getButton(IDialogConstants.OK_ID);
				if (okButton != null)
				{
					okButton.setEnabled(true);
				}
			}
			else
			{
				setErrorMessage(instruction);
				Button okButton = getButton(IDialogConstants.OK_ID);
				if (okButton != null)
				{
					okButton.setEnabled(false);
				}
			}
		}
		else
		{
			setErrorMessage(msg);
			Button okButton = getButton(IDialogConstants.OK_ID);
			if (okButton != null)
			{
				okButton.setEnabled(false);
			}
		}
	}
	
	/**
	 * Checks that an enterprise version is specified in 
	 * the text field.
	 * 
	 * @return <code>null</code> if the message passed 
	 *         validation. Otherwise, an error message 
	 *         for the problem is returned.
	 */
	private String validateEnterpriseVersionText()
	{
		// first make sure they put something down for the enterprise version
		String result = null;
		String version = enterpriseVersionText.getText();
		// Text is not trimmed here, so leading or trailing spaces fail the pattern below.
		if (version == null || version.length() == 0)
		{
			result = "Specify an enterprise version for the new configuration.";
		}
		else
		{
			Matcher m = versionPattern.matcher(version);
			if (!m.matches())
			{
				result = "The enterprise version specified is invalid.";
			}
			else if (existingEnterpriseVersions.contains(version))
			{
				result = "A configuration for the specified enterprise version already exists. Specify a unique enterprise version for the new configuration.";
			}
		}
		return result;
	}
	
	/**
	 * 
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	public void modifyText(ModifyEvent e)
	{
		if (e.widget == enterpriseVersionText)
			handleMessage(validateEnterpriseVersionText());
	}

	/**
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	protected void okPressed()
	{
		// getConfiguration() returns null if the dialog is cancelled and no configuration was
		// passed in.
		if (existingConfig == null)
		{ // no configuration was given, so create a new one
			existingConfig = new TPFToolkitUpdateConfiguration();
		}
		existingConfig.setEnterpriseVersion(enterpriseVersionText.getText().trim());
		if (initializeWithVersionCombo != null && !initializeWithVersionCombo.isDisposed())
		{
			// getSelectionIndex() is -1 when nothing is selected.
			if (initializeWithVersionCombo.getSelectionIndex() >= 0 &&
				initializeWithVersionCombo.getItemCount() > initializeWithVersionCombo.getSelectionIndex())
			{
				initializingEnterpriseVersion = initializeWithVersionCombo.getItem(initializeWithVersionCombo.getSelectionIndex());
			}
		}
		super.okPressed();
	}
	
	/**
	 * 
	 * @return The TPF Toolkit configuration that was created
	 *         by this dialog/action.
	 */
	public TPFToolkitUpdateConfiguration getConfiguration()
	{
		return existingConfig;
	}
	
	/**
	 * 
	 * @return The enterprise version for the list of existing
	 *         configurations that the newly created enterprise
	 *         configuration should be initialized with. Or, 
	 *         <code>null</code> to indicate that no existing
	 *         configuration should be used to initialize the 
	 *         newly created configuration.
	 */
	public String getInitializingEnterpriseVersion() {
		String result = initializingEnterpriseVersion;
		// A blank selection is reported as null, the same as no selection.
		if (result != null && result.trim().length() == 0)
		{
			result = null;
		}
		return result;
	}
}
