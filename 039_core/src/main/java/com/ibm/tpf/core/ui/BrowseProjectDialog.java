/*
 * Lets the user pick TPF files, or one TPF folder, from a navigator tree inside a title-area
 * dialog. Callers configure the dialog through its setters and addValidator/addViewerFilter before
 * opening it, because createDialogArea reads that state once to build the TPFNavigatorBrowser.
 * Each selection event from the browser reaches handleEvent, which runs the validators and then
 * the file/folder rules to set the message line and enable or disable OK. When OK is pressed, the
 * selection is captured so that getSelectedResources can return a copy after the dialog closes.
 */
package com.ibm.tpf.core.ui;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.dialogs.DialogResources;
import com.ibm.tpf.core.dialogs.TPFNavigatorBrowser;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.validators.ITPFSelectionValidator;
import com.ibm.tpf.core.view.SpecifiedProjectsOnlyFilter;
import com.ibm.tpf.util.CommonControls;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class BrowseProjectDialog
       extends TitleAreaDialog
       implements Listener
{

   // data members
   private TPFNavigatorBrowser selector = null;
   private TPFContainer startingProject = null;
   private TPFContainer projectToBrowse = null;
   /**
    * Each dialog instance creates its own image, and close disposes it, so a closed dialog must
    * not be reopened.
    */
   private final Image BROWSE_IMAGE = 
      ImageUtil.getImageDescriptor("wizban/brwswrscs_wiz.gif").createImage(); 
   public static final int BROWSE_FOR_FILES = 0;
   public static final int BROWSE_FOR_FOLDER = 1;
   /**
    * Chooses which rule handleEvent applies to each selected item; the browser itself always shows
    * and allows files.
    */
   private int browseForResourceType = BROWSE_FOR_FILES;
   /**
    * Filled only in okPressed, from the browser's selection at that moment.
    */
   private List   selectedResources;
   private Vector validators;
   private Vector viewFilters;
   // NLS strings
   private static final String s_dialog_title = 
      DialogResources.getString("AddToProjectAction.browse_dialog_title"); 
   private static final String s_page_title = 
      DialogResources.getString("AddToProjectAction.browse_page_title"); 
   private Vector specifiedProjects;
   private SystemMessage msg = null;
   private String defaultMsg = null;
   /**
    * Set until the first failing validation, so the selection event raised while the dialog opens
    * shows the default message instead of an error.
    */
   private boolean dialogJustInitialized = true;			 
   private String F1HelpContextID = null; 

   // ---------------
   // Creator...
   // ---------------
   public BrowseProjectDialog(Shell parentShell)
   {
      super(parentShell);
      validators = new Vector();
      viewFilters = new Vector();
   }

   protected Control createDialogArea(Composite parent)
   {
      // set the title area dialog stuff...
      getShell().setText(s_dialog_title);
      setTitle(s_page_title);
      setTitleImage(BROWSE_IMAGE);

      //build the directory selector area
      Composite mainComposite = 
         CommonControls.createComposite(parent, 1);
      // The browser is built here, so setProjectToBrowse, setStartingProject, setSpecifiedProjects
      // and addViewerFilter take effect only if they are called before the dialog area is created.
      selector = new TPFNavigatorBrowser();
      if (projectToBrowse != null){
         selector.setViewerRoot(projectToBrowse, false);
      }
      if(startingProject != null){
         selector.setStartingProject(startingProject);
      }
      // Files-only with multiple selection, even in folder mode; the single-folder limit is
      // applied afterwards in handleEvent by disabling OK.
      selector.setSelectionType(TPFNavigatorBrowser.TYPE_FILES_ONLY);
      selector.setAllowMultipleSelection(true);
      selector.createControlArea(mainComposite);
      selector.addListener(this);
      if (specifiedProjects != null)
      {
         selector.addSelectorFilter(new SpecifiedProjectsOnlyFilter(specifiedProjects));
      }
      addViewFilters();

      if(browseForResourceType == BROWSE_FOR_FOLDER)
      {
    	  msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC8021"); //$NON-NLS-1$
    	  setMessage(msg.getLevelOneText());
      }
      else
      {
    	  msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC8020"); //$NON-NLS-1$
    	  setMessage(msg.getLevelOneText());
      }
      
      setErrorMessage(null);       
      
      // A caller-supplied default message replaces the TPFC8020/TPFC8021 prompt set just above.
      if (defaultMsg != null)
      {
    	  setMessage(defaultMsg);
      }      

      if ( F1HelpContextID != null && F1HelpContextID.length() > 0)
      {
          PlatformUI.getWorkbench().getHelpSystem().setHelp( mainComposite, Resources.getHelpResourceString( F1HelpContextID)); 
      }
      
      return mainComposite;
   }

   protected void createButtonsForButtonBar(Composite parent)
   {
      super.createButtonsForButtonBar(parent);
      // disable the OK button to start
      Button okButton = getButton(IDialogConstants.OK_ID);
      // OK stays disabled until handleEvent finds a selection with no validation message.
      if (okButton != null)
         okButton.setEnabled(false);
   }

   public boolean close()
   {
      boolean closed = super.close();
      // The image is disposed only when the close actually succeeds, so a vetoed close leaves the
      // title image usable.
      if (closed && !BROWSE_IMAGE.isDisposed())
         BROWSE_IMAGE.dispose();
      return closed;
   }

   public void addValidator(ITPFSelectionValidator validator)
   {
      validators.addElement(validator);
   }

   public void setStartingProject(TPFContainer project)
   {
      startingProject = project;
   }

   public void setBrowseForFolder()
   {
      browseForResourceType = BROWSE_FOR_FOLDER;
   }

   public void setBrowseForFiles()
   {
      browseForResourceType = BROWSE_FOR_FILES;
   }

   public Vector getSelectedResources()
   {
      // Returns a copy, so changes by the caller do not reach the dialog's stored list.
      return new Vector(selectedResources);
   }

   protected void okPressed()
   {
      // Captured before super.okPressed closes the dialog and disposes the browser's controls.
      selectedResources = selector.getSelectedResources().toList();
      super.okPressed();
   }

   public void setProjectToBrowse(TPFContainer project)
   {
     projectToBrowse = project;
   }

   public void setSpecifiedProjects(Vector projectsToShow)
   {
      specifiedProjects = projectsToShow;
   }

   /**
    Add the filters to the view
    */
   private void addViewFilters()
   {
      if(viewFilters == null){
         return;
      }

      Iterator i = viewFilters.iterator();

      while(i.hasNext()){

         ViewerFilter viewFilter = (ViewerFilter) i.next();

         selector.addSelectorFilter(viewFilter);
      }
   }

   /**
    Add the specified view filter.
    Note: you should call this method before the dialog is opened so it can be loaded
    into the view.
    */
   public void addViewerFilter(ViewerFilter filter)
   {
      if(filter == null){
         return;
      }

      if(viewFilters == null){
         viewFilters = new Vector();
      }

      viewFilters.addElement(filter);
   }

   
   
   public void handleEvent(Event event) {
      
	   SystemMessage msg = null;
	   setErrorMessage(null);
	   
      // The local msg shadows the field of the same name; only this method's result decides the
      // message and OK state.
      IStructuredSelection selectedResources = selector.getSelectedResources();
      // see if the selection is acceptable...
      for (int j = 0; j < validators.size(); j++)
      {
         ITPFSelectionValidator validator = (ITPFSelectionValidator) validators.elementAt(j);
         msg = validator.validate(selectedResources);
         // Validators run in the order they were added, and the first non-null message is the one
         // reported.
         if (msg != null) break; // break from loop as soon as we detect an error
      }
      
      // if there was no particular error with validating, validate based on this selector
      if (msg == null)
      {
         for (Iterator i = selectedResources.iterator(); i.hasNext();)
         {
            Object resource = i.next();
            // Once one item has produced a message, the remaining items are skipped, so only the
            // first problem is reported.
            if(msg == null){
               if (browseForResourceType == BROWSE_FOR_FOLDER) {
            	   // With two folders selected, the first item sets TPFC8015 and keeps it because
            	   // it is a folder; if the first item were a file, TPFC8016 would overwrite it
            	   // instead.
            	   if(selectedResources.size() > 1){
            		   msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC8015"); //$NON-NLS-1$
            	   }
                  if (!(resource instanceof TPFFolder))
                  {
                     msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC8016"); //$NON-NLS-1$
                  }
               }
               else
               {
                  if (!(resource instanceof TPFFile))
                  {
                     msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC8017"); //$NON-NLS-1$
                  }
               }
            }
         }
      }
      
      if (msg == null)
      {    	

    	  // A valid selection restores the default message; if none was set, the message line is
    	  // cleared.
    	  setMessage(defaultMsg);
    	  getButton(IDialogConstants.OK_ID).setEnabled(true);
          
      }
      else
      {
    	  
          // Level-one and level-two texts are joined with no separator to form the error line.
          String msgText = msg.getLevelOneText() + msg.getLevelTwoText();
    	  
    	  // Only the first error after opening is shown as the default message; later errors use
    	  // the ERROR style, and in both cases OK is disabled.
    	  if (dialogJustInitialized == true) {
    		  setMessage(defaultMsg);
    		  dialogJustInitialized = false;
    	  } else {
    		  setMessage(msgText, IMessageProvider.ERROR);
    	  }
    	  
    	  getButton(IDialogConstants.OK_ID).setEnabled(false);
      }
   }

   /**
    * Used both as the initial prompt in createDialogArea and as the message shown whenever the
    * selection becomes valid.
    */
   public void setDefaultMessage( String message)
   {
      defaultMsg = message;
   }

   public void setF1HelpContextID( String contextID)
   {
      F1HelpContextID = contextID;
   }

}
