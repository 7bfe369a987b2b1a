/*
 * Opens the file behind the first selected entry of the search result view in an editor and moves
 * to that entry's marker. Selections that are empty, not structured, or not search entries do
 * nothing.
 */
package com.ibm.tpf.core.ui.actions;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.search.internal.ui.SearchResultViewEntry;
import org.eclipse.search.ui.ISearchResultView;
import org.eclipse.search.ui.SearchUI;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class TPFGotoAction extends Action {
	public void run() {

      /** 
       * Get current search view 
       */
      ISearchResultView view = SearchUI.getSearchResultView();
    
      /** 
       * Get the selected element from that view 
       */  
      ISelection selected_items = view.getSelection();

	if (selected_items instanceof IStructuredSelection){
		IStructuredSelection selected_results = (IStructuredSelection)selected_items;

		if (!selected_results.isEmpty()){
			Object first_result = selected_results.getFirstElement();
			
			// Entries of any other type are ignored, and only the first selected element is used.
			if (first_result instanceof SearchResultViewEntry){
				SearchResultViewEntry selected_item = (SearchResultViewEntry)first_result;
				IMarker result_marker = selected_item.getSelectedMarker();
				
				if (result_marker != null){
					
					try {
							IResource file_resource = result_marker.getResource();
							IWorkbenchWindow activeWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
							IWorkbenchPage activePage = activeWindow.getActivePage();
							// The cast assumes the marker's resource is a file; any other resource
							// throws ClassCastException, which the catch below handles.
							IEditorPart editor = activePage.openEditor((IFile) file_resource, null, true);
							editor.gotoMarker(result_marker);
					} catch (Exception e) {
						System.out.println(e.getMessage());
					}	
				}
			}
		}
	}

   }
}
