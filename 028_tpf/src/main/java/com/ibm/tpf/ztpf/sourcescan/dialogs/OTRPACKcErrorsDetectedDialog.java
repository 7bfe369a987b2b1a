package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanF1HelpConstants;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.util.PropertyAndPreferenceAccessor;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Dialog shown to let the user know that errors were encountered during
 * otrpackc scanning.  The SU name not found, the line and the file name of
 * each error are listed.  The user is offered the opportunity to enter an
 * include path list to use for scanning, and may also check a check box to
 * search the project include paths.
 * 
 * For detailed information, the user may open a pop-up for the selected
 * file name.  This will show a formatted list of header files scanned, along
 * with file(s) not found.
 */
public class OTRPACKcErrorsDetectedDialog extends TitleAreaDialog implements ModifyListener, Listener, IMessageChangeHandler, ILocationChangeHandler
{
   // various constants
   private static final String S_DIALOG_MAIN_TITLE = DialogResources.getString("OTRPACKcErrorsDetectedDialog.mainTitle");  //$NON-NLS-1$
   private static final String S_DIALOG_TITLE = DialogResources.getString("OTRPACKcErrorsDetectedDialog.title");  //$NON-NLS-1$
   private static final String S_ERRORS_GROUP_LABEL = DialogResources.getString("OTRPACKcErrorsDetectedDialog.errorsGroupTitle");  //$NON-NLS-1$
   private static final String S_INFO_MESSAGE = DialogResources.getString("OTRPACKcErrorsDetectedDialog.info");  //$NON-NLS-1$
   private static final String S_WARNING_MESSAGE = DialogResources.getString("OTRPACKcErrorsDetectedDialog.warning");  //$NON-NLS-1$
   private static final String S_REQUEST = DialogResources.getString("OTRPACKcErrorsDetectedDialog.request"); //$NON-NLS-1$ 
   private static final String S_SAVE_AND_RESCAN_BUTTON = DialogResources.getString("OTRPACKcErrorsDetectedDialog.rescan"); //$NON-NLS-1$
   private static final String S_SAVE_ONLY_BUTTON = DialogResources.getString("OTRPACKcErrorsDetectedDialog.save"); //$NON-NLS-1$
   private static final String S_GENERAL_OTRPACKC_ERRORS_MESSAGE = DialogResources.getString("OTRPACKcErrorsDetectedDialog.generalOTRPACKCMessage"); //$NON-NLS-1$
   private static final String S_INCLUDE_PATH_GROUP_NAME = DialogResources.getString("OTRPACKcErrorsDetectedDialog.includePathGroupName"); //$NON-NLS-1$
   private static final String S_INCLUDE_PATH_ENTRY_FIELD_LABEL = DialogResources.getString("OTRPACKcErrorsDetectedDialog.includePathEntry.Name"); //$NON-NLS-1$
   private static final String S_SEARCH_PROJECT_INCLUDE_PATH_BUTTON_LABEL = DialogResources.getString("OTRPACKcErrorsDetectedDialog.SearchProjectIncludePathButton"); //$NON-NLS-1$
   private static final String S_BROWSE_BUTTON_NAME = DialogResources.getString("OTRPACKcErrorsDetectedDialog.browseAllocationFile"); //$NON-NLS-1$
   private static final String S_SU_NAME_NOT_FOUND_COLUMN = DialogResources.getString("OTRPACKcErrorsDetectedDialog.suNameNotFoundColumn"); //$NON-NLS-1$
   private static final String S_LINE_NUM_COLUMN = DialogResources.getString("OTRPACKcErrorsDetectedDialog.lineNumColumn"); //$NON-NLS-1$
   private static final String S_FILE_NAME_COLUMN = DialogResources.getString("OTRPACKcErrorsDetectedDialog.fileNameColumn"); //$NON-NLS-1$
   private static final String S_HEADER_FILES_INFO_BUTTON = DialogResources.getString("OTRPACKcErrorsDetectedDialog.headerFilesInfoButton"); //$NON-NLS-1$
   private static final int DEFAULT_NUM_ROWS = 10;
   
