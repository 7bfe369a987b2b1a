package com.ibm.tpf.sourcescan.ruleTemplates.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.sourcescan.composites.CollectPlainMatchTextDataComposite;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;
import com.ibm.tpf.sourcescan.templates.api.SourceScanRuleGeneralProperties;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPFileNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserAdditonalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserTextGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionSupportingString;
import com.ibm.tpf.ztpf.sourcescan.util.CPPLanguageExtension;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Composite;

/**
 * This rule defines a rule which searches for a simple plain text pattern in the
 * source file.
 */
public class CPPPlainTextRuleImplementation implements ITemplatedSourceScanRule,
		ICPPParserTextGeneralRule, IFixableCPPRule, ICPPParserAdditonalInformationRule {

	private SourceScanRuleGeneralProperties generalProperties;	
	private ExpressionDataManager variables;
	private ExpressionSupportingString matchPattern = null;
	private CPPGeneralFixImplemenation fixInfo = null;
	private boolean matchInSourceOnly = false;
	/**
	 * Set once a zero-length regex match has been reported, so message TPFS2205 is written at most
	 * once per file. fileParseCompleted clears it.
	 */
	private boolean alreadyDeterminedMatchesLengthZero;
	
	public CPPPlainTextRuleImplementation(ExpressionSupportingString matchPattern, SourceScanRuleGeneralProperties generalProperties, 
			ExpressionDataManager definedVariableList, boolean matchInSourceOnly) {
		
		this.matchPattern = matchPattern;
		this.generalProperties = generalProperties;
		this.variables = definedVariableList;
		this.matchInSourceOnly = matchInSourceOnly;
		this.alreadyDeterminedMatchesLengthZero = false;
	}

	/**
	 * Checks the specified code line for potential matches to the textual pattern
	 * defined by the rule designer.
	 *  
	 */
	public RuleScanResult checkLine(String lineText, int lineNumber, boolean containsCode, CPPFileNode parentFile) {
		// Stays null when the line is skipped, there is no pattern, or nothing matched. The result
		// never holds an empty array.
		MarkerInformation[] markers = null;	
		
		// A null line skips both search paths, but a result object is still returned.
		if (matchInSourceOnly && !containsCode) {
			//no code on this line, therefore don't need to bother with this line when only matching in source
			lineText = null;
		}
			
		if (lineText != null && getTextMatchPattern()!=null) {									
			//create array which states which portions of the line are commented out
			//true implies that portion has been commented out
			boolean[] commentedPortions = CPPLanguageExtension.identifyCommentedPortions(lineText);
					
			Vector<MarkerInformation> resultsVector = new Vector<MarkerInformation>();

			// The regex path runs only when at least one variable is defined. Otherwise the
			// pattern is searched as literal text, so regex characters in it have no special
			// meaning.
			if (variables != null && variables.getVariableCount()>0) {
				//variables are defined, therefore process the pattern replacing variable calls with regular expressions
				Pattern regularExpressionPattern = variables.getFindTextExpressionsExpanded(getTextMatchPattern().getPattern());
				Matcher expressionMatcher = regularExpressionPattern.matcher(lineText);
				int previousMatchEnd = 0;
				// find(int) resets the matcher and starts at that index. Each later search starts
				// after the previous match.
				boolean matched = expressionMatcher.find(previousMatchEnd);				
				while (matched) {
					//try to capture values for defined variables
					variables.captureVariableValues(expressionMatcher);
					//handle potential matches
					String matchedText = expressionMatcher.group(0);
					if (matchedText != null && matchedText.length() > 0) {
						boolean isValidMatch = true;						
						// The column is where the regex match starts.
						int startIndex = expressionMatcher.start();
						// commentedPortions is indexed by character position in lineText, so the
						// lookup needs an in-range index.
						if (startIndex>=0 && startIndex < lineText.length()) {
							// Only the first character of a match is checked. A match that starts
							// in code and runs into a comment still counts.
							if (matchInSourceOnly && commentedPortions[startIndex]) {	
								//we only want to match in source and this match was found in a commented section, therefore this doesn't match
								isValidMatch = false;
							}
						}
						// The next search begins after this match, so matches never overlap.
						previousMatchEnd = startIndex + matchedText.length();
						
						if (isValidMatch) {
							//matched the pattern
							SourceFileRangeLocation location = new SourceFileRangeLocation(lineNumber, startIndex + 1, lineNumber, previousMatchEnd);
							// Resolved after captureVariableValues, so the message can use the
							// values captured for this match.
							String errorMsg = variables.getResolvedString(getGeneralProperties().getErrorMessageGenerationText());
							MarkerInformation result = new MarkerInformation(parentFile.getFilePath(), this, location, errorMsg);
							//setup fix information
							if (isFixable()) {
								// Fix text is resolved per marker, with the variables captured for
								// this match.
								getFixInfo().setFixInformation(result, variables, parentFile);
							}
							resultsVector.addElement(result);
						}
						//find next match
						matched = expressionMatcher.find(previousMatchEnd);
					}
					else if (matchedText.length() == 0 && !alreadyDeterminedMatchesLengthZero) {
						// A zero-length match does not advance previousMatchEnd, so searching
						// again would find it forever. The search for this line stops, and the
						// message is written only once per file.
						alreadyDeterminedMatchesLengthZero = true;
						SystemMessage errorMsg = SourceScanPlugin.getDefault().getPluginMessage("TPFS2205"); //$NON-NLS-1$
						String[] subVars = new String[] {getID(), parentFile.getName()};
						errorMsg.makeSubstitution(subVars);
						SourceScanPlugin.getDefault().writeMsg(errorMsg);
						break;
					}
					else {
						//empty match already reported, stop searching this line
						break;
					}
				}
			}
			else {				
				//no variables, therefore parse line for simple textual finds matching the desired pattern.
				int nextMatchEndIndex = 0;
				int nextMatchStartIndex = lineText.indexOf(getTextMatchPattern().getPattern(), nextMatchEndIndex);
				while (nextMatchStartIndex >= 0) {
					boolean isValidMatch = true;
					if (nextMatchStartIndex>=0 && nextMatchStartIndex < lineText.length()) {
						if (matchInSourceOnly && commentedPortions[nextMatchStartIndex]) {	
							//we only want to match in source and this match was found in a commented section, therefore this doesn't match
							isValidMatch = false;
						}
					}
					// For pattern "ab" in "abab", matches start at 0 and 2 and are reported as
					// columns 1-2 and 3-4.
					nextMatchEndIndex = nextMatchStartIndex + getTextMatchPattern().getPattern().length();
					
					if (isValidMatch) {
						SourceFileRangeLocation location = new SourceFileRangeLocation(lineNumber, nextMatchStartIndex + 1, lineNumber, nextMatchEndIndex);
						String errorMsg = getGeneralProperties().getErrorMessageGenerationText();
						// variables may be null on this path. The message text is then used
						// unresolved.
						if (variables != null) {
							errorMsg = variables.getResolvedString(getGeneralProperties().getErrorMessageGenerationText());
						}
						MarkerInformation result = new MarkerInformation(parentFile.getFilePath(), this, location, errorMsg);
						//setup fix information
						if (isFixable()) {
							getFixInfo().setFixInformation(result, variables, parentFile);
						}
						resultsVector.addElement(result);						
					}
					//find next match before bottom of loop
					nextMatchStartIndex = lineText.indexOf(getTextMatchPattern().getPattern(), nextMatchEndIndex);
				}					
			}
			if (!resultsVector.isEmpty()) {
				markers = new MarkerInformation[resultsVector.size()];
				markers = resultsVector.toArray(markers);
			}
		}
		return new RuleScanResult(markers);
	}

	/**
	 * Creates the controls used to display the detection properties of the
	 * rule.
	 */
	public void createDetectionPropertiesControls(Composite parent) {
		// Passing this fills the read-only display with the rule's pattern and source-only
		// setting.
		CollectPlainMatchTextDataComposite displayComp = new CollectPlainMatchTextDataComposite(null, this);
		displayComp.setEditable(false);
		displayComp.createControls(parent);
	}

	/**
	 * Creates the controls used to display the fix properties of the rule
	 */
	public void createFixPropertiesControls(Composite parent) {
		if (fixInfo != null) {
			fixInfo.createFixPropertiesControls(parent, getDefinedVariableList());
		}
	}

	/**
	 * Returns the class object associated with the template from which
	 * this rule was created.
	 */
	public Class getAssociatedDetectionTemplate() {
		// Must name the template that builds this rule type.
		return CPPPlainTextMatchRuleTemplate.class;
	}

	/**
	 * Returns the class object associated with the fix template from which
	 * this rule's fix portion was created.
	 */
	public Class getAssociatedFixTemplate() {
		// Null when the rule has no fix.
		Class fixTemplateClass = null;
		if (fixInfo != null) {
			fixTemplateClass = fixInfo.getFixTemplateCreationClass();
		}
		return fixTemplateClass;
	}

	/**
	 * Returns just the defined variable list associated with the rule detection and
	 * fix portions
	 */
	public ExpressionDataManager getDefinedVariableList() {
		return variables;
	}

	/**
	 * Returns the general properties associated with the rule.
	 */
	public SourceScanRuleGeneralProperties getGeneralProperties() {		
		return generalProperties;
	}

	public int getErrorType() {
		return generalProperties.getType();
	}

	public String getID() {
		return generalProperties.getId();
	}

	public String getLanguageType() {
		return "C\\CPP"; //$NON-NLS-1$
	}

	public String getRuleDescription() {
		return generalProperties.getDescription();
	}

	public boolean isDefinite() {
		return generalProperties.isDefinite();
	}

	public boolean isFixable() {
		if (fixInfo != null) {
			return true;
		}
		return false;
	}

	/**
	 * @return the textual pattern to search for in the source
	 */
	public ExpressionSupportingString getTextMatchPattern() {
		return matchPattern;
	}

	public CPPGeneralFixImplemenation getFixInfo() {
		return this.fixInfo;
	}

	public void setFix(CPPGeneralFixImplemenation fixInfo) {
		this.fixInfo = fixInfo;
				
	}

	public boolean isMatchingInSourceOnly() {
		return matchInSourceOnly;
	}

	public boolean isScopeRule() {
		return false;
	}

	/**
	 * This rule has no need for tracking for multiple errors, therefore return null for all
	 * file parsing completed notifications.
	 */
	public RuleScanResult fileParseCompleted(LpexView fileView) {
		// Clears the once-per-file flag so the zero-length match message can appear again for the
		// next file. Always returns null.
		alreadyDeterminedMatchesLengthZero = false;
		return null;
	}	
}
