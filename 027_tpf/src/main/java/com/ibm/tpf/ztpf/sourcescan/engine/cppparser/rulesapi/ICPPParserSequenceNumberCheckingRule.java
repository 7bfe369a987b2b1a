package com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;

/**
 * rule interface to test for missing sequence numbers<br>
 * implementors of this interface get:<br>
 * <ul>
 * <li> a C/CPP parse node to test
 * <li> access to the LPEX API</ul>
 * 
 */
public interface ICPPParserSequenceNumberCheckingRule extends ICPPASTandTextGeneralRule {

	/**
	 * Checks the sequenced file.
	 * 
	 * @param connPath
	 *            - the path of the file we are currently parsing, may be null.
	 * @return - RuleScanResult - the result of this call
	 */
	public RuleScanResult checkSequencedFile(ConnectionPath connPath);
}
