package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.sourcescan.composites.StorageOptionsComposite;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanModelPersistenceFileManager;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanF1HelpConstants;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 *  The GroupCreateEditDialog is available when a Group is being created
 *  or edited.  The user may edit the Group name and where it will be stored
 *  given certain restrictions. 
 *  
 *
 */
public class GroupCreateEditDialog extends TitleAreaDialog implements IMessageChangeHandler,ModifyListener
{

    /**
     * Create-mode and edit-mode strings are both loaded up front, and the edit flag picks between
     * them in createDialogArea and validatePage.
     */
    private static final String S_CREATE_DIALOG_TITLE = DialogResources.getString("GroupCreateEditDialog.dialogTitleCreate"); //$NON-NLS-1$
    private static final String S_EDIT_DIALOG_TITLE = DialogResources.getString("GroupCreateEditDialog.dialogTitleEdit");  //$NON-NLS-1$
    private static final String S_CREATE_GENERAL_INSTRUCTIONS = DialogResources.getString("GroupCreateEditDialog.generalInstructionsCreate");  //$NON-NLS-1$
    private static final String S_EDIT_GENERAL_INSTRUCTIONS = DialogResources.getString("GroupCreateEditDialog.generalInstructionsEdit");  //$NON-NLS-1$
    private static final String S_NAME_PROMPT = DialogResources.getString("GroupCreateEditDialog.categoryNameInput"); //$NON-NLS-1$

    private static final SystemMessage SM_GROUP_NAME_MISSING = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1225"); //$NON-NLS-1$
    private static final SystemMessage SM_GROUP_NAME_NOT_UNIQUE = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1226"); //$NON-NLS-1$
    
    Text nameEntry;
    StorageOptionsComposite storageComposite;
    /**
     * Only the two-argument constructor with a non-null group sets this. It then switches the
     * titles, instructions, help context, and how getChosenStorageFile reads the composite.
     */
    boolean edit = false;
    GroupModelObject existingGroupToEdit = null;
    String groupName = null;
    SourceScanConfigurationFileEntry initialStorageFile = null;
    
    /**
     * Constructor to be used when a Group name needs to be entered for
     * a new Group.
     * 
     * @param shell parent shell for this dialog
     */
    public GroupCreateEditDialog(Shell shell)
    {
        super(shell);
    }
    
    /**
     * Constructor to be used when a Group name needs to be edited for
     * an existing Group.
     * 
     * @param shell parent shell for this dialog
     * @param existingGroup existing Group being edited
     */
    public GroupCreateEditDialog(Shell shell, GroupModelObject existingGroup)
    {
        super(shell);
        // A null existingGroup leaves the dialog in create mode with no name, the same as the
        // one-argument constructor.
        if (existingGroup != null)
        {
            edit = true;
            existingGroupToEdit = existingGroup;
            // The name is captured before any controls exist so that createDialogArea can prefill
            // the text field. After that, modifyText replaces it with the trimmed entry.
            this.groupName = existingGroup.getName();
            initialStorageFile = existingGroup.getStorageFile();
        }
    }
    
    /**
     * Creates the contents for this dialog.
     * 
     * @param parent the parent Composite
     * @return the Control representing this dialog
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    protected Control createDialogArea(Composite parent) 
    {
        setTitleImage(SourceScanPlugin.getDefault().getImage("icons/wizban/scan_dialog_wizban.gif")); //$NON-NLS-1$
        setTitle(edit ? S_EDIT_DIALOG_TITLE : S_CREATE_DIALOG_TITLE);
        getShell().setText(edit ? S_EDIT_DIALOG_TITLE : S_CREATE_DIALOG_TITLE);
        
        Composite main = CommonControls.createComposite(parent);
        Composite nameInputArea = CommonControls.createComposite(main,2);
        CommonControls.createLabel(nameInputArea, S_NAME_PROMPT);
        
        nameEntry = CommonControls.createTextField(nameInputArea, 1);
        if (groupName != null)
        {
            nameEntry.setText(groupName);
        }
        // The listener is added after setText. Otherwise prefilling an edited name would fire
        // modifyText while storageComposite is still null, and checkErrorMessage dereferences it
        // once the name passes.
        nameEntry.addModifyListener(this);
        
        // The composite starts from the location returned here, not from the group's own storage
        // file as it stands.
        initialStorageFile = SourceScanModelPersistenceFileManager.getBestStorageLocation(initialStorageFile);
        
        storageComposite = new StorageOptionsComposite(this,initialStorageFile,true);
        storageComposite.createControls(main);
        // Only create mode populates the file selector at this point.
        if (!edit)
        {
            storageComposite.populateFileSelector(true);    
        }
        
        setMessage(edit? S_EDIT_GENERAL_INSTRUCTIONS : S_CREATE_GENERAL_INSTRUCTIONS);
        
        IWorkbenchHelpSystem helpSystem= PlatformUI.getWorkbench().getHelpSystem();
        helpSystem.setHelp(getShell(), SourceScanF1HelpConstants.getHelpResourceString((edit? "editScan" : "createScan"))); //$NON-NLS-1$ //$NON-NLS-2$
        
        Dialog.applyDialogFont(main);
        return main;
    }
    
    /**
     * Allows the parent implementation of this method and performs additional 
     * work to set the initial enablement of the 'OK' button.
     * 
     * @param parent The containing Composite; never null
     * @return The resulting main Composite returned from
     *         createDialogArea(Composite).
     * @see org.eclipse.jface.dialogs.Dialog#createContents(org.eclipse.swt.widgets.Composite)
     */

