/*
 * Stand-in for RSE's org.eclipse.rse.ui.dialogs.SystemPasswordPersistencePrompt, written from its
 * callers in this project: the dialog that adds or changes one saved sign-on (system type, host
 * name, user ID and password, the password typed twice). It refuses a sign-on that is already in
 * the list of existing entries, other than the one being changed.
 */
package org.eclipse.rse.ui.dialogs;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.PasswordPersistenceManager;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class SystemPasswordPersistencePrompt extends TitleAreaDialog
{
	private final String title;
	private final List<?> existingEntries;
	private final boolean change;
	private final List<IRSESystemType> types = new ArrayList<IRSESystemType>();

	private IRSESystemType inputType = PasswordPersistenceManager.DEFAULT_SYSTEM_TYPE;
	private String inputHostname = ""; //$NON-NLS-1$
	private String inputUserId = ""; //$NON-NLS-1$

	private Combo typeCombo;
	private Text hostText;
	private Text userIdText;
	private Text passwordText;
	private Text verifyText;
	private SystemSignonInformation result;

	/**
	 * @param shell parent shell
	 * @param title dialog title
	 * @param existingEntries the saved sign-ons (SystemSignonInformation) a new one may not repeat
	 * @param change true to change the entry given by setInputData, false to add one
	 */
	public SystemPasswordPersistencePrompt(Shell shell, String title, List<?> existingEntries, boolean change)
	{
		super(shell);
		this.title = title;
		this.existingEntries = existingEntries == null ? new ArrayList<Object>() : existingEntries;
		this.change = change;
		types.add(PasswordPersistenceManager.DEFAULT_SYSTEM_TYPE);
		for (IRSESystemType t : RSECorePlugin.getTheCoreRegistry().getSystemTypes())
		{
			types.add(t);
		}
	}

	/** The values the fields start with. */
	public void setInputData(IRSESystemType systemType, String hostname, String userId)
	{
		inputType = systemType == null ? PasswordPersistenceManager.DEFAULT_SYSTEM_TYPE : systemType;
		inputHostname = hostname == null ? "" : hostname; //$NON-NLS-1$
		inputUserId = userId == null ? "" : userId; //$NON-NLS-1$
		if (!types.contains(inputType))
		{
			types.add(inputType);
		}
	}

	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText(title);
	}

	protected Control createDialogArea(Composite parent)
	{
		Composite area = (Composite) super.createDialogArea(parent);
		Composite c = new Composite(area, SWT.NONE);
		c.setLayout(new GridLayout(2, false));
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		new Label(c, SWT.NONE).setText("System type:"); //$NON-NLS-1$
		typeCombo = new Combo(c, SWT.READ_ONLY);
		for (IRSESystemType t : types)
		{
			typeCombo.add(t.getLabel());
		}
		typeCombo.select(types.indexOf(inputType));
		hostText = field(c, "Host name:", SWT.BORDER, inputHostname); //$NON-NLS-1$
		userIdText = field(c, "User ID:", SWT.BORDER, inputUserId); //$NON-NLS-1$
		passwordText = field(c, "Password:", SWT.BORDER | SWT.PASSWORD, ""); //$NON-NLS-1$ //$NON-NLS-2$
		verifyText = field(c, "Verify password:", SWT.BORDER | SWT.PASSWORD, ""); //$NON-NLS-1$ //$NON-NLS-2$

		typeCombo.addModifyListener(e -> validate());
		hostText.addModifyListener(e -> validate());
		userIdText.addModifyListener(e -> validate());
		passwordText.addModifyListener(e -> validate());
		verifyText.addModifyListener(e -> validate());

		setTitle(title);
		setMessage(change ? "Change the saved sign-on." : "Enter the sign-on to save."); //$NON-NLS-1$ //$NON-NLS-2$
		return area;
	}

	private static Text field(Composite parent, String label, int style, String value)
	{
		new Label(parent, SWT.NONE).setText(label);
		Text text = new Text(parent, style);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		text.setText(value);
		return text;
	}

	protected void createButtonsForButtonBar(Composite parent)
	{
		super.createButtonsForButtonBar(parent);
		validate();
	}

	private IRSESystemType selectedType()
	{
		int i = typeCombo.getSelectionIndex();
		return i < 0 ? PasswordPersistenceManager.DEFAULT_SYSTEM_TYPE : types.get(i);
	}

	private void validate()
	{
		String host = hostText.getText().trim();
		String user = userIdText.getText().trim();
		String error = null;
		if (host.length() == 0)
		{
			error = "Enter a host name."; //$NON-NLS-1$
		}
		else if (user.length() == 0)
		{
			error = "Enter a user ID."; //$NON-NLS-1$
		}
		else if (!passwordText.getText().equals(verifyText.getText()))
		{
			error = "The passwords do not match."; //$NON-NLS-1$
		}
		else if (isExisting(selectedType(), host, user))
		{
			error = "A password is already saved for this system type, host name and user ID."; //$NON-NLS-1$
		}
		setErrorMessage(error);
		Button ok = getButton(IDialogConstants.OK_ID);
		if (ok != null)
		{
			ok.setEnabled(error == null);
		}
	}

	private boolean isExisting(IRSESystemType type, String host, String user)
	{
		if (change && type == inputType && host.equalsIgnoreCase(inputHostname) && user.equals(inputUserId))
		{
			return false; // the entry being changed
		}
		for (Object o : existingEntries)
		{
			if (o instanceof SystemSignonInformation)
			{
				SystemSignonInformation s = (SystemSignonInformation) o;
				if (host.equalsIgnoreCase(s.getHostname()) && user.equals(s.getUserId())
						&& (s.getSystemType() == null ? PasswordPersistenceManager.DEFAULT_SYSTEM_TYPE : s.getSystemType()) == type)
				{
					return true;
				}
			}
		}
		return false;
	}

	protected void okPressed()
	{
		result = new SystemSignonInformation(hostText.getText().trim(), userIdText.getText().trim(),
				passwordText.getText(), selectedType());
		super.okPressed();
	}

	/** The sign-on entered, once the dialog closed with OK; else null. */
	public SystemSignonInformation getSignonInformation()
	{
		return result;
	}
}
