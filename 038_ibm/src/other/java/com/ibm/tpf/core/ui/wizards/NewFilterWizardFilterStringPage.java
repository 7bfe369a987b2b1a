/*
 * Second wizard page, which hosts a FilterStringPropertyComposite where the user edits the new
 * filter's strings. After creation, the wizard asks whether the list changed and, if so, reads the
 * strings.
 */
package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.ui.composites.FilterStringPropertyComposite;
import com.ibm.tpf.core.util.ImageUtil;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class NewFilterWizardFilterStringPage extends WizardPage
{
    /**
     * Built only in createControl, so both getters need the page's control to exist.
     */
    FilterStringPropertyComposite mainComposite = null;
    /**
     * Only the two-argument constructor sets this; the other constructors leave it null for the
     * composite.
     */
    private ConnectionPath remote_working_directory = null;
    
    public NewFilterWizardFilterStringPage(String pageName)
    {
        super(pageName, 
                TPFWizardsResources.getString("NewFilterWizardFilterStringPage.title"),  //$NON-NLS-1$
                		ImageUtil.getImageDescriptor("newfilter_wiz.gif"));
        setDescription(TPFWizardsResources.getString("NewFilterWizardFilterStringPage.description")); //$NON-NLS-1$
    }
    
    
    public NewFilterWizardFilterStringPage(String pageName, ConnectionPath remote_working_direcotory)
    {
        super(pageName, 
                TPFWizardsResources.getString("NewFilterWizardFilterStringPage.title"),  //$NON-NLS-1$
                		ImageUtil.getImageDescriptor("newfilter_wiz.gif")); //$NON-NLS-1$
        this.remote_working_directory = remote_working_direcotory;
        setDescription(TPFWizardsResources.getString("NewFilterWizardFilterStringPage.description")); //$NON-NLS-1$
    }

    public NewFilterWizardFilterStringPage(String pageName, String title, ImageDescriptor titleImage)
    {
        super(pageName, title, titleImage);
        setDescription(TPFWizardsResources.getString("NewFilterWizardFilterStringPage.description")); //$NON-NLS-1$        
    }
    
    /* (non-Javadoc).
     * Method declared on IDialogPage.
     */
    public void createControl(Composite parent) 
    {
        // The composite is built with this page's shell and the remote working directory, if one
        // was given.
        mainComposite = new FilterStringPropertyComposite(getShell(), null, remote_working_directory);        
        Control main = mainComposite.createContent(parent);        
        Dialog.applyDialogFont(main);
        setControl(main);
    }
    
    public Vector getFilterStrings()
    {
        // Returns the composite's list as it stands, which may include entries the user has not
        // saved elsewhere.
        return mainComposite.getFilterStringList();
    }
    
    public boolean isFilterStringListChanged()
    {
        return mainComposite.isFilterListChanged();
    }
    
}
