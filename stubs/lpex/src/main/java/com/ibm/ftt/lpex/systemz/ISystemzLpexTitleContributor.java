/*
 * Stand-in for the host IDE's com.ibm.ftt.lpex.systemz.ISystemzLpexTitleContributor (System z LPEX editor), written from
 * its implementers and callers in this project: the editor's title and its tool tip for a file.
 */
package com.ibm.ftt.lpex.systemz;

import org.eclipse.core.resources.IFile;

public interface ISystemzLpexTitleContributor
{
	/** @return the name shown, or null for the file's name */
	public String getLpexName(IFile file);

	/** @return the tool tip, or null for the file's path */
	public String getTitleToolTip(IFile file);
}
