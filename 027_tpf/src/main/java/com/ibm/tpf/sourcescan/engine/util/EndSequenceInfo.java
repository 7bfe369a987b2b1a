package com.ibm.tpf.sourcescan.engine.util;

/**
 * Plain value holder; both fields are package-visible and mutable after construction.
 */
class EndSequenceInfo
{
  boolean useLast = false;
  int endNumber = 1;
  /**
   * Constructor.
   * 
   * @param useLast
   * @param endNumber
   */
  public EndSequenceInfo(boolean useLast, int endNumber)
  {
    this.useLast = useLast;
    this.endNumber = endNumber;
  }//end EndSequenceInfo(boolean, int)
}//end class
