/*
 * Wraps a content-assist proposal together with the error marker it fixes. When applied, it clears
 * the editor mark linked to the marker and deletes every line the mark spans after its first. It
 * then lets the wrapped proposal insert the replacement and finally deletes the marker.
 * getAdjustedLineNumbersForMark turns the mark's element range, read from the view with a
 * "mark.<name>" query, into line numbers. The display getters all delegate to the wrapped
 * proposal.
 */
package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.alef.LpexTextViewer;
import com.ibm.lpex.alef.contentassist.CompletionProposal;
import com.ibm.lpex.alef.contentassist.ICompletionProposal;
import com.ibm.lpex.alef.contentassist.IContextInformation;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.errorlist.EditorViewPartStatusListener;

import java.util.StringTokenizer;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.graphics.Image;

/**
 * Proposal for a Quick Fix for the TPF editor.
 *
 */
public class QuickFixCompletionProposal implements ICompletionProposal {
    
    /**
     * Performs the actual text replacement and provides every display value.
     */
    CompletionProposal proposal;
    /**
     * Identifies the editor mark to clear and is deleted once the fix is applied.
     */
    IMarker marker;
    
    public QuickFixCompletionProposal(CompletionProposal prop, IMarker errorMarker) {
        proposal = prop;
        marker = errorMarker;
    }

    public void apply (LpexTextViewer viewer) {
        // Clear the mark
        String markName = EditorViewPartStatusListener.getMarkNameForMarker(marker);
        LpexView lpexView = viewer.getLpexView();
        // The range is read before the clear command runs, so it reflects the mark as it was set.
        LineNumberPair adjustedLNPair = getAdjustedLineNumbersForMark(markName, lpexView);
        // Clearing is skipped when there is no view or the marker has no mark name.
        if (lpexView != null && markName != null) {
            String clearMark = new StringBuffer("set mark.").append(markName).append(" clear").toString();
            lpexView.doCommand(clearMark);
        }
        // A null pair, which results from no view, no mark name or no positive start and end
        // element, skips the line deletion.
        if (adjustedLNPair != null) {
            int endMark = adjustedLNPair.endLine;
            int startMark = adjustedLNPair.startLine;
 
            int charStart = marker.getAttribute(IMarker.CHAR_START, -1);

           try{
                IDocument doc = viewer.getDocument();
                int line = doc.getLineOfOffset(charStart);
                System.out.println("line is: "+line);
            }catch (BadLocationException ble) {
                ble.printStackTrace();
            }
            marker.getAttribute(IMarker.LINE_NUMBER, -1);
            if (startMark > 0 && startMark != endMark) {
                // The mark spans several lines; delete the lines after its first one
                int numLines = endMark - startMark;
                // The current location is saved so the cursor can be restored after the jump made
                // for deleting.
                LpexDocumentLocation loc = lpexView.documentLocation();
                int startElement = lpexView.elementOfLine(startMark + 1);
                lpexView.jump (startElement, 1);
                lpexView.doCommand("delete " + numLines);
                // Put us back at previous location
                lpexView.jump(loc);
            }
        }
        
        // The replacement runs only after the extra lines are removed, so it acts on the single
        // remaining line.
        proposal.apply(viewer);
        
        // The marker has done its job and should be removed.
        if (marker != null) {
            // A failed delete is only traced at level 30, so the text change already made stays in
            // place.
            try {
                marker.delete();
            } catch (CoreException exc) {
                TPFEditorPlugin.writeTrace(this.getClass().getName(), 
                    "Exception deleting marker after quick fix: " + exc.getMessage(), 
                    30, Thread.currentThread());
            }
        }
    }
    
    /* (non-Javadoc)
     * @see com.ibm.lpex.alef.contentassist.ICompletionProposal#getAdditionalProposalInfo()
     */
    public String getAdditionalProposalInfo () {
        return proposal.getAdditionalProposalInfo();
    }
    /* (non-Javadoc)
     * @see com.ibm.lpex.alef.contentassist.ICompletionProposal#getDisplayString()
     */
    public String getDisplayString () {
        return proposal.getDisplayString();
    }
    /* (non-Javadoc)
     * @see com.ibm.lpex.alef.contentassist.ICompletionProposal#getImage()
     */
    public Image getImage () {
        return proposal.getImage();
    }
    /* (non-Javadoc)
     * @see com.ibm.lpex.alef.contentassist.ICompletionProposal#getContextInformation()
     */
    public IContextInformation getContextInformation () {
        return proposal.getContextInformation();
    }
    
    /**
     * Returns null when the view or mark name is null, or when the query lacks a positive start or
     * end element.
     */
    private LineNumberPair getAdjustedLineNumbersForMark(String markNum, LpexView lpexView) {
        LineNumberPair returnValue = null;
        if (lpexView != null && markNum != null) {
            StringBuffer qryString = new StringBuffer().append("mark.").append(markNum);
            String qryVal = lpexView.query(qryString.toString());
            // Example: a query value of "12 1 15 8" gives a start of 12 and an end of 15, and the
            // second and fourth tokens are ignored. A non-numeric first or third token throws
            // NumberFormatException.
            StringTokenizer qryTokens = new StringTokenizer(qryVal);
            String nextToken;
            int count = 0;
            int start = -1;
            int end = -1;
            // First token is the start element, third token is the end element
            while (qryTokens.hasMoreTokens()) {
                count++;
                nextToken = qryTokens.nextToken();
                if (count == 1) {
                    start = Integer.parseInt(nextToken);
                }
                if (count == 3) {
                    end = Integer.parseInt(nextToken);
                }
            }
            // Element numbers must be converted to line numbers because the delete in apply works
            // on view lines.
            if (start > 0 && end > 0) {
                int tempStart = lpexView.lineOfElement(start);
                int tempEnd = lpexView.lineOfElement(end);
                returnValue = new LineNumberPair(tempStart, tempEnd);
            }
        }       
        return returnValue; 
    }
}
