/*
 * Stand-in for LPEX's com.ibm.lpex.alef.LpexSourceViewerConfiguration, written from its callers in
 * this project: a source viewer configuration that also supplies the LPEX content assistant of
 * an LpexSourceViewer (none by default).
 */
package com.ibm.lpex.alef;

import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;

import com.ibm.lpex.alef.contentassist.IContentAssistant;

public class LpexSourceViewerConfiguration extends SourceViewerConfiguration
{
	public IContentAssistant getLpexContentAssistant(ISourceViewer sourceViewer)
	{
		return null;
	}
}
