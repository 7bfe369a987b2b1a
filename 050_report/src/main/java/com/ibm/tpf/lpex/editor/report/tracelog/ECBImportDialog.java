package com.ibm.tpf.lpex.editor.report.tracelog;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IBrowseDialogValidator;
import com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

//***********************************************************************
//This class implements the ECB Import Data Dialog.
//***********************************************************************
public class ECBImportDialog extends TitleAreaDialog implements IBrowseDialogValidator, IMessageChangeHandler, ILocationChangeHandler
{
  //Image shown in the dialog's title area
  private final static Image DEFAULT_IMPORT_DIALOG_IMAGE = ImageDescriptor.createFromURL(
    ConnectionPlugin.getDefault().getBundle().getEntry("icons/wizban/import_wizban.gif")).createImage();
    
  //Private data
  private Text             fileNameText;       // Dest file name text
  private Button           browseButton;       // File name browse button
  private BrowseAreaManager bam;               // Browse area manager
  private Button           otherSeparatorRadio;// Radio button for other separator option
  private Text             otherSeparatorText; // Text area for other separator character
  private String          message;            // Current dialog message
  private boolean         importAllData;      // Indicates if all data or data within range is selected
  private String          separator;          // Limiting separator for data
  /**
   * Holds the separator error separately from the browse-area error, so it can be shown again once
   * the browse area reports no error.
   */
  private String errorMessage = null;
  
  //***********************************************************************
  //Constructor for ECBImportDialog. Sets the message for the dialog.
  //***********************************************************************
  public ECBImportDialog(LpexView view){
    // The parent shell comes from the editor view's window, so the view must already be open in a
    // window.
    super(view.window().getShell());    
    message = this.getDialogMessage();
  }
  
  //***********************************************************************
  //This method returns the dialog message.
  //***********************************************************************
  private String getDialogMessage(){
    message = ReportResources.ImportDialog_importMessage;
    return message;
  }

  //***********************************************************************
  //Creates the dialog area for control input.
  //***********************************************************************
  protected Control createDialogArea(Composite parent){
    //Lay out the page
    Composite main = new Composite(parent, SWT.NONE);
    main.setLayout(new GridLayout());
    main.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    
    //Set up the dialog's title
    setTitle(ReportResources.ImportDialog_title);
    
    //Set up the shell's title
    this.getShell().setText(ReportResources.ImportDialog_title);
    
    //Set up the dialogs image
    Image image = DEFAULT_IMPORT_DIALOG_IMAGE;
    setTitleImage(image);
    
    //Create the area to input the destination file
    Composite fileEntryAreaComp = CommonControls.createComposite(main, 3);
    CommonControls.createLabel(fileEntryAreaComp, ReportResources.ImportDialog_destFileLabel);
    fileNameText = CommonControls.createTextField(fileEntryAreaComp, 1);
    browseButton = CommonControls.createButton(fileEntryAreaComp, ReportResources.ImportDialog_browseButton);
    hookBrowseButton();
    
    setMessage(getDialogMessage());
    
    // Called after every control exists so that all of them take the dialog font.
    Dialog.applyDialogFont(main);
    return main;
  }
  
  //***********************************************************************
  //Creates the OK, Cancel buttons initialized to setup state.
  //***********************************************************************
  protected Control createButtonBar(Composite parent){
    //Create the button bar control first.
    Control c = super.createButtonBar(parent);
    //Now disable OK until validation enables it.
    Button okButton = getButton(IDialogConstants.OK_ID);
    // getButton returns null until the button bar has been built.
    if (okButton != null){
      // OK stays disabled until the first validation result enables it.
      okButton.setEnabled(false);
    }
    return c;
  }
  
  //***********************************************************************
  //Hooks the file browse button.
  //***********************************************************************
  private void hookBrowseButton(){
    // This dialog is registered as an extra validator. Its validate methods always return null, so
    // only the BrowseValidator's own checks can produce errors.
    BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
    validator.addValidator(this);
    validator.setAllowEnvironementVariables(true);
    validator.setPermissionRequriements(BrowseValidator.PERMISSION_WRITE_ACCESS_REQUIRED);
    // Needs fileNameText and browseButton, so it must run after they are created in
    // createDialogArea. This dialog also receives the browse area's message changes.
    bam = new BrowseAreaManager(fileNameText, browseButton, validator, this);
    bam.setLocationChangeHandler(this);
    
    //Add filter for ECB trace files only
    FilterGroup filter = new FilterGroup();
    // The browse dialog lists only files ending in .ecbtrace.
    filter.setGroupExtensions("*.ecbtrace");
    validator.setFileFilters(filter);
  }
  
