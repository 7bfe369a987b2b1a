/*
 * Detects C trigraph sequences on code lines and builds inline-replace fixes that swap each one
 * for its single character. checkLine hands the whole line to checkAllText, which finds every
 * occurrence of every trigraph, working through TRIGRAPH_PAIRS in order. When a line holds more
 * than one trigraph, the individual markers are replaced by one marker. That marker spans from the
 * leftmost to the rightmost occurrence, and convertTrigraphs builds its replacement text.
 * checkBlockNode and checkText work on a block's start and end text and report at most one
 * trigraph per text.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPFileNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserTextGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import java.util.Vector;

import org.eclipse.osgi.util.NLS;

/**
 * This rule detects the presence of trigraphs and replaces the
 * trigraph with the single replacement character.
 * The fix uses the inline replace resolution.
 */
public class OtherTrigraphConversion implements ICPPParserTextGeneralRule {

	public static final String S_RULE_ID = "OTRTRIGa";  //$NON-NLS-1$
	public static final String S_ERROR_MESSAGE = RulesResources.getString("OtherTrigraphConversion.errorMessage");  //$NON-NLS-1$
	public static final String S_RULE_DESCRIPTION = RulesResources.getString("OtherTrigraphConversion.ruleDescription");  //$NON-NLS-1$
	public static final String S_FIX_DESCRIPTION = RulesResources.getString("OtherTrigraphConversion.fixDescription");  //$NON-NLS-1$
	/**
	 * Used without binding any arguments, unlike the single-trigraph texts, because the combined
	 * marker covers several different trigraphs at once.
	 */
	public static final String S_MULTIPLE_ERROR_MSG = RulesResources.getString("OtherTrigraphConversion.errorMessageMultiple");  //$NON-NLS-1$
	public static final String S_MULTIPLE_FIX_DESCRIPTION = RulesResources.getString("OtherTrigraphConversion.fixDescriptionMultiple");  //$NON-NLS-1$
	
	/**
	 * Pairs of trigraphs and their replacement characters: each even index
	 * holds a trigraph, the following odd index its replacement.
	 */
	public static final String[] TRIGRAPH_PAIRS = {"??=", "#",									//$NON-NLS-1$ //$NON-NLS-2$
												   "??/", "\\",									//$NON-NLS-1$ //$NON-NLS-2$
												   "??'", "^",									//$NON-NLS-1$ //$NON-NLS-2$
												   "??(", "[",									//$NON-NLS-1$ //$NON-NLS-2$
												   "??)", "]",									//$NON-NLS-1$ //$NON-NLS-2$
												   "??!", "|",									//$NON-NLS-1$ //$NON-NLS-2$
												   "??<", "{",									//$NON-NLS-1$ //$NON-NLS-2$
												   "??>", "}",									//$NON-NLS-1$ //$NON-NLS-2$
												   "??-", "~"};									//$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Never returns null: a line without code wraps a null marker array, and a line with no
	 * trigraphs wraps an empty one.
	 */
	public RuleScanResult checkLine(String lineText, int lineNumber, boolean containsCode, CPPFileNode file) {
		
		MarkerInformation[] markers = null;
		if (containsCode && lineText != null) {
			// The line is given columns 1 through its length, so a 0-based string index i maps to
			// column i+1 in every marker built from it.
			markers = checkAllText(lineText, new SourceFileRangeLocation(lineNumber, 1,  lineNumber, lineText.length()), file);
		}
		return new RuleScanResult(markers);
	}
	
	/**
	 * Checks the start text at the given location and the end text just after the
	 * end of the location for trigraphs.
	 * 
	 * @param startText - The text at the start of the block
	 * @param endText - The text at the end of the block
	 * @param location - The location of the block
	 * @param file - The file containing the block
	 * @return - The markers found, an empty array if there are none
	 */
	private MarkerInformation[] checkBlockNode(String startText, String endText, SourceFileRangeLocation location, ConnectionPath file)
	{		
		MarkerInformation startResult = null;
		MarkerInformation endResult = null;
		// Text of one character or less is skipped, since it cannot hold a three-character
		// trigraph.
		if (startText != null && startText.length() > 1) {
			startResult = checkText(startText, location, file);
		}
		if (endText != null && endText.length() > 1 && location != null) {
			int endLine = location.getEndLineNumber();
			int endColumn = location.getEndColumnNumber();
			// The end text is placed on the block's last line, starting at the block's end column
			// and stretching by the length of that text.
			SourceFileRangeLocation endLocation = new SourceFileRangeLocation(endLine, endColumn, endLine, endColumn+endText.length());
			endResult = checkText(endText, endLocation, file);
		}
		// The array is sized to the markers actually found, with the start text's marker first
		// when both exist.
		MarkerInformation[] results = new MarkerInformation[0];
		if (startResult != null && endResult != null) {
			results = new MarkerInformation[2];
			results[0] = startResult;
			results[1] = endResult;
		}
		else if (startResult != null) {
			results = new MarkerInformation[1];
			results[0] = startResult;
		}
		else if (endResult != null) {
			results = new MarkerInformation[1];
			results[0] = endResult;
		}
		return results;
	}

