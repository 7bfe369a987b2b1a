/*
 * Stand-in for LPEX's com.ibm.lpex.alef.LpexTextViewer, written from its callers in this project:
 * a platform source viewer whose document is also held as an LpexView. Text typed in the viewer
 * is copied into the view; changes made through the view (its actions, commands and content
 * assist proposals) are copied back into the document as the smallest replaced range. The view's
 * current element and position follow the caret. Offsets convert to and from LPEX document
 * locations (1-based element and position). Only the lines the view's filters let through are
 * shown (showLines).
 */
package com.ibm.lpex.alef;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.source.IOverviewRuler;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.widgets.Composite;

import com.ibm.lpex.core.LpexDocumentListener;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;

public class LpexTextViewer extends SourceViewer
{
	/** Parts of the document shown (the view's filters) are projections of it. */
	protected org.eclipse.jface.text.ISlaveDocumentManager createSlaveDocumentManager()
	{
		return new org.eclipse.jface.text.projection.ProjectionDocumentManager();
	}

	/** Shows the lines of the document (0-based) that are not in hidden, or the whole document when none are. */
	public void showLines(java.util.BitSet hidden)
	{
		IDocument master = getDocument();
		if (master == null)
			return;
		IDocument shown = getVisibleDocument();
		if (hidden.isEmpty())
		{
			if (shown != master)
				resetVisibleRegion();
			return;
		}
		org.eclipse.jface.text.ISlaveDocumentManager manager = getSlaveDocumentManager();
		org.eclipse.jface.text.projection.ProjectionDocument projection = (org.eclipse.jface.text.projection.ProjectionDocument)manager.createSlaveDocument(master);
		try
		{
			int lines = master.getNumberOfLines();
			for (int line = hidden.nextClearBit(0); line < lines; line = hidden.nextClearBit(line))
			{
				int last = Math.min(lines, hidden.nextSetBit(line) < 0 ? lines : hidden.nextSetBit(line)) - 1;
				int from = master.getLineOffset(line);
				int to = last + 1 < lines ? master.getLineOffset(last + 1) : master.getLength();
				projection.addMasterDocumentRange(from, to - from);
				line = last + 1;
			}
		}
		catch (BadLocationException e)
		{
			manager.freeSlaveDocument(projection);
			return;
		}
		setVisibleDocument(projection);
		if (shown != master && shown != null)
			manager.freeSlaveDocument(shown);
	}

	private LpexView lpexView;
	private IDocument document;
	private boolean syncing;
	private boolean ownView = true;

	private final IDocumentListener documentListener = new IDocumentListener()
	{
		public void documentAboutToBeChanged(DocumentEvent event)
		{
		}

		public void documentChanged(DocumentEvent event)
		{
			if (syncing || !ownView)
				return;
			syncing = true;
			try
			{
				lpexView.setText(event.getDocument().get());
			}
			finally
			{
				syncing = false;
			}
		}
	};

	private final LpexDocumentListener viewListener = new LpexDocumentListener()
	{
		public void documentChanged(LpexView view, int type, int line, int position, int changeSize)
		{
			if (syncing || document == null || !ownView)
				return;
			syncing = true;
			try
			{
				replaceChangedRange(document, view.text());
			}
			finally
			{
				syncing = false;
			}
		}
	};

	public LpexTextViewer(Composite parent, IVerticalRuler verticalRuler, IOverviewRuler overviewRuler, boolean showAnnotationsOverview, int styles)
	{
		super(parent, verticalRuler, overviewRuler, showAnnotationsOverview, styles);
		lpexView = new LpexView(false);
		lpexView.addLpexDocumentListener(viewListener);
		getTextWidget().addCaretListener(e -> {
			LpexDocumentLocation location = getLpexDocumentLocation(widgetOffset2ModelOffset(e.caretOffset));
			if (location != null)
				lpexView.jump(location);
		});
		getTextWidget().addDisposeListener(e -> {
			if (ownView)
				lpexView.dispose();
		});
	}

