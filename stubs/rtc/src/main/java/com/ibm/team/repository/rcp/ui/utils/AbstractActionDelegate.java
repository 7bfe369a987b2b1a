/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.repository.rcp.ui.utils.AbstractActionDelegate, written from its callers in
 * the TPF RTC integration: the base of the team actions: keeps the selection and part, and runs the action on the structured selection. Helpers give the items of the sandboxes behind the selected elements.
 */
package com.ibm.team.repository.rcp.ui.utils;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.ILocation;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.ResourceType;
import com.ibm.team.filesystem.client.internal.LoggingHelper;
import com.ibm.team.filesystem.client.internal.Sandbox;
import com.ibm.team.filesystem.client.internal.SharingManager;
import com.ibm.team.filesystem.client.internal.api.storage.AbstractSharingMetadata;
import com.ibm.team.filesystem.client.internal.localchanges.LocalChangeManager;
import com.ibm.team.internal.filesystem.ui.adapters.AbstractAdaptableRemoteResource;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

public abstract class AbstractActionDelegate implements IObjectActionDelegate
{
	private IWorkbenchPart part;
	private IStructuredSelection selection = StructuredSelection.EMPTY;

	public void setActivePart(IAction action, IWorkbenchPart targetPart)
	{
		part = targetPart;
	}

	public void selectionChanged(IAction action, ISelection newSelection)
	{
		selection = newSelection instanceof IStructuredSelection ? (IStructuredSelection) newSelection
				: StructuredSelection.EMPTY;
	}

	public void run(IAction action)
	{
		IWorkbenchPage page = part == null ? PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
				: part.getSite().getPage();
		run(page.getWorkbenchWindow().getShell(), page, selection);
	}

	public abstract void run(Shell shell, IWorkbenchPage page, IStructuredSelection selection);

	/** The remote resources behind the selected elements. */
	protected static List<AbstractAdaptableRemoteResource> resources(IStructuredSelection selection)
	{
		List<AbstractAdaptableRemoteResource> result = new ArrayList<AbstractAdaptableRemoteResource>();
		for (Object o : selection.toList())
		{
			AbstractAdaptableRemoteResource r = o instanceof AbstractAdaptableRemoteResource ? (AbstractAdaptableRemoteResource) o
					: Adapters.adapt(o, AbstractAdaptableRemoteResource.class);
			if (r != null)
			{
				result.add(r);
			}
		}
		return result;
	}

	/** The items (in registered sandboxes) behind the selected elements. */
	protected static List<IShareable> shareables(IStructuredSelection selection)
	{
		List<IShareable> result = new ArrayList<IShareable>();
		for (AbstractAdaptableRemoteResource r : resources(selection))
		{
			IShareable s = SharingManager.getInstance().findShareable(r.getLocation(),
					r.getType() == null ? ResourceType.FILE : r.getType());
			if (s != null)
			{
				result.add(s);
			}
		}
		return result;
	}

	/** The sharing metadata of the item's sandbox, or null. */
	protected static AbstractSharingMetadata metadata(IShareable s)
	{
		return s.getSandbox() instanceof Sandbox ? ((Sandbox) s.getSandbox()).getMetadata() : null;
	}

	/** Whether the item is shared. */
	protected static boolean isShared(IShareable s)
	{
		AbstractSharingMetadata m = metadata(s);
		return m != null && m.getVersion(s.getLocalPath()) != null;
	}

	/** Tells the views that the shared state of the items changed. */
	protected static void changed(List<IShareable> items)
	{
		List<ILocation> locations = new ArrayList<ILocation>();
		for (IShareable s : items)
		{
			locations.add(s.getFullPath());
		}
		SharingManager.getInstance().fireSharesChanged(locations);
	}

	/** Shows the lines in a dialog titled title (message when there are none). */
	protected static void show(Shell shell, String title, String empty, List<String> lines)
	{
		StringBuilder text = new StringBuilder();
		for (String line : lines)
		{
			text.append(line).append('\n');
		}
		MessageDialog.openInformation(shell, title, lines.isEmpty() ? empty : text.toString().trim());
	}

	/** The current version of the item, reported in the log when it cannot be read. */
	protected static String currentVersion(IShareable s)
	{
		try
		{
			return LocalChangeManager.currentVersion(s, new NullProgressMonitor());
		}
		catch (FileSystemException e)
		{
			LoggingHelper.error("com.ibm.team.filesystem.ui", e.getMessage(), e); //$NON-NLS-1$
			return null;
		}
	}
}
