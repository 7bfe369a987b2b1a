package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPDecimalTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPIncludeStatement;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.TPFCPPASTNodeUtility;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserAdditonalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;
import com.ibm.tpf.ztpf.sourcescan.results.api.InsertAdditionalCodeResolution;
import com.ibm.tpf.ztpf.sourcescan.results.api.InsertAdditionalCodeResolutionInfo;

/**
 * Decimal rule that handles the decimal header. 
 * The rule works in two ways:
 * If the file does not have the decimal header, and there is decimal type
 * declared, the rule will add the correct decimal header.
 * If the file has the old decimal header it will wrap it in #ifdef __370__. 
 */
public class PJ32183b_IncludeDecimalHeaderForDecimalType implements ICPPParserASTGeneralRule, ICPPParserAdditonalInformationRule {
	
	private static final String S_RULE_ID = "PJ32183b"; //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ32183b_IncludeDecimalHeaderForDecimalType.ruleDescription"); //$NON-NLS-1$
	private static final String S_DECIMAL_TYPE_FOUND = RulesResources.getString("PJ32183b_IncludeDecimalHeaderForDecimalType.decimalTypeFound"); //$NON-NLS-1$
	private static final String S_OLD_DECIMAL_HEADER_FOUND = RulesResources.getString("PJ32183b_IncludeDecimalHeaderForDecimalType.oldDecimalHeaderFound"); //$NON-NLS-1$
	private static final String S_FIX_DESCRIPTION_ADD_NEW_HEADER = RulesResources.getString("PJ32183b_IncludeDecimalHeaderForDecimalType.fixDescriptionAddNewHeader"); //$NON-NLS-1$
	private static final String S_FIX_DESCRIPTION_REMOVE_OLD_HEADER = RulesResources.getString("PJ32183b_IncludeDecimalHeaderForDecimalType.fixDescriptionRemoveOldHeader"); //$NON-NLS-1$
	
	private static final String S_OLD_DECIMAL_HEADER_NAME = "decimal.h";  //$NON-NLS-1$
	private static final String S_DECIMAL_HEADER_NAME = "tpf/decimal.hpp";  //$NON-NLS-1$
	private static final String S_OLD_INCLUDE_STATEMENT = "#include <"+S_OLD_DECIMAL_HEADER_NAME+">";  //$NON-NLS-1$//$NON-NLS-2$
	private static final String S_FIXED_INCLUDE_STATEMENT = "#include <"+S_DECIMAL_HEADER_NAME+">";  //$NON-NLS-1$//$NON-NLS-2$
	public static final String S_IFDEF_370 = "#ifdef __370__"; //$NON-NLS-1$
	public static final String S_IFNDEF_370 = "#ifndef __370__"; //$NON-NLS-1$
	public static final String S_ENDIF = "#endif"; //$NON-NLS-1$
	
	/**
	 * Store the last include statement seen by the rule
	 */
	private SourceFileRangeLocation lastIncludeStatementLocation = null;
	/**
	 * Store if the decimal header was included already (by our standards)
	 */
	private boolean decimalIncludedAlready = false;
	/**
	 * Store if the result was found already
	 */
	private boolean resultFound = false;
	
	/**
	 * Stores the marker information for the result, since it will be
	 * sent at the end of the tree.
	 */
	private MarkerInformation resultMarker = null;
	
	/**
	 * Old decimal.h includes are reported immediately. Only the first decimal usage in the file is
	 * kept in resultMarker, and it is returned later by fileParseCompleted.
	 */
	public RuleScanResult checkNode(CPPASTInformationNode node) {
		//note: at end of AST traversal, fileParseCompleted will return resultMarker
		//if a decimal type usage was found
		//-----
		//result marker for an outdated header include
		MarkerInformation oldIncludeResult = null;
		//result marker for found decimal usage
		MarkerInformation marker = null;
		if(node==null)return null;
		
		//check for old include
		if(node instanceof CPPIncludeStatement){
			CPPIncludeStatement includeNode = (CPPIncludeStatement)node;
			if(includeNode.getUnquotedFileName()!=null){
				if(S_DECIMAL_HEADER_NAME.equals(includeNode.getUnquotedFileName())){
					//header properly included
					decimalIncludedAlready = true;
				}
				else if(S_OLD_DECIMAL_HEADER_NAME.equals(includeNode.getUnquotedFileName()) ){
					//old header found
					 if(!TPFCPPASTNodeUtility.isNodeAlreadyFixed(includeNode)){
						// The old include is kept, tab-indented, but compiled only under __370__.
						// No line break follows #endif, so text after the replaced range continues
						// on that line.
						StringBuffer buf = new StringBuffer();
						buf.append(S_IFDEF_370).append("\r\n"); //$NON-NLS-1$
						buf.append("\t").append(S_OLD_INCLUDE_STATEMENT).append("\r\n");//$NON-NLS-1$//$NON-NLS-2$			
						buf.append(S_ENDIF);
						InlineReplaceResolutionInfo fixInfo = 
							new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION_REMOVE_OLD_HEADER, buf.toString());
						
						// The range starts at the directive, so "#include" itself is replaced. It
						// ends one column past the end column of the include location.
						SourceFileRangeLocation entireIncludeStatement = 
							new SourceFileRangeLocation(
									includeNode.getDirectiveLocation().getStartLineNumber(),
									includeNode.getDirectiveLocation().getStartColumnNumber(), 
									includeNode.getDirectiveLocation().getEndLineNumber(),
									includeNode.getLocation().getEndColumnNumber()+1);																			
						
						oldIncludeResult = new MarkerInformation(includeNode.getParentFilePath(),
								this, entireIncludeStatement, S_OLD_DECIMAL_HEADER_FOUND, 
								fixInfo.getPersistableString(), InlineReplaceResolultion.class.getName());
					}
				}	
			}
			//store the location
			if(includeNode.getLocation()!=null){
				lastIncludeStatementLocation = includeNode.getLocation();
			}
		}
		//check to make sure we haven't already found result
		if(resultFound){
			if(oldIncludeResult!=null){
				return new RuleScanResult(new MarkerInformation[]{oldIncludeResult});
			}
			return null;
		}
		
