package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.sourcescan.engine.results.api.IAnnotationInserter;
import com.ibm.tpf.sourcescan.engine.results.api.ISourceFileElementLocation;
import com.ibm.tpf.sourcescan.engine.util.SequenceNumberInformation;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.sourcescan.model.core.SourceScanModelPlugin;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.dialogs.DialogResources;
import com.ibm.tpf.ztpf.sourcescan.extensions.ILanguageExtension;
import com.ibm.tpf.ztpf.sourcescan.ignore.CPPCommentInserter;
import com.ibm.tpf.ztpf.sourcescan.ignore.FindCPPIgnoreAnnotationsRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.rules.api.IAnnotationRule;

import java.util.Arrays;
import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Objects of this type are used to tell Source Scan how to handle C/CPP
 * 
 */
public class CPPLanguageExtension implements ILanguageExtension {
	/**
	 * delimiter for CPP line comments.
	 */
	public static final String S_CPP_LINE_COMMENT_DELIMITER = "//"; //$NON-NLS-1$

	/**
	 * delimiter for block comment begin
	 */
	public static final String S_CPP_BLOCK_COMMENT_START_DELIMITER = "/*"; //$NON-NLS-1$

	/**
	 * delimiter for block comment end
	 */
	public static final String S_CPP_BLOCK_COMMENT_END_DELIMITER = "*/"; //$NON-NLS-1$

	/**
	 * CPP line delimiter, should work for .h and .cpp files
	 */
	public static final String S_CPP_CONTINUATION_DELIMITER = "\\"; //$NON-NLS-1$

	// type of the comment found by the last getCommentSplitter call ("/*" or "//")
	private static String commentType;

	public CPPLanguageExtension() {
		// nothing here
	}

	/**
	 * this method will get the Vector of ISourceFileLocation objects and return a Vector
	 * of objects which are applicable to this translator.
	 * 
	 * @return Vector
	 */
	@Override
	public Vector<ISourceFileElementLocation> getApplicableLocations() {
		return null;
	}

	/**
	 * This will get the name of the language
	 * @return String
	 */
	@Override
	public String getLanguageDisplayName() {
		return DialogResources.getString("CPPLanguageExtension.displayName"); //$NON-NLS-1$
	}

	/**
	 * This will return the unique id for the object
	 * @return String
	 */
	@Override
	public String getUniqueID() {
		return "C\\CPP"; //$NON-NLS-1$
	}

	/** (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.extensions.ILanguageExtension#getLanguageDecorator()
	 */
	@Override
	public ImageDescriptor getLanguageDecorator() {
		return SourceScanModelPlugin.getDefault().getImageDescriptor("icons/ovr16/ccpp_ovr.gif"); //$NON-NLS-1$
	}

	/**
	 * This will adjust the repair text for use with a quickfix on a file in the declares case.
	 * @param repairedText - Which is the text without any word wrapping.
	 * @param errorLength - Which is the length of the change possibly due to an adjustLength.
	 * @return String - Which is the text which is adjusted as necessary. 
	 */
	public String adjustQuickFixText(String repairedText, int errorLength) {
		// this is currently a no op, other translators may handle this differently
		return repairedText;
	}

	/**
	 * This will be used to repair lines for quick fixes.
	 * @param repairedLines - Which is the Vector of individual lines for the repair, it will be added to.
	 * @param originalSection - Which is a String[] of the original source
	 * @param repairedTextInfo - Which is the text to do the replacement
	 * @param fixLocation - Which is the part which has been fixed
	 * @param sequenceInfo - Which contains any sequence information
	 * @param isFullLine - Which is a boolean if this is just a full line addition
	 */
	@Override
	public void repairLines(Vector<String> repairedLines, String[] originalSection,
			String repairedTextInfo, SourceFileRangeLocation fixLocation, SequenceNumberInformation sequenceInfo,
			boolean isFullLine) {
		// currently no differentiation
		repairCPPLines(repairedLines, originalSection, repairedTextInfo, fixLocation, sequenceInfo);
	}