   /**
    * open() returns this code when Save and Rescan is pressed, so callers can tell it apart from
    * Save Only.
    */
   public static final int I_SAVE_AND_RESCAN_ID = 516;
   
   // the dialog controls
   private Button useProjectIncludePath;
   private Button listHeaderFileInfo;
   private Table errorsViewer;
   private HashSet<String> errors = null;  // strings of 'special' error indicators
   private HashMap<String, String> headerFilesScanned = new HashMap<String, String>();
   private HashMap<String, String> headerFilesNotFound = new HashMap<String, String>();
   private Text includePathEntryField;
   private Button browseIncludePath;
   
   private BrowseAreaManager bam;
   private boolean checkBoxChanged = false;
   private boolean includePathChanged = false;
   
   
   /**
    * constructor
    * 
    * @param shell the parent shell
    * @param errors the error indicators found by the scan
    */
   public OTRPACKcErrorsDetectedDialog(Shell shell, HashSet<String> errors)
   {
      super(shell);
      // The set is kept by reference, so populateHeaderFileInfo removes header entries from the
      // caller's own set.
      this.errors = errors;
      setShellStyle(getShellStyle() | SWT.RESIZE);
      populateHeaderFileInfo();
   }
   
   /**
    * Parse out the supplied errors data and populate the header file information.
    * Entries without a "||" delimiter hold header file information and are
    * removed from the errors set.  Based on a '=' separation, this information
    * is parsed into its own maps of scanned and not found header files.
    */
   private void populateHeaderFileInfo()
   {
      try
      {
         // we need to separate out the header files information from the
         // errors set; the errors set can be accessed later
         if (errors != null)
         {
            Iterator<String> iter = errors.iterator();
            String err = null;
            while (iter.hasNext())
            {
               err = iter.next();
               if (err != null)
               {
                  // Entries without "||" are header file records of the form prefix +
                  // fileName=text. "hfs" marks scanned headers and "hfnf" marks headers not found,
                  // so "hfsfoo.c=a.h" maps "foo.c" to "a.h". A record with no '=' or with another
                  // prefix is still removed and its data dropped.
                  if (err.indexOf("||") == -1) //$NON-NLS-1$
                  {
                     // this is what we want since the header file information will
                     // be filename=text
                     int equalSignIndex = err.indexOf('=');
                     if (equalSignIndex >= 0)
                     {
                        String fileName = err.substring(0, equalSignIndex);
                        String info     = err.substring(equalSignIndex + "=".length()); //$NON-NLS-1$
                        
                        if (fileName.startsWith("hfs")){ //$NON-NLS-1$
                           // Keyed by the bare file name so the table's file name column (index 2)
                           // can look it up later.
                           headerFilesScanned.put(fileName.substring("hfs".length()), info); //$NON-NLS-1$
                        }
                        else if (fileName.startsWith("hfnf")){ //$NON-NLS-1$
                           headerFilesNotFound.put(fileName.substring("hfnf".length()), info); //$NON-NLS-1$
                        }
                     }
                     
                     // mark for removal since this is not a real error
                     iter.remove();
                  }
               }
            }
         }
      }
      catch (Exception e)
      {
    	  // Any entries parsed before a failure stay in the maps.
    	  e.printStackTrace();
      }
   }
   
