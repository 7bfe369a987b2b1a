package com.ibm.tpf.core;

import com.ibm.tpf.core.view.TPFProjectNavigator;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuCreator;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.actions.OpenFileAction;
import org.eclipse.ui.part.ViewPart;

/**
 * From the File Menu Editor component, this class implements the
 * Menu Creator extension point so our File Menu Editor can work in the
 * TPF Project Navigator
 */
public class MenuCreator extends IMenuCreator
{
	 OpenFileAction openFileAction;
	 TreeViewer viewer;
	 TPFProjectNavigator navigator;
	 TreeViewer navigator_viewer;
	 MenuManager mgr;
	/**
	 * The same viewer is stored as both viewer and navigator_viewer. getSelection reads
	 * navigator_viewer.
	 */
	public MenuCreator(TPFProjectNavigator view, TreeViewer viewer, MenuManager mgr)
	{
		super(view, viewer,mgr);
		this.viewer = viewer;
		this.navigator_viewer=viewer;
		navigator = view;
		this.mgr=mgr;
	}

	public String loadPreference(String key)
	{
		// preferences are not kept by this menu creator
		return null;
	}

	/**
	 * Together with loadPreference returning null, menu edits made through this creator are not
	 * kept.
	 */
	public void savePreference(String key, String value)
	{
		// not implementing
	}

	protected MenuManager getContextMenuManager()
	{
		return mgr;
	}

	protected String getGroup()
	{
		// Contributed items go into the "additions" group of the context menu.
		return "additions"; //$NON-NLS-1$
	}

	protected StructuredSelection getSelection()
	{
		// A TreeViewer returns a structured selection, which is what the cast expects.
		return (StructuredSelection)((StructuredViewer)navigator_viewer).getSelection();
	}

	public String getViewId()
	{
		// Reports the id of the navigator's view site.
		return ((IWorkbenchPartSite)((ViewPart)navigator).getViewSite()).getId();
	}


}
