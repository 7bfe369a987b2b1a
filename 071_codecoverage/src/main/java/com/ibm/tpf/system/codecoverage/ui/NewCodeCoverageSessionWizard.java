/*
 * Wizard that creates a code coverage session filter. It hands a code coverage configurator to the
 * generic session wizard and overrides its factory methods so that the edit pane, main page and
 * name page are the code coverage versions.
 */
package com.ibm.tpf.system.codecoverage.ui;

import com.ibm.tpf.subsystem.debug.session.ui.NewSessionWizard;
import com.ibm.tpf.subsystem.debug.session.ui.NewSessionWizardNamePage;
import com.ibm.tpf.system.util.SessionTypeEnum;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.filters.SystemFilterStringEditPane;
import org.eclipse.rse.ui.filters.dialogs.SystemNewFilterWizardMainPage;
import org.eclipse.rse.ui.filters.dialogs.SystemNewFilterWizardNamePage;
import org.eclipse.swt.widgets.Shell;

public class NewCodeCoverageSessionWizard extends NewSessionWizard
{

	  /**
	   * Uses the RSE new filter banner icon as the wizard image.
	   */
	  public NewCodeCoverageSessionWizard(ISystemFilterPool parentPool)
	  {
	    super(new NewCodeCoverageSessionWizardConfigurator(), RSEUIPlugin.getDefault().getImageDescriptor("org.eclipse.rse.ui.newfilter_wizBannerIcon"), parentPool); //$NON-NLS-1$
	  }

	    public NewCodeCoverageSessionWizard(String title, ImageDescriptor wizardImage, ISystemFilterPool parentPool)
	    {
	      super(new NewCodeCoverageSessionWizardConfigurator(),wizardImage, parentPool);
	    }
	    
	    /**
	     * Passing false means the pane is not a property page, so it shows the registration
	     * checkbox.
	     */
	    protected SystemFilterStringEditPane getEditPane(Shell shell)
	    {      
	      return new NewCodeCoverageSessionComposite(shell,false);      
	    }
	    
        protected SystemNewFilterWizardMainPage createMainPage()
	    {
	      // The page is stored in the inherited detailsPage field before being returned, so the
	      // base wizard can reach it.
	      detailsPage = new NewCodeCoverageSessionWizardMainPage(this, configurator);
	      return detailsPage;
	    }        
	    
	    protected SystemNewFilterWizardNamePage createNamePage()
	    {
	      return new NewSessionWizardNamePage(this, parentPool, configurator, SessionTypeEnum.CODECOVERAGE);
	    }    
	    
	    /**
	     * Only delegates to the superclass.
	     */
	    protected void addDebugInfoLocatorPage()
	    {
	        super.addDebugInfoLocatorPage();
	    }
	    
	    protected void addSourceLookupInfoPage()
	    {
	        super.addSourceLookupInfoPage();
	    }	    

}