   /**
    * Creates the content area of the dialog       
    */
   protected Control createDialogArea(Composite parent)
   {
	  // create a scrollable composite
      ScrolledComposite scrollComp = new ScrolledComposite( parent, SWT.H_SCROLL | SWT.V_SCROLL );
      scrollComp.setLayoutData( new GridData( GridData.FILL_BOTH ) );
	  Composite main = CommonControls.createComposite(scrollComp, 1);
	  
	  this.setTitle(S_DIALOG_TITLE);	// the title that goes in the area
	  getShell().setText(S_DIALOG_MAIN_TITLE);	// the title that goes on the window
	  setTitleImage(SourceScanPlugin.getDefault().getImage("icons/wizban/source_scan_error_wiz.gif")); //$NON-NLS-1$
	  
	  Group errorsGroup = CommonControls.createGroup(main, S_ERRORS_GROUP_LABEL);

      // instruction for the user
      Composite infoComp = CommonControls.createComposite(errorsGroup, 2);
      CommonControls.createLabel(infoComp, S_INFO_MESSAGE, 2, 480);
 
      // create the composite that holds the table
      Composite fileViewerComp = CommonControls.createComposite(errorsGroup, 1);
      errorsViewer = CommonControls.createTable(fileViewerComp, DEFAULT_NUM_ROWS);
      
      // Column order matters, because selection handling reads the file name from column index 2.
      CommonControls.createTableColumn(errorsViewer, S_SU_NAME_NOT_FOUND_COLUMN, 215);
      CommonControls.createTableColumn(errorsViewer, S_LINE_NUM_COLUMN, 80);
      CommonControls.createTableColumn(errorsViewer, S_FILE_NAME_COLUMN, 205);
            
      // add all of the errors ... make sure to sort them when added!
      if (errors != null && errorsViewer != null && errorsViewer != null)
      {
    	 errorsViewer.removeAll();
    	 
    	 Vector<ErrorItem> errItems = new Vector<ErrorItem>();
    	 // first convert to a vector, so we can sort
    	 for(String error: errors)
    	 {
    	    if (error != null)
    	    {
    	      errItems.add(new ErrorItem(error));
    	    }
    	 }
    	 
    	 // Rows are ordered by ErrorItem's natural ordering, not by the set's iteration order.
    	 Collections.sort(errItems);
    	 
    	 // now iterate so we can actually show the items sorted
    	 for (int i = 0; i < errItems.size(); i++)
    	 {
    	    ErrorItem curItem = errItems.get(i);
    	    
    	    // Entries whose line is not positive, or that have a null field, produce no table row.
    	    if (curItem != null && curItem.suNameNotFound != null && curItem.line > 0 && curItem.fileName != null)
    	    {
    	       OTRPACKcTableItem errorItem = new OTRPACKcTableItem(curItem.suNameNotFound, curItem.line,
    	                                                           curItem.fileName);
    		   if (errorItem != null) 
    		   {
    			  TableItem nextLine = new TableItem(errorsViewer, SWT.NONE);
    			  errorItem.setRowValues(nextLine);
    		   }
    	    }
    	 }
      }
      errorsViewer.setEnabled(true);
      errorsViewer.addListener(SWT.Selection, this);
 
      Composite buttonsComp = CommonControls.createComposite(errorsGroup, 1);
      listHeaderFileInfo = CommonControls.createButton(buttonsComp, S_HEADER_FILES_INFO_BUTTON);
      listHeaderFileInfo.addListener(SWT.Selection, this);
      listHeaderFileInfo.setEnabled(false);
      
      // create some space between the stuff above we just did,
      // and what we're going to do now
      CommonControls.createLabel(main, ""); //$NON-NLS-1$
      
      // ask the user if they'd like to enter an include path entry
      Composite questionComp = CommonControls.createComposite(main, 2);
      Group includePathEntryArea = CommonControls.createGroup(questionComp, S_INCLUDE_PATH_GROUP_NAME, 3);
      CommonControls.createLabel(includePathEntryArea, S_REQUEST, 3);
      CommonControls.createLabel(includePathEntryArea, "", 3); //$NON-NLS-1$
      useProjectIncludePath = CommonControls.createCheckbox(includePathEntryArea, 
    		                                                S_SEARCH_PROJECT_INCLUDE_PATH_BUTTON_LABEL, 3);
      useProjectIncludePath.setEnabled(true);
      useProjectIncludePath.addListener(SWT.Selection, this);
      CommonControls.createLabel(includePathEntryArea, S_INCLUDE_PATH_ENTRY_FIELD_LABEL, 1);
      includePathEntryField = CommonControls.createTextField(includePathEntryArea, 1);
      includePathEntryField.setEditable(true);
      browseIncludePath = CommonControls.createPushButton(includePathEntryArea, S_BROWSE_BUTTON_NAME);
      // create some space between the stuff above we just did,
      // and what we're going to do now
      CommonControls.createLabel(main, ""); //$NON-NLS-1$
      
      Composite warningComp = CommonControls.createComposite(main, 2);
      CommonControls.createLabel(main, ""); //$NON-NLS-1$
      Label warningIcon = CommonControls.createLabel(warningComp, ""); //$NON-NLS-1$
      warningIcon.setImage(Display.getDefault().getSystemImage(SWT.ICON_WARNING));
      CommonControls.createLabel(warningComp, S_WARNING_MESSAGE, 1, 480);
      
      // bam is created here, before the dialog opens. Every listener path ends in
      // updatePageStatus, which dereferences bam.
      loadValues();
      hookBrowseButton();
      
      setMessage(S_GENERAL_OTRPACKC_ERRORS_MESSAGE);
      IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
	  helpSystem.setHelp(getShell(), SourceScanF1HelpConstants.getHelpResourceString("otrpackcErrorsDialog")); //$NON-NLS-1$
      
      // The font is applied before the minimum size is computed, so the scroll extent matches the
      // final font.
      Dialog.applyDialogFont(main);

      // Set the scrollable composite 
      scrollComp.setContent( main );
      
      // Scrollbars appear once the shell is smaller than the fully laid out content.
      scrollComp.setMinSize( main.computeSize( SWT.DEFAULT, SWT.DEFAULT ) );
      scrollComp.setExpandHorizontal( true );
      scrollComp.setExpandVertical( true );
      
      CommonControls.activateScrollListeners( scrollComp, main );
      return scrollComp;
   }
   
