/*
 * Stand-in for com.ibm.cdz.remote.core.extensionpoints.api.IHelpResolver (CDZ), written from its
 * implementation in this project: help (F1) for a token of a file.
 */
package com.ibm.cdz.remote.core.extensionpoints.api;

import org.eclipse.core.resources.IFile;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public interface IHelpResolver
{
	/** Shows help for the token; false when there is none. */
	public boolean getHelp(IFile file, String token);

	/** The message of the last request that failed, or null. */
	public SystemMessage getError();
}
