/*
 * Shades the background of preprocessor branches that were not taken in a C/C++ editor. After a
 * reconcile, reconciled derives the inactive regions from the AST's conditional directives. If the
 * regions changed, it hands them to the UI thread through Display.asyncExec, which replaces
 * _inactive and redraws the widget. The first repaint registers this object as the text widget's
 * line background listener, and lineGetBackground then colors each painted line that overlaps a
 * region.
 */
package com.ibm.tpf.lpex.tpfcpp;

import com.ibm.cdz.remote.core.preferences.RemoteCEditorPreferencePage;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.tpf.lpex.editor.TPFSourceViewerConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.eclipse.cdt.core.dom.ast.IASTFileLocation;
import org.eclipse.cdt.core.dom.ast.IASTPreprocessorElifStatement;
import org.eclipse.cdt.core.dom.ast.IASTPreprocessorElseStatement;
import org.eclipse.cdt.core.dom.ast.IASTPreprocessorEndifStatement;
import org.eclipse.cdt.core.dom.ast.IASTPreprocessorIfStatement;
import org.eclipse.cdt.core.dom.ast.IASTPreprocessorIfdefStatement;
import org.eclipse.cdt.core.dom.ast.IASTPreprocessorIfndefStatement;
import org.eclipse.cdt.core.dom.ast.IASTPreprocessorStatement;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Region;
import org.eclipse.swt.custom.LineBackgroundEvent;
import org.eclipse.swt.custom.LineBackgroundListener;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.editors.text.EditorsUI;

/**
 * Inactive code highlighting of the C/C++ editor: the lines of the branches of #if, #ifdef,
 * #ifndef, #elif and #else that the preprocessor did not take (as the reconciled AST reports them)
 * get the inactive code background of the C/C++ editor preferences (when inactive code is
 * highlighted there). resetHighlighter removes the highlighting until the next reconcile.
 */
public class CPPinactiveCodeHighlighter implements LineBackgroundListener
{
	private LpexTextEditor _editor;
	/**
	 * Character ranges of the document that are inactive. The list is replaced as a whole, never
	 * changed in place, and is empty until the first reconcile.
	 */
	private List<IRegion> _inactive = new ArrayList<IRegion>();
	private StyledText _widget;

	public CPPinactiveCodeHighlighter(LpexTextEditor editor)
	{
		_editor = editor;
	}

	public void reconciled(IASTTranslationUnit ast, IProgressMonitor progressMonitor)
	{
		reconciled(ast, progressMonitor, false);
	}

