/*
 * Supplies a table viewer's rows from an IReportAnalysis input: its counts, then one totals row,
 * or no rows for other input or no counts.
 */
package com.ibm.tpf.lpex.editor.report.summary;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class SummaryContentProvider implements IStructuredContentProvider 
{

  public Object[] getElements(Object inputElement)
  {
    if(inputElement instanceof IReportAnalysis)
    {
      Object[] result = null;
      Object[] counts = 
        ((IReportAnalysis)inputElement).getCounts().toArray();
      if(counts.length > 0)
      {
        // One extra slot holds the totals after the copied counts, so 3 counts give 4 rows with
        // totals at index 3.
        result = new Object[counts.length+1];
        System.arraycopy(counts, 0, result,0, counts.length);
        result[counts.length]=((IReportAnalysis)inputElement).getTotals();
        return result;
      }
    }
    return new Object[0];
  }

  public void dispose()
  {
    
  }

  public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
  {
    
  }

}
