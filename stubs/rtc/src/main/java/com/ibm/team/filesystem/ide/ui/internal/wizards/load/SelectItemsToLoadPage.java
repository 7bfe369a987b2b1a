/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.ide.ui.internal.wizards.load.SelectItemsToLoadPage, written from its callers in
 * the TPF RTC integration: the load page: the sandbox to load into (chosen with createSandboxLocation) and the items to load.
 */
package com.ibm.team.filesystem.ide.ui.internal.wizards.load;

import com.ibm.team.filesystem.client.ILocation;
import com.ibm.team.filesystem.client.internal.PathLocation;
import com.ibm.team.repository.rcp.ui.utils.WidgetFactoryContext;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Builds a page with a read-only sandbox field, a Browse button whose chosen folder becomes the
 * input's sandbox path, and the items part. update copies the input into the field, refreshes the
 * items part and marks the page complete only once a sandbox path is set. It runs at creation,
 * after a choice is made and whenever the page is shown. The showOptions argument is not read.
 */
public class SelectItemsToLoadPage extends WizardPage
{
	private final LoadWizardInput input;
	private Text sandboxText;
	private SelectItemsToLoadPart itemsPart;

	public SelectItemsToLoadPage(String title, String description, ImageDescriptor image, LoadWizardInput input,
			boolean showOptions)
	{
		super(title, title, image);
		setDescription(description);
		this.input = input;
	}

	public LoadWizardInput getInput()
	{
		return input;
	}

	public void createControl(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		createBody(composite);
		setControl(composite);
	}

	protected void createBody(Composite composite)
	{
		createCopyFileAreaPart(composite, new WidgetFactoryContext());
		itemsPart = createItemSelectionPart(composite);
	}

	protected String getCopyFileAreaComboDescription()
	{
		return "Sandbox:"; //$NON-NLS-1$
	}

	protected String getStorageIdForPage()
	{
		return "local"; //$NON-NLS-1$
	}

	/** Asks for the sandbox; null when none is chosen. */
	protected ILocation createSandboxLocation(Shell shell)
	{
		String folder = new DirectoryDialog(shell).open();
		return folder == null ? null : new PathLocation(folder);
	}

	protected SelectItemsToLoadPart createItemSelectionPart(Composite composite)
	{
		return new SelectItemsToLoadPart(composite, input);
	}

	protected void createCopyFileAreaPart(Composite composite, WidgetFactoryContext factoryContext)
	{
		Composite row = new Composite(composite, SWT.NONE);
		row.setLayout(new GridLayout(3, false));
		row.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		new Label(row, SWT.NONE).setText(getCopyFileAreaComboDescription());
		sandboxText = new Text(row, SWT.BORDER | SWT.READ_ONLY);
		sandboxText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Button browse = new Button(row, SWT.PUSH);
		browse.setText("Browse..."); //$NON-NLS-1$
		browse.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				ILocation location = createSandboxLocation(getShell());
				if (location != null)
				{
					input.setSandboxPath(location);
					update();
				}
			}
		});
		update();
	}

	private void update()
	{
		if (sandboxText != null && !sandboxText.isDisposed())
		{
			sandboxText.setText(input.getSandboxPath() == null ? "" : input.getSandboxPath().toOSString()); //$NON-NLS-1$
		}
		if (itemsPart != null)
		{
			itemsPart.refresh();
		}
		setPageComplete(input.getSandboxPath() != null);
		if (getContainer() != null && getContainer().getCurrentPage() != null)
		{
			getContainer().updateButtons();
		}
	}

	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		if (visible)
		{
			update();
		}
	}
}
