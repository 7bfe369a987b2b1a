/*
 * Stand-in for LPEX's com.ibm.lpex.alef.contentassist.IContextInformationValidator, written from
 * its callers in this project: tells whether context information shown at an LPEX location is
 * still valid.
 */
package com.ibm.lpex.alef.contentassist;

import org.eclipse.jface.text.ITextViewer;

import com.ibm.lpex.core.LpexDocumentLocation;

public interface IContextInformationValidator
{
	public void install(IContextInformation info, ITextViewer viewer, LpexDocumentLocation documentLocation);

	public boolean isContextInformationValid(LpexDocumentLocation documentLocation);
}
