/*
 * Holds localized save-dialog messages about rescanning files; NLS fills each public static String
 * field from the util2 bundle when the class loads.
 */
package com.ibm.tpf.ztpf.sourcescan.util;

import org.eclipse.osgi.util.NLS;

public class Util2Resources extends NLS
{
  private static final String BUNDLE_NAME = "com.ibm.tpf.ztpf.sourcescan.util.util2";//$NON-NLS-1$

  public static   String RescanFilesDueToModelChanges_saveDlgMsg;
  public static   String RescanFilesDueToPrefChanges_saveDlgMsg;
  public static   String RescanFilesDueToTargetEnvChanges_saveDlgMsg;
  
  /**
   * NLS matches each field to the bundle key with the same name.
   */
  static
  {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Util2Resources.class);
  }

  private Util2Resources() 
  {
  }
}
