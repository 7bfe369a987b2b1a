package com.ibm.tpf.util;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.PasswordPersistenceManager;
import org.eclipse.rse.core.RSECorePlugin;

/**
 * This interface defines constants that are used in various places throughout the TPF 
 * UITools package.
 * 
 */

public interface IUtilConstants
{
	// This is the id of our console view
	public static final String TPF_CONSOLE_VIEW_ID = "com.ibm.tpf.util.ui.TPFCommonConsole"; //$NON-NLS-1$
	
	// Name of the "default" system type
	public static final String DEFAULT_SYSTEM_TYPE_NAME = "DEFAULT";
	
	// System type name used when the type is not known
	public static final String MOUNTED_SYSTEM_TYPE_NAME_UNKNOWN = "DEFAULT";
	
	// Currently supported system types
	public final static IRSESystemType ZOS_SYSTEM = RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"); //$NON-NLS-1$
	/**
	 * These lookups run once, when this interface is initialized, so the RSE core registry must be
	 * available at that point.
	 */
	public final static IRSESystemType ZLINUX_SYSTEM = RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zlinux.system"); //$NON-NLS-1$
	public final static IRSESystemType TPF_SYSTEM = RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.tpf.system.tpf"); //$NON-NLS-1$
	/**
	 * Holds the same references as the constants above, plus the default system type from
	 * PasswordPersistenceManager.
	 */
	public final static IRSESystemType[] supportedSystemTypes = new IRSESystemType[]
	{
		ZOS_SYSTEM,ZLINUX_SYSTEM,
		TPF_SYSTEM,
		PasswordPersistenceManager.DEFAULT_SYSTEM_TYPE
	};
	
	/** 
	 * Used for getting a view instead of using hard String -- The Progress View
	 */
	public final static String PROGRESS_VIEW_ID = "org.eclipse.ui.views.ProgressView"; //$NON-NLS-1$
	
	/**
	 * This is the command for workbench console focus.
	 */
	public static final String CONSOLE_FOCUS = "com.ibm.tpf.util.ui.console_focus"; //$NON-NLS-1$

}
