package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.ztpf.migration.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPParenthesisedSection;
import com.ibm.tpf.ztpf.migration.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.migration.cppparser.VariableInformation;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceMigrationResolutionInfo;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

/**
 * Rule to report on invalid parameters passed to progc function. This rule
 * reports on the DATACON keywords PAT_PBI and PAT_DBI.
 * 
 */
public class OtherInvalidProgcParamsaRule implements ICPPParserASTGeneralRule {

	/**
	 * rule ID:
	 */
	private final static String S_RULE_ID = "OTRPRGCa";

	/**
	 * The rule's description.
	 */
	private final static String S_RULE_DESCRIPTION = RulesResources.getString("OtherInvalidProg_ParamsaRule.ruleDescription");

	/**
	 * The error message.
	 */
	private final static String S_ERROR_MESSAGE = RulesResources.getString("OtherInvalidProg_ParamsaRule.errorMessage");

	/**
	 * The fix description.
	 */
	private final static String S_FIX_DESCRIPTION = RulesResources.getString("OtherInvalidProgcParamsaRule.fixDescription");

	/**
	 * PAT_PBI
	 */
	private static final String S_PAT_PBI = "PAT_PBI";

	/**
	 * PAT_DBI
	 */
	private static final String S_PAT_DBI = "PAT_DBI";

	/**
	 * The name of the progc function.
	 */
	private static final String S_PROGC_FUNCTION_NAME = "progc";

	/**
	 * The name of PAT_PBI to use when it is fixed.
	 */
	private static final String S_FIXED_PBI = "PROGC_PBI";

	/**
	 * The name of PAT_DBI to use when it is fixed.
	 */
	private static final String S_FIXED_DBI = "PROGC_DBI";

	private ConnectionPath file;

	public OtherInvalidProgcParamsaRule(ConnectionPath file) {
		super();
		this.file = file;
	}

	/**
	 * Reports only the first PAT_PBI or PAT_DBI found anywhere under the argument list of a call
	 * named progc. Even if both keywords appear in the same call, only one marker is produced.
	 */
	public MarkerInformation checkNode(CPPASTInformationNode node) {

		MarkerInformation result = null;
		
		if (node instanceof CPPUnTypedNameNode) {
			CPPUnTypedNameNode functionCallNode = (CPPUnTypedNameNode) node;
			if (functionCallNode.isFunctionCall()){
				String name = functionCallNode.name;
				
				if (name != null  && S_PROGC_FUNCTION_NAME.equals(name)) {
					// Now look for invalid parameters passed to the progc function.
					CPPASTInformationNode possibleArguments = functionCallNode.getFirstChild();
					if (possibleArguments != null && possibleArguments instanceof CPPParenthesisedSection) {
						
						// Invalid parameter information.
						String invalidParameter = null;
							 SourceFileRangeLocation badParameterLocation = null;
							 String fixedParameter = null;
						// The search also reaches keywords nested inside argument expressions, for
						// example progc(x, PAT_PBI | y).
						InvalidKeywordInformation invalidInfo = recursiveSearchInvalidParameter(possibleArguments);
						if (invalidInfo != null) {
							invalidParameter = invalidInfo.invalidKeyword;
							badParameterLocation = invalidInfo.location;
							fixedParameter = invalidInfo.replacementKeyword;
						}
						// The keyword, its replacement and its location are set together, so a
						// non-null keyword means the other two are set as well.
						if (invalidParameter != null) {
							// Create the resolution
							String fixDesciption = ExtendedString.substituteTwoVariables(S_FIX_DESCRIPTION,
																						 invalidParameter,
																						 fixedParameter);
							InlineReplaceMigrationResolutionInfo replaceInfo = new InlineReplaceMigrationResolutionInfo(
									fixDesciption,fixedParameter);
							// The marker spans only the keyword's location, so the inline
							// replacement swaps just that name. The persisted replacement string
							// and the resolution class name are stored with the marker so the fix
							// can be applied from it.
							result = new MarkerInformation(file,getID(),badParameterLocation,S_ERROR_MESSAGE,replaceInfo.getPersistableString(),InlineReplaceResolultion.class.getName());
						}
					}
				}
			}
		}
		
		return result;
	}

	
	/**
	 * Search thru the list of children looking for invalid datacon keywords.  PAT_PBI and PAT_DBI
	 * are the two invalid datacon keywords.
	 * 
	 * @param start The node that represents the parameter list.
	 * 
	 * @return information about the invalid datacon keyword or null if one can't be found.
	 */
	private InvalidKeywordInformation recursiveSearchInvalidParameter(CPPASTInformationNode start) {
		InvalidKeywordInformation result = null;
		
		if (start != null) {
			result = isInvalidKeyword(start);
			if (result == null) {
				CPPASTInformationNode children[] = start.getChildren();
				for (int i=0;i<children.length;i++) {
					result = recursiveSearchInvalidParameter(children[i]);
					if (result != null) {
						break;
					}
				}
			}
		}
		
		return result;
	}

	/**
	 * See if this node represents a variable that has the name PAT_PBI or PAT_DBI.
	 * 
	 * @param node an ASTInformation node to check.  
	 * @return InvalidKeywordInformation if the node represents a parameter that has
	 * the same name as one of the invalid keywords.  null if there was no match.
	 */
	private InvalidKeywordInformation isInvalidKeyword(CPPASTInformationNode node) {
		
		InvalidKeywordInformation info = null;
		
		if (node != null && node instanceof VariableInformation) {
			VariableInformation nextParameter = (VariableInformation) node;
			if (nextParameter.name != null && nextParameter.name.equals(S_PAT_PBI)) {
				info = new InvalidKeywordInformation();
				info.invalidKeyword = nextParameter.name;
				info.location = nextParameter.getLocation();
				info.replacementKeyword = S_FIXED_PBI;
			}
			else if (nextParameter.name != null && nextParameter.name.equals(S_PAT_DBI)) {
				info = new InvalidKeywordInformation();
				info.invalidKeyword = nextParameter.name;	
				info.location = nextParameter.getLocation();
				info.replacementKeyword = S_FIXED_DBI;
			}
		}
		
		return info;
	}
	
	public String getID() {
		return S_RULE_ID;
	}

	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	public String getLanguageType() {
		return S_CPP_LANGUAGE_NAME;
	}

	public boolean isFixable() {
		return true;
	}

	public int getErrorType() {
		return 1;
	}

}
