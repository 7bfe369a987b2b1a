package com.ibm.tpf.subsystem.debug.session.ui;

import com.ibm.tpf.system.util.SessionTypeEnum;

import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.ui.filters.dialogs.ISystemNewFilterWizardConfigurator;
import org.eclipse.rse.ui.filters.dialogs.SystemNewFilterWizard;
import org.eclipse.rse.ui.filters.dialogs.SystemNewFilterWizardNamePage;

/**
 * The page that names a new session. The name goes into the registration sent to z/TPF and into
 * the '|' delimited session string, so it must be valid text (isTextValid) and new in the pool.
 */
public class NewSessionWizardNamePage extends SystemNewFilterWizardNamePage
{
	private static final String INVALID_CHARACTERS = "|;*"; //$NON-NLS-1$

	private final SessionTypeEnum sessionType;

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
