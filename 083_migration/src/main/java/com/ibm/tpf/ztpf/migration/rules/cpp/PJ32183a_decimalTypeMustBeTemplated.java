package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.migration.results.PJ32183aMigrationResolution;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPDecimalTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnionTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.TPFCPPASTNodeUtility;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserAdditonalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserVariableDeclarationRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.osgi.util.NLS;

/**
 * Decimal type must be templated. Can exist in a unioned or a non-unioned state.
 */
public class PJ32183a_decimalTypeMustBeTemplated  implements ICPPParserAdditonalInformationRule,
															 ICPPParserASTGeneralRule, 
															 ICPPParserVariableDeclarationRule{
	
	//rule ID
	private static final String S_ERROR_ID = "PJ32183a"; //$NON-NLS-1$
	
	//messages
	private static final String S_ERROR_MSG_NOT_UNION = RulesResources.getString("PJ32183a_decimalTypeMustBeTemplated.errorMessageNotUnion"); //$NON-NLS-1$
	private static final String S_ERROR_MSG_UNION = RulesResources.getString("PJ32183a_decimalTypeMustBeTemplated.errorMessageUnion"); //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ32183a_decimalTypeMustBeTemplated.ruleDescription"); //$NON-NLS-1$
	private static final String S_FIX_DESCRIPTION = RulesResources.getString("PJ32183a_decimalTypeMustBeTemplated.fixDescription"); //$NON-NLS-1$
	
	private static final String S_DECIMAL_TYPE = "decimal";  //$NON-NLS-1$
	private static final String S_DECIMAL_TYPE_IN_UNION = "pDecimal"; //$NON-NLS-1$
	private static final String S_IFDEF_370 = "#ifdef __370__"; //$NON-NLS-1$
	private static final String S_ELSE = "#else"; //$NON-NLS-1$
	private static final String S_ENDIF = "#endif"; //$NON-NLS-1$
	
	private MarkerInformation lastResult;
	
	private HashMap<Integer, Vector<MarkerInformation>> errorsPerLine = new HashMap<Integer, Vector<MarkerInformation>>();;
	
	/**
	 * Copies the input with every digit character removed, keeping all other characters in order;
	 * for example "ab12,c3" becomes "ab,c". Both the error messages and the fix descriptions are
	 * built from node text passed through here.
	 */
	private String getMessageString(String inp){
		StringBuilder sb = new StringBuilder();
		for(int i=0; i<inp.length();i++){
			if(!Character.isDigit(inp.charAt(i))){
			   sb.append(inp.charAt(i));
			}
		}
		return sb.toString();
	}
	
	/**
	  * Gets the resolution information for a particular decimal type node.
	  * @param decimalNode the decimal node to get resolution from
	  * @param isParentUnion used to specify if within a union
	  * @return the resolution information, or null if the node is null
	  */
	private InlineReplaceResolutionInfo getResolutionInformation(CPPDecimalTypeNode decimalNode, boolean isParentUnion){
		InlineReplaceResolutionInfo info = null;
		if(decimalNode!=null){
			String pointerNotation = ""; //$NON-NLS-1$
			if (decimalNode.isPointer()){
				pointerNotation = "*"; //$NON-NLS-1$
			}
			String fixDescription;
			boolean useTypeInUnion = false;
			if(!isParentUnion){
				String msgString = getMessageString(decimalNode.toString());
				fixDescription = NLS.bind(S_FIX_DESCRIPTION, msgString, S_DECIMAL_TYPE+"<,>"+pointerNotation); //$NON-NLS-1$
			}
			else{
				useTypeInUnion = true;
				String msgString = getMessageString(decimalNode.toString());
				fixDescription = NLS.bind(S_FIX_DESCRIPTION, msgString, S_DECIMAL_TYPE_IN_UNION+"<,>"+pointerNotation); //$NON-NLS-1$
			}
			//translate info from old node
			StringBuffer buf = new StringBuffer();
			// The replacement text is the type name followed by the two parameters in angle
			// brackets; first parameter 5 and second 2 give "decimal<5,2>", or "pDecimal<5,2>"
			// inside a union. The pointer star appears only in the fix description, never in this
			// text.
			if(!useTypeInUnion) buf.append(S_DECIMAL_TYPE);
			else buf.append(S_DECIMAL_TYPE_IN_UNION);
			buf.append("<").append(decimalNode.getFirstParameter()).append(",") //$NON-NLS-1$ //$NON-NLS-2$
			.append(decimalNode.getSecondParameter()).append(">");		 //$NON-NLS-1$
			info = new InlineReplaceResolutionInfo(fixDescription, buf.toString());		
		}
		return info;
	}

	/**
	 * Simple recursive check to determine if a union can be found in the AST.
	 * @param node the starting node
	 * @return true if union exists in the AST, false otherwise.
	 */
	private boolean hasUnionInAncestry(CPPASTInformationNode node){
		// Walks the parent chain up to the root, so a union at any depth above the node counts,
		// not just the direct parent. Recursion depth equals the nesting depth.
		if(node==null)return false;
		if(node instanceof CPPUnionTypeNode) return true;
		else return hasUnionInAncestry(node.getParent());
	}
	
	/**
	  * Used for checking if a name could be the new name (pDecimal). Returns empty string if a letter cannot be found.
	  * @param fullName the name of the type
	  * @return string containing only the leading letters of the name
	  */
	private String getNameOnly(String fullName){
		if(fullName==null)return "";//$NON-NLS-1$
		StringBuffer sb = new StringBuffer();
		// Stops at the first non-letter, so "pDecimal<5,2>" and "pDecimal2" both give "pDecimal".
		// A name starting with a digit or underscore gives an empty string, which never matches.
		for(int i=0;i<fullName.length() && Character.isLetter(fullName.charAt(i));i++){
			sb.append(fullName.charAt(i));
		}
		return sb.toString();
	}
	
	/**
	 * Picks up decimal nodes directly, and decimal return types of function declarations or
	 * signatures. Always returns null because markers are held per line and returned only from
	 * fileParseCompleted.
	 */
	public RuleScanResult checkNode(CPPASTInformationNode node) {
		if(node==null) return null;
		CPPDecimalTypeNode nodeToProcess = null;
		//store decimal type node, could be a member of the node
		if(node instanceof CPPDecimalTypeNode){
			nodeToProcess = (CPPDecimalTypeNode)node;
		}
		else if(node instanceof CPPNamedTypeNode){
			CPPNamedTypeNode namedTypeNode = (CPPNamedTypeNode)node;
			//check return types
			if(namedTypeNode.isFunctionDeclaration() || namedTypeNode.isFunctionSignature()){
				CPPTypeNode returnType = namedTypeNode.getFunctionReturnType();
				if(returnType!=null && returnType instanceof CPPDecimalTypeNode){
					nodeToProcess = (CPPDecimalTypeNode)returnType;
				}
			}
		}
		MarkerInformation marker = null;
		// skip nodes that were already fixed
		if(nodeToProcess!=null && !TPFCPPASTNodeUtility.isNodeAlreadyFixed(nodeToProcess)){
			boolean isFixed = nodeToProcess.isTemplated();
			boolean isParentUnion = hasUnionInAncestry(nodeToProcess);
			if(isParentUnion){
				// Inside a union, a templated type counts as fixed only when its name is pDecimal,
				// so a templated decimal there is still reported.
				isFixed = isFixed && S_DECIMAL_TYPE_IN_UNION.equals(getNameOnly(nodeToProcess.getName()));
			}
			// Because && binds tighter than ||, this reads as: not fixed, or (outside a union and
			// named pDecimal).
			if(!isFixed || !isParentUnion && S_DECIMAL_TYPE_IN_UNION.equals(getNameOnly(nodeToProcess.getName())) ){
				// Note: an error is reported if the type is not fixed, or if
				// pDecimal is used outside of a union
				InlineReplaceResolutionInfo info = getResolutionInformation(nodeToProcess, isParentUnion);
				//error
				String errMsg = isParentUnion?S_ERROR_MSG_UNION:S_ERROR_MSG_NOT_UNION;
				String msgString = getMessageString(nodeToProcess.toString());
				errMsg  = NLS.bind(errMsg, msgString, nodeToProcess.isPointer()?" *":""); //$NON-NLS-1$ //$NON-NLS-2$
				if(info!=null){
					marker = 
						new MarkerInformation(node.getParentFilePath(),
								this,
								nodeToProcess.getLocation(), 
								errMsg,
								info.getPersistableString(),
								InlineReplaceResolultion.class.getName());
				}
				else{
					marker = new MarkerInformation(nodeToProcess.getParentFilePath(), this, nodeToProcess.getLocation(), errMsg);
				}	
			}
		}
		//collect the marker by line; the combined fix is built in fileParseCompleted
		if (marker != null && marker.getErrorLocation() != null) {
			// Markers are grouped by start line so that several errors on one line share one
			// combined replacement of that line.
			int lineNumber = marker.getErrorLocation().getStartLineNumber();
			Vector<MarkerInformation> vec = errorsPerLine.get(lineNumber);
			if(vec==null){
				vec = new Vector<MarkerInformation>();
			}
			vec.add(marker);
			// The put matters only for a newly created vector; for an existing one it stores the
			// same object again.
			errorsPerLine.put(lineNumber, vec);
		}
		return null;
	}

	/**
	 * Applies the same checks as checkNode, but union ancestry is taken from the declaration node
	 * rather than the type node. A type node with no location is skipped.
	 */
	public RuleScanResult checkVariableDeclaration(String name,
			CPPTypeNode type, CPPNamedTypeNode variableDeclarationNode) {
		
		MarkerInformation marker = null;
		
		if(type!=null && type instanceof CPPDecimalTypeNode && !TPFCPPASTNodeUtility.isNodeAlreadyFixed(type)){
	
			CPPDecimalTypeNode decimalTypeNode = (CPPDecimalTypeNode)type;
			SourceFileRangeLocation decimalTypeLocation = decimalTypeNode.getLocation();
			if(decimalTypeLocation!=null ){
				boolean isFixed = decimalTypeNode.isTemplated();
				boolean isParentUnion = hasUnionInAncestry(variableDeclarationNode);
				if(isParentUnion){
					isFixed = isFixed && S_DECIMAL_TYPE_IN_UNION.equals(getNameOnly(decimalTypeNode.getName()));
				}
				// Note: an error is reported if the type is not fixed, or if
				// pDecimal is used outside of a union
				if( !isFixed || !isParentUnion && S_DECIMAL_TYPE_IN_UNION.equals(getNameOnly(decimalTypeNode.getName())) ){
					// We now have done all of the necessary checks to determine that there is actually an issue
					// and we need to return a result.
					
					InlineReplaceResolutionInfo info = getResolutionInformation(decimalTypeNode, isParentUnion);
					//error
					String errMsg = isParentUnion?S_ERROR_MSG_UNION:S_ERROR_MSG_NOT_UNION;
					String msgString = getMessageString(decimalTypeNode.toString());
					errMsg  = NLS.bind(errMsg, msgString, decimalTypeNode.isPointer()?" *":""); //$NON-NLS-1$ //$NON-NLS-2$
					if(info!=null){
						marker = 
							new MarkerInformation(decimalTypeNode.getParentFilePath(),
									this,
									decimalTypeLocation, 
									errMsg,
									info.getPersistableString(),
									InlineReplaceResolultion.class.getName());
					}
					else{
						marker = new MarkerInformation(decimalTypeNode.getParentFilePath(), this, decimalTypeLocation, errMsg);
					}
					// Only the immediately previous marker from this method is compared, so an
					// identical marker separated by a different one is still recorded.
					if(marker!=null && marker.equals(lastResult)){
						// if the last result reported was the same as the new result,
						// then do not report the new result. 
						marker = null;
					}
					else{
						lastResult = marker;
					}
					
				} 
			}
		}
		//collect the marker by line; the combined fix is built in fileParseCompleted
		if (marker != null && marker.getErrorLocation() != null) {
			int lineNumber = marker.getErrorLocation().getStartLineNumber();
			Vector<MarkerInformation> vec = errorsPerLine.get(lineNumber);
			if(vec==null){
				vec = new Vector<MarkerInformation>();
			}
			vec.add(marker);
			errorsPerLine.put(lineNumber, vec);
		}
		return null;
		
	}
	
	/**
	 * Loops through all the errors that have been registered for a line number,
	 * builds a fixed copy of the line and attaches an #ifdef __370__ / #else / #endif
	 * resolution containing the original and fixed lines to each marker.
	 * 
	 * @param lineNumber to check
	 * @param lineText corresponding to the line number
	 * 
	 * @return the markers
	 */
	private Vector<MarkerInformation> getErrorsForLine(Integer lineNumber, String lineText){
		Vector<MarkerInformation> ret = new Vector<MarkerInformation>();
		// nothing found, return empty
		if(lineNumber==null)return ret;
		Vector<MarkerInformation> flaggedErrors = errorsPerLine.get(lineNumber);
		if(flaggedErrors==null){
			return ret;
		}
		
		//now that we have match, find the correct results to send
		StringBuffer fixedLine = new StringBuffer(lineText);
		// Start and end columns are 1-based and inclusive, so columns 5 to 11 replace buffer
		// indices 4 up to 11 exclusive. Columns are read against the original line, so each is
		// shifted by the length change of replacements already made earlier in the line.
		for(int i=0; i<flaggedErrors.size(); i++){
			//get indices that need replacements
			MarkerInformation curError = flaggedErrors.elementAt(i);
			InlineReplaceResolutionInfo existingInfo = InlineReplaceResolutionInfo.getResolutionInfo(curError.getFixInformation());
			if(curError.getErrorLocation()!=null && existingInfo != null){
				int shift = 0;
				for(int j=0; j<i; j++){
					MarkerInformation prevError = flaggedErrors.elementAt(j);
					InlineReplaceResolutionInfo prevInfo = InlineReplaceResolutionInfo.getResolutionInfo(prevError.getFixInformation());
					if(prevError.getErrorLocation()!=null && prevInfo!=null
							&& prevError.getErrorLocation().getStartColumnNumber() < curError.getErrorLocation().getStartColumnNumber()){
						shift += prevInfo.getReplacementText().length()
								- (prevError.getErrorLocation().getEndColumnNumber() - prevError.getErrorLocation().getStartColumnNumber() + 1);
					}
				}
				fixedLine = fixedLine.replace( 
						curError.getErrorLocation().getStartColumnNumber() - 1 + shift, 
						curError.getErrorLocation().getEndColumnNumber() + shift, 
						existingInfo.getReplacementText());
			}
		}
		StringBuffer fixedText = new StringBuffer();
		// The block is a leading CRLF, then #ifdef __370__, the original line, #else, the fixed
		// line and #endif, each ending with CRLF. One block carries every fix on the line, so
		// applying any one marker's fix rewrites all of them.
		fixedText.append("\r\n").append(S_IFDEF_370).append("\r\n");//$NON-NLS-1$ //$NON-NLS-2$
		fixedText.append(lineText).append("\r\n"); //$NON-NLS-1$
		fixedText.append(S_ELSE).append("\r\n"); //$NON-NLS-1$
		fixedText.append(fixedLine).append("\r\n"); //$NON-NLS-1$
		fixedText.append(S_ENDIF).append("\r\n"); //$NON-NLS-1$
		//match them all up
		for(int i=0; i<flaggedErrors.size(); i++){
			MarkerInformation curError = flaggedErrors.elementAt(i);
			InlineReplaceResolutionInfo existingInfo = InlineReplaceResolutionInfo.getResolutionInfo(curError.getFixInformation());
			// Markers whose fix information cannot be read back are left out of the returned list.
			if(curError!=null && existingInfo!=null){
				InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(existingInfo.getFixDescription(), fixedText.toString());
				curError.setFixInformation(PJ32183aMigrationResolution.class.getName(), fixInfo.getPersistableString());
				ret.add(curError);
			}
		}
		return ret;
	}
	
	/**
	 * Builds one combined fix per flagged line from the current file text, then clears the
	 * per-line map and lastResult so the next file starts empty. The marker array stays null when
	 * nothing was flagged.
	 */
	public RuleScanResult fileParseCompleted(LpexView fileView) {
		
		Vector<MarkerInformation> retVec = new Vector<MarkerInformation>();
		
		if (errorsPerLine != null)
		{
			Iterator<Integer> iter = errorsPerLine.keySet().iterator();

			while (iter.hasNext())
			{
				Integer lineNumber = iter.next();
				if(lineNumber == null) continue;
				retVec.addAll(getErrorsForLine(lineNumber, fileView.lineFullText(lineNumber.intValue())));
			}

			// clear the errors per line
			errorsPerLine.clear();
		}
		lastResult = null;
		MarkerInformation[] markers = null;
		if(retVec!=null && retVec.size() > 0){
			markers = new MarkerInformation[retVec.size()];
			markers = retVec.toArray(markers);
		}
		return new RuleScanResult(markers);
	}

	public int getErrorType() {
		return 1;
	}

	@Override
	public String getID() {
		return S_ERROR_ID;
	}

	public String getLanguageType() {
		return "C\\CPP"; //$NON-NLS-1$
	}

	@Override
	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	public boolean isDefinite() {
		return true;
	}

	public boolean isFixable() {
		return true;
	}

}
