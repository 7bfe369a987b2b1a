package com.ibm.tpf.core.targetsystems.model.compiler;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Checks the values of a general compile options section.
 */
public interface IRemoteCompileGeneralValidator
{
	/**
	 * @return the message of the first failing check, or null when all values are valid
	 */
	public SystemMessage validate(AbstractRemoteCompileGeneralPreferenceTab prefs);
}
