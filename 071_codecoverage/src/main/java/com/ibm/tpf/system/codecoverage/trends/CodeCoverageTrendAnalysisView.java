/*
 * A workbench view whose createPartControl and setFocus do nothing, so it opens empty.
 */
package com.ibm.tpf.system.codecoverage.trends;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class CodeCoverageTrendAnalysisView extends ViewPart
{

  /* (non-Javadoc)
   * @see org.eclipse.ui.part.WorkbenchPart#createPartControl(org.eclipse.swt.widgets.Composite)
   */
  public void createPartControl(Composite parent)
  {
  }

  /* (non-Javadoc)
   * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
   */
  public void setFocus()
  {
  }

}
