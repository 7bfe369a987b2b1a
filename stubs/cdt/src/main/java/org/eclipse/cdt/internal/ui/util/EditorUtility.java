/*
 * Stand-in for org.eclipse.cdt.internal.ui.util.EditorUtility (CDT), written from its callers in
 * this project: opens a file in its default editor in the active workbench page.
 */
package org.eclipse.cdt.internal.ui.util;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public class EditorUtility
{
	/** @return the editor the file was opened in, or null when the resource is not a file */
	public static IEditorPart openInEditor(Object input) throws PartInitException
	{
		if (!(input instanceof IResource) || ((IResource)input).getType() != IResource.FILE)
			return null;
		return IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), (IFile)input, true);
	}
}
