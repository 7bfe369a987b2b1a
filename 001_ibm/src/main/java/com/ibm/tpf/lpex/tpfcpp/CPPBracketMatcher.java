/*
 * Boxes the bracket that matches the one at the cursor in a C/C++ editor. The constructor finds
 * the editor's text viewer and reads the C/C++ preferences. When every check passes, it installs a
 * painter and registers to hear of the text widget's disposal. widgetDisposed then detaches the
 * painter and disposes the painter and the matcher.
 */
package com.ibm.tpf.lpex.tpfcpp;

import com.ibm.cdz.remote.core.preferences.RemoteCEditorPreferencePage;
import com.ibm.tpf.lpex.editor.TPFEditor;
import com.ibm.tpf.lpex.editor.TPFSourceViewerConfiguration;

import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.ITextViewerExtension2;
import org.eclipse.jface.text.source.DefaultCharacterPairMatcher;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.MatchingCharacterPainter;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.ui.editors.text.EditorsUI;

/**
 * Bracket matching of the C/C++ editor: while the cursor is next to one of ( ) [ ] { }, the
 * matching bracket is boxed in the color of the C/C++ editor preferences (when matching brackets
 * are highlighted there). The painter goes when the editor's text widget is disposed or the
 * parser calls widgetDisposed.
 */
public class CPPBracketMatcher implements DisposeListener
{
	private static final char[] BRACKETS = { '(', ')', '[', ']', '{', '}' };

	private ITextViewer _viewer;
	private MatchingCharacterPainter _painter;
	private DefaultCharacterPairMatcher _matcher;

	public CPPBracketMatcher(TPFEditor editor)
	{
		ISourceViewer viewer = TPFSourceViewerConfiguration.getSourceViewer(editor.getLpexEditor());
		// When the configuration has no source viewer for this editor, the LPEX editor's adapter
		// is tried instead.
		_viewer = viewer != null ? viewer : editor.getLpexEditor().getAdapter(ITextViewer.class);
		IPreferenceStore store = CUIPlugin.getDefault().getPreferenceStore();
		// Defaults are set first, so the preference reads below get values even where the user
		// never changed them.
		RemoteCEditorPreferencePage.initDefaults(store);
		// The viewer must implement both interfaces because the casts below rely on them. If any
		// check fails, nothing is installed and _painter stays null, so widgetDisposed does
		// nothing.
		if (store.getBoolean(RemoteCEditorPreferencePage.MATCHING_BRACKETS) && _viewer instanceof ISourceViewer && _viewer instanceof ITextViewerExtension2 && _viewer.getTextWidget() != null)
		{
			_matcher = new DefaultCharacterPairMatcher(BRACKETS);
			_painter = new MatchingCharacterPainter((ISourceViewer)_viewer, _matcher);
			// The color is read once, here, when the painter is created.
			_painter.setColor(EditorsUI.getSharedTextColors().getColor(PreferenceConverter.getColor(store, RemoteCEditorPreferencePage.MATCHING_BRACKETS_COLOR)));
			((ITextViewerExtension2)_viewer).addPainter(_painter);
			_viewer.getTextWidget().addDisposeListener(this);
		}
	}

	public void widgetDisposed(DisposeEvent e)
	{
		if (_painter != null)
		{
			// Listener and painter are removed only from a widget that still exists; otherwise
			// only the painter and matcher are released.
			if (_viewer.getTextWidget() != null && !_viewer.getTextWidget().isDisposed())
			{
				_viewer.getTextWidget().removeDisposeListener(this);
				((ITextViewerExtension2)_viewer).removePainter(_painter);
			}
			_painter.dispose();
			_matcher.dispose();
			// Clearing the painter makes any later call return at once.
			_painter = null;
		}
	}
}
