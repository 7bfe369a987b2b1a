package com.ibm.tpf.system.codecoverage.ccvs;

/**
 * A wrapper that holds a CCVSResultsFile instance together with the last 
 * modified timestamp recorded for it, since the CCVSResultsFile instance 
 * does not hold this information.
 */
public class CCVSResultsFileAndTimestamp
{
   private CCVSResultsFile resultsFile;
   /**
    * Stored exactly as given. The constructor names this value lastParsedTimestamp.
    */
   private long lastModifiedTimestampForCCVS;
   
   public CCVSResultsFileAndTimestamp(CCVSResultsFile resultsFile, long lastParsedTimestamp)
   {
      this.resultsFile = resultsFile;
      this.lastModifiedTimestampForCCVS = lastParsedTimestamp;
   }
   
   /**
    * @return the associated CCVSResultsFile instance
    */
   public CCVSResultsFile getResultsFile()
   {
      return this.resultsFile;
   }
   
   /**
    * @return the last modified timestamp associated with the results file
    */
   public long getLastModifiedTimestampForCCVS()
   {
      return this.lastModifiedTimestampForCCVS;
   }
}
