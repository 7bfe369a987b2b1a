/*
 * Stand-in for LPEX's com.ibm.lpex.alef.LpexAbstractTextEditor, written from its callers in this
 * project: a platform text editor (AbstractDecoratedTextEditor over the workbench's file document
 * provider) whose document is also held as an LpexView (one for the editor's life: a new input, as
 * after Save As, is loaded into it). The view and the editor's document are kept in step both
 * ways; the view's current element and position follow the caret; element styles set by the
 * view's parser and highlighted marks with a style are drawn with their style attributes;
 * "screenShow" redraws them and moves the caret to the view's current position. The
 * editor's find action (Ctrl+F) runs the view's findAndReplace action, which opens its find bar.
 * The view's "help" action (key F1) asks the editor's language help (setLanguageHelp) for the
 * help page of the token at the cursor and has the workbench help system display it. Quick Fix
 * (the text editor's quick assist action: Ctrl+1, and on the context menu) runs the editor's ruler
 * click action (RulerClick) for the caret's line, as a click on the ruler beside it does. The lines the view's filters
 * (includedClasses, excludedClasses, findText all) leave out are hidden from the text; while
 * they hide some, the context menu's Show All runs the view's showAll action.
 */
package com.ibm.lpex.alef;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextPresentationListener;
import org.eclipse.jface.text.ITextViewerExtension2;
import org.eclipse.jface.text.ITextViewerExtension4;
import org.eclipse.jface.text.TextPresentation;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.custom.CaretListener;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IPathEditorInput;
import org.eclipse.ui.IURIEditorInput;
import org.eclipse.ui.texteditor.AbstractDecoratedTextEditor;
import org.eclipse.ui.texteditor.DocumentProviderRegistry;

import com.ibm.lpex.core.LpexDocumentListener;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexViewAdapter;

public abstract class LpexAbstractTextEditor extends AbstractDecoratedTextEditor
{
	private LpexView lpexView;
	private IDocument document;
	private boolean syncing;
	private boolean resyncPending;
	private int changeFirstLine, changeLastLine;
	private LpexLanguageHelp languageHelp;

	private final IDocumentListener documentListener = new IDocumentListener()
	{
		public void documentAboutToBeChanged(DocumentEvent event)
		{
			try
			{
				changeFirstLine = event.fDocument.getLineOfOffset(event.fOffset);
				changeLastLine = event.fDocument.getLineOfOffset(event.fOffset + event.fLength);
			}
			catch (BadLocationException e)
			{
				changeFirstLine = 0;
				changeLastLine = Integer.MAX_VALUE - 1;
			}
		}

		public void documentChanged(DocumentEvent event)
		{
			if (syncing || lpexView == null)
				return;
			syncing = true;
			try
			{
				IDocument d = event.fDocument;
				int last = d.getLineOfOffset(event.fOffset + (event.fText == null ? 0 : event.fText.length()));
				List<String> texts = new ArrayList<String>();
				for (int line = changeFirstLine; line <= last; line++)
					texts.add(lineText(d, line));
				lpexView.replaceLines(changeFirstLine + 1, Math.min(changeLastLine + 1, Integer.MAX_VALUE - 1), texts);
				// the parser styles the changed elements before they are drawn
				if (lpexView.parser() != null)
					lpexView.doDefaultCommand("parse"); //$NON-NLS-1$
				// and the changed lines are drawn again whole, in those styles, not only the typed text
				ISourceViewer viewer = getSourceViewer();
				Display display = displayOf();
				int offset = d.getLineOffset(changeFirstLine), end = d.getLineOffset(last) + d.getLineLength(last);
				if (viewer instanceof ITextViewerExtension2 && display != null)
					display.asyncExec(() -> { if (viewer.getDocument() == d && end <= d.getLength()) ((ITextViewerExtension2)viewer).invalidateTextPresentation(offset, end - offset); });
			}
			catch (BadLocationException e)
			{
				lpexView.setText(event.fDocument.get());
			}
			finally
			{
				syncing = false;
			}
		}
	};

