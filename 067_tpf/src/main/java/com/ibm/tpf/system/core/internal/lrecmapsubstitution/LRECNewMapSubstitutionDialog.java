/*
 * Dialog that enters, edits or shows one name and substitution pair. Each change to either text
 * field re-runs validation unless the dialog is in view mode. Validation sets the error message
 * and enables OK only when there is no error. On OK a new MapSubstitution is built from the
 * fields, and the caller reads it through getLocator.
 */
package com.ibm.tpf.system.core.internal.lrecmapsubstitution;

import com.ibm.tpf.util.CommonControls;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class LRECNewMapSubstitutionDialog extends TitleAreaDialog implements Listener
{
    private Text                    locatorName;
    private Text                    substitutedName;
    /**
     * Holds the pair to prefill on input, then the new pair after OK.
     */
    private MapSubstitution         locator;
    /**
     * When null, the duplicate-name check is skipped.
     */
    private Vector<MapSubstitution> existingLocators;
    /**
     * Disables both fields and skips all validation.
     */
    private boolean                 isViewMode;
    private String                  windowTitle = Messages.LRECMapSubstituitionDialog_Title;

    /**
     * With this constructor there is no prefill and no duplicate check, and view mode is off.
     */
    public LRECNewMapSubstitutionDialog(Shell parentShell)
    {
        super(parentShell);
    }

    public LRECNewMapSubstitutionDialog(Shell parentShell, MapSubstitution locator, Vector<MapSubstitution> existingLocators,
            boolean isViewMode)
    {
        super(parentShell);
        this.locator = locator;
        this.existingLocators = existingLocators;
        this.isViewMode = isViewMode;
    }

    protected Control createDialogArea(Composite parent)
    {
        parent.getShell().setText(windowTitle);
        setTitle(windowTitle);
        setMessage(Messages.LRECMapSubstituitionDialog_Message);

        Composite mainComp = CommonControls.createComposite(parent);

        Composite comp = CommonControls.createComposite(mainComp, 3);
        CommonControls.createLabel(comp, Messages.LRECMapSubstituitionDialog_Label1);
        locatorName = CommonControls.createTextField(comp, 2);
        locatorName.addListener(SWT.Modify, this);

        Composite subComp = CommonControls.createComposite(mainComp, 3);

        CommonControls.createLabel(subComp, Messages.LRECMapSubstituitionDialog_Label2);
        substitutedName = CommonControls.createTextField(subComp, 2);
        substitutedName.addListener(SWT.Modify, this);
       
        return mainComp;
    }

    protected Control createContents(Composite parent) 
    {
        Control control = super.createContents(parent);

        // The text widgets exist only once super.createContents has run createDialogArea, so
        // prefilling must come after it.
        if (locator != null)
        {
            populateWithExistingValues();
        }
                
        // validate
        setErrorMessage(null);
        
        // This runs after any validation fired by prefilling, so OK stays off until the user edits
        // a field, and in view mode it never turns on.
        getButton(IDialogConstants.OK_ID).setEnabled(false);
        return control;
    }        

    public void handleEvent(Event event)
    {
        // This flag is always true, so only isViewMode decides whether validation runs.
        boolean verifyPageContents = true;
        
        // disable verification of panel if in view mode
        if (!isViewMode && verifyPageContents)
        {
            verifyPageContents();
        }
    }

    private void verifyPageContents()
    {
        String msg = null;
        
        // Checks run in order and the first failure wins. An empty name gives ErrMsg1, a taken
        // name gives ErrMsg2, an empty substitution gives ErrMsg3 and a bad character gives
        // ErrMsg4. For example, "ab-c" with a substitution filled in gives ErrMsg4.
        if (locatorName.getText() == null || locatorName.getText().length() == 0)
        {
            msg = Messages.LRECMapSubstituitionDialog_ErrMsg1;
        }
        else if (locatorName.getText() != null && locatorName.getText().length() > 0
                && isNameTaken(locatorName.getText()))
        {
            msg = Messages.LRECMapSubstituitionDialog_ErrMsg2;
        }
        else if (substitutedName.getText() == null || substitutedName.getText().length() == 0)
        {
            msg = Messages.LRECMapSubstituitionDialog_ErrMsg3;
        }
        else
        {
            // The name must be one or more ASCII letters, digits or underscores.
            if (!locatorName.getText().matches("^[a-zA-Z_0-9]+$")) //$NON-NLS-1$
            {
                msg = Messages.LRECMapSubstituitionDialog_ErrMsg4;
            }
        }
                
        setErrorMessage(msg);            
        if (!isViewMode)
        {
            getButton(IDialogConstants.OK_ID).setEnabled(msg == null);
        }
    }

    /**
     * The match ignores case, so "abc" counts as taken when "ABC" is in the list. Whether the
     * entry being edited is itself in existingLocators is up to the caller.
     */
    private boolean isNameTaken(String name)
    {
        boolean nameTaken = false;
        
        if (existingLocators != null)
        {
            Iterator iterator = existingLocators.iterator();
            while (iterator.hasNext())
            {
                MapSubstitution locator = (MapSubstitution)iterator.next();
                if (locator.getName().equalsIgnoreCase(name))
                {
                    nameTaken = true;
                    break;
                }
            }
        }
        
        return nameTaken;
    }

    protected void okPressed()
    {
        // A new object is always built and the one passed in is left as it was. The name is
        // upper-cased ("abc" becomes "ABC"), which fits the case-insensitive duplicate check,
        // while the substitution is kept as typed.
        locator = new MapSubstitution();
        locator.setName(locatorName.getText().toUpperCase());
        locator.setSubstitutedname(substitutedName.getText());
        super.okPressed();
    }

    protected boolean isResizable()
    {
        return true;
    }
    
    /**
     * Returns the new pair after OK. After cancel it returns whatever the constructor was given,
     * which may be null.
     */
    public MapSubstitution getLocator()
    {
        return locator;
    }

    /**
     * fills out the form this is used with existing data.
     */
    protected void populateWithExistingValues()
    {
        if (locator != null)
        {
            locatorName.setText(locator.getName());
            substitutedName.setText(locator.getSubstitutedname());
            
            // In view mode the fields are only shown and cannot be changed.
            if (isViewMode)
            {
                locatorName.setEnabled(false);
                substitutedName.setEnabled(false);
            }
        }
    }

    /**
     * createDialogArea reads the title, so this must be called before the dialog is opened.
     */
    public void setWindowTitle(String windowTitle)
    {
        this.windowTitle = windowTitle;
    }
}
