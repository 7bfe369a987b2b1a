package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.alef.LpexTextViewer;
import com.ibm.lpex.alef.contentassist.CompletionProposal;
import com.ibm.lpex.alef.contentassist.ContextInformation;
import com.ibm.lpex.alef.contentassist.ICompletionProposal;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.HLAsmParser;
import com.ibm.tpf.lpex.editor.syntax.SyntaxErrorResolution;
import com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxErrorResolution;
import com.ibm.tpf.lpex.templates.TPFTemplateCompletionProposal;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.swt.graphics.Image;

/** 
 * Utilities to calculate content assist proposal positions in high level assembler programs
 * In high level assembler, content assist may involve extending the current statement over more
 * than one continuation line.  For example, if a long hlasm constant is added to a statement that
 * starts on column 10 and continues on to column 30, then adding the long hlasm constant string
 * extends beyond column 72 and must move to a continuation line
 * This class provides static methods to calculate where content assist proposed text should be
 * placed, and how many lines and columns should be removed to make this possible
 */
public class HLAsmCompletionProposalUtils {

	/**
	 * Builds a proposal whose text and length are adjusted so the code, continuation character and
	 * text after column 72 stay in their columns. When the replacement shrinks the text, it is
	 * padded and may delete lines. When it grows a line past column 71, the line may be split.
	 */
	public static ICompletionProposal getProposal(LpexTextViewer viewer, String replacementString, int offset, int replacementLength, int cursorPosition, Image image, String displayString, ContextInformation contextInformation, String additionalProposalInfo, Object resolution, boolean isTPFStyle) {
		ICompletionProposal proposal = null;

		LpexView view = viewer.getActiveLpexView();        	
		LpexDocumentLocation location = null;
		String lineText = null;

		boolean lineCompressionState = false;
		// Syntax error resolutions are placed at the given offset; other proposals are placed at
		// the cursor.
		if (resolution instanceof HLAsmSyntaxErrorResolution) {
			location = viewer.getLpexDocumentLocation(offset);
		} else {
			location = view.documentLocation();
		}
		lineText = view.elementText(location.element);

		// Index 71 is column 72, since positions are 1-based; a non-blank there marks the
		// statement as continued on the next line.
		boolean continuedLine = lineText.length() > 71 && !Character.isWhitespace(lineText.charAt(71));			
		boolean postColumn72 = (lineText.length() > 72);
		int elementToDelete = -1;
		boolean ensureCommentHidden = false;
		int deleteToElement = -1;
		if (replacementLength > replacementString.length() && !lineCompressionState && location.position < 81) {
			// True when the replacement reaches past the end of the line. E.g. length 40 at
			// position 31 leaves 10 characters, so a replacementLength of 12 gives true.
			boolean needToDeleteToNewLine = lineText.length() - location.position + 1 < replacementLength;					
			if ((replacementLength < lineText.length() || needToDeleteToNewLine) && (continuedLine || postColumn72)) {
				//If we are going to delete continuation information or code, grab it and re-append it to the end
				int position = location.position+replacementLength-1;
				if (needToDeleteToNewLine) {
					position = location.position + replacementString.length() + 1;
					int originalLengthToReplace = replacementLength;
					replacementLength = lineText.length() - position + 1;
					String lineTextAfterReplacement = lineText.substring(0,location.position-1) + replacementString;
					boolean originalContinuedLine = continuedLine;
					continuedLine = lineTextAfterReplacement.length() > 71 && !Character.isWhitespace(lineTextAfterReplacement.charAt(71));					
					// The shortened line no longer reaches the continuation column. Work out which
					// following element the original replacement ran into, so it can be deleted.
					if (!continuedLine && originalContinuedLine) {
						try {
							int startOffset = viewer.getDocument().getLineOffset(view.lineOfElement(location.element));
							//if the end of my proposal is the end of the document, delete all remaining elements
							if (startOffset + originalLengthToReplace > viewer.getDocument().getLength()) {
								deleteToElement = view.elements();
							} else {
								deleteToElement = viewer.getLpexDocumentLocation(startOffset+originalLengthToReplace).element;
							}
							//If we delete more than one element, just do it the normal way
							if (deleteToElement - view.currentElement() > 1) {
								deleteToElement = -1;
							}
							// Replace through column 72, so the continuation character goes with the
							// continuation line deleted.
							replacementLength = 73 - location.position;
						} catch (BadLocationException e) {
							TPFEditorPlugin.logError("Unexpected error computing proposal", e);
						}
					}
				}
				StringBuilder buffer = new StringBuilder(replacementString);
				// On a continued line, copying stops before column 72 so the continuation
				// character is not pulled in.
				int col = 72;
				if (continuedLine) {
					col = 71;
				}
				if (!needToDeleteToNewLine) {
					// Keep the rest of the token that follows the replaced range by moving it into
					// the replacement.
					while (position < lineText.length() && position < col && !Character.isWhitespace(lineText.charAt(position))) {
						buffer.append(lineText.charAt(position++));						
					}
				}
				// Pad with blanks so the shorter text still covers the replaced span and later
				// columns do not shift left.
				for (int index = replacementString.length(); index < replacementLength; index++) {
					buffer.append(' ');
				}
				replacementString = buffer.toString();
				replacementLength = replacementString.length();
			}		
			// The line as it would read after the replacement.
			String result = lineText.substring(0, location.position-1) + replacementString;
			
			if (location.position-1+replacementLength < lineText.length()) {
				result = result + lineText.substring(location.position-1+replacementLength);
			}
        		        	
			// If columns 1-71 become blank, delete the whole element rather than leave an empty
			// statement line.
			if (result.substring(0, Math.min(71,result.length())).trim().length() == 0) {
				elementToDelete = location.element;
				replacementString = "";
				replacementLength = 0;
				ensureCommentHidden = !continuedLine;
			}			
		} else if (replacementLength < replacementString.length() && replacementString.indexOf('\n') == -1 && replacementString.length() + lineText.length() - replacementLength > 71) {
			// This branch covers single-line text that pushes the line past column 71. The branch
			// condition keeps the new line at least 72 characters long, so index 70 is always
			// valid below.
			boolean split = true;
			// Blanks needed to absorb the growth, plus one. E.g. 5 characters over 2 gives 4.
			int diff = replacementString.length() - replacementLength + 1;
			int position = location.position + replacementLength-1;				
			StringBuilder buffer = new StringBuilder(replacementString);
			int col = 72;
			if (continuedLine) {
				col = 71;
			}
			while (position < lineText.length() && position < col && !Character.isWhitespace(lineText.charAt(position))) {
				buffer.append(lineText.charAt(position++));						
			}
			// First absorb the growth with blanks right after the current token.
			while (diff > 0 && position < lineText.length() && position < col && Character.isWhitespace(lineText.charAt(position))) {
				diff--;
				position++;
			}	
			if (diff == 0) {
				replacementString = buffer.toString();
				replacementLength = replacementString.length();
				split = false;
			} else {
				int start = position;
				int end = 71;
				// Otherwise take blanks from the end of the line, working back from column 72. One
				// blank more is taken, since the blank before start stays as the separator.
				diff++;
				while (diff > 0 && end > start && (end >= lineText.length() || Character.isWhitespace(lineText.charAt(end)))) {
					diff--;
					end--;
				}	
				if (diff == 0) {
					// Shift the text between the token and the freed blanks to the right, behind
					// the replacement.
					for (int i = start-1; i <= end && i < lineText.length(); i++) {
						buffer.append(lineText.charAt(i));
					}
					replacementString = buffer.toString();
					replacementLength = replacementString.length();
					split = false;
				}				
			}
			// Not enough blanks were found, so the statement is split onto a continuation line.
			if (split) {
				StringBuilder newText = new StringBuilder();
				newText.append(lineText.substring(0, location.position-1));
				newText.append(replacementString);
				newText.append(lineText.substring(location.position-1 + replacementLength ));
				String contColumn = "";
				if (lineText.length() > 71) {
					contColumn = lineText.substring(71);
				}
				// Split at the later of the last blank and the last comma at or before column 71.
				int possibleSplit = 70;
				int firstCommaOccurance = 70;
				int trueSplitPoint = 0;
				boolean force = true;
				while (possibleSplit > 0 && !Character.isWhitespace(newText.charAt(possibleSplit))) {
					possibleSplit--;
				}
				while (firstCommaOccurance > 0 && newText.charAt(firstCommaOccurance) != ',') {
					firstCommaOccurance--;
				}
				trueSplitPoint = possibleSplit;
				trueSplitPoint = Math.max(trueSplitPoint, firstCommaOccurance);

				// Splitting is only done for this parser; for any other parser the proposal is
				// left as computed above.
				if (view.parser() instanceof TPFHLAsmParserExtended) {
					TPFHLAsmParserExtended parser = (TPFHLAsmParserExtended)view.parser();
					// Skip show elements to find the statement's previous real element; if that
					// element is continued, this line is a continuation.
					int firstElementOfContinuation = location.element-1;
					boolean isMnemonic = true;
					while (view.show(firstElementOfContinuation)) {
						firstElementOfContinuation--;
					}
					if (parser.isContinuedElement(firstElementOfContinuation)) {
						isMnemonic = false;
					}
					position = 0;
					// Skip label, blanks, mnemonic, blanks and operands. The split is forced when
					// it falls at or after the operands' end, or when it falls on a blank.
					if (isMnemonic) {
						while (position < newText.length() && !Character.isWhitespace(newText.charAt(position))) {
							position++;
						}
						while (position < newText.length() && Character.isWhitespace(newText.charAt(position))) {
							position++;
						}
						while (position < newText.length() && !Character.isWhitespace(newText.charAt(position))) {
							position++;
						}
						while (position < newText.length() && Character.isWhitespace(newText.charAt(position))) {
							position++;
						}
						while (position < newText.length() && !Character.isWhitespace(newText.charAt(position))) {
							position++;
						}
						force = (trueSplitPoint >= position || trueSplitPoint == possibleSplit);
					} else {
						while (position < newText.length() && Character.isWhitespace(newText.charAt(position))) {
							position++;
						}
						// On a continuation line, the split is forced when the operands start past
						// column 16, or when it falls on a blank.
						force = (position > 15 || trueSplitPoint == possibleSplit);
					}	
					trueSplitPoint++;
					newText.insert(trueSplitPoint, '\n');
					// Blanks go in before the newline until the newline sits at index 71 (column
					// 72).
					for (int index = trueSplitPoint; index < 71; index++) {
						newText.insert(index,' ');
					}
					// Index 73 is the start of the new continuation line, after the column 72
					// character and the newline.
					trueSplitPoint = 73;
					// Move the original text from column 73 onward back after column 72 of the
					// first line; the continuation line then starts later by its length.
					if (contColumn.length() > 0) {
						int end = newText.lastIndexOf(contColumn);
						newText.delete(end, end+contColumn.length());
						if (newText.charAt(71) != ' ') {
							newText.insert(71, " ");
						}
						newText.insert(72, contColumn.substring(1));
						trueSplitPoint += contColumn.length()-1;
					}
					// Column 72 of the first line must hold '*' to mark it as continued.
					if (newText.charAt(71) == '\n') {
						newText.insert(71, '*');
					}
					if (Character.isWhitespace(newText.charAt(71))) {
						newText.insert(71, '*');
						newText.deleteCharAt(72);
					}
					// Indent the continuation line by 15 blanks so it starts in column 16.
					if (!force || !continuedLine) {
						for (int i = 0; i < 15; i++) {
							newText.insert(trueSplitPoint, ' ');		
						}
					} 
					if (force) {
						if (continuedLine) {
							// drop everything from the split point to the end
							int index = trueSplitPoint-1;
							while (index < newText.length()) {
								newText.deleteCharAt(index);
							}
						} else {
							newText.insert(trueSplitPoint + 15, ' ');
						}
					} 
					// Pad the new line to column 71 and mark it continued, so the original
					// continuation lines still belong to the statement.
					if (continuedLine && !force) {
						for (int i = newText.length() - trueSplitPoint; i < 71; i++) {
							newText.append(' ');
						}
						newText.append('*');
					}
					// The replacement now runs from the cursor to the end of the original line.
					replacementString = newText.substring(location.position-1);
					replacementLength = lineText.substring(location.position-1).length();
				}  				
			}
		} 

		// A plain proposal unless this is a TPF-style syntax error resolution.
		if (!isTPFStyle || !(resolution instanceof SyntaxErrorResolution)) {						
			proposal = new HLAsmCompletionProposal(new CompletionProposal( replacementString, 0, replacementLength, cursorPosition, image, displayString, contextInformation, additionalProposalInfo ),ensureCommentHidden);
		} else {
			String quickFixName = ((SyntaxErrorResolution)resolution).getQuickFixName(null,null);
			String description = ((SyntaxErrorResolution)resolution).getInformationDisplayString();
			String text = ((SyntaxErrorResolution)resolution).getReplacementText();
			// If the length was not adjusted, -1 is passed and the resolution's own text is used;
			// otherwise the adjusted text is used.
			if (replacementLength == ((SyntaxErrorResolution)resolution).getErrorLength(null, null)) {
				replacementLength = -1;
			} else {
				text = replacementString;
			}
			proposal = new HLAsmCompletionProposal(new TPFTemplateCompletionProposal(new Template(quickFixName, description, "HLAsm", text, true),0,view,((SyntaxErrorResolution)resolution).getLocationForInsertion(),(SyntaxErrorResolution)resolution, replacementLength,null,false),ensureCommentHidden);
		}
		
		// Deleting the whole element takes precedence over deleting to a later element.
		if (elementToDelete > 0) {
			((HLAsmCompletionProposal)proposal).setElementToDelete(elementToDelete);
		} else if (deleteToElement > 1) {
			((HLAsmCompletionProposal)proposal).setDeleteToElement(deleteToElement);
		}
		return proposal;
	}
	
