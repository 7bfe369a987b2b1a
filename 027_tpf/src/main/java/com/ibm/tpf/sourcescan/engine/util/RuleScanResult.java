package com.ibm.tpf.sourcescan.engine.util;

/**
 * Container for the two things a rule needs to return at the end of execution.
 */
public class RuleScanResult
{
  //the markers a rule flagged if any
	private MarkerInformation[] flaggedMarkers = null;
  //the errors the rule encountered if any
  private String[] errors = null;
  /**
   * Constructor.
   */
  public RuleScanResult()
  {
  }//end RuleScanResult()
  /**
   * Constructor.
   * 
   * @param singleMarker
   */
  public RuleScanResult(MarkerInformation singleMarker)
  {
  	// A null marker leaves flaggedMarkers null rather than a one-element array holding null.
  	if(singleMarker != null){
  		flaggedMarkers = new MarkerInformation[1];
  		flaggedMarkers[0] = singleMarker;  		
  	}  	
  }//end RuleScanResult(MarkerInformation)
  /**
   * Constructor.
   * 
   * @param markersFlaggedByRule
   */
  public RuleScanResult(MarkerInformation[] markersFlaggedByRule)
  {
    // Stores the caller's array as passed, including null.
    this.flaggedMarkers = markersFlaggedByRule;
  }//end RuleScanResult(MarkerInformation[])
  /**
   * @return Returns the flaggedMarkers.
   */
  public MarkerInformation[] getFlaggedMarkers()
  {
    return flaggedMarkers;
  }//end getFlaggedMarkers()
  /**
   * @param flaggedMarkers The flaggedMarkers to set.
   */
  public void setFlaggedMarkers(MarkerInformation[] flaggedMarkers)
  {
    this.flaggedMarkers = flaggedMarkers;
  }//end setFlaggedMarkers()
  /**
   * @return Returns the errors.
   */
  public String[] getErrors()
  {
    return errors;
  }//end getErrors()
  /**
   * @param errors The errors to set.
   */
  public void setErrors(String[] errors)
  {
    this.errors = errors;
  }//end setErrors()
  
  /**
   * {@inheritDoc}
   */
  public String toString()
  {
  	String newLine = "\n";
  	StringBuffer ret = new StringBuffer();
  	
  	// Null arrays count as zero, so toString also works on a result built with the no-argument
  	// constructor.
  	int numFlaggedMarkers = (flaggedMarkers == null ? 0 : flaggedMarkers.length),
  	    numErrors = (errors == null ? 0 : errors.length);
  	
  	ret.append("Num flagged markers: " + numFlaggedMarkers + newLine);
  	for(int i=0; i<numFlaggedMarkers; i++){
  		ret.append("\t" + flaggedMarkers[i].toString() + newLine);
  	}
  	ret.append("Num errors: " + numErrors + newLine);
  	for(int i=0; i<numErrors; i++){
  		ret.append("\t" + errors[i].toString() + newLine);
  	}
  	return ret.toString();
  	
  }//end toString()
  
}//end class
