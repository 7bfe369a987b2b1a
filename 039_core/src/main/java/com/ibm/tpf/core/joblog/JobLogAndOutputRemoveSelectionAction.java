/*
 * Removal action that sets the inherited flag so run deletes selected records and their output
 * files.
 */
package com.ibm.tpf.core.joblog;

public class JobLogAndOutputRemoveSelectionAction extends JobLogRemoveSelectionAction
{
   /**
    * Creates a JobLogAndOutputRemoveSelectionAction
    */
   public JobLogAndOutputRemoveSelectionAction(TPFJobLogView view, String id)
   {

      super(view, id);
      removeOutputFile = true;
   }

}
