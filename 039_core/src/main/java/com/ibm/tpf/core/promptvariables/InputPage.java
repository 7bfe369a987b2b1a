/*
 * Builds one wizard page holding the input controls for a group of substitution fields, and tracks
 * each field's validation error. createControl asks every field without a preset value to draw
 * itself inside a scrollable composite, passing this page as the error handler. Fields then report
 * through setErrorMessage, which stores the message per field and shows the first one outstanding,
 * keeping the page incomplete until none remain.
 */
package com.ibm.tpf.core.promptvariables;

import com.ibm.tpf.util.CommonControls;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class InputPage extends WizardPage implements IErrorMessageHandler
{
    private ArrayList<SubstitutionInfo> fields;
    /**
     * Keyed by field in the order each field first reported; a null value means that field
     * currently has no error. Putting an existing key again keeps its place, so the
     * earliest-registered failing field's message is the one shown.
     */
    private LinkedHashMap<IPromptField, String> errorMap;
    
    protected InputPage(int pageNumber, ArrayList<SubstitutionInfo> fields) 
    {
        super("InputPage", Messages.InputPage_1 + pageNumber, null); //$NON-NLS-1$
        setMessage(Messages.InputPage_2);
        
        errorMap = new LinkedHashMap<IPromptField, String>();
        this.fields = fields;
    }
    

    public void createControl(Composite parent)
    {
        ScrolledComposite scrollComp = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL | 
            GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL | 
            GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
        scrollComp.setLayoutData(gd);
        scrollComp.setExpandHorizontal(true);
        
        Composite composite = CommonControls.createComposite(scrollComp);
        scrollComp.setContent(composite);
        
        for (int i = 0; i < fields.size(); i++)
        {
            SubstitutionInfo info = fields.get(i);
            // Fields whose value is already set get no control here, and InputWizard.performFinish
            // likewise reads only fields still without a value.
            if (info.getValue() == null)
            {
                info.getField().createContents(this, composite);
            }
        }
        
        scrollComp.setContent(composite);
        // The minimum size is computed only after every field has added its controls, so scroll
        // bars appear once the page is smaller than all of them.
        scrollComp.setMinSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        scrollComp.setExpandHorizontal(true);
        scrollComp.setExpandVertical(true);
        CommonControls.activateScrollListeners(scrollComp, composite);
        
        setControl(scrollComp);
    }
    
    
    public void setErrorMessage(IPromptField field, String message)
    {
        // the messages for the pages which are not the current page must be kept
        // keep a hashmap of messages for each field and return that back to the wizard
        // such that we can update messages accordingly
        errorMap.put(field, message);
        Iterator<IPromptField> keys = errorMap.keySet().iterator();
        
        while (keys.hasNext())
        {
            // Example: fields A and B both report errors, then A reports null; A's entry is
            // skipped, B's message is shown and the page stays incomplete.
            String error = errorMap.get(keys.next());
            if (error != null)
            {
                setError(error, true);
                return;
            }
        }
        // there are no more errors in the found on this page
        setError(null, false);
    }
    
    
    private void setError(String message, boolean disableOK)
    {
        if (message != null)
        {
            super.setErrorMessage(message);
            setPageComplete(!disableOK);
        }
        else
        {
            super.setErrorMessage(null);
            setPageComplete(!disableOK);
        }
    }
    
    
}