	/**
	 * This method will split the given text into lines that fit the allowed length, reducing
	 * white space where possible and word wrapping otherwise.
	 * @param line - Which is the String to reduce
	 * @param lineLengthLimit - Which is the desired length which cannot be exceeded
	 * @param sequenceInfo - Which is the SequenceNumberInformation
	 * @return String[] with the lines which contain the string at the desired length
	 */
	private String[] splitLines(String line, int lineLengthLimit, SequenceNumberInformation sequenceInfo) {
		String[] ret = null;

		Vector<String> lines = new Vector<String>();

		// first, split the line into its separate lines
		String[] individualLines = TPFMigrationEventsFileUtility.getSeparatedTokens(line, "\r\n"); //$NON-NLS-1$

		// now, for each individual line, adjust the length to eliminate white space where possible
		// and break line if it is still required after whitespace is taken out.
		for (int lineIndex = 0; lineIndex < individualLines.length; ++lineIndex) {
			// the value used for this looks to see if the line is still too long or not to know
			// how much to eat.
			int endColumn = sequenceInfo.preserveSequenceNumbers() ? sequenceInfo.getSequenceStartColumn() - 1 : lineLengthLimit;
			// This is the number of characters over the limit. For example, an 80-character line
			// against a limit of 72 gives 8. Zero or less means the line already fits.
			int amountToEat = individualLines[lineIndex].length() - endColumn;

			if (amountToEat > 0) {
				String shorter = InlineReplaceResolultion.getReducedString(individualLines[lineIndex],
						amountToEat, -1);
				// A null means white space could not be removed to fit, so the line is word
				// wrapped instead.
				if (shorter == null) {
					// there is no valid way to reduce the length but to split the line using
					// word wrapping
					// first, split on newline
					String[] EachLines = getIndividualLines(individualLines[lineIndex]);

					// need to store the lines at the right place, in case the String array is 
					// actually more than one
					for (String singleLine : EachLines) {
						String[] splitLines = splitCCodeLine(singleLine, endColumn);
						if (splitLines != null) {
							// The first piece of a wrapped line goes into the last entry after a
							// "\n", or starts a new entry when nothing has been collected yet.
							if (lines.size() == 0) {
								lines.addElement(splitLines[0]);

							}
							else {
								// we cannot add to the existing line because either way,
								// a new line was wordwrapped, which means we need a newline
								// included between the last line and this one we are adding currently.
								lines.set(lines.size() - 1, lines.get(lines.size() - 1) + "\n" //$NON-NLS-1$
										+ splitLines[0]);

							}

							// add the individual lines to the Vector, starting at one
							// next to the 0 element
							if (splitLines.length > 1) {
								for (int r = 1; r < splitLines.length; ++r) {
									lines.addElement(splitLines[r]);
								}
							}
						}
						else {
							// failed to split the line
							// to be conservative, just leave the line alone
							SourceScanPlugin.writeTrace(
									this.getClass().getName(),
									"Failed to split line of C/CPP Code.  Line: " + line, 30, Thread.currentThread()); //$NON-NLS-1$
							// Splitting failed, so the line is kept whole and may stay longer than
							// the limit.
							lines.addElement(individualLines[lineIndex]);

						}
					}
				}
				else {
					// The shortened text replaces the element so that the stored line and the
					// added line are the same.
					individualLines[lineIndex] = shorter;
					lines.addElement(individualLines[lineIndex]);

				}
			}
			else {
				// just add the line since it cannot be too long.
				lines.addElement(individualLines[lineIndex]);

			}
		}

		// we have all of the lines which are the string now in one place, convert to 
		// String array to make it pretty
		ret = new String[0];
		ret = lines.toArray(ret);

		return ret;
	}

