/*
 * Stand-in for org.eclipse.cdt.core.model.CoreModel (CDT), written from its callers in this
 * project: the content type registered for a file name.
 */
package org.eclipse.cdt.core.model;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.content.IContentType;

public class CoreModel
{
	/**
	 * The id of the content type that the file name maps to (C/C++ sources and headers are
	 * org.eclipse.cdt.core.cSource, cHeader, cxxSource, cxxHeader), or null when none does.
	 */
	public static String getRegistedContentTypeId(IProject project, String name)
	{
		IContentType type = Platform.getContentTypeManager().findContentTypeFor(name);
		return type == null ? null : type.getId();
	}
}