    protected Control createContents(Composite parent) 
    {
        Control result = super.createContents(parent);
        
        // Buttons exist only after super.createContents, so this is the first point where OK can
        // be set. In create mode the name is still null, so OK starts disabled.
        if (getButton(Window.OK) != null)
        {
            getButton(Window.OK).setEnabled(checkErrorMessage() == null);
        }
        return result;
    }
    
    /**
     * Handles the processing of messages from changes made to the embedded
     * Composite.
     * 
     * @see com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler#handleMessageChange(com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent)
     */
    public void handleMessageChange(BrowseAreaChangeEvent event_details) 
    {
        // if the error message is not null, we need to pay attention to it.
        if (event_details.current_error_message != null) 
        {
            // update the message on the dialog and disable the OK button
            event_details.current_error_message.displayInTitleAreaDialog(this);
            // When the composite reports an error, the name checks are skipped and that error
            // alone is shown.
            if (getButton(Window.OK) != null)
            {
                getButton(Window.OK).setEnabled(false);            
            }
        } 
        else 
        {
            // otherwise, we need to paint the dialog since the user has
            // changed something in the embedded composite and the
            // error message has been cleared out
            validatePage();
        }
    }
    
    /**
     * Called when a watched widget is modified; this is done to facilitate
     * enablement of the OK button as well as save the name to be returned
     * later.
     * 
     * @param event the event describing the ModifyEvent that occurred
     * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
     */
    public void modifyText(ModifyEvent event) 
    {
        if ((event != null) && (event.widget != null) && event.widget.equals(nameEntry))
        {
            // The name is stored trimmed, so it is checked and returned without outer blanks.
            // Whitespace-only input becomes empty and fails the missing-name check.
            groupName = nameEntry.getText().trim();
        }
        validatePage();
    }
    
    /**
     * Performs page content validation.
     */
    private void validatePage()
    {
        SystemMessagePackage errorMsg = checkErrorMessage();

        // With no error, the instructions replace any earlier error text in the title area.
        if (errorMsg == null)
        {
            setMessage(edit ? S_EDIT_GENERAL_INSTRUCTIONS : S_CREATE_GENERAL_INSTRUCTIONS);
        }
        else
        {
            errorMsg.displayInTitleAreaDialog(this);
        }
        
        if (getButton(Window.OK) != null)
        {
            getButton(Window.OK).setEnabled(errorMsg == null);            
        }
    }
    
    /**
     * Checks the page for error conditions
     * 
     * @return an error to be displayed or null
     */
    private SystemMessagePackage checkErrorMessage()
    {
        SystemMessagePackage errorMsg = null;
        // Checks run in order: missing name, name already used, then storage. Only the first error
        // found is reported.
        if ((groupName == null) || (groupName.trim().length() == 0))
        {
            errorMsg = new SystemMessagePackage(SM_GROUP_NAME_MISSING,null);
            errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
        } // If we've got a name see if it will be unique
        else
        {
            GroupModelObject existingGroup = ModelManager.getGroupRoot().getGroupByName(groupName);
            // A group with the same name is a conflict, except in edit mode when it is the group
            // being edited. This way an edit that keeps its own name stays valid.
            if ((existingGroup != null) && (!edit || !existingGroup.equals(existingGroupToEdit)))
            {
                errorMsg = new SystemMessagePackage(SM_GROUP_NAME_NOT_UNIQUE,new String[] {groupName});
                errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
            }
        }
        
        // Storage errors surface only once the name is valid.
        if (errorMsg == null)
        {
            errorMsg = storageComposite.getCurrentErrorMessage();
        }
        
        return errorMsg;
    }
    
    /**
     * Retrieves the chosen Group name to be returned; this
     * would be called after the dialog has closed upon <b>OK</b>.
     * 
     * @return the group name to use or null
     */
    public String getChosenGroupName()
    {
        // This holds the trimmed text of the last change, or the original name if the field was
        // never changed. In create mode it stays null until the user types.
        return groupName;
    }
    
    /**
     * Retrieves the chosen file to be returned; this method
     * will only be called after the dialog has closed upon 
     * <b>OK</b>.
     * 
     * @return the chosen file
     */
    public SourceScanConfigurationFileEntry getChosenStorageFile()
    {
        // Create and edit use different getChosenFile overloads, matching the selector being
        // populated only in create mode.
        if (!edit)
        {
            return storageComposite.getChosenFile(true);
        }
        else
        {
            return storageComposite.getChosenFile();
        }
    }
}
