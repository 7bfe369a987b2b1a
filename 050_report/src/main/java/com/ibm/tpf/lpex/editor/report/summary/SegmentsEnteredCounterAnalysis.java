package com.ibm.tpf.lpex.editor.report.summary;

import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.lpex.editor.report.model.ReportFunctionItem;
import com.ibm.tpf.lpex.editor.report.model.ReportMacroItem;
import com.ibm.tpf.lpex.editor.report.model.ReportModel;

import java.util.StringTokenizer;

/**
 * Counts programs entered, either through the enter macros with a P- program parameter or through
 * function calls from one object file into another.
 */
public class SegmentsEnteredCounterAnalysis extends AbstractReportCounterAnalysis
{
  /**
   * A regular expression of available macros for this analysis
   */
  private final String MACROS = "(^ENTRC$|^ENTNC$|^ENTDC$)"; 
  
  /**
   * A parameter prefix to find the program name
   */
  private final String PARM = "P-"; 
  
  /**
   * The report model
   */
  private ReportModel _reportModel;
  
  /**
   * Creating the counter analysis
   */
  public SegmentsEnteredCounterAnalysis(ReportModel reportModel)
  {
    super();
    // Column totals are not computed for this analysis.
    _calculateTotals = false;
    _reportModel = reportModel;
    
  }

  /**
   * Get the header for the given function item items
   * @return the count header if it matches else null
   */
  protected String getHeader(ReportFunctionItem item)
  {
    if(item.getFromObject() == null)
    {
      return null;
    }
    // Only a call between different objects gets a Count header; a call within one object, or with
    // no from-object, gets none.
    if(!item.getFromObject().equals(item.getObject()))
    {
      return ReportResources.COUNT;
    }
    return null;
  }
  
  /**
   * Get the header for the given Macro items
   * @return the count header if it matches else null
   */
  protected String getHeader(ReportMacroItem item)
  {
      if(ReportModel.matches(MACROS
                    , item.getMacro(), true, false))
      {
        return ReportResources.COUNT;
      }
      else
      {
        return null;
      }
  }

  /**
   * Get the key for the given Function Item.  The program name will be
   * the key when it is not a return and it's Object doesn't match the FROM object
   * @return the key, if the key matches else null
   */
  protected String getKey(ReportFunctionItem item)
  {
    String objectLib = item.getObject();
    if(objectLib == null || item.isReturn())
    {
      return null;
    }
    
    String fromLib = item.getFromObject();
    if(fromLib != null && !fromLib.equals(objectLib))
    {
      return item.getModule();
    }
    
    // Otherwise the from-module's object file is looked up in the model. If it differs, it is
    // stored on the item so that getHeader also sees a cross-object call.
    fromLib = _reportModel.getObjectFile(item.getFromModule());
    if(fromLib != null && !fromLib.equals(objectLib))
    {
      item.setFromObject(fromLib);
      return item.getModule();
    }
    
    return null;
    
  }

  /** Get the key for the given Macro Item.  The program name will be
   * the key when the Macro is included in the list of macros and it's parameter
   * starts with "P-"
   * @return the key, if the key matches else null
   */
  protected String getKey(ReportMacroItem item)
  {
    if(ReportModel.matches(MACROS
                          , item.getMacro(), true, false))
    {
      String parms = item.getParameters();
      // Only the first whitespace-separated parameter is examined; for example, parameters "P-XYZ1
      // X" give the key "XYZ1".
      StringTokenizer st = new StringTokenizer(parms);
      if(st.hasMoreTokens())
      {
        String segment = st.nextToken();
        if(segment.startsWith(PARM))
        {
          return segment.substring(PARM.length());
        }
      }
    }
    return null;
  }

  /**
   * Get the analysis name
   * @return The analysis name
   */
  public String getAnalysisName()
  {
    return ReportResources.SEGMENTS_ENTERED;
  }
  
  /**
   * Get the main column name
   * @return The main column name
   */
  public String getMainColumn()
  {
    return ReportResources.PROGRAMS_ENTERED;
  }

  /**
   * Get the main column width
   * @return The main column width
   */
  public int getMainColumnWidth()
  {
    return 110;
  }

}
