package com.ibm.tpf.subsystem.debug.session.ui;

import com.ibm.tpf.system.util.SessionTypeEnum;

import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.ui.propertypages.ISystemSubSystemPropertyPageCoreForm;
import org.eclipse.rse.ui.filters.dialogs.ISystemNewFilterWizardConfigurator;
import org.eclipse.rse.ui.filters.dialogs.SystemNewFilterWizard;
import org.eclipse.rse.ui.filters.dialogs.SystemNewFilterWizardNamePage;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The page that names a new session. The name goes into the registration sent to z/TPF and into
 * the '|' delimited session string, so it must be valid text (isTextValid) and new in the pool.
 * Below the name it shows the form the adapter factories give for the subsystem the wizard was
 * started from (the memory view configuration of the session, when installed); the form keeps its
 * values for the named session when the wizard finishes.
 */
public class NewSessionWizardNamePage extends SystemNewFilterWizardNamePage
{
	private static final String INVALID_CHARACTERS = "|;*"; //$NON-NLS-1$

	private final SessionTypeEnum sessionType;
	private ISystemSubSystemPropertyPageCoreForm additionalForm;

	public NewSessionWizardNamePage(SystemNewFilterWizard wizard, ISystemFilterPool parentPool,
			ISystemNewFilterWizardConfigurator configurator, SessionTypeEnum sessionType)
	{
		super(wizard, parentPool, configurator);
		this.sessionType = sessionType;
	}

	public SessionTypeEnum getSessionType()
	{
		return sessionType;
	}

	public void createControl(Composite parent)
	{
		super.createControl(parent);
		Object input = wizard.getInputObject();
		Object form = input == null ? null
			: Platform.getAdapterManager().loadAdapter(input, ISystemSubSystemPropertyPageCoreForm.class.getName());
		if (form instanceof ISystemSubSystemPropertyPageCoreForm)
		{
			Control formControl = ((ISystemSubSystemPropertyPageCoreForm) form).createContents((Composite) getControl(), this, parent.getShell());
			// a form with nothing to show for this input builds nothing and gives back the parent
			if (formControl != getControl())
			{
				additionalForm = (ISystemSubSystemPropertyPageCoreForm) form;
				if (formControl.getLayoutData() instanceof GridData)
					((GridData) formControl.getLayoutData()).horizontalSpan = 2;
			}
		}
	}

	/**
	 * Saves the values of the additional form for the named session when they are valid.
	 * @return false when the form could not save them
	 */
	public boolean performFinish()
	{
		return additionalForm == null || !additionalForm.verifyFormContents() || additionalForm.performOk();
	}

	protected String validateName(String name)
	{
		String error = super.validateName(name);
		if (error == null && !isTextValid(name))
			error = NewSessionResources.getString("com.ibm.tpf.system.core.ui.NewSession.page2.name.invalid"); //$NON-NLS-1$
		return error;
	}

	/**
	 * @return true when the text is not blank and holds no delimiter of the session strings
	 *         ('|' and ';'), no wildcard ('*') and no control character
	 */
	public static boolean isTextValid(String text)
	{
		if (text == null || text.trim().length() == 0)
			return false;
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (INVALID_CHARACTERS.indexOf(c) >= 0 || Character.isISOControl(c))
				return false;
		}
		return true;
	}
}
