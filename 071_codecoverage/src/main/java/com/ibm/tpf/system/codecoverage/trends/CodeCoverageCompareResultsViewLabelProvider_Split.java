package com.ibm.tpf.system.codecoverage.trends;

import com.ibm.tpf.system.codecoverage.trends.ccvs.ICCVSCompareRecord;

/**
 * Label provider for the split view
 */
public class CodeCoverageCompareResultsViewLabelProvider_Split extends AbstractCodeCoverageCompareResultsLabelProvider
{

  /**
   * Fixed at construction: one instance renders only source columns or only size columns.
   */
  private boolean isSrc = false;

  /**
   * Constructor
   * 
   * @param isSrc
   *          If true, this is for source lines, otherwise this is for sizes.
   */
  public CodeCoverageCompareResultsViewLabelProvider_Split(boolean isSrc)
  {
    this.isSrc = isSrc;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object
   * , int)
   */
  @Override
  public String getColumnText(Object element, int columnIndex)
  {
    String result = "";
    // Column 0 is left empty, and every column is empty when numSessions is 0. Column n shows
    // session n-1; for example, column 3 is session 2.
    if(columnIndex > 0 && numSessions > 0) {
      columnIndex--;
      StringBuffer buf = new StringBuffer();
      if(element != null && element instanceof ICCVSCompareRecord){
        ICCVSCompareRecord record = (ICCVSCompareRecord)element;
        if(isSrc){
          String possibleSourceDecorator = record.getSourceDecorator(columnIndex);
          int cur = record.getSourcePct(columnIndex);
          // A negative percentage means not counted and replaces any decorator with "--".
          if (cur < 0) { // not counted
            possibleSourceDecorator = "--"; //$NON-NLS-1$
          }
          if(possibleSourceDecorator != null && possibleSourceDecorator.trim().length() != 0){
            buf.append(possibleSourceDecorator);
          }
          else{
            // if we're showing the delta, append the delta instead of the value
            boolean displayDelta =  isShowDelta() && columnIndex > 0;
            // Session 0 always shows the raw value, even in delta mode.
            if(displayDelta){
              int delta = record.getSourceDeltaFrom(columnIndex);
              buf.append(Integer.toString(delta));
            }
            else{
              buf.append(Integer.toString(cur));
            }
          }
        }
        else{
          String possibleSizeDecorator = record.getSizeDecorator(columnIndex);
          int cur = record.getSizePct(columnIndex);
          // A negative size percentage also replaces any decorator with "--".
          if (cur < 0) { // not counted
            possibleSizeDecorator = "--"; //$NON-NLS-1$
          }
          if(possibleSizeDecorator != null && possibleSizeDecorator.trim().length() != 0){
            buf.append(possibleSizeDecorator);
          }
          else{
            // if we're showing the delta, append the delta instead of the value
            boolean displayDelta =  isShowDelta() && columnIndex > 0;
            if(displayDelta){
              int delta = record.getSizeDeltaFrom(columnIndex);
              buf.append(Integer.toString(delta));
            }
            else{
              buf.append(Integer.toString(cur));
            }
          }
        }
      }
      result = buf.toString();
    }
    return result;
  }

}