	/**
	 * This will repair actual lines however it can, by concatenating if the word wrapping needs to go 
	 * right across two lines, when this is the case. Otherwise, the data can be used at the end of the
	 * broken up line.
	 * @param repairedLines - Which is the Vector of individual lines for the repair, it will be added to.
	 * @param originalSection - Which is a String[] of the original source
	 * @param repairedTextInfo - Which is the text to do the replacement
	 * @param fixLocation - Which is the part which has been fixed
	 * @param sequenceInfo - Which contains any sequence information
	 */
	public void repairCPPLines(Vector<String> repairedLines, String[] originalSection,
			String repairedTextInfo, SourceFileRangeLocation fixLocation, SequenceNumberInformation sequenceInfo) {

		boolean reduceLineLength = false;
		for (int i = 0; i < originalSection.length; ++i) {
			// every time use the nextLine, not originalSection[i] because if we modify it
			// early on the sequence number adjustment it will not be correct.
			String nextLine = originalSection[i];

			// ok, just cover up the sequence numbers first
			if (sequenceInfo.preserveSequenceNumbers()) {

				// adjust the line length for covering up the sequence numbers, we need to
				// do this on the actual nextLine we just got as input.
				String modifiedLine = SequenceNumberInformation.coverSequenceNumber(nextLine, true, sequenceInfo);

				// A null from coverSequenceNumber leaves the line as it was.
				if (modifiedLine != null) {
					nextLine = modifiedLine;
				}
			}

			int lineLengthLimit = PropertyAndPreferenceAccessor.getLineLengthLimit();

			// A limit of -1 means no line length limit. Lines are then only split at the newlines
			// in the repair text, unless sequence numbers must be kept clear.
			reduceLineLength = sequenceInfo.preserveSequenceNumbers() || lineLengthLimit != -1;

			if (i == 0) {
				// Columns are 1-based. For example, a start column of 5 keeps characters 0 to 3 as
				// the prefix.
				String prefix = nextLine.substring(0, fixLocation.getStartColumnNumber() - 1);
				String suffix = ""; //$NON-NLS-1$
				// A suffix is only taken here when the fix starts and ends on this one line. For a
				// multi-line fix, the suffix comes from the last line. The end column is
				// inclusive, so substring(end) starts just after it.
				if (fixLocation.getStartLineNumber() == fixLocation.getEndLineNumber()) {
					int endColumnNumber = fixLocation.getEndColumnNumber();
					if (endColumnNumber > 0 && nextLine.length() > endColumnNumber) {
						suffix = nextLine.substring(fixLocation.getEndColumnNumber());
					}
				}

				String repairedLine = prefix + repairedTextInfo + suffix;

				// I believe this should not be necessary, however leaving it in here as a back up
				// in case of word wrapping that for some reason is not correct.
				if (reduceLineLength) {

					// we need to check each resulting line to see if it is now too long due to the 
					// word wrapping
					String[] reducedLines = splitLines(repairedLine, lineLengthLimit, sequenceInfo);

					if (reducedLines != null) {
						for (int j = 0; j < reducedLines.length; ++j) {
							repairedLines.addElement(reducedLines[j]);
						}
					}
				}
				else {
					// this is a little trickier, we need to split the replacement if a newline
					// character is there, we have to do this to replace full lines
					String[] separatedLines = TPFMigrationEventsFileUtility.getSeparatedTokens(
							repairedLine, "\r\n"); //$NON-NLS-1$
					if (separatedLines.length > 1) {
						for (int j = 0; j < separatedLines.length; ++j) {
							repairedLines.addElement(separatedLines[j]);
						}
					}
					else {
						// no wordwrapping to be done, we're done.
						repairedLines.addElement(repairedLine);
					}
				}
			}
			else if (i == originalSection.length - 1) {
				// the last line of the original section
				String suffix = nextLine.substring(fixLocation.getEndColumnNumber());

				// need to check to see if there is not a problem
				String lastLine = repairedLines.lastElement();
				lastLine += suffix;

				if (reduceLineLength) {
					String[] reducedLines = splitLines(lastLine, lineLengthLimit, sequenceInfo);

					if (reducedLines != null && reducedLines.length >= 1) {
						repairedLines.set(repairedLines.size() - 1, reducedLines[0]);

						for (int j = 1; j < reducedLines.length; ++j) {
							repairedLines.add(reducedLines[j]);
						}
					}
				}
				else {
					repairedLines.set(repairedLines.size() - 1, lastLine);
				}
			}
		}
	}