  //***********************************************************************
  //Validates the input separator based on the following rules:
  //  Rule 1 : If the other separator option is selected, a separator
  //           must be provided.
  //***********************************************************************
  public void validateSeparatorText(){
    String error = null;
    // When the separator controls were never created or are disposed, no error is raised and the
    // dialog message is reset. The radio is read only after the text field is known to exist.
    if (otherSeparatorText != null && !otherSeparatorText.isDisposed() && otherSeparatorRadio.getSelection()){
      String text = otherSeparatorText.getText().trim();
      if (text.length() == 0){
        error = ReportResources.ImportDialog_otherSeparatorLengthMustBeGreaterThanZero;
      }
      else{
        // Only a non-blank trimmed value is stored. Blank input leaves the previous separator in
        // place.
        separator = text;
      }
    }
    // A null error clears the message and enables OK, subject to the browse-area check that
    // follows.
    this.setDialogMessage(error);
  }
  
  //***********************************************************************
  //Sets the overall dialog message to the passed in message. If null is
  //passed in, then the dialog message is changed to the base class
  //message and the Ok button is enabled.
  //***********************************************************************
  public void setDialogMessage(String error){
    // Any non-null error disables OK, whatever the browse area reports.
    if (error != null){
      errorMessage = error;
      setErrorMessage(error);
      Button okButton = getButton(IDialogConstants.OK_ID);
      if (okButton != null){
        okButton.setEnabled(false);
      }
    }
    else{
      errorMessage = null;
      setErrorMessage(null);
      setMessage(getDialogMessage());
      Button okButton = getButton(IDialogConstants.OK_ID);
      if (okButton != null){
        okButton.setEnabled(true);
      }
      // Must run last: a browse-area error still pending overrides the OK enablement just set and
      // disables it again.
      handleMessageChange(null);
    }
  }
  
  //***********************************************************************
  //Validates the dialog contents. Called indirectly by the Browse Area        
  //Manager.
  //***********************************************************************
  public SystemMessagePackage validate(ConnectionPath path)
  {
    //no additional validation
    return null;
  }
  /**
   * Multi-selection form of validate; it adds no checks either.
   */
  public SystemMessagePackage validate(ConnectionPath[] path)
  {
    //no additional validation
    return null;
  }
  
  //***********************************************************************
  //Updates the overall dialog message and OK button enablement based on
  //the current error condition (if any). Called indirectly by the Browser
  //Area Manager.
  //***********************************************************************
  public void handleMessageChange(BrowseAreaChangeEvent event_details){
    // Does nothing until hookBrowseButton has created bam.
    if (bam != null){
      SystemMessagePackage errorMsg = bam.getCurrentError();
      if (errorMsg == null){
        //If no error from BrowseAreaManager, set back to original error if any
        if (errorMessage == null){
          setErrorMessage(null);
          setMessage(getDialogMessage());
        }
        else{
          setErrorMessage(errorMessage);
        }
      }
      //Otherwise display the error from BrowseAreaManager
      else{
        // A browse-area error takes precedence over the separator error in the title area.
        errorMsg.displayInTitleAreaDialog(this);
      }
      //Disable OK button if we have an error
      Button okButton = getButton(IDialogConstants.OK_ID);
      if (okButton != null){
        // OK is enabled only when neither the browse area nor the separator check reports an
        // error.
        okButton.setEnabled(errorMsg == null && errorMessage == null);
      }
    }
  }
  
  public void handleLocationChange(BrowseAreaChangeEvent eventDetails){
    // A location change is revalidated exactly like a message change.
    this.handleMessageChange(eventDetails);
  }
  
  //***********************************************************************
  //This method returns the saved importAllData selection, indicating if
  //the user wants all data or data based on a range.
  //***********************************************************************
  public boolean importAllData(){
    return importAllData;
  }
  
  //***********************************************************************
  //This method returns the saved user-defined separator, or null if none
  //was saved.
  //***********************************************************************
  public String getSeparator(){
    //Get the saved separator
    String result = separator;

    return result;
  }
  
  //***********************************************************************
  //This method returns the selected destination file for the import
  //operation.
  //***********************************************************************
  public ConnectionPath getSelectedDestinationFile(){
    // bam is set only in createDialogArea, so call this only after the dialog area has been
    // created.
    return bam.getSelectedConnectionPath();
  }

}
