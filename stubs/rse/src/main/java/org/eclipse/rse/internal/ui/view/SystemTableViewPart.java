/*
 * Stand-in for RSE's org.eclipse.rse.internal.ui.view.SystemTableViewPart (the Remote System
 * Details view, id org.eclipse.rse.ui.view.systemTableView), written from its callers in this
 * project: a table of the children of the element selected in the Remote Systems view (from its
 * view adapter). A double-click opens a file or shows a folder's children. Its context menu is
 * registered under the view id (group "additions").
 */
package org.eclipse.rse.internal.ui.view;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.eclipse.rse.ui.view.SystemTableView;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.ViewPart;

public class SystemTableViewPart extends ViewPart
{
	public static final String ID = "org.eclipse.rse.ui.view.systemTableView"; //$NON-NLS-1$

	private SystemTableView viewer;

	private final ISelectionListener listener = new ISelectionListener()
	{
		public void selectionChanged(IWorkbenchPart part, ISelection selection)
		{
			if (part instanceof SystemViewPart && selection instanceof IStructuredSelection)
			{
				show(((IStructuredSelection) selection).getFirstElement());
			}
		}
	};

	public void createPartControl(Composite parent)
	{
		viewer = new SystemTableView(parent, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
		viewer.addDoubleClickListener(e -> {
			Object element = ((IStructuredSelection) e.getSelection()).getFirstElement();
			if (element instanceof IRemoteFile && ((IRemoteFile) element).isDirectory())
			{
				show(element);
			}
			else if (adapter(element) != null)
			{
				adapter(element).handleDoubleClick(element);
			}
		});
		getSite().setSelectionProvider(viewer);
		MenuManager menu = new MenuManager();
		menu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
		viewer.getControl().setMenu(menu.createContextMenu(viewer.getControl()));
		getSite().registerContextMenu(menu, viewer);
		getSite().getPage().addSelectionListener(listener);
	}

	private static ISystemViewElementAdapter adapter(Object element)
	{
		return element instanceof IAdaptable ? ((IAdaptable) element).getAdapter(ISystemViewElementAdapter.class) : null;
	}

	/** Shows the children of element. */
	private void show(Object element)
	{
		ISystemViewElementAdapter adapter = adapter(element);
		if (adapter != null && !viewer.getControl().isDisposed())
		{
			setContentDescription(adapter.getText(element));
			viewer.setInput(adapter.getChildren((IAdaptable) element, null));
		}
	}

	/** The table. */
	public SystemTableView getViewer()
	{
		return viewer;
	}

	public void setFocus()
	{
		viewer.getControl().setFocus();
	}

	public void dispose()
	{
		getSite().getPage().removeSelectionListener(listener);
		super.dispose();
	}
}
