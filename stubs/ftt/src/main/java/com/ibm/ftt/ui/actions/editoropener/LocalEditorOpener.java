/*
 * Stand-in for the host IDE's editor openers (com.ibm.ftt.ui.actions.editoropener): opens a
 * workspace file in its default editor in the active workbench page.
 */
package com.ibm.ftt.ui.actions.editoropener;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public class LocalEditorOpener {

	public void open(IFile file) throws PartInitException {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window == null || window.getActivePage() == null) {
			throw new PartInitException("No active workbench page to open " + file); //$NON-NLS-1$
		}
		IDE.openEditor(window.getActivePage(), file);
	}
}
