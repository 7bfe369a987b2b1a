/*
 * Shows one timeout field, filled from the subsystem's property set, and validates it on every
 * edit. On OK it writes the trimmed text back, creating the property set if the subsystem has
 * none.
 */
package com.ibm.tpf.system.codecoverage.subsystem;

import com.ibm.tpf.system.codecoverage.util.ITPFCodeCoverageConstants;

import org.eclipse.rse.core.model.IPropertySet;
import org.eclipse.rse.core.model.PropertySet;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * The code coverage subsystem's page: the timeout, in seconds, of its requests to the TPF system
 * (kept in the subsystem's property set CCVPropertySet, which CodeCoverageTPFRequestManager reads;
 * empty for the default timeout).
 */
public class TPFCodeCoverageSubsystemPropertyPage extends PropertyPage
{
	private Text timeoutText;

	protected Control createContents(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		// Two columns put the label and the field on one row, with the field taking the spare
		// width.
		composite.setLayout(new GridLayout(2, false));
		new Label(composite, SWT.NONE).setText(Resources.TPFCodeCoverageSubsystemPropertyPage_timeoutLabel);
		timeoutText = new Text(composite, SWT.BORDER);
		timeoutText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		String timeout = getTimeout();
		// A missing property set or property shows as an empty field.
		timeoutText.setText(timeout == null ? "" : timeout); //$NON-NLS-1$
		// Each edit runs validation again, and setValid keeps OK disabled while the text is bad.
		timeoutText.addModifyListener(e -> setValid(validate()));
		return composite;
	}

	private TPFCodeCoverageSubsystem getSubsystem()
	{
		return (TPFCodeCoverageSubsystem) getElement();
	}

	private String getTimeout()
	{
		IPropertySet set = getSubsystem().getPropertySet(ITPFCodeCoverageConstants.CODE_COVERAGE_SUBSYSTEM_PROPERTY_SET);
		return set == null ? null : set.getPropertyValue(ITPFCodeCoverageConstants.CODE_COVERAGE_SUBSYSTEM_PROPERTY_ATTR_TIMEOUT);
	}

	/** An empty field, or a whole number of seconds of 0 or more. */
	private boolean validate()
	{
		String value = timeoutText.getText().trim();
		if (value.length() > 0)
		{
			try
			{
				// "-3" parses but is below zero, so it gets the range message. "abc", "1.5" or a
				// number beyond the int range throws and gets the format message instead.
				if (Integer.parseInt(value) < 0)
				{
					setErrorMessage(Resources.TPFCodeCoverageSubsystemPropertyPage_invalidTimeoutRangeMsg);
					return false;
				}
			}
			catch (NumberFormatException e)
			{
				setErrorMessage(Resources.TPFCodeCoverageSubsystemPropertyPage_invalidTimeoutMsg);
				return false;
			}
		}
		// Clears any earlier error message once the text passes.
		setErrorMessage(null);
		return true;
	}

	public boolean performOk()
	{
		// The value shown when the page opens has not been through the modify listener, so it is
		// checked again here.
		if (!validate())
		{
			return false;
		}
		IPropertySet set = getSubsystem().getPropertySet(ITPFCodeCoverageConstants.CODE_COVERAGE_SUBSYSTEM_PROPERTY_SET);
		if (set == null)
		{
			set = new PropertySet(ITPFCodeCoverageConstants.CODE_COVERAGE_SUBSYSTEM_PROPERTY_SET);
			getSubsystem().addPropertySet(set);
		}
		// The trimmed text is stored as it is, so an empty field saves an empty value.
		set.addProperty(ITPFCodeCoverageConstants.CODE_COVERAGE_SUBSYSTEM_PROPERTY_ATTR_TIMEOUT, timeoutText.getText().trim());
		return true;
	}

	protected void performDefaults()
	{
		// Setting the text fires the modify listener, which validates the empty field and clears
		// any error.
		timeoutText.setText(""); //$NON-NLS-1$
		super.performDefaults();
	}
}
