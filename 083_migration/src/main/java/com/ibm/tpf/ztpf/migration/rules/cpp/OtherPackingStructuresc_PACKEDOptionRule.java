package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.ASTFullEnumeration;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.ASTTempEnvironment;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPCodeBlockNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPComplexTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPDirectiveNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPFileNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPIncludeStatement;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPParenthesisedSection;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPStructTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeDefinitionNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeQualifyer;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnionTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.TPFCPPASTNodeUtility;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPHeaderFileInfoRequiredRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.headerfiles.util.HeaderFilesManager;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;
import com.ibm.tpf.ztpf.sourcescan.results.api.InsertAdditionalCodeResolution;
import com.ibm.tpf.ztpf.sourcescan.results.api.InsertAdditionalCodeResolutionInfo;
import com.ibm.tpf.ztpf.sourcescan.results.api.RemoveLineResolutionInfo;
import com.ibm.tpf.ztpf.sourcescan.results.api.RemoveLinesResolultion;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRuleRequiringOtherRuleResults;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Flags packed structs and unions that need the _ATTRPACK attribute and
 * requests the <tpf/c_packed.h> header for files that contain such packed
 * definitions. Variables already flagged by the OTRPACKd rule are skipped.
 */
public class OtherPackingStructuresc_PACKEDOptionRule implements ICPPParserASTGeneralRule,
		ICPPHeaderFileInfoRequiredRule, ISourceScanRuleRequiringOtherRuleResults {
	
	private static final String S_RULE_ID = "OTRPACKc"; //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION = RulesResources
			.getString("OtherPackingStructuresc_PACKEDOptionRule.ruleDescription"); //$NON-NLS-1$
	private static final String S_ERROR_MESSAGE_ADD_HEADER = RulesResources
			.getString("OTRPACKe_FixStructsUnionsWhereAllPacked.errorMessageAddHeader"); //$NON-NLS-1$
	private static final String S_ERROR_MESSAGE_REMOVE_HEADER = RulesResources
			.getString("OTRPACKe_FixStructsUnionsWhereAllPacked.errorMessageRemoveHeader"); //$NON-NLS-1$
	private static final String S_ERROR_MESSAGE_ATTRIBUTE = RulesResources
			.getString("OTRPACKe_FixStructsUnionsWhereAllPacked.errorMessageAttribute"); //$NON-NLS-1$
	
	private static final String S_FIX_DESCRIPTION_ADD_HEADER = RulesResources
			.getString("OTRPACKe_FixStructsUnionsWhereAllPacked.fixDescriptionAddHeader"); //$NON-NLS-1$
	private static final String S_FIX_DESCRIPTION_REMOVE_HEADER = RulesResources
			.getString("OTRPACKe_FixStructsUnionsWhereAllPacked.fixDescriptionRemoveHeader"); //$NON-NLS-1$
	private static final String S_FIX_DESCRIPTION_ATTRIBUTE = RulesResources
			.getString("OTRPACKe_FixStructsUnionsWhereAllPacked.fixDescriptionAttribute"); //$NON-NLS-1$
	private static final String S_STRUCT = "struct"; //$NON-NLS-1$
	private static final String S_UNION = "union"; //$NON-NLS-1$
	private static final String S_DEFINE_NAME = "#define"; //$NON-NLS-1$
	/**
	 * The leading space separates the attribute from the text it follows.
	 */
	private static final String S_ATTRIBUTE_ADDITION = " _ATTRPACK"; //$NON-NLS-1$
	private static final String S_INCLUDE_ADDITION = "#include <tpf/c_packed.h>"; //$NON-NLS-1$
	private static final String S_INCLUDE_ADDITION_NAME_ONLY = "tpf/c_packed.h"; //$NON-NLS-1$
	
	private static final String S_CPLUSPLUS = "__cplusplus"; //$NON-NLS-1$
	
	/**
	 * Variables of these types never lead to a struct or union, so they are not collected.
	 */
	private static final String[] basicTypes = { "int", "double", "char", "float", "long", "short", "unsigned int", "unsigned short int", "unsigned char" };

	private Vector<CPPIncludeStatement> includeNodes;
	private Vector<CPPNamedTypeNode> collectedVariables;
	private Vector<CPPComplexTypeNode> collectedSUDefinitions;
	private Vector<CPPComplexTypeNode> collectedSUUnnamedTypes;
	private HashMap<String, CPPTypeNode> collectedTypedefs;
	/**
	 * Packed struct/unions found inside #define bodies, paired with that #define.
	 */
	private Vector<DirectiveSUPair> SUWithinDefines;
	
	// state used when mapping a variable to a struct/union
	private HashSet<String> seen;
	/**
	 * Maps each variable to every struct, union or typedef type node it resolves to.
	 */
	private HashMap<CPPNamedTypeNode, HashSet<CPPASTInformationNode>> varToSUDef;
	/**
	 * Struct/union types used by variables whose declaration was not found; reported with the
	 * results.
	 */
	private HashSet<CPPComplexTypeNode> defsNotFound;
	
	private Vector<MarkerInformation> otrpackdErrors;
	
	// used to track locations that have already been fixed for this method
	HashSet<String> fixedLocs;
	// the results we will store
	Vector<MarkerInformation> ret = new Vector<MarkerInformation>();
	
	// used to store the headers scanned for this file
	HashSet<String> headerFilesScanned = new HashSet<String>();
	HashSet<String> headerFilesNotFound = new HashSet<String>();
	
	private ConnectionPath filePath = null;
	private String mainFileName = ""; //$NON-NLS-1$
	private String mainFileDisplayName = ""; //$NON-NLS-1$
	
	/**
	 * Private class used to track info on header packing.
	 * Records if a file needs the c_packed.h header, the existing
	 * c_packed.h include statement (if any) and the first include
	 * or define location in the file.
	 */
	private class TPFC_PackedHeaderInfo {
		boolean requiresTPFC_PackedHeader = false;
		CPPIncludeStatement TPFC_PackedHeaderNode = null;
		/**
		 * -1 means no include or define has been seen in the file yet.
		 */
		int firstIncludeOrDefineStatementLine = -1;
		ConnectionPath headerFilePath = null;
		public TPFC_PackedHeaderInfo() {
			super();
		}
	}
	
	// key is the UNC name of the file, value is the info for this file
	HashMap<String, TPFC_PackedHeaderInfo> tpfc_packedInfoForFile = new HashMap<String, TPFC_PackedHeaderInfo>();
	
	/**
	 * Rule constructor
	 */
	public OtherPackingStructuresc_PACKEDOptionRule() {
		
		// All per-file collections start empty and are cleared again at the end of each file.
		// Every instance also registers itself with the shared HeaderFilesManager.
		super();
		includeNodes = new Vector<CPPIncludeStatement>();
		collectedVariables = new Vector<CPPNamedTypeNode>();
		collectedSUDefinitions = new Vector<CPPComplexTypeNode>();
		collectedSUUnnamedTypes = new Vector<CPPComplexTypeNode>();
		collectedTypedefs = new HashMap<String, CPPTypeNode>();
	    SUWithinDefines = new Vector<DirectiveSUPair>();
		seen = new HashSet<String>();
		varToSUDef = new HashMap<CPPNamedTypeNode, HashSet<CPPASTInformationNode>>();
		defsNotFound = new HashSet<CPPComplexTypeNode>();
		otrpackdErrors = new Vector<MarkerInformation>();
		fixedLocs = new HashSet<String>();
		
		// register this rule with the header files manager
		HeaderFilesManager.getInstance().registerRule(this);
		
	}

	/**
	 * Return the rule IDs of required rule results to be passed in for processing.
	 * For this rule, the results of the OTRPACKd rule are required.
	 */
	public String[] getRequiredRuleIDs() {
		return new String[] {"OTRPACKd"}; //$NON-NLS-1$
	}

	/**
	 * Process results from the OTRPACKd rule
	 */
	public void processResultsFromRule(String ruleID, MarkerInformation[] results) {
		// The rule ID is compared case-insensitively. Null or empty results leave the stored list
		// unchanged.
		if (ruleID != null && "otrpackd".equalsIgnoreCase(ruleID) && results != null && results.length > 0) { //$NON-NLS-1$
			// store the errors in the results
			assert (otrpackdErrors.size() == 0);
			for (int i = 0; i < results.length; i++) {
				otrpackdErrors.add(results[i]);
			}
			return;
		}
	}
	
	/**
	 * Construct marker information contains the packed unions and packed structs change.
	 * @param node the CPPTypeNode which contains packed information
	 * @return the MarkerInformation[] specifies how to change the source file.
	 */
    private MarkerInformation[] constructResults(CPPTypeNode node) {
		// No marker can be built before the main file's CPPFileNode has been seen.
		if (node == null || filePath == null) {
			return null;
		}
		
		if (TPFCPPASTNodeUtility.isNodeAlreadyFixed(node)) {
			// we do not need to error on this, the node has already
			// been explicitly transformed via an earlier fix
			return null;
		}
		
		// the attribute may already be present
		if (node instanceof CPPComplexTypeNode) {
			CPPTypeQualifyer qual = ((CPPComplexTypeNode)node).getQualifyingKeyword("_ATTRPACK", true); //$NON-NLS-1$
			if (qual != null) {
				return null;
			}
		}
				
		MarkerInformation[] results = null;
		boolean isFromTypedefNode = node.getParent() != null && node.getParent() instanceof CPPTypeDefinitionNode;
		String fixText = null;
		String fixDescription = null;
		SourceFileRangeLocation fixLocation = null;
		
		// if the type has a code block, the attribute is added
		// at the end of that code block
		String addFixText = null;
		SourceFileRangeLocation addFixLocation = null;
		
		// The attribute goes, in order of preference: after the struct/union body, after the
		// typedef name, after the name inside parentheses, or over the node's own text.
		CPPASTInformationNode possibleBraceSection = node.getFirstChild();

		if (possibleBraceSection != null && possibleBraceSection instanceof CPPCodeBlockNode) {
			CPPCodeBlockNode braceSectionNode = (CPPCodeBlockNode)possibleBraceSection;
			addFixLocation = braceSectionNode.getCodeBlockEndLocation();
			// If the block end text is "}", the replacement is "} _ATTRPACK ".
			addFixText = braceSectionNode.getEndText() + S_ATTRIBUTE_ADDITION + " "; //$NON-NLS-1$
		}
		
		if (addFixLocation == null && isFromTypedefNode && ((CPPASTInformationNode)node).getInfoParent() instanceof CPPNamedTypeNode) {
			// a packed union or struct in a typedef: attach the _ATTRPACK
			// attribute following the typedef name
			CPPNamedTypeNode typedefName = (CPPNamedTypeNode)(((CPPASTInformationNode)node).getInfoParent());
			
			// the typedef name is replaced by the name followed by the attribute
			SourceFileRangeLocation typedefNameLocation = typedefName.getLocation();
			addFixLocation = new SourceFileRangeLocation(typedefNameLocation.getStartLineNumber(),
					typedefNameLocation.getStartColumnNumber(), typedefNameLocation.getEndLineNumber(), 
					typedefNameLocation.getEndColumnNumber());
			// For a typedef name "rec", the name is replaced by "rec _ATTRPACK ".
			addFixText = typedefName.name + S_ATTRIBUTE_ADDITION + " "; //$NON-NLS-1$
		}
		
		if (addFixLocation != null) {
			fixDescription = S_FIX_DESCRIPTION_ATTRIBUTE;
			fixText = addFixText;
			fixLocation = addFixLocation;
		} else {
			
			// this probably only will occur with nested unions and structs that
			// are not type declarations
			fixDescription = S_FIX_DESCRIPTION_ATTRIBUTE;
			
			// Here the node's name is the bare keyword, so the attribute goes after its first type
			// child instead.
			if (node.getParent() instanceof CPPParenthesisedSection && (node.getName().equals(S_STRUCT) || node.getName().equals(S_UNION))) {
				// special case when we have a nested union or struct and the union keyword is inside parentheses
				Vector children = node.getChildrenVector();
				for (int i = 0; i < children.size(); i++) {
					if (children.get(i) instanceof CPPTypeNode) {
						CPPTypeNode nameNodeForSU = (CPPTypeNode)children.get(i);
						fixText = nameNodeForSU.getName() + S_ATTRIBUTE_ADDITION + " "; //$NON-NLS-1$
						fixLocation = nameNodeForSU.getLocation();
						break;
					}
				}
			}
			if (fixLocation == null) {
				fixText = node.getName() + S_ATTRIBUTE_ADDITION + " "; //$NON-NLS-1$
				fixLocation = node.getLocation();
			}
		}
		
		if (fixLocation != null && node.getParentFilePath() != null) {
			// The key is the file UNC name plus the location string. A second request for the same
			// location in the same file produces no marker.
			String fixedLocationsKey = node.getParentFilePath().getUNCName() + fixLocation.toString();
			if (!fixedLocs.contains(fixedLocationsKey)) {
				// attach the fix only once per location
				InlineReplaceResolutionInfo resolutionInfo = new InlineReplaceResolutionInfo(fixDescription, fixText);
				MarkerInformation result = new MarkerInformation(node.getParentFilePath(), this, fixLocation, 
								S_ERROR_MESSAGE_ATTRIBUTE, resolutionInfo.getPersistableString(), InlineReplaceResolultion.class.getName());
				if (result != null) {
					results = new MarkerInformation[] {result};
					fixedLocs.add(fixedLocationsKey);
				}
			}

		}
		return results;
	}
	
	/**
	 * Check if the variable has been flagged by the OTRPACKd rule. 
	 * @param variable the variable
	 * @return true if it has been flagged by OTRPACKd
	 */
	private boolean isFlaggedByOTRPACKd(CPPNamedTypeNode variable) {
		if (variable == null || variable.getLocation() == null || otrpackdErrors == null) {
			return false;
		}
		for (int i = 0; i < otrpackdErrors.size(); i++ ) {
			if (otrpackdErrors.elementAt(i) == null) {
				continue;
			}
			SourceFileRangeLocation otrpackdErrorLocation = otrpackdErrors.elementAt(i).getErrorLocation();
			if (otrpackdErrorLocation == null) {
				continue;
			}
			// Any overlap with an OTRPACKd error location counts, not only an exact match.
			if (variable.getLocation().isOverlappedTrueCheck(otrpackdErrorLocation)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Get enclosing define statement node (if any) for the specified struct/union node
	 * @param suNode  struct/union node
	 * @return the enclosing define statement or null
	 */
	private CPPDirectiveNode getParentDefineStatement(CPPComplexTypeNode suNode) {
		CPPDirectiveNode result = null;
		if (suNode != null) {
			CPPASTInformationNode parentNode = suNode.getParent();
			// Passes through other directives, such as #ifdef, up to the nearest enclosing
			// #define.
			while (parentNode != null)  {
				if (parentNode instanceof CPPDirectiveNode) {
					CPPDirectiveNode directiveNode = (CPPDirectiveNode) parentNode;
					String directive = directiveNode.getDirective();
					if (directive != null && S_DEFINE_NAME.equals(directive)) {
						result = directiveNode;
						break;
					}
				}
				parentNode = parentNode.getParent();
			}
		}
		return result;
	}

	/**
	 * All nodes are sent through this check node method - any nodes of interest for this rule
	 * get stored in either a HashSet or a Vector of information that will be processed in the
	 * end rule processing result method.
	 * @param node the CPPASTInformationNode
	 * @return a RuleScanResult - currently always 'null'
	 */
	public RuleScanResult checkNode(CPPASTInformationNode node) {
		if (node == null) {
			return null;
		}
		
		// While headers are parsed, a header's CPPFileNode must not replace the main file name
		// that later filters the results.
		if (parsingHeaderFiles == false) {
			if (node instanceof CPPFileNode) {
				if (((CPPFileNode)(node)).getFilePath() != null && ((CPPFileNode)(node)).getFilePath().getUNCName() != null) {
					mainFileName = ((CPPFileNode)(node)).getFilePath().getUNCName();
					mainFileDisplayName = ((CPPFileNode)(node)).getFilePath().getDisplayName();
				}
			}
		}
		
		if (node instanceof CPPIncludeStatement) {
			CPPIncludeStatement includeNode = (CPPIncludeStatement)node;
			// Only the main file's own includes are recorded. Includes found inside headers are
			// not appended, so the loop in processRequiredHeaderFiles walks a list that does not
			// grow while headers are being parsed.
			if (parsingHeaderFiles == false) {
				this.includeNodes.add(includeNode);
			}
			
			String includeName = includeNode.getUnquotedFileName();
			
			if (includeName != null) {
				
				// Info is kept per file UNC name, including headers parsed later. That way a
				// header that already includes c_packed.h is known when its header markers are
				// built.
				String key = includeNode.getParentFilePath().getUNCName();
				TPFC_PackedHeaderInfo info = tpfc_packedInfoForFile.get(key);
				
				if (info == null) {
					info = new TPFC_PackedHeaderInfo();
				}
				
				// Remembers an existing c_packed.h include, so it can be left in place or replaced
				// by one on line 1.
				if (S_INCLUDE_ADDITION_NAME_ONLY.equals(includeName)) {
					info.TPFC_PackedHeaderNode = includeNode;
				}

				SourceFileRangeLocation includeLocation = includeNode.getLocation();
				
				// remember the first include or define location
				if (includeLocation != null && (info.firstIncludeOrDefineStatementLine == -1 || info.firstIncludeOrDefineStatementLine > includeLocation.getStartLineNumber())) {
					info.firstIncludeOrDefineStatementLine = includeLocation.getStartLineNumber();
				}
				
				info.headerFilePath = includeNode.getParentFilePath();
				
				tpfc_packedInfoForFile.put(key, info);
			}
			return null;
		}
		if (node instanceof CPPFileNode) {
			// Only the first CPPFileNode seen is kept. constructResults produces nothing while
			// this is null.
			if (this.filePath == null) {
				this.filePath = ((CPPFileNode)node).getFilePath();	
			}
		} else if (node instanceof CPPDirectiveNode)  {
			CPPDirectiveNode directiveNode = (CPPDirectiveNode) node;
			String directive = directiveNode.getDirective();
			if (directive != null && S_DEFINE_NAME.equals(directive)) {
	
				String key = directiveNode.getParentFilePath().getUNCName();
				TPFC_PackedHeaderInfo info = tpfc_packedInfoForFile.get(key);

				if (info == null) {
					info = new TPFC_PackedHeaderInfo();
				}

				SourceFileRangeLocation defineLocation = directiveNode.getLocation();
				
				// remember the first include or define location
				if (defineLocation != null && (info.firstIncludeOrDefineStatementLine == -1 || info.firstIncludeOrDefineStatementLine > defineLocation.getStartLineNumber())) {
					info.firstIncludeOrDefineStatementLine = defineLocation.getStartLineNumber();
				}
				
				info.headerFilePath = directiveNode.getParentFilePath();
				
				tpfc_packedInfoForFile.put(key, info);
				
			}
		}
		if (node instanceof CPPTypeDefinitionNode) {
			CPPTypeDefinitionNode typedefNode = (CPPTypeDefinitionNode) node;
			Vector typedefChildren = typedefNode.getChildrenVector();
			for (int i = 0; i < typedefChildren.size(); i++) {
				if (typedefChildren.get(i) instanceof CPPNamedTypeNode) {
					CPPNamedTypeNode namedNode = (CPPNamedTypeNode) typedefChildren.get(i);
					if (namedNode != null) {
						CPPTypeNode namedNodeType = namedNode.getType();
						if (namedNodeType != null) {
							// Setting the parent lets the later checks for a CPPTypeDefinitionNode
							// parent, in constructResults and in the typedef resolution, recognise
							// this type as coming from a typedef.
							if (namedNodeType.getParent() == null) {
								namedNodeType.setNodeParent(typedefNode);
							}
							// Keyed by the typedef name. A later typedef with the same name,
							// including one from a header, replaces the earlier entry.
							collectedTypedefs.put(namedNode.name, namedNodeType);
						}
					}
				}
			}
		}

		// collect struct or union nodes that are not the type of a named node
		if  (node.getParent() == null || !(node.getParent() instanceof CPPNamedTypeNode)) {
			if (node instanceof CPPStructTypeNode || node instanceof CPPUnionTypeNode) {
				CPPComplexTypeNode suNode = (CPPComplexTypeNode)node;
				CPPDirectiveNode defineDirectiveNode = getParentDefineStatement(suNode);
				if (defineDirectiveNode != null)  {
					// A struct/union without a packed keyword, or inside a #define already
					// transformed earlier, is not tracked.
					if (suNode.getPackedKeyword() != null && !TPFCPPASTNodeUtility.isNodeAlreadyFixed(defineDirectiveNode)) {
						SUWithinDefines.add(new DirectiveSUPair(defineDirectiveNode, suNode));
					}
				} else if (suNode.isTypeDeclaration()) {
					collectedSUDefinitions.add(suNode);
				} else {
					collectedSUUnnamedTypes.add(suNode);
				}
			}
		}	
		
		if (parsingHeaderFiles == false) {
			if (node instanceof CPPNamedTypeNode) {
				CPPNamedTypeNode namedTypeNode = (CPPNamedTypeNode)node;
				// A struct or union returned by a function has no variable to be reached through,
				// so it is kept with the unnamed types.
				if (namedTypeNode.isFunctionDeclaration() || namedTypeNode.isFunctionSignature()) {
					// collect return type info
					CPPTypeNode returnType = namedTypeNode.getFunctionReturnType();
					if (returnType != null) {
						if (returnType instanceof CPPStructTypeNode || returnType instanceof CPPUnionTypeNode) {
							collectedSUUnnamedTypes.add((CPPComplexTypeNode)returnType);
						}
					} 
				} else {
					if (namedTypeNode.isVariableDeclaration()) {
						// must exclude any function declaration and typedefs
						if (!(namedTypeNode.getParent() instanceof CPPTypeDefinitionNode)) {
							// Variables overlapping an OTRPACKd error location are left to that
							// rule.
							boolean flaggedByOTRPACKd = isFlaggedByOTRPACKd(namedTypeNode);
							CPPTypeNode variableType = namedTypeNode.getType();
							if (!flaggedByOTRPACKd && variableType != null) {
								String typeName = variableType.getName();
								if (typeName != null) {
									// if a basic type is not found - look later for declaration in header file
									boolean basic = false;
									// Basic types are matched case-insensitively after trimming.
									// Inner spacing must match an entry exactly, so "unsigned
									// int" with two spaces is still collected.
									for (int i = 0; i < basicTypes.length; i++) {
										if (typeName.trim().equalsIgnoreCase(basicTypes[i])) {
											basic = true;
											break;
										}
									}
									if (!basic) {
										collectedVariables.add(namedTypeNode);
									}
								}
							}
						} 
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Add mapping entry for current variable to current definition (struct/union/typedef)
	 * @param var current namedTypeNode variable
	 * @param curDef current definition (could be struct/union/typedef)
	 */
	private void addToMapping(CPPNamedTypeNode var, CPPASTInformationNode curDef) {
		// Each variable maps to a set, so adding the same definition twice has no effect.
		HashSet<CPPASTInformationNode> value = new HashSet<CPPASTInformationNode>();
		if (varToSUDef.containsKey(var)) {
			value = varToSUDef.get(var);
		} 
		value.add(curDef);
		varToSUDef.put(var, value);
	}
	
	/**
	 * Remove struct/union definition node type from the HashSet used to spot all defs which
	 * are used by variables but cannot be found by the end of the processing.
	 * @param type the CPPComplexTypeNode (struct or union)
	 */
	private void removeFromDefNotFound(CPPComplexTypeNode type) {
		
		Iterator<CPPComplexTypeNode> iter = defsNotFound.iterator();
		if (iter != null && type != null && type.getCanonicalTypeName() != null) {
			while (iter.hasNext()) {
				CPPComplexTypeNode curNode = iter.next();
				// Names are compared case-sensitively, as C type names are, and every matching
				// entry is removed, not just the first.
				if (curNode.getCanonicalTypeName() != null && curNode.getCanonicalTypeName().equals(type.getCanonicalTypeName())) {
					iter.remove();
				}
			}
		}
	}
	
	/**
	 * Find if a struct or union has an associated definition
	 * @param curVar variable using the struct or union
	 * @param type the type of struct or union connected to this variable
	 * @return true if a definition can locate this struct or union
	 */
	private boolean searchForSUDefinition(CPPNamedTypeNode curVar, CPPComplexTypeNode type) {
		String varTypeCanonicalName = type.getCanonicalTypeName();
		// look for this definition in the precollected definitions from this file
		if (collectedSUDefinitions != null) {
			for (int j = 0; j < collectedSUDefinitions.size(); j++) {
				CPPComplexTypeNode curDef = collectedSUDefinitions.get(j);
				// The first matching declaration wins, so a canonical name matching several
				// definitions maps only to the earliest collected one.
				if (curDef != null && curDef.isTypeDeclaration() && varTypeCanonicalName != null && curDef.getCanonicalTypeName() != null 
						&& varTypeCanonicalName.equals(curDef.getCanonicalTypeName())) {
					addToMapping(curVar, curDef);
					removeFromDefNotFound(curDef);
					return true;
				} 
			}
		} 
		// Unresolved types are remembered so convertDefsNotFoundToErrors can report them.
		defsNotFound.add(type);
		return false;
	}

	/**
	 * Recursively search for a complex type
	 * @param curVar the variable being defined
	 * @param curName the current type
	 * @return true if this variable's type maps to a struct or union defined via a definition not yet been found
	 */
	private boolean doesTypeMapToStructUnionThroughTypedefsWithoutDefinitionFound(CPPNamedTypeNode curVar, String curName) {
		if (curName == null) {
			return false;
		} else {

			// Guards against typedef cycles such as "typedef A B; typedef B A;". A name already
			// visited on this chain ends the walk with false instead of recursing forever.
			if (seen.contains(curName)) {
				return false;
			} else {
				seen.add(curName);
			}
			
			if (collectedTypedefs != null && collectedTypedefs.containsKey(curName)) {
				CPPTypeNode typeForName = collectedTypedefs.get(curName);
				if (typeForName != null) {
					if (typeForName instanceof CPPStructTypeNode || typeForName instanceof CPPUnionTypeNode) {
						// A typedef whose struct/union carries its own body is itself the
						// definition, so it is mapped directly and no further lookup is needed.
						if (((CPPComplexTypeNode)typeForName).isTypeDeclaration()) {
							// this definition is found, so map it and stop
							addToMapping(curVar, (CPPComplexTypeNode)typeForName);
							return false;
						}
						boolean defFound = searchForSUDefinition(curVar, (CPPComplexTypeNode)typeForName);
						// The typedef's type node is mapped too, because constructResults places
						// the attribute after the typedef name when the node's parent is a
						// CPPTypeDefinitionNode.
						if (typeForName.getParent() != null && typeForName.getParent() instanceof CPPTypeDefinitionNode) {
							addToMapping(curVar, typeForName);
						}
						return !defFound;
					} else {
						boolean defFound = !doesTypeMapToStructUnionThroughTypedefsWithoutDefinitionFound(curVar, typeForName.getName());
						if (typeForName.getParent() != null && typeForName.getParent() instanceof CPPTypeDefinitionNode) {
							addToMapping(curVar, typeForName);
						}
						return !defFound;
					}
				}
			} 
		}
		// Reached when the name is not a collected typedef, or maps to null. Its definition may
		// then live in a header, so true asks for a header search.
		return true;
	}

	/**
	 * Check to see if time to expend effort looking for header file declarations
	 * for struct/union info.
	 * @return true if (1) we have collected one or more variables during the scan,
	 *         (2) at least one variable type maps down to a struct or union defined in a header file
	 */
	private boolean headerFileSearchRequired() {
		// Stops at the first variable whose type cannot be resolved in this file. Mappings made
		// for earlier variables stay in varToSUDef.
		if (collectedVariables != null) {
			for (int i = 0; i < collectedVariables.size(); i++) {
				CPPNamedTypeNode curVar = collectedVariables.get(i);
				if (curVar == null) {
					continue;
				}
				CPPTypeNode type = curVar.getType();
				if (type == null) {
					continue;
				} 
				if (type instanceof CPPStructTypeNode || type instanceof CPPUnionTypeNode) {
					boolean definitionFound = searchForSUDefinition(curVar, (CPPComplexTypeNode)type);
					if (definitionFound == false) {
						return true;
					}
				} else {
					String typeName = type.getName();
					if (typeName != null) {
						// The visited set belongs to one typedef chain, so it is cleared before
						// each variable. Otherwise a typedef shared by two variables would look
						// like a cycle for the second one.
						seen.clear();
						boolean noDefinitionFound = doesTypeMapToStructUnionThroughTypedefsWithoutDefinitionFound(curVar, typeName);
						if (noDefinitionFound) {
							return true;
						}
					}
				} 
			}
		}
		return false;
	}

	
	public void processRequiredHeaderFiles() {

		boolean searchHeaderFiles = headerFileSearchRequired();
		
		if (searchHeaderFiles) {
			// From here until the reset below, every node passed to checkNode comes from an
			// included header. Only typedefs, struct/union definitions and per-file include/define
			// info are gathered from it.
			parsingHeaderFiles = true;
		} else {
			return;
		}
		
		for (int i = 0; i < includeNodes.size(); i++) {
			CPPIncludeStatement curInclude = includeNodes.get(i);
			if (curInclude != null) {
				Vector<ASTFullEnumeration> fileASTs = HeaderFilesManager.getInstance().retrieveHeaderFileInfo(curInclude.getUnquotedFileName(), true);
				if (fileASTs != null && fileASTs.size() > 0) {
					for (int j = 0; j < fileASTs.size(); j++) {
						ASTFullEnumeration curEnumeration = fileASTs.get(j);
						if (curEnumeration != null) {
							// Reset so the walk starts at the top, even if this enumeration was
							// walked before.
							curEnumeration.resetEnumeration();
							if (curEnumeration.top() != null && curEnumeration.top().getFilePath() != null && curEnumeration.top().getFilePath().getDisplayName() != null) {
								headerFilesScanned.add(curEnumeration.top().getFilePath().getDisplayName());
							}
							while (curEnumeration.hasMoreElements()) {
								CPPASTInformationNode topNode = (CPPASTInformationNode)curEnumeration.nextElement();
								checkNode(topNode);
							}
						}
					}
				} else {
					if (curInclude.getUnquotedFileName() != null) {
						headerFilesNotFound.add(curInclude.getUnquotedFileName());
					}
				}
			}
		}
		
		// Headers the manager itself could not locate are reported alongside those missing here.
		HashSet<String> headersNotFoundInManager = HeaderFilesManager.getInstance().getHeaderFilesNotFound();
		if (headersNotFoundInManager != null && headersNotFoundInManager.size() > 0) {
			for (String header : headersNotFoundInManager) {
				headerFilesNotFound.add(header);
			}
		}
		
		// create map of variable -> struct or union def
		if (collectedVariables != null) {
			// Rerun after header parsing, so definitions and typedefs found in headers are now
			// part of the mapping.
			for (int i = 0; i < collectedVariables.size(); i++) {
				CPPNamedTypeNode curVar = collectedVariables.get(i);
				if (curVar == null) {
					continue;
				}
				CPPTypeNode type = curVar.getType();
				if (type == null) {
					continue;
				} 
				if (type instanceof CPPStructTypeNode || type instanceof CPPUnionTypeNode) {
					boolean definitionFound = searchForSUDefinition(curVar, (CPPComplexTypeNode)type);
					if (definitionFound == false) {
						defsNotFound.add((CPPComplexTypeNode)type);
					}
				} else {
					String typeName = type.getName();
					if (typeName != null) {
						seen.clear();
						doesTypeMapToStructUnionThroughTypedefsWithoutDefinitionFound(curVar, typeName);
					}
				} 
			}
		}
		// Restores main-file collection for the next file.
		parsingHeaderFiles = false;
	}
	
	/**
	 * Based on the variable mapping discovered during this parse, figure out if
	 * we can find a packed struct or union as its underlying definition. If so,
	 * we can represent that resulting packed struct/union to make changes
	 * in the file that is defining the variable.
	 * @param var the variable to check
	 * @return CPPComplexTypeNode representing the packed struct/union, null if not found
	 */
	private CPPComplexTypeNode determineIfVariableIsPacked(CPPNamedTypeNode var) {
		CPPTypeNode type = var.getType();
		if (type == null) {
			return null;
		} else if (type instanceof CPPComplexTypeNode) {
			// A variable whose type is a struct/union node is decided by that node alone; its
			// mapped definitions are not consulted.
			if (((CPPComplexTypeNode)type).isPacked()) {
				return (CPPComplexTypeNode)type;
			} else {
				return null;
			}
		}
		// return the first packed definition mapped to this variable
		HashSet<CPPASTInformationNode> defs = varToSUDef.get(var);
		if (defs != null) {
			Iterator<CPPASTInformationNode> iter = defs.iterator();
			if (iter != null) {
				while (iter.hasNext()) {
					CPPASTInformationNode node = iter.next();
					if (node != null && node instanceof CPPComplexTypeNode) {
						if (((CPPComplexTypeNode)node).isPacked()) {
							return (CPPComplexTypeNode)node;
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Used to convert the definitions not available to this rule into
	 * error messages that can be handed back to this rule to make the
	 * results more definitive.
	 * @return an array of strings describing the potentially missing definitions
	 */
	private String[] convertDefsNotFoundToErrors() {
		Vector<String> retVec = new Vector<String>();
		HashSet<String> seenCanonicalNames = new HashSet<String>();
		
		
		StringBuffer sb1 = new StringBuffer();
		boolean first = true;
		if (headerFilesScanned != null) {
			for (String cur: headerFilesScanned) {
				if (first) {
					// For main display name "main.c" and headers a.h and b.h, this produces
					// "hfsmain.c=a.h,b.h". Header order follows HashSet iteration. The "hfnf"
					// entry below has the same form.
					sb1.append("hfs").append(this.mainFileDisplayName).append("="); //$NON-NLS-1$ //$NON-NLS-2$
				}
				if (!first) {
					sb1.append(","); //$NON-NLS-1$
				}
				sb1.append(cur);
				first = false;
			}
		}
		if (sb1.toString() != null && sb1.toString().trim().length() > 0) {
			retVec.add(sb1.toString());
		}
		
		StringBuffer sb2 = new StringBuffer();
		first = true;
		if (headerFilesNotFound != null) {
			for (String cur: headerFilesNotFound) {
				if (first) {
					sb2.append("hfnf").append(this.mainFileDisplayName).append("="); //$NON-NLS-1$ //$NON-NLS-2$
				}
				if (!first) {
					sb2.append(","); //$NON-NLS-1$
				}
				sb2.append(cur);
				first = false;
			}
		}
		if (sb2.toString() != null && sb2.toString().trim().length() > 0) {
			retVec.add(sb2.toString());
		}
		
		CPPComplexTypeNode[] defsNotFoundArr = new CPPComplexTypeNode[defsNotFound.size()];
		defsNotFoundArr = defsNotFound.toArray(defsNotFoundArr);
		
		// sort them to make the results independent of HashSet ordering during iteration
		Arrays.sort(defsNotFoundArr, new Comparator<CPPComplexTypeNode>() {
			public int compare(CPPComplexTypeNode arg0, CPPComplexTypeNode arg1) {
				// Sorted by canonical name, then file display name, then start line.
				int sameType = arg0.getCanonicalTypeName().compareTo(arg1.getCanonicalTypeName());
				if (sameType != 0) {
					return sameType;
				}
				int sameFile =  arg0.getParentFile().getFilePath().getDisplayName().compareTo(arg1.getParentFile().getFilePath().getDisplayName());
				if (sameFile != 0) {
					return sameFile;
				}
				// same type and file: order by start line
				return (new Integer(arg0.getLocation().getStartLineNumber())).compareTo(arg1.getLocation().getStartLineNumber());
			}
		});

		// Each canonical name is reported once, from its first entry in sorted order, as
		// "name||line||file", for example "rec||42||main.c".
		for (CPPComplexTypeNode curNode: defsNotFoundArr) {
			if (!seenCanonicalNames.contains(curNode.getCanonicalTypeName())) {
				if (curNode == null || curNode.getCanonicalTypeName() == null 
						|| curNode.getLocation() == null || curNode.getParentFile() == null || curNode.getParentFile().getFilePath() == null) {
					continue;
				}
				seenCanonicalNames.add(curNode.getCanonicalTypeName());
				retVec.add(curNode.getCanonicalTypeName() + "||" //$NON-NLS-1$
						+ curNode.getLocation().getStartLineNumber() + "||" //$NON-NLS-1$
						+ curNode.getParentFile().getFilePath().getDisplayName());
			}
		}
		
		// convert to array
		String[] ret = new String[retVec.size()];
		ret = retVec.toArray(ret);
		return ret;
	}
	
	/**
	 * If a struct or union type directly follows an "#ifdef __cplusplus" directive,
	 * append the packed qualifier ("_PACKED" or "__packed") found in the environment
	 * of that directive's #else branch to the type.
	 * @param type the struct or union type
	 */
	private void fixThisType(CPPComplexTypeNode type) {
		if (type == null) {
			return;
		}
		CPPASTInformationNode nodeToAnalyzeFurther = null;
		CPPASTInformationNode parent = type.getParent();
		if (parent == null) {
			return;
		}
		CPPASTInformationNode[] children = parent.getChildren();
		if (children == null) {
			return;
		}
		
		for (int i = 0; i < children.length; i++) {
			// Only the sibling immediately before the type is examined. A type that is its
			// parent's first child is never changed.
			if (children[i] == type && i > 0) {
				nodeToAnalyzeFurther = children[i-1];
				break;
			}
		}
		
		if (nodeToAnalyzeFurther == null || !(nodeToAnalyzeFurther instanceof CPPDirectiveNode)) {
			return;
		}
		
		CPPDirectiveNode directiveNode = (CPPDirectiveNode)nodeToAnalyzeFurther;
		CPPASTInformationNode firstChild = directiveNode.getFirstChild();
		
		if (directiveNode.isIfdef() && (firstChild != null) && (firstChild instanceof CPPUnTypedNameNode) && (((CPPUnTypedNameNode)firstChild).name != null) && (S_CPLUSPLUS.equalsIgnoreCase(((CPPUnTypedNameNode)firstChild).name))) {
			
			// look for the #else branch of the #ifdef __cplusplus
			children = directiveNode.getChildren();
			if (children == null) {
				return;
			}
			// Every #else child is examined, so more than one of them can append a qualifier.
			for (int i = 0; i < children.length; i++) {
				if (children[i] instanceof CPPDirectiveNode && ((CPPDirectiveNode)children[i]).isElse()) {
					// take the packed qualifier from the #else environment and add it to the type
					CPPDirectiveNode elseDirectiveNode = (CPPDirectiveNode)children[i];
					ASTTempEnvironment elseNodeEnv = elseDirectiveNode.getEnvironment();
					if (elseNodeEnv != null) {
						// _PACKED takes precedence; __packed is used only when the #else
						// environment has no _PACKED qualifier.
						CPPTypeQualifyer qual = elseNodeEnv.getTypeQualifyer("_PACKED"); //$NON-NLS-1$
						if (qual == null) {
							qual = elseNodeEnv.getTypeQualifyer("__packed"); //$NON-NLS-1$
						}
						if (qual != null) {
							type.appendTypeQualifiers(new CPPTypeQualifyer[] {qual});
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * Fix up the collected packed structs and packed unions identified to support
	 * the use cases specified.
	 */
	private void fixUpCollectedTypes() {
		
		// fix up all collected struct/union definitions
		Iterator<CPPComplexTypeNode> iter = this.collectedSUDefinitions.iterator();
		if (iter != null) { 
			while (iter.hasNext()) {
				CPPComplexTypeNode type = iter.next();
				fixThisType(type);
			}
		}
		// fix up all of the "unnamed" struct/union types
		iter = this.collectedSUUnnamedTypes.iterator();
		if (iter != null) { 
			while (iter.hasNext()) {
				CPPComplexTypeNode type = iter.next();
				fixThisType(type);
			}
		}
	}
	
	public RuleScanResult fileParseCompleted(LpexView fileView) {
		
		ret.clear();

		// Runs before the packedness tests below, so qualifiers appended by fixThisType from an
		// "#ifdef __cplusplus ... #else" pair are already attached when getPackedKeyword and
		// isPacked are consulted.
		fixUpCollectedTypes();

		HashSet<String> fixedDefs = new HashSet<String>();
	    // The key order of this HashMap decides the marker order. It also decides which of two
	    // variables sharing a definition claims that location in fixedLocs first.
	    Iterator<CPPNamedTypeNode> iter = varToSUDef.keySet().iterator();
		HashSet<CPPComplexTypeNode> parentsWhoseChildrenNeedToBeFixed = new HashSet<CPPComplexTypeNode>();
		
		if (iter != null) {
			while(iter.hasNext()) {
				CPPNamedTypeNode curVar = iter.next();
				HashSet<CPPASTInformationNode> curDefs = varToSUDef.get(curVar);
				CPPComplexTypeNode packedOnVar = determineIfVariableIsPacked(curVar);

				if (packedOnVar != null) { // error to attach attribute
					CPPTypeQualifyer qual = packedOnVar.getQualifyingKeyword("_ATTRPACK", true); //$NON-NLS-1$
					if (qual == null) {
						// add the attribute to the struct or union definitions mapped to the variable
						Iterator<CPPASTInformationNode> innerIter = curDefs.iterator();
						if (innerIter != null) {
							while (innerIter.hasNext()) {
								CPPASTInformationNode next = innerIter.next();
								if (next instanceof CPPStructTypeNode || next instanceof CPPUnionTypeNode) {
									CPPComplexTypeNode complexType = (CPPComplexTypeNode)next;
									MarkerInformation[] result = null;
									if (complexType.getPackedKeyword() != null && complexType.getPackedKeyword().getLocation() != null) {
										if (complexType.getPackedKeyword().getLocation().toString() != null && complexType.getParentFilePath() != null && complexType.getParentFilePath().getUNCName() != null) {
											if (!fixedLocs.contains(complexType.getParentFilePath().getUNCName() + complexType.getPackedKeyword().getLocation().toString())) {
												String key = complexType.getParentFilePath().getUNCName();
												TPFC_PackedHeaderInfo info = tpfc_packedInfoForFile.get(key);
												if (info == null) {
													info = new TPFC_PackedHeaderInfo();
												}
												info.requiresTPFC_PackedHeader = true;
												info.headerFilePath = complexType.getParentFilePath();
												tpfc_packedInfoForFile.put(key, info);
												// Only a type declaration receives an inline
												// attribute marker. Other packed types mapped to the
												// variable only mark their file as needing the
												// header.
												if (complexType.isTypeDeclaration()) {
													result = constructResults(complexType);
													// Recorded by canonical name so the definition pass
													// below does not handle the same type again.
													fixedDefs.add(complexType.getCanonicalTypeName());
												}
												parentsWhoseChildrenNeedToBeFixed.add(complexType);
											}
										} 
									} else if (complexType.getPackedKeyword() == null && complexType.isTypeDeclaration()) {
										// a packed type without a packed keyword
										result = constructResults(complexType);
										fixedDefs.add(complexType.getCanonicalTypeName());
										parentsWhoseChildrenNeedToBeFixed.add(complexType);
									}
									if (result != null && result.length > 0) {
										for (int i = 0; i < result.length; i++) {
											ret.add(result[i]);
										}
									}
								}
							}
						}
						// A packed struct or union written inline in the variable declaration gets
						// no attribute marker here. It only marks its file as needing the header.
						if (curVar.getType() != null && (curVar.getType() instanceof CPPComplexTypeNode) && ((CPPComplexTypeNode)curVar.getType()).isPacked()) {
							// then, we have a PACKED struct or union defined as part of the declaration
							CPPComplexTypeNode complexType = (CPPComplexTypeNode)curVar.getType();
							if (complexType.getPackedKeyword() != null && complexType.getPackedKeyword().getLocation() != null) {
								if (complexType.getPackedKeyword().getLocation().toString() != null && complexType.getParentFilePath() != null && complexType.getParentFilePath().getUNCName() != null) {
									if (!fixedLocs.contains(complexType.getParentFilePath().getUNCName() + complexType.getPackedKeyword().getLocation().toString())) {
										String key = complexType.getParentFilePath().getUNCName();
										TPFC_PackedHeaderInfo info = tpfc_packedInfoForFile.get(key);
										if (info == null) {
											info = new TPFC_PackedHeaderInfo();
										}
										info.headerFilePath = complexType.getParentFilePath();
										info.requiresTPFC_PackedHeader = true;
										tpfc_packedInfoForFile.put(key, info);
									}
								} 
							}
						}
					}
				} else {
					// record header needs for the packed struct or union definitions mapped to the variable
					Iterator<CPPASTInformationNode> innerIter = curDefs.iterator();
					if (innerIter != null) {
						while (innerIter.hasNext()) {
							CPPASTInformationNode next = innerIter.next();
							if (next instanceof CPPStructTypeNode || next instanceof CPPUnionTypeNode) {
								CPPComplexTypeNode complexType = (CPPComplexTypeNode)next;
								if (complexType.getPackedKeyword() != null && complexType.getPackedKeyword().getLocation() != null) {
									if (complexType.getPackedKeyword().getLocation().toString() != null && complexType.getParentFilePath() != null && complexType.getParentFilePath().getUNCName() != null) {
										if (!fixedLocs.contains(complexType.getParentFilePath().getUNCName() + complexType.getPackedKeyword().getLocation().toString())) {
											CPPTypeQualifyer qual = complexType.getQualifyingKeyword("_ATTRPACK", true); //$NON-NLS-1$
											if (qual == null) {
												String key = complexType.getParentFilePath().getUNCName();
												TPFC_PackedHeaderInfo info = tpfc_packedInfoForFile.get(key);
												if (info == null) {
													info = new TPFC_PackedHeaderInfo();
												}
												info.requiresTPFC_PackedHeader = true;
												info.headerFilePath = complexType.getParentFilePath();
												tpfc_packedInfoForFile.put(key, info);
											}
										}
									}
								}
								parentsWhoseChildrenNeedToBeFixed.add(complexType);
							}
						}
					}
				}
			}
		}
		
		// gather the set of unnamed types which are packed from this file for header detection
		Iterator<CPPComplexTypeNode> iter2 = this.collectedSUUnnamedTypes.iterator();
		if (iter2 != null) { 
			while (iter2.hasNext()) {
				CPPComplexTypeNode type = iter2.next();
					// Only packed unnamed types in the main file (UNC name compared
					// case-insensitively) that have not been handled at their packed keyword
					// location mark a header need.
					if (type != null 
						&&
						type.isPacked() 
						&& 
						type.getParentFilePath() != null 
						&& 
						type.getParentFilePath().getUNCName().toString() != null
						&&
						type.getParentFilePath() != null 
						&& 
						type.getParentFilePath().getUNCName() != null
						&& 
						type.getParentFilePath().getUNCName().equalsIgnoreCase(this.mainFileName)
						&&
						type.getPackedKeyword() != null 
						&& 
						type.getPackedKeyword().getLocation() != null
						&&
						type.getPackedKeyword().getLocation().toString() != null
						&& 
						!fixedLocs.contains(type.getParentFilePath().getUNCName() + type.getPackedKeyword().getLocation().toString())) {
					CPPTypeQualifyer qual = type.getQualifyingKeyword("_ATTRPACK", true); //$NON-NLS-1$
					if (qual == null) {
						String key = type.getParentFilePath().getUNCName();
						TPFC_PackedHeaderInfo info = tpfc_packedInfoForFile.get(key);
						if (info == null) {
							info = new TPFC_PackedHeaderInfo();
						}
						info.requiresTPFC_PackedHeader = true;
						info.headerFilePath = type.getParentFilePath();
						tpfc_packedInfoForFile.put(key, info);
					}
				}
			}
		}
		
		// gather the set of defined types which are packed from this file for header detection
		Iterator<CPPComplexTypeNode> iter3 = this.collectedSUDefinitions.iterator();
		if (iter3 != null) { 
			while (iter3.hasNext()) {
				CPPComplexTypeNode type = iter3.next();
				if (type != null && type.isPacked() && type.getParentFilePath() != null && type.getParentFilePath().getUNCName() != null && type.getParentFilePath().getUNCName().toString() != null) {
					String canonicalName = type.getCanonicalTypeName();
					// Definitions that already got an attribute marker in the variable pass are
					// skipped.
					if (type.getParentFilePath().getUNCName().equalsIgnoreCase(mainFileName) && fixedDefs.contains(canonicalName) == false) {
						
						if (type.getPackedKeyword() != null && type.getPackedKeyword().getLocation() != null && type.getPackedKeyword().getLocation().toString() != null) {
							if (!fixedLocs.contains(type.getParentFilePath().getUNCName() + type.getPackedKeyword().getLocation().toString())) {
								CPPTypeQualifyer qual = type.getQualifyingKeyword("_ATTRPACK", true); //$NON-NLS-1$
								if (qual == null) {
									String key = type.getParentFilePath().getUNCName();
									TPFC_PackedHeaderInfo info = tpfc_packedInfoForFile.get(key);
									if (info == null) {
										info = new TPFC_PackedHeaderInfo();
									}
									info.requiresTPFC_PackedHeader = true;
									info.headerFilePath = type.getParentFilePath();
									tpfc_packedInfoForFile.put(key, info);
								}
							}
						} 
					}
				}
			}
		}
		
		// check all packed variable types for header detection
		Iterator<CPPNamedTypeNode> iter4 = this.collectedVariables.iterator();
		if (iter4 != null) { 
			while (iter4.hasNext()) {
				CPPNamedTypeNode var = iter4.next();
				if (var.getType() != null && (var.getType() instanceof CPPComplexTypeNode)) {
					CPPComplexTypeNode complexType = (CPPComplexTypeNode)var.getType();
					if (complexType.isPacked() && complexType.getPackedKeyword() != null) {
						if (complexType.getParentFilePath() != null && complexType.getParentFilePath().getUNCName() != null && complexType.getParentFilePath().getUNCName().toString() != null) {
							if (complexType.getParentFilePath().getUNCName().equalsIgnoreCase(mainFileName)) {
								if (complexType.getPackedKeyword().getLocation() != null && complexType.getPackedKeyword().getLocation().toString() != null) {
									if (!fixedLocs.contains(complexType.getParentFilePath().getUNCName() + complexType.getPackedKeyword().getLocation().toString())) {
										CPPTypeQualifyer qual = complexType.getQualifyingKeyword("_ATTRPACK", true); //$NON-NLS-1$
										if (qual == null) {
											String key = complexType.getParentFilePath().getUNCName();
											TPFC_PackedHeaderInfo info = tpfc_packedInfoForFile.get(key);
											if (info == null) {
												info = new TPFC_PackedHeaderInfo();
											}
											info.requiresTPFC_PackedHeader = true;
											info.headerFilePath = complexType.getParentFilePath();
											tpfc_packedInfoForFile.put(key, info);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		// check all packed typedef types for header detection
		for (String key : this.collectedTypedefs.keySet()) {
			if (key != null) {
				CPPTypeNode curType = this.collectedTypedefs.get(key);
				if (curType != null && (curType instanceof CPPComplexTypeNode)) {
				CPPComplexTypeNode complexType = (CPPComplexTypeNode)curType;
					if (complexType.isPacked() && complexType.getPackedKeyword() != null) {
						if (complexType.getParentFilePath() != null && complexType.getParentFilePath().getUNCName() != null && complexType.getParentFilePath().getUNCName().toString() != null) {
							if (complexType.getParentFilePath().getUNCName().equalsIgnoreCase(mainFileName)) {
								if (complexType.getPackedKeyword().getLocation() != null && complexType.getPackedKeyword().getLocation().toString() != null) {
									if (!fixedLocs.contains(complexType.getParentFilePath().getUNCName() + complexType.getPackedKeyword().getLocation().toString())) {
										CPPTypeQualifyer qual = complexType.getQualifyingKeyword("_ATTRPACK", true); //$NON-NLS-1$
										if (qual == null) {
											String keyForHeader = complexType.getParentFilePath().getUNCName();
											TPFC_PackedHeaderInfo info = tpfc_packedInfoForFile.get(keyForHeader);
											if (info == null) {
												info = new TPFC_PackedHeaderInfo();
											}
											info.requiresTPFC_PackedHeader = true;
											info.headerFilePath = complexType.getParentFilePath();
											tpfc_packedInfoForFile.put(keyForHeader, info);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		  // gather the set of struct/union used in define statements which are packed for header detection
	    if (SUWithinDefines != null && SUWithinDefines.size() > 0) {
	      for (int i = 0; i < SUWithinDefines.size(); i++) {
	        DirectiveSUPair curElement = SUWithinDefines.elementAt(i);
	        if (curElement != null) {
	          CPPDirectiveNode directiveNode = curElement.getDirectiveNode();
	          CPPComplexTypeNode suNode = curElement.getSUNode();
	          assert (directiveNode != null);
	          assert (suNode != null);
	          CPPTypeQualifyer qualifier = suNode.getPackedKeyword();
	          if (qualifier != null) {
	            // then we have a PACKED struct or union defined within a #define
	        	CPPTypeQualifyer qual = suNode.getQualifyingKeyword("_ATTRPACK", true); //$NON-NLS-1$
	    		// A struct/union that already carries _ATTRPACK does not make its file need the
	    		// header.
	    		if (qual == null) {
	      		  String key = directiveNode.getParentFilePath().getUNCName();
	      		  TPFC_PackedHeaderInfo info = tpfc_packedInfoForFile.get(key);

	      		  if (info == null) {
	      		     info = new TPFC_PackedHeaderInfo();
	      		  }
	      		 
	      		  info.requiresTPFC_PackedHeader = true;
	      		  info.headerFilePath = directiveNode.getParentFilePath();
	      		  
	      		  tpfc_packedInfoForFile.put(key, info);
	            }
	          }
	        }
	      }
	    }
	    
	    // time to worry about header file usage!
	    Set<String> fileSet = tpfc_packedInfoForFile.keySet();
	    if (fileSet != null) {
	    	Iterator<String> headerIter = fileSet.iterator();
	    	if (headerIter != null) {
	    		while (headerIter.hasNext()) {
	    			String curFile = headerIter.next();
	    			if (curFile == null) {
	    				continue;
	    			}
	    			TPFC_PackedHeaderInfo info = tpfc_packedInfoForFile.get(curFile);
	    			// Only files flagged by one of the passes above get header markers. Entries
	    			// created merely from include or define statements are ignored.
	    			if (info != null && info.requiresTPFC_PackedHeader) {
	    				boolean anyHeaderChangesNeeded = true;
	    				SourceFileRangeLocation directiveLocation = null;
	    				SourceFileRangeLocation includeTextLocation = null;
	    				
	    				// if the "tpf/c_packed.h" header is already included on the first line,
	    				// no header changes are needed
	    				if (info.TPFC_PackedHeaderNode != null) {
	    					directiveLocation = info.TPFC_PackedHeaderNode.getDirectiveLocation();
	    					includeTextLocation = info.TPFC_PackedHeaderNode.getLocation();
	    					// An existing c_packed.h include whose directive starts on line 1
	    					// means this file needs no header change at all.
	    					if (directiveLocation.getStartLineNumber() == 1) {
	    						anyHeaderChangesNeeded = false;
	    					}
	    				}
	    				
	    				if (anyHeaderChangesNeeded) { 
			    			InsertAdditionalCodeResolutionInfo insertInfo = new InsertAdditionalCodeResolutionInfo(0, 
			    				S_FIX_DESCRIPTION_ADD_HEADER, S_INCLUDE_ADDITION);
			    			// The new include always goes at line 1, column 1 of the file that
			    			// needs it.
			    			ret.add(new MarkerInformation(info.headerFilePath, this, new SourceFileRangeLocation(1,1,1,1), S_ERROR_MESSAGE_ADD_HEADER, 
			    				insertInfo.getSaveInfo(), InsertAdditionalCodeResolution.class.getName()));
	    				
	    					// An existing c_packed.h include that is not on line 1 is removed, so
	    					// the file does not end up including it twice.
	    					if (directiveLocation != null && includeTextLocation != null) {
	    			    		String includeEndLineText = fileView.elementFullText(includeTextLocation.getEndLineNumber());
	    			    		if (includeEndLineText != null) {
	    			    			// remove the existing <tpf/c_packed.h> include statement
	    			    			RemoveLineResolutionInfo removeInfo = new RemoveLineResolutionInfo(S_FIX_DESCRIPTION_REMOVE_HEADER, false);
	    			    			// The range runs from the start of the #include directive to
	    			    			// the end of its last line. For a directive at line 7, column
	    			    			// 1, whose line text is 25 characters, the range is 7,1 to
	    			    			// 7,25.
	    			    			SourceFileRangeLocation removeLocation = new SourceFileRangeLocation(directiveLocation.getStartLineNumber(), directiveLocation.getStartColumnNumber(), includeTextLocation.getEndLineNumber(), includeEndLineText.length());
		    			    		ret.add(new MarkerInformation(info.headerFilePath, this, removeLocation, S_ERROR_MESSAGE_REMOVE_HEADER, 
		    			    			removeInfo.getPersistableString(), RemoveLinesResolultion.class.getName()));
	    			    		}
	    					}
	    				}
	    			}
	    		}
	    	}
	    }
		
		RuleScanResult finalRet = null;
		// The definition-resolution notes are attached only when at least one marker exists; a
		// file with no markers returns null.
		if (ret != null && ret.size() > 0) {
			MarkerInformation[] markers = new MarkerInformation[ret.size()];
			markers = ret.toArray(markers);
			finalRet = new RuleScanResult(markers);
			
			// get an array of strings which describe the errors encountered in resolving a link to a complex definition
			String[] errors = convertDefsNotFoundToErrors();
			finalRet.setErrors(errors);
		} 
		
		// prepare for the next file
		includeNodes.clear();
		collectedVariables.clear();
	    collectedSUDefinitions.clear();
		collectedSUUnnamedTypes.clear();
		collectedTypedefs.clear();
	    SUWithinDefines.clear();
		seen.clear();
		varToSUDef.clear();
		defsNotFound.clear();
		otrpackdErrors.clear();
		fixedLocs.clear();
		mainFileName = ""; //$NON-NLS-1$
		mainFileDisplayName = ""; //$NON-NLS-1$
		ret.clear();
		headerFilesScanned.clear();
		headerFilesNotFound.clear();
		filePath = null;
		tpfc_packedInfoForFile.clear();
		
		return finalRet;
	}

	public int getErrorType() {
		return 1;
	}

	public String getID() {
		return S_RULE_ID;
	}

	public String getLanguageType() {
		// The Java literal yields the text C\CPP, with a single backslash.
		return "C\\CPP"; //$NON-NLS-1$
	}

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
	 * This flag is static, so every instance of the rule shares it. While it is true, checkNode
	 * treats incoming nodes as header content and skips the main-file-only collection: the file
	 * name, the include list and the variables.
	 */
	private static boolean parsingHeaderFiles = false;
}
