/*
 * Stand-in for the host IDE's logical project model (com.ibm.ftt.projects): names of its
 * persistent resource properties.
 */
package com.ibm.ftt.projects.core.logical;

import org.eclipse.core.runtime.QualifiedName;

public class CoreProjectsPlugin {

	public static final String PLUGIN_ID = "com.ibm.ftt.projects.core"; //$NON-NLS-1$

	/** The source code page of the files of a PDS folder. */
	public static final QualifiedName PDS_FOLDER_SOURCEENCODING = new QualifiedName(PLUGIN_ID, "sourceEncoding"); //$NON-NLS-1$

	/** Session property: the entry of the resource in the map of offline states. */
	public static final QualifiedName STATEMAP_ENTRY = new QualifiedName(PLUGIN_ID, "stateMapEntry"); //$NON-NLS-1$

	/** The system (host) name, system type, remote path and the local and remote time stamps of an offline copy. */
	public static final QualifiedName SYSTEM_NAME = new QualifiedName(PLUGIN_ID, "systemName"); //$NON-NLS-1$

	public static final QualifiedName SYSTEM_TYPE = new QualifiedName(PLUGIN_ID, "systemType"); //$NON-NLS-1$

	public static final QualifiedName PATH_REMOTE = new QualifiedName(PLUGIN_ID, "remotePath"); //$NON-NLS-1$

	public static final QualifiedName TIMESTAMP_LOCAL = new QualifiedName(PLUGIN_ID, "localTimeStamp"); //$NON-NLS-1$

	public static final QualifiedName TIMESTAMP_REMOTE = new QualifiedName(PLUGIN_ID, "remoteTimeStamp"); //$NON-NLS-1$

	private CoreProjectsPlugin() {
	}
}
