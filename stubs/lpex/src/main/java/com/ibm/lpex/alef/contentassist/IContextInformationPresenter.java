/*
 * Stand-in for LPEX's com.ibm.lpex.alef.contentassist.IContextInformationPresenter, written from
 * its callers in this project: styles the context information shown at an LPEX location.
 */
package com.ibm.lpex.alef.contentassist;

import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.TextPresentation;

import com.ibm.lpex.core.LpexDocumentLocation;

public interface IContextInformationPresenter
{
	public void install(IContextInformation info, ITextViewer viewer, LpexDocumentLocation documentLocation);

	public boolean updatePresentation(LpexDocumentLocation documentLocation, TextPresentation presentation);
}
