/*
 * Stand-in for com.ibm.cdz.remote.core.extensionpoints.api.IOpenDeclOrDefProvider (CDZ), written
 * from its callers in this project: finds where a C/C++ name is declared or defined.
 */
package com.ibm.cdz.remote.core.extensionpoints.api;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.cdz.remote.core.editor.actions.ResourceLocation;

public interface IOpenDeclOrDefProvider
{
	/**
	 * @param file the file the name is in
	 * @param offset the offset and length of the name in that file
	 * @param definition true for the definition, false for the declaration
	 * @return where the name is declared or defined, or null when it is not found
	 */
	public ResourceLocation search(IRemoteEditor editor, IFile file, String name, int offset, int length, boolean definition, IProgressMonitor monitor);
}
