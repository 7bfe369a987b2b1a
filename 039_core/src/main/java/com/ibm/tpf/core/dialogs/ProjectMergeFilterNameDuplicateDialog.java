/*
 * Shows a dialog when an imported project filter has the same name as a filter already in the
 * parent project, and lets the user either merge the two or rename the imported one. The
 * constructor builds a FilterNameValidator from the parent project's current filter names.
 * createDialogArea builds two radio buttons and a name field filled with a suggested free name,
 * and starts in merge mode. Radio selections go to handleEvent and text edits go to modifyText;
 * both update chose_merge or chosen_rename and then call updatePageMessages, which validates the
 * name only in rename mode and enables OK to match. After the dialog closes, callers read
 * didUserChooseMerge and getRenameName.
 */
package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.validators.FilterNameValidator;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A dialog that asks for information about how to move an existing project filter 
 * that has the same name as an imported project filter to the new location.
 */
public class ProjectMergeFilterNameDuplicateDialog extends TitleAreaDialog implements Listener, ModifyListener
{
  private static final String S_DIALOG_TITLE = DialogResources.getString("ProjectMergeFilterNameDuplicateDialog.dialog_title");           //$NON-NLS-1$
  private static final String S_PAGE_TITLE = DialogResources.getString("ProjectMergeFilterNameDuplicateDialog.page_title");                 //$NON-NLS-1$
  private static final String S_GENERAL_INSTRUCTIONS = DialogResources.getString("ProjectMergeFilterNameDuplicateDialog.general_instructions"); //$NON-NLS-1$
  private static final String S_MERGE_RADIO = DialogResources.getString("ProjectMergeFilterNameDuplicateDialog.merge_radio_button");            //$NON-NLS-1$
  private static final String S_RENAME_RADIO = DialogResources.getString("ProjectMergeFilterNameDuplicateDialog.rename_radio_button");          //$NON-NLS-1$
  private static final String S_RENAME_ENTRY_PROMPT = DialogResources.getString("ProjectMergeFilterNameDuplicateDialog.filter_name_label");     //$NON-NLS-1$
  private static final String S_QUESTION = DialogResources.getString("ProjectMergeFilterNameDuplicateDialog.prompt");                        //$NON-NLS-1$
  
  private String duplicate_name;
  private TPFContainer parent_project;
  /**
   * True for merge and false for rename; only the radio-button handling sets it.
   */
  private boolean chose_merge;
  /**
   * Holds the field's text after every modification, and keeps that value even when merge is
   * chosen, so didUserChooseMerge decides whether it applies.
   */
  private String chosen_rename = null;
  FilterNameValidator name_validator;
  
  Button merge_radio_button, rename_radio_button;
  Label new_filter_name_prompt;
  Text new_filter_name_entry;
 
  public ProjectMergeFilterNameDuplicateDialog(Shell shell, TPFContainer existing_project, String duplicate_name)
  {
    super(shell);
    this.duplicate_name = duplicate_name;
    parent_project = existing_project;
    // The validator is seeded with the names already in the parent project, so a new name equal to
    // any of them fails validation.
    name_validator = new FilterNameValidator(FilterNameValidator.getFilterNamesFrom(parent_project));
    name_validator.setSelectionErrorCode(0);
  }
  
  public boolean didUserChooseMerge()
  {
    return chose_merge;
  }
  
  public String getRenameName()
  {
    return chosen_rename;
  }
  
