package com.ibm.tpf.autocomment.dialogs;

import com.ibm.tpf.autocomment.AutoCommentImages;
import com.ibm.tpf.autocomment.AutoCommentResources;
import com.ibm.tpf.autocomment.preferences.ExtensionAssociationPair;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.ExtendedString;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * The AddNewExtensionDialog brings up a window where the user can add
 * an extension to a profile.
 * 
 * 
 */
public class AddNewExtensionDialog extends TitleAreaDialog implements ModifyListener,
                                                                     Listener
{
  /* Constants for language-specific resources.*/
  private static final String S_DIALOG_TITLE = DialogResources.getString("AddNewExtensionDialog.title");  //$NON-NLS-1$
  /**
   * Title used when an existing entry is edited, that is when editEntry is non-null.
   */
  private static final String S_EDIT_DIALOG_TITLE = DialogResources.getString("AddNewExtensionDialog.EditTitle"); //$NON-NLS-1$

  private static final String S_EXTENSION_PROMPT = DialogResources.getString("AddNewExtensionDialog.extensionPrompt");    //$NON-NLS-1$
  private static final String S_EXTENSION_EXAMPLE = DialogResources.getString("AddNewExtensionDialog.exampleText");  //$NON-NLS-1$
  private static final String S_PROFILE_PROMPT = DialogResources.getString("AddNewExtensionDialog.profilePrompt");  //$NON-NLS-1$

  private static final String S_EXTENSION_EXISTS = DialogResources.getString("AddNewExtensionDialog.extensionExists"); //$NON-NLS-1$
  private static final String S_EXTENSION_BLANK = DialogResources.getString("AddNewExtensionDialog.extensionBlank");    //$NON-NLS-1$

  private static final String S_GENERAL_INSTRUCTIONS = DialogResources.getString("AddNewExtensionDialog.generalInstruction"); //$NON-NLS-1$

  private static final String S_EDIT_GENERAL_INSTRUCTIONS = DialogResources.getString("AddNewExtensionDialog.EditGeneralInstruction"); //$NON-NLS-1$

  
  /* Displays and GUI objects.*/
  
  Text extensionEntryField;
  /**
   * Its selection is copied into chosenProfileName by handleEvent.
   */
  Combo profileSelector;
  
  /* Underlying data. */
  
  /* The list of current extensions.*/
  ExtensionAssociationPair[] items;
  
  /* Profile names that are available to us.*/
  String[] profileNames;
  
  /* If this is an edit dialog, then we associate it with an entry passed in.*/
  ExtensionAssociationPair editEntry = null;
  
  /* Values from the dialog, set for later retrieval.*/
  String extension = null;
  /**
   * Set to the first profile when the selector is filled and updated on selection; stays null if
   * there are no profiles.
   */
  String chosenProfileName = null;

  /**
   * Constructor for basic new entry.
   *
   * @param shell
   * @param existingExtensions
   * @param profileNames
   */
  public AddNewExtensionDialog(Shell shell,
                               ExtensionAssociationPair[] existingExtensions,
                               String[] profileNames)
  {
    super(shell);
    items = existingExtensions;
    this.profileNames = profileNames;
  }
  
  /**
   * Constructor.
   *
   * @param shell
   * @param existingExtensions
   * @param profileNames
   * @param editEntry
   */

  public AddNewExtensionDialog(Shell shell,
          ExtensionAssociationPair[] existingExtensions,
          String[] profileNames,
          ExtensionAssociationPair editEntry)
  {
    super(shell);
    items = existingExtensions;
    this.profileNames = profileNames;
    this.editEntry = editEntry;
  }
  
  /* Create the dialog area.*/
  protected Control createDialogArea(Composite parent)
  {
    setTitle( editEntry == null ? S_DIALOG_TITLE : S_EDIT_DIALOG_TITLE);
    
    getShell().setText( editEntry == null ? S_DIALOG_TITLE : S_EDIT_DIALOG_TITLE);
    setTitleImage(AutoCommentImages.getImageWithKey("AddExtensionDialogImage")); //$NON-NLS-1$
    
    Composite main = CommonControls.createComposite(parent);
    

    // Area
    
    Composite extensionEntryArea = CommonControls.createComposite(main,2);
    
    CommonControls.createLabel(extensionEntryArea, S_EXTENSION_PROMPT);
    extensionEntryField = CommonControls.createTextField(extensionEntryArea, 1);
    // The listener is added before the edit entry's text is set below, so that setText fires
    // modifyText and fills extension.
    extensionEntryField.addModifyListener(this);
    CommonControls.createLabel(extensionEntryArea, ""); //$NON-NLS-1$
    CommonControls.createLabel(extensionEntryArea, S_EXTENSION_EXAMPLE);
    CommonControls.createLabel(extensionEntryArea, S_PROFILE_PROMPT);
    profileSelector = CommonControls.createCombo(extensionEntryArea, true);
    populateProfileSelector();
    profileSelector.addListener(SWT.Selection, this);
    
    if (editEntry != null)
    {
        extensionEntryField.setText(editEntry.getExtension());
        // Setting the combo text fires no Selection event, so chosenProfileName is copied by hand.
        profileSelector.setText(editEntry.getProfileName());
        chosenProfileName = profileSelector.getText();
    }
    
    // validate so the OK button will update.  Do it initially so we don't
    // put up a message.
    
    validate(true);

    IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
    if (editEntry == null)
  	  helpSystem.setHelp(getShell(), AutoCommentResources.getHelpResourceString("addextension"));
    else
  	  helpSystem.setHelp(getShell(), AutoCommentResources.getHelpResourceString("editextension"));

    Dialog.applyDialogFont(main);

    return main;    
  }

  // Populate the profile selection list.
  
  private void populateProfileSelector()
  {
    // Cleared first so that a repeated call does not duplicate the entries.
    profileSelector.removeAll();
    
    if (profileNames != null)
    {
      for (int i = 0; i < profileNames.length; ++i)
      {
        profileSelector.add(profileNames[i]);
      }
    }
    
    // With no profiles, nothing is selected and chosenProfileName keeps its previous value.
    if (profileSelector.getItemCount() > 0)
    {
      profileSelector.select(0);
      chosenProfileName = profileSelector.getItem(0);
    }
  }
  
  /* The user has changed the extension field, so revalidate.*/
  public void modifyText(ModifyEvent event)
  {
    // Only edits to the extension field are handled here; the profile combo reports through
    // handleEvent.
    if (event.widget != null &&
        event.widget.equals(extensionEntryField))
    {
      extension = extensionEntryField.getText();
      validate(false);
    }
  }
  
  /**
   * Validate to see if it is OK to enable the OK button.
   *
   * @param initialValidation - is this a validation that is internally
   *                          called in order to check the OK button?
   *                          In that case, we shouldn't display error messages.
   */
    
  private void validate(boolean initialValidation)
  {
    // Validate the user-entered extension.
    
    String msg = null;
    
    // A null or empty extension counts as blank; non-empty text is checked only for duplicates,
    // not for its format.
    if (extension != null && extension.length() > 0)
    {
      boolean exists = extensionAlreadyInList(extension);
      if (exists)
      {
        // The name is shown in lowercase however it was typed.
        msg = ExtendedString.substituteOneVariable(S_EXTENSION_EXISTS,
                                                      extension.toLowerCase());
      }
      else
      {
        msg = null;
      }
    }
    else
    {
      msg = S_EXTENSION_BLANK;
    }
    
    // An initial validation never shows an error, but a non-null msg still disables OK below, so
    // an empty new dialog opens with OK disabled and only the instructions shown.
    if (msg != null && !initialValidation)
    {
      setMessage(msg, IMessageProvider.ERROR);
    }
    else
    {
      setMessage(editEntry == null ? S_GENERAL_INSTRUCTIONS : S_EDIT_GENERAL_INSTRUCTIONS);
    }
    
    // OK is enabled only when no message was produced: a non-empty extension not already in the
    // list.
    updateButtonStatus(msg == null);
  }
    
  private void updateButtonStatus(boolean enable)
  {
    Button okButton = getButton(IDialogConstants.OK_ID);
    // The button is null before the button bar exists, and may be disposed after the dialog
    // closes.
    if (okButton != null && !okButton.isDisposed())
    {
      okButton.setEnabled(enable);
    }
  }
  
  /* Getter for the entered extension, after the dialog terminates.*/
  public String getExtension()
  {
    // Text as of the last edit of the field; null if the field was never changed.
    return extension;
  }
  
  /* Getter for the chosen profile name, after the dialog terminates.*/
  public String getProfileName()
  {
    return chosenProfileName;
  }

  /* See if the extension is already on the list.*/
  
  private boolean extensionAlreadyInList(String extension)
  {
    boolean exists = false;
    for (int i = 0; items != null && i < items.length; i++)
    {
      String entry_text = items[i].getExtension();
      
      // Case-insensitive, so "ASM" matches an existing "asm".
      if (entry_text.compareToIgnoreCase(extension) == 0)
      {
        exists = true;
        break;
      }
    }        
    return exists;
  }


  /* Create the button bar, and be certain to validate newly-created buttons.*/
  
  protected Control createButtonBar(Composite parent)
  {
    // The OK button exists only after this call; the earlier validate in createDialogArea finds no
    // button, so validation is repeated here to set its initial state.
    Control result  = super.createButtonBar(parent);
    
    // Note that by default, OK validates to true, the cancel button to false.
    // In this case, we start with OK false, then set to true when we have something
    // to check off.
    validate(true);
    
    return result;
  }
  
  /* Track the chosen profile when the selection changes.*/
  public void handleEvent(Event event)
  {
    if (event.widget != null &&
        event.widget == profileSelector)
    {
      chosenProfileName = profileSelector.getText();
    }
  }
}
