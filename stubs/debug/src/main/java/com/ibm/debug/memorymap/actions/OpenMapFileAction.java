/*
 * Stand-in for com.ibm.debug.memorymap.actions.OpenMapFileAction (IBM debugger memory map),
 * written from its callers in this project: opens a map (layout) file in an editor.
 */
package com.ibm.debug.memorymap.actions;

import java.io.File;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public class OpenMapFileAction extends Action {

	private String fLayoutPath;

	public OpenMapFileAction(String layoutPath, boolean display) {
		super(display ? "Open Display File" : "Open Map File"); //$NON-NLS-1$ //$NON-NLS-2$
		fLayoutPath = layoutPath;
	}

	public void setLayoutPath(String path) {
		fLayoutPath = path;
		setEnabled(path != null && new File(path).isFile());
	}

	public void run() {
		if (fLayoutPath == null || !new File(fLayoutPath).isFile()) {
			return;
		}
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		try {
			IDE.openEditorOnFileStore(page, EFS.getLocalFileSystem().fromLocalFile(new File(fLayoutPath)));
		} catch (PartInitException e) {
			com.ibm.debug.memorymap.MemoryMapPlugin.logException(e);
		}
	}
}
