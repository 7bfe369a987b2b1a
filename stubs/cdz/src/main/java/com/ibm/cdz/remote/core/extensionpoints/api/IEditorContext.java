/*
 * Stand-in for com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext (CDZ), written from its
 * implementation in this project: a context (project) that a C/C++ file is edited in, with the
 * handlers that resolve its includes, help, variables and actions.
 */
package com.ibm.cdz.remote.core.extensionpoints.api;

import org.eclipse.core.resources.IFile;

public interface IEditorContext extends Comparable<IEditorContext>
{
	public String getName();

	public String getContextType();

	public Object getContextResource();

	public IActionHandler getActionHandler();

	public IHelpResolver getHelpResolver();

	public IIncludeHandler getIncludeHandler();

	public IVariableResolver getVariableResolver();

	public IResourceResolver getResourceResolver();

	public IFile getPrimarySource();

	public void setPrimarySource(IFile primary);
}
