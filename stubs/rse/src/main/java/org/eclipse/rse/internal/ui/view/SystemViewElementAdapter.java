/*
 * Part of the RSE stand-in (an org.eclipse.rse.ui.view.ISystemViewElementAdapter), written from
 * the callers of RSE's view adapters in this project: the adapter of hosts, subsystems and
 * filters. A host's children are its subsystems, a file subsystem's children its filters, and a
 * filter's children the files and folders its filter strings match (a path pattern each, "./"
 * for the home folder); remote files are handled by SystemViewRemoteFileAdapter.
 */
package org.eclipse.rse.internal.ui.view;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.core.filters.SystemFilterReference;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.internal.files.ui.view.SystemViewRemoteFileAdapter;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileFilterString;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/**
 * One adapter here serves hosts, subsystems and filter references alike, while RSE registers a
 * separate view adapter for each of these kinds.
 */
public class SystemViewElementAdapter implements ISystemViewElementAdapter
{
	public Object[] getChildren(IAdaptable element, IProgressMonitor monitor)
	{
		try
		{
			if (element instanceof IRemoteFile)
			{
				return new SystemViewRemoteFileAdapter().getChildren(element, monitor);
			}
			if (element instanceof IHost)
			{
				// hidden subsystems are not shown
				return java.util.Arrays.stream(((IHost) element).getSubSystems())
						.filter(ss -> !(ss instanceof SubSystem && ((SubSystem) ss).isHidden())).toArray();
			}
			if (element instanceof FileServiceSubSystem)
			{
				return ((FileServiceSubSystem) element).getFilterReferences();
			}
			if (element instanceof SubSystem && ((SubSystem) element).getFilterPoolReferenceManager() != null)
			{
				return ((SubSystem) element).getFilterPoolReferenceManager().getSystemFilterReferences((SubSystem) element);
			}
			if (element instanceof SystemFilterReference)
			{
				SystemFilterReference ref = (SystemFilterReference) element;
				if (ref.getProvider() instanceof SubSystem && !(ref.getProvider() instanceof IRemoteFileSubSystem))
				{
					// the subsystem lists what the filter's strings stand for; the filter keeps them
					Object[] children = ((SubSystem) ref.getProvider()).resolveFilterStrings(ref.getReferencedFilter().getFilterStrings(), monitor);
					ref.setContents(org.eclipse.rse.core.model.SystemChildrenContentsType.getInstance(), children);
					return children;
				}
				if (!(ref.getProvider() instanceof IRemoteFileSubSystem))
				{
					return ref.getProvider() instanceof SubSystem
							? ((SubSystem) ref.getProvider()).resolveFilterStrings(ref.getReferencedFilter().getFilterStrings(), monitor)
							: new Object[0];
				}
				IRemoteFileSubSystem fs = (IRemoteFileSubSystem) ref.getProvider();
				connect(fs, monitor);
				List<Object> result = new ArrayList<Object>();
				for (String s : ref.getReferencedFilter().getFilterStrings())
				{
					RemoteFileFilterString filter = new RemoteFileFilterString(fs.getParentRemoteFileSubSystemConfiguration(), s);
					IRemoteFile parent = fs.getRemoteFileObject(filter.getPath().length() == 0 ? "." : filter.getPath(), monitor); //$NON-NLS-1$
					result.addAll(Arrays.asList(fs.list(parent, filter.getFile(),
							filter.getShowSubDirs() ? IRemoteFileSubSystem.FILE_TYPE_FILES_AND_FOLDERS
									: IRemoteFileSubSystem.FILE_TYPE_FILES, monitor)));
				}
				return result.toArray();
			}
		}
		catch (Exception e)
		{
			if (Platform.isRunning())
			{
				Platform.getLog(SystemViewElementAdapter.class).error("Cannot get the children of " + element, e); //$NON-NLS-1$
			}
		}
		// Failures are only logged, and only while the platform runs, and they give an empty list.
		// RSE's own adapters instead return a message object as the child of a failed or cancelled
		// query.
		return new Object[0];
	}

