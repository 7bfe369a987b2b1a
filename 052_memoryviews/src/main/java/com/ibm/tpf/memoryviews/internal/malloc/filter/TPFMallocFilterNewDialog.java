/*
 * Collects the name for a new malloc view filter and asks the filter manager to create it on OK.
 * Every edit re-validates the name against the manager's filter names, and the overridden
 * setErrorMessage keeps the OK button enabled only while there is no error. The OK button starts
 * disabled, so the empty field can't be accepted before the first edit. The saved name is trimmed,
 * just as it is during validation.
 */
package com.ibm.tpf.memoryviews.internal.malloc.filter;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * New TPF MallocView Filter Dialog.
 *
 */
public class TPFMallocFilterNewDialog extends TitleAreaDialog
{

    private Text _filterNameText;

    /**
     * Taken once, when the dialog is constructed, so the duplicate check only sees the filters
     * that existed at that point.
     */
    private String[] _existingFilterNames = TPFMallocFilterManager.getInstance().getFilterNameList();

    /**
     * Constructor
     * @param parentShell
     */
    public TPFMallocFilterNewDialog(Shell parentShell)
    {
        super(parentShell);
    }

    /**
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    protected Control createDialogArea(Composite parent)
    {
        parent.getShell().setText(MemoryViewsResource.textMallocNewFilter);
        setTitle(MemoryViewsResource.titleMallocNewFilter);
        setMessage(MemoryViewsResource.msgMallocFilterNew);

        Composite mainComp = SystemWidgetHelpers.createComposite(parent, 1);

        // Re-validate the filter name whenever it is modified or selected.

        Listener listener = new Listener() {

            public void handleEvent(Event event)
            {
                // The listener is passed to the text-field helper, so only modify and selection
                // events trigger validation.
                if ((event.type == SWT.Modify) || (event.type == SWT.Selection))
                {
                    // verifyPageContents returns null for a valid name, which clears the message
                    // and, through the override below, enables OK.
                    setErrorMessage(verifyPageContents());
                }
            }
        };       

        Composite listComp = SystemWidgetHelpers.createComposite(mainComp, 2);

        // The filter name

        _filterNameText = SystemWidgetHelpers.createLabeledTextField(listComp,
                                                                     listener,
                                                                     MemoryViewsResource.labelMallocViewFilterName,
                                                                     MemoryViewsResource.tipMallocViewFilterName);

        PlatformUI.getWorkbench ().getHelpSystem().setHelp(parent, "com.ibm.tpf.memoryviews.cshelpid_newMallocFilter"); //$NON-NLS-1$

        return mainComp;
    }

    /**
     * @see org.eclipse.jface.dialogs.Dialog#setErrorMessage(java.lang.String)
     */
    public void setErrorMessage(String msg)
    {
        super.setErrorMessage(msg);
        // The OK button may not exist yet if this is called before the button bar is built, so
        // enabling it is skipped in that case.
        if (getButton(OK) != null)
        {
            getButton(OK).setEnabled(msg == null);
        }
    }

    /**
     * @see org.eclipse.jface.dialogs.Dialog#createContents(org.eclipse.swt.widgets.Composite)
     */
    protected Control createContents(Composite parent)
    {
        // No Modify event has fired for the initially empty name field, so OK has to be disabled
        // here by hand.
        Control control = super.createContents(parent);
        // Button "OK"
        getButton(OK).setEnabled(false);
        return control;
    }

    /**
     * @see org.eclipse.jface.dialogs.Dialog#okPressed()
     */
    protected void okPressed()
    {
        TPFMallocFilterManager.getInstance().createNewFilter(_filterNameText.getText().trim());
        super.okPressed();
    }

    /**
     * Compose and return an error message that reflects the status of the filter
     * dialog.  If it is OK, returns null.
     *
     * @return error message
     */
    private String verifyPageContents()
    {
        String filterName = _filterNameText.getText().trim();

        // A name of only blanks trims to length zero and is reported as missing.
        if (filterName.length() == 0)
        {
            return MemoryViewsResource.errorMSGFilterNameMissing;
        }

        if (_existingFilterNames.length == 0)
        {
            return null;
        }

        for (int i = 0; i < _existingFilterNames.length; i++)
        {
            // The comparison is case-sensitive, so "Pool" is accepted when "pool" already exists.
            if (filterName.equals(_existingFilterNames[i]))
            {
                return MemoryViewsResource.errorMSGFilterNameDuplicated;
            }
        }
        return null;
    }

}
