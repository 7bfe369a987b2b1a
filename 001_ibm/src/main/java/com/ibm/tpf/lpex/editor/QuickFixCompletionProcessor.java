/*
 * Builds content-assist proposals for a quick fix chosen on a marker in an LPEX editor.
 * setQuickFixCompletion stores a resolution and marker. The next computeCompletionProposals call
 * turns them into proposals through getCompletionsForQuickFix, then clears the resolution, so
 * later calls return an empty array until a new one is set. Syntax-error resolutions are walked as
 * a chain, giving one proposal per distinct resolution. Any other resolution becomes one
 * replacement proposal wrapped in QuickFixCompletionProposal, which carries out the edit. For
 * expanding resolutions in HLAsm views, goToStartLine and getStatementLength widen the replacement
 * to the whole continued statement.
 */
package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.alef.LpexSourceViewer;
import com.ibm.lpex.alef.LpexTextViewer;
import com.ibm.lpex.alef.contentassist.CompletionProposal;
import com.ibm.lpex.alef.contentassist.ContextInformation;
import com.ibm.lpex.alef.contentassist.ICompletionProposal;
import com.ibm.lpex.alef.contentassist.IContentAssistProcessor;
import com.ibm.lpex.alef.contentassist.IContextInformation;
import com.ibm.lpex.alef.contentassist.IContextInformationValidator;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.HLAsmParser;
import com.ibm.tpf.connectionmgr.errorlist.MarkerImageProviderManager;
import com.ibm.tpf.lpex.editor.syntax.ISyntaxErrorMultiLineResolution;
import com.ibm.tpf.lpex.editor.syntax.SyntaxErrorCompletionProposal;
import com.ibm.tpf.lpex.editor.syntax.SyntaxErrorMultiLineCompletionProposal;
import com.ibm.tpf.lpex.editor.syntax.SyntaxErrorResolution;
import com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxErrorResolution;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;

import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.texteditor.AbstractMarkerAnnotationModel;
import org.eclipse.ui.texteditor.MarkerUtilities;

public class QuickFixCompletionProcessor implements IContentAssistProcessor, IQuickFixCompletionProcessor {

	/**
	 * Fixed message returned by getErrorMessage; nothing in this class changes it.
	 */
	private String errorString = "No completions available"; //$NON-NLS-1$
	/**
	 * Set by setQuickFixCompletion; the resolution is cleared after each
	 * computeCompletionProposals call, while the marker is kept.
	 */
	private IInlineQuickFixMarkerResolution resolution = null;
	private IMarker associatedMarker = null;
	
	public IContextInformationValidator getContextInformationValidator() {
		return null;
	}

