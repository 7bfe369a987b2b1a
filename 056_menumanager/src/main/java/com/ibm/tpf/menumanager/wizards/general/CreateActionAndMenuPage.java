/*
 * Presents a wizard page of four radio buttons that records which follow-up step the user picks:
 * nothing, a menu, a simple action or a complex action. All four radios share this page as their
 * selection listener, which copies the chosen option into nextStep for the wizard to read through
 * getNextStep. Each time the page is shown, it reads the selection from the previous page when
 * that page is a NewFilePage. It disables the complex choice unless that value is 2, and falls
 * back to nothing if complex had been chosen.
 */
package com.ibm.tpf.menumanager.wizards.general;

import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

public class CreateActionAndMenuPage extends WizardPage implements SelectionListener
{
    private Button doNothingRadio;
    private Button newMenuRadio;
    private Button newSimpleActionRadio;
    private Button newComplexActionRadio;
    
    public static final int NOTHING              = 0;
    public static final int MENU                 = 1;
    public static final int SIMPLE_ACTION        = 2;
    public static final int COMPLEX_ACTION       = 3;
    
    /**
     * Holds one of the four constants above. It starts at zero (NOTHING) from the field default,
     * which matches the radio selected in createControl.
     */
    private int nextStep;
    
    protected CreateActionAndMenuPage(String pageName, String title, ImageDescriptor titleImage)
    {
        super(pageName, title, titleImage);
        setDescription(GeneralWizardResources.getString("CreateActionAndMenuPage.0"));
    }
        
    public void createControl(Composite parent)
    {
        Composite composite = CommonControls.createComposite(parent);
        setControl(composite);

        doNothingRadio         = CommonControls.createRadioButton(composite, GeneralWizardResources.getString("CreateActionAndMenuPage.1"));
        newMenuRadio           = CommonControls.createRadioButton(composite, GeneralWizardResources.getString("CreateActionAndMenuPage.2"));
        newSimpleActionRadio   = CommonControls.createRadioButton(composite, GeneralWizardResources.getString("CreateActionAndMenuPage.3"));
        newComplexActionRadio  = CommonControls.createRadioButton(composite, GeneralWizardResources.getString("CreateActionAndMenuPage.4"));

        doNothingRadio.addSelectionListener(this);
        newMenuRadio.addSelectionListener(this);
        newSimpleActionRadio.addSelectionListener(this);
        newComplexActionRadio.addSelectionListener(this);
        
        // Calling setSelection in code fires no SWT selection event, so nextStep relies on its
        // zero default to agree with this initial choice.
        doNothingRadio.setSelection(true);
        newMenuRadio.setSelection(false);
        newSimpleActionRadio.setSelection(false);
        newComplexActionRadio.setSelection(false);

        // The page is complete from the start because doing nothing is a valid choice.
        setPageComplete(true);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, CommonResources.getHelpResourceString("filecontent"));        
    }
    
    @Override
    public void setVisible(boolean visible)
    {
        if (visible)
        {
            // complex actions are only offered for the simple action file type
            boolean complexAllowed = getType() == 2;
            newComplexActionRadio.setEnabled(complexAllowed);
            // Without this reset, a radio that is disabled but still selected would leave nextStep
            // at COMPLEX_ACTION.
            if (!complexAllowed && newComplexActionRadio.getSelection())
            {
                newComplexActionRadio.setSelection(false);
                doNothingRadio.setSelection(true);
                nextStep = NOTHING;
            }
        }
        super.setVisible(visible);
    }
    
    private int getType()
    {
        IWizardPage page = getPreviousPage();
        if (page != null && page instanceof NewFilePage)
        {
            return ((NewFilePage)page).getSelection();
        }
        
        // With no NewFilePage before this page, the type defaults to 2, so the complex choice
        // stays enabled.
        return 2;
    }
    
    public void widgetSelected(SelectionEvent e)
    {
        // A radio change fires events on both the radio losing selection and the one gaining it.
        // Testing all four in order makes every event settle nextStep on whichever radio is now
        // selected.
        if (doNothingRadio.getSelection())
        {
            nextStep = NOTHING;
        }
        else if (newMenuRadio.getSelection())
        {
            nextStep = MENU;
        }
        else if (newSimpleActionRadio.getSelection()) 
        {
            nextStep = SIMPLE_ACTION;
        }
        else if (newComplexActionRadio.getSelection())
        {
            nextStep = COMPLEX_ACTION;
        }
    }

    public void widgetDefaultSelected(SelectionEvent e){}
    
    public int getNextStep()
    {
        return nextStep;
    }

}
