package com.ibm.tpf.sourcescan.api.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;

/**
 * 
 * Class for the representation of an Enterprise Plug-in HLAsm rule in the model package.
 * Represents the rule to be created in the combined rule tree in the model package.
 *   
 */
public class EnterpriseHLAsmPluginRuleForModel extends AbstractEnterprisePluginRuleForModel implements ITPFHLAsmMigrationParserRule {

	
	/**
	 * Constructor for this EnterpriseHLAsmPluginRuleForModel class
	 * @param id the id of the plugin rule
	 * @param description the description of the plugin rule
	 * @param infrastructureType the language type
	 * @param hasFix true if the rule has an automatic refactor, or false if it doesn't
	 * @param errorType the type of problem found if the rule is triggered.
	 * @param definite is true if the rule is a definite rule; false otherwise
	 */
	public EnterpriseHLAsmPluginRuleForModel(String id, String description, String infrastructureType, 
			boolean hasFix, int errorType, boolean definite) {
		// All state lives in the abstract base; this class adds only the assembler parser rule
		// interface.
		super(id, description, infrastructureType, hasFix, errorType, definite); 
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isMatch(com.ibm.tpf.connectionmgr.core.ConnectionPath, java.lang.String, java.lang.String)
	 */
	public boolean isMatch(ConnectionPath file, String opcode, String operands) {
		// Always false, so no instruction is reported as matching this rule.
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#checkRule(com.ibm.tpf.connectionmgr.core.ConnectionPath, int, int, int, int, int, java.lang.String, java.lang.String, java.lang.String, java.lang.String[])
	 */
	public RuleScanResult checkRule(ConnectionPath file, int instructionPosition, int startLineNumber, int startColumn,
			int endLineNumber, int endCol, String indent, String opcode,
			String operands, String[] originalLines) {
		// Always returns null, so a caller gets no scan result for any instruction.
		return null;
	}

}