	private MarkerInformation checkText(String text, SourceFileRangeLocation location, ConnectionPath file) {
		
		MarkerInformation result = null;
		if (text != null && location != null) {
			// Only the first occurrence of each trigraph is examined; the result belongs to the
			// last pair in table order that occurs at all, not to the leftmost trigraph in the
			// text.
			for(int i=0;i < TRIGRAPH_PAIRS.length;i+=2){
				int trigraphIndex = text.indexOf(TRIGRAPH_PAIRS[i]);
				if(trigraphIndex >= 0){
					// remember the match; a match of a later pair replaces it
					String errorMsg = NLS.bind(S_ERROR_MESSAGE, TRIGRAPH_PAIRS[i], TRIGRAPH_PAIRS[i+1]);
					String fixDesciption = NLS.bind(S_FIX_DESCRIPTION, TRIGRAPH_PAIRS[i], TRIGRAPH_PAIRS[i+1]);
					InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(fixDesciption,
							TRIGRAPH_PAIRS[i+1]);
					
					// With start column 1 and a trigraph found at index 4, the marker covers
					// columns 5 to 7; the end column is inclusive, hence the minus one.
					SourceFileRangeLocation trigraphLocation = new SourceFileRangeLocation(location.getStartLineNumber(),
						   location.getStartColumnNumber() + trigraphIndex,
						   location.getStartLineNumber(),
						   location.getStartColumnNumber() + trigraphIndex + TRIGRAPH_PAIRS[i].length() - 1);
					
					result = new MarkerInformation(file, 
												   this, 
												   trigraphLocation, 
												   errorMsg, 
												   fixInfo.getPersistableString(), 
												   InlineReplaceResolultion.class.getName());
				}
			}
			return result;
		}
		return result;
	}
	
	private MarkerInformation[] checkAllText(String text, SourceFileRangeLocation location, CPPFileNode file) {
		
		MarkerInformation[] results = new MarkerInformation[0];
		Vector resultsVector = new Vector();
		
		if (text != null && location != null) {
			for(int i=0;i < TRIGRAPH_PAIRS.length;i+=2){
				// The search position restarts at 0 for each pair, so every trigraph is searched
				// across the whole line.
				int lastFoundIndex = 0;
				int trigraphIndex = text.indexOf(TRIGRAPH_PAIRS[i], lastFoundIndex);
				while(trigraphIndex >= 0){
					// Resuming one past the match start cannot find the same trigraph twice,
					// because every trigraph ends in a character other than a question mark.
					lastFoundIndex = trigraphIndex + 1;
					// record a marker for this occurrence
					String errorMsg = NLS.bind(S_ERROR_MESSAGE, TRIGRAPH_PAIRS[i], TRIGRAPH_PAIRS[i+1]);
					String fixDesciption = NLS.bind(S_FIX_DESCRIPTION, TRIGRAPH_PAIRS[i], TRIGRAPH_PAIRS[i+1]);
					InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(fixDesciption,
							TRIGRAPH_PAIRS[i+1]);
					
					SourceFileRangeLocation trigraphLocation = new SourceFileRangeLocation(location.getStartLineNumber(),
						   location.getStartColumnNumber() + trigraphIndex,
						   location.getStartLineNumber(),
						   location.getStartColumnNumber() + trigraphIndex + TRIGRAPH_PAIRS[i].length() - 1);
					
					MarkerInformation nextResults = new MarkerInformation(file.getFilePath(), 
												   this, 
												   trigraphLocation, 
												   errorMsg, 
												   fixInfo.getPersistableString(), 
												   InlineReplaceResolultion.class.getName());
					resultsVector.addElement(nextResults);
					trigraphIndex = text.indexOf(TRIGRAPH_PAIRS[i], lastFoundIndex);
				}
			}
		}
		
		// if there is more than 1 replacement, create a new one that replaces all of them at once
		if(resultsVector.size() > 0){
			// Markers are gathered by table order, not by position, so the first and last
			// occurrences must be looked up by column.
			if(resultsVector.size() > 1){
				MarkerInformation firstOccurance = getFirstTrigraphOccurance(resultsVector);
				MarkerInformation lastOccurance = getLastTrigraphOccurance(resultsVector);
				// For the line x??(1??) the markers start at columns 2 and 6, and the last ends at
				// 8; the substring from index 1 to 8 is ??(1??), which converts to [1] over
				// columns 2 to 8.
				String beforeText = text.substring(firstOccurance.getErrorLocation().getStartColumnNumber()-1,
						lastOccurance.getErrorLocation().getEndColumnNumber());
				String convertedString = convertTrigraphs(beforeText);
				String errorMsg = S_MULTIPLE_ERROR_MSG;
				String fixDesciption = S_MULTIPLE_FIX_DESCRIPTION;
				
				InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(fixDesciption,
						convertedString);
				
				SourceFileRangeLocation trigraphLocation = new SourceFileRangeLocation(location.getStartLineNumber(),
					   firstOccurance.getErrorLocation().getStartColumnNumber(),
					   location.getStartLineNumber(),
					   lastOccurance.getErrorLocation().getEndColumnNumber());
				
				MarkerInformation multiResult = new MarkerInformation(file.getFilePath(), 
											   this, 
											   trigraphLocation, 
											   errorMsg, 
											   fixInfo.getPersistableString(), 
											   InlineReplaceResolultion.class.getName());
				// The individual markers are dropped, so a line with several trigraphs gets only
				// the combined marker, never both kinds.
				resultsVector = new Vector();
				resultsVector.addElement(multiResult);	
			}
			results = new MarkerInformation[resultsVector.size()];
			results = (MarkerInformation[])resultsVector.toArray(results);
		}
		return results;
	}
	
