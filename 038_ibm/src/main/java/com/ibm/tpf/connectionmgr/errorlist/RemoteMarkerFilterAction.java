package com.ibm.tpf.connectionmgr.errorlist;

import com.ibm.tpf.connectionmgr.dialogs.RemoteMarkerFilterDialog;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class RemoteMarkerFilterAction extends ErrorListAction {
   	
   /**
    * Constructor 
    * 
    * @param errorList
    * @param text
    */
   public RemoteMarkerFilterAction(zOSErrorListView errorList, String text) {
      super(errorList, text);
   }
	
   /**
    * Run method
    */
   public void run() {
      Shell shell = getErrorList().getSite().getShell();		  
      RemoteMarkerFilterDialog dialog = 
                         new RemoteMarkerFilterDialog(shell, errorList.getMarkerFilter());
      int result = dialog.open();
      // The view applies the filter only when the dialog closes with OK. Any other result leaves
      // the view's filter as it was.
      if (result == Window.OK) {
         errorList.updateMarkerFilter();
      }	
   }
}
