package com.ibm.tpf.scm.copyactions.preferences;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.ui.composites.ICommonComposite;
import com.ibm.tpf.menumanager.subengine.SubVariableDialog;
import com.ibm.tpf.scm.copyactions.Messages;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Composite for the TPF project preference page that stores user exit information.
 */
public class CopyActionsUserExitsComposite implements ICommonComposite, IMessageChangeHandler, SelectionListener
  {
  // UI fields
  private Text     copytoremote_userExitText;
  private Text     copytoremote_program_arguments_entry;
  private Button   copytoremote_browse_variables;
  /**
   * Filled in creation order by registerBrowseAreaManager, so validatePage checks the
   * copy-to-remote exit before the copy-from-remote one. It stays null until createControl runs.
   */
  private BrowseAreaManager[] all_browse_area_managers = null;

  private Text     copyfromremote_userExitText;
  private Text     copyfromremote_program_arguments_entry;
  private Button   copyfromremote_browse_variables;

  // Because database fields are merely stored as String representations, this value is stored
  // to avoid recreating it every time getList is called
  private Vector list;
  // The container is used for displaying messages 
  private CopyActionsUserExitsPreferencePage container;
  private Shell shell;
  //save last values of the UIs to determine if changed
  private String last_copytoremote_userExitText;
  private String last_copyfromremote_userExitText;
  private String last_copytoremote_program_arguments_entry;
  private String last_copyfromremote_program_arguments_entry;
  /**
   * Constructor for the copy actions user exits preference page.
   *
   * @param container The parent preference page where this composite is being created.
   * @param shell     This is needed to associate this object with any dialogs that need to
   *                  be displayed.
   */
  public CopyActionsUserExitsComposite(CopyActionsUserExitsPreferencePage container, Shell shell)
    {
    this.container = container;
    // Only createControl adds to this Vector, and getList hands out this same object, so the items
    // keep the order of the addToList calls.
    this.list = new Vector();
    this.shell = shell;
    }

  /**
   * Creates the control for this composite.
   */
  public Control createControl(Composite parent)
    {
	 Composite mainComposite = CommonControls.createComposite(parent);
	 
	 // Create user exit area for CopyToRemote
	 
	 Group copytoremote_user_exit_group = CommonControls.createGroup(mainComposite,Messages.CopyToRemoteAction_0,4);
	 CommonControls.createLabel(copytoremote_user_exit_group,
		                     TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Prompt")); //$NON-NLS-1$ 	 
	
	 copytoremote_userExitText = CommonControls.createTextField(copytoremote_user_exit_group, 2);
	 // Only the exit program and argument fields are put in the list; the buttons are never
	 // persisted.
	 addToList("CopyToRemoteExit_Text", copytoremote_userExitText);
	 // Only the exit program field gets a browse manager, so only it takes part in validatePage;
	 // the argument field is never checked here.
	 addBrowseButton(copytoremote_user_exit_group, copytoremote_userExitText, Messages.CopyToRemoteAction_0);	  	 
    CommonControls.createLabel(copytoremote_user_exit_group,
                              TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Arguments_Prompt")); //$NON-NLS-1$ 
    copytoremote_program_arguments_entry  = CommonControls.createTextField(copytoremote_user_exit_group, 2);
    addToList("CopyToRemoteExit_Args", copytoremote_program_arguments_entry);
    copytoremote_browse_variables =  CommonControls.createPushButton(copytoremote_user_exit_group,
            TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Browse_Variables"),true);//$NON-NLS-1$ 
    // This class handles the click itself; widgetSelected tells the two variable buttons apart by
    // widget identity.
    copytoremote_browse_variables.addSelectionListener(this);
	 
	// ---------------------------------------------------------------------------------------- 
    // Create user exit area for CopyFromRemote
    // ----------------------------------------------------------------------------------------
	 Group copyfromremote_user_exit_group = CommonControls.createGroup(mainComposite,Messages.CopyFromRemoteAction_0,4);
	 CommonControls.createLabel(copyfromremote_user_exit_group,
             TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Prompt")); //$NON-NLS-1$ 	 
	
	 copyfromremote_userExitText = CommonControls.createTextField(copyfromremote_user_exit_group, 2);
	 addToList("CopyFromRemoteExit_Text", copyfromremote_userExitText);
	 addBrowseButton(copyfromremote_user_exit_group, copyfromremote_userExitText, Messages.CopyFromRemoteAction_0);	  	 
    CommonControls.createLabel(copyfromremote_user_exit_group,
                              TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Arguments_Prompt")); //$NON-NLS-1$ 
    copyfromremote_program_arguments_entry  = CommonControls.createTextField(copyfromremote_user_exit_group, 2);
    addToList("CopyFromRemoteExit_Args", copyfromremote_program_arguments_entry);
    copyfromremote_browse_variables = CommonControls.createPushButton(copyfromremote_user_exit_group,
            TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Browse_Variables"),true);//$NON-NLS-1$ 
    copyfromremote_browse_variables.addSelectionListener(this);
	 
	 return mainComposite;	 
    }

  /**
   * Special support method that helps to create persistent name-value pairs
   *
   * @param name Persistence name for the value to be persisted
   * @param value Value to be persisted
   */
  private void addToList(String name, Object value)
    {
    Item item = new Item(name, value);
    list.add(item);
    }

  /**
   * Adds the browse button for the each exit program.
   * 
   * @param to_group The group that houses all children of this browser.
   * @param toText The text box to associate the default browse button with.
   * @param text_feild_name The name of the field that is being browsed for.
   */
  private void addBrowseButton(Group to_group, Text toText, String text_feild_name)
    {
    Button button = CommonControls.createPushButton(to_group,
                                                    TPFCoreAccessor.getString("ProjectPreferencesOtherTab.Browse_6"),
                                                    true);
    // create the validator for the browse dialog

    BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
    validator.setRemoteObjectOnly(false);
    validator.setAcceptableConnectionType(BrowseValidator.CONNECTION_TYPE_LOCAL_NFS_SMB);
    validator.setAllowNoInput(true);
    validator.setAllowEnvironementVariables(true);
    // associate the button and text box with each other and register it with this compoents change listener
    // so that automatic validation happens as the contents change.
    BrowseAreaManager browse_field_manager = new BrowseAreaManager(toText, button, validator, this);
    // set the prefix of for any error messages that occur
    browse_field_manager.setMessagePrefix(text_feild_name + ": ");//$NON-NLS-1$
    // add the browse manager to the list of all browse manager, for each time that it is
    // verifyed.
    registerBrowseAreaManager(browse_field_manager);
    }

  /**
   * Populates the all browse area managers list to verify the entire page all at once when necessary.
   * 
   * @param manager The manager to place at the end of the list.
   */
  private void registerBrowseAreaManager(BrowseAreaManager manager)
    {
    // The array grows by one entry per call and keeps the old entries in order; after
    // createControl it holds two managers.
    if (all_browse_area_managers != null)
      {
      // create a new list, one larger than the current
      BrowseAreaManager[] revised_list = new BrowseAreaManager[all_browse_area_managers.length + 1];
      // put all of the old elements in the list
      for (int i = 0; i < all_browse_area_managers.length; i++)
        revised_list[i] = all_browse_area_managers[i];
      // put the new manager at the end
      revised_list[all_browse_area_managers.length] = manager;
      // make the current list be the new list, with the object added.
      all_browse_area_managers = revised_list;
      }
    else
      {
      // if no list exists at all, then create one and put the new manager at the beginning.
      all_browse_area_managers = new BrowseAreaManager[1];
      all_browse_area_managers[0] = manager;
      }
    }

  /**
   * Method that gets involked whenever a change occurs on the page.
   */
  public void handleMessageChange(BrowseAreaChangeEvent event_details)
    {
    // The event details are not used; any change revalidates every browse area, so an error in the
    // other exit still shows.
    SystemMessagePackage error = null;
    error = validatePage();
    // setValid(false) below keeps the page invalid while any browse area reports an error.
    if (error != null)
      // display a message appropriate for a preference page
      error.displayInPreferencePage(this.container);
    else
      {
      // nothing bad happened, so clear the message from the preference page.
      this.container.setErrorMessage(null);
      // Both the error and the plain message are cleared so no text is left over from an earlier
      // state.
      this.container.setMessage(null);
      }
    // make the page valid only if no error occurred.
    this.container.setValid(error == null);
    }

  /**
   * At this time, there is nothing happening that requires user eligibility.
   */
  public void validateEnableState()
    {
    // nothing needs to happen
    }

  /**
   * Validation for the page contents to be verifyed as a collective whole.
   * 
   * @return SystemMessagePackage The object encapsulating the error message.
   */
  private SystemMessagePackage validatePage()
    {
    SystemMessagePackage current_error = null;
    // get messages if any from all browser areas.
    for (int i = 0; all_browse_area_managers != null && i < all_browse_area_managers.length; i++)
      {
      SystemMessagePackage error_message;
      // The manager's error is only used for a drive-letter path, a UNC path or text shorter than
      // 2 characters; any other text is taken as a path on the server and its error is ignored.
      String path = all_browse_area_managers[i].getAssociatedTextString();
      error_message = null;
      if (isDriveLetterorUNC(path)){
        error_message = all_browse_area_managers[i].getCurrentError();
      }

      // if the messages was an error, go back as soon as possible.
      if (error_message != null)
        {
        current_error = error_message;
        // Stops at the first error, so at most one message is shown even when both exits are
        // wrong.
        break;
        }
      }
    return current_error;
    }
  
  /**
   * Method to determine if the path entered in the text area is a drive letter path or a 
   * UNC path
   * 
   * @param textEntered contains the text entered in the browse area
   * @return boolean indicating if it was a drive letter path or a UNC path
   */
  private boolean isDriveLetterorUNC(String textEntered)
  {
    // If the length of textEntered is less then 2, this will not
    // be a valid drive letter path or a UNC path
    if (textEntered.length() < 2)
    {
      // return true. This will lead the code to treat this case as 
      // if a path with drive letter was entered.
      return true;
    }
    // verify that the path entered is a file system path, otherwise
    // this is a file in the server and hence the following validations need not be made
    boolean isUNC = ConnectionManager.isUNC(textEntered);
    // verify that the path name used to enter a drive name is valid.
    boolean isDrivePath = ConnectionManager.isDriveLetterPath(textEntered);
    if (isUNC || isDrivePath)
    {
      return true;
    }
    return false;
  }

  /**
   * not much to do here either
   */
  public void widgetDefaultSelected(SelectionEvent arg0)
    {
    }

  /**
   * open the appropriate dialog to handle any browses for variables
   */
  public void widgetSelected(SelectionEvent e)
    {
    // Each variables button opens the dialog on the argument field of its own group; a click from
    // any other widget does nothing.
    if (e.widget != null && e.widget == this.copytoremote_browse_variables)
      {
      // create the dialog that will show all applicable sub vars.
      SubVariableDialog show_sub_vars = new SubVariableDialog(shell,
          this.copytoremote_program_arguments_entry, 
          2);
      // open up the dialog and wait for its response.
      show_sub_vars.open();
      }
    else if (e.widget != null && e.widget == this.copyfromremote_browse_variables)
      {
      // create the dialog that will show all applicable sub vars.
      SubVariableDialog show_sub_vars = new SubVariableDialog(shell, this.copyfromremote_program_arguments_entry, 2);
      // open up the dialog and wait for its response.
      show_sub_vars.open();
      }
    }
  
  /**
   * Method that returns indication if data on the page has changed.
   * This is called from the preference page.
   * @return changed - if anything changed, true, otherwise false.  
   */
  public boolean isChanged(){
      // The last_ fields are only set by saveToLastValues, so it must have run before the first
      // call here.
      boolean changed = false;
      // The else-if chain stops at the first differing field; the reset below still records all
      // four.
      if (!last_copytoremote_userExitText.equals(this.copytoremote_userExitText.getText())){
          changed = true;
      } else if (!last_copyfromremote_userExitText.equals(this.copyfromremote_userExitText.getText())){
          changed = true;
      } else if (!last_copytoremote_program_arguments_entry.equals(this.copytoremote_program_arguments_entry.getText())){
          changed = true;
      } else if (!last_copyfromremote_program_arguments_entry.equals(this.copyfromremote_program_arguments_entry.getText())){
          changed = true;
      }
      // A detected change also resets the baseline, so a second call with no further edits returns
      // false; callers must act on the first true.
      if (changed){
          //reset all contents to compare 
          saveToLastValues();
      }
      return changed;
  }
  
  /**
   * Method to save to last values.
   * This method should be called whenever a modification (Apply/Ok) button is pressed.
   */
  public void saveToLastValues()
  {
      // Records the current text of all four fields as the baseline isChanged compares against.
      this.last_copytoremote_userExitText = this.copytoremote_userExitText.getText();
      this.last_copyfromremote_userExitText = this.copyfromremote_userExitText.getText();
      this.last_copytoremote_program_arguments_entry = this.copytoremote_program_arguments_entry.getText();
      this.last_copyfromremote_program_arguments_entry = this.copyfromremote_program_arguments_entry.getText();      
  }  
  
  /**
   * Returns the identification of where this composite is going to be used.
   */
  public String getID()
    {
    // The ID comes from the owning preference page; the composite has none of its own.
    return this.container.getID();
    }

  /**
   * Returns a vector of name vaule pair items that are the equivalent
   * data for this composite
   */
  public Vector getList()
    {
    // Returns the live Vector rather than a copy, so a caller's changes affect this composite's
    // list.
    return list;
    }

  /**
   * Validates the whole page and returns the resulting message, if any.
   */
  public SystemMessage verifyPageContents()
    {
    // get the error message if this is a case.
    SystemMessagePackage error_message = validatePage();
    // if one in fact exist, return it.
    if (error_message != null)
      return error_message.getSystemMessageInstance();
    else
      // no message for a correct page
      return null;
    }
  }
