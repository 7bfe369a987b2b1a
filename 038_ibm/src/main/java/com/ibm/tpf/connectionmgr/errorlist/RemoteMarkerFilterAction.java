package com.ibm.tpf.connectionmgr.errorlist;

import com.ibm.tpf.connectionmgr.dialogs.RemoteMarkerFilterDialog;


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
      // The dialog edits the view's filter; on OK it refreshes the view, any other result leaves
      // the view's filter as it was.
      RemoteMarkerFilterDialog dialog = new RemoteMarkerFilterDialog(errorList);
      dialog.open();
   }
}
