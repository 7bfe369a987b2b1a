/*
 * Reports variables of type time_t, size_t or ssize_t that are declared as members of a structure
 * or class, and offers an inline fix that replaces the type name with time_t32, size_t32 or
 * ssize_t32. The engine calls checkNode for AST nodes, and only variable declarations whose type
 * name matches one of the three names exactly are considered. The lastResult field keeps the last
 * marker returned, so an equal marker reported again is dropped. fileParseCompleted clears that
 * field when a file's parse finishes. PJ29630bTimeSizeUsageRule also reads the public type-name
 * constants.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.TPFCPPASTNodeUtility;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserAdditonalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import org.eclipse.osgi.util.NLS;

public class PJ29630aTimeSizeTypesRule implements
        ICPPParserASTGeneralRule, ICPPParserAdditonalInformationRule {

	private final static String S_RULE_ID                    = "PJ29630a";                                                                   //$NON-NLS-1$
	
	private static final String S_ERROR_MSG                  = RulesResources.getString("PJ29630aTimeSizeTypesRule.messageText");            //$NON-NLS-1$

	private static final String S_RULE_DESCRIPTION           = RulesResources.getString("PJ29630aTimeSizeTypesRule.ruleDescription");        //$NON-NLS-1$
	
	private static final String S_FIX_TIMET_DESCRIPTION      = RulesResources.getString("PJ29630_TimeSizeTypesRule.fixtimetDescription");    //$NON-NLS-1$
	
	private static final String S_FIX_SIZET_DESCRIPTION      = RulesResources.getString("PJ29630_TimeSizeTypesRule.fixsizetDescription");    //$NON-NLS-1$
	
	private static final String S_FIX_SSIZET_DESCRIPTION     = RulesResources.getString("PJ29630_TimeSizeTypesRule.fixssizetDescription");   //$NON-NLS-1$
	   
	/**
	 * Last marker returned by checkNode. It is shared between calls on one file and reset to null
	 * in fileParseCompleted, so suppression of repeats never carries into the next file.
	 */
	MarkerInformation lastResult = null;
	
	/**
	 * Exact, case-sensitive type names compared with String.equals; PJ29630bTimeSizeUsageRule
	 * matches against these same constants.
	 */
	public static final String S_TIME = "time_t";    //$NON-NLS-1$
	public static final String S_SIZE = "size_t";    //$NON-NLS-1$
	public static final String S_SSSIZE = "ssize_t"; //$NON-NLS-1$
	
	private static final String S_TIME_32 = "time_t32";    //$NON-NLS-1$
	private static final String S_SIZE_32 = "size_t32";    //$NON-NLS-1$
	private static final String S_SSSIZE_32 = "ssize_t32"; //$NON-NLS-1$
	
	/**
    *
    * Method checkNode.
    * 
    * @param node
    * @return RuleScanResult
    */
   public RuleScanResult checkNode(CPPASTInformationNode node) {
	   MarkerInformation marker = null;
	   if (node instanceof CPPNamedTypeNode) {
		   CPPNamedTypeNode variable = (CPPNamedTypeNode)node;
		   
		   /* Only want to do this check for variable declarations    */
		   if (variable.isVariableDeclaration()) {
			   CPPTypeNode type = variable.getType();
			   
			   String fixedName = null;
			   String fixDescription = null;
			   
			   // A type without a name leaves fixedName null, so no marker is built.
			   if(type.getName() != null){
				   
				   if(type.getName().equals(S_TIME)){
					   fixedName = S_TIME_32;
					   fixDescription = S_FIX_TIMET_DESCRIPTION;
				   } else if(type.getName().equals(S_SIZE)){
					   fixedName = S_SIZE_32;
					   fixDescription = S_FIX_SIZET_DESCRIPTION;
				   } else if(type.getName().equals(S_SSSIZE)){
					   fixedName = S_SSSIZE_32;
					   fixDescription = S_FIX_SSIZET_DESCRIPTION;
				   }
			   }
			   
			   /* if one of the types listed above is used in a structure or  */
			   /*    class declaration, report it                             */
			   if (fixedName != null) {
				   // The fix is offered only inside structures or classes. For example, a member
				   // declared as size_t len gives the replacement size_t32 and a message bound
				   // with size_t, while a local size_t variable produces nothing.
				   if(TPFCPPASTNodeUtility.isDeclaredInStructure(node) ||
                      TPFCPPASTNodeUtility.isDeclaredInClass(node)){
					   
					   InlineReplaceResolutionInfo info = new InlineReplaceResolutionInfo( fixDescription, fixedName);
                       String message = NLS.bind(S_ERROR_MSG, type.getName());
                       // The marker sits on the type node's location, so the inline replacement
                       // swaps only the type name and leaves the variable name alone.
                       marker = new MarkerInformation(type.getParentFilePath(), this, type.getLocation(), 
                                                      message, info.getPersistableString(), 
                                                      InlineReplaceResolultion.class.getName());
				   }
			   }
		   }
	   }
	   RuleScanResult result = null;
	   
	   // Returns null when nothing matched or when the marker equals the previous one, so the same
	   // finding is not reported twice in a row.
	   if (marker != null && !marker.equals(lastResult)) {
		  lastResult = marker;
		  result = new RuleScanResult(marker);
	   }
	   return result;
   }

    public String getID() {
        return S_RULE_ID;
    }    
	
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
		return false;
	}
	
	public RuleScanResult fileParseCompleted(LpexView fileView) {
		lastResult = null;
		return null;
	}
	
}