		// The new header suppresses only usages visited after it. A usage seen before the include
		// has already been stored and is still reported.
		if(decimalIncludedAlready){
			if(oldIncludeResult!=null){
				return new RuleScanResult(new MarkerInformation[]{oldIncludeResult});
			}
			return null;
		}
		CPPASTInformationNode foundNode = null;
		//check for use of decimal type
		if(node instanceof CPPDecimalTypeNode){
			foundNode = node;
		}
		else if(node instanceof CPPNamedTypeNode){
			CPPNamedTypeNode namedTypeNode = (CPPNamedTypeNode)node;
			if(namedTypeNode.getType() != null && namedTypeNode.getType() instanceof CPPDecimalTypeNode){
				foundNode = namedTypeNode.getType();
			}
		}
		else if(node instanceof CPPNamedTypeNode && 
				(((CPPNamedTypeNode)node).isFunctionDeclaration() || ((CPPNamedTypeNode)node).isFunctionSignature()) && 
				((CPPNamedTypeNode)node).getFunctionReturnType() != null && 
				((CPPNamedTypeNode)node).getFunctionReturnType() instanceof CPPDecimalTypeNode){
			foundNode = ((CPPNamedTypeNode)node).getFunctionReturnType();
		}
		
		if(foundNode!=null){
			
			StringBuffer buf = new StringBuffer();
			// The inserted block pulls in the new header only when __370__ is not defined, and
			// each line ends with CRLF.
			buf.append(S_IFNDEF_370).append("\r\n"); //$NON-NLS-1$
			buf.append("\t").append(S_FIXED_INCLUDE_STATEMENT).append("\r\n");//$NON-NLS-1$//$NON-NLS-2$
			buf.append(S_ENDIF).append("\r\n"); //$NON-NLS-1$		
			InsertAdditionalCodeResolutionInfo info = new InsertAdditionalCodeResolutionInfo(
					0,
					S_FIX_DESCRIPTION_ADD_NEW_HEADER, 
					buf.toString());
			marker = new MarkerInformation(foundNode.getParentFilePath(), 
					this, foundNode.getLocation(), 
					S_DECIMAL_TYPE_FOUND, 
					info.getSaveInfo(), 
					InsertAdditionalCodeResolution.class.getName());
		}
		
		// resultFound makes the first usage win, so later usages in the same file are ignored.
		if(marker!=null && !resultFound){
			resultFound = true;
			resultMarker = marker;
		}
		
		if(oldIncludeResult!=null){
			return new RuleScanResult(new MarkerInformation[]{oldIncludeResult});
		}
		return null;
	}

	public int getErrorType() {
		return 1;
	}

	@Override
	public String getID() {
		return S_RULE_ID;
	}

	public String getLanguageType() {
		return "C\\CPP"; //$NON-NLS-1$
	}

	@Override
	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	public boolean isDefinite() {
		return true;
	}

	public boolean isFixable() {
		return true;
	}

	/**
	 * Resets all per-file state before the next file. The marker array stays null when no usage
	 * was found.
	 */
	public RuleScanResult fileParseCompleted(LpexView fileView) {
		
		MarkerInformation[] marker = null;
		lastIncludeStatementLocation = null;
		decimalIncludedAlready = false;
		resultFound = false;
		if(resultMarker!=null){
			marker = new MarkerInformation[1];
			marker[0] = resultMarker;
		}
		resultMarker = null;  // reset so the next file starts clean
		return new RuleScanResult(marker);
	}

}
