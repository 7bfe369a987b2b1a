package com.ibm.tpf.memoryviews.common;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * The selection provider of a TPF memory view's site: it passes on the selection of the view's
 * pane that has it (it listens to the panes' providers), so that the workbench sees it.
 */
public class TPFMemoryViewSelectionProvider implements ISelectionProvider, ISelectionChangedListener
{
	private final ListenerList<ISelectionChangedListener> listeners = new ListenerList<ISelectionChangedListener>();
	private ISelection selection = StructuredSelection.EMPTY;

	public void addSelectionChangedListener(ISelectionChangedListener listener)
	{
		listeners.add(listener);
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener)
	{
		listeners.remove(listener);
	}

	public ISelection getSelection()
	{
		return selection;
	}

	/** Sets the selection and tells the listeners. */
	public void setSelection(ISelection selection)
	{
		this.selection = selection == null ? StructuredSelection.EMPTY : selection;
		SelectionChangedEvent event = new SelectionChangedEvent(this, this.selection);
		for (ISelectionChangedListener l : listeners)
		{
			l.selectionChanged(event);
		}
	}

	/** Sets the selection without telling the listeners (when a view or pane starts). */
	public void setInitialSelection(ISelection selection)
	{
		this.selection = selection == null ? StructuredSelection.EMPTY : selection;
	}

	public void selectionChanged(SelectionChangedEvent event)
	{
		setSelection(event.getSelection());
	}
}
