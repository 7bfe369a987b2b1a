package com.ibm.tpf.connectionmgr.dialogs;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaComposite;
import com.ibm.tpf.connectionmgr.browse.FileOrFolderNameValidator;
import com.ibm.tpf.util.ExtendedString;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Dialog that lets the user resolve a file name conflict by either
 * choosing a new name or overwriting the existing file.
 */
public class FileNameConflictDialog extends TitleAreaDialog 
{

    private String fileName;
    private String result = null;
    private FileOrFolderNameValidator validator;
    
    private Button overwrite;
    private Button rename;
    private Text newName;
    
    private static final String VIEW_HELP_ID = "com.ibm.tpf.connectionmgr.pasteconflictresource";
    
    public FileNameConflictDialog(Shell parentShell, String base_name, FileOrFolderNameValidator validator)
    {
        super(parentShell);
        this.fileName = base_name;
        this.validator = validator;
    }

    protected void configureShell(Shell newShell)
    {
        super.configureShell(newShell);
        newShell.setText(CMDialogResources.getString("FileNameConflictDialog.dialogTitle"));
    }

    protected Control createDialogArea(Composite parent)
    {
        //create the main composite for this dialog
        Composite main = new Composite(parent, SWT.NONE);
        main.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL | 
                                               GridData.HORIZONTAL_ALIGN_FILL | 
                                               GridData.VERTICAL_ALIGN_FILL));
        
        FormLayout layout = new FormLayout();
        main.setLayout(layout);
        
        //set the title area of the wizard
        setTitle(CMDialogResources.getString("FileNameConflictDialog.title"));
        setMessage(ExtendedString.substituteOneVariable(CMDialogResources.getString("FileNameConflictDialog.message"), fileName));
        
        //create the radio button to enable the "new name" text field below
        rename = new Button(main, SWT.RADIO);
        rename.setText(CMDialogResources.getString("FileNameConflictDialog.renameOption"));
        FormData renameData = new FormData();
        renameData.top = new FormAttachment(0, 10);
        renameData.left = new FormAttachment(0,5);
        rename.setLayoutData(renameData);
        rename.addSelectionListener(new SelectionListener()
        {

            public void widgetDefaultSelected(SelectionEvent arg0)
            {
                //nop
            }

            public void widgetSelected(SelectionEvent arg0)
            {
                //enable the text field
                newName.setEnabled(true);
                newName.setFocus();
                // Re-checks the current text, because switching to "rename" can expose a name that
                // was not checked while the field was disabled.
                validateForm();
            }
            
        });
        
        //create the text field for the a new (and unique) name
        newName = new Text(main, SWT.SINGLE | SWT.BORDER);
        // Pre-fills the field with a generated unique name, so choosing "rename" is valid without
        // typing.
        newName.setText(BrowseAreaComposite.getUniqueNameForCopyOfFile(fileName, validator, false));
        FormData newNameData = new FormData();
        newNameData.top = new FormAttachment(rename, 5);
        // The text field spans from 10% to 90% of the dialog width and sits just below the rename
        // button.
        newNameData.left = new FormAttachment(10, 0);
        newNameData.right = new FormAttachment(90, 0);
        newName.setLayoutData(newNameData);
        // The listener is added after the initial setText, so filling in the suggestion fires no
        // validation. Validation calls getButton(OK_ID), and JFace creates the button bar only
        // after createDialogArea returns, so the button does not exist yet.
        newName.addModifyListener(new ModifyListener()
        {
            public void modifyText(ModifyEvent arg0)
            {
                //validate the entered text
                validateForm();
            }
        });
        
        //create the radio button to enable the "overwrite" function
        overwrite = new Button(main, SWT.RADIO);
        overwrite.setText(ExtendedString.substituteOneVariable(CMDialogResources.getString("FileNameConflictDialog.overwriteOption"), fileName));
        FormData overwriteData = new FormData();
        overwriteData.top = new FormAttachment(newName, 10);
        overwriteData.left = new FormAttachment(0,5);
        overwrite.setLayoutData(overwriteData);
        overwrite.addSelectionListener(new SelectionListener()
        {
    
            public void widgetDefaultSelected(SelectionEvent arg0)
            {
                //nop
            }
            
            public void widgetSelected(SelectionEvent arg0)
            {
                //disable the text field
                newName.setEnabled(false);
                // Re-validating here clears any rename error, since the name check applies only
                // while "rename" is selected.
                validateForm();
            }
    
        });

        IWorkbench workbench = PlatformUI.getWorkbench();
        IWorkbenchHelpSystem f1Help = workbench.getHelpSystem();
        // Registers context help on the whole shell so F1 works anywhere in the dialog.
        f1Help.setHelp(getShell(), VIEW_HELP_ID);
         
        return super.createDialogArea(parent);
    }
    
    /**
     * Handle validation of all elements on the form.
     * <p>
     * If there is an error, an error message will be displayed, and the finish button will be disabled.
     */
    private void validateForm()
    {
        String name = newName.getText().trim();

        // The name must differ from the conflicting name and pass the validator, but only while
        // "rename" is selected. With "overwrite" or with neither option selected, the form counts
        // as complete.
        if ( rename.getSelection() && (name.equals(fileName) || ! validator.validate(name)) )
        {
            setMessage(CMDialogResources.getString("FileNameConflictDialog.fileNameNotUnique"), IMessageProvider.ERROR);
            setFormComplete(false);
        }
        else//valid
        {
            //since we may have just disabled it, let's clear the message before re-enabling it
            setMessage(ExtendedString.substituteOneVariable(CMDialogResources.getString("FileNameConflictDialog.message"), fileName));
            setFormComplete(true);
        }
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#okPressed()
     */
    protected void okPressed()
    {
        // If neither radio button is selected, no result is set and getResult() stays null even
        // though OK was pressed.
        if ( overwrite.getSelection() )
        {
            setResult(fileName);
        }
        else if ( rename.getSelection() )
        {
            setResult(newName.getText().trim());
        }
        super.okPressed();
    }
    
    /**
     * @param result the result to set
     */
    protected void setResult(String result)
    {
        this.result = result;
    }
    
    /**
     * @return the result
     */
    public String getResult()
    {
        return result;
    }
    
    private void setFormComplete(boolean complete)
    {
        // Called only from listeners that run after the dialog's buttons exist.
        getButton(IDialogConstants.OK_ID).setEnabled(complete);
    }
    
    /**
     * Returns base_name unchanged when the validator accepts it, without opening the dialog.
     * Returns null when base_name or validator is null, or when the dialog is closed without a
     * choice. Returns base_name again when the user picks overwrite.
     */
    public static String promptUniqueNameForCopyOfFile(Shell parentShell, String base_name, FileOrFolderNameValidator validator)
    {
        String result = null;
    
        if ( base_name != null && validator != null )
        {
            if ( validator.validate(base_name) )
            {
                //simple case, the name specified is unique
                result = base_name;
            }
            else
            {
                //call up a dialog so they can resolve the conflict
                FileNameConflictDialog dialog = new FileNameConflictDialog(parentShell, base_name, validator);
                dialog.open();
                result = dialog.getResult();
            }
        }
        
        return result;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.window.Window#getShellStyle()
     */
    protected int getShellStyle()
    {
        // Adds resizing to the default dialog shell style.
        return SWT.RESIZE | super.getShellStyle();
    }

}
