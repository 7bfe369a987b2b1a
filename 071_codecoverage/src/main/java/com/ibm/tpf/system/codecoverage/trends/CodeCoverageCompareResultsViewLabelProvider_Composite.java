/*
 * Produces the cell text for a table with a name column at 0, followed by numSessions size columns
 * and then numSessions source columns. For example, with 3 sessions, column 5 becomes index 4
 * after the shift. Since 4 ≥ 3, this gives the source value of session 1 (4 − 3).
 */
package com.ibm.tpf.system.codecoverage.trends;

import com.ibm.tpf.system.codecoverage.trends.ccvs.ICCVSCompareRecord;

/**
 * Label provider for the composite view
 */
public class CodeCoverageCompareResultsViewLabelProvider_Composite extends AbstractCodeCoverageCompareResultsLabelProvider
{

  /* (non-Javadoc)
   * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
   */
  @Override
  public String getColumnText(Object element, int columnIndex)
  {
    // Column 0, or a table with no sessions, always gets an empty string.
    String result = "";
    if(columnIndex > 0 && numSessions > 0) {
      // Shifts the index so that 0 refers to the first session column.
      columnIndex--;
      StringBuffer buf = new StringBuffer();
      if(element != null && element instanceof ICCVSCompareRecord){
        ICCVSCompareRecord record = (ICCVSCompareRecord)element;
        if(columnIndex < numSessions){
          String possibleSizeDecorator = record.getSizeDecorator(columnIndex);
          int cur = record.getSizePct(columnIndex);
          // A negative percentage means the value was not counted, and "--" replaces any
          // decorator.
          if (cur < 0) { // not counted
            possibleSizeDecorator = "--"; //$NON-NLS-1$
          }
          // A non-blank decorator is shown instead of the number.
          if (possibleSizeDecorator != null && possibleSizeDecorator.trim().length() != 0) {
            buf.append(possibleSizeDecorator);
          }
          else {
            // if we're showing the delta, append the delta instead of the value
            boolean displayDelta = isShowDelta() && columnIndex > 0;
            // Session 0 always shows its raw value, even when deltas are turned on.
            if(displayDelta){
              int delta = record.getSizeDeltaFrom(columnIndex);
              buf.append(Integer.toString(delta));
            }
            else{
              buf.append(Integer.toString(cur));
            }
          }
        }
        else {
          // Subtracts numSessions to turn the column into a session index within the source group.
          String possibleSourceDecorator = record.getSourceDecorator(columnIndex - numSessions);
          int cur = record.getSourcePct(columnIndex - numSessions);
          if (cur < 0) { // not counted
            possibleSourceDecorator = "--"; //$NON-NLS-1$
          }
          if(possibleSourceDecorator != null && possibleSourceDecorator.trim().length() != 0) {
            buf.append(possibleSourceDecorator);
          }
          else {
            // if we're showing the delta, append the delta instead of the value
            boolean displayDelta = isShowDelta() && (columnIndex - numSessions) > 0;
            if(displayDelta){
              int delta = record.getSourceDeltaFrom(columnIndex - numSessions);
              buf.append(Integer.toString(delta));
            }
            else{
              buf.append(Integer.toString(cur));
            }
          }
        }
      }
      // An element that is not a compare record gets an empty string.
      result = buf.toString();
    }
    return result;
  }
}
