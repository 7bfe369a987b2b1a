/*
 * Stand-in for com.ibm.etools.common.navigator.CommonNavigator (IBM common navigator), written
 * from its callers in this project: a navigator view (the platform common navigator) whose tree is
 * a CommonNavigatorTreeViewer. Its action providers receive CommonNavigatorActionContexts; object
 * filters and sorter refreshes are applied to the tree; the linking setting is kept in the
 * bundle's preference store under "linkingEnabled".
 */
package com.ibm.etools.common.navigator;

import com.ibm.etools.common.navigator.core.CommonNavigatorPlugin;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.navigator.CommonViewer;

public class CommonNavigator extends org.eclipse.ui.navigator.CommonNavigator
{
	public static final String LINKING_ENABLED = "linkingEnabled"; //$NON-NLS-1$

	public void init(IViewSite site, IMemento memento) throws PartInitException
	{
		super.init(site, memento);
		CommonNavigatorPlugin.getDefault().setCommonNavigator(this, true);
	}

	public void createPartControl(Composite parent)
	{
		super.createPartControl(parent);
		getCommonViewer().addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event)
			{
				updateActionContext(event.getSelection());
			}
		});
		// The platform's first action bar update (a job) uses the input as the selection while
		// nothing is selected: the providers get that context first.
		ISelection selection = getCommonViewer().getSelection();
		if (selection.isEmpty() && getCommonViewer().getInput() != null)
			selection = new StructuredSelection(getCommonViewer().getInput());
		updateActionContext(selection);

		CommonNavigatorPlugin.getDefault().getPreferenceStore().setValue(LINKING_ENABLED, isLinkingEnabled());
		addPropertyListener(new IPropertyListener() {
			public void propertyChanged(Object source, int propId)
			{
				if (propId == IS_LINKING_ENABLED_PROPERTY)
					CommonNavigatorPlugin.getDefault().getPreferenceStore().setValue(LINKING_ENABLED, isLinkingEnabled());
			}
		});
	}

	/** Hands the action providers the viewer and selection, and lets them fill the action bars. */
	private void updateActionContext(ISelection selection)
	{
		getNavigatorActionService().setContext(new CommonNavigatorActionContext(getCommonViewer(), selection));
		getNavigatorActionService().fillActionBars(getViewSite().getActionBars());
	}

	protected CommonViewer createCommonViewerObject(Composite parent)
	{
		return new CommonNavigatorTreeViewer(getViewSite().getId(), parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
	}

	public void dispose()
	{
		CommonNavigatorPlugin.getDefault().setCommonNavigator(this, false);
		super.dispose();
	}

	public CommonNavigatorTreeViewer getTreeViewer()
	{
		return (CommonNavigatorTreeViewer) getCommonViewer();
	}

	public ISelection getSelection()
	{
		return getCommonViewer().getSelection();
	}

	public Shell getShell()
	{
		return getSite().getShell();
	}

	public void addObjectViewerFilter(ViewerFilter filter)
	{
		getCommonViewer().addFilter(filter);
	}

	public void removeObjectViewerFilter(ViewerFilter filter)
	{
		getCommonViewer().removeFilter(filter);
	}

	/** Sorts the tree again with the current sorters (after their sort order changed). */
	public void updateSorters()
	{
		getCommonViewer().refresh();
	}
}
