/*
 * Names that identify jobs for synchronization across the plugin, each held in a string constant.
 * All but one come from a key lookup in UtitlityResources, done once when the interface is first
 * initialized, so their text is whatever that lookup returns at that moment.
 */
package com.ibm.tpf.util;

/**
 * These are constants used in job synchronization within the plugin.
 *
 */
public interface IJobConstants 
{
	public static final String FILE_OPENED_JOB = UtitlityResources.getString("IJobConstants.0"); //$NON-NLS-1$
	public static final String SYNCH_ROOT_JOB = UtitlityResources.getString("IJobConstants.1"); //$NON-NLS-1$
	public static final String INIT_CONNMGR_JOB = UtitlityResources.getString("IJobConstants.2"); //$NON-NLS-1$
	public static final String INIT_TPFCORE_JOB = UtitlityResources.getString("IJobConstants.3"); //$NON-NLS-1$
	public static final String INIT_JOBLOG_JOB = UtitlityResources.getString("IJobConstants.4"); //$NON-NLS-1$
	public static final String RECONCILE_JOB = UtitlityResources.getString("IJobConstants.5"); //$NON-NLS-1$
	public static final String INIT_STARTUP_JOB = UtitlityResources.getString("IJobConstants.6"); //$NON-NLS-1$
	/**
	 * Keys do not follow declaration order. This one uses key 13 and sits between keys 6 and 7, so
	 * a new constant should take the next unused key (19) rather than a number based on its
	 * position.
	 */
	public static final String INIT_MIGRATOR_JOB = UtitlityResources.getString("IJobConstants.13"); //$NON-NLS-1$
	public static final String INIT_REL_JOB = UtitlityResources.getString("IJobConstants.7"); //$NON-NLS-1$
	public static final String INIT_IEL_JOB = UtitlityResources.getString("IJobConstants.8"); //$NON-NLS-1$
	public static final String INIT_SOURCE_SCAN_JOB = UtitlityResources.getString("IJobConstants.9"); //$NON-NLS-1$
	public static final String INIT_SOURCE_SCAN_MODEL_JOB = UtitlityResources.getString("IJobConstants.10"); //$NON-NLS-1$
	public static final String INIT_TABLEVIEW_JOB = UtitlityResources.getString("IJobConstants.11"); //$NON-NLS-1$
	public static final String ATTACH_MARKERS_JOB = UtitlityResources.getString("IJobConstants.12"); //$NON-NLS-1$
	public static final String LINK_WITH_EDITOR_JOB = UtitlityResources.getString("IJobConstants.14"); //$NON-NLS-1$
	/**
	 * A plain literal instead of a resource lookup, so its value is the same under every locale.
	 */
	public static final String MACRO_FILE_JOB = "MACRO_FILE_JOB"; //$NON-NLS-1$  Don't translate
	public static final String FORCE_CONNECT_JOB = UtitlityResources.getString("IJobConstants.15"); //$NON-NLS-1$
	
	public static final String SYNCH_TDDT_ROOT_JOB = UtitlityResources.getString("IJobConstants.16"); //$NON-NLS-1$
	public static final String INIT_TPFDFDLCORE_JOB = UtitlityResources.getString("IJobConstants.17"); //$NON-NLS-1$
	public static final String INIT_TDDT_TABLEVIEW_JOB = UtitlityResources.getString("IJobConstants.18"); //$NON-NLS-1$
}
