package com.ibm.tpf.ztpf.migration.util;

import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

/**
 * Holds information about a special fix: the existing and replacement function names
 * and a keyword found in the second parameter, together with their locations.
 */
public class OTRDBCHdSpecialFixesInfo
{
  /**
   * Fields have package access and no setters, so only code in this package fills them; until then
   * each getter returns null.
   */
  String existingFunctionName;
  String replacementFunctionName;
  String keywordInSecondParm;
  SourceFileRangeLocation keywordLocationInSecondParm;
  SourceFileRangeLocation beginningOfSecondParm;
  
  public String getExistingFunctionName() { return existingFunctionName; }
  public String getReplacementFunctionName() { return replacementFunctionName; }
  public String getKeywordInSecondParm() { return keywordInSecondParm; }
  public SourceFileRangeLocation getKeywordLocationInSecondParm() { return keywordLocationInSecondParm; }
  public SourceFileRangeLocation getBeginningOfSecondParm() { return beginningOfSecondParm; }
}
