/*
 * Stand-in for RSE's org.eclipse.rse.ui.actions.SystemNewConnectionAction, written from its
 * callers in this project: "New Connection..." - a dialog for a new host (system type, host name,
 * connection name, default user ID) that adds it to the system registry. The host, like every
 * host of the stand-in, is served from this machine. A viewer given to the action is refreshed.
 * Disabled system types (RSEPreferencesManager) are not offered.
 */
package org.eclipse.rse.ui.actions;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.RSEPreferencesManager;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class SystemNewConnectionAction extends Action
{
	private final Shell shell;
	private final ISelectionProvider viewer;
	private IRSESystemType[] restrictedTypes;
	private IHost created;

	public SystemNewConnectionAction(Shell shell, boolean fromPopupMenu, ISelectionProvider viewer)
	{
		this(shell, fromPopupMenu, true, viewer);
	}

	public SystemNewConnectionAction(Shell shell, boolean fromPopupMenu, boolean wantHelp, ISelectionProvider viewer)
	{
		super("New Connection..."); //$NON-NLS-1$
		this.shell = shell;
		this.viewer = viewer;
	}

	/** Offers only these system types (null entries and disabled types are left out). */
	public void restrictSystemTypes(IRSESystemType[] types)
	{
		restrictedTypes = types;
	}

	/** The host the last run created, or null. */
	public IHost getCreatedHost()
	{
		return created;
	}

	private IRSESystemType[] offeredTypes()
	{
		List<IRSESystemType> types = new ArrayList<IRSESystemType>();
		for (IRSESystemType t : restrictedTypes != null ? restrictedTypes : RSECorePlugin.getTheCoreRegistry().getSystemTypes())
		{
			if (t != null && RSEPreferencesManager.getIsSystemTypeEnabled(t))
			{
				types.add(t);
			}
		}
		return types.toArray(new IRSESystemType[types.size()]);
	}

	public void run()
	{
		created = null;
		final IRSESystemType[] types = offeredTypes();
		if (types.length == 0)
		{
			return;
		}
		NewConnectionDialog dialog = new NewConnectionDialog(shell, types);
		if (dialog.open() != IDialogConstants.OK_ID)
		{
			return;
		}
		created = RSECorePlugin.getTheSystemRegistry().createHost(dialog.type, dialog.alias, dialog.hostName, ""); //$NON-NLS-1$
		if (dialog.userId.length() > 0)
		{
			created.setDefaultUserId(dialog.userId);
		}
		if (viewer instanceof Viewer)
		{
			((Viewer) viewer).refresh();
		}
	}

	private static class NewConnectionDialog extends TitleAreaDialog
	{
		private final IRSESystemType[] types;
		private Combo typeCombo;
		private Text hostText;
		private Text aliasText;
		private Text userText;
		IRSESystemType type;
		String hostName = ""; //$NON-NLS-1$
		String alias = ""; //$NON-NLS-1$
		String userId = ""; //$NON-NLS-1$

		NewConnectionDialog(Shell shell, IRSESystemType[] types)
		{
			super(shell);
			this.types = types;
		}

		protected void configureShell(Shell newShell)
		{
			super.configureShell(newShell);
			newShell.setText("New Connection"); //$NON-NLS-1$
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
			typeCombo.select(0);
			new Label(c, SWT.NONE).setText("Host name:"); //$NON-NLS-1$
			hostText = new Text(c, SWT.BORDER);
			hostText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			new Label(c, SWT.NONE).setText("Connection name:"); //$NON-NLS-1$
			aliasText = new Text(c, SWT.BORDER);
			aliasText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			new Label(c, SWT.NONE).setText("User ID:"); //$NON-NLS-1$
			userText = new Text(c, SWT.BORDER);
			userText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			hostText.addModifyListener(e -> validate());
			aliasText.addModifyListener(e -> validate());
			setTitle("New Connection"); //$NON-NLS-1$
			setMessage("Define a connection to a host."); //$NON-NLS-1$
			return area;
		}

		protected void createButtonsForButtonBar(Composite parent)
		{
			super.createButtonsForButtonBar(parent);
			validate();
		}

		private void validate()
		{
			String host = hostText.getText().trim();
			String name = aliasText.getText().trim().length() > 0 ? aliasText.getText().trim() : host;
			String error = null;
			if (host.length() == 0)
			{
				error = ""; //$NON-NLS-1$
			}
			else if (RSECorePlugin.getTheSystemRegistry().getHost(name) != null)
			{
				error = "A connection named " + name + " exists."; //$NON-NLS-1$ //$NON-NLS-2$
			}
			setErrorMessage(error == null || error.length() == 0 ? null : error);
			if (getButton(IDialogConstants.OK_ID) != null)
			{
				getButton(IDialogConstants.OK_ID).setEnabled(error == null);
			}
		}

		protected void okPressed()
		{
			type = types[Math.max(0, typeCombo.getSelectionIndex())];
			hostName = hostText.getText().trim();
			alias = aliasText.getText().trim().length() > 0 ? aliasText.getText().trim() : hostName;
			userId = userText.getText().trim();
			super.okPressed();
		}
	}
}
