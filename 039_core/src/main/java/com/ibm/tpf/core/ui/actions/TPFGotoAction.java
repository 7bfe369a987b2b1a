package com.ibm.tpf.core.ui.actions;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.search.ui.ISearchResultViewPart;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IGotoMarker;
import org.eclipse.ui.part.FileEditorInput;

/**
 * This action is used to navigate to a search result.  It will retrieve the search results
 * view, which returns a selection, and determine the selected IMarker object.  This marker 
 * object contains all the information required to open a file editor and highlight the 
 * corresponding text.
 */
public class TPFGotoAction extends Action
{
	
	/**
	 * Opens the file of the first selected search result and moves the editor to its marker. Only
	 * the first element of a multiple selection is used. An empty or non-structured selection does
	 * nothing.
	 */
	public void run()
	{
		ISearchResultViewPart view = NewSearchUI.getSearchResultView();
		if ( view == null )
			return;
		
		// Get the current selection within the search results view
		ISelection selected_items = view.getSite().getSelectionProvider().getSelection();
		if ( selected_items instanceof IStructuredSelection )
		{
			// Downcast the selection
			IStructuredSelection selected_results = (IStructuredSelection) selected_items;
			if ( !selected_results.isEmpty() )
			{
				Object first_result = selected_results.getFirstElement();
				if ( first_result != null )
				{
					// Get the marker that corresponds to the selected item
					IMarker result_marker = Adapters.adapt(first_result, IMarker.class);
					
					// Open the marker's file and move the editor to the marker
					if ( result_marker != null )
					{
						try
						{
							IResource file_resource = result_marker.getResource();
							IWorkbenchWindow activeWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
							IWorkbenchPage  activePage = activeWindow.getActivePage(); 
							// The cast assumes the marker's resource is an IFile; any other
							// resource type throws here and is caught below.
							IEditorPart editor = activePage.openEditor(new FileEditorInput((IFile) file_resource), null, true);
							// Editors that do not implement IGotoMarker are opened but not moved.
							if ( editor instanceof IGotoMarker )
								((IGotoMarker) editor).gotoMarker(result_marker);
						}
						catch (Exception e)
						{
							// Failures go only to standard output; the action reports nothing
							// else.
							System.out.println(e.getMessage());
						}
					}
				}
			}
		}
		return;
	}
}