	/**
	 * Each pair's occurrences are all replaced before the next pair is handled. The search
	 * restarts from the buffer's start after each replacement because the buffer shrinks by two
	 * characters each time.
	 */
	private String convertTrigraphs(String beforeText) {
		
		StringBuffer afterText = new StringBuffer(beforeText);
		for(int i=0;i < TRIGRAPH_PAIRS.length;i+=2){
			int trigraphIndex = afterText.indexOf(TRIGRAPH_PAIRS[i]);
			while(trigraphIndex >= 0){
				afterText.replace(trigraphIndex, trigraphIndex+TRIGRAPH_PAIRS[i].length(), TRIGRAPH_PAIRS[i+1]);
				trigraphIndex = afterText.indexOf(TRIGRAPH_PAIRS[i]);
			}
		}
		return afterText.toString();
	}

	/**
	 * Called only when at least two markers exist; picks the marker with the smallest start
	 * column, and on a tie keeps the earlier one in the vector.
	 */
	private MarkerInformation getFirstTrigraphOccurance(Vector allOccurances) {
		
		int minStartColumn = Integer.MAX_VALUE;
		int minIndex = 0;
		for(int i=0;i < allOccurances.size();i++){
			MarkerInformation next = (MarkerInformation)allOccurances.elementAt(i);
			int nextStartColumn = next.getErrorLocation().getStartColumnNumber();
			if(nextStartColumn < minStartColumn){
				minStartColumn = nextStartColumn;
				minIndex = i;
			}
		}
		return (MarkerInformation)allOccurances.elementAt(minIndex);
	}

	/**
	 * Choosing by the largest start column also gives the largest end column, because every
	 * trigraph is three characters long, so this marker's end bounds the combined range.
	 */
	private MarkerInformation getLastTrigraphOccurance(Vector allOccurances) {
		
		int maxStartColumn = Integer.MIN_VALUE;
		int maxIndex = 0;
		for(int i=0;i < allOccurances.size();i++){
			MarkerInformation next = (MarkerInformation)allOccurances.elementAt(i);
			int nextStartColumn = next.getErrorLocation().getStartColumnNumber();
			if(nextStartColumn > maxStartColumn){
				maxStartColumn = nextStartColumn;
				maxIndex = i;
			}
		}
		return (MarkerInformation)allOccurances.elementAt(maxIndex);
	}

	@Override
	public String getID() {
		return S_RULE_ID;
	}

	@Override
	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}
	
	public String getLanguageType() {
		return "C\\CPP"; //$NON-NLS-1$
	}

	public boolean isFixable() {
		return true;
	}

	public int getErrorType() {
		return 2;
	}

	public boolean isDefinite() {
		return true;
	}
}
