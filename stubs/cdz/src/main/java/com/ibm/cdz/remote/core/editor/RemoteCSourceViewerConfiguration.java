/*
 * Stand-in for com.ibm.cdz.remote.core.editor.RemoteCSourceViewerConfiguration (CDZ), written from
 * its callers in this project: the source viewer configuration of the remote C/C++ editor. Its
 * reconciler brings the working copy of the editor's input up to date with the text; its hover
 * shows, for the name under the mouse, the line of the file's C model element with that name.
 */
package com.ibm.cdz.remote.core.editor;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ISourceReference;
import org.eclipse.cdt.core.model.IWorkingCopy;
import org.eclipse.cdt.internal.ui.text.c.hover.CEditorTextHoverProxy;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextHover;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.reconciler.DirtyRegion;
import org.eclipse.jface.text.reconciler.IReconciler;
import org.eclipse.jface.text.reconciler.IReconcilingStrategy;
import org.eclipse.jface.text.reconciler.IReconcilingStrategyExtension;
import org.eclipse.jface.text.reconciler.MonoReconciler;
import org.eclipse.jface.text.source.ISharedTextColors;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.ui.editors.text.TextSourceViewerConfiguration;
import org.eclipse.ui.texteditor.ITextEditor;

import com.ibm.cdz.remote.core.CDZUtility;

/**
 * Configures the viewer of a remote C/C++ editor around the working copy of the editor's input,
 * which each call looks up through CDZUtility's shared manager. A MonoReconciler reconciles that
 * copy 500 ms after typing stops. The hover selects the run of Java identifier characters around
 * the mouse and shows the trimmed first source line of the first top-level element with that name.
 * A missing editor, copy or element, or a lookup error, gives no reconcile and no hover.
 */
public class RemoteCSourceViewerConfiguration extends TextSourceViewerConfiguration
{
	private final ITextEditor editor;
	private final String partitioning;

	public RemoteCSourceViewerConfiguration(ISharedTextColors colorManager, IPreferenceStore store, ITextEditor editor, String partitioning)
	{
		super(store);
		this.editor = editor;
		this.partitioning = partitioning;
	}

	public String getConfiguredDocumentPartitioning(ISourceViewer sourceViewer)
	{
		return partitioning;
	}

	private IWorkingCopy workingCopy()
	{
		return editor == null ? null : CDZUtility.getWorkingCopyManager().getWorkingCopy(editor.getEditorInput());
	}

	public IReconciler getReconciler(ISourceViewer sourceViewer)
	{
		MonoReconciler reconciler = new MonoReconciler(new WorkingCopyStrategy(), false);
		reconciler.setDelay(500);
		return reconciler;
	}

	public ITextHover getTextHover(ISourceViewer sourceViewer, String contentType, int stateMask)
	{
		return new CEditorTextHoverProxy(new ElementHover());
	}

	public ITextHover getTextHover(ISourceViewer sourceViewer, String contentType)
	{
		return getTextHover(sourceViewer, contentType, 0);
	}

	/** Reconciles the working copy of the editor's input. */
	private class WorkingCopyStrategy implements IReconcilingStrategy, IReconcilingStrategyExtension
	{
		public void setDocument(IDocument document)
		{
		}

		public void reconcile(DirtyRegion dirtyRegion, IRegion subRegion)
		{
			reconcile(subRegion);
		}

		public void reconcile(IRegion partition)
		{
			IWorkingCopy copy = workingCopy();
			if (copy != null)
			{
				try
				{
					copy.reconcile();
				}
				catch (CModelException e)
				{
					// the working copy keeps its elements
				}
			}
		}

		public void setProgressMonitor(IProgressMonitor monitor)
		{
		}

		public void initialReconcile()
		{
			reconcile((IRegion)null);
		}
	}

	/** Shows the source line of the element named by the word under the mouse. */
	private class ElementHover implements ITextHover
	{
		public IRegion getHoverRegion(ITextViewer viewer, int offset)
		{
			IDocument document = viewer.getDocument();
			try
			{
				int start = offset, end = offset;
				while (start > 0 && Character.isJavaIdentifierPart(document.getChar(start - 1)))
					start--;
				while (end < document.getLength() && Character.isJavaIdentifierPart(document.getChar(end)))
					end++;
				return end > start ? new Region(start, end - start) : null;
			}
			catch (BadLocationException e)
			{
				return null;
			}
		}

		public String getHoverInfo(ITextViewer viewer, IRegion region)
		{
			IWorkingCopy copy = workingCopy();
			if (copy == null || region == null)
				return null;
			try
			{
				String name = viewer.getDocument().get(region.getOffset(), region.getLength());
				for (ICElement e : copy.getChildren())
				{
					if (name.equals(e.getElementName()) && e instanceof ISourceReference)
					{
						int start = ((ISourceReference)e).getSourceRange().getStartPos();
						String contents = copy.getContents();
						int end = contents.indexOf('\n', start);
						return contents.substring(start, end < 0 ? contents.length() : end).trim();
					}
				}
			}
			catch (BadLocationException | CModelException | StringIndexOutOfBoundsException e)
			{
				return null;
			}
			return null;
		}
	}
}
