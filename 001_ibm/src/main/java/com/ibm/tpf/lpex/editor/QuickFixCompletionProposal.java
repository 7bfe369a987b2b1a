/*
 * Wraps a quick-fix proposal so that applying it collapses the lines covered by the marker's
 * editor mark into one, runs the wrapped proposal, and then deletes the marker. apply brackets the
 * whole edit with two undo checks and switches autoCheck and fields off during it, restoring both
 * afterwards before it reparses and redraws. It also tells an HLAsmCompletionProposal not to do
 * its own undo or margin handling. The mark's start and end element and position are read through
 * getAdjustedLineNumbersForMark before the mark is cleared. The display methods delegate to the
 * wrapped proposal.
 */
package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.alef.LpexTextViewer;
import com.ibm.lpex.alef.contentassist.ICompletionProposal;
import com.ibm.lpex.alef.contentassist.IContextInformation;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.HLAsmParser;
import com.ibm.tpf.connectionmgr.errorlist.EditorViewPartStatusListener;

import java.util.StringTokenizer;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.graphics.Image;

public class QuickFixCompletionProposal implements ICompletionProposal {

    /**
     * The wrapped proposal, and the marker whose mark locates the text to replace; a null marker
     * skips the marker deletion.
     */
    ICompletionProposal proposal;
    IMarker marker;
	
    public QuickFixCompletionProposal(ICompletionProposal proposal, IMarker marker) {
        this.proposal = proposal;
        this.marker = marker;
    }

