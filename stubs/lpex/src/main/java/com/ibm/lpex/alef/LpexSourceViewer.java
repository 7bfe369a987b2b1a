/*
 * Stand-in for LPEX's com.ibm.lpex.alef.LpexSourceViewer, written from its callers in this
 * project: the LPEX text viewer with a vertical ruler, configured by a source viewer
 * configuration. An LpexSourceViewerConfiguration's LPEX content assistant is installed on it and
 * runs on the content assist operation.
 */
package com.ibm.lpex.alef;

import org.eclipse.jface.text.source.IOverviewRuler;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

import com.ibm.lpex.alef.contentassist.IContentAssistant;

public class LpexSourceViewer extends LpexTextViewer
{
	private IContentAssistant lpexContentAssistant;

	public LpexSourceViewer(Composite parent, IOverviewRuler overviewRuler, IVerticalRuler verticalRuler, int styles)
	{
		super(parent, verticalRuler, overviewRuler, overviewRuler != null, styles);
	}

	public void configure(SourceViewerConfiguration configuration)
	{
		super.configure(configuration);
		if (configuration instanceof LpexSourceViewerConfiguration)
		{
			if (lpexContentAssistant != null)
				lpexContentAssistant.uninstall();
			lpexContentAssistant = ((LpexSourceViewerConfiguration)configuration).getLpexContentAssistant(this);
			if (lpexContentAssistant != null)
				lpexContentAssistant.install(this);
		}
	}

	public boolean canDoOperation(int operation)
	{
		if (operation == ISourceViewer.CONTENTASSIST_PROPOSALS && lpexContentAssistant != null)
			return isEditable();
		return super.canDoOperation(operation);
	}

	public void doOperation(int operation)
	{
		if (operation == ISourceViewer.CONTENTASSIST_PROPOSALS && lpexContentAssistant != null)
		{
			lpexContentAssistant.showPossibleCompletions();
			return;
		}
		super.doOperation(operation);
	}

	private final java.util.List<LpexViewPreferenceNode> preferenceNodes = new java.util.ArrayList<LpexViewPreferenceNode>();

	/** @return the nodes of the editor preferences made for the views of this viewer */
	public java.util.List<LpexViewPreferenceNode> getPreferenceNodes()
	{
		return preferenceNodes;
	}

	private Composite promptWindow;

	/**
	 * @return the area right above the viewer's text, in the composite that holds the viewer (in an
	 *         editor, the window its view is shown in), where a parser places its own controls (a
	 *         filter line); made on first use
	 */
	public Composite getPromptWindow()
	{
		if (promptWindow == null || promptWindow.isDisposed())
		{
			Composite parent = getControl().getParent();
			promptWindow = new Composite(parent, SWT.NONE);
			promptWindow.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			promptWindow.moveAbove(getControl());
			parent.layout(true);
		}
		return promptWindow;
	}
}
