/*
 * Supplies tree content for a project of disconnected files. The project's children are the local
 * subsystem first, then the project's disconnected host folders. A folder's children are its
 * members and a file has none. Every other element, such as the local subsystem's nodes, goes to
 * an RSE label-and-content provider. inputChanged records only IProject inputs; any other input is
 * traced and the previous project is kept.
 */
package com.ibm.tpf.connectionmgr.browse;

import com.ibm.etools.systems.core.ui.view.SystemViewLabelAndContentProvider;
import com.ibm.etools.systems.subsystems.RemoteFileSubSystem;
import com.ibm.tpf.connectionmgr.core.ConnectionManagerHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.util.ExtendedString;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class DisconnectedFileViewerContentProvider implements
		ITreeContentProvider
{
	/**
	 * Set only by inputChanged and stays null until an IProject is given as input.
	 */
	IProject current_input;
	private static final Object[] EMPTY_LIST =
		new Object[0];
	
	private SystemViewLabelAndContentProvider rse_content_provider =
		new SystemViewLabelAndContentProvider();
	public DisconnectedFileViewerContentProvider()
	{
		
	}
	
	public Object[] getChildren(Object parentElement)
	{
		Object[] elements = EMPTY_LIST;
		if ( parentElement instanceof IFile )
		{
			// file has no children.
			elements = EMPTY_LIST;
		}
		else if ( parentElement instanceof IFolder )
		{
			IFolder input_folder =
				(IFolder)parentElement;
			try
			{
				// If members fails, a trace entry is written and the folder shows no children.
				elements = input_folder.members();
			}
			catch ( CoreException e )
			{
				ConnectionPlugin.writeTrace(getClass().getName(), ExtendedString.substituteTwoVariablesInError(
						"Can't get children for folder '{0}'.  Exception is: {1}.",
						input_folder,
						e.getMessage()), 20, Thread.currentThread());
				// keep elements at empty list.
			}
		}
		else if ( parentElement instanceof IProject)
		{
			IProject input_project =
				(IProject)parentElement;
			// With host folders A and B the result is [local subsystem, A, B]. With a null folder
			// array it is just [local subsystem].
			elements =
				RSETempProjectManager.getAllDisconnectedHostFolders(input_project);
			IResource[] remote_items =
				(IResource[])elements;
			RemoteFileSubSystem local_system = ConnectionManagerHelper.getLocalSubSystem();
			if ( remote_items != null )
			{
				elements = new Object[remote_items.length + 1];
				elements[0] = local_system;
				for ( int i=0;i<remote_items.length;i++)
				{
					elements[i+1] = remote_items[i];
				}
			}
			else
			{
				elements = new Object[1];
				elements[0] = local_system; // make sure local folder is always first.
			}
		}
		else
		{
			// Anything that is not a workspace resource is expanded by the RSE provider.
			elements = rse_content_provider.getChildren(parentElement);
		}
		return elements;
	}
	
	public Object getParent(Object element)
	{
		Object parent = null;
		if ( element instanceof IResource )
		{
			IResource resource =
				(IResource)element;
			parent = resource.getParent();
		}
		else
		{
			parent = rse_content_provider.getParent(element);
		}
		return parent;
	}
	
	/**
	 * Every folder reports children even when empty, so its expander shows until getChildren
	 * returns an empty members list.
	 */
	public boolean hasChildren(Object element)
	{
		boolean has_children = false;
		if ( element instanceof IFile )
		{
			has_children = false;
		}
		else if ( element instanceof IFolder )
		{
			has_children = true;
		}
		else if (element instanceof IProject)
		{
			has_children=true;
		}
		else
		{
			has_children = rse_content_provider.hasChildren(element);
		}
		return has_children;
	}
	
	/**
	 * The root elements are the input's own children, so an IProject input yields the local
	 * subsystem followed by the host folders.
	 */
	public Object[] getElements(Object inputElement)
	{
		return getChildren(inputElement);
	}
	
	public void dispose()
	{
		
	}
	
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
		if ( newInput instanceof IProject)
		{
			current_input = (IProject)newInput;
		}
		else
		{
			ConnectionPlugin.writeTrace(getClass().getName(), ExtendedString.substituteOneVariableInError(
					"Can't set input to a non-project.  The input is intended to be the RSE temp files directory.  " +
					"Input '{0}' is invalid.", newInput), 20, Thread.currentThread());
		}
	}

	public IProject getInput()
	{
		return current_input;
	}
}
