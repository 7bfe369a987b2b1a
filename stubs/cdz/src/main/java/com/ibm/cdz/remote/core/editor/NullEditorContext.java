/*
 * Stand-in for com.ibm.cdz.remote.core.editor.NullEditorContext (CDZ), written from its callers in
 * this project: the context of a file that no provider claims (no resolvers), ordered after every
 * other context; and the editor part behind a remote editor.
 */
package com.ibm.cdz.remote.core.editor;

import com.ibm.cdz.remote.core.extensionpoints.api.IActionHandler;
import com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext;
import com.ibm.cdz.remote.core.extensionpoints.api.IHelpResolver;
import com.ibm.cdz.remote.core.extensionpoints.api.IIncludeHandler;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;
import com.ibm.cdz.remote.core.extensionpoints.api.IResourceResolver;
import com.ibm.cdz.remote.core.extensionpoints.api.IVariableResolver;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.IEditorPart;

public class NullEditorContext implements IEditorContext
{
	private IFile primarySource;

	public NullEditorContext()
	{
	}

	/** The null context of a file (its primary source). */
	public NullEditorContext(IFile primarySource)
	{
		this.primarySource = primarySource;
	}

	/** The editor part of a remote editor: itself, or the part it was registered for. */
	public static IEditorPart getEditorPart(IRemoteEditor editor)
	{
		return editor instanceof IEditorPart ? (IEditorPart)editor : com.ibm.cdz.remote.core.CDZUtility.getEditorPart(editor);
	}

	public String getName()
	{
		return "None"; //$NON-NLS-1$
	}

	public String getContextType()
	{
		return "null"; //$NON-NLS-1$
	}

	public Object getContextResource()
	{
		return null;
	}

	public IActionHandler getActionHandler()
	{
		return null;
	}

	public IHelpResolver getHelpResolver()
	{
		return null;
	}

	/** No provider claims the file, so it has no include paths, macros or system macros. */
	public IIncludeHandler getIncludeHandler()
	{
		return new IIncludeHandler()
		{
			public org.eclipse.cdt.core.parser.IScannerInfo getIncludeInformation(IFile file, IEditorContext context)
			{
				return null;
			}

			public org.eclipse.cdt.core.parser.IScannerInfo getIncludeInformation(IFile file, IEditorContext context, com.ibm.cdz.remote.core.editor.multipage.IContextUpdateListener listener)
			{
				return null;
			}

			public org.eclipse.cdt.core.parser.IScannerInfo getMacrosOnly(IFile file, IEditorContext context)
			{
				return null;
			}

			public org.eclipse.cdt.core.parser.IScannerInfo getMacrosOnly(IFile file, IEditorContext context, com.ibm.cdz.remote.core.editor.multipage.IContextUpdateListener listener)
			{
				return null;
			}

			public com.ibm.cdz.remote.core.extensionpoints.api.ISystemMacroDefinition getSystemMacroDefinitions(IFile file, IEditorContext context, com.ibm.cdz.remote.core.editor.multipage.IContextUpdateListener listener, boolean forceUpdate)
			{
				return null;
			}

			public void setDefaultContext(IEditorContext context)
			{
			}
		};
	}

	public IVariableResolver getVariableResolver()
	{
		return null;
	}

	public IResourceResolver getResourceResolver()
	{
		return new DefaultResourceResolver();
	}

	public IFile getPrimarySource()
	{
		return primarySource;
	}

	public void setPrimarySource(IFile primary)
	{
		primarySource = primary;
	}

	public int compareTo(IEditorContext other)
	{
		return other instanceof NullEditorContext ? 0 : 1;
	}
}
