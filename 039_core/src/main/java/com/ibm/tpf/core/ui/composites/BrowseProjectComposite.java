/*
 * Shows a TPF container's contents as a multi-select, scrollable tree built with the project
 * navigator's content provider and a decorating label provider. The constructor only stores the
 * container, and createContents must run before the tree exists; it then makes the container the
 * tree's input.
 */
package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.core.model.TPFContainer;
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
	/**
	 * Stays null until createContents builds the tree.
	 */
	private TreeViewer treeViewer = null;
	private TPFProjectNavigatorLabelProvider aLabelProvider = new TPFProjectNavigatorLabelProvider();
	/**
	 * One label provider serves as both the base labeller and the decorator.
	 */
	private DecoratingLabelProvider aDecoratingLabelProvider = new DecoratingLabelProvider(aLabelProvider, aLabelProvider);
	private TPFContainer tpfProject;
	
	public BrowseProjectComposite(TPFContainer tpfProject)
	{
		this.tpfProject = tpfProject;
	}

	public Control createContents(Composite parent) 
	{
		Composite main = CommonControls.createComposite(parent, 1);
		treeViewer = new TreeViewer(main,  SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
		// Hash lookup maps elements to tree items, so elements need consistent equals and
		// hashCode.
		treeViewer.setUseHashlookup(true);
		
		treeViewer.setContentProvider(new TPFProjectNavigatorContentProvider());
		treeViewer.setLabelProvider(aDecoratingLabelProvider);
		
		// Input is set last so both providers are already in place when the tree first asks for
		// children and labels.
		treeViewer.setInput(tpfProject);
		
		return main;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) 
	{
	}
	
	public void modifyText(ModifyEvent e)
	{
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event) 
	{
	}
}