	/** Connects the subsystem when it is not connected. */
	protected static void connect(ISubSystem ss, IProgressMonitor monitor) throws Exception
	{
		if (ss != null && !ss.isConnected())
		{
			ss.connect(monitor, false);
		}
	}

	public boolean hasChildren(IAdaptable element)
	{
		if (element instanceof IRemoteFile)
		{
			return ((IRemoteFile) element).isDirectory();
		}
		if (element instanceof SystemFilterReference)
		{
			ISubSystem provider = ((SystemFilterReference) element).getProvider();
			return provider instanceof IRemoteFileSubSystem || resolvesFilterStrings(provider);
		}
		return element instanceof IHost || element instanceof FileServiceSubSystem
				|| (element instanceof SubSystem && ((SubSystem) element).getFilterPoolReferenceManager() != null);
	}

	public Object getParent(Object element)
	{
		if (element instanceof IRemoteFile)
		{
			return ((IRemoteFile) element).getParentRemoteFile();
		}
		if (element instanceof SystemFilterReference)
		{
			return ((SystemFilterReference) element).getProvider();
		}
		if (element instanceof ISubSystem)
		{
			return ((ISubSystem) element).getHost();
		}
		return null;
	}

	public String getText(Object element)
	{
		if (element instanceof IHost)
		{
			return ((IHost) element).getAliasName();
		}
		if (element instanceof ISubSystem)
		{
			return ((ISubSystem) element).getName();
		}
		if (element instanceof SystemFilterReference)
		{
			return ((SystemFilterReference) element).getName();
		}
		if (element instanceof IRemoteFile)
		{
			return ((IRemoteFile) element).getName();
		}
		return element == null ? "" : element.toString(); //$NON-NLS-1$
	}

	public ImageDescriptor getImageDescriptor(Object element)
	{
		if (!PlatformUI.isWorkbenchRunning())
		{
			return null;
		}
		ISharedImages images = PlatformUI.getWorkbench().getSharedImages();
		if (element instanceof IRemoteFile && ((IRemoteFile) element).isFile())
		{
			return images.getImageDescriptor(ISharedImages.IMG_OBJ_FILE);
		}
		if (element instanceof IHost)
		{
			return images.getImageDescriptor(IDE.SharedImages.IMG_OBJ_PROJECT);
		}
		ISubSystem ss = element instanceof SystemFilterReference ? ((SystemFilterReference) element).getSubSystem() : null;
		if (ss != null && ss.getSubSystemConfiguration() != null)
		{
			ImageDescriptor image = SystemView.getConfigurationAdapter(ss.getSubSystemConfiguration())
					.getSystemFilterImage(((SystemFilterReference) element).getReferencedFilter());
			if (image != null)
			{
				return image;
			}
		}
		return images.getImageDescriptor(ISharedImages.IMG_OBJ_FOLDER);
	}

	public ISubSystem getSubSystem(Object element)
	{
		if (element instanceof IRemoteFile)
		{
			return ((IRemoteFile) element).getParentRemoteFileSubSystem();
		}
		if (element instanceof SystemFilterReference)
		{
			return ((SystemFilterReference) element).getProvider();
		}
		return element instanceof ISubSystem ? (ISubSystem) element : null;
	}

	public boolean handleDoubleClick(Object element)
	{
		return false;
	}

	/** Whether the subsystem lists objects for filter strings (its class resolves them). */
	private static boolean resolvesFilterStrings(ISubSystem subsystem)
	{
		for (Class<?> c = subsystem == null ? null : subsystem.getClass(); c != null && c != SubSystem.class; c = c.getSuperclass())
		{
			for (java.lang.reflect.Method m : c.getDeclaredMethods())
			{
				if (m.getName().equals("internalResolveFilterString")) //$NON-NLS-1$
					return true;
			}
		}
		return false;
	}
}
