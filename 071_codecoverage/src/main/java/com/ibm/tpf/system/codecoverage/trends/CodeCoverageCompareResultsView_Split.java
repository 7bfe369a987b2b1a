package com.ibm.tpf.system.codecoverage.trends;

import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * View for the code coverage compare results in the split configuration.
 */
public class CodeCoverageCompareResultsView_Split extends ViewPart
{
  
  private CodeCoverageCompareResultsInput input;

  /* (non-Javadoc)
   * @see org.eclipse.ui.part.WorkbenchPart#createPartControl(org.eclipse.swt.widgets.Composite)
   */
  public void createPartControl(Composite parent)
  {
    // if we have a secondary ID, use that to pull out the input
    String secondaryID = this.getViewSite().getSecondaryId();
    // The input is found only through the input manager, keyed by the secondary view ID. Without
    // an ID, or with an ID the manager does not know, the assertion below fails.
    if(secondaryID != null){
      input = CodeCoverageCompareResultsInputManager.getInstance().getInputForViewID(secondaryID);
    }
    Assert.isNotNull(input);
    CodeCoverageCompareResultsComposite_SplitView comp = new CodeCoverageCompareResultsComposite_SplitView();
    // The remaining createComposite arguments are passed as null in this view.
    comp.createComposite(parent, input, null, null, null, null, null, null, null, null, null);
  }

  /* (non-Javadoc)
   * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
   */
  public void setFocus()
  {
  }

  
}
