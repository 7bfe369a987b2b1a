package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPDirectiveNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserAdditonalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserSequenceNumberCheckingRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.SequenceNumberResolutionPlaceHolder;

import java.util.Vector;

/**
 * Reports a sequenced C/C++ file as a single problem for the whole file, unless a
 * pragma in the file turns margins or sequence numbers off (nomargins, nosequence
 * or margins(..., *)).
 */
public class OtherSequenceNumbersCPPRule implements ICPPParserSequenceNumberCheckingRule, ICPPParserAdditonalInformationRule {

	public static final String S_RULE_ID = "OTRSEQNb"; //$NON-NLS-1$
	public static final String S_RULE_DESCRIPTION = RulesResources.getString("OtherSequenceNumbersCPPRule.ruleDescription"); //$NON-NLS-1$
	public static final String S_ERROR_MESSAGE = RulesResources.getString("OtherSequenceNumbersCPPRule.errorMessage");       //$NON-NLS-1$
	private static final String[] S_PRAGMA_KEYWORDS = {"#pragma", "??=pragma"}; //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * Holds the file-level marker from checkSequencedFile until fileParseCompleted. Because this
	 * is instance state, one instance can track only one file at a time.
	 */
	private RuleScanResult result = null;
	
	/**
	 * Cleared when a pragma in the current file turns margins or sequence
	 * numbers off; reset once the file parse completes.
	 */
	private boolean areSequenceNumbersAllowed = true;
	
	/**
	 * Always returns null. Its only effect is to clear areSequenceNumbersAllowed, and once that is
	 * cleared, later directives in the same file are not examined.
	 */
	public RuleScanResult checkNode(CPPASTInformationNode node, LpexView fileView) {
		if(node == null){
			return null;
		}
		else if(!(node instanceof CPPDirectiveNode) ||
		   !areSequenceNumbersAllowed){
			
			return null;
		}
		
		// process this node as a pragma
		
		CPPDirectiveNode directiveNode = (CPPDirectiveNode)node;
		for(int j=0;j < S_PRAGMA_KEYWORDS.length;j++){
			if(S_PRAGMA_KEYWORDS[j] == null){
				continue;
			}
			if(directiveNode.getDirective() == null){
				continue;
			}
			// The directive is compared case-insensitively against both the plain spelling and the
			// trigraph spelling of the keyword.
			if(S_PRAGMA_KEYWORDS[j].equalsIgnoreCase(directiveNode.getDirective())){
				// reconstruct the full text of the directive to parse its arguments
				SourceFileRangeLocation nodeLocation = directiveNode.getLocation();
				int startLine = nodeLocation.getStartLineNumber();
				int endLine = nodeLocation.getEndLineNumber();
				Vector<String> directiveLines = new Vector<String>();
				if(fileView != null){
					for(int i=startLine;i <= endLine;i++){
						// Lines for which show(i) is true are left out of the stitched text.
						if(fileView.show(i)){
							continue;
						}
						String curLine = fileView.elementText(i);
						if(curLine != null){
							directiveLines.add(curLine);
						}
					}
				}
				String pragmaText = PragmaProcessingUtility.stitchLines(directiveLines);
				if(pragmaText == null || pragmaText.length() <= 0){
					return null;
				}
				String codeOnlyLine = PragmaProcessingUtility.blankOutComments(pragmaText);
				if(codeOnlyLine == null || codeOnlyLine.length() != pragmaText.length()){
					return null;
				}
				Vector<String> arguments = new Vector<String>();
				int firstNonSpaceChar = -1;
				for(int i=0;i < codeOnlyLine.length();i++){
					if(firstNonSpaceChar < 0 && !Character.isWhitespace(codeOnlyLine.charAt(i))){
						firstNonSpaceChar = i;
						break;
					}
				}
				int argumentStart = firstNonSpaceChar + S_PRAGMA_KEYWORDS[j].length()+1;
				if(argumentStart > codeOnlyLine.length()){
					// a null pragma has no arguments, so the next keyword spelling is tried
					continue;
				}
				arguments = PragmaProcessingUtility.extractArguments(codeOnlyLine.substring(argumentStart));
				if(arguments == null || arguments.size() <= 0){
					// With no arguments, the next keyword spelling is tried rather than returning.
					continue;
				}
				for(int i=0;i < arguments.size();i++){
					String curDirective = arguments.elementAt(i);
					if(curDirective == null){
						continue;
					}
					curDirective = curDirective.toLowerCase();
					// Margins or sequence numbers are off for nomargins, for nosequence, or for
					// margins whose last argument is "*", such as "margins(1, *)".
					if(curDirective.matches("\\s*nomargins\\s*") || //$NON-NLS-1$
					   curDirective.matches("\\s*nosequence\\s*") || //$NON-NLS-1$
					   curDirective.matches("\\s*margins\\s*\\(.*,\\s*\\*\\s*\\)\\s*")){ //$NON-NLS-1$
						
						areSequenceNumbersAllowed = false;
					}
				}
			}
		}
		return null;
	}

	public RuleScanResult checkSequencedFile(ConnectionPath file) {
		// store a single file-level marker; it is reported when the parse
		// completes unless a pragma turned sequence numbers off
		SourceFileRangeLocation location = new SourceFileRangeLocation(1, 1, 1, 1);
		MarkerInformation marker = new MarkerInformation(file, this, location, S_ERROR_MESSAGE, "",  //$NON-NLS-1$
				SequenceNumberResolutionPlaceHolder.class.getName());
		result = new RuleScanResult(marker);
		return null;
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
		return 1;
	}

	public boolean isDefinite() {
		return true;
	}
	
	public RuleScanResult fileParseCompleted(LpexView fileView) {
		RuleScanResult ret = null;
		if(result != null && areSequenceNumbersAllowed){
			ret = result;
		}
		result = null;
		areSequenceNumbersAllowed = true;
		return ret;
	}
}
