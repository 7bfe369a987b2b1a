package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPEmbeddedSQLStatement;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserAdditonalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

/**
 * Flags long types declared between SQL begin-declare and end-declare statements, and offers a fix
 * that replaces the type with sqlint32.
 */
public class PJ30189aLongInSQLStatements implements ICPPParserASTGeneralRule, ICPPParserAdditonalInformationRule {
	
	/**
	 * The rule ID.
	 */
	public static final String S_RULE_ID = "PJ30189a"; //$NON-NLS-1$
	
	/**
	 * Description
	 */
	public static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ30189aLongInSQLStatements.ruleDescription"); //$NON-NLS-1$

	/**
	 * The error message
	 */
	public static final String S_ERROR_MSG = RulesResources.getString("PJ30189aLongInSQLStatements.errorMessage"); //$NON-NLS-1$

	/**
	 * The fix description
	 */
	public static final String S_FIX_DESCRIPTION = RulesResources.getString("PJ30189aLongInSQLStatements.fixDeclaration"); //$NON-NLS-1$
	
	/**
	 * If a long is found replace it with the sqlint32 type
	 */
	public static final String S_SQLINT_REPLACEMENT_TYPE = "sqlint32"; //$NON-NLS-1$
	
	/**
	 * Are we in an SQL Declare section
	 */
	boolean inSqlDeclare = false;
	
	/**
	 * If the current file changes reset things
	 */
	ConnectionPath currentFile = null;
	
	/**
	 * Used to make sure we don't double mark the same result
	 */
	MarkerInformation lastResult = null;
	
	@Override
	public RuleScanResult checkNode(CPPASTInformationNode node) {
		
		//Check to see if the file has changed
		if(currentFile == null || !currentFile.equals(node.getParentFilePath()) ){
			// Declare-section state belongs to one file. When the path changes, the flag is reset
			// so an unterminated section cannot carry into the next file. The node must be
			// non-null here because its path is read before any type test.
			currentFile = node.getParentFilePath();
			inSqlDeclare = false;
		}
		
		RuleScanResult result;
		//Create the success result object
		MarkerInformation[] markers = null;
		
		//Look for a declaration statement
		if(node instanceof CPPEmbeddedSQLStatement){
			CPPEmbeddedSQLStatement statement = (CPPEmbeddedSQLStatement)node;
			// The flag is updated before the type check below. Nodes after a begin-declare are
			// examined, and the end-declare statement itself is not.
			if(statement.isSQLBeginDeclare()){
				inSqlDeclare = true;
			}
			else if(statement.isSQLEndDeclare()){
				inSqlDeclare = false;
			}
		}
		if(inSQLDeclarationSection()){
			CPPTypeNode typeNode = OtherLongDataTypeaDeclarationRule.getTypeNode(node);			
			if(typeNode != null && OtherLongDataTypeaDeclarationRule.isTypeLong(typeNode, true)){
				// The fix text is derived from the flagged type node and the sqlint32 replacement.
				// The marker carries it as a persistable string for the inline-replace resolution.
				String fixedName = OtherLongDataTypeaDeclarationRule.getRepairedTypeName(typeNode, S_SQLINT_REPLACEMENT_TYPE);
				InlineReplaceResolutionInfo fixInformation = new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION,
						fixedName);
				MarkerInformation marker = new MarkerInformation(typeNode.getParentFilePath(), this,
						typeNode.getLocation(), S_ERROR_MSG, fixInformation.getPersistableString(), InlineReplaceResolultion.class.getName());
				// As in the other rules, only a marker equal to the one just reported is skipped.
				if(!marker.equals(lastResult)){
					markers = new MarkerInformation[]{marker};
					lastResult = marker;
				}
			}
		}
		// Returns a result even when markers is null.
		result = new RuleScanResult(markers);
		return result;
	}
	
	/**
	 * Returns whether we are in SQL declare section.  This is only valid when visiting
	 * SQL Declare begin and end statements.
	 * @return true if inside an SQL declare section
	 */
	public boolean inSQLDeclarationSection(){
		return inSqlDeclare;
	}

	@Override
	public String getID() {
		return S_RULE_ID;
	}

	@Override
	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}


	@Override
	public String getLanguageType() {
		return "C\\CPP"; //$NON-NLS-1$
	}

	@Override
	public boolean isFixable() {
		return true;
	}


	@Override
	public int getErrorType() {
		return 1;
	}

	@Override
	public boolean isDefinite() {
		return true;
	}

	@Override
	public RuleScanResult fileParseCompleted(LpexView fileView) {
		//Reset the state for the next file
		lastResult = null;
		// All three fields are reset, so the next file starts outside any declare section with no
		// duplicate history.
		currentFile = null;
		inSqlDeclare = false;
		return null;
	}
}
