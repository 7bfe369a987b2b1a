/*
 * Flags calls to a fixed set of TO2 functions, unless an argument's type is TO2_SS4 or TO2_USS4.
 * The engine passes checkFunctionCall a function name and its call node. The name is looked up by
 * binary search in the name table. For a match, the parenthesised sections among the node's
 * children are walked to resolve each argument's type. A matching call with no exempting argument
 * yields one marker whose message has the function name bound in.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPParenthesisedSection;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.VariableInformation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserFunctionCallRule;

import java.util.Arrays;

import org.eclipse.osgi.util.NLS;

/**
 * Nothing here is changed after construction, so checks of different calls or files do not affect
 * each other.
 */
public class PJ31874aFlagTO2Functions implements ICPPParserFunctionCallRule
{	
	/**
	 * The rule ID.
	 */
	private static final String S_RULE_ID = "PJ31874a"; //$NON-NLS-1$

	/**
	 * The message to supply when flagging an TO2 function.
	 */
	private static final String S_TO2FUNCTION_FOUND_MESSAGE = RulesResources
		.getString("PJ31874aMigrationRuleResult.TO2FunctionMessage"); //$NON-NLS-1$
	
    /**
     * Description
     */
    private static final String S_RULE_DESCRIPTION = 
        RulesResources.getString("PJ31874aFlagTO2Functions.ruleDescription"); //$NON-NLS-1$
	
	
	//This is the list of TO2 functions we care about. This list has been sorted and uses a binarySearch
	//for performance.
	private final String[] TO2Functions = {"TO2_add","TO2_addAtCursor","TO2_addAtIndex",
		"TO2_addKeyPath","TO2_addRecoupIndexEntry","TO2_allElementsDo","TO2_asSortedCollection"
		,"TO2_at","TO2_atBrowseKey","TO2_atBrowseKeyPut","TO2_atBrowseNewKeyPut","TO2_atCursorPut",
		"TO2_atCursorWithBuffer","TO2_atDSdictKey","TO2_atDSdictKeyPut","TO2_atDSdictNewKeyPut",
		"TO2_atDSsystemKey","TO2_atDSsystemKeyPut","TO2_atDSsystemNewKeyPut","TO2_atKey","TO2_atKeyPut"
		,"TO2_atKeyWithBuffer","TO2_atNewKeyPut","TO2_atPut","TO2_atRBA","TO2_atRBAPut","TO2_atRBAWithBuffer"
		,"TO2_atTPFKey","TO2_atTPFKeyPut","TO2_atTPFNewKeyPut","TO2_atTPFsystemKey","TO2_atTPFsystemKeyPut"
		,"TO2_atTPFsystemNewKeyPut","TO2_atWithBuffer","TO2_capture","TO2_convertBinPIDtoEBCDIC","TO2_convertClassName"
		,"TO2_convertEBCDICtoBinPID","TO2_convertMethodName","TO2_createArray","TO2_createArrayTemp","TO2_createArrayWithOptions"
		,"TO2_createBag","TO2_createBagTemp","TO2_createBagWithOptions","TO2_createDictionary","TO2_createDictionaryTemp","TO2_createDictionaryWithOptions"
		,"TO2_createEnv","TO2_createKeyBag","TO2_createKeyBagTemp","TO2_createKeyBagWithOptions","TO2_createKeySet","TO2_createKeySetTemp","TO2_createKeySetWithOptions"
		,"TO2_createKeySortedBag","TO2_createKeySortedBagTemp","TO2_createKeySortedBagWithOptions","TO2_createKeySortedSet","TO2_createKeySortedSetTemp"
		,"TO2_createKeySortedSetWithOptions","TO2_createKeyedLog","TO2_createKeyedLogTemp","TO2_createKeyedLogWithOptions","TO2_createLog","TO2_createLogTemp"
		,"TO2_createLogWithOptions","TO2_createOrder","TO2_createOrderTemp","TO2_createOrderWithOptions","TO2_createPIDinventoryKey","TO2_createSequence"
		,"TO2_createSequenceTemp","TO2_createSequenceWithOptions","TO2_createSet","TO2_createSetTemp","TO2_createSetWithOptions","TO2_createSort"
		,"TO2_createSortTemp","TO2_createSortWithOptions","TO2_createSortedBag","TO2_createSortedBagTemp","TO2_createSortedBagWithOptions"
		,"TO2_createSortedSet","TO2_createSortedSetTemp","TO2_createSortedSetWithOptions","TO2_getBLOB","TO2_getBLOBwithBuffer","TO2_getClassAttributes"
		,"TO2_getClassDocumentation","TO2_getClassInfo","TO2_getClassTree","TO2_getCurrentKeyWithBuffer","TO2_getMethodDocumentation","TO2_getMethodNames"
		,"TO2_getPathInfoFor","TO2_getPropertyValueFromPID","TO2_getSortFieldValues","TO2_getUserAttributes","TO2_includes","TO2_keyWithBuffer","TO2_locate"
		,"TO2_nextPut","TO2_nextRBAfor","TO2_nextWithBuffer","TO2_peekWithBuffer","TO2_previousWithBuffer","TO2_removeIndex","TO2_removeRBA","TO2_removeValue"
		,"TO2_removeValueAll","TO2_replaceBLOB","TO2_restart","TO2_restore","TO2_restoreAsTemp","TO2_restoreWithOptions","TO2_setPositionIndex","TO2_setPositionValue"
		,"TO2_setSize","TO2_writeNewBLOB"};

