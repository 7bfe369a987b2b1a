package com.ibm.tpf.sourcescan.api.model;

import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;

/**
 * 
 * Class for the representation of an Enterprise Plug-in C/C++ rule in the model package.
 * Represents the rule to be created in the combined rule tree in the model package.
 *   
 */
public class EnterpriseCPPPluginRuleForModel extends AbstractEnterprisePluginRuleForModel implements ICPPParserASTGeneralRule {

	/**
	 * Constructor for this EnterpriseCPPPluginRuleForModel class
	 * @param id the id of the plugin rule
	 * @param description the description of the plugin rule
	 * @param infrastructureType the language type
	 * @param hasFix true if the rule has an automatic refactor, or false if it doesn't
	 * @param errorType the type of problem found if the rule is triggered.
	 * @param definite is true if the rule is a definite rule; false otherwise
	 */
	public EnterpriseCPPPluginRuleForModel(String id, String description, String infrastructureType, 
			boolean hasFix, int errorType, boolean definite) {
		// All state lives in the abstract base; this class adds only the C/C++ parser rule
		// interface.
		super(id, description, infrastructureType, hasFix, errorType, definite); 
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule#checkNode(com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode)
	 */
	public RuleScanResult checkNode(CPPASTInformationNode node) {
		// Always returns null, so a caller that runs this as a scan rule gets no result for any
		// node.
		return null;
	}

}