	private final LpexDocumentListener viewDocumentListener = new LpexDocumentListener()
	{
		public void documentChanged(LpexView view, int type, int element, int position, int changeSize)
		{
			if (syncing || document == null)
				return;
			Display display = displayOf();
			if (display != null && Display.getCurrent() != display)
			{
				// the editor's document is changed on its display's thread, later
				if (!resyncPending)
				{
					resyncPending = true;
					display.asyncExec(() -> resyncDocument());
				}
				return;
			}
			syncing = true;
			try
			{
				applyToDocument(view, type, element);
			}
			catch (BadLocationException e)
			{
				document.set(view.text());
			}
			finally
			{
				syncing = false;
			}
		}
	};

	/** Brings the editor's document to the view's text, replacing the lines that differ. */
	private void resyncDocument()
	{
		resyncPending = false;
		LpexView view = lpexView;
		if (view == null || document == null)
			return;
		syncing = true;
		try
		{
			int lines = Integer.parseInt(view.query("lines")); //$NON-NLS-1$
			int docLines = document.getNumberOfLines();
			int first = 0;
			while (first < lines && first < docLines && view.lineFullText(first + 1).equals(lineText(document, first)))
				first++;
			if (first == lines && first == docLines)
				return;
			int last = 0;
			while (last < lines - first && last < docLines - first
				&& view.lineFullText(lines - last).equals(lineText(document, docLines - 1 - last)))
				last++;
			String delimiter = docLines > 1 ? document.getLineDelimiter(0) : System.lineSeparator();
			// document lines first..dLast (0-based) become view lines first+1..vLast (1-based)
			int dLast = docLines - 1 - last, vLast = lines - last;
			StringBuilder b = new StringBuilder();
			for (int line = first + 1; line <= vLast; line++)
				b.append(line > first + 1 ? delimiter : "").append(view.lineFullText(line)); //$NON-NLS-1$
			if (dLast >= first)
			{
				int from = document.getLineOffset(first);
				if (vLast > first)
				{
					IRegion r = document.getLineInformation(dLast);
					document.replace(from, r.getOffset() + r.getLength() - from, b.toString());
				}
				else if (dLast + 1 < docLines)
					document.replace(from, document.getLineOffset(dLast + 1) - from, ""); //$NON-NLS-1$
				else if (first > 0)
				{
					IRegion r = document.getLineInformation(first - 1);
					document.replace(r.getOffset() + r.getLength(), document.getLength() - r.getOffset() - r.getLength(), ""); //$NON-NLS-1$
				}
				else
					document.set(""); //$NON-NLS-1$
			}
			else if (first < docLines)
				document.replace(document.getLineOffset(first), 0, b + delimiter);
			else
				document.replace(document.getLength(), 0, delimiter + b);
		}
		catch (BadLocationException e)
		{
			document.set(view.text());
		}
		finally
		{
			syncing = false;
		}
	}

	private final CaretListener caretListener = event ->
	{
		if (syncing || lpexView == null || document == null)
			return;
		ISourceViewer viewer = getSourceViewer();
		if (viewer == null)
			return;
		try
		{
			lpexView.jump(location(widgetToModel(viewer, event.caretOffset)));
		}
		catch (BadLocationException e)
		{
			// caret outside the document: the view's position stays
		}
		selectionToBlock();
	};

	/** Whether the view's block was set from the text widget's selection (and goes with it). */
	private boolean blockFromSelection;

	/**
	 * Makes the text widget's selection the view's stream block; an empty selection clears a block
	 * that came from the selection.
	 */
	private void selectionToBlock()
	{
		ISourceViewer viewer = getSourceViewer();
		if (syncing || lpexView == null || document == null || viewer == null || viewer.getTextWidget() == null)
			return;
		org.eclipse.swt.graphics.Point selection = viewer.getTextWidget().getSelection();
		if (selection.x == selection.y && !blockFromSelection)
			return;
		lpexView.doDefaultCommand("block clear"); //$NON-NLS-1$
		blockFromSelection = selection.x != selection.y;
		if (blockFromSelection)
			try
			{
				lpexView.doDefaultCommand(location(widgetToModel(viewer, selection.x)), "block set stream"); //$NON-NLS-1$
				lpexView.doDefaultCommand(location(widgetToModel(viewer, selection.y - 1)), "block set stream"); //$NON-NLS-1$
			}
			catch (BadLocationException e)
			{
				lpexView.doDefaultCommand("block clear"); //$NON-NLS-1$
			}
	}

