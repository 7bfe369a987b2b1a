package com.ibm.tpf.system.codecoverage.ui;

import com.ibm.tpf.subsystem.debug.session.ui.NewSessionWizardConfigurator;

/**
 * Supplies the code coverage wording for the name page. All other configuration comes from the
 * base configurator.
 */
public class NewCodeCoverageSessionWizardConfigurator extends
		NewSessionWizardConfigurator 
{
	  public NewCodeCoverageSessionWizardConfigurator()
	  {
	    super();
	  }
	  
      public String getPage2PoolVerbage()
      {
	    return UIResources.NewCodeCoverageSessionWizardConfigurator_page2PoolVerbage; 
      }

      /**
       * This is the title for the Name page.
       */
      public String getPage2Title()
      {
	    return UIResources.NewCodeCoverageSessionWizardConfigurator_page2Title; 
      }

      /**
       * This is the verbage for the Name page.
       */
      public String getPage2NameVerbage()
      {
	    return UIResources.NewCodeCoverageSessionWizardConfigurator_page2NameVerbage;
      }
}
