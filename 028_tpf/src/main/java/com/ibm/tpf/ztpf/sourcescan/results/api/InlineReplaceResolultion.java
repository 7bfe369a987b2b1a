package com.ibm.tpf.ztpf.sourcescan.results.api;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.errorlist.RemoteMarkerDefaultResovler;
import com.ibm.tpf.sourcescan.engine.util.SequenceNumberInformation;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.extensions.ILanguageExtension;
import com.ibm.tpf.ztpf.sourcescan.util.LanguageExtensionManager;
import com.ibm.tpf.ztpf.sourcescan.util.TPFMigrationMarkersUtility;

import java.util.Vector;

import org.eclipse.core.resources.IMarker;

/**
 * This class can be used by any rule result to describe that the rule resolution
 * that should be used is an "inline replace".
 */
public class InlineReplaceResolultion implements ICodeFixResolution, IQuickFixSupportedRuleResult
{
	
	/**
	 * Sentinel for getReducedString meaning the double-whitespace scan may run to the end of the
	 * line.
	 */
	public static final int NO_RANGE_END = -1;
	
	/**
	 * This method must return the correct location of the range that was actually replaced
	 * by the resolution.  Note that the replaced range does not have to be the range that
	 * is the cause of the rule violation.
	 * 
	 * @param marker the marker against which the locations are to be configured
	 * @return a fully configured SourceFileRangeLocation describing the fix location
	 */
	public SourceFileRangeLocation getFixLocation(IMarker marker) 
	{
		SourceFileRangeLocation fixLocation = TPFMigrationMarkersUtility.getRealFixLocationForMarker(marker);
		// if the fix location comes back with a negative value, then we will want to use the 
		// normal marker location instead
		if (fixLocation.getStartLineNumber() < 0) {
			// The plain marker location is the range of the violation itself.
			fixLocation = TPFMigrationMarkersUtility.getLocationForMarker(marker);
		}
		return fixLocation;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.tpf.ztpf.sourcescan.results.api.ICodeFixResolution#getFixLocationMarker(IMarker)
	 */
	public IMarker getFixLocationMarker(IMarker marker) {
		// This resolution always treats the given marker as the active one.
		return marker;
	}

	/**
	 * This method must return the actual lines of code that represent
	 * the repaired version of the line where the fix occurred.
	 * 
	 * @return a RepairedLinesResult indicating information about the repair
	 */
	public RepairedLinesResult getRepairedLines(Vector<String> allLines, String[] originalSection, IMarker marker, SequenceNumberInformation sequenceInfo)
	{
		// A marker without resolution details gives an empty string to parse, not null.
		String resolutionInfo = marker.getAttribute("resolutionDetails", ""); //$NON-NLS-1$ //$NON-NLS-2$
		InlineReplaceResolutionInfo info = InlineReplaceResolutionInfo.getResolutionInfo(resolutionInfo);
		String languageType = TPFMigrationMarkersUtility.getLanguageType(marker);
		SourceFileRangeLocation location = getFixLocation(marker);
		ConnectionPath file = RemoteMarkerDefaultResovler.createConnectionPathForRemoteMarker(marker);
		String errorID = marker.getAttribute("id", ""); //$NON-NLS-1$ //$NON-NLS-2$
		String errorDescription = marker.getAttribute(IMarker.MESSAGE, ""); //$NON-NLS-1$
		return getRepairedLines(info, languageType, location, file, errorID, errorDescription, originalSection, sequenceInfo);
	}

	/**
	 * Returns the repaired lines for the given resolution information.  The flag for
	 * multiple fixes on a line is not used by this resolution.
	 */
	public RepairedLinesResult getRepairedLines(InlineReplaceResolutionInfo info, String languageType, SourceFileRangeLocation fixLocation, ConnectionPath file, String errorID, String ruleDescription, String[] originalSection, SequenceNumberInformation sequenceInfo, boolean isFromMultipleFixesOnLineResolution) {
		// The multiple-fixes flag is dropped, so both public paths produce the same result.
		return getRepairedLines(info, languageType, fixLocation, file, errorID, ruleDescription, originalSection, sequenceInfo);
	}
	
	/**
	 * This method must return the actual lines of code that represent
	 * the repaired version of the line where the fix occurred.
	 * 
	 * @return a RepairedLinesResult indicating information about the repair
	 */
	private RepairedLinesResult getRepairedLines(InlineReplaceResolutionInfo info, String languageType, SourceFileRangeLocation fixLocation, ConnectionPath file, String errorID, String ruleDescription, String[] originalSection, SequenceNumberInformation sequenceInfo)
	{
		RepairedLinesResult result = new RepairedLinesResult();
		// A null or empty section gives an empty result with no repaired lines and no before or
		// after text.
		if (originalSection == null || originalSection.length < 1) {
			return result;
		}
		Vector repairedLines = new Vector();
		ILanguageExtension languageExtension;
		languageExtension = LanguageExtensionManager.getNamedLanguageExtension(languageType);
		// For an unknown language type repairedLines stays empty, but the before and after text
		// are still built.
		if (languageExtension != null) {
			languageExtension.repairLines(repairedLines, originalSection, getQuickFix(info).getRepairedCode(), fixLocation, sequenceInfo, info.isFullLine()); 
		}
		
		// create the before text
		String beforeText = ""; //$NON-NLS-1$
		for (int i = 0; i < originalSection.length; i++) {
			// the first line starts at the start column of the fix
			if (i == 0) {
				// On a single line the start column is 1-based and the end column is inclusive.
				// For example, start 5 and end 8 on "abcdefghij" take substring(4, 8), "efgh".
				if (fixLocation.getStartLineNumber() == fixLocation.getEndLineNumber()) {
					// if we are working with a single line, and we are beyond the line length, we need to cut
					// from the start column until the end of the line
					int endColumn = fixLocation.getEndColumnNumber();
					if (endColumn <= originalSection[i].length()) {
						beforeText = originalSection[i].substring(fixLocation.getStartColumnNumber() - 1, fixLocation.getEndColumnNumber());
					}
					else {
						beforeText = originalSection[i].substring(fixLocation.getStartColumnNumber() - 1);
					}
				}
				else {
					beforeText = originalSection[i].substring(fixLocation.getStartColumnNumber() - 1);
				}
			}
			else if (i == originalSection.length - 1) {
				// Lines are joined with CRLF, the same separator InlineReplaceResolutionInfo puts
				// between multi-line replacement text.
				beforeText += "\r\n" + originalSection[i].substring(0, fixLocation.getEndColumnNumber()); //$NON-NLS-1$
			}
			else {
				beforeText += "\r\n" + originalSection[i]; //$NON-NLS-1$
			}
		}
		
		// create the repaired lines array
		String[] repairedLinesArray = new String[repairedLines.size()];
		// toArray fills the presized array; the cast is needed because the Vector is raw.
		repairedLinesArray = (String[]) repairedLines.toArray(repairedLinesArray);
	
		// create the after text
		String afterText = getQuickFix(info).getRepairedCode();

		result = new RepairedLinesResult(repairedLinesArray, errorID, ruleDescription, file,
																	  fixLocation.getStartLineNumber(), 
																	  beforeText, 
																	  afterText);
		// When before and after differ only in surrounding whitespace, the result is marked as
		// keeping the original text.
		if(beforeText != null  && afterText != null && beforeText.trim().compareTo(afterText.trim()) == 0) {
			result.setOriginalTextPreserved(true);
		}
		return result;
	}

	/**
	 * (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.results.api.IQuickFixSupportedRuleResult#getQuickFix(IMarker)
	 */
	public RuleResultQuickFixInformation getQuickFix(IMarker marker) {
		String resolutionInfo = marker.getAttribute("resolutionDetails", ""); //$NON-NLS-1$ //$NON-NLS-2$
		InlineReplaceResolutionInfo info = InlineReplaceResolutionInfo.getResolutionInfo(resolutionInfo);
		return getQuickFix(info);
	}
	
	/**
	 * Static so that callers holding only the parsed info can build the quick fix. The replacement
	 * text becomes the repaired code.
	 */
	public static RuleResultQuickFixInformation getQuickFix(InlineReplaceResolutionInfo info) {
		return new RuleResultQuickFixInformation(info.getReplacementText(), info.getFixDescription());
	}
    
	/**
	 * reduces the length of the given string by amountToReduce by searching
	 * for occurrences of double whitespace and removing single whitespace characters
	 * from the line until it is finished.
	 */
	public static String getReducedString(String original, int amountToReduce, int rangeEndColumn)
	{
		// Null is the result for a negative amount, for an amount not shorter than the line, and
		// when not enough double whitespace is found.
		String reducedOriginal = null;
		// can't reduce the line if we don't have an amount to reduce or if the 
		// amount to reduce is already longer than the original
		if (amountToReduce > 0 && original.length() > amountToReduce) 
		{
			// search through the line until we can find an empty space
			boolean ate = true;
			String modifiedRestOfLine = ""; //$NON-NLS-1$
			int originalIndex = 0; // we haven't used any of the incoming yet...
			// NO_RANGE_END widens the scan to the whole line.
			if (rangeEndColumn == NO_RANGE_END) {
				rangeEndColumn = original.length();
			}
			// Each pass removes one whitespace character. For example, "a   b" reduced by 2 gives
			// "a b". Once a pass finds no pair, ate stays false and the loop stops.
			for (int i = 1; i <= amountToReduce && ate; i++) {
				ate = false;
				// The scan stops one character before the end because the pair check reads
				// originalIndex + 1. Pairs that start at or after rangeEndColumn are never
				// removed.
				while (originalIndex < (original.length() - 1) && originalIndex < rangeEndColumn) {
					char nextChar = original.charAt(originalIndex);
					char nextNextChar = original.charAt(originalIndex + 1); // check to see if we have double spaces
					// if we have two spaces next to each other, eat one of them and then break out of the loop
					if (Character.isWhitespace(nextChar) && Character.isWhitespace(nextNextChar)) {
						ate = true;
						// eat one extra character
						originalIndex++;
						// The index now sits on the second whitespace character, which the next
						// pass checks again, so a run of three spaces can give up two.
						break;
					}
					modifiedRestOfLine += nextChar;					
					originalIndex++;
				}
			}
			// Only a complete reduction returns a string; a partial one is discarded and null is
			// returned.
			if (ate) {
				// get the rest of the line to pass on.
				while (originalIndex < original.length()) {
					modifiedRestOfLine += original.charAt(originalIndex);
					originalIndex++;
				}
				reducedOriginal = modifiedRestOfLine;
			}
		}
		// An amount of zero returns the original unchanged.
		if (amountToReduce == 0) {
			reducedOriginal = original;
		}
		return reducedOriginal;
	}

	/**
	 * This utility will return the passed in comment line, split into components
	 * so that it can be added to a file.  Each split line that does not already
	 * start with appendStart gets it added at the beginning, and the lines are split
	 * so that they are no longer than the passed in maximum line length.
	 * 
	 * @param originalCommentLine the line that should be broken down
	 * @param maxLength the maximum length for the broken down lines
	 * @param appendStart the string with which C++ comments must start
	 * @return an array with the broken down lines
	 */
	public static String[] splitCPPCommentLine(String originalCommentLine, int maxLength, String appendStart)
	{
		String startChars = new String(appendStart);
		// Each piece is kept short enough that adding the prefix still fits. For example,
		// maxLength 72 with "// " allows 69. The prefix characters are also kept from being split.
		String[] splitLines = splitAllCommentLine(originalCommentLine, maxLength - appendStart.length(), appendStart.toCharArray());
		// for CPP comments, add the // type thing to the beginning of the line after the splitting
		if (splitLines != null)
		{
			for (int i = 0; i < splitLines.length; i++)
			{
				// Pieces that already start with the prefix, usually the first one, are left as
				// they are, so no piece gets the prefix twice.
				if (!splitLines[i].startsWith(startChars)) 
				{
					splitLines[i] = appendStart + splitLines[i];
				}								
			}
		}
		return splitLines;
	}

	/**
	 * This utility will return the passed in comment line, split into components
	 * so that it can be added to a file.  The line is not split between the C comment
	 * characters '*' and '/', and the lines are no longer than the passed in maximum
	 * line length.
	 * 
	 * @param originalCommentLine the line that should be broken down
	 * @param maxLength the maximum length for the broken down lines
	 * @return an array with the broken down lines
	 */
	public static String[] splitCCommentLine(String originalCommentLine, int maxLength)
	{
		return splitAllCommentLine(originalCommentLine, maxLength, new char[] {'*', '/'});
	}

	/**
	 * This utility splits the passed in comment line into lines of at most maxLength
	 * characters, moving the split point back so that it does not fall on one of the
	 * watchFors characters.
	 * 
	 * @param originalCommentLine the line that should be broken down
	 * @return the broken down lines; null if the line is null
	 */
	private static String[] splitAllCommentLine(String originalCommentLine, int maxLength, char[] watchFors)
	{
		// A null line returns null, not an empty array.
		String[] splitLines = null;
		if (originalCommentLine != null) 
		{
			// A line that already fits is returned alone in a one-element array.
			if (originalCommentLine.length() > maxLength)
			{
				Vector splitLinesVector = new Vector();
				boolean isWatchFor;
				String remainingText = originalCommentLine;
				while (remainingText.length() > maxLength) 
				{
					int checkNext = maxLength;
					// This reads the first character that would not fit. If it is watched, the
					// split moves back so that the character before it goes onto the next line
					// too. For example, with maxLength 10 and a '*' at index 10, the piece is 9
					// characters and the next one starts at index 9.
					char next = remainingText.charAt(checkNext--);
					isWatchFor = false;
					do 
					{
						for (int i = 0; i < watchFors.length; i++)
						{
							isWatchFor = next == watchFors[i];
							if (isWatchFor) 
							{
								break;
							}
						}
						if (isWatchFor)
						{
							next = remainingText.charAt(checkNext--);
						}						
					} while (isWatchFor && checkNext > 0);
					String nextShortLine = remainingText.substring(0, checkNext + 1); 			
					splitLinesVector.addElement(nextShortLine);
					remainingText = remainingText.substring(checkNext + 1);
				}
				// The remainder is always added last, and it is at most maxLength long.
				splitLinesVector.addElement(remainingText);
				splitLines = new String[splitLinesVector.size()];
				splitLines = (String[])splitLinesVector.toArray(splitLines);
			}
			else 
			{
				splitLines = new String[] {originalCommentLine};
			}
		}
		return splitLines;
	}
}
