/*
 * Builds a yes/no confirmation dialog whose warning lists the given file names as bulleted lines.
 * Below the warning sit a question with a warning icon and a "do not prompt again" checkbox. JFace
 * creates the dialog area and the button bar when the dialog opens, and okPressed relies on
 * createDialogArea having created the checkbox. Pressing Yes with the box ticked stores a boolean
 * flag in the core plugin's preference store and saves it if the store is persistent; a failed
 * save is only traced. Pressing No closes the dialog without touching preferences.
 */
package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;

import java.io.IOException;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * A confirmation dialog that shows up to the user to confirm
 * an action to remove specified errors from the SourceScan Ignored Errors
 * list. 
 */

public class UnignoreErrorConfirmationDialog extends Dialog
{
    private static final String S_DIALOG_TITLE = DialogResources.getString("UnignoreErrorConfirmationDialog.title");
    private static final String S_WARNING_MESSAGE = DialogResources.getString("UnignoreErrorConfirmationDialog.warning");
    private static final String S_QUESTION = DialogResources.getString("UnignoreErrorConfirmationDialog.question");
    private static final String S_YES_BUTTON = DialogResources.getString("ConfirmAutoCorrectActionDialog.yesButton");
    private static final String S_NO_BUTTON = DialogResources.getString("ConfirmAutoCorrectActionDialog.noButton");
    private static final String S_SAVE_NO_PROMPT_MESSAGE = DialogResources.getString("UnignoreErrorConfirmationDialog.nopromptmessage");
    
    /**
     * Stays null when the one-argument constructor is used, and then the warning gets an empty
     * file list.
     */
    private String[] fileNames = null;
    Button saveNoPromptForUnignore;
    
    
    public UnignoreErrorConfirmationDialog(Shell parentShell) {
        super(parentShell);
    }
    
    public UnignoreErrorConfirmationDialog(Shell parentShell, String[] fileNames)
    {
        super(parentShell);
        this.fileNames = fileNames;
    }

    protected Control createDialogArea(Composite parent)
    {
        Composite main  = CommonControls.createComposite(parent,1);
        getShell().setText(S_DIALOG_TITLE);
        // For fileNames {"a.c","b.c"} this builds "\n\n\t - a.c\n\t - b.c\n", which NLS.bind
        // substitutes into the warning text; an empty array yields just "\n\n".
        StringBuilder listOfFileNames = new StringBuilder();
        if (fileNames != null)
        {
            listOfFileNames.append("\n\n");
        	for (int i=0; i<fileNames.length; i++)
        	{
        		listOfFileNames.append("\t - ").append(fileNames[i]).append("\n");
        	}
        }
        CommonControls.createLabel(main,
        NLS.bind(S_WARNING_MESSAGE, listOfFileNames.toString()),true);
        CommonControls.createLabel(main, "");
        Composite questionComp = CommonControls.createComposite(main, 2);
        Label questionIcon = CommonControls.createLabel(questionComp, "");
        questionIcon.setImage(Display.getDefault().getSystemImage(SWT.ICON_WARNING));
        CommonControls.createLabel(questionComp, S_QUESTION, true);
        
        // The checkbox composite is a child of parent rather than main, so it sits below the
        // message area, and applyDialogFont(main) does not reach it.
        Composite comp = CommonControls.createComposite(parent);
        saveNoPromptForUnignore = new Button(comp,SWT.CHECK);
        saveNoPromptForUnignore.setText(S_SAVE_NO_PROMPT_MESSAGE);
        applyDialogFont(main);
        return main;
    }
    
    protected void createButtonsForButtonBar(Composite parent)
    {
        super.createButtonsForButtonBar(parent);
        // Relabels the buttons only when the superclass created both the OK and Cancel buttons.
        if (getButton(IDialogConstants.OK_ID) != null && getButton(IDialogConstants.CANCEL_ID) != null) {
            getButton(IDialogConstants.OK_ID).setText(S_YES_BUTTON);
            getButton(IDialogConstants.CANCEL_ID).setText(S_NO_BUTTON);
        }
    }
    

    protected void okPressed() 
    {
    	//If "do not prompt again" box was checked,
    	//then add a value to the preferences that can be
    	//checked in the future.
    	if (saveNoPromptForUnignore.getSelection())
    	{
            final IPreferenceStore preferenceStore = 	
                TPFCorePlugin.getDefault().getPreferenceStore();
            // Nothing in this class resets the flag, so once it is stored it stays true.
            preferenceStore.setValue("tpf:sourcescan:UnignoreErrorConfirmationDialog:saveNoPrompt", true);
            // Only a persistent store can be written out here; otherwise the value is set in the
            // store but not saved by this code.
            if (preferenceStore instanceof IPersistentPreferenceStore) {
            	try {
            		((IPersistentPreferenceStore) preferenceStore).save();
            	} catch (IOException e) {
                    SourceScanPlugin.writeTrace(this.getClass().getName(),
                        "Preference store cannot be saved", 225);
            	}
            }
    	}
            // Runs whether or not the box is ticked, and a failed save does not stop it, so Yes
            // always closes the dialog with the OK return code.
            super.okPressed();
    }

}
