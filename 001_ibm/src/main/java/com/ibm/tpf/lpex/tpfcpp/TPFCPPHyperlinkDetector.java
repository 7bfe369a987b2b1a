package com.ibm.tpf.lpex.tpfcpp;

import com.ibm.lpex.alef.LpexSourceViewer;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.TPFSourceViewerConfiguration;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.hyperlink.AbstractHyperlinkDetector;
import org.eclipse.jface.text.hyperlink.IHyperlink;
import org.eclipse.jface.text.source.ISourceViewer;

/**
 * Offers a hyperlink on the C/C++ identifier at the offset when the active view uses the TPF
 * C/C++ parser and has an openDeclaration action. Opening the link moves the cursor to the
 * identifier and runs that action.
 */
public class TPFCPPHyperlinkDetector extends AbstractHyperlinkDetector
{
	class CPPHyperlink implements IHyperlink
	{
		private LpexView _view;
		private IRegion _region;
		private String _text;
		private int _element, _position;

		CPPHyperlink(LpexView view, IRegion region, String text, int element, int position)
		{
			_view = view;
			_region = region;
			_text = text;
			_element = element;
			_position = position;
		}

		public IRegion getHyperlinkRegion()
		{
			return _region;
		}

		public String getTypeLabel()
		{
			return null;
		}

		public String getHyperlinkText()
		{
			return _text;
		}

		public void open()
		{
			// The view's cursor is put on the identifier so that the action resolves it.
			_view.jump(_element, _position);
			LpexAction action = _view.action("openDeclaration"); //$NON-NLS-1$
			if (action != null && action.available(_view))
				action.doAction(_view);
			_view.doDefaultCommand("screenShow view"); //$NON-NLS-1$
		}
	}

	public IHyperlink[] detectHyperlinks(ITextViewer textViewer, IRegion region, boolean canShowMultipleHyperlinks)
	{
		if (textViewer == null || region == null)
			return null;
		LpexView view = null;
		if (textViewer instanceof LpexSourceViewer)
			view = ((LpexSourceViewer)textViewer).getActiveLpexView();
		else if (textViewer instanceof ISourceViewer)
		{
			LpexTextEditor editor = TPFSourceViewerConfiguration.getEditor((ISourceViewer)textViewer);
			if (editor != null)
				view = editor.getActiveLpexView();
		}
		if (view == null || !(view.parser() instanceof TPFCPPParser) || view.action("openDeclaration") == null) //$NON-NLS-1$
			return null;
		IDocument document = textViewer.getDocument();
		try
		{
			int start = region.getOffset();
			int end = start;
			while (start > 0 && Character.isJavaIdentifierPart(document.getChar(start - 1)))
				start--;
			while (end < document.getLength() && Character.isJavaIdentifierPart(document.getChar(end)))
				end++;
			if (end == start || !Character.isJavaIdentifierStart(document.getChar(start)))
				return null;
			int line = document.getLineOfOffset(start);
			return new IHyperlink[] { new CPPHyperlink(view, new Region(start, end - start), document.get(start, end - start), line + 1, start - document.getLineOffset(line) + 1) };
		}
		catch (BadLocationException e)
		{
			return null;
		}
	}
}