	/**
	 * This method will break up the code into string arrays that are less that max length. 
	 * @param originalLine String that is the full line of code to be split
	 * @param maxLength int that is the max length of each line 
	 * @return String[] that is the broken up line of code
	 */
	public static String[] splitCCodeLine(String originalLine, int maxLength) {
		String[] splitLines = null;
		Vector<String> splitLinesVector = new Vector<String>();
		// if the string is less than the max length, just return
		if (originalLine == null || originalLine.length() <= maxLength) {
			if (originalLine != null) {
				splitLines = new String[]{originalLine};
			}
		}
		else {
			boolean success = true;
			String remainingText = originalLine;
			while (remainingText.length() > maxLength) {
				int potentialSplitIndex1 = getNextSplitIndex(remainingText, maxLength);
				int potentialSplitIndex2 = calcSplitter(remainingText, maxLength);
				int potentialSplitIndex3 = getCommentSplitter(splitLinesVector, remainingText, maxLength);
				
				// Three candidates are tried: 1 is a punctuation character outside quotes, 2 is a
				// point inside a string literal, and 3 is a point inside a comment.
				int whichSplitter = calcTheBiggerSplit(potentialSplitIndex1, potentialSplitIndex2,
						potentialSplitIndex3, maxLength);

				if (whichSplitter == 1) {
					// The punctuation character stays at the end of the first piece.
					String beforeComma = remainingText.substring(0, potentialSplitIndex1 + 1);
					splitLinesVector.addElement(beforeComma);

					if (remainingText.length() > potentialSplitIndex1 + 1) {
						remainingText = remainingText.substring(potentialSplitIndex1 + 1);
					}
					else {
						remainingText = ""; //$NON-NLS-1$
					}
				}
				else if (whichSplitter == 2) {
					String part1 = remainingText.substring(0, potentialSplitIndex2 + 1);
					// The literal is closed on this piece and reopened on the next, so the two
					// parts form adjacent literals.
					splitLinesVector.addElement(part1 + "\""); //$NON-NLS-1$

					if (remainingText.length() > potentialSplitIndex2 + 1) {
						// If the next character is the literal's own closing quote, the added
						// quote already ends the literal. The original quote is dropped instead of
						// starting a new literal.
						if (remainingText.charAt(potentialSplitIndex2 + 1) == '\"') {
							remainingText = remainingText.substring(potentialSplitIndex2 + 2);
						}
						else {
							remainingText = '\"' + remainingText.substring(potentialSplitIndex2 + 1);
						}
					}
					else {
						remainingText = ""; //$NON-NLS-1$
					}
				}
				else if (whichSplitter == 3) {
					String part1 = remainingText.substring(0, potentialSplitIndex3 + 1);
					splitLinesVector.addElement(part1);
					if (remainingText.length() > potentialSplitIndex3 + 1) {
						// commentType was set by the getCommentSplitter call in this same pass. A
						// block comment carries over to the next line unchanged. A line comment
						// needs "//" again on the next piece.
						if (commentType.equals("/*")) //$NON-NLS-1$
						{
							remainingText = remainingText.substring(potentialSplitIndex3 + 1);
						}
						else {
							remainingText = "//" + remainingText.substring(potentialSplitIndex3 + 1); //$NON-NLS-1$
						}
					}
					else {
						remainingText = ""; //$NON-NLS-1$
					}
				}
				else {
					// no applicable way to split, leave, but flag the flag that say we don't want
					// to return anything
					success = false;
					break;
				}
			}

			// either we are done, or failed, in either case, add the left out
			// text to the end
			splitLinesVector.addElement(remainingText);
			// now try to create the array, as long as we were successful
			if (success) {
				splitLines = new String[splitLinesVector.size()];
				splitLines = splitLinesVector.toArray(splitLines);
			}
		}
		return splitLines;
	}

	/**
	 * This checks to know which split portion is the biggest
	 * @param index1
	 * @param index2
	 * @param index3
	 * @param maxLength
	 * @return which split 1 for comma or 2 for quotation or 3 for comment
	 */
	private static int calcTheBiggerSplit(int index1, int index2, int index3, int maxLength) {
		int splitPoint = -1;
		if (index1 >= index2 && index1 >= index3) {
			if (index1 > 0 && index1 < maxLength) {
				splitPoint = 1;
			}
		}
		else if (index2 > index1 && index2 >= index3) {
			if (index2 > 0 && index2 < maxLength) {
				splitPoint = 2;
			}
		}
		else {//comment splitter is bigger
			if (index3 > 0 && index3 < maxLength) {
				splitPoint = 3;
			}
		}

		return splitPoint;
	}