	/** @return the view's element and position of a document offset */
	private com.ibm.lpex.core.LpexDocumentLocation location(int offset) throws BadLocationException
	{
		int line = document.getLineOfOffset(offset);
		return new com.ibm.lpex.core.LpexDocumentLocation(lpexView.elementOfLine(line + 1), offset - document.getLineOffset(line) + 1);
	}

	private final ITextPresentationListener presentationListener = this::applyStyles;

	protected LpexAbstractTextEditor()
	{
		super();
	}

	/** Sets the provider of the help pages that the view's "help" action (F1) displays. */
	public void setLanguageHelp(LpexLanguageHelp help)
	{
		languageHelp = help;
	}

	/** The document provider registered for the input's kind, as the platform text editor has it. */
	protected void setDocumentProvider(IEditorInput input)
	{
		setDocumentProvider(DocumentProviderRegistry.getDefault().getDocumentProvider(input));
	}

	/** @return the view on this editor's document, or null before the editor has an input */
	public LpexView getLpexView()
	{
		return lpexView;
	}

	private com.ibm.lpex.core.LpexWindow lpexWindow;

	/** @return the window the editor's view is shown in: with no split views, the only one */
	public com.ibm.lpex.core.LpexWindow getActiveLpexWindow()
	{
		return lpexWindow;
	}

	public com.ibm.lpex.core.LpexWindow getFirstLpexWindow()
	{
		return lpexWindow;
	}

	public LpexView getFirstLpexView()
	{
		return lpexView;
	}

	/** @return the view that has the focus: with no split views, the editor's view */
	public LpexView getActiveLpexView()
	{
		return lpexView;
	}

	protected void doSetInput(IEditorInput input) throws CoreException
	{
		// a new input (Save As) comes into the editor's view, which stays with the editor: its
		// parser and what listens to it (the contributor, the Outline page) go on with the new file
		if (document != null)
			document.removeDocumentListener(documentListener);
		super.doSetInput(input);
		connectView(input);
	}

	public void createPartControl(Composite parent)
	{
		// the editor's controls stand in an LpexWindow, above its command line
		lpexWindow = new com.ibm.lpex.core.LpexWindow(parent, org.eclipse.swt.SWT.NONE, false);
		// the view (made with the input, its parser already at work) is in the window from the start
		if (lpexView != null)
			lpexView.setWindow(lpexWindow);
		super.createPartControl(lpexWindow);
		org.eclipse.swt.widgets.Control[] children = lpexWindow.getChildren();
		children[children.length - 1].setLayoutData(new org.eclipse.swt.layout.GridData(org.eclipse.swt.layout.GridData.FILL_BOTH));
		children[children.length - 1].moveAbove(lpexWindow.commandLine());
		ISourceViewer viewer = getSourceViewer();
		lpexWindow.setTextWindow(viewer == null ? null : viewer.getTextWidget());
		if (viewer instanceof ITextViewerExtension4)
			((ITextViewerExtension4)viewer).addTextPresentationListener(presentationListener);
		if (viewer != null && viewer.getTextWidget() != null)
		{
			viewer.getTextWidget().addCaretListener(caretListener);
			viewer.getTextWidget().addListener(org.eclipse.swt.SWT.Selection, e -> selectionToBlock());
		}
		// the document was parsed before the widget stood: the view is shown in it (its styles
		// and what its listeners draw) once the widget stands
		if (lpexView != null && viewer != null && viewer.getTextWidget() != null)
			viewer.getTextWidget().getDisplay().asyncExec(() -> { if (lpexView != null && !lpexView.isDisposed()) lpexView.doDefaultCommand("screenShow"); }); //$NON-NLS-1$
	}