	/**
	 * @param force true to repaint even when the inactive regions did not change
	 */
	public void reconciled(IASTTranslationUnit ast, IProgressMonitor progressMonitor, boolean force)
	{
		// A missing AST or a cancelled reconcile keeps the current highlighting.
		if (ast == null || (progressMonitor != null && progressMonitor.isCanceled()))
			return;
		final List<IRegion> inactive = computeInactiveRegions(ast);
		if (!force && inactive.equals(_inactive))
			return;
		// The list is swapped inside the runnable, on the UI thread where painting also runs, so a
		// paint never sees it change partway through.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				_inactive = inactive;
				repaint();
			}
		});
	}

	public void resetHighlighter()
	{
		_inactive = new ArrayList<IRegion>();
		repaint();
	}

	/**
	 * Pairs each conditional directive with the next one of the same nesting level (#elif, #else,
	 * #endif); the text between a branch that was not taken and its successor is inactive.
	 */
	private static List<IRegion> computeInactiveRegions(IASTTranslationUnit ast)
	{
		List<IRegion> result = new ArrayList<IRegion>();
		// Each entry is one open branch: the offset where its inactive text starts, or -1 when the
		// branch was taken.
		Stack<int[]> open = new Stack<int[]>(); // {start of an inactive branch or -1}
		IASTPreprocessorStatement[] statements = ast.getAllPreprocessorStatements();
		if (statements == null)
			return result;
		for (IASTPreprocessorStatement statement : statements)
		{
			IASTFileLocation location = statement.getFileLocation();
			if (location == null)
				continue;
			int start = location.getNodeOffset();
			// Example: "#ifdef X" at offset 100 with length 8 gives end 108. An untaken branch
			// starts there, so the directive's own line, which ends at 108, is not shaded.
			int end = start + location.getNodeLength();
			boolean opens = statement instanceof IASTPreprocessorIfStatement || statement instanceof IASTPreprocessorIfdefStatement
				|| statement instanceof IASTPreprocessorIfndefStatement;
			boolean continues = statement instanceof IASTPreprocessorElifStatement || statement instanceof IASTPreprocessorElseStatement;
			// An #elif, #else or #endif closes the branch opened by the previous directive at its
			// level; one that arrives with no open branch is ignored.
			if ((continues || statement instanceof IASTPreprocessorEndifStatement) && !open.isEmpty())
			{
				int[] branch = open.pop();
				// Example: an untaken #ifdef at 0 with length 8 pushes 8. An #else at 20 pops it
				// and adds Region(8, 12). If that #else is taken it pushes -1, so its #endif adds
				// nothing.
				if (branch[0] >= 0 && start > branch[0])
					result.add(new Region(branch[0], start - branch[0]));
			}
			// An #elif or #else pushes its own branch in place of the one it popped, so the
			// nesting depth stays the same until #endif.
			if (opens || continues)
				open.push(new int[] { taken(statement) ? -1 : end });
		}
		return result;
	}

	private static boolean taken(IASTPreprocessorStatement statement)
	{
		if (statement instanceof IASTPreprocessorIfStatement)
			return ((IASTPreprocessorIfStatement)statement).taken();
		if (statement instanceof IASTPreprocessorIfdefStatement)
			return ((IASTPreprocessorIfdefStatement)statement).taken();
		if (statement instanceof IASTPreprocessorIfndefStatement)
			return ((IASTPreprocessorIfndefStatement)statement).taken();
		if (statement instanceof IASTPreprocessorElifStatement)
			return ((IASTPreprocessorElifStatement)statement).taken();
		if (statement instanceof IASTPreprocessorElseStatement)
			return ((IASTPreprocessorElseStatement)statement).taken();
		return true;
	}

	private void repaint()
	{
		// The listener is attached on the first repaint that finds a text widget. With no viewer
		// yet, this call does nothing and the next one tries again.
		if (_widget == null)
		{
			ITextViewer viewer = TPFSourceViewerConfiguration.getSourceViewer(_editor);
			if (viewer == null || viewer.getTextWidget() == null)
				return;
			_widget = viewer.getTextWidget();
			_widget.addLineBackgroundListener(this);
		}
		if (!_widget.isDisposed())
			_widget.redraw();
	}

	public void lineGetBackground(LineBackgroundEvent event)
	{
		// lineText has no line delimiter, so lineEnd is the offset just past the line's last
		// character.
		int lineEnd = event.lineOffset + event.lineText.length();
		for (IRegion region : _inactive)
		{
			// A line overlaps only if it starts before the region ends and ends after it starts.
			// Region(8, 12) covers offsets 8 to 19, so a line starting at 20 is not shaded.
			if (event.lineOffset < region.getOffset() + region.getLength() && lineEnd > region.getOffset())
			{
				// The preferences are read while each inactive line is painted, so a change to the
				// setting or the color shows at the next repaint.
				IPreferenceStore store = CUIPlugin.getDefault().getPreferenceStore();
				RemoteCEditorPreferencePage.initDefaults(store);
				if (store.getBoolean(RemoteCEditorPreferencePage.INACTIVE_CODE_ENABLE))
					event.lineBackground = EditorsUI.getSharedTextColors().getColor(PreferenceConverter.getColor(store, RemoteCEditorPreferencePage.INACTIVE_CODE_COLOR));
				// One overlapping region is enough; with the setting off, the line keeps its
				// default background.
				return;
			}
		}
	}
}
