/*
 * Shows one TPF project as a scrollable, multi-select tree. The constructor stores the project,
 * and createContents then builds a one-column composite holding a tree viewer that uses the
 * project navigator's content provider and a decorating label provider, with the stored project as
 * its input.
 */
package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.view.TPFProjectNavigatorContentProvider;
import com.ibm.tpf.core.view.TPFProjectNavigatorLabelProvider;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class BrowseProjectComposite implements Listener, ISelectionChangedListener, ModifyListener
{
	private TreeViewer treeViewer = null;
	private TPFProjectNavigatorLabelProvider aLabelProvider = new TPFProjectNavigatorLabelProvider();
	/**
	 * The same navigator label provider instance is passed as both the base label provider and the
	 * decorator.
	 */
	private DecoratingLabelProvider aDecoratingLabelProvider = new DecoratingLabelProvider(aLabelProvider, aLabelProvider);
	private TPFProject tpfProject;
	public BrowseProjectComposite(TPFProject tpfProject)
	{
		this.tpfProject = tpfProject;
	}
	/**
	 * Creates the contents of the Composite.
	 */
	public Control createContents(Composite parent) 
	{
		// create the main composite
		Composite main = CommonControls.createComposite(parent, 1);
		treeViewer = new TreeViewer(main,  SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		// Hash lookup makes the viewer map elements to tree items through a hash table, so the
		// tree's elements need consistent equals and hashCode.
		treeViewer.setUseHashlookup(true);
		treeViewer.setContentProvider(new TPFProjectNavigatorContentProvider());
		treeViewer.setLabelProvider(aDecoratingLabelProvider);
		// The input is set last because setting it makes the viewer ask the content provider for
		// children, so the providers must already be in place.
		treeViewer.setInput(tpfProject);		
		return main;
	}

	/**
	 * Handles events when widgets states change.
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) 
	{
 
	}

	/**
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event) 
	{
		
	}

	/**
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	public void modifyText(ModifyEvent e) 
	{
	
	}
	private TreeViewer getTreeViewer()
	{
		// Before createContents has run, the field is empty, so the navigator view's own tree
		// viewer is fetched and cached in the field instead.
		if (treeViewer== null)
		{
			treeViewer = TPFCorePlugin.getDefault().getTPFProjectNavigator().getTreeViewer();
		}
		return treeViewer;
	}
}
