/*
 * Shows a single-selection navigator browser limited to a given set of projects, and asks which
 * one a named file should be referenced from. The file name is substituted into two prompt labels
 * above the browser. The dialog listens to the browser and enables OK only while its selection
 * error code is 0. okPressed records the selected project for getSelectedProject, which stays null
 * after a cancel.
 */
package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.view.SpecifiedProjectsOnlyFilter;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.ExtendedString;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * prompts the user to choose, among the given projects, the project that
 * a file should be referenced from.
 */
public class PromptForReferenceDialog extends Dialog implements Listener
{
    private static final String S_DIALOG_TITLE = 
        DialogResources.getString("PromptForReferenceDialog.title");
    
    private static final String S_SELECT_PROJECT_PROMPT1 =
        DialogResources.getString("PromptForReferenceDialog.chooseProjectPrompt1");
    private static final String S_SELECT_PROJECT_PROMPT2 =
        DialogResources.getString("PromptForReferenceDialog.chooseProjectPrompt2");
    
    private String fileName;
    private Vector possibleProjects;
    private TPFProject chosenProject = null;
    
    private TPFNavigatorBrowser browser;
    
    public PromptForReferenceDialog(Shell shell, String fileName, Vector projects)
    {
        super(shell);
        this.fileName = fileName;
        possibleProjects = projects;
        setShellStyle(getShellStyle() | SWT.RESIZE);
    }
    
    protected Control createDialogArea(Composite parent)
    {
        Composite main = (Composite)super.createDialogArea(parent);
        getShell().setText(S_DIALOG_TITLE);
        
        // Each prompt gets the file name substituted for its single variable.
        CommonControls.createLabel(main, ExtendedString.substituteOneVariable(
            S_SELECT_PROJECT_PROMPT1, fileName), true);
        CommonControls.createLabel(main, ExtendedString.substituteOneVariable(
            S_SELECT_PROJECT_PROMPT2, fileName), true);
        
        browser = new TPFNavigatorBrowser();
        browser.setSelectionType(1);
        browser.setAllowMultipleSelection(false);
        browser.showNewButtons(false); // we don't allow the import file to create a project or filter
        browser.createControlArea(main);  
        // The filter restricts the tree to the projects passed to the constructor, so only those
        // can be chosen.
        browser.addSelectorFilter(new SpecifiedProjectsOnlyFilter(possibleProjects));
        browser.addListener(this);

        applyDialogFont(main);
        return main;
    }
    
    public TPFProject getSelectedProject()
    {
        return chosenProject;
    }

    public void handleEvent(Event event)
    {
        // Only error code 0 counts as a valid selection. The null check covers events that arrive
        // before the button bar has been created.
        boolean isValid = 
            browser.getSelectionErrorCode() == 0;
        if (getButton(IDialogConstants.OK_ID) != null)
            getButton(IDialogConstants.OK_ID).setEnabled(isValid);
    }
    
    protected void okPressed()
    {
        // Captured before super.okPressed closes the dialog and disposes the browser.
        chosenProject = browser.getSelectedProject();
        super.okPressed();
    }
}
