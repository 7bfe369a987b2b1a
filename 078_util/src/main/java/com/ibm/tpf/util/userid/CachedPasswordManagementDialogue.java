package com.ibm.tpf.util.userid;

import com.ibm.tpf.util.TPFUtilPlugin;
import com.ibm.tpf.util.UtitlityResources;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;

/**
 * Dialog listing the cached host passwords (host name, user ID and system type) in a
 * TPFPasswordCacheManagementComposite, where entries are added, changed and removed. The changes
 * take effect in the password cache at once, so the dialog only has a Close button.
 */
public class CachedPasswordManagementDialogue extends TitleAreaDialog implements Listener
{
	private static final String WIZBAN_IMAGE_ID = "com.ibm.tpf.util.userid.Password_Update_Action_WizBan_ID"; //$NON-NLS-1$
	private static final int TABLE_ROWS = 10;

	private TPFPasswordCacheManagementComposite cacheComposite;
	private Image titleImage;

	public CachedPasswordManagementDialogue(Shell shell)
	{
		super(shell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText(UtitlityResources.getString("PasswordManagementDialogue.Title")); //$NON-NLS-1$
	}

	protected Control createDialogArea(Composite parent)
	{
		Composite area = (Composite)super.createDialogArea(parent);
		setTitle(UtitlityResources.getString("PasswordManagementDialogue.Title")); //$NON-NLS-1$
		setMessage(UtitlityResources.getString("PasswordManagementDialogue.Message")); //$NON-NLS-1$

		ImageDescriptor descriptor = TPFUtilPlugin.getDefault().getImageDescriptor(WIZBAN_IMAGE_ID);
		if (descriptor != null)
		{
			titleImage = descriptor.createImage(false);
			if (titleImage != null)
				setTitleImage(titleImage);
		}

		String[] headers = new String[] {
			UtitlityResources.getString("PasswordManagementDialogue.Column.HostName"), //$NON-NLS-1$
			UtitlityResources.getString("PasswordManagementDialogue.Column.UserID"), //$NON-NLS-1$
			UtitlityResources.getString("PasswordManagementDialogue.Column.SystemType") }; //$NON-NLS-1$
		String[] tags = new String[] { "hostName", "userID", "systemType" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		cacheComposite = new TPFPasswordCacheManagementComposite(this,
				UtitlityResources.getString("PasswordManagementDialogue.Group"), //$NON-NLS-1$
				headers, tags, TABLE_ROWS, null, getShell());
		cacheComposite.createControl(area);

		// one row per cached entry, in the column order the composite reads back
		for (SystemSignonInformation info : PasswordCacheManager.getInstance().getSavedUserIDs())
		{
			IRSESystemType type = info.getSystemType();
			TableItem item = new TableItem(cacheComposite.getTable(), SWT.NONE);
			item.setText(new String[] { info.getHostname(), info.getUserId(), type == null ? "" : type.getLabel() }); //$NON-NLS-1$
		}
		return area;
	}

	protected void createButtonsForButtonBar(Composite parent)
	{
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.CLOSE_LABEL, true);
	}

	/**
	 * The composite hands every table and button event on to its container. The composite itself
	 * updates the cache and the table, so nothing more is done here.
	 */
	public void handleEvent(Event event)
	{
	}

	public boolean close()
	{
		boolean closed = super.close();
		if (closed && titleImage != null)
		{
			titleImage.dispose();
			titleImage = null;
		}
		return closed;
	}
}