	/** Replaces only the range of the document that differs from text. */
	private static void replaceChangedRange(IDocument document, String text)
	{
		String old = document.get();
		if (old.equals(text))
			return;
		int start = 0;
		int max = Math.min(old.length(), text.length());
		while (start < max && old.charAt(start) == text.charAt(start))
			start++;
		int oldEnd = old.length(), newEnd = text.length();
		while (oldEnd > start && newEnd > start && old.charAt(oldEnd - 1) == text.charAt(newEnd - 1))
		{
			oldEnd--;
			newEnd--;
		}
		try
		{
			document.replace(start, oldEnd - start, text.substring(start, newEnd));
		}
		catch (BadLocationException e)
		{
			document.set(text);
		}
	}

	public void setDocument(IDocument newDocument)
	{
		if (document != null)
			document.removeDocumentListener(documentListener);
		super.setDocument(newDocument);
		document = newDocument;
		if (document != null && ownView)
		{
			syncing = true;
			try
			{
				lpexView.setText(document.get());
			}
			finally
			{
				syncing = false;
			}
			document.addDocumentListener(documentListener);
		}
	}

	/**
	 * Shows view, which another part (the editor this viewer belongs to) keeps in step with the
	 * viewer's document, in place of the viewer's own view.
	 */
	public void setLpexView(LpexView view)
	{
		if (view == null || view == lpexView)
			return;
		if (ownView)
		{
			lpexView.removeLpexDocumentListener(viewListener);
			if (document != null)
				document.removeDocumentListener(documentListener);
			lpexView.dispose();
			ownView = false;
		}
		lpexView = view;
	}

	/** @return the view on this viewer's document */
	public LpexView getLpexView()
	{
		return lpexView;
	}

	/** @return the view that has the focus: with no split views, the viewer's view */
	public LpexView getActiveLpexView()
	{
		return lpexView;
	}

	public LpexView getFirstLpexView()
	{
		return lpexView;
	}

	/**
	 * @return the window the active view is shown in; a view of this viewer's own gets a hidden
	 *         window whose text window is this viewer's text widget
	 */
	public com.ibm.lpex.core.LpexWindow getActiveLpexWindow()
	{
		LpexView view = getActiveLpexView();
		if (view.window() == null && getTextWidget() != null && !getTextWidget().isDisposed())
		{
			com.ibm.lpex.core.LpexWindow window = new com.ibm.lpex.core.LpexWindow(getTextWidget(), org.eclipse.swt.SWT.NONE, false);
			window.setVisible(false);
			window.setTextWindow(getTextWidget());
			view.setWindow(window);
		}
		return view.window();
	}

	public com.ibm.lpex.core.LpexWindow getFirstLpexWindow()
	{
		return getActiveLpexWindow();
	}

	/** @return the document offset of the caret */
	public int getCurrentOffset()
	{
		LpexDocumentLocation location = lpexView.documentLocation();
		int offset = getDocOffset(location);
		return offset >= 0 ? offset : widgetOffset2ModelOffset(getTextWidget().getCaretOffset());
	}

	/** @return the element (line + 1) and position (column + 1) of a document offset, or null */
	public LpexDocumentLocation getLpexDocumentLocation(int offset)
	{
		IDocument d = getDocument();
		if (d == null)
			return null;
		try
		{
			int line = d.getLineOfOffset(offset);
			return new LpexDocumentLocation(line + 1, offset - d.getLineOffset(line) + 1);
		}
		catch (BadLocationException e)
		{
			return null;
		}
	}

	/** @return the document offset of an LPEX location, or -1 when it is outside the document */
	public int getDocOffset(LpexDocumentLocation location)
	{
		IDocument d = getDocument();
		if (d == null || location == null || location.element < 1)
			return -1;
		try
		{
			IRegion line = d.getLineInformation(location.element - 1);
			return line.getOffset() + Math.min(Math.max(location.position - 1, 0), line.getLength());
		}
		catch (BadLocationException e)
		{
			return -1;
		}
	}
}
