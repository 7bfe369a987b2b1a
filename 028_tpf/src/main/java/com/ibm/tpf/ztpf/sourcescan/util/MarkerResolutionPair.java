package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.ztpf.sourcescan.results.api.ICodeFixResolution;

import org.eclipse.core.resources.IMarker;

/** 
 * This class stores an IMarker object and the associated code fix resolution
 */
public class MarkerResolutionPair {

  /**
   * The marker is fixed at construction. The resolution stays null until setResoultion is called.
   */
  private IMarker             marker;
  private ICodeFixResolution  resolution; 
  
  /**
   * Ctor
   * @param marker the IMarker object to store
   */
  public MarkerResolutionPair(IMarker marker){
    this.marker = marker;
  }
  
  /**
   * Set the code fix resolution via this method
   */
  public void setResoultion(ICodeFixResolution resolution){
    this.resolution = resolution;
  }
  
  /**
   * @return IMarker that was set through the constructor
   */
  public IMarker getMarker(){
    return marker;
  }
  
  /**
   * @return ICodeFixResolution the resolution if it was set
   */
  public ICodeFixResolution getResolution(){
    return resolution;
  }
}
