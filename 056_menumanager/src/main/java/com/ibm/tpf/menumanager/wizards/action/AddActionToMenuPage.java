/*
 * Wizard page that lets the user either leave a new action off all menus or add it to menus picked
 * in an embedded AddComposite. The radio pair drives the composite: the composite stays disabled
 * until the add-to-menu radio is chosen, and each selection change runs stateChanged. stateChanged
 * stores the checked menus and sets the page's completion and error message. stateChanged is also
 * this page's IPage method, and the composite receives the page in its constructor.
 * getSelectedMenus returns whatever stateChanged last stored, so it is null until that method
 * first runs or while the do-nothing radio is selected.
 */
package com.ibm.tpf.menumanager.wizards.action;

import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.core.ImageRepository;
import com.ibm.tpf.menumanager.dialogs.AddComposite;
import com.ibm.tpf.menumanager.dialogs.IPage;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

public class AddActionToMenuPage extends WizardPage implements IPage, SelectionListener
{
    private AddComposite composite;
    private Button doNothingRadio;
    private Button addToMenuRadio;
    // the choice as last seen on the page, kept for the wizard's caller after the dialog is closed
    private Object[] selectedMenus;

    protected AddActionToMenuPage(int type)
    {
        super(
                ActionWizardResources.getString("AddActionToMenuPage.0"), //$NON-NLS-1$
                ActionWizardResources.getString("AddActionToMenuPage.0"), //$NON-NLS-1$
                ImageRepository.getInstance().getImageDescriptor("wizban/mnew_wiz.gif")); //$NON-NLS-1$
        this.setDescription(ActionWizardResources.getString("AddActionToMenuPage.2")); //$NON-NLS-1$
        // The type argument is only handed on to the composite; the composite's controls are not
        // built until createControl calls createContents.
        this.composite = new AddComposite(this, null, true, type);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
     */
    public void createControl(Composite parent)
    {
        Composite comp = CommonControls.createComposite(parent);
        this.setControl(comp);

        CommonControls.createLabel(comp, ActionWizardResources.getString("AddActionToMenuPage.3")); //$NON-NLS-1$
        this.doNothingRadio = CommonControls.createRadioButton(comp, ActionWizardResources.getString("AddActionToMenuPage.4")); //$NON-NLS-1$
        this.doNothingRadio.addSelectionListener(this);
        this.addToMenuRadio = CommonControls.createRadioButton(comp, ActionWizardResources.getString("AddActionToMenuPage.5")); //$NON-NLS-1$
        this.addToMenuRadio.addSelectionListener(this);
        this.doNothingRadio.setSelection(true);

        this.composite.createContents(comp);
        // Disabled to match the default do-nothing radio selected just above.
        this.composite.setEnabled(false);
        
        PlatformUI.getWorkbench().getHelpSystem().setHelp(comp,
                CommonResources.getHelpResourceString("addtomenus"));
    }

    public void stateChanged()
    {
        // Checked menus are kept only in add-to-menu mode; in do-nothing mode the stored choice is
        // reset to null.
        this.selectedMenus = this.addToMenuRadio.getSelection() ? this.composite.getCheckedElements() : null;
        if (this.addToMenuRadio.getSelection()) 
        {
            String result = this.composite.getErrorMessage();
            // The page can be finished only when the composite reports no error, and that error,
            // or null, is shown in the wizard header.
            this.setPageComplete(result == null);
            this.setErrorMessage(result);
        }
        else 
        {
            this.setPageComplete(true);
            this.setErrorMessage(null);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse
     * .swt.events.SelectionEvent)
     */
    public void widgetDefaultSelected(SelectionEvent e)
    {
        // Not used
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt
     * .events.SelectionEvent)
     */
    public void widgetSelected(SelectionEvent e)
    {
        // Both radios report here, so the composite's enabled state follows the add-to-menu radio
        // whichever button changed.
        this.composite.setEnabled(this.addToMenuRadio.getSelection());
        this.stateChanged();
    }

    public Object[] getSelectedMenus()
    {
        return this.selectedMenus;
    }

}