	protected void createActions()
	{
		super.createActions();
		org.eclipse.jface.action.IAction platformFind = getAction(org.eclipse.ui.texteditor.ITextEditorActionConstants.FIND);
		org.eclipse.jface.action.Action find = new org.eclipse.jface.action.Action(platformFind.getText())
		{
			public void run()
			{
				LpexView view = getActiveLpexView();
				if (view != null)
					view.doAction(view.actionId("findAndReplace")); //$NON-NLS-1$
			}
		};
		find.setActionDefinitionId(platformFind.getActionDefinitionId());
		setAction(org.eclipse.ui.texteditor.ITextEditorActionConstants.FIND, find);
		// Quick Fix (Ctrl+1 and the context menu): the ruler click action on the caret's line
		org.eclipse.jface.action.Action quickFix = new org.eclipse.jface.action.Action("Quick Fix") //$NON-NLS-1$
		{
			public void run()
			{
				rulerClickOnCaretLine();
			}
		};
		quickFix.setActionDefinitionId(org.eclipse.ui.texteditor.ITextEditorActionDefinitionIds.QUICK_ASSIST);
		setAction(org.eclipse.ui.texteditor.ITextEditorActionConstants.QUICK_ASSIST, quickFix);
	}

	/** Runs the editor's ruler click action as a click on the ruler beside the caret's line does. */
	private void rulerClickOnCaretLine()
	{
		ISourceViewer viewer = getSourceViewer();
		org.eclipse.jface.text.source.IVerticalRulerInfo ruler = getAdapter(org.eclipse.jface.text.source.IVerticalRulerInfo.class);
		org.eclipse.jface.action.IAction click = getAction(org.eclipse.ui.texteditor.ITextEditorActionConstants.RULER_CLICK);
		if (viewer == null || viewer.getTextWidget() == null || click == null)
			return;
		StyledText text = viewer.getTextWidget();
		if (ruler instanceof org.eclipse.jface.text.source.IVerticalRulerExtension)
			((org.eclipse.jface.text.source.IVerticalRulerExtension)ruler).setLocationOfLastMouseButtonActivity(0,
				text.getLinePixel(text.getLineAtOffset(text.getCaretOffset())) + text.getLineHeight() / 2);
		if (click instanceof org.eclipse.ui.texteditor.IUpdate)
			((org.eclipse.ui.texteditor.IUpdate)click).update();
		click.run();
	}

