/*
 * Stand-in for RSE's org.eclipse.rse.ui.filters.dialogs.SystemNewFilterWizardNamePage, written
 * from its callers in this project: the new-filter wizard's page that names the filter; a name
 * must be given and must not be taken in the pool.
 */
package org.eclipse.rse.ui.filters.dialogs;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class SystemNewFilterWizardNamePage extends WizardPage
{
	protected SystemNewFilterWizard wizard;
	protected ISystemFilterPool parentPool;
	protected ISystemNewFilterWizardConfigurator configurator;
	protected Text nameText;
	private String filterName = ""; //$NON-NLS-1$

	public SystemNewFilterWizardNamePage(SystemNewFilterWizard wizard, ISystemFilterPool parentPool, ISystemNewFilterWizardConfigurator data)
	{
		super("NewFilterPage2"); //$NON-NLS-1$
		this.wizard = wizard;
		this.parentPool = parentPool;
		this.configurator = data == null ? new SystemNewFilterWizardConfigurator() : data;
		setTitle(configurator.getPage2Title());
		setDescription(configurator.getPage2Description());
		setPageComplete(false);
	}

	public void createControl(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		new Label(composite, SWT.NONE).setText(configurator.getPage2NameVerbage());
		nameText = new Text(composite, SWT.BORDER);
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		nameText.setText(filterName);
		Label pool = new Label(composite, SWT.WRAP);
		pool.setText(configurator.getPage2PoolVerbage());
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		pool.setLayoutData(data);
		nameText.addModifyListener(e -> {
			filterName = nameText.getText().trim();
			String error = validateName(filterName);
			setErrorMessage(error);
			setPageComplete(error == null);
		});
		setControl(composite);
	}

	/** @return the error in the name, or null when it can be used */
	protected String validateName(String name)
	{
		if (name == null || name.length() == 0)
			return "Enter a name."; //$NON-NLS-1$
		if (parentPool != null && parentPool.getSystemFilter(name) != null)
			return "A filter named " + name + " exists already."; //$NON-NLS-1$ //$NON-NLS-2$
		return null;
	}

	public String getFilterName()
	{
		return filterName;
	}

	public void setFilterName(String name)
	{
		filterName = name == null ? "" : name; //$NON-NLS-1$
		if (nameText != null && !nameText.isDisposed())
			nameText.setText(filterName);
	}
}
