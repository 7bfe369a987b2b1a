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

	private CoreProjectsPlugin() {
	}
}
