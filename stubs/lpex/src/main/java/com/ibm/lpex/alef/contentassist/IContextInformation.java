/*
 * Stand-in for LPEX's com.ibm.lpex.alef.contentassist.IContextInformation, written from its
 * callers in this project: the context shown for a proposal.
 */
package com.ibm.lpex.alef.contentassist;

import org.eclipse.swt.graphics.Image;

public interface IContextInformation
{
	public String getContextDisplayString();

	public Image getImage();

	public String getInformationDisplayString();
}
