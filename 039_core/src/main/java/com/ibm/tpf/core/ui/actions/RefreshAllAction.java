/*
 * Refreshes what is selected in the navigator. Inside a busy cursor, doRun first runs the Eclipse
 * refresh action on the selection as workspace resources. It then gathers the distinct TPF project
 * containers that own the selected items and refreshes all viewers at each one, or refreshes every
 * viewer when there are none.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.util.TPFModelUtil;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.ui.actions.RefreshAction;

public class RefreshAllAction extends TPFProjectNavigatorLongOperationAction
{
	public static final String Copyright = "\u00A9 Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$
	
	/**
	 * One refresh action is made per instance and reused; doLocalIResourceRefresh sets its
	 * selection before each run.
	 */
	private RefreshAction localRefreshAction = new RefreshAction(getShell());
		
	public RefreshAllAction(TreeViewer navigator)
	{
		super(navigator, navigator.getControl().getShell(), ActionsResources.getString("RefreshAllAction.refresh"));
		setImageDescriptor(ImageUtil.getRSImageDescriptor("elcl16/refresh_nav.gif"));
	}

	protected void doRun(Viewer navigator)
	{	
	  BusyIndicator.showWhile(navigator.getControl().getDisplay(), new Runnable()
		    {
		     	public void run()
		     	{
		     		// For IResources handled by the local Eclipse
		     		doLocalIResourceRefresh();

					Vector tpfProjects = getTPFProjectsInSelection();
					
					// An empty selection gives an empty vector, so this falls back to refreshing
					// every viewer.
					if (!tpfProjects.isEmpty())
					{
						for (int i=0; i<tpfProjects.size(); i++)
						{
							TPFContainer project = (TPFContainer)tpfProjects.elementAt(i);
							project.getIsSynchronized();
						    		 
							TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(project);
						}
					}
					else
					{
						 TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewers();						
					}
		     			     		
		    	}
		    }
		);
	}

	protected void doLocalIResourceRefresh() { 
		
		// The selection is converted to workspace resources so the Eclipse action refreshes the
		// same items the user picked.
		localRefreshAction.selectionChanged(TPFModelUtil.convertToIResource(getViewer().getSelection()));
		localRefreshAction.run();
  }
	
	/**
	 * Get a vector of the projects containing the selected resources in the project navigator.
	 * @return vector of TPF containers of all selected resources in the project navigator
	 */
	protected Vector getTPFProjectsInSelection()
	{
		Vector tpfProjects = new Vector();
		IStructuredSelection selection = (IStructuredSelection)getViewer().getSelection();
		
		Iterator i = selection.iterator();
		while (i.hasNext())
		{
			Object o = i.next();
		    // Every selected element is cast to AbstractTPFResource, so any other element type
		    // throws ClassCastException here.
		    TPFContainer project = ((AbstractTPFResource)o).getParentTPFContainer();
	
			// Two selected files in one project give a single entry, so each project is refreshed
			// only once.
			if (!tpfProjects.contains(project))
			{
				tpfProjects.add(project);
			}
		}
		
		return tpfProjects;		
	}

}