    public void apply(LpexTextViewer textViewer) {
        LpexView view = textViewer.getActiveLpexView();
        // The autoCheck and fields settings are captured before being changed, so they can be
        // restored at the end; fields is set back only if its query returned non-null.
        boolean autoCheck = view.queryOn("autoCheck"); //$NON-NLS-1$
        String fields = view.query("fields");  //$NON-NLS-1$
        if (autoCheck)
            view.doDefaultCommand("set autoCheck off"); //$NON-NLS-1$
        view.doDefaultCommand("undo check"); //$NON-NLS-1$
        
        // undo is handled here, so the wrapped proposal must not handle it
        if (proposal instanceof HLAsmCompletionProposal) {
            ((HLAsmCompletionProposal) proposal).setHandleUndo(false);
        }
        // clear the fields first, then re-set them at the end
        view.doDefaultCommand("set fields"); //$NON-NLS-1$
        // the fields are handled here, so the wrapped proposal must not handle the margins
        if (proposal instanceof HLAsmCompletionProposal) {
            ((HLAsmCompletionProposal) proposal).setHandleMargins(false);
        }
        
        // Get the line numbers for this mark.
        String markName = EditorViewPartStatusListener.getMarkNameForMarker(marker);
        // The mark must be read before the clear below, which discards its positions. A null pair
        // leaves the text as it is, and only the wrapped proposal runs.
        LineNumberPair adjustedLines = getAdjustedLineNumbersForMark(markName, view);
        if (view != null && markName != null) {
            view.doCommand("set mark." + markName + " clear"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // save off the continuation character in column 72 of the start line
        char contChar = (char) 0;
        // Index 71 is column 72, the continuation column. The character is saved before lines are
        // merged and is reused by reformatComment after the proposal runs; shorter lines leave it
        // as char 0.
        if (adjustedLines != null && view.parser() instanceof HLAsmParser) {
            String lineText = view.elementText(adjustedLines.startLine.element);
            if (lineText.length() > 71) {
                contChar = lineText.charAt(71);
            }
        }
        boolean willOnlyTextAfterContinuationRemain = false;
        boolean willOnlyCommentRemain = false;
        if (adjustedLines != null) {
            // Collapsing only happens when the mark spans more than one line and its start line is
            // positive; otherwise the wrapped proposal works on the text as it stands.
            int endLine = view.lineOfElement(adjustedLines.endLine.element);
            int startLine = view.lineOfElement(adjustedLines.startLine.element);
            // select range: first startLine, last endLine
            // delete all lines but the first
            if (startLine > 0 && startLine != endLine) {
                if (view.parser() instanceof HLAsmParser) {
                    // Both checks run before any deletion, because they inspect the last line's
                    // text after the end position, which the deletes below change.
                    willOnlyTextAfterContinuationRemain = HLAsmCompletionProposalUtils.isOnlyContinuationRemaining(view, adjustedLines.endLine.element, adjustedLines.endLine.position);
                    willOnlyCommentRemain = HLAsmCompletionProposalUtils.isCommentRemaining(view, adjustedLines.endLine.element, adjustedLines.endLine.position);
                }
                // for the last line, delete it, including the position;
                // if there were any leading characters (blanks in continuation)
                if (adjustedLines.endLine.position > 0) {
                    // If only continuation text would remain, the whole last line is removed.
                    // Otherwise its first endLine.position characters are deleted from column 1
                    // (position 16 removes columns 1 to 16), and a leftover comment is realigned.
                    if (willOnlyTextAfterContinuationRemain) {
                        view.doCommand(new LpexDocumentLocation(adjustedLines.endLine.element, 1), "delete 1"); //$NON-NLS-1$
                    } else {
                        view.doCommand(new LpexDocumentLocation(adjustedLines.endLine.element, 1), "deleteText " + adjustedLines.endLine.position); //$NON-NLS-1$
                        if (willOnlyCommentRemain) {
                            HLAsmCompletionProposalUtils.reformatComment(view, adjustedLines.endLine.element, adjustedLines.endLine.position);
                        }
                    }
                }
                int numLinesToDelete = endLine - startLine - 1;
                if (numLinesToDelete > 0) {
                    view.doCommand(new LpexDocumentLocation(view.elementOfLine(startLine + 1), 1), "delete " + numLinesToDelete); //$NON-NLS-1$
                }
                // Joining pulls what is left of the last line onto the start line at the mark's
                // start position; this is skipped when only a comment or continuation text
                // remained.
                if (willOnlyTextAfterContinuationRemain || willOnlyCommentRemain) {
                    // leave as is
                } else {
                    view.doCommand(new LpexDocumentLocation(adjustedLines.startLine.element, adjustedLines.startLine.position), "action join"); //$NON-NLS-1$
                }
            }
        }

        proposal.apply(textViewer);
        // The comment is realigned again after the proposal, on the cursor's element, using the
        // saved column-72 character.
        if (willOnlyCommentRemain) {
            HLAsmCompletionProposalUtils.reformatComment(contChar, view, view.documentLocation().element);
        }

        // Only the marker delete needs a marker. The closing undo check, the autoCheck and fields
        // restore, and the reparse always run.
        if (marker != null) {
            try {
                marker.delete();
            } catch (CoreException e) {
                TPFEditorPlugin.writeTrace(
                        getClass().getName(),
                        "Exception deleting marker after quick fix: " + e.getMessage(), //$NON-NLS-1$
                        30,
                        Thread.currentThread());
            }
        }
        view.doDefaultCommand("undo check"); //$NON-NLS-1$
        if (autoCheck)
            view.doDefaultCommand("set autoCheck on"); //$NON-NLS-1$
        if (fields != null) {
            view.doDefaultCommand("set fields " + fields); //$NON-NLS-1$
        }
        view.doDefaultCommand("parse"); //$NON-NLS-1$
        view.doDefaultCommand("screenShow"); //$NON-NLS-1$
    }

    /**
     * The display methods pass straight through to the wrapped proposal.
     */
    public String getAdditionalProposalInfo() {
        return proposal.getAdditionalProposalInfo();
    }

    public String getDisplayString() {
        return proposal.getDisplayString();
    }

    public Image getImage() {
        return proposal.getImage();
    }

    public IContextInformation getContextInformation() {
        return proposal.getContextInformation();
    }

    // the mark holds the adjusted starting and ending points;
    // read them out here
    private LineNumberPair getAdjustedLineNumbersForMark(String markName,
                                                         LpexView view) {
        // The mark query is split on whitespace into start element, start position, end element
        // and end position, and extra tokens are ignored. A non-numeric token makes parseInt throw
        // NumberFormatException, and null is returned unless both elements are positive.
        LineNumberPair pair = null;
        if ((view != null) && (markName != null)) {
            String markInfo = view.query("mark." + markName); //$NON-NLS-1$
            StringTokenizer markTokens = new StringTokenizer(markInfo);
            int startElement = -1;
            int endElement = -1;
            int startPosition = -1;
            int endPosition = -1;
            int count = 0;
            while (markTokens.hasMoreTokens()) {
                count++;
                String nextToken = markTokens.nextToken();
                if (count == 1) startElement = Integer.parseInt(nextToken);
                else if (count == 2) startPosition = Integer.parseInt(nextToken);
                else if (count == 3) endElement = Integer.parseInt(nextToken);
                else if (count == 4) endPosition = Integer.parseInt(nextToken);
            }
            if (startElement > 0 && endElement > 0) {
                pair = new LineNumberPair(new LpexDocumentLocation(startElement, startPosition),
                                    new LpexDocumentLocation(endElement, endPosition));
            }
            
        }
        return pair;
    }
}
