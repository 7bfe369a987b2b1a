package com.ibm.tpf.ztpf.sourcescan.engine.core;

/**
 * Selects which of the non-ignored and ignored error scans a parse performs. SourceScanEngine
 * passes it through unchanged to each parser's parse method.
 */
public enum SourceScanTypeEnum
{
   /**
    * Indicates that we aren't doing any sort of source scan
    */
   NO_SCAN,
   
   /**
    * Indicates that only a single source scan for non-ignored errors should be performed
    */
   SINGLE_SOURCE_SCAN_ONLY,
   
   /**
    * Indicates that only the ignored error scan should be performed
    */
   IGNORED_ERROR_SCAN_ONLY,
   
   /**
    * Indicates that both a non-ignored error scan and an ignored error scan should be performed, and the
    * scan should check to see if it should skip ignored errors as a result (if ignored error scanning has
    * already occurred)
    */
   BOTH_SCANS,
   
   /**
    * Indicates that both a non-ignored error scan and an ignored error scan should be performed, and that
    * whether or not a previous ignored error scan was performed previously shouldn't be taken into account -
    * Ignored error scanning should be forced 
    */
   BOTH_SCANS_FORCE_IGNORE;
}
