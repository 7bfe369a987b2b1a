/*
 * Dialog that lets the user check locators in a table and also create, edit or delete them. On OK
 * it records the checked locators. If the list differs from the one the dialog opened with, it
 * also propagates deletions and renames and persists the new list. Callers read the result with
 * getSelectedLocators after the dialog closes.
 */
package com.ibm.tpf.system.remote.debug.info;

import java.util.Vector;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class DebugInfoLocatorSelectionDialog extends TitleAreaDialog
{

    private Vector<DebugInfoLocator> selectedLocators;
    private Vector<DebugInfoLocator> existingLocators;
    private DebugInfoLocatorTableComposite debugInfoLocatorComp;

    public DebugInfoLocatorSelectionDialog(Shell parentShell, Vector<DebugInfoLocator> existingLocators, Vector<DebugInfoLocator> locatorsToSelect)
    {
        super(parentShell);
        this.existingLocators = existingLocators;
        // Until OK is pressed this holds the initial selection, so a cancelled dialog returns what
        // was passed in.
        this.selectedLocators = locatorsToSelect;
    }

    protected Control createDialogArea(Composite parent)
    {
        parent.getShell().setText(Messages.DebugInfoLocatorSelectionDialog_windowTitle);
        setTitle(Messages.DebugInfoLocatorSelectionDialog_pageTitle);
        setMessage(Messages.DebugInfoLocatorSelectionDialog_msg);

        // The table gets a copy of the existing vector so that okPressed can compare the edited
        // list with the original.
        debugInfoLocatorComp = new DebugInfoLocatorTableComposite(null, new Vector<DebugInfoLocator>(existingLocators), selectedLocators);
        debugInfoLocatorComp.setShowCheckboxViewer(true);
        debugInfoLocatorComp.setShowUseDebugInfoLocatorsCheckbox(false);
        debugInfoLocatorComp.setShowMoveButtons(false);
        debugInfoLocatorComp.setAddOrNewButtonLabel(Messages.DebugInfoLocatorTableComposite_NewButton);
        debugInfoLocatorComp.setEditOrDetailsButtonLabel(Messages.DebugInfoLocatorTableComposite_EditButton);
        debugInfoLocatorComp.setDeleteOrRemoveButtonLabel(Messages.DebugInfoLocatorTableComposite_DeleteButton);

        Control control = debugInfoLocatorComp.createControl(parent);

        return control;
    }

    protected void okPressed()
    {
        // Read before super.okPressed closes the dialog and its widgets.
        selectedLocators = debugInfoLocatorComp.getSelectedLocators();

        //Persist any new or modified locators
        Vector<DebugInfoLocator> currentLocators = debugInfoLocatorComp.getLocators();
        // Skipping this block when nothing changed avoids rewriting the stored locators when the
        // user only changed the selection.
        if(!DebugInfoLocatorUtil.isEqual(existingLocators, currentLocators))
        {
            DebugInfoLocatorUtil.propagateDebugInfoLocatorDelete(debugInfoLocatorComp.getDeletedLocators());
            DebugInfoLocatorUtil.propagateDebugInfoLocatorRename(debugInfoLocatorComp.getRenamedLocators());
            DebugInfoLocatorUtil.persistDebugInfoLocators(currentLocators);
        }

        super.okPressed();
    }

    public Vector<DebugInfoLocator> getSelectedLocators()
    {
        return selectedLocators;
    }

    public void setSelectedLocators(Vector<DebugInfoLocator> selectedLocators)
    {
        this.selectedLocators = selectedLocators;
    }

}
