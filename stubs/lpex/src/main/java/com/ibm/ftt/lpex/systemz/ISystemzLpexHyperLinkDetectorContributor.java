/*
 * Stand-in for the host IDE's com.ibm.ftt.lpex.systemz.ISystemzLpexHyperLinkDetectorContributor (System z LPEX editor), written from
 * its implementers and callers in this project: the hyperlink detectors of the editor.
 */
package com.ibm.ftt.lpex.systemz;

import org.eclipse.jface.text.hyperlink.IHyperlinkDetector;
import org.eclipse.jface.text.source.ISourceViewer;

public interface ISystemzLpexHyperLinkDetectorContributor
{
	public IHyperlinkDetector[] getHyperlinkDetectors(ISourceViewer sourceViewer);
}