	/**
	 * After replacement has been performed, check the given element to see if its text up to column 71
	 * has become blank.  If so, delete the line
	 */
	public static void cleanupElement(LpexView view, int element) {
		// Only HLASM views are checked and show elements are skipped. Text from column 72 on is
		// ignored when testing for blank.
		if (view.parser() instanceof HLAsmParser) {
			if (!view.show(element)) {
				String previousElementText = view.elementText(element);
				previousElementText = previousElementText.substring(0,Math.min(71,previousElementText.length()));
				String trimmedText = previousElementText.trim();
				if (trimmedText.length() == 0) {
					view.doCommand(new LpexDocumentLocation(element,1), "delete 1");
				}
			}
		}
	}
	
	/**
	 * See if what remains on the given line, from the given length up to column 72, is empty while
	 * there is still a continuation character
	 */
	public static boolean isOnlyContinuationRemaining(LpexView view, int element, int replacementLength) {
		String previousElementText = view.elementText(element);
		// replacementLength is used as a 0-based index. A length over 71 keeps substring(…,72) in
		// range.
		if (replacementLength < 71 && previousElementText.length() > 71 && previousElementText.substring(71).trim().length() > 0) {
			String nextSubString = previousElementText.substring(replacementLength,72);
			if (nextSubString.trim().length() == 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns true if the previous statement had one or more lines of comments remaining
	 * 
	 * @param view
	 * @param element
	 * @param replacementLength 
	 * @return True if a line of comments remains on the previous statement
	 */
	public static boolean isCommentRemaining(LpexView view, int element, int replacementLength) {		
		String previousElementText = view.elementText(element);
		int length = Math.min(71,previousElementText.length());
		if (previousElementText.length()>15) {
			// Scanning starts at column 16 for the first blank after the operands. Text after that
			// blank, or after replacementLength if later, up to column 71 counts as a remaining
			// comment.
			for (int index = 15; index < length; index++) { 
				if (Character.isWhitespace(previousElementText.charAt(index))) {
					if (index != 15) {
						int temp = Math.max(index,replacementLength);
						if (temp < length) {
							String nextSubString = previousElementText.substring(temp,length);
							if (nextSubString.trim().length() == 0) {
								return false;
							} else {
								return true;
							}				
						}
					}
				}
			}
		}
		return false;
	}
	

	/** 
	 * Replaces the character in column 72 with the given continuation character, or '*' if none is given
	 * 
	 * @param column72 - the continuation character
	 * @param view
	 * @param element
	 */
	public static void reformatComment(char column72, LpexView view, int element) {
		// '\0' means no character was given.
		if (column72 == '\0') {
			column72 = '*';
		}
		view.doCommand(new LpexDocumentLocation(element,72), "replaceText "+column72); 		
	}

	/** 
	 * Moves a partial comment row back into the right position by inserting blanks at the start of the element
	 * 
	 * @param view
	 * @param element
	 * @param end - the position the remaining comment must be realigned to
	 */
	public static void reformatComment(LpexView view, int element, int end) {
		String trimmedText = view.elementText(element);
		int blanksAdded = 0;
		int index = 0;
	
		while (index < trimmedText.length() && Character.isWhitespace(trimmedText.charAt(index))) {
			index++;
		}
		// Each blank goes in at column 1 and shifts the text, so the element text is read again on
		// each pass.
		while (index < end && index < trimmedText.length() && !Character.isWhitespace(view.elementText(element).charAt(index++))) {
			view.doCommand(new LpexDocumentLocation(element,1), "insertText  ");
			blanksAdded++;
		}
		// E.g. end 20 with 5 blanks added gives 56, and 15 more blanks then follow.
		int newContLocation = 71 + blanksAdded - end;
		
		trimmedText = view.elementText(element);
		if (trimmedText.length() > newContLocation) {			
			for (index = newContLocation; index < 71 && index < trimmedText.length(); index++) {
				view.doCommand(new LpexDocumentLocation(element,1), "insertText  ");
			}
		}
	}

}
