/*
 * Stand-in for the host IDE's editor openers (com.ibm.ftt.ui.actions.editoropener): opens a data
 * set member (the host's remote file, see ZOSPartitionedDataSet) through its local copy, which
 * uploads on save.
 */
package com.ibm.ftt.ui.actions.editoropener;

import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class MVSPhysicalEditorOpener {

	private static final MVSPhysicalEditorOpener instance = new MVSPhysicalEditorOpener();

	public static MVSPhysicalEditorOpener getInstance() {
		return instance;
	}

	/** @param member a member found in a partitioned data set (an IRemoteFile or adaptable to one) */
	public void open(Object member) {
		IRemoteFile file = member instanceof IRemoteFile ? (IRemoteFile) member
				: org.eclipse.core.runtime.Adapters.adapt(member, IRemoteFile.class);
		if (file == null) {
			throw new IllegalArgumentException("Not a data set member: " + member); //$NON-NLS-1$
		}
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		new SystemEditableRemoteFile(file).open(window == null ? null : window.getShell());
	}
}
