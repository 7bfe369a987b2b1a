package com.ibm.tpf.system.codecoverage.editor.util;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.lte.LTEExecutedLinesRevision;
import com.ibm.tpf.system.codecoverage.lte.LTENotExecutedLinesRevision;
import com.ibm.tpf.system.codecoverage.lte.LTERevisionsUtil;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageUtil;

import java.util.List;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.revisions.RevisionInformation;
import org.eclipse.jface.text.revisions.RevisionRange;
import org.eclipse.swt.custom.LineBackgroundEvent;
import org.eclipse.swt.custom.LineBackgroundListener;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.ui.texteditor.AbstractDecoratedTextEditor;

/**
 * Line background listener used to highlight the executed and
 * not executed lines for code coverage
 * 
 */
public class CodeCoverageLineBackgroundListener implements LineBackgroundListener
{
	// the text editor we are highlighting for code coverage
	private AbstractDecoratedTextEditor ed = null;
	// the styled text instance we are highlighting for code coverage
	private StyledText st = null;
	// the current revision information being used to highlight
	private RevisionInformation curRevInfo = null;
	
	/**
	 * Constructs this listener with the abstract decorated text editor upon
	 * which you want to highlight for code coverage
	 * 
	 * @param ed the abstract decorated text editor for code coverage
	 */
	public CodeCoverageLineBackgroundListener(AbstractDecoratedTextEditor ed) {
		// Each constructor sets only one of ed or st. When both are set, ed is used to resolve
		// line numbers.
		this.ed = ed;
	}

	/**
	 * Constructs this listener with the styled text instance upon 
	 * which you want to highlight for code coverage.
	 * 
	 * @param st the styled text instance you want to highlight
	 */
	public CodeCoverageLineBackgroundListener(StyledText st) {
		this.st = st;
	}
	
	/**
	 * Update the revision information used to highlight lines
	 * 
	 * @param curRevInfo the current revision information
	 */
	public void setCurrentRevisionInformation(RevisionInformation curRevInfo){
		// Until this is set, revs stays null, and every background request fails and is traced,
		// leaving lines unhighlighted.
		this.curRevInfo = curRevInfo;
	}
	
	/**
	 * Generic method used to check if the specific line number 
	 * is contained within the ranges, if so, sets the line 
	 * background for the color passed in
	 * 
	 * @param ranges the ranges to check
	 * @param event the line background event
	 * @param c the color to set for the line background
	 * @param lineNumber the line number of the line being checked
	 * @return true if the line is contained within one of the ranges, returns false otherwise
	 */
	private boolean processRanges(List<?> ranges, LineBackgroundEvent event, Color c, int lineNumber){
		// Ranges are inclusive of both ends, e.g. start 4 with 3 lines covers lines 4 to 6.
		boolean result = false;
		// iterate through all the ranges
		for (int i = 0; i < ranges.size(); i++)
		{
			// get the current range in the list
			RevisionRange range = (RevisionRange) ranges.get(i);
			// if we have a valid range
			if (range != null)
			{
				// if the line number is contained within the range
				if (lineNumber >= range.getStartLine()
						&& lineNumber <= range.getStartLine() + range.getNumberOfLines() - 1)
				{
					// highlighting can be turned off, in which case
					// the line background is cleared instead
					if(CodeCoverageUtil.getHighlightLinesForCodeCoverage()){
						event.lineBackground = c;
					}
					else{
						// The line still counts as matched when highlighting is off, so the
						// not-executed check is skipped for it.
						event.lineBackground = null;
					}
					result = true;
					// The first range containing the line decides; later ranges are not examined.
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Sets the line background for the event
	 * 
	 * @param event the line background event
	 */
	@Override
	public void lineGetBackground(LineBackgroundEvent event) {
		try {
			
			// if we have an event
			if(event != null){
				List<?> revs = null;
				if(curRevInfo != null){
					// The lock covers only fetching the list; the ranges are read afterwards
					// without it.
					synchronized(curRevInfo){
						revs = curRevInfo.getRevisions();
					}
				}
				
				// get the executed and not executed ranges
				List<?> execRanges = null;
				List<?> nonExecRanges = null;

				// retrieve the RR for the "executed lines"
				Object firstRev = revs.get(0);
				// check that it is of the correct type
				if (firstRev != null && firstRev instanceof LTEExecutedLinesRevision)
				{
					LTEExecutedLinesRevision execRev = (LTEExecutedLinesRevision) firstRev;
					execRanges = execRev.getRegions();
				}

				// retrieve the RR for the "not executed lines"
				Object secondRev = revs.get(1);
				// check that it is of the correct type
				if (secondRev != null && secondRev instanceof LTENotExecutedLinesRevision)
				{
					LTENotExecutedLinesRevision nonExecRev = (LTENotExecutedLinesRevision) secondRev;
					nonExecRanges = nonExecRev.getRegions();
				}

				// determine the line number we are currently trying to set the color for
				int lineNumber = -1; 
				// if we have an abstract decorated text editor
				if(ed != null){
					// get the line number using the document provider from the text editor
					IDocument document = ed.getDocumentProvider()
							   .getDocument(ed.getEditorInput());
				
					// Document lines are zero-based, matching the zero-based start lines of the
					// revision ranges.
					lineNumber = document.getLineOfOffset(event.lineOffset);
				}
				else if(st != null){
					// if we have a styled text instance instead
					// get the line number using the styled text instance directly
					lineNumber = st.getLineAtOffset(event.lineOffset);
				}
				// check whether it is an executed line
				boolean done = processRanges(execRanges, event, LTERevisionsUtil.getExecutedLinesColor(), lineNumber);
				// Where executed and not-executed ranges overlap, the executed color wins here.
				if(!done){
					// no need to check on not executed lines if we have just found
					// that the line is executed
					processRanges(nonExecRanges, event, LTERevisionsUtil.getNotExecutedLinesColor(), lineNumber);
				}
			}
		} 
		catch (Exception e) {
			// Failures are only traced at level 50; the line keeps its default background.
			CodeCoveragePlugin.writeTrace(CodeCoverageLineBackgroundListener.class.getName(), 
					"Error occurred while highlighting whole line: " + e.getMessage(), 50); //$NON-NLS-1$
		}
	}
}