  protected Control createDialogArea(Composite parent)
  {
    getShell().setText(S_DIALOG_TITLE);
    setTitle(S_PAGE_TITLE);
    // NLS.bind puts the duplicate name into the instruction text; updatePageMessages restores this
    // same text whenever validation passes.
    setMessage(NLS.bind(S_GENERAL_INSTRUCTIONS, duplicate_name));
    
    Composite main = CommonControls.createComposite(parent, 1);
    
    CommonControls.createLabel(main, S_QUESTION);
    
    merge_radio_button = CommonControls.createRadioButton(main, S_MERGE_RADIO);
    rename_radio_button = CommonControls.createRadioButton(main, S_RENAME_RADIO);
    
    Composite rename_area = CommonControls.createComposite(main, 2, true);    
    new_filter_name_prompt = CommonControls.createLabel(rename_area, S_RENAME_ENTRY_PROMPT);
    new_filter_name_entry = CommonControls.createTextField(rename_area, 1);
    
    merge_radio_button.addListener(SWT.Selection, this);
    rename_radio_button.addListener(SWT.Selection, this);
    // The modify listener is added before setText below, so the suggested name passes through
    // modifyText and becomes chosen_rename without the user typing.
    new_filter_name_entry.addModifyListener(this);
    
    // setSelection does not fire an SWT Selection event, so handleMergeButtonSelected is called
    // directly to set chose_merge and disable the rename controls.
    merge_radio_button.setSelection(true);
    new_filter_name_entry.setText(getSuggestedName());
    handleMergeButtonSelected();
    Dialog.applyDialogFont(main);
    return main;
  }

  public void handleEvent(Event event)
  {
    if (event.widget == merge_radio_button)
    {
      // SWT sends Selection events to the button that loses its selection as well, so each branch
      // acts only for the button that is now selected.
      if (merge_radio_button.getSelection())
      {
        handleMergeButtonSelected();
      }
    }
    else if (event.widget == rename_radio_button)
    {
      if (rename_radio_button.getSelection())
      {
        chose_merge = false;
        updateRenameControls(true);
        // Clearing the other button by hand keeps exactly one choice selected even if the two
        // buttons do not deselect each other automatically.
        merge_radio_button.setSelection(false);
      }
    }
    // Runs after every radio event, including deselections, so the message and OK state always
    // match chose_merge.
    updatePageMessages();
  }
  
  private void handleMergeButtonSelected()
  {
    chose_merge = true;
    updateRenameControls(false);
    rename_radio_button.setSelection(false);
  }
  
  private void updateRenameControls(boolean enable)
  {
    new_filter_name_prompt.setEnabled(enable);
    new_filter_name_entry.setEnabled(enable);
  }

  public void modifyText(ModifyEvent e)
  {
    chosen_rename = new_filter_name_entry.getText();
    updatePageMessages();
  }
  
  private void updatePageMessages()
  {
    SystemMessage error_message = validatePage();
    if (error_message == null)
    {
      setMessage(NLS.bind(S_GENERAL_INSTRUCTIONS, duplicate_name));
    }
    else
    {
      // Only the first-level text of the validator's message is shown, at error level in the title
      // area.
      setMessage(error_message.getLevelOneText(), IMessageProvider.ERROR);
    }
    // OK is enabled only for a valid choice. getButton returns null until the button bar has been created.
    if (getButton(IDialogConstants.OK_ID) != null)
    {
      getButton(IDialogConstants.OK_ID).setEnabled(error_message == null);
    }
  }
  
  private SystemMessage validatePage()
  {
    SystemMessage error_message = null;
    
    // Merge needs no new name, so it is never invalid; the null check covers calls made before
    // createDialogArea has built the field.
    if (!chose_merge && new_filter_name_entry != null)
    {
      error_message = name_validator.validate(new_filter_name_entry.getText());
    }
    
    return error_message;
  }
  
  // Strategy: find a number that makes the duplicate_name(#) name valid
  private String getSuggestedName()
  {
    // Candidates are "<name> (2)", "<name> (3)" and so on. For example, if "Alpha (2)" and "Alpha
    // (3)" exist, then "Alpha (4)" is returned. A null duplicate name gives " (2)".
    int copy_count = 2;
    String base = (duplicate_name == null) ? "" : duplicate_name; //$NON-NLS-1$
    String next_suggestion = base + " (" + copy_count + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    int MAX_TRIES = 50;
    int i = 0;
    // After 50 rejected candidates the loop stops. The last rejection has already built "<name>
    // (52)", which is returned without being validated.
    while (i < MAX_TRIES)
    {
      SystemMessage error = name_validator.validate(next_suggestion);
      if (error == null)
      {
        break;
      }
      next_suggestion = base + " (" + (++copy_count) + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      i++;
    }

    return next_suggestion;
  }
}
