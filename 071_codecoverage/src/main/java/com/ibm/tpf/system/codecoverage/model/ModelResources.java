/*
 * Holds the localized strings for the model package: the static initializer has NLS fill each
 * public static String field from the bundle named by BUNDLE_NAME, matching field names to message
 * keys.
 */
package com.ibm.tpf.system.codecoverage.model;

import org.eclipse.osgi.util.NLS;

/**
 * Bundle class for the model package.
 * 
 */
public class ModelResources extends NLS
{

   private static final String BUNDLE_NAME = "com.ibm.tpf.system.codecoverage.model.model"; //$NON-NLS-1$

   /**
    * Runs once when the class loads, so the fields are filled before any code reads them.
    */
   static
   {
      // initialize resource bundle
      NLS.initializeMessages(BUNDLE_NAME, ModelResources.class);
   }

   public static String TPFCodeCoverageTimestampDirectoryAdapter_type;

   public static String TPFCodeCoverageTimestampDirectoryAdapter_prop_lastModified_key;
   public static String TPFCodeCoverageTimestampDirectoryAdapter_prop_lastModified_desc;
   public static String TPFCodeCoverageTimestampDirectoryAdapter_prop_location_key;
   public static String TPFCodeCoverageTimestampDirectoryAdapter_prop_location_desc;

   private ModelResources()
   {
   }
}
