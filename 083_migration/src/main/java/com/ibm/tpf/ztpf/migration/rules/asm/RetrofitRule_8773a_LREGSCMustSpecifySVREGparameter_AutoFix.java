/*
 * Flags LREGSC instructions whose operands lack the SVREG parameter and attaches an inline
 * replacement that rewrites them. isMatch screens each opcode and its operands. checkRule then
 * searches the annotations stored by setAnnotationsFromFile for the commented form of the
 * instruction and builds the repaired text from that form's operands. checkRule depends on
 * setAnnotationsFromFile having been called first; until then the annotations field is null and is
 * passed to the utility as null.
 */
package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.results.api.IAnnotationResult;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.migration.commentrules.Commented_L_LM_ST_STM_Instruction;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRuleRequiringAnnotations;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import java.util.Vector;

/**
 * Implementation of Retrofit rule 8773:  LREGSC must specify svreg= parameter for reload of register
 *
 */
public class RetrofitRule_8773a_LREGSCMustSpecifySVREGparameter_AutoFix implements ITPFHLAsmMigrationParserRuleRequiringAnnotations
{
	/**
	 * Identifier returned by getID for this rule.
	 */
	private static final String S_RULE_ID 					  						= "RET8773a"; //$NON-NLS-1$
	private static final String S_OPCODE_LREGSC	              	  					= "LREGSC"; //$NON-NLS-1$
	/**
	 * Loaded once from the rules resource bundle; RulesResources returns the key wrapped in '!'
	 * marks when the key is missing.
	 */
	private static final String S_RULE_DESCRIPTION                					= RulesResources.getString("RetrofitRule_8773a_LREGSCMustSpecifySVREGparameter_AutoFix.ruleDescription"); //$NON-NLS-1$
	private static final String S_ERROR_MESSAGE                 					= RulesResources.getString("RetrofitRule_8773a_LREGSCMustSpecifySVREGparameter_AutoFix.errorMessage");  //$NON-NLS-1$
	private static final String S_FIX_DESCRIPTION                					= RulesResources.getString("RetrofitRule_8773a_LREGSCMustSpecifySVREGparameter_AutoFix.fixDescription");  //$NON-NLS-1$

	/**
	 * Annotations of the file being scanned, replaced wholesale on each setAnnotationsFromFile
	 * call.
	 */
	private Vector<IAnnotationResult> fileAnnotations 								= null;
	/**
	 * Holds only the most recent checkRule lookup; every call overwrites it, including with null.
	 */
	private Commented_L_LM_ST_STM_Instruction commentedInstruction					= null;

	public RuleScanResult checkRule(ConnectionPath file, 
									int instructionPosition,
									int startLineNumber,
									int startColumn,
									int endLineNumber,
									int endCol,
									String indent,
									String opcode,
									String operands, 
									String[] originalLines)							    
	{
		// The lookup is keyed on the LREGSC opcode, the current operands and the start line, so it
		// finds the commented instruction belonging to this statement.
		commentedInstruction = SVREGParameterUtility.getCommentedInstruction(fileAnnotations, S_OPCODE_LREGSC, operands, startLineNumber, file);
		
		// Without a matching commented instruction no marker is produced, even though isMatch
		// accepted the statement.
		if( commentedInstruction == null )
			return null;

		MarkerInformation marker = null;
		// The replacement text comes from the commented instruction's operands, not from the
		// operands passed into this call.
		InlineReplaceResolutionInfo fixInfo = 
			new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION, SVREGParameterUtility.getLoadOrStoreRepairedText(S_OPCODE_LREGSC, commentedInstruction.getOperands()), true);
		// The marker covers the instruction from its start line and column to its end line and
		// column. It stores the fix as a persistable string and names InlineReplaceResolultion as
		// the resolution class that applies it.
		marker = new MarkerInformation(file, this, new HLASMSourceFileRangeLocation(instructionPosition, startLineNumber, startColumn, endLineNumber, endCol),
				S_ERROR_MESSAGE, fixInfo.getPersistableString(), InlineReplaceResolultion.class.getName());
		return new RuleScanResult(marker);
	}

	public boolean isMatch(ConnectionPath file, String opcode, String operands)
	{
		// The comparison ignores case, so "lregsc" also matches; a null opcode falls through to
		// false.
		if( opcode != null && opcode.compareToIgnoreCase(S_OPCODE_LREGSC) == 0 ) {
			// Returns true only when the opcode is LREGSC and the operands have no SVREG
			// parameter, so statements that already specify it are never flagged.
			if( !SVREGParameterUtility.hasSVREGParameterSpecified(operands) )
				return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRuleRequiringAnnotations#setAnnotationsFromFile(java.util.Vector)
	 */
	public void setAnnotationsFromFile(Vector<IAnnotationResult> fileAnnotations) 
	{
	    this.fileAnnotations = fileAnnotations;		
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.engine.rules.api.ITPFMigrationParserRule#getErrorType()
	 */
	public int getErrorType() 
	{
		return 1;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.engine.rules.api.ITPFMigrationParserRule#getID()
	 */
	public String getID() 
	{
		return S_RULE_ID;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.engine.rules.api.ITPFMigrationParserRule#getLanguageType()
	 */
	public String getLanguageType() 
	{
		// Note that this is an HLASM rule
		return "HLASM"; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.engine.rules.api.ITPFMigrationParserRule#getRuleDescription()
	 */
	public String getRuleDescription() 
	{
		return S_RULE_DESCRIPTION;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.engine.rules.api.ITPFMigrationParserRule#isDefinite()
	 */
	public boolean isDefinite() 
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.engine.rules.api.ITPFMigrationParserRule#isFixable()
	 */
	public boolean isFixable() 
	{
		return true;
	}
}
