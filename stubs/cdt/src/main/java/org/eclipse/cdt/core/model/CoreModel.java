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

	private static final CoreModel DEFAULT = new CoreModel();

	public static CoreModel getDefault()
	{
		return DEFAULT;
	}

	/** @return true when the file name maps to a C/C++ source or header content type */
	public static boolean isValidTranslationUnitName(IProject project, String name)
	{
		String id = getRegistedContentTypeId(project, name);
		return id != null && id.startsWith("org.eclipse.cdt.core."); //$NON-NLS-1$
	}

	/** @return the translation unit of a C/C++ file, or null for other files */
	public ITranslationUnit create(org.eclipse.core.resources.IFile file)
	{
		if (file == null || !isValidTranslationUnitName(file.getProject(), file.getName()))
			return null;
		return new org.eclipse.cdt.internal.core.model.TranslationUnit(null, file, getRegistedContentTypeId(file.getProject(), file.getName()));
	}

	/** @return the C model element of the project */
	public ICProject create(final IProject project)
	{
		if (project == null)
			return null;
		return new ICProject()
		{
			public IProject getProject()
			{
				return project;
			}

			public String getElementName()
			{
				return project.getName();
			}

			public int getElementType()
			{
				return 10;
			}

			public ICElement getParent()
			{
				return null;
			}

			public org.eclipse.core.resources.IResource getResource()
			{
				return project;
			}
		};
	}

	/** @return the translation unit of the workspace file at a file system location, or null */
	public ITranslationUnit createTranslationUnitFrom(ICProject project, org.eclipse.core.runtime.IPath location)
	{
		org.eclipse.core.resources.IFile file = org.eclipse.core.resources.ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(location);
		return file == null ? null : new org.eclipse.cdt.internal.core.model.TranslationUnit(project, file, getRegistedContentTypeId(file.getProject(), file.getName()));
	}
}