	/** The pop-up items of the view's parser ("label" action ... separator ...) come after the editor's own. */
	protected void editorContextMenuAboutToShow(org.eclipse.jface.action.IMenuManager menu)
	{
		super.editorContextMenuAboutToShow(menu);
		final LpexView filtered = lpexView;
		if (filtered != null && !filtered.hiddenLines().isEmpty())
			menu.add(new org.eclipse.jface.action.Action("Show All") //$NON-NLS-1$
			{
				public void run()
				{
					filtered.doAction(filtered.actionId("showAll")); //$NON-NLS-1$
				}
			});
		String items = lpexView == null ? null : lpexView.query("popup"); //$NON-NLS-1$
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"([^\"]*)\"\\s+(\\S+)|separator").matcher(items == null ? "" : items); //$NON-NLS-1$ //$NON-NLS-2$
		while (m.find())
		{
			if (m.group(1) == null)
			{
				menu.add(new org.eclipse.jface.action.Separator());
				continue;
			}
			final LpexView view = lpexView;
			final String name = m.group(2);
			org.eclipse.jface.action.Action item = new org.eclipse.jface.action.Action(m.group(1))
			{
				public void run()
				{
					view.doAction(view.actionId(name));
				}
			};
			item.setEnabled(view.action(name) == null || view.action(name).available(view));
			menu.add(item);
		}
	}

	public void dispose()
	{
		disconnectView();
		super.dispose();
	}

	private void connectView(IEditorInput input)
	{
		document = getDocumentProvider() == null ? null : getDocumentProvider().getDocument(input);
		if (document == null)
			return;
		boolean newView = lpexView == null;
		if (newView)
		{
			lpexView = new LpexView(false);
			if (lpexWindow != null)
				lpexView.setWindow(lpexWindow);
		}
		String name = inputName(input);
		if (name != null)
			lpexView.doDefaultCommand("set name " + name); //$NON-NLS-1$
		String delimiter = document.getLegalLineDelimiters().length > 0 ? lineDelimiter(document) : null;
		if ("\r\n".equals(delimiter)) //$NON-NLS-1$
			lpexView.doDefaultCommand("set save.lineSeparator CRLF"); //$NON-NLS-1$
		else if ("\n".equals(delimiter)) //$NON-NLS-1$
			lpexView.doDefaultCommand("set save.lineSeparator LF"); //$NON-NLS-1$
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
		// a new input (Save As) keeps the view's listeners and actions
		if (newView)
		{
			lpexView.addLpexDocumentListener(viewDocumentListener);
			lpexView.addLpexViewListener(new LpexViewAdapter()
			{
				public void shown(LpexView view)
				{
					redraw(view);
				}
			});
			lpexView.defineAction("help", new com.ibm.lpex.core.LpexAction() //$NON-NLS-1$
			{
				public void doAction(LpexView view)
				{
					String page = languageHelp.getHelpPage(view);
					if (page != null)
						org.eclipse.ui.PlatformUI.getWorkbench().getHelpSystem().displayHelpResource(page);
				}

				public boolean available(LpexView view)
				{
					return languageHelp != null;
				}
			});
			lpexView.doDefaultCommand("set keyAction.f1 help"); //$NON-NLS-1$
		}
		lpexView.doDefaultCommand("updateProfile"); //$NON-NLS-1$
	}

	private void disconnectView()
	{
		if (document != null)
			document.removeDocumentListener(documentListener);
		if (lpexView != null)
		{
			lpexView.removeLpexDocumentListener(viewDocumentListener);
			lpexView.dispose();
		}
		lpexView = null;
		document = null;
	}

	private static String inputName(IEditorInput input)
	{
		if (input instanceof IFileEditorInput)
		{
			IFile file = ((IFileEditorInput)input).getFile();
			IPath location = file.getLocation();
			return location != null ? location.toOSString() : file.getFullPath().toString();
		}
		if (input instanceof IPathEditorInput)
			return ((IPathEditorInput)input).getPath().toOSString();
		if (input instanceof IURIEditorInput)
			return ((IURIEditorInput)input).getURI().getPath();
		return input == null ? null : input.getName();
	}

	private static String lineDelimiter(IDocument d)
	{
		try
		{
			return d.getNumberOfLines() > 1 ? d.getLineDelimiter(0) : null;
		}
		catch (BadLocationException e)
		{
			return null;
		}
	}

	private static String lineText(IDocument d, int line) throws BadLocationException
	{
		IRegion r = d.getLineInformation(line);
		return d.get(r.getOffset(), r.getLength());
	}

	/** Carries one change of the view's elements into the editor's document. */
	private void applyToDocument(LpexView view, int type, int element) throws BadLocationException
	{
		String delimiter = document.getNumberOfLines() > 1 ? document.getLineDelimiter(0) : null;
		if (delimiter == null)
			delimiter = System.lineSeparator();
		switch (type)
		{
			case LpexDocumentListener.TEXT_REPLACED:
			{
				int line = view.lineOfElement(element) - 1;
				IRegion r = document.getLineInformation(line);
				document.replace(r.getOffset(), r.getLength(), view.elementText(element));
				break;
			}
			case LpexDocumentListener.ELEMENT_INSERTED:
			{
				int line = view.lineOfElement(element) - 1;
				String text = view.elementText(element);
				if (line >= document.getNumberOfLines())
					document.replace(document.getLength(), 0, delimiter + text);
				else
					document.replace(document.getLineOffset(line), 0, text + delimiter);
				break;
			}
			case LpexDocumentListener.ELEMENT_REMOVED:
			{
				// the element is gone: its line is the one after the line before it
				int line = (element > 1 ? view.lineOfElement(element - 1) : 0);
				if (line >= document.getNumberOfLines())
					break;
				IRegion r = document.getLineInformation(line);
				String lineDelimiter = document.getLineDelimiter(line);
				if (lineDelimiter != null)
					document.replace(r.getOffset(), r.getLength() + lineDelimiter.length(), ""); //$NON-NLS-1$
				else if (line > 0)
				{
					IRegion previous = document.getLineInformation(line - 1);
					int from = previous.getOffset() + previous.getLength();
					document.replace(from, document.getLength() - from, ""); //$NON-NLS-1$
				}
				else
					document.replace(0, document.getLength(), ""); //$NON-NLS-1$
				break;
			}
			default:
				break;
		}
	}

	private Display displayOf()
	{
		ISourceViewer viewer = getSourceViewer();
		StyledText widget = viewer == null ? null : viewer.getTextWidget();
		return widget == null || widget.isDisposed() ? null : widget.getDisplay();
	}

	/**
	 * Redraws the styles and moves the caret to the view's current element and position, on the
	 * display's thread (screenShow may come from a job).
	 */
	private void redraw(LpexView view)
	{
		Display display = displayOf();
		if (display == null)
			return;
		if (Display.getCurrent() != display)
		{
			display.asyncExec(() -> redraw(view));
			return;
		}
		ISourceViewer viewer = getSourceViewer();
		if (view.isDisposed() || viewer == null || viewer.getTextWidget() == null || viewer.getTextWidget().isDisposed())
			return;
		if (view == lpexView && viewer instanceof LpexTextViewer)
		{
			// the lines the view's filters leave out are hidden (view lines are 1-based, the document's 0-based)
			java.util.BitSet hidden = view.hiddenLines().get(1, Integer.MAX_VALUE);
			if (!hidden.equals(hiddenLines))
			{
				hiddenLines = hidden;
				((LpexTextViewer)viewer).showLines(hidden);
			}
		}
		if (view == lpexView && document != null)
		{
			try
			{
				int line = view.lineOfElement(view.currentElement()) - 1;
				if (line >= 0 && line < document.getNumberOfLines())
				{
					IRegion r = document.getLineInformation(line);
					int offset = r.getOffset() + Math.min(r.getLength(), view.currentPosition() - 1);
					int caret = widgetToModel(viewer, viewer.getTextWidget().getCaretOffset());
					if (offset != caret)
					{
						syncing = true;
						try
						{
							selectAndReveal(offset, 0);
						}
						finally
						{
							syncing = false;
						}
					}
				}
			}
			catch (BadLocationException e)
			{
				// the caret stays
			}
		}
		viewer.invalidateTextPresentation();
	}

	/** The document lines (0-based) hidden from the text widget, as the view's filters leave them out. */
	private java.util.BitSet hiddenLines = new java.util.BitSet();

	private static int widgetToModel(ISourceViewer viewer, int widgetOffset)
	{
		if (viewer instanceof org.eclipse.jface.text.ITextViewerExtension5)
			return ((org.eclipse.jface.text.ITextViewerExtension5)viewer).widgetOffset2ModelOffset(widgetOffset);
		return widgetOffset;
	}

	/** Adds the element styles and the styled, highlighted marks of the view to the presentation. */
	private void applyStyles(TextPresentation presentation)
	{
		LpexView view = lpexView;
		IDocument d = document;
		if (view == null || d == null)
			return;
		IRegion extent = presentation.getExtent();
		try
		{
			int firstLine = d.getLineOfOffset(extent.getOffset());
			int lastLine = d.getLineOfOffset(extent.getOffset() + extent.getLength());
			List<StyleRange> ranges = new ArrayList<StyleRange>();
			for (int line = firstLine; line <= lastLine; line++)
			{
				int element = view.elementOfLine(line + 1);
				if (element == 0)
					continue;
				IRegion r = d.getLineInformation(line);
				String style = view.elementStyle(element);
				if (style == null)
					continue;
				int n = Math.min(style.length(), r.getLength());
				int start = 0;
				while (start < n)
				{
					int end = start + 1;
					while (end < n && style.charAt(end) == style.charAt(start))
						end++;
					StyleRange range = styleRange(view, style.charAt(start), r.getOffset() + start, end - start);
					if (range != null)
						ranges.add(range);
					start = end;
				}
			}
			ranges.addAll(markRanges(view, d));
			List<StyleRange> inside = new ArrayList<StyleRange>();
			for (StyleRange range : ranges)
			{
				int from = Math.max(range.start, extent.getOffset());
				int to = Math.min(range.start + range.length, extent.getOffset() + extent.getLength());
				if (to > from)
				{
					range.length = to - from;
					range.start = from;
					inside.add(range);
				}
			}
			if (!inside.isEmpty())
				presentation.mergeStyleRanges(inside.toArray(new StyleRange[inside.size()]));
		}
		catch (BadLocationException e)
		{
			// the document changed under the presentation; the next one redraws
		}
	}

	private static List<StyleRange> markRanges(LpexView view, IDocument d) throws BadLocationException
	{
		List<StyleRange> ranges = new ArrayList<StyleRange>();
		String names = view.query("markNames"); //$NON-NLS-1$
		for (String name : names == null ? new String[0] : names.split(" ")) //$NON-NLS-1$
		{
			if (!view.queryOn("markHighlight." + name)) //$NON-NLS-1$
				continue;
			String style = view.query("markStyle." + name); //$NON-NLS-1$
			String range = view.query("mark." + name); //$NON-NLS-1$
			if (style == null || range == null)
				continue;
			String[] n = range.split(" "); //$NON-NLS-1$
			int line1 = view.lineOfElement(Integer.parseInt(n[0])) - 1;
			int line2 = view.lineOfElement(Integer.parseInt(n[2])) - 1;
			if (line1 < 0 || line2 >= d.getNumberOfLines())
				continue;
			IRegion r1 = d.getLineInformation(line1);
			IRegion r2 = d.getLineInformation(line2);
			int start = r1.getOffset() + Math.min(r1.getLength(), Math.max(0, Integer.parseInt(n[1]) - 1));
			int end = r2.getOffset() + Math.min(r2.getLength(), Math.max(0, Integer.parseInt(n[3])));
			if (end <= start)
				end = Math.min(r1.getOffset() + r1.getLength(), start + 1);
			StyleRange s = styleRange(view, style.charAt(0), start, end - start);
			if (s != null)
				ranges.add(s);
		}
		return ranges;
	}

	/**
	 * A style range for style character c of view: its attributes are "fr fg fb br bg bb" and
	 * effects (bold, italic, underline, squiggle, strikeout).
	 */
	private static StyleRange styleRange(LpexView view, char c, int start, int length)
	{
		String attributes = view.query("styleAttributes." + c); //$NON-NLS-1$
		if (attributes == null || attributes.length() == 0)
			return null;
		String[] a = attributes.trim().split("\\s+"); //$NON-NLS-1$
		StyleRange range = new StyleRange();
		range.start = start;
		range.length = length;
		try
		{
			if (a.length >= 3)
				range.foreground = new Color(clamp(a[0]), clamp(a[1]), clamp(a[2]));
			if (a.length >= 6 && !(a[3].equals("255") && a[4].equals("255") && a[5].equals("255"))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				range.background = new Color(clamp(a[3]), clamp(a[4]), clamp(a[5]));
		}
		catch (NumberFormatException e)
		{
			return null;
		}
		for (int i = 6; i < a.length; i++)
		{
			switch (a[i])
			{
				case "bold": range.fontStyle |= org.eclipse.swt.SWT.BOLD; break; //$NON-NLS-1$
				case "italic": range.fontStyle |= org.eclipse.swt.SWT.ITALIC; break; //$NON-NLS-1$
				case "underline": range.underline = true; break; //$NON-NLS-1$
				case "strikeout": range.strikeout = true; break; //$NON-NLS-1$
				case "squiggle": //$NON-NLS-1$
					range.underline = true;
					range.underlineStyle = org.eclipse.swt.SWT.UNDERLINE_SQUIGGLE;
					range.underlineColor = range.foreground;
					range.foreground = null;
					break;
				default: break;
			}
		}
		return range;
	}

	private static int clamp(String s)
	{
		return Math.max(0, Math.min(255, Integer.parseInt(s)));
	}
}
