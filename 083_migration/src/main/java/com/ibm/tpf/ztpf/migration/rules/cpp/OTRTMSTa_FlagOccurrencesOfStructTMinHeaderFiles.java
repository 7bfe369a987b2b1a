package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPParenthesisedSection;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPStructTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.VariableInformation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;

import java.util.Vector;

/**
 * Reports uses of struct tm in .h and .hpp files: struct nodes named tm, declarations of that
 * type, and function-call arguments whose type is tm. No fix is offered.
 */
public class OTRTMSTa_FlagOccurrencesOfStructTMinHeaderFiles implements
		ICPPParserASTGeneralRule {
	private static final String S_RULE_ID = "OTRTMSTa"; //$NON-NLS-1$
	private static final String S_TM_STRUCT_FOUND_MESSAGE = RulesResources
			.getString("OTRTMSTa_FlagOccurrencesOfStructTMinHeaderFiles.structFoundMessage"); //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION = RulesResources
			.getString("OTRTMSTa_FlagOccurrencesOfStructTMinHeaderFiles.ruleDescription"); //$NON-NLS-1$
	private static final String S_HEADER_EXTENSION_1 = "h"; //$NON-NLS-1$
	private static final String S_HEADER_EXTENSION_2 = "hpp"; //$NON-NLS-1$
	private static final String S_STRUCT_TM = "tm"; //$NON-NLS-1$
	/**
	 * Provide the ID of the rule.
	 * 
	 * @return String the ID of the rule, or null if there is none
	 */

	public String getID() {
		return S_RULE_ID;
	}

	/**
	 * Provide the errorType of the rule
	 * 
	 * @return int the error type of the rule
	 */

	public int getErrorType() {
		return 2;
	}

	/**
	 * Provide a short description of the rule.
	 * 
	 * @return String the rule's description
	 */
	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	/**
	 * Provide the type of file that this rule applies to.
	 * 
	 * @return String C\CPP for anything that works with C and C++ files.
	 */

	public String getLanguageType() {
		return "C\\CPP"; //$NON-NLS-1$
	}

	/**
	 * Returns whether or not the rule is definite or not.
	 * 
	 * @return boolean true if definite, false if not.
	 */
	public boolean isDefinite() {
		return false;
	}

	public boolean isFixable() {
		return false;
	}

	public RuleScanResult checkNode(CPPASTInformationNode node) {
		String fileExtension=""; //$NON-NLS-1$
		// The extension is compared case-insensitively, and a file with no extension gives no
		// result. A node without a file path skips this filter.
		if (node !=null && node.getParentFilePath() !=null) {
			fileExtension = node.getParentFilePath().getFileExtension();
			if (fileExtension == null) return null;
			if (!(S_HEADER_EXTENSION_1.equalsIgnoreCase(fileExtension) ||
					S_HEADER_EXTENSION_2.equalsIgnoreCase(fileExtension))) return null;
		}
		Vector<MarkerInformation>  results= new Vector<MarkerInformation>();
		if (node != null && node instanceof CPPStructTypeNode) {
			CPPStructTypeNode structNode = (CPPStructTypeNode) node;
			if (structNode.getName() != null && S_STRUCT_TM.equals(structNode.getName())) {
				results.add(new MarkerInformation(structNode.getParentFilePath(),
						this,
						structNode.getLocation(),
						S_TM_STRUCT_FOUND_MESSAGE));
			}
		} else if (node != null && node instanceof CPPNamedTypeNode) {
			CPPNamedTypeNode namedNode = (CPPNamedTypeNode) node;
			if (namedNode.getType()!=null &&
					namedNode.getType() instanceof CPPStructTypeNode &&
					namedNode.getType().getName() != null &&
					S_STRUCT_TM.equals(namedNode.getType().getName())) {
				results.add(new MarkerInformation(namedNode.getParentFilePath(),
						this, 
						namedNode.getType().getLocation(),
						S_TM_STRUCT_FOUND_MESSAGE));
			}
		} else if (node != null && node instanceof CPPUnTypedNameNode) { // look for calls to functions that use 'struct tm' as an argument
			CPPUnTypedNameNode funcNode = (CPPUnTypedNameNode) node;
			if (funcNode.isFunctionCall()) {
				// get function arguments 
				CPPASTInformationNode functionCallNodeChildren[] = funcNode.getChildren();
				// Each parenthesised child is taken as an argument list, and only its direct
				// children are examined. Arguments nested inside expressions are not seen.
				for (int i = 0; i < functionCallNodeChildren.length; i++) {
					if (functionCallNodeChildren[i] != null && functionCallNodeChildren[i] instanceof CPPParenthesisedSection) { // then get arguments
						// now, check arguments
						CPPASTInformationNode functionArguments[] = functionCallNodeChildren[i].getChildren();
						for (int j = 0; j < functionArguments.length; j++) {
							String type="";
							CPPTypeNode typeNode=null;
							if (functionArguments[j] != null &&
									(functionArguments[j] instanceof CPPUnTypedNameNode ||
											functionArguments[j] instanceof CPPNamedTypeNode)) {
								// Both accepted node kinds are read through VariableInformation.
								typeNode = ((VariableInformation)functionArguments[j]).getType();
								// A plain name with no type of its own falls back to the type on
								// its declaration.
								if (typeNode == null && functionArguments[j] instanceof CPPUnTypedNameNode) {
									CPPNamedTypeNode namedTypeNode = ((CPPUnTypedNameNode)functionArguments[j]).getDeclaration();
									if (namedTypeNode != null) {
										typeNode = namedTypeNode.getType();
									} 
								}
								if (typeNode != null) {
									type = typeNode.getName();
								}
							}
							// When the type came from a declaration, the marker points at that
							// declaration's type, which may be elsewhere in the file.
							if (type!=null && type != "" && typeNode!=null && S_STRUCT_TM.equals(type)) {
								results.add(new MarkerInformation(funcNode.getParentFilePath(),
										this,
										typeNode.getLocation(),
										S_TM_STRUCT_FOUND_MESSAGE));
							}
						}
					}
				}
			}
		}

		RuleScanResult ret=null;
		// All markers found for this node go into a single result. The method returns null when
		// none are found.
		if (results!=null && results.size()>0){
			MarkerInformation markers[] = new MarkerInformation[results.size()];
			markers = results.toArray(markers);
			ret = new RuleScanResult(markers);
		}
		return ret;
	}

}
