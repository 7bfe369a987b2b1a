package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.migration.results.ResultsResources;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;

public class OtherPackingStructuresbResetRule implements ICPPParserASTGeneralRule
{
	private static final String S_PRAGMA_KEYWORD = "#pragma"; //$NON-NLS-1$
    /**
     * As in the packed rule, this description is read from the RulesResources of the asm rules
     * package.
     */
    private static final String S_RULE_DESCRPTION = com.ibm.tpf.ztpf.migration.rules.asm.RulesResources.getString("PackingStructuresMigrationRulePragmaResetRule.description"); //$NON-NLS-1$
	private static final String S_FIX_DESCRPTION = ResultsResources.getString("PackingStructuresMigrationResult.resetRepairName"); //$NON-NLS-1$
	
	private static final String S_ERROR_MESSAGE = ResultsResources.getString("PackingStructuresMigrationResult.resetMessageText"); //$NON-NLS-1$
	private static final String S_RESET_PARAMETER = "reset"; //$NON-NLS-1$
	/**
	 * Replacement text passed to checkPragma; it is applied inline at the location of the reset
	 * argument.
	 */
	private static final String S_REPLACE_PARAMETER = ""; //$NON-NLS-1$ 
    private static final String S_RULE_ID = "OTRPACKb"; //$NON-NLS-1$
    
    private ConnectionPath file;
    
	public OtherPackingStructuresbResetRule(ConnectionPath file)
	{
		super();
		this.file = file;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.migration.rules.cpp.ICPPParserASTGeneralRule#checkNode(com.ibm.tpf.ztpf.migration.cppparser.CPPASTInformationNode)
	 */
	public MarkerInformation checkNode(CPPASTInformationNode node)
	{
        MarkerInformation result = OtherPackingStructuresaPackedRule.checkPragma(node, S_RESET_PARAMETER, S_FIX_DESCRPTION, S_REPLACE_PARAMETER, file, getID(), S_ERROR_MESSAGE);
		return result;
	}
	/**
	 * Always null; markers come only from checkNode.
	 */
	public MarkerInformation checkFunctionCall(String functionName,
	                                           String functionCall,
	                                           int startLine,
	                                           int startColumn,
	                                           int endLine,
	                                           int endColumn)
	{
		return null;
	}

	public MarkerInformation checkIncludeStatement(String includeFileName,
	                                               String lineText,
	                                               int startLine,
	                                               int startColumn,
	                                               int endLine,
	                                               int endColumn)
	{
		return null;
	}

	public String getID()
	{
		return S_RULE_ID;
	}

	public String getLanguageType()
	{
		return "C\\CPP"; //$NON-NLS-1$
	}

	public String getRuleDescription()
	{
		return S_RULE_DESCRPTION;
	}

	public boolean isFixable()
	{
		return true;
	}

	public int getErrorType()
	{
		return 1;
	}
}
