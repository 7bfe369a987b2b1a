/*
 * Holds the display names of background jobs. All but one are read by key from the utility
 * resource bundle, so their text can be localized.
 */
package com.ibm.tpf.util;

public interface IJobConstants {
	 /**
	  * These lookups run once, when the interface's constants are initialized. A later change to
	  * the bundle does not change these values.
	  */
	 public static final String FILE_OPENED_JOB = UtitlityResources.getString("IJobConstants.0"); //$NON-NLS-1$
	 public static final String SYNCH_ROOT_JOB = UtitlityResources.getString("IJobConstants.1"); //$NON-NLS-1$
	 public static final String INIT_CONNMGR_JOB = UtitlityResources.getString("IJobConstants.2"); //$NON-NLS-1$
	 public static final String INIT_TPFCORE_JOB = UtitlityResources.getString("IJobConstants.3"); //$NON-NLS-1$
	 public static final String INIT_JOBLOG_JOB = UtitlityResources.getString("IJobConstants.4"); //$NON-NLS-1$
	 public static final String RECONCILE_JOB = UtitlityResources.getString("IJobConstants.5"); //$NON-NLS-1$
	 public static final String INIT_STARTUP_JOB = UtitlityResources.getString("IJobConstants.6");	 //$NON-NLS-1$
	 /**
	  * The key number, not the position in this list, selects the text, so key 13 may sit between
	  * keys 6 and 7.
	  */
	 public static final String INIT_MIGRATOR_JOB = UtitlityResources.getString("IJobConstants.13");	 //$NON-NLS-1$
	 public static final String INIT_REL_JOB = UtitlityResources.getString("IJobConstants.7"); //$NON-NLS-1$
	 public static final String INIT_IEL_JOB = UtitlityResources.getString("IJobConstants.8"); //$NON-NLS-1$
	 public static final String INIT_SOURCE_SCAN_JOB = UtitlityResources.getString("IJobConstants.9"); //$NON-NLS-1$
	 public static final String INIT_SOURCE_SCAN_MODEL_JOB = UtitlityResources.getString("IJobConstants.10"); //$NON-NLS-1$
	 public static final String INIT_TABLEVIEW_JOB = UtitlityResources.getString("IJobConstants.11"); //$NON-NLS-1$
	 public static final String ATTACH_MARKERS_JOB = UtitlityResources.getString("IJobConstants.12"); //$NON-NLS-1$
	 public static final String LINK_WITH_EDITOR_JOB =  UtitlityResources.getString("IJobConstants.14"); //$NON-NLS-1$
	 
	 /**
	  * This one is a literal rather than a bundle lookup, so its value is the same in every
	  * locale.
	  */
	 public static final String MACRO_FILE_JOB =  "MACRO_FILE_JOB"; //$NON-NLS-1$
	 
}
