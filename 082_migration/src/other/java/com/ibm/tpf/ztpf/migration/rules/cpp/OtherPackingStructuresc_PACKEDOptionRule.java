/*
 * Reports struct types whose qualifier name is _PACKED, compared without regard to case, so
 * _packed or _Packed also match. Each marker sits at the qualifier's location and carries no
 * replacement, which matches isFixable returning false.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPStructTypeNode;
import com.ibm.tpf.ztpf.migration.cppparser.VariableInformation;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;

/**
 * Detects the _PACKED qualifier on struct types.
 */

public class OtherPackingStructuresc_PACKEDOptionRule implements ICPPParserASTGeneralRule
{
	private static final String S_RULE_ID = "OTRPACKc"; //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("OtherPackingStructures_PACKEDOptionRule.ruleDescription"); //$NON-NLS-1$
	private static final String S_ERROR_MESSAGE = RulesResources.getString("OtherPackingStructures_PACKEDOptionRule.errorMessage"); //$NON-NLS-1$
	private static final String S_FIX_DESCRIPTION = RulesResources.getString("OtherPackingStructures_PACKEDOptionRule.fixDescription"); //$NON-NLS-1$
	private static final String S_PACKED_OPTION = "_PACKED"; //$NON-NLS-1$
    
    private ConnectionPath file;
    
    public OtherPackingStructuresc_PACKEDOptionRule(ConnectionPath file)
	{
		super();
		this.file = file;
	}
    public MarkerInformation checkNode(CPPASTInformationNode node)
    {
        MarkerInformation result = null;
		if (node instanceof CPPStructTypeNode)
        {
			CPPStructTypeNode structNode = (CPPStructTypeNode)node;
			// getQualifyers returns a single VariableInformation, so only one qualifier name is
			// compared. A null qualifier or a null name produces no marker.
			VariableInformation qualifyer = structNode.getQualifyers();
			if (qualifyer != null && qualifyer.name != null && S_PACKED_OPTION.equalsIgnoreCase(qualifyer.name))
			{
				// No repair description or resolution class is passed here, unlike in the rules
				// that offer a replacement.
				result = new MarkerInformation(file, getID(), qualifyer.getLocation(), S_ERROR_MESSAGE);
			}
        }
        return result;
    }
	public String getID()
	{
		return S_RULE_ID;
	}

	public String getRuleDescription()
	{
		return S_RULE_DESCRIPTION;
	}

	public String getLanguageType()
	{
		return "C\\CPP"; //$NON-NLS-1$
	}

	public boolean isFixable()
	{
		return false;
	}

	public int getErrorType()
	{
		return 1;
	}
}