   /**
    * Load initial values in from Preferences
    */
   private void loadValues()
   {
	   useProjectIncludePath.setSelection(PropertyAndPreferenceAccessor.searchProjectIncludePath());
	   String path = PropertyAndPreferenceAccessor.getHeaderIncludePath();
	   if (path != null)
	   {
	      includePathEntryField.setText(path);
	   }
   }
   
   /*
    * hookup browse area manager
    */
   private void hookBrowseButton()
   {
	   // A comma separates several include paths in one entry. An empty field counts as valid
	   // input.
	   BrowseValidator includeValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY);
	   includeValidator.setAllowEnvironementVariables(true);
	   includeValidator.setAllowSubstitutionVariables(true);
	   includeValidator.setAllowMultipleSelection(true);
	   includeValidator.setAllowNoInput(true);
	   includeValidator.setMultiPathSeparator(",".charAt(0)); //$NON-NLS-1$
	   bam = new BrowseAreaManager(includePathEntryField, browseIncludePath, includeValidator, this);
	   bam.setLocationChangeHandler(this);
   }
   
   /**
    * Handler listens for error message changes in our browse manager text
    * entry field for the header include path.
    */
   public void handleMessageChange(BrowseAreaChangeEvent event_details)
   {
	  try
	  {
	     if (event_details != null && event_details.current_error_message != null)
	     {
		    // This only disables the buttons. They are enabled again only in updatePageStatus once
		    // the browse manager reports no error.
		    event_details.current_error_message.displayInTitleAreaDialog(this);
		    
		    if (getButton(OTRPACKcErrorsDetectedDialog.I_SAVE_AND_RESCAN_ID) != null)
		    {
		       getButton(OTRPACKcErrorsDetectedDialog.I_SAVE_AND_RESCAN_ID).setEnabled(false);
		    }
		    if (getButton(IDialogConstants.OK_ID) != null)
		    {
		       getButton(IDialogConstants.OK_ID).setEnabled(false);
		    }
	     }
      }
	  catch (Exception e)
	  {
		 // exceptions should not happen but handle anways
		 e.printStackTrace();
	  }
   }
   
   /**
    * Create both the "Save and Rescan" and "Save Only" buttons.
    *
    * @param parent the parent composite
    */
   protected void createButtonsForButtonBar(Composite parent) 
   {
	  createButton(parent, I_SAVE_AND_RESCAN_ID, S_SAVE_AND_RESCAN_BUTTON, true);
	  createButton(parent, IDialogConstants.OK_ID, S_SAVE_ONLY_BUTTON, false);
      
      // Save and Rescan starts disabled and is enabled only after the include path or checkbox
      // differs from the stored preferences.
      getButton(I_SAVE_AND_RESCAN_ID).setEnabled(false);
   }   
   
   /**
    * Updates the page status when text is modified.
    */
   public void modifyText(ModifyEvent e)
   {
	  updatePageStatus();
   }
   
   /*
    * Listens for location changes
    */
   public void handleLocationChange(BrowseAreaChangeEvent event_details)
   {
	  String previousPath = PropertyAndPreferenceAccessor.getHeaderIncludePath();
	  String currentPath = includePathEntryField.getText();
	  
	  // Recomputed against the saved preference on every change, so editing back to the stored
	  // value clears the flag. The comparison trims and ignores case, so "/a/b " equals "/A/B".
	  includePathChanged = false;
	  if (previousPath == null && currentPath != null && currentPath.trim().length() > 0)
	  {
	     includePathChanged = true;
	  }
	  else if (previousPath != null && previousPath.trim().length() > 0 && currentPath == null)
	  {
		  includePathChanged = true;
	  }
	  else if (previousPath != null && currentPath != null && !previousPath.trim().equalsIgnoreCase(currentPath.trim()))
	  {
		  includePathChanged = true;
	  }
	  
	  updatePageStatus();
   }
   
   /**
    * Handles events for buttons on the page.
    */
   public void handleEvent(Event event)
   {
      if (event != null && event.widget != null)
      {
    	 if ((event.widget).equals(useProjectIncludePath))
    	 {
    	    // Compared with the stored preference, so toggling the box back to its saved state
    	    // clears the flag.
    	    boolean previousState = PropertyAndPreferenceAccessor.searchProjectIncludePath();
    	    
    	    if (previousState != useProjectIncludePath.getSelection())
    	    {
    	       checkBoxChanged = true;
    	    }
    	    else
    	    {
    	    	checkBoxChanged = false;
    	    }
    	 }
    	 else if ((event.widget).equals(listHeaderFileInfo))
    	 {
    		 // this will only be true if one and only one
    	     // fileName is selected
    		 TableItem[] items = errorsViewer.getSelection();
    		 
    		 // The file name from column 2 selects this file's header records. A file with no
    		 // recorded headers shows empty lists.
    		 if (items != null && items[0] != null && items[0].getText(2) != null)
    		 {
    		    // message information + dialog
    		    String headersScanned  = headerFilesScanned.get(items[0].getText(2));
    		    String headersNotFound = headerFilesNotFound.get(items[0].getText(2));
    		    
    		    if (headersScanned == null)
    		    {
    		    	headersScanned = ""; //$NON-NLS-1$
    		    }
    		    if (headersNotFound == null)
    		    {
    		    	headersNotFound = ""; //$NON-NLS-1$
    		    }
    		    
    		    if (headersScanned != null && headersNotFound != null)
    		    {
    		       OTRPACKcListDialog innerDialog = new OTRPACKcListDialog(this.getShell(), items[0].getText(2),
    		                                                               headersScanned, headersNotFound);
    	       
    		       innerDialog.setBlockOnOpen(true);
    		       innerDialog.open();
    		    }
    		 }
    	 }
    	 // Listen for table selection changes and enable/disable the header files info button
    	 else if ((event.widget).equals(errorsViewer))
    	 {
    	    // now we can see if someone had selected more than one filename to work with
    	    HashSet<String> seenFileNames = new HashSet<String>();
    	    
    	    TableItem[] items = errorsViewer.getSelection();
    	    
    	    TableItem curItem;
    	    if (items != null)
    	    {
    	    	for (int i = 0; i < items.length; i++)
    	        {
    	           curItem = items[i];
    	           
    	           if (curItem != null && curItem.getText(2) != null)
    	           {
    	              seenFileNames.add(curItem.getText(2));
    	           }
    	        }
    	    }
    	    
    	    // The button is enabled when all selected rows share one file name, e.g. two rows for
    	    // the same file still qualify.
    	    boolean validSelection = (seenFileNames.size() == 1);
    	    
    	    // obviously only do this if valid
    	    if (validSelection)
    	    {
    	    	listHeaderFileInfo.setEnabled(true);
    	    }
    	    else if (errorsViewer.getSelectionCount() != 1)
    	    {
    	    	listHeaderFileInfo.setEnabled(false);
    	    }
    	 }
      }
      
      // Every event recomputes the message and button states, including table and info button
      // events.
      updatePageStatus();
   }
   
  /**
   * Process the user selection
   */
  protected void buttonPressed(int buttonId)
  {
    if (buttonId == I_SAVE_AND_RESCAN_ID)
    {
      // The return code is set before closing so open() reports I_SAVE_AND_RESCAN_ID. The
      // preferences are saved before the dialog closes.
      super.setReturnCode(buttonId);
      
      persistState();
      
      super.close();
    }
    else
    {
      // Save Only is the only other button created, and okPressed also persists before closing.
      okPressed();
    }
  }

  /*
   * Update the message shown
   */
  private void updatePageStatus(){
	   // A browse field error takes precedence and disables both buttons, whatever the change
	   // flags say.
	   SystemMessagePackage errorMsg = bam.getCurrentError();
	   
	   if (errorMsg != null)
	   {
		  errorMsg.displayInTitleAreaDialog(this);
		  if (getButton(I_SAVE_AND_RESCAN_ID) != null)
		  {
		     getButton(I_SAVE_AND_RESCAN_ID).setEnabled(false);
		  }
		  if (getButton(IDialogConstants.OK_ID) != null)
		  {
		     getButton(IDialogConstants.OK_ID).setEnabled(false);
		  }
	   }
	   else
	   {
		  // first clear any previous error
		  setErrorMessage(null);
		  setMessage(S_GENERAL_OTRPACKC_ERRORS_MESSAGE);
		  if (getButton(I_SAVE_AND_RESCAN_ID) != null)
		  {
			 // Rescan is offered only when something differs from the stored preferences. Save
			 // Only is enabled whenever the path is valid.
			 if (!includePathChanged && !checkBoxChanged)
			 {
			    getButton(I_SAVE_AND_RESCAN_ID).setEnabled(false);
			 }
			 else
			 {
			    getButton(I_SAVE_AND_RESCAN_ID).setEnabled(true);
			 }
		  }
		  if (getButton(IDialogConstants.OK_ID) != null)
		  {
		     getButton(IDialogConstants.OK_ID).setEnabled(true);
		  }
	   }
  }
  
  /*
   * Persist preferences
   */
  private void persistState(){
	 IDObject obj = new IDObject();
	  
	 // set up our ID
	 obj.setPropertyID("com.ibm.tpf.ztpf.migration.rulesAdditionalInfo"); //$NON-NLS-1$
	 
	 PreferencePersistenceManager.getInstance().set(obj, 
			                                        "Header_Include_Paths", //$NON-NLS-1$
			                                        includePathEntryField.getText(), null, null);
	 
	 // The checkbox is stored as a list that holds one entry when checked and is empty when
	 // cleared.
	 Vector<String> buttons = new Vector<String>();
	 
	 if (useProjectIncludePath.getSelection())
	 {
	    buttons.add("Search_Project_Include_Path"); //$NON-NLS-1$
	 }
	  
	 PreferencePersistenceManager.getInstance().set(obj, "Additional_Information_Buttons", //$NON-NLS-1$
			                                                                           buttons, "item", null); //$NON-NLS-1$
	  
	 // Both values are set first and then written to file in a single save.
	 PreferencePersistenceManager.getInstance().saveToFile();   
  }
  
  @Override
  protected void okPressed()
  {
    persistState();
    
    super.okPressed();
  }
  
}
