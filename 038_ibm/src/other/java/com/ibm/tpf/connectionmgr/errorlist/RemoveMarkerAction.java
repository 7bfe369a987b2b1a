/*
 * Deletes the markers selected in the error list view from the workspace, then moves the table
 * selection to a nearby row. The inherited getSelection call fills the selection field that run
 * reads, and viewer and errorList come from ErrorListAction.
 */
package com.ibm.tpf.connectionmgr.errorlist;

import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.widgets.Table;

public class RemoveMarkerAction extends ErrorListAction  {
   
   /**
    * Constructor
    * 
    * @param errorList
    * @param text
    */
   public RemoveMarkerAction(zOSErrorListView errorList, String text) { 
      super (errorList, text);
   }

   /**
    * Run method
    */
   public void run() {
      // remove the selected item
      getSelection();
      if(((ISelection) selection).isEmpty()) {
         return;
      }
	  
      // update task list
      Table table = viewer.getTable();
      // The index is read before deletion so focus can stay at the same row position afterwards.
      int focusIndex = table.getSelectionIndex();
		
      try {
    	 List list = selection.toList();
         IMarker markers[] = new IMarker[list.size()];
  		 list.toArray(markers); 
  		 errorList.getWorkspace().deleteMarkers(markers);
			  
  		 // Update the selection
         int count = table.getItemCount();
         // If the old index is past the end, the last row is chosen: focus 4 with 4 rows left
         // selects row 3. With no rows left, nothing is selected.
         if (focusIndex < count) {
            table.setSelection(focusIndex);
         } else {
            if (count == 0) {
               // don't set the selection	
            } else {
               table.setSelection(count - 1);
            }
         }

         // force selection changed event 
         ((StructuredViewer) viewer).setSelection(((StructuredViewer) viewer).getSelection(), true);
      } catch (CoreException e) {
	     System.out.println("RemoveTask.errorMessage");
	     // A failed deletion shows the CoreException status in a dialog over the table's shell.
	     ErrorDialog.openError(table.getShell(), null, null, e.getStatus());
      }
   }	
}
