package com.ibm.tpf.core.view;

import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.model.AbstractTPFResource;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFileEmpty;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFileRoot;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Adapter giving the navigator labels, parents, children and icons. Label, parent and icon calls
 * expect an AbstractTPFResource, while child calls expect an IRemoteFile.
 */
public class TPFProjectNavigatorFileAdapter implements IWorkbenchAdapter
{
	/**
	 * Empty list returned by getChildren() instead of null.
	 */
	private static final Object[] EMPTY_LIST = new Object[0];

	/**
	 * Last results returned by internalGetChildren()
	 */
	protected Object _lastResults[]	= null;
	protected Object _lastSelected	= null;

	// determines if the tpfFile being examined is derived from a remote base file
	@SuppressWarnings("unused")
	private boolean isRemoteFile(AbstractTPFResource tpfFile)
	{
		if(tpfFile.getBaseRepresentation() != null && tpfFile.getBaseRepresentation().isRemote())
			return true;
		else
			return false;
	}
	
	/**
	 * @see IWorkbenchAdapter#getLabel(Object)
	 */
	public String getLabel(Object element)
	{
		return ((AbstractTPFResource)element).getName();
	}


	/**
	 * @see IWorkbenchAdapter#getParent(Object)
	 */
	public Object getParent(Object element)
	{
		return ((AbstractTPFResource)element).getParent();
	}

	/**
	 * @see IWorkbenchAdapter#getChildren(Object)
	 */
	public Object[] getChildren(Object element)
	{
		// Keep the array last handed to the tree in _lastResults. The assignment runs outside the
		// lock that internalGetChildren holds.
		_lastResults = internalGetChildren(element);
		return _lastResults;
	}

	/**
	 * Synchronized so only one filter resolution per adapter runs at a time. The empty placeholder
	 * gives the shared empty array, the root node gives its root files, and everything else is
	 * resolved remotely.
	 */
	private synchronized Object[] internalGetChildren(Object element)
	{
		IRemoteFile file = (IRemoteFile)element;

		if (file instanceof RemoteFileEmpty)
		{
			return EMPTY_LIST;
		}

		// if it is the special RemoteFileRoot node, get the roots from the subsystem
		if (file instanceof RemoteFileRoot)
			return ((RemoteFileRoot)file).getRootFiles();
		// get filter string and try to get children matching that
		IRemoteFileSubSystem ss = file.getParentRemoteFileSubSystem();
		String filter = null;
		{
			// "*" asks the subsystem for every child, with no narrowing.
			filter = "*"; //$NON-NLS-1$ 		
		}
		Object children[] = null;
		try
		{
			children = ss.resolveFilterString(file, filter, null);
			// A null or empty result becomes the shared EMPTY_LIST, so this path never returns
			// null.
			if ((children == null) || (children.length == 0))
				children = EMPTY_LIST;
		}
		catch (InterruptedException e)
		{
			// A cancelled resolve shows no children.
			children = EMPTY_LIST;
		}
		catch (Exception exc)
		{
			// Any other failure also shows no children, but logs the exception first.
			children = EMPTY_LIST;
			SystemBasePlugin.logError("Exception resolving file filter strings", exc); //$NON-NLS-1$
		}

		return children;
	}

	/**
	 * @see IWorkbenchAdapter#hasChildren(Object)
	 */
	public boolean hasChildren(Object element)
	{
		IRemoteFile file = (IRemoteFile)element;
		// Anything that is not a file is reported expandable without a remote query, so an empty
		// folder still shows an expand arrow until opened.
		return (!file.isFile());
	}

	public ImageDescriptor getImageDescriptor(Object element)
	{
	    IEditorRegistry registry = RSEUIPlugin.getDefault().getWorkbench().getEditorRegistry();

		AbstractTPFResource tpfFileOrFolder = (AbstractTPFResource)element;
		ISupportedBaseItem file = tpfFileOrFolder.getBaseRepresentation();
		if (file != null)
		{
			if (!file.isFolder())
			{
				// The editor registry picks the icon from the file name, so the icon follows the
				// extension.
				return registry.getImageDescriptor(file.getName());				
			}
			else
			{
				// With isOpen false, roots get the closed drive icon and other folders the RSE
				// folder icon.
				boolean isOpen = false;
				if (file.isRoot())
				{	
					return RSEUIPlugin.getDefault().getImageDescriptor(
							isOpen ? "org.eclipse.rse.ui.systemrootdriveopenIcon" : "org.eclipse.rse.ui.systemrootdriveIcon"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				else
				{	
					if (isOpen)
					return PlatformUI.getWorkbench().getSharedImages().getImageDescriptor("IMG_OBJ_FOLDER"); //$NON-NLS-1$
					else
					return RSEUIPlugin.getDefault().getImageDescriptor("org.eclipse.rse.ui.systemfolderIcon"); //$NON-NLS-1$
				}
			}
		}

		// Elements without a base representation get the missing-image icon rather than null.
		return ImageDescriptor.getMissingImageDescriptor();
	}
}
