/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.ui.actions.teamplace.IgnoreAction, written from its callers in
 * the TPF RTC integration: adds the selected items to the .jazzignore file of their folder, or takes them out of it when they are ignored already; an ignored item has no pending changes.
 */
package com.ibm.team.filesystem.ui.actions.teamplace;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.ILocation;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.ISandbox;
import com.ibm.team.filesystem.client.ResourceType;
import com.ibm.team.filesystem.client.internal.SharingManager;
import com.ibm.team.filesystem.client.internal.api.storage.AbstractSharingMetadata;
import com.ibm.team.internal.filesystem.ui.adapters.AbstractAdaptableRemoteResource;
import com.ibm.team.repository.rcp.ui.utils.AbstractActionDelegate;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;

public class IgnoreAction extends AbstractActionDelegate
{
	/** What the action will do with the selection. */
	public enum Mode
	{
		ADD("add to the ignore list"), REMOVE("remove from the ignore list"), //$NON-NLS-1$ //$NON-NLS-2$
		NONE("the selection is in no sandbox"), //$NON-NLS-1$
		MIXED("the selection holds ignored and not ignored items"); //$NON-NLS-1$

		private final String text;

		private Mode(String text)
		{
			this.text = text;
		}

		public boolean isDisabled()
		{
			return this != ADD && this != REMOVE;
		}

		public String toString()
		{
			return text;
		}
	}

	private Mode mode = Mode.NONE;

	public Mode getMode()
	{
		return mode;
	}

	/** Works out the mode of the selection. */
	public void updateIgnoreMode(IStructuredSelection selection, org.eclipse.core.runtime.IProgressMonitor monitor)
			throws FileSystemException
	{
		List<IShareable> items = shareables(selection);
		Mode m = items.isEmpty() ? Mode.NONE : null;
		for (IShareable s : items)
		{
			Mode one = com.ibm.team.filesystem.client.internal.ignore.IgnoreManager.getInstance().shouldBeIgnored(s, monitor)
					? Mode.REMOVE : Mode.ADD;
			m = m == null || m == one ? one : Mode.MIXED;
		}
		mode = m;
	}

	public void run(Shell shell, IWorkbenchPage page, IStructuredSelection selection)
	{
		if (mode.isDisabled())
		{
			return;
		}
		List<String> problems = new ArrayList<String>();
		List<IShareable> items = shareables(selection);
		for (IShareable s : items)
		{
			try
			{
				List<String> patterns = com.ibm.team.filesystem.client.internal.ignore.IgnoreManager.patterns(s,
						new NullProgressMonitor());
				String name = s.getLocalPath().getName();
				if (mode == Mode.ADD)
				{
					patterns.add(name);
				}
				else
				{
					patterns.remove(name);
				}
				StringBuilder text = new StringBuilder();
				for (String p : patterns)
				{
					text.append(p).append('\n');
				}
				com.ibm.team.filesystem.client.internal.FileStorage fs = com.ibm.team.filesystem.client.internal.ignore.IgnoreManager
						.ignoreFileStorage(s);
				if (fs == null)
				{
					problems.add(s.getFullPath().toOSString());
					continue;
				}
				java.io.InputStream in = new java.io.ByteArrayInputStream(
						text.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
				if (fs.storageExists(new NullProgressMonitor()))
				{
					fs.setContents(null, in, new com.ibm.team.filesystem.client.internal.Shed(null), new NullProgressMonitor());
				}
				else
				{
					fs.create(null, in, new NullProgressMonitor());
				}
			}
			catch (FileSystemException e)
			{
				problems.add(s.getFullPath().toOSString() + ": " + e.getMessage()); //$NON-NLS-1$
			}
		}
		changed(items);
		if (!problems.isEmpty())
		{
			show(shell, "Ignore", "", problems); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
