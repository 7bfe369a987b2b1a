package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.util.ExtendedString;

/**
 * Rule that reports, as a non-fixable error, use of #pragma map.
 */
public class OtherPragmaMapErrorCPPParserRule extends OtherPragmaMapCPPParserRule 
{
   
  /**
   * Placeholders are filled, in order, with the function name, the DLM name and the file's filter.
   */
  public static final String S_ERROR_MESSAGE = 
  	    RulesResources.getString("OtherPragmaMapErrorCPPParserRule.errorMessage");          //$NON-NLS-1$
  
  
  /** 
   * Creates a MarkerInformation object to be used for highlighting the problem area
   * in the TPF editors.
   * 
   * @param errorLocation location information for the error
   * @param functionName name of the function (macro-ized)
   * @param dlmName name of the dll or dlm that the function block belongs to 
   * @param file the file containing the error
   * @return the marker describing the error
   */
  public MarkerInformation createResult ( 
             SourceFileRangeLocation errorLocation, String functionName,
             String dlmName, ConnectionPath file ){
    String errorMessage = ExtendedString.substituteVariables (
          S_ERROR_MESSAGE,  new String [] { functionName, dlmName, file.getFilter() } );
    MarkerInformation result = null;

    // Built without resolution info, matching isFixable returning false.
    result = new MarkerInformation (file, this, errorLocation, errorMessage );
         
    return result;
  }
  
  /**
   * Overrides the parent so this rule never offers a fix.
   */
  @Override
  public boolean isFixable()
  {
	  return false;
  }
  
}
