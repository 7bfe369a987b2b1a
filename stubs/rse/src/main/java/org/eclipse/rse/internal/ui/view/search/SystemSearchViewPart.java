/*
 * Stand-in for RSE's org.eclipse.rse.internal.ui.view.search.SystemSearchViewPart (the Remote
 * Search view, id org.eclipse.rse.ui.view.SystemSearchView), written from its callers in this
 * project: shows the result set last added (addSearchResult) in a SystemSearchTableView and
 * refreshes it whenever one of its searches ends (a refresh event of the system registry). Its
 * context menu is registered under the view id (group "additions").
 */
package org.eclipse.rse.internal.ui.view.search;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.ISystemResourceChangeEvent;
import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.rse.services.search.IHostSearchResultConfiguration;
import org.eclipse.rse.services.search.IHostSearchResultSet;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.part.ViewPart;

public class SystemSearchViewPart extends ViewPart implements ISystemResourceChangeListener
{
	public static final String ID = "org.eclipse.rse.ui.view.SystemSearchView"; //$NON-NLS-1$

	private SystemSearchTableView viewer;

	public void createPartControl(Composite parent)
	{
		viewer = new SystemSearchTableView(parent);
		getSite().setSelectionProvider(viewer);
		MenuManager menu = new MenuManager();
		menu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
		viewer.getControl().setMenu(menu.createContextMenu(viewer.getControl()));
		getSite().registerContextMenu(menu, viewer);
		RSECorePlugin.getTheSystemRegistry().addSystemResourceChangeListener(this);
	}

	/** Shows resultSet (an IHostSearchResultSet) in place of the results shown before. */
	public void addSearchResult(IAdaptable resultSet)
	{
		viewer.setInput(resultSet);
		if (resultSet instanceof IHostSearchResultSet)
		{
			setViewPartTitle(((IHostSearchResultSet) resultSet).getName());
		}
	}

	/** Shows title above the results. */
	public void setViewPartTitle(String title)
	{
		setContentDescription(title == null ? "" : title); //$NON-NLS-1$
	}

	/** The viewer of the results shown. */
	public Viewer getCurrentViewer()
	{
		return viewer;
	}

	public ISelection getSelection()
	{
		return viewer.getSelection();
	}

	public Shell getShell()
	{
		return getSite().getShell();
	}

	public void systemResourceChanged(ISystemResourceChangeEvent event)
	{
		Object source = event.getSource();
		if (source instanceof IHostSearchResultConfiguration || source instanceof IHostSearchResultSet)
		{
			viewer.getControl().getDisplay().asyncExec(() -> {
				if (!viewer.getControl().isDisposed())
				{
					viewer.refresh();
				}
			});
		}
	}

	public void setFocus()
	{
		viewer.getControl().setFocus();
	}

	public void dispose()
	{
		RSECorePlugin.getTheSystemRegistry().removeSystemResourceChangeListener(this);
		super.dispose();
	}
}
