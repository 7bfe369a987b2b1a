package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.ztpf.sourcescan.results.api.ICodeFixResolution;

/*
 * NOTE:
 * This class is a static Resolution Registry, in that it is defined through this class.
 * All Migration Resolutions should be registered here.
 *
 */
public class ZTPFMigrationResolutionRegistry {
  public ICodeFixResolution[] allResolutions;
  
  public ZTPFMigrationResolutionRegistry () {
    // The registry starts empty, so callers get a zero-length array rather than null.
    allResolutions = new ICodeFixResolution[0];
  }
}
