package com.ibm.tpf.ztpf.migration.wizards;

import com.ibm.tpf.ztpf.sourcescan.actions.PerformSourceScanJob;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.util.ScanJobRule;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.Wizard;

/**
 * Wizard for starting a scan.
 */
public class MigrationWizard extends Wizard
{

  // STRING CONSTANTS
  private static final String S_WIZARD_TITLE = WizardsResources.getString("MigrationWizard.title"); //$NON-NLS-1$
  
  // DATA
  private MigrationSelectionPage sourceSelectionPage;
  private ISelection selection;
  private MigrationResultsInformationPage resultFileLocationPage;

  
  // CONSTRUCTOR
 
  public MigrationWizard(ISelection selection) 
   {
    this.selection = selection;
    setWindowTitle(S_WIZARD_TITLE);
    setNeedsProgressMonitor(true);
    setDefaultPageImageDescriptor(
      SourceScanPlugin.getDefault().getImageDescriptor("icons/wizban/migratn_wiz.gif")); //$NON-NLS-1$
  } 
  
  /* (non-Javadoc)
   * @see org.eclipse.jface.wizard.Wizard#addPages()
   */
  public void addPages()
  {
    // results information page: the scan name, results file and rule groups that the selection page reads
    resultFileLocationPage = new MigrationResultsInformationPage();
   
    // page shows the files selected within the project navigator
    sourceSelectionPage =  new MigrationSelectionPage(selection);
    addPage(sourceSelectionPage);
    addPage(resultFileLocationPage);
  }

  /**      
   * Cache the tree before finishing since it will be invalid when
   * actual finish operation executes. Caches the state of the check
   * boxes on the tree and caches the filters that are in force.
   */
  public boolean performFinish()
  {

    SourceScanPlugin.writeTrace(this.getClass().getName(), "zTPF Migration Scan Wizard Finish Started.", //$NON-NLS-1$
    		300, Thread.currentThread() );
    
    // set the values for the selection page to be the current (not disposed) versions
    sourceSelectionPage.cacheTreeResults();
    
  	// The job is handed the page itself, so it sees the tree and filter state cached just above.
  	PerformSourceScanJob scanJob = new PerformSourceScanJob(
  					sourceSelectionPage);
  	// The scheduling rule is built from the wizard's initial selection, not from the files checked
  	// in the tree.
  	scanJob.setRule(new ScanJobRule(selection));
  	// Marks the job as user-initiated, so the Eclipse progress UI shows it to the user.
  	scanJob.setUser(true);
  	scanJob.schedule();
  	

    SourceScanPlugin.writeTrace(this.getClass().getName(), "zTPF Migration Scan Wizard Finish Finished.", //$NON-NLS-1$
    		300, Thread.currentThread() );

    // Returns true right after scheduling, so the wizard closes without waiting for the scan to
    // finish.
    return true;
  }

	/**
	 * The selection page takes its rules and group IDs from the groups chosen on this page.
	 */
	protected MigrationResultsInformationPage getInformationPage()
	{
		return resultFileLocationPage;
	}
	
}
