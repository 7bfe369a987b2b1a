/*
 * Stand-in for the host IDE's com.ibm.ftt.lpex.systemz.ISystemzLpexSourceViewerConfigurator (System z LPEX editor), written from
 * its implementers and callers in this project: the source viewer configuration of the editor: content
 * types, hovers and reconciler, for the editor and its input.
 */
package com.ibm.ftt.lpex.systemz;

import com.ibm.lpex.alef.LpexTextEditor;
import org.eclipse.jface.text.ITextHover;
import org.eclipse.jface.text.reconciler.IReconciler;
import org.eclipse.jface.text.source.IAnnotationHover;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.ui.IEditorInput;

public interface ISystemzLpexSourceViewerConfigurator
{
	public void initialize(LpexTextEditor editor, IEditorInput input);

	public void setInput(IEditorInput input);

	public String[] getConfiguredContentTypes(ISourceViewer sourceViewer);

	public boolean isTextHoverContentTypeValid(String contentType);

	public ITextHover getTextHover(ISourceViewer sourceViewer, String contentType);

	public IAnnotationHover getAnnotationHover(ISourceViewer sourceViewer);

	public IReconciler getReconciler(ISourceViewer sourceViewer);
}
