/*
 * Stand-in for RSE's org.eclipse.rse.ui.actions.SystemBaseAction, written from its callers in this
 * project: a JFace action with a parent shell (the field shell) and a selection that its run code
 * walks element by element (getFirstSelection, then getNextSelection until null).
 */
package org.eclipse.rse.ui.actions;

import java.util.Collections;
import java.util.Iterator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.swt.widgets.Shell;

public class SystemBaseAction extends Action
{
	/** The shell that dialogs of the action open on. */
	protected Shell shell;
	private ISelection selection;
	protected boolean allowOnMultipleSelection = true;
	private Iterator<?> selectionIterator = Collections.emptyIterator();

	public SystemBaseAction(String text, Shell shell)
	{
		super(text);
		this.shell = shell;
	}

	/** An action with the tool tip tooltip. */
	public SystemBaseAction(String text, String tooltip, Shell shell)
	{
		this(text, shell);
		setToolTipText(tooltip);
	}

	public SystemBaseAction(String text, org.eclipse.jface.resource.ImageDescriptor image, Shell shell)
	{
		this(text, shell);
		setImageDescriptor(image);
	}

	/** The view adapter of a selected element (its ISystemViewElementAdapter), or null. */
	protected org.eclipse.rse.ui.view.ISystemViewElementAdapter getRemoteAdapter(Object element)
	{
		return getViewAdapter(element);
	}

	/** The parent shell, or the active workbench shell when none was given or it is disposed. */
	public Shell getShell()
	{
		if (shell == null || shell.isDisposed())
		{
			return SystemBasePlugin.getActiveWorkbenchShell();
		}
		return shell;
	}

	/** Sets the selection the action works on; getFirstSelection starts its walk again. */
	/** Whether the action may run on a selection of several objects. */
	public void allowOnMultipleSelection(boolean allow)
	{
		allowOnMultipleSelection = allow;
	}

	/** The structured selection the action works on (empty when it has none). */
	public IStructuredSelection getSelection()
	{
		return selection instanceof IStructuredSelection ? (IStructuredSelection) selection : StructuredSelection.EMPTY;
	}

	private org.eclipse.jface.viewers.Viewer viewer;

	/** The viewer the action runs from: the one set, else the Remote Systems view's tree when open. */
	public org.eclipse.jface.viewers.Viewer getViewer()
	{
		if (viewer != null && viewer.getControl() != null && !viewer.getControl().isDisposed())
			return viewer;
		return org.eclipse.rse.internal.ui.view.SystemPerspectiveHelpers.findRSEView();
	}

	public void setViewer(org.eclipse.jface.viewers.Viewer viewer)
	{
		this.viewer = viewer;
	}

	/** The tree view the action runs from (see getViewer), or null when that is no tree. */
	public org.eclipse.jface.viewers.Viewer getCurrentTreeView()
	{
		org.eclipse.jface.viewers.Viewer v = getViewer();
		return v instanceof org.eclipse.jface.viewers.TreeViewer ? v : null;
	}

	/** The view adapter of element, or null. */
	protected org.eclipse.rse.ui.view.ISystemViewElementAdapter getViewAdapter(Object element)
	{
		return element instanceof org.eclipse.core.runtime.IAdaptable
				? ((org.eclipse.core.runtime.IAdaptable) element).getAdapter(org.eclipse.rse.ui.view.ISystemViewElementAdapter.class) : null;
	}

	/**
	 * Takes the selection; a structured one enables the action as updateSelection says (and,
	 * when several objects are selected, as allowOnMultipleSelection allows).
	 */
	public void setSelection(ISelection selection)
	{
		this.selection = selection;
		if (selection instanceof IStructuredSelection)
		{
			IStructuredSelection s = (IStructuredSelection) selection;
			setEnabled((allowOnMultipleSelection || s.size() <= 1) && updateSelection(s));
		}
		selectionIterator = Collections.emptyIterator();
	}

	/** The first selected element, or null when nothing (or no structured selection) is selected. */
	public Object getFirstSelection()
	{
		selectionIterator = selection instanceof IStructuredSelection ? ((IStructuredSelection) selection).iterator()
				: Collections.emptyIterator();
		return getNextSelection();
	}

	/** The selected element after the one returned last, or null after the last one. */
	public Object getNextSelection()
	{
		return selectionIterator.hasNext() ? selectionIterator.next() : null;
	}

	/**
	 * @return whether the action is enabled for the selection (every selection, unless a
	 *         subclass says otherwise)
	 */
	public boolean updateSelection(IStructuredSelection selection)
	{
		return true;
	}
}
