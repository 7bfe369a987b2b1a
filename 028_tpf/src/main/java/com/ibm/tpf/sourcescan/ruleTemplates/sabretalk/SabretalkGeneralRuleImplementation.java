package com.ibm.tpf.sourcescan.ruleTemplates.sabretalk;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;
import com.ibm.tpf.sourcescan.templates.api.SourceScanRuleGeneralProperties;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.engine.sabretalkparser.rulesapi.ISabreTalkParserTextRule;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionSupportingString;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Composite;

/**
 * Line-based text rule. When variables are defined, the pattern is expanded and used as a regular
 * expression; otherwise it is matched as a literal substring.
 */
public class SabretalkGeneralRuleImplementation implements ITemplatedSourceScanRule,
                                                               ISabreTalkParserTextRule {
	
	private SourceScanRuleGeneralProperties properties = null;
	private ExpressionSupportingString collectedTextStringToMatch = null;
	private ExpressionDataManager variables = null;
	private boolean isMatchInSourceOnly = false;
	private SabretalkGeneralFixInfo fixInfo = null;

	/**
	 * Set once and never reset, so the zero-length-match warning is written at most once per rule
	 * instance.
	 */
	private transient boolean alreadyDeterminedMatchesLengthZero;
	
	public SabretalkGeneralRuleImplementation(SourceScanRuleGeneralProperties properties,
			                                     ExpressionSupportingString collectedTextStringToMatch, 
			                                     ExpressionDataManager variables,
			                                     boolean isMatchInSourceOnly) {
		
		this.properties = properties;
		this.collectedTextStringToMatch = collectedTextStringToMatch;
		this.variables = variables;
		this.isMatchInSourceOnly = isMatchInSourceOnly;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule#getID()
	 */
	@Override
	public String getID() {
		
		String result = ""; //$NON-NLS-1$
		if (properties != null) {
			result = properties.getId();
		}
		
		return result;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule#getRuleDescription()
	 */
	@Override
	public String getRuleDescription() {
		
		String result = ""; //$NON-NLS-1$
		if (properties != null) {
			result = properties.getDescription();
		}
		
		return result;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule#getLanguageType()
	 */
	@Override
	public String getLanguageType() {
		return "SABRETALK"; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.ISourceScanRule#isFixable()
	 */
	@Override
	public boolean isFixable() {
		
		if (fixInfo != null) {
			return true;
		}
		
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule#getErrorType()
	 */
	@Override
	public int getErrorType() {
		
		int result = 0;
		if (properties != null) {
			result = properties.getType();
		}
		
		return result;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule#isDefinite()
	 */
	@Override
	public boolean isDefinite() {
		
		boolean result = false;
		if (properties != null) {
			result = properties.isDefinite();
		}
		
		return result;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.sabretalkparser.rulesapi.ISabreTalkParserTextRule#
	 *                checkLine(java.lang.String, java.lang.String, 
	 *                           int, boolean, com.ibm.tpf.connectionmgr.core.ConnectionPath)
	 */
	public RuleScanResult checkLine(String fullLineText, String lineTextNoComments, int lineNumber, boolean containsCode,
			                             ConnectionPath parentFile) {
		
		MarkerInformation[] markers = null;

		String lineText = null;
		// Source-only rules match against the line without comments; other rules match the full
		// line.
		if (isMatchInSourceOnly) {
			lineText = lineTextNoComments;
		}
		else {
			lineText = fullLineText;
		}

		// If the text needs to match the source only then we make sure
		// the line contains code.
		if (isMatchInSourceOnly && !containsCode) {
			lineText = null;
		}
		
		// A null line, as for a comment-only line under a source-only rule, produces a result with
		// null markers.
		if (lineText != null && getTextMatchPattern() != null) {

			Vector<MarkerInformation> resultsVector = new Vector<MarkerInformation>();

			// if we have variables then we have to do things differently
			if (variables != null && variables.getVariableCount() > 0) {

				Pattern regularExpressionPattern = 
						variables.getFindTextExpressionsExpanded (getTextMatchPattern().getPattern());
				Matcher expressionMatcher = regularExpressionPattern.matcher(lineText);

				int previousMatchEnd = 0;
				boolean matched = expressionMatcher.find(previousMatchEnd);
				while (matched) {

					// Values are captured before the message and fix are resolved, so each marker
					// uses the values from its own match.
					variables.captureVariableValues(expressionMatcher);

					// This is just whatever text matched the whole regular expression
					String matchedText = expressionMatcher.group(0);
					if (matchedText != null && matchedText.length() > 0) {

						// Now we have to find the location in the full text
						// The matcher reports where the whole match starts, so other occurrences
						// of the same text elsewhere on the line are not used.
						int startIndex = expressionMatcher.start();
						// The search resumes after this match's end, so consecutive matches do not
						// overlap.
						previousMatchEnd = startIndex + matchedText.length();

						if (startIndex >= 0 && startIndex < lineText.length()) {

							// The start column is 1-based, and the 0-based exclusive end equals
							// the 1-based last column: "ABC" at index 4 covers columns 5 to 7.
							SourceFileRangeLocation location = 
									new SourceFileRangeLocation(lineNumber, startIndex+1, lineNumber, previousMatchEnd);

							// Make sure the error message is augmented with any values
							// of defined variables.
							String errorMsg = variables.getResolvedString(getGeneralProperties().
										                                             getErrorMessageGenerationText());

							MarkerInformation result = new MarkerInformation(parentFile, this,
									location, errorMsg);

							if (isFixable()) {
								getFixInfo().setFixInformation(result, variables);
							}
							resultsVector.addElement(result);
						}

						// find(int) resets the matcher and searches from the given index, rather
						// than continuing from the last match.
						matched = expressionMatcher.find(previousMatchEnd);
					}
					else {

						// If we have something to match that is not required then we can
						// get an empty string.  If we got nothing this time we wouldn't get anything going forward
						// (if it was a one time match).  This could lead to an infinite loop
						// if it is not done as matchText occurrence.
						if (matchedText.length() == 0 && !alreadyDeterminedMatchesLengthZero) {

							// Only log the zero-length match problem once.
							alreadyDeterminedMatchesLengthZero = true;

							// There is an issue if a rule is specified with a regular expression which matches
							// 0 characters. The engine cannot deal with this, so report it as an error!
							SystemMessage errorMsg = SourceScanPlugin.getDefault().getPluginMessage("TPFS2205"); //$NON-NLS-1$
							// parentFile must be non-null when reporting the zero-length match.
							String [] subVars = new String[]{getID(), parentFile.getAbsoluteName()};
							errorMsg.makeSubstitution(subVars);
							SourceScanPlugin.getDefault().writeMsg(errorMsg);
						}
						// An empty match ends scanning of this line every time, even after the
						// warning has been logged once, so later matches on the line are not
						// reported.
						break;
					}
				}

			}
			else {

				// Literal path: "AB" in "ABAB" matches at indexes 0 and 2, because each search
				// resumes at the previous match's end.
				int nextMatchEndIndex = 0;
				
				int nextMatchStartIndex = lineText.indexOf(getTextMatchPattern().getPattern(), nextMatchEndIndex);
				while (nextMatchStartIndex >= 0) {

					nextMatchEndIndex = nextMatchStartIndex + getTextMatchPattern().getPattern().length();

					// Make sure this range is valid.
					if (nextMatchStartIndex >= 0 && nextMatchStartIndex < lineText.length()) {
	
						SourceFileRangeLocation location = 
								new SourceFileRangeLocation(lineNumber, nextMatchStartIndex+1, lineNumber, nextMatchEndIndex);
	
						// Make sure the error message is augmented with any values
						// of defined variables.
						String errorMsg = getGeneralProperties().getErrorMessageGenerationText();
						
						// The variable manager may be present but hold no variables; its
						// resolution is still applied here.
						if (variables != null) {
							errorMsg = variables.getResolvedString(
									getGeneralProperties().getErrorMessageGenerationText());
						}
	
						MarkerInformation result = new MarkerInformation(parentFile, this,
								location, errorMsg); 
  					
						if (isFixable()) {
							getFixInfo().setFixInformation(result, variables);
						}
						resultsVector.addElement(result);
					}
						
					nextMatchStartIndex = lineText.indexOf(getTextMatchPattern().getPattern(), nextMatchEndIndex);
				}
			}

			// When nothing matched, markers stays null rather than becoming an empty array.
			if (!resultsVector.isEmpty()) {
				markers = new MarkerInformation [resultsVector.size()];
				markers = resultsVector.toArray(markers);
			}
		}

		return new RuleScanResult(markers);
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule#
	 *                getAssociatedDetectionTemplate()
	 */
	@Override
	public Class<?> getAssociatedDetectionTemplate() {
		return SabretalkGeneralRuleTemplate.class;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule#
	 *                getAssociatedFixTemplate()
	 */
	@Override
	public Class<?> getAssociatedFixTemplate() {
		
		// The fix template is offered only when fix info has been set.
		if (fixInfo != null) {
			return SabretalkGeneralFixTemplate.class;
		}
		
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule#getGeneralProperties()
	 */
	@Override
	public SourceScanRuleGeneralProperties getGeneralProperties() {
		return properties;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule#getDefinedVariableList()
	 */
	@Override
	public ExpressionDataManager getDefinedVariableList() {
		return variables;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule#createDetectionPropertiesControls(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void createDetectionPropertiesControls(Composite parent) {
		
		// Read-only view of this rule: it has no listener and editing is turned off before the
		// controls are built.
		SabretalkGeneralRuleTemplateComposite comp = new SabretalkGeneralRuleTemplateComposite(null, this);
		comp.setEditable(false);
		comp.createComposite(parent);
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule#createFixPropertiesControls(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void createFixPropertiesControls(Composite parent) {
				
		// Read-only view of the fix; setEditable must come before createControls.
		SabretalkGeneralFixInfoComposite comp = new SabretalkGeneralFixInfoComposite(getDefinedVariableList(), getFixInfo(), null);
		comp.setEditable(false);
		comp.createControls(parent);
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule#isScopeRule()
	 */
	@Override
	public boolean isScopeRule() {
		return false;
	}

	public ExpressionSupportingString getTextMatchPattern() {
		return collectedTextStringToMatch;
	}

	/**
	 * @return the isMatchInSourceOnly
	 */
	public boolean isMatchingInSourceOnly() {
		return isMatchInSourceOnly;
	}

	/**
	 * @param fixInfo the fixInfo to set
	 */
	public void setFixInfo(SabretalkGeneralFixInfo fixInfo) {
		this.fixInfo = fixInfo;
	}

	/**
	 * @return the fixInfo
	 */
	public SabretalkGeneralFixInfo getFixInfo() {
		return fixInfo;
	}
}
