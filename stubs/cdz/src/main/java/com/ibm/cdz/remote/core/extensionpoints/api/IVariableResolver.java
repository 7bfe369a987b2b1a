/*
 * Stand-in for com.ibm.cdz.remote.core.extensionpoints.api.IVariableResolver (CDZ), written from
 * its implementation in this project: resolves variables in paths for a file.
 */
package com.ibm.cdz.remote.core.extensionpoints.api;

import org.eclipse.core.resources.IFile;

public interface IVariableResolver
{
	/** The text with its variables resolved, or null when the file has no context. */
	public String resolve(String variable, IFile file);
}