	/**
	 * This method imports a string and looks for the next index where it is considered acceptable to 
	 * split. If it finds one, it returns the index. Else, it returns -1.
	 * @param text The String on which to find where to split.
	 * @param maxLength The max length of the line. 
	 * @return The index of where to split.
	 */
	private static int getNextSplitIndex(String text, int maxLength) {
		char[] splitLocations = {',', ';', ')', '{', '}', ':'};
		int index = -1;

		boolean[] commentedPortions = identifyQuotedPortions(text);
		
		if (text != null && text.length() > maxLength) {
			// The outer loop stops at the first match, so the value returned is the matching
			// index nearest to maxLength that still keeps the first piece within maxLength.
			for (int i = maxLength - 1; i >= 0 && index == -1; i--) {
				if (!commentedPortions[i]) {
					for (int j = 0; j < splitLocations.length; j++) {
						if (text.charAt(i) == splitLocations[j]) {
							index = i;
							break;
						}
					}

				}
			}
		}
		return index;
	}

	/**
	 * This method gives translater the change to comment the original section in its own way.
	 * 
	 * @param originalLines
	 * @param fileName fileName that contains originalLines
	 * @param sequenceInfo sequence number information
	 * @param base
	 * @return
	 */
	@Override
	public String[] getCommentedOriginalLines(String[] originalLines, String fileName,
			SequenceNumberInformation sequenceInfo, String base) {

		// we are first just going to return the original set of lines given
		String[] commentedSection = originalLines;
		// Null or empty input is returned as given.
		if (originalLines != null && originalLines.length > 0) {
			commentedSection = new String[originalLines.length];
			commentedSection = TPFMigrationResultsUtility.commentAccordingToAutoCommentSettingsCPP(fileName,
					originalLines, sequenceInfo);
		}
		return commentedSection;
	}

