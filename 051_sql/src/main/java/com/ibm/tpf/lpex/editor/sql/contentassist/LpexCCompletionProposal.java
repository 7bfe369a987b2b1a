/*
 * Extends the CDT completion proposal so that after either apply overload inserts its text, the
 * active LPEX view's cursor is moved forward from where it then stands. The shift is the value
 * given to setCursorPosition, or the replacement string's length when none was given. No cursor
 * change happens when the wrapper has no LPEX viewer or no active view.
 */
package com.ibm.tpf.lpex.editor.sql.contentassist;

import com.ibm.lpex.alef.LpexSourceViewer;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.contentassist.cpp.LpexSourceViewerWrapper2;

import org.eclipse.cdt.internal.ui.text.contentassist.CCompletionProposal;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.swt.graphics.Image;

/**
 * Wrapper for CCompletionProposal to relocate editor cursor
 * after the proposal is applied.
 */
class LpexCCompletionProposal extends CCompletionProposal
{
    LpexSourceViewer lpex = null;
    
    public LpexCCompletionProposal(String replacementString,
            int replacementOffset, int replacementLength, Image image,
            String displayString, int relevance, LpexSourceViewerWrapper2 viewer) {
        super(replacementString, replacementOffset, replacementLength, image,
                displayString, relevance, viewer);
        // The LPEX viewer is taken from the wrapper once here and checked for null before each
        // cursor update.
        lpex = viewer.getLpexViewer();
    }

    /**
     * {@inheritDoc}
     */
    public void apply(IDocument document, char trigger, int offset) {
        super.apply(document, trigger, offset);
        updateCursorPosition();
    }

    /**
     * Updates the cursor position
     */
    private void updateCursorPosition() {
        if (lpex != null) {
            LpexView view = lpex.getActiveLpexView();
            if (view != null) {
                LpexDocumentLocation location = view.documentLocation();
                // -1 means setCursorPosition was never called, so the cursor moves past the whole
                // insertion, e.g. 5 columns for "COUNT".
                if (_cursorPosition == -1) {
                    location.position += getReplacementString().length();
                } else {
                    location.position += _cursorPosition;
                }
                view.jump(location);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void apply(ITextViewer viewer, char trigger, int stateMask,
            int offset) {
        super.apply(viewer, trigger, stateMask, offset);
        updateCursorPosition();
    }

    /**
     * Starts at -1 as the "not set" marker tested in updateCursorPosition.
     */
    private int _cursorPosition = -1;
    
    /**
     * {@inheritDoc}
     */
    public void setCursorPosition(int cursorPosition) {
        super.setCursorPosition(cursorPosition);
        // A copy of the value is kept here because updateCursorPosition reads it to shift the LPEX
        // cursor.
        this._cursorPosition = cursorPosition;
    }
}
