/*
 * Presents an LpexSourceViewer through the JFace text viewer interfaces (ITextViewer, its two
 * extensions and IPostSelectionProvider), so code written against those interfaces can drive it.
 * Nearly every method passes its arguments unchanged to the wrapped viewer and returns its result.
 * There are two exceptions. getTextWidget caches a widget, and when the wrapped viewer has none it
 * builds a hidden StyledText on the UI thread, so callers still get a widget. Painter registration
 * is dropped. getLpexViewer hands back the wrapped viewer for callers that need its own API.
 */
package com.ibm.tpf.lpex.editor.contentassist.cpp;

import com.ibm.lpex.alef.LpexSourceViewer;

import java.util.HashMap;

import org.eclipse.jface.text.IAutoEditStrategy;
import org.eclipse.jface.text.IAutoIndentStrategy;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IEventConsumer;
import org.eclipse.jface.text.IFindReplaceTarget;
import org.eclipse.jface.text.IPainter;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.IRewriteTarget;
import org.eclipse.jface.text.ITextDoubleClickStrategy;
import org.eclipse.jface.text.ITextHover;
import org.eclipse.jface.text.ITextInputListener;
import org.eclipse.jface.text.ITextListener;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.ITextViewerExtension;
import org.eclipse.jface.text.ITextViewerExtension2;
import org.eclipse.jface.text.IUndoManager;
import org.eclipse.jface.text.IViewportListener;
import org.eclipse.jface.text.TextPresentation;
import org.eclipse.jface.viewers.IPostSelectionProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class LpexSourceViewerWrapper2 implements ITextViewer, ITextViewerExtension2, IPostSelectionProvider, ITextViewerExtension {

	/**
	 * Target of every delegating call below; it is set once in the constructor and not reassigned
	 * anywhere in this class.
	 */
	LpexSourceViewer _viewer;
	/**
	 * Cached result of getTextWidget, null until the first call. Once set it is returned as is, so
	 * a widget the wrapped viewer gains later is not picked up.
	 */
	StyledText _st;
	HashMap<VerifyKeyListener, KeyListener> _vklMap = new HashMap<VerifyKeyListener, KeyListener>();
	
	/**
	 * The viewer is stored without a check, so a null viewer makes each later delegating call
	 * throw NullPointerException.
	 */
	public LpexSourceViewerWrapper2(LpexSourceViewer viewer) {
		_viewer = viewer;
	}
	
	/**
	 * activatePlugins and resetPlugins act on the wrapped viewer's own plugins; the wrapper holds
	 * none of its own.
	 */
	@Override
	public void activatePlugins() {
		_viewer.activatePlugins();
	}

	@Override
	public void addTextInputListener(ITextInputListener listener) {
		_viewer.addTextInputListener(listener);
	}

	@Override
	public void addTextListener(ITextListener listener) {
		_viewer.addTextListener(listener);
	}

	@Override
	public void addViewportListener(IViewportListener listener) {
		_viewer.addViewportListener(listener);
	}

	@Override
	public void changeTextPresentation(TextPresentation presentation, boolean controlRedraw) {
		_viewer.changeTextPresentation(presentation, controlRedraw);
	}

	@Override
	public int getBottomIndex() {
		return _viewer.getBottomIndex();
	}

	@Override
	public int getBottomIndexEndOffset() {
		return _viewer.getBottomIndexEndOffset();
	}

	@Override
	public IDocument getDocument() {
		return _viewer.getDocument();
	}

	@Override
	public IFindReplaceTarget getFindReplaceTarget() {
		return _viewer.getFindReplaceTarget();
	}

	@Override
	public Point getSelectedRange() {
		return _viewer.getSelectedRange();
	}

	@Override
	public ISelectionProvider getSelectionProvider() {
		return _viewer.getSelectionProvider();
	}

	@Override
	public ITextOperationTarget getTextOperationTarget() {
		return _viewer.getTextOperationTarget();
	}

	/**
	 * The widget is resolved at most once per wrapper. It comes from the wrapped viewer or, if
	 * that has none, from a newly created hidden StyledText.
	 */
	@Override
	public StyledText getTextWidget() {
		// Only the first call does the lookup; after that the cached widget is returned directly.
		if (_st == null) {
			_st = _viewer.getTextWidget();
			// The viewer has no widget, so a hidden one is created to let callers work with a
			// StyledText rather than null.
			if (_st == null) {
				// SWT widgets must be created on the display's UI thread. syncExec runs the
				// Runnable there and blocks the caller until it finishes, so _st is filled before
				// the return below. When called from the UI thread itself, the Runnable runs at
				// once.
				Display.getDefault().syncExec(new Runnable() {

					@Override
					public void run() {
						// The widget is parented on the parent of the viewer's control, so that
						// control must already exist when this runs; SWT.NONE requests no extra
						// style bits.
						_st = new StyledText(_viewer.getControl().getParent(), SWT.NONE);
						_st.setVisible(false); // make it not appear anywhere
					}
				});
			}
		}
		// This is the same object on every later call, whether it came from the viewer or was
		// created above.
		return _st;
	}

	@Override
	public int getTopIndex() {
		return _viewer.getTopIndex();
	}

	@Override
	public int getTopIndexStartOffset() {
		return _viewer.getTopIndexStartOffset();
	}

	@Override
	public int getTopInset() {
		return _viewer.getTopInset();
	}

	@Override
	public IRegion getVisibleRegion() {
		return _viewer.getVisibleRegion();
	}

	@Override
	public void invalidateTextPresentation() {
		_viewer.invalidateTextPresentation();
	}

	@Override
	public boolean isEditable() {
		return _viewer.isEditable();
	}

	@Override
	public boolean overlapsWithVisibleRegion(int offset, int length) {
		return _viewer.overlapsWithVisibleRegion(offset, length);
	}

	@Override
	public void removeTextInputListener(ITextInputListener listener) {
		_viewer.removeTextInputListener(listener);
	}

	@Override
	public void removeTextListener(ITextListener listener) {
		_viewer.removeTextListener(listener);
	}

	@Override
	public void removeViewportListener(IViewportListener listener) {
		_viewer.removeViewportListener(listener);
	}

	@Override
	public void resetPlugins() {
		_viewer.resetPlugins();
	}

	@Override
	public void resetVisibleRegion() {
		_viewer.resetVisibleRegion();
	}

	@Override
	public void revealRange(int offset, int length) {
		_viewer.revealRange(offset, length);
	}

	@Override
	public void setAutoIndentStrategy(IAutoIndentStrategy strategy, String contentType) {
		_viewer.setAutoIndentStrategy(strategy, contentType);
	}

	@Override
	public void setDefaultPrefixes(String[] defaultPrefixes, String contentType) {
		_viewer.setDefaultPrefixes(defaultPrefixes, contentType);
	}

	@Override
	public void setDocument(IDocument document) {
		_viewer.setDocument(document);
	}

	@Override
	public void setDocument(IDocument document, int modelRangeOffset, int modelRangeLength) {
		_viewer.setDocument(document, modelRangeOffset, modelRangeLength);
	}

	@Override
	public void setEditable(boolean editable) {
		_viewer.setEditable(editable);
	}

	@Override
	public void setEventConsumer(IEventConsumer consumer) {
		_viewer.setEventConsumer(consumer);
	}

	@Override
	public void setIndentPrefixes(String[] indentPrefixes, String contentType) {
		_viewer.setIndentPrefixes(indentPrefixes, contentType);
	}

	@Override
	public void setSelectedRange(int offset, int length) {
		_viewer.setSelectedRange(offset, length);
	}

	@Override
	public void setTextColor(Color color) {
		_viewer.setTextColor(color);
	}

	@Override
	public void setTextColor(Color color, int offset, int length, boolean controlRedraw) {
		_viewer.setTextColor(color, offset, length, controlRedraw);
	}

	@Override
	public void setTextDoubleClickStrategy(ITextDoubleClickStrategy strategy, String contentType) {
		_viewer.setTextDoubleClickStrategy(strategy, contentType);
	}

	@Override
	public void setTextHover(ITextHover textViewerHover, String contentType) {
		_viewer.setTextHover(textViewerHover, contentType);
		
	}

	@Override
	public void setTopIndex(int index) {
		_viewer.setTopIndex(index);
	}
	
	@Override
	public void setUndoManager(IUndoManager undoManager) {
		_viewer.setUndoManager(undoManager);
	}

	@Override
	public void setVisibleRegion(int offset, int length) {
		_viewer.setVisibleRegion(offset, length);
	}

	/**
	 * Because this is a no-op, a painter added here is never drawn and is not referenced by the
	 * wrapper, which leaves removePainter with nothing to undo.
	 */
	public void addPainter(IPainter painter) {
		// painters are not passed on to the wrapped viewer
	}
	
	public ITextHover getCurrentTextHover() {
		return _viewer.getCurrentTextHover();
	}

	public Point getHoverEventLocation() {
		return _viewer.getHoverEventLocation();
	}

	/**
	 * This ranged form comes from ITextViewerExtension2 and limits the invalidation to offset and
	 * length in the wrapped viewer.
	 */
	public void invalidateTextPresentation(int offset, int length) {
		_viewer.invalidateTextPresentation(offset, length);
	}

	public void prependAutoEditStrategy(IAutoEditStrategy autoEditStrategy, String contentType) {
		_viewer.prependAutoEditStrategy(autoEditStrategy, contentType);
	}

	public void removeAutoEditStrategy(IAutoEditStrategy autoEditStrategy, String contentType) {
		_viewer.removeAutoEditStrategy(autoEditStrategy, contentType);
	}

	public void removePainter(IPainter painter) {
		// painters are not passed on to the wrapped viewer
	}

	public void removeTextHovers(String contentType) {
		_viewer.removeTextHovers(contentType);
	}

	/**
	 * This variant is keyed by a modifier state mask; the two-argument setTextHover above forwards
	 * separately to the viewer's two-argument form.
	 */
	public void setTextHover(ITextHover textViewerHover, String contentType, int stateMask) {
		_viewer.setTextHover(textViewerHover, contentType, stateMask);
	}

	/**
	 * Selection and post-selection listeners are registered on the wrapped viewer, so it owns them
	 * and fires their events; this wrapper keeps no list of its own.
	 */
	public void addPostSelectionChangedListener(ISelectionChangedListener listener) {
		_viewer.addPostSelectionChangedListener(listener);
	}

	public void removePostSelectionChangedListener(ISelectionChangedListener listener) {
		_viewer.removePostSelectionChangedListener(listener);
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		_viewer.addSelectionChangedListener(listener);
	}

	public ISelection getSelection() {
		return _viewer.getSelection();
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		_viewer.removeSelectionChangedListener(listener);
	}

	public void setSelection(ISelection selection) {
		_viewer.setSelection(selection);
	}
	
	/**
	 * Verify-key listeners go straight to the wrapped viewer, keeping their append or prepend
	 * order there. Removal must pass the same listener object.
	 */
	public void appendVerifyKeyListener(VerifyKeyListener listener) {
		_viewer.appendVerifyKeyListener(listener);
	}
	
	public Control getControl() {
		return _viewer.getControl();
	}

	public int getMark() {
		return _viewer.getMark();
	}

	public IRewriteTarget getRewriteTarget() {
		return _viewer.getRewriteTarget();
	}

	public void prependVerifyKeyListener(VerifyKeyListener listener) {
		_viewer.prependVerifyKeyListener(listener);
	}

	public void removeVerifyKeyListener(VerifyKeyListener listener) {
		_viewer.removeVerifyKeyListener(listener);
	}

	public void setMark(int offset) {
		_viewer.setMark(offset);
	}
	
	public void setRedraw(boolean redraw) {
		_viewer.setRedraw(redraw);
	}
	
	/**
	 * Returns the exact viewer given to the constructor, for callers that need LPEX-specific calls
	 * beyond the JFace interfaces.
	 */
	public LpexSourceViewer getLpexViewer() {
		return _viewer;
	}
}