	/**
	 * This method takes a String and determines which portions of that string are considered commented.
	 * @param line
	 * @return boolean[] with the corresponding indices marked commented (true)
	 * or not commented (false)
	 */
	public static boolean[] identifyCommentedPortions(String line) {
		boolean[] result = null;

		try {
			if (line != null && line.length() > 0) {
				result = new boolean[line.length()];
				Arrays.fill(result, false);

				int cppCommentIndex = findLineCommentStart(line);
				if (cppCommentIndex >= 0) {
					if (cppCommentIndex == 0) {
						Arrays.fill(result, true);
						StringBuffer buf = new StringBuffer();
						for (int i = 0; i < line.length(); i++) {
							buf.append('.');
						}
						line = buf.toString();

					}
					else {
						Arrays.fill(result, cppCommentIndex, line.length(), true);
						String tmp = ""; //$NON-NLS-1$

						StringBuffer buf = new StringBuffer(line);
						for (int i = cppCommentIndex; i < line.length(); i++) {
							tmp += "."; //$NON-NLS-1$
						}
						buf.replace(cppCommentIndex, line.length(), tmp);
						line = buf.toString();
					}
				}

				while (true) {
					int cCommentEndIndex = line.indexOf(S_CPP_BLOCK_COMMENT_END_DELIMITER);
					if (cCommentEndIndex >= 0) {
						int curIndex = cCommentEndIndex - 1;

						while (curIndex - 1 >= 0) {
							String prevTwoChars = new StringBuilder().append(line.charAt(curIndex - 1)).append(line.charAt(curIndex)).toString();

							if (prevTwoChars != null && prevTwoChars.equals("/*")) { //$NON-NLS-1$
								curIndex--;
								break;
							}

							curIndex--;
						}

						Arrays.fill(result, curIndex, cCommentEndIndex + 2, true);

						String tmp = ""; //$NON-NLS-1$

						StringBuffer buf = new StringBuffer(line);
						for (int i = curIndex; i < cCommentEndIndex + 2; i++) {
							tmp += "."; //$NON-NLS-1$
						}
						buf.replace(curIndex, cCommentEndIndex + 2, tmp);
						line = buf.toString();
					}
					else {
						break;
					}
				}

				int cCommentStartIndex = line.indexOf(S_CPP_BLOCK_COMMENT_START_DELIMITER);
				if (cCommentStartIndex >= 0) {
					Arrays.fill(result, cCommentStartIndex, line.length(), true);
					String tmp = ""; //$NON-NLS-1$

					StringBuffer buf = new StringBuffer(line);
					for (int i = cCommentStartIndex; i < line.length(); i++) {
						tmp += "."; //$NON-NLS-1$
					}
					buf.replace(cCommentStartIndex, line.length(), tmp);
					line = buf.toString();
				}
			}
		}
		catch (Exception e) {
			SourceScanPlugin.writeTrace(CPPLanguageExtension.class.getName(),
					"Error determining commented portions from line.", 30, Thread.currentThread()); //$NON-NLS-1$
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns the index of the first line comment delimiter that is not inside a string literal
	 * or a block comment, or -1 if there is none.
	 * @param line
	 * @return int index of the line comment start
	 */
	private static int findLineCommentStart(String line) {
		boolean[] quoted = identifyQuotedPortions(line);
		boolean inBlock = false;
		for (int i = 0; i < line.length() - 1; i++) {
			if (quoted[i]) {
				continue;
			}
			if (inBlock) {
				if (line.startsWith(S_CPP_BLOCK_COMMENT_END_DELIMITER, i)) {
					inBlock = false;
					i++;
				}
			}
			else if (line.startsWith(S_CPP_BLOCK_COMMENT_START_DELIMITER, i)) {
				inBlock = true;
				i++;
			}
			else if (line.startsWith(S_CPP_LINE_COMMENT_DELIMITER, i)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * This method strips any possible comments out of the given String, regardless of where
	 * the comment ends up.
	 * @param line
	 * @return String without comments.
	 */
	public static String stripComments(String line) {
		String result = line;
		boolean[] commentedPortions = identifyCommentedPortions(line);
		if (commentedPortions != null) {
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < commentedPortions.length; i++) {
				if (!commentedPortions[i]) {
					buf.append(result.charAt(i));
				}
			}
			result = buf.toString();
		}
		return result;
	}

	/**
	 * This method imports a string and looks for the next index where it is considered acceptable to 
	 * split. If it finds one, it returns the index. Else, it returns -1. 
	 * @param v The lines already split off before currentLine.
	 * @param currentLine The String on which to find where to split.
	 * @param maxLength The max length of the line. 
	 * @return The index of where to split.
	 */
	public static int getCommentSplitter(Vector<String> v, String currentLine, int maxLength) {
		// The pieces already split off are joined back in front of currentLine, so a comment
		// opened in an earlier piece is still seen. The offset maps the result back to an index in
		// currentLine.
		String line = ""; //$NON-NLS-1$
		for (int i = 0; i < v.size(); i++) {
			line += v.get(i);
		}
		line += currentLine;
		int offset = 0;
		for (int i = 0; i < v.size(); i++) {
			offset += v.get(i).length();
		}

		boolean[] commentedPortions = identifyCommentedPortions(line);
		int splitPoint = -1;
		if (commentedPortions != null && commentedPortions.length > maxLength + offset - 1) {
			for (int i = maxLength + offset - 1; i >= 0; i--) {
				if (splitPoint == -1 && commentedPortions.length > i + 2 && i - 2 >= 0) {
					// The split point must be commented two characters on each side, so it never
					// falls on a comment delimiter.
					if (commentedPortions[i] && commentedPortions[i + 2] && commentedPortions[i - 2]) {
						splitPoint = i;
					}
				}
				// After a point is found, the loop keeps walking back to the comment's first
				// character. It reads the two characters there to set commentType.
				if (splitPoint != -1) {
					if (i - 3 < 0) {
						if (line.charAt(i - 2) == '/' && line.charAt(i - 1) == '*') {
							commentType = "/*"; //$NON-NLS-1$
							break;
						}
						commentType = "//"; //$NON-NLS-1$
						break;
					}
					else if (!commentedPortions[i - 3]) {
						if (line.charAt(i - 2) == '/' && line.charAt(i - 1) == '*') {
							commentType = "/*"; //$NON-NLS-1$
							break;
						}
						commentType = "//"; //$NON-NLS-1$
						break;
					}
				}
			}
		}
		// When no point is found, this is -1 - offset, which is never positive, so
		// calcTheBiggerSplit rejects it.
		return splitPoint - offset;
	}

	/**
	 * This method imports a string and returns the correct index to split the string on.
	 * @param text The String to calculate where to split.
	 * @param maxLength The max length of the line. 
	 * @return The index of where to split.
	 */
	public static int calcSplitter(String text, int maxLength) {

		int splitter = -1;
		boolean[] commentedPortions = identifyQuotedPortions(text);
		// The split is kept at maxLength - 2 so the first piece plus the added closing quote fits.
		// For example, maxLength 72 splits at 70, giving 71 characters plus the quote.
		if (commentedPortions.length > maxLength - 2) {
			if (!commentedPortions[maxLength - 2]) {
				// Outside a literal, this walks back to the last quoted pair. It splits just
				// before that literal's closing quote, so the literal ends on the first piece.
				for (int i = maxLength - 2; i >= 0; i--) {
					if (commentedPortions[i]) {
						if (i - 1 >= 0) {
							if (commentedPortions[i - 1]) {
								splitter = i - 1;
								break;
							}
						}
					}
				}
			}
			else {
				splitter = maxLength - 2;
			}
		}
		return splitter;
	}

	/**
	 * This method brings a string and returns a boolean[] identifying quoted portions of the string.
	 * Quotes preceded by a backslash are not counted.
	 * @param line The String on which to find any quoted portions.
	 * @return boolean[] with the corresponding indices marked quoted (true) or not quoted (false)
	 */
	public static boolean[] identifyQuotedPortions(String line) {

		int k = 0;
		Vector<Integer> quoteVector = new Vector<Integer>();
		while (k != -1) {
			k = line.indexOf('\"', k);
			if (k != -1) {
				if (k - 1 > 0) {
					if (line.charAt(k - 1) != '\\') {
						quoteVector.add(Integer.valueOf(k));
					}
				}
				else {
					quoteVector.add(Integer.valueOf(k));
				}
				k++;
			}
		}
		boolean[] result = null;
		if (line != null && line.length() > 0) {
			result = new boolean[line.length()];
		}
		Arrays.fill(result, false);
		for (int j = 0; j < quoteVector.size() - 1; j += 2) {
			Arrays.fill(result, quoteVector.get(j).intValue(), quoteVector.get(j + 1).intValue() + 1, true);
		}

		return result;
	}

	/**
	 * This method adds 2 arrays and returns them sequentially, with the first on top, and the
	 * second at the bottom.
	 * @param beginArray The String[] on which to add.
	 * @param endArray The String[] to add. 
	 * @return The result of adding the 2 String[] together.
	 */
	public static String[] addArrays(String[] beginArray, String[] endArray) {

		String[] resultArray = new String[beginArray.length + endArray.length];

		for (int i = 0; i < beginArray.length; i++) {
			resultArray[i] = beginArray[i];
		}

		for (int i = 0; i < endArray.length; i++) {
			resultArray[beginArray.length + i] = endArray[i];
		}

		return resultArray;
	}

	/**
	 * This method returns the line passed as a String[] based on if the line has multiple lines. 
	 * @param line The String which to split.
	 * @return The result of splitting the line into multiple lines.
	 */
	public static String[] getIndividualLines(String line) {
		// String.split drops trailing empty strings, so a trailing "\n" adds no empty line.
		return line.split("\n"); //$NON-NLS-1$
	}

	/**
	 * This method checks to see if the line passed is continued on the next line.
	 * @param line The String which checks to see if it should spill on to the next line.
	 * @return whether the line is continued on the next line or not.
	 */
	public static boolean isContinuedLine(String line) {
		if (line != null && line.length() > 0) {
			// The line is trimmed first, so white space after the backslash still counts as a
			// continuation.
			return line.trim().endsWith(S_CPP_CONTINUATION_DELIMITER);

		}
		else {
			return false;
		}
	}

	/**
	 * This method brings all of the IAnnotationRule(s) for the given extension.
	 * 
	 * @return the comment rules for the extension
	 */
	@Override
	public IAnnotationRule[] getCommentRules() {
		return new IAnnotationRule[]{new FindCPPIgnoreAnnotationsRule()};
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.extensions.ILanguageExtension#getAnnotationInserter()
	 */
	@Override
	public IAnnotationInserter getAnnotationInserter() {
		return new CPPCommentInserter();
	}
}
