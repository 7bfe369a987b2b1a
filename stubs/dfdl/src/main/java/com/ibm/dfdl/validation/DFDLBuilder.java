/*
 * Stand-in for the DFDL tooling's builder com.ibm.dfdl.validation.dfdlBuilder, written from its
 * callers in this project (the descriptor tooling adds it to descriptor projects and reads the
 * problem markers it leaves): checks each DFDL schema (*.dfdl.xsd) of the project as an XML
 * Schema and marks the errors found on the file, with their lines.
 */
package com.ibm.dfdl.validation;

import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

public class DFDLBuilder extends IncrementalProjectBuilder
{
	/** The builder's id: the bundle's name and the extension's id. */
	public static final String BUILDER_ID = "com.ibm.dfdl.validation.dfdlBuilder"; //$NON-NLS-1$

	/** The marker type of the problems found (a problem marker subtype). */
	public static final String MARKER_TYPE = "com.ibm.dfdl.validation.problem"; //$NON-NLS-1$

	private static final String DFDL_SUFFIX = ".dfdl.xsd"; //$NON-NLS-1$

	@Override
	protected IProject[] build(int kind, Map<String, String> args, IProgressMonitor monitor) throws CoreException
	{
		IResourceDelta delta = kind == FULL_BUILD ? null : getDelta(getProject());
		if (delta == null)
		{
			getProject().accept(resource -> {
				if (isDFDLSchema(resource))
				{
					validate((IFile) resource);
				}
				return true;
			});
		}
		else
		{
			delta.accept(change -> {
				IResource resource = change.getResource();
				if (isDFDLSchema(resource) && change.getKind() != IResourceDelta.REMOVED)
				{
					validate((IFile) resource);
				}
				return true;
			});
		}
		return null;
	}

	private static boolean isDFDLSchema(IResource resource)
	{
		return resource.getType() == IResource.FILE && resource.getName().endsWith(DFDL_SUFFIX);
	}

	/** Replaces the file's problem markers of this builder with the errors of the schema. */
	void validate(final IFile file) throws CoreException
	{
		file.deleteMarkers(MARKER_TYPE, false, IResource.DEPTH_ZERO);
		if (file.getLocation() == null)
		{
			return;
		}
		SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
		final CoreException[] failure = new CoreException[1];
		factory.setErrorHandler(new ErrorHandler()
		{
			public void warning(SAXParseException e)
			{
				mark(file, e, IMarker.SEVERITY_WARNING, failure);
			}

			public void error(SAXParseException e)
			{
				mark(file, e, IMarker.SEVERITY_ERROR, failure);
			}

			public void fatalError(SAXParseException e)
			{
				mark(file, e, IMarker.SEVERITY_ERROR, failure);
			}
		});
		try
		{
			factory.newSchema(new StreamSource(file.getLocation().toFile()));
		}
		catch (org.xml.sax.SAXException e)
		{
			// each error was reported to the handler (and marked) before this one ended the check
		}
		if (failure[0] != null)
		{
			throw failure[0];
		}
	}

	private static void mark(IFile file, SAXParseException e, int severity, CoreException[] failure)
	{
		try
		{
			IMarker marker = file.createMarker(MARKER_TYPE);
			marker.setAttribute(IMarker.MESSAGE, e.getMessage());
			marker.setAttribute(IMarker.SEVERITY, severity);
			if (e.getLineNumber() > 0)
			{
				marker.setAttribute(IMarker.LINE_NUMBER, e.getLineNumber());
			}
		}
		catch (CoreException ce)
		{
			failure[0] = ce;
		}
	}
}
