package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.ztpf.migration.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;

/**
 * An interface for rules that must be processed by the general parser.
 */
public interface ICPPParserASTGeneralRule extends ICPPParserRule {

	/**
	 * checkNode
	 * @param node as CPPASTInformationNode - the node of the parsed code to check
	 * @return MarkerInformation 
	 * 
	 * checkNode gets called once for each node in the ICPPAST parse tree.  If
	 * the rule finds a problem with this specific node Marker Information will
	 * be returned for the problem.  If there is no problem with this specific
	 * node null is returned.
	 * 
	 */
	public MarkerInformation checkNode(CPPASTInformationNode node);
}
