/*
 * Stand-in for RSE's org.eclipse.rse.ui.dialogs.SystemPasswordPromptDialog, written from its
 * callers in this project: the sign-on prompt for a connector service's host. It shows the system
 * type and host, asks for the user ID (checked by the user ID validator) and password, and offers
 * to save the password and to make a changed user ID the host's default.
 */
package org.eclipse.rse.ui.dialogs;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.ui.validators.ISystemValidator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class SystemPasswordPromptDialog extends TitleAreaDialog
{
	private final boolean requiresUserId;
	private final boolean requiresPassword;
	private boolean forceToUpperCase = true;
	private ISystemValidator userIdValidator;
	private IConnectorService connectorService;
	private String pendingError;

	private Text userIdText;
	private Text passwordText;
	private Button saveUserIdButton;
	private Button savePasswordButton;

	private String originalUserId = ""; //$NON-NLS-1$
	private String userId = ""; //$NON-NLS-1$
	private String password = ""; //$NON-NLS-1$
	private boolean savePassword;
	private boolean userIdChangePermanent;
	private boolean cancelled = true;

	/**
	 * @param shell parent shell (may be null)
	 * @param requiresUserId whether the user ID must be entered (and may be changed)
	 * @param requiresPassword whether a password must be entered
	 */
	public SystemPasswordPromptDialog(Shell shell, boolean requiresUserId, boolean requiresPassword)
	{
		super(shell);
		this.requiresUserId = requiresUserId;
		this.requiresPassword = requiresPassword;
	}

	/** Whether the user ID is turned to upper case (the default) when the dialog closes. */
	public void setForceToUpperCase(boolean force)
	{
		forceToUpperCase = force;
	}

	public void setUserIdValidator(ISystemValidator validator)
	{
		userIdValidator = validator;
	}

	/** The connector service whose host and user ID the prompt is for. */
	public void setSystemInput(IConnectorService service)
	{
		connectorService = service;
		String id = service.getUserId();
		originalUserId = id == null ? "" : id; //$NON-NLS-1$
		userId = originalUserId;
	}

	/** Shows message as the error (also before the dialog is open). */
	public void setErrorMessage(String message)
	{
		if (getShell() == null || getShell().isDisposed())
		{
			pendingError = message;
		}
		else
		{
			super.setErrorMessage(message);
		}
	}

	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText("Enter Password"); //$NON-NLS-1$
	}

	protected Control createDialogArea(Composite parent)
	{
		Composite area = (Composite) super.createDialogArea(parent);
		Composite c = new Composite(area, SWT.NONE);
		c.setLayout(new GridLayout(2, false));
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		IHost host = connectorService == null ? null : connectorService.getHost();
		if (host != null)
		{
			label(c, "System type:"); //$NON-NLS-1$
			label(c, host.getSystemType() == null ? "" : host.getSystemType().getLabel()); //$NON-NLS-1$
			label(c, "Host name:"); //$NON-NLS-1$
			label(c, host.getHostName());
		}
		label(c, "User ID:"); //$NON-NLS-1$
		userIdText = new Text(c, SWT.BORDER);
		userIdText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		userIdText.setText(originalUserId);
		userIdText.setEditable(requiresUserId);
		label(c, "Password:"); //$NON-NLS-1$
		passwordText = new Text(c, SWT.BORDER | SWT.PASSWORD);
		passwordText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		saveUserIdButton = new Button(c, SWT.CHECK);
		saveUserIdButton.setText("Make the changed user ID the host's default"); //$NON-NLS-1$
		saveUserIdButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		saveUserIdButton.setEnabled(false);
		savePasswordButton = new Button(c, SWT.CHECK);
		savePasswordButton.setText("Save password"); //$NON-NLS-1$
		savePasswordButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

		userIdText.addModifyListener(e -> validate());
		passwordText.addModifyListener(e -> validate());

		setTitle("Sign on"); //$NON-NLS-1$
		setMessage(host == null ? "Enter your user ID and password." //$NON-NLS-1$
				: "Enter your user ID and password for " + host.getHostName() + "."); //$NON-NLS-1$ //$NON-NLS-2$
		if (originalUserId.length() > 0 && requiresUserId)
		{
			passwordText.setFocus();
		}
		return area;
	}

	protected void createButtonsForButtonBar(Composite parent)
	{
		super.createButtonsForButtonBar(parent);
		validate();
		if (pendingError != null)
		{
			super.setErrorMessage(pendingError); // shown until the user edits a field
			pendingError = null;
		}
	}

	private static void label(Composite parent, String text)
	{
		new Label(parent, SWT.NONE).setText(text == null ? "" : text); //$NON-NLS-1$
	}

	private void validate()
	{
		String id = userIdText.getText().trim();
		boolean changed = !id.equals(originalUserId);
		saveUserIdButton.setEnabled(changed);
		if (!changed)
		{
			saveUserIdButton.setSelection(false);
		}
		String error = null;
		if (requiresUserId && id.length() == 0)
		{
			error = "A user ID is required."; //$NON-NLS-1$
		}
		else if (requiresUserId && userIdValidator != null)
		{
			error = userIdValidator.isValid(id);
		}
		if (error == null && requiresPassword && passwordText.getText().length() == 0)
		{
			error = ""; // nothing wrong yet, but not complete //$NON-NLS-1$
		}
		super.setErrorMessage(error == null || error.length() == 0 ? null : error);
		Button ok = getButton(IDialogConstants.OK_ID);
		if (ok != null)
		{
			ok.setEnabled(error == null);
		}
	}

	protected void okPressed()
	{
		userId = userIdText.getText().trim();
		if (forceToUpperCase)
		{
			userId = userId.toUpperCase();
		}
		password = passwordText.getText();
		savePassword = savePasswordButton.getSelection();
		userIdChangePermanent = saveUserIdButton.getSelection();
		cancelled = false;
		super.okPressed();
	}

	public boolean wasCancelled()
	{
		return cancelled;
	}

	public String getUserId()
	{
		return userId;
	}

	public String getPassword()
	{
		return password;
	}

	public boolean getIsSavePassword()
	{
		return savePassword;
	}

	/** Whether the user ID entered differs from the one the prompt was opened with. */
	public boolean getIsUserIdChanged()
	{
		return !userId.equals(originalUserId);
	}

	/** Whether the user asked to make the changed user ID the host's default. */
	public boolean getIsUserIdChangePermanent()
	{
		return userIdChangePermanent && getIsUserIdChanged();
	}
}
