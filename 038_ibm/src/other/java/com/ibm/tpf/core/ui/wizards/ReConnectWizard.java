/*
 * Runs a single-page wizard whose finish step uploads files chosen on a content-selection page.
 * addPages must run before performFinish because it creates that page, and setSelectedHost only
 * affects the page if called before addPages. Finish runs the upload in a progress dialog and
 * refreshes all project roots only when the upload succeeds.
 */
package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.dialogs.UploadFilesForReConnectOperation;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.util.ImageUtil;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.wizard.Wizard;

public class ReConnectWizard extends Wizard {
   ReConnectWizardContentSelectPage content_selection_page;
   private static final String S_WIZARD_TITLE = TPFWizardsResources.getString("ReConnectWizard.title");
   private String starting_host=null;

   public ReConnectWizard() {
      // Set window title...
      setWindowTitle(S_WIZARD_TITLE);
      setDefaultPageImageDescriptor( ImageUtil.getImageDescriptor("wizban\\recon_wiz.gif"));
   }
   
   public void setSelectedHost( String host_name){
      starting_host = host_name;
   }

   public boolean performFinish() {
      
     TPFCorePlugin.writeTrace( this.getClass().getName(), "Re-Connect Wizard Finish Started.", 300, Thread.currentThread());
      
      UploadFilesForReConnectOperation upload_operation = new UploadFilesForReConnectOperation( content_selection_page);
      try {
         ProgressMonitorDialog progress_dialog = new ProgressMonitorDialog(getShell());
         // Runs in the UI thread (fork is false) and allows cancelling; each failure path returns
         // false so the wizard stays open.
         progress_dialog.run(false, true, upload_operation);
      }
      catch (InvocationTargetException e) {
         // Reports the wrapped exception when there is one, falling back to the wrapper itself.
         Throwable cause = (e.getTargetException() != null) ? e.getTargetException() : e;
         TPFCorePlugin.writeTrace( this.getClass().getName(), "Re-Connect Wizard Finish Failed: " + cause, 300, Thread.currentThread());
         MessageDialog.openError(getShell(), S_WIZARD_TITLE, cause.toString());
         return false;
      }
      catch (InterruptedException e) {
         // Cancellation shows no error and keeps the wizard open.
         return false;
      }          
      
      // Reached only after the upload completes without an exception.
      TPFProjectRoot.refreshAll();
      
      TPFCorePlugin.writeTrace( this.getClass().getName(), "Re-Connect Wizard Finish Finished.", 300, Thread.currentThread());
      
      return true;
      
   }
   
   public void addPages(){
      content_selection_page = new ReConnectWizardContentSelectPage();
      if( starting_host != null){
         content_selection_page.setHostToConnect(starting_host);
      }
      addPage( content_selection_page);
   }
}