	/**
	 * Argument type names that exempt a call from being flagged; they are compared with equals, so
	 * the spelling must match exactly.
	 */
	private final static String S_TO2_SS4 = "TO2_SS4";
	private final static String S_TO2_USS4 = "TO2_USS4";

	/**
	 * Arrays.binarySearch only works while TO2Functions stays in ascending String order, which is
	 * case-sensitive with uppercase before lowercase. So "TO2_createKeySortedSet" must precede
	 * "TO2_createKeyedLog". A name inserted out of order may silently never be found.
	 */
	public RuleScanResult checkFunctionCall(String functionName, CPPUnTypedNameNode functionCallNode) {
		MarkerInformation marker = null;
		
		//The invoked function exists in our list of TO2 functions we care about.
		//Thus we will flag it, unless a TO2_SS4 or TO2_USS4 argument is present.
		int TO2FunctionIndex = Arrays.binarySearch(TO2Functions, functionName);		
		// A non-negative index means an exact match; an unlisted name gives a negative insertion
		// point and falls through to a result with a null marker.
		if (TO2FunctionIndex >= 0) {

			boolean hasTO2_SS4 = false;
			boolean hasTO2_USS4 = false;
			// The children array is used without a null check; if it is empty, no argument is seen
			// and a listed call is always flagged.
			CPPASTInformationNode[] functionCallNodeChildren = functionCallNode.getChildren();
			
			for(int i = 0; i < functionCallNodeChildren.length; i++) {
				//Zone in on the parenthesized sections where the parameters live
				if (functionCallNodeChildren[i] != null && 
					functionCallNodeChildren[i] instanceof CPPParenthesisedSection) {
				
					// The direct children of a parenthesised section are taken as the arguments,
					// one level deep, so an exempting type nested inside a larger expression is
					// not found.
					CPPASTInformationNode[] functionArguments = functionCallNodeChildren[i].getChildren();
					for(int j = 0; j < functionArguments.length; j++) {
						// Starts empty so an argument that is neither kind of name node, or whose
						// type cannot be resolved, never matches either exempting type.
						String type = "";

						if (functionArguments[j] != null && 
							(functionArguments[j] instanceof CPPUnTypedNameNode || 
							functionArguments[j] instanceof CPPNamedTypeNode)) {
							
							// The argument's own type is tried first; for a bare name with no type
							// of its own, the type is taken from the declaration the name refers
							// to.
							CPPTypeNode typeNode = ((VariableInformation)functionArguments[j]).getType();
							
							//Sometimes the arg can be of type CPPUnTypedNameNode and sometimes of type CPPNamedTypeNode.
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
						
						if (type != null && S_TO2_SS4.equals(type)) {
							hasTO2_SS4 = true;
						}
						
						if (type != null && S_TO2_USS4.equals(type)) {
							hasTO2_USS4 = true;
						}
					}
				}
				
				//A TO2_SS4 or TO2_USS4 argument was found, so the call is not flagged
				if (hasTO2_SS4 || hasTO2_USS4) {
					// Checked after each child, so the scan stops at the first parenthesised
					// section holding an exempting argument. In that case the method returns null
					// rather than a RuleScanResult.
					return null;
				}
			}
			
			// NLS.bind substitutes functionName into the message text, so a call to TO2_atKey
			// yields a message naming TO2_atKey.
			marker = new MarkerInformation(
					functionCallNode.getParentFilePath(), this,
					functionCallNode.getLocation(), NLS.bind(
							S_TO2FUNCTION_FOUND_MESSAGE, functionName));
		}
		
		// Wraps either the new marker or, for an unlisted name, a null marker; only the exempt
		// case returns null instead.
		return new RuleScanResult(marker);
	}
	
	@Override
	public int getErrorType() {
		return 1;
	}

	@Override
	public String getID() {
		return S_RULE_ID;
	}

	@Override
	public String getLanguageType() {
		return "C\\CPP"; //$NON-NLS-1$
	}

	@Override
	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	@Override
	public boolean isDefinite() {
		return false;
	}

	/**
	 * The marker is built with a message only and carries no resolution information, consistent
	 * with no fix being offered.
	 */
	@Override
	public boolean isFixable() {
		return false;
	}

}