	/**
	 * Uses the stored resolution once, and documentOffset is not used. The reset below runs
	 * whether or not proposals were built, so a second call without a new setQuickFixCompletion
	 * returns an empty array. The viewer must be an LpexTextViewer, because
	 * getCompletionsForQuickFix casts it.
	 */
	public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int documentOffset) {
		ICompletionProposal[] proposals = new ICompletionProposal[0];
		if (resolution != null) {
			proposals = getCompletionsForQuickFix(viewer, resolution, associatedMarker);
		}
		resolution = null;
		return proposals;

	}
	
	/**
	 *  Obtain the list of completions for the given quick fix resolution.
	 */
	public static ICompletionProposal[] getCompletionsForQuickFix(ITextViewer viewer,
	                                                              IInlineQuickFixMarkerResolution resolution,
	                                                              IMarker marker) {  
	    // Stays empty when the resolution is null, when building the syntax-error chain throws, or
	    // when getReplacementText returns null.
	    ICompletionProposal[] proposals = new ICompletionProposal[0];
	    if (resolution instanceof SyntaxErrorResolution) {
	        // The document is reparsed first and, with a TPFHLAsmParserExtended parser, its
	        // markers are refreshed, so the proposals are built against the current text.
	        try {
	            ((LpexTextViewer)viewer).getActiveLpexView().doDefaultCommand("parse"); //$NON-NLS-1$
	            LpexParser parser = ((LpexTextViewer)viewer).getActiveLpexView().parser();
	            if (parser instanceof TPFHLAsmParserExtended) {
	                ((TPFHLAsmParserExtended) parser).updateMarkers();
	            }
	            Vector<ICompletionProposal> proposalVector = new Vector<ICompletionProposal>();
	            // Walks the resolution chain through getNextResolution. Multi-line resolutions get
	            // a SyntaxErrorMultiLineCompletionProposal and the rest get a
	            // SyntaxErrorCompletionProposal, both bound to the active view; proposals equal to
	            // one already collected are dropped.
	            while (resolution != null) {
	                ICompletionProposal proposal = null;
	                if (resolution instanceof ISyntaxErrorMultiLineResolution) {
	                    proposal = new SyntaxErrorMultiLineCompletionProposal((SyntaxErrorResolution)resolution,
	                                                  ((LpexTextViewer)viewer).getActiveLpexView(),
	                                                  (LpexTextViewer) viewer);
                    } else {
                        proposal = new SyntaxErrorCompletionProposal((SyntaxErrorResolution)resolution,
                                                                     ((LpexTextViewer)viewer).getActiveLpexView(),
                                                                     (LpexTextViewer) viewer);
                    }
                    // Only return errors that we haven't seen before (Might
                    // occur if we have two or more errors with resolutions
                    // that are the same on the line)
                    if (!proposalVector.contains(proposal))
                        proposalVector.add(proposal);
                    
                    // Get the next one
                    resolution = ((SyntaxErrorResolution) resolution).getNextResolution();
                   
                    // The loop ends when the next link is null or some other kind of resolution,
                    // since null fails instanceof; that link is not turned into a proposal.
                    if (!(resolution instanceof SyntaxErrorResolution)) {
                        break;
                    }
                }
                proposals = proposalVector.toArray(new ICompletionProposal[proposalVector.size()]);
            } catch (Throwable t) {
                if (viewer instanceof LpexSourceViewer &&
                        resolution instanceof HLAsmSyntaxErrorResolution) {
                    LpexView view = ((LpexSourceViewer) viewer).getActiveLpexView();
                    LpexParser parser = view.parser();
                    int element = view.elementOfLine(((HLAsmSyntaxErrorResolution) resolution).getError().getLineNum());
                    StringBuilder statement = new StringBuilder();
                    if (parser instanceof TPFHLAsmParserExtended) {
                        do {
                            if (view.show(element) == false) {
                                if (statement.length() > 0) statement.append('\n');
                                statement.append(view.elementText(element));
                            }
                            ++element;
                        } while (element < (view.elements() + 1) && ((TPFHLAsmParserExtended) parser).isContinuedElement(element));
                    }
                }
                // Any failure in the syntax-error path is logged, and the method returns the empty
                // array, because the array is only assigned as the last step of the try.
                SystemBasePlugin.logError("Unexpected error computing fixes", t); //$NON-NLS-1$
            }
        } else if (resolution != null) {
            // Non-syntax resolutions yield a single proposal, or none when getReplacementText
            // returns null.
            IDocument document = ((LpexTextViewer) viewer).getDocument();
            String replacementString = resolution.getReplacementText(marker, document);
            if (replacementString != null) {
                // For an expanding resolution, the cursor is first moved to the statement's first
                // line. One leading whitespace character is then dropped, because goToStartLine
                // already placed the cursor past the line's leading blanks when the text starts
                // with whitespace; for example, " MVC A,B" becomes "MVC A,B".
                if (resolution instanceof IInlineQuickFixExpandingResolution &&
                		((IInlineQuickFixExpandingResolution)resolution).isExpanding(marker)) {
                    goToStartLine((LpexTextViewer)viewer, resolution, marker);
                	if (replacementString.length() > 0) {
                		if (Character.isWhitespace(replacementString.charAt(0))) {
                			replacementString = replacementString.substring(1);
                		}
                	}
                }
                // Offset and cursor position are passed as 0. The length is the marker's error
                // length unless the resolution expands, in which case it covers the whole
                // continued statement.
                int replacementOffset = 0;
                int replacementLength = resolution.getErrorLength(marker, document);
                // getStatementLength reads the view's current element, so it must run after
                // goToStartLine has jumped to the statement's first line; isExpanding is asked
                // twice and must give the same answer both times.
                if (resolution instanceof IInlineQuickFixExpandingResolution &&
                		((IInlineQuickFixExpandingResolution)resolution).isExpanding(marker)) {
					replacementLength = getStatementLength((LpexTextViewer)viewer, resolution);
                }
                int cursorPosition = 0;
                // The marker's error-list image and the quick fix name serve both as the proposal
                // label and as its context information.
                Image image = MarkerImageProviderManager.getErrorListImageForMarker(marker);
                String displayText = resolution.getQuickFixName(marker, document);
                ContextInformation contextInfo = new ContextInformation(image, displayText, replacementString);
                ICompletionProposal proposal = null;
                // HLAsm views get their proposal from HLAsmCompletionProposalUtils; other parsers
                // get a plain CompletionProposal built from the same arguments.
                if (((LpexTextViewer)viewer).getActiveLpexView().parser() instanceof HLAsmParser) {
                    proposal = HLAsmCompletionProposalUtils.getProposal((LpexTextViewer)viewer, replacementString, replacementOffset,
                                        replacementLength, cursorPosition, image, displayText, contextInfo,
	                                                    replacementString, resolution, false);
	                
                } else {
                    proposal = new CompletionProposal(replacementString, replacementOffset, replacementLength,
                                            cursorPosition, image, displayText, contextInfo, replacementString);
                }
                // Wrapping with the marker makes apply use the marker's mark to collapse the
                // marked lines, group the edit for undo, and delete the marker afterwards.
                QuickFixCompletionProposal quickFixProposal = new QuickFixCompletionProposal(proposal, marker);
                proposals = new ICompletionProposal[] { quickFixProposal };
            }
        }
	
		return proposals;
	}

	/**
	 * Returns 0 when there is no view, the parser is not HLAsm, or a line offset is out of range.
	 * It scans forward from the current element over continued and show elements, so the last line
	 * of the statement is included. For example, a start-line offset of 100 and a last line whose
	 * text ends at offset 243 give 243 - 100 = 143.
	 */
	private static int getStatementLength(LpexTextViewer lpexTextViewer, IInlineQuickFixMarkerResolution resolution) {
		LpexView view = lpexTextViewer.getActiveLpexView();
		if (view == null || !(view.parser() instanceof HLAsmParser)) return 0;
		IDocument doc = lpexTextViewer.getDocument();
		int startElement = view.currentElement();
		// An element belongs to the statement while it carries the parser's "continue" class or is
		// a show element; the loop stops on the first element with neither, which is the
		// statement's last line.
		long continued = view.classMask("continue"); //$NON-NLS-1$
		int endElement = view.currentElement();
		while (((view.elementClasses(endElement) & continued) != 0) || view.show(endElement)) {
			++endElement;
		}
		// View line numbers start at 1 and IDocument lines start at 0, hence the subtraction. The
		// end offset is taken at the end of the last line's text, excluding its delimiter.
		int startLine = view.lineOfElement(startElement);
		int endLine = view.lineOfElement(endElement);
		int startOffset, endOffset;
        try {
            startOffset = doc.getLineOffset(startLine - 1);
            IRegion endRegion = doc.getLineInformation(endLine - 1);
            endOffset = endRegion.getOffset() + endRegion.getLength();
            return endOffset - startOffset;
        } catch (BadLocationException e) {
            TPFEditorPlugin.logError("Unexpected error computing resolution", e); //$NON-NLS-1$
        }
		return 0;
	}

	/**
	 * Moves the cursor to the first line of the continued statement that holds the marker's line.
	 * The cursor lands on the first non-blank column when the replacement starts with whitespace,
	 * else on column 1. It does nothing unless the view uses an HLAsmParser.
	 */
	private static void goToStartLine(LpexTextViewer lpexTextViewer, IInlineQuickFixMarkerResolution resolution, IMarker marker) {
		LpexView view = lpexTextViewer.getActiveLpexView();
		if (view == null || !(view.parser() instanceof HLAsmParser)) return;
		int lineNumber = MarkerUtilities.getLineNumber(marker);
		int element = view.elementOfLine(lineNumber);
		int prevElement = getPreviousNonShowElement(element, view);
		long continued = view.classMask("continue"); //$NON-NLS-1$
		// A previous line with the "continue" class runs on into the current one, so the walk goes
		// back, skipping show elements, until the line before has no such class. Example: with the
		// marker on element 12, elements 10 and 11 continued and 9 not, element ends as 10.
		if ((view.elementClasses(prevElement) & continued) != 0) {
			while (true) {
				element = prevElement;
				prevElement = getPreviousNonShowElement(prevElement, view);
				if ((view.elementClasses(prevElement) & continued) == 0) break;
			}
		}
		// Positions are 1-based columns, so the loop tests charAt(position - 1); with "   MVC" it
		// stops at position 4. It also stops at the line length, so an all-blank line leaves the
		// cursor at its last column.
		int position = 1;
		IDocument document = lpexTextViewer.getDocument();
		String replacementString = resolution.getReplacementText(marker, document);
    	if (replacementString.length() > 0) {
    		if (Character.isWhitespace(replacementString.charAt(0))) {
    			String lineText = view.elementText(element);
    			while (position < lineText.length() && Character.isWhitespace(lineText.charAt(position-1))) ++position;
    		}
    	}
		view.jump(element, position);
	}

	/**
	 * Returns the nearest element before the given one that is not a show element; the given
	 * element itself is never returned.
	 */
	private static int getPreviousNonShowElement(int element, LpexView view) {
		--element;
		while (view.show(element)) --element;
		return element;
	}

	public String getErrorMessage() {
		return this.errorString;
	}

	/**
	 * No auto-activation characters and no context information are offered; proposals come only
	 * after setQuickFixCompletion.
	 */
	public char[] getContextInformationAutoActivationCharacters() {
		return null;
	}
	
	public char[] getCompletionProposalAutoActivationCharacters() {
		return null;
	}

	public IContextInformation[] computeContextInformation(ITextViewer viewer, int documentOffset)
	{
		return null;
	}

	/**
	 * Stores the resolution and marker for the next computeCompletionProposals call; the
	 * annotation model argument is not kept.
	 */
	public void setQuickFixCompletion(IInlineQuickFixMarkerResolution resolution,
											  IMarker marker,
											  AbstractMarkerAnnotationModel abstractMarkerAnnotationModel) {
		this.resolution = resolution;
		this.associatedMarker = marker;
	}
}
