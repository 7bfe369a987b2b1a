/*
 * Stand-in for com.ibm.cdz.remote.core.extensionpoints.api.IIncludeHandler (CDZ), written from its
 * implementation in this project: the include paths and macros that a file is parsed with.
 */
package com.ibm.cdz.remote.core.extensionpoints.api;

import com.ibm.cdz.remote.core.editor.multipage.IContextUpdateListener;

import org.eclipse.cdt.core.parser.IScannerInfo;
import org.eclipse.core.resources.IFile;

public interface IIncludeHandler
{
	public IScannerInfo getIncludeInformation(IFile file, IEditorContext context);

	public IScannerInfo getIncludeInformation(IFile file, IEditorContext context, IContextUpdateListener listener);

	public IScannerInfo getMacrosOnly(IFile file, IEditorContext context);

	public IScannerInfo getMacrosOnly(IFile file, IEditorContext context, IContextUpdateListener listener);

	public ISystemMacroDefinition getSystemMacroDefinitions(IFile file, IEditorContext context, IContextUpdateListener listener, boolean forceUpdate);

	/** The context used when a request names none. */
	public void setDefaultContext(IEditorContext context);
}
