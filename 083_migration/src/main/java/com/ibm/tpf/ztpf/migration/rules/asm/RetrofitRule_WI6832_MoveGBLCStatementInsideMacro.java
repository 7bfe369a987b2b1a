package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InsertAdditionalCodeResolution;
import com.ibm.tpf.ztpf.sourcescan.results.api.InsertAdditionalCodeResolutionInfo;
import com.ibm.tpf.ztpf.sourcescan.results.api.RemoveLineResolutionInfo;
import com.ibm.tpf.ztpf.sourcescan.results.api.RemoveLinesResolultion;

import java.util.Vector;

/**
 * Implement TPFMS migration retrofit rule to verify
 * that the standard Part Inclusion macros include the GBLC statement inside of the macro 
 */
public class RetrofitRule_WI6832_MoveGBLCStatementInsideMacro implements ITPFHLAsmMigrationParserRule, ITPFHLAsmMigrationParserFileAdditionalInformationRule
{
	
	private static final String S_RULE_ID 							 = "RET6832a"; //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION                   = RulesResources.getString("RetrofitRule_WI6832_MoveGBLCStatementInsideMacro.ruleDescription");  //$NON-NLS-1$
	private static final String S_MOVE_GBLC_ERROR_MESSAGE            = RulesResources.getString("RetrofitRule_WI6832_MoveGBLCStatementInsideMacro.moveGBLCErrorMessage");  //$NON-NLS-1$
	private static final String S_MOVE_GBLC_FIX_DESCRIPTION			 = RulesResources.getString("RetrofitRule_WI6832_MoveGBLCStatementInsideMacro.moveGBLCfixDescription");  //$NON-NLS-1$
	private static final String S_INSERT_GBLC_ERROR_MESSAGE			 = RulesResources.getString("RetrofitRule_WI6832_MoveGBLCStatementInsideMacro.insertGBLCErrorMessage");  //$NON-NLS-1$
	private static final String S_INSERT_GBLC_FIX_DESCRIPTION		 = RulesResources.getString("RetrofitRule_WI6832_MoveGBLCStatementInsideMacro.insertGBLCFixDescription");  //$NON-NLS-1$
	private static final String S_REMOVE_GBLC_ERROR_MESSAGE          = RulesResources.getString("RetrofitRule_WI6832_MoveGBLCStatementInsideMacro.removeGBLCErrorMessage");  //$NON-NLS-1$
	private static final String S_REMOVE_GBLC_FIX_DESCRIPTION		 = RulesResources.getString("RetrofitRule_WI6832_MoveGBLCStatementInsideMacro.removeGBLCFixDescription");  //$NON-NLS-1$
	private static final String S_GBLC_OPCODE						 = "GBLC";  //$NON-NLS-1$
	private static final String S_GLOBAL_VAR						 = "&BGBASELBL"; //$NON-NLS-1$
	private static final String S_MACRO_NAME						 = "MACRO"; //$NON-NLS-1$
	
	/**
	 * Null means no file is in progress. It is set on the first checkRule call for a file and
	 * cleared in fileParseCompleted.
	 */
	private ConnectionPath curFile							 		 = null;
	
	// Used to indicate when the last statement processed is a MACRO statement so we know if MACRO is be processed
	// so we can determine where the GBLC statement should live (right after the MACRO statement)
	private static boolean lastStatementWasMACRO					 = false;
	
	// Stores the line number that we need to move the GBLC statement to; this should be the line right after the MACRO name statement
	private int lineAfterMacroNameStatement							 = -1;
	
	// Indicates that this is the first time a non MACRO opcode statement is being processed after the MACRO statement
	private boolean firstTime								 		 = true;
	
	// Stores the list of global var GBLC statements that were found in this file
	private Vector<HLASMSourceFileRangeLocation> gblcLocations		 = new Vector<HLASMSourceFileRangeLocation>();
	
	// Stores the extension of the file being scanned
	private String fileExtension								     = null;
	
	/**
	 * Becomes true at the first statement with an opcode other than GBLC. In non-mac files, only
	 * GBLC statements seen before that point are recorded.
	 */
	private boolean nonGBLCStatementEncountered						 = false;
	
	public RuleScanResult checkRule(ConnectionPath file, int instructionPosition, int startLineNumber, int startColumn, int endLineNumber,
			int endCol, String indent, String opcode, String operands, String[] originalLines) 
	{
		// Captures the file and its extension once per file. This relies on fileParseCompleted
		// resetting curFile to null before the next file.
		if( curFile == null )
		{
			curFile = file;
			fileExtension = curFile.getFileExtension();
		}
		// Matched with exact case, as is GBLC below, unlike the opcode checks in the SVREG rules.
		if( opcode != null && S_MACRO_NAME.equals(opcode) )
			lastStatementWasMACRO = true;
		else 
		{
			// Only the first statement after the first MACRO records the target line. For example,
			// MACRO on line 1 and a prototype spanning lines 2-3 give a target of 4.
			if( lastStatementWasMACRO && firstTime )
			{
				lineAfterMacroNameStatement = endLineNumber+1;
				firstTime = false;
			}
			lastStatementWasMACRO = false;
		}
		// The operand must be exactly &BGBASELBL after trimming. A GBLC naming other or additional
		// variables is not recorded.
		if( opcode != null && S_GBLC_OPCODE.equals(opcode) )
		{
			// With no file extension, nothing is recorded.
			if( fileExtension != null )
			{
				if( operands != null && S_GLOBAL_VAR.equals(operands.trim()) )
				{
					// If this is a MAC file, we want to flag all GBLC's as we will want to remove ALL of them from mac file except the one that is immediately
					// after the MACRO statement; in other files only the ones before any other statement are flagged
					if( (!"mac".equalsIgnoreCase(fileExtension) && !nonGBLCStatementEncountered ) || 
						("mac".equalsIgnoreCase(fileExtension)) )
						gblcLocations.add(new HLASMSourceFileRangeLocation(instructionPosition, startLineNumber, startColumn, endLineNumber, endCol));
				}
			}
		}
		else if( opcode != null )
			nonGBLCStatementEncountered = true;
		// Always returns null; every marker for this rule comes from fileParseCompleted.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#checkLabel(java.lang.String, int)
	 */
	public RuleScanResult checkLabel(String labelText, int lineNumber) 
	{
		return null;
	}

	/**
	 * Every statement must reach checkRule so MACRO tracking and the non-GBLC flag stay correct.
	 */
	public boolean isMatch(ConnectionPath file, String opcode, String operands) 
	{
		// For this we need to process every line in the file to find the GBLC statement (might not be the first thing
		// in the file), so just always return true
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule#fileParseCompleted()
	 */
	public RuleScanResult fileParseCompleted() 
	{
		RuleScanResult ret = null;
		Vector<MarkerInformation> markers = new Vector<MarkerInformation>();
		
		// For all GBLC statements found except the first one, Remove them; they belong in the MACRO sections in non-MAC files
		if( gblcLocations.size() > 1 )
		{
			// Index 0 is kept, and every later recorded GBLC gets a remove marker, whatever the
			// extension.
			for( int i=1;i<gblcLocations.size();i++ )
			{
				HLASMSourceFileRangeLocation curLoc = gblcLocations.elementAt(i);
				if( curLoc != null )
				{
					RemoveLineResolutionInfo info = new RemoveLineResolutionInfo(S_REMOVE_GBLC_FIX_DESCRIPTION, true);
			    	markers.add( new MarkerInformation(curFile, this, curLoc, S_REMOVE_GBLC_ERROR_MESSAGE, info.getPersistableString(), 
			    	                                      RemoveLinesResolultion.class.getName()));
				}
			}
		}
		
		// Now we know there is a GBLC statement in a MAC file, so we needs to be moved if it isn't already down under 
		// the MACRO name statement... the first one encountered through gblcLocations vector is the one we are concerned with.
		LpexView lpexView = null;
		// Only mac files get the move, which is made of a remove marker plus an insert marker.
		if( fileExtension != null && "mac".equalsIgnoreCase(fileExtension) )
		{
			if( gblcLocations.size() > 0 )
			{
				HLASMSourceFileRangeLocation curLoc = gblcLocations.elementAt(0);
				if( curLoc != null )
				{
					int lineNumber = curLoc.getStartLineNumber();
					// Only need to move it if it's not at the correct location already
					if( lineNumber < lineAfterMacroNameStatement )
					{
						// Attempt to open an LPEX view for this file from the local replica location if possible
						LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(curFile, false, true);
						// If any link in this chain is null, no view is opened and neither the
						// move nor the insert marker is created.
						if( result != null && result.getResult() != null && result.getResult().accessLocalReplica() != null &&
							result.getResult().accessLocalReplica().getLocation() != null && result.getResult().accessLocalReplica().getLocation().toOSString() != null )
						{
							lpexView = new LpexView(result.getResult().accessLocalReplica().getLocation().toOSString());
					    	// Parser error messages are switched off and the whole document is
					    	// parsed before any line is read from it.
					    	lpexView.doCommand("set parserProperty.view.errorMessages off"); //$NON-NLS-1$
					        lpexView.doCommand("parse all"); //$NON-NLS-1$
						}
						if( lpexView != null )
						{
							// The removal uses the move description and covers the original GBLC
							// location.
							RemoveLineResolutionInfo info = new RemoveLineResolutionInfo(S_MOVE_GBLC_FIX_DESCRIPTION, true);
					    	markers.add( new MarkerInformation(curFile, this, curLoc, S_MOVE_GBLC_ERROR_MESSAGE, info.getPersistableString(), 
					    	                                   RemoveLinesResolultion.class.getName()));
					    	// Note that the GBLC statement might be multi-lined at this point, so get the full text for all the lines involved
					    	Vector<String> contentToMove = new Vector<String>();
					    	int endLineNumber = curLoc.getEndLineNumber();
					    	// The end line is inclusive, so continuation lines of a multi-line
					    	// GBLC are carried along.
					    	for( int i=lineNumber;i<=endLineNumber;i++ )
					    	{
					    		int element = lpexView.elementOfLine(i);
					    		contentToMove.add(lpexView.elementFullText(element));
					    	}
					    	if( contentToMove.size() > 0 )
					    	{
					    		StringBuffer buf = new StringBuffer();
					    		for( int i=0;i<contentToMove.size();i++ )
					    		{
					    			// Every line, including the last, ends with CRLF.
					    			buf.append(contentToMove.elementAt(i)).append("\r\n"); //$NON-NLS-1$
					    		}
					       		// One less than the target line is passed, while the marker below
					       		// sits at the target line, column 1. For example, a target of 4
					       		// passes 3.
					       		InsertAdditionalCodeResolutionInfo insertInfo = new InsertAdditionalCodeResolutionInfo(lineAfterMacroNameStatement-1, S_INSERT_GBLC_FIX_DESCRIPTION, buf.toString());
								// Position -1 marks a location that is not tied to an existing
								// statement.
								markers.add( new MarkerInformation(curFile, this, new HLASMSourceFileRangeLocation( -1, lineAfterMacroNameStatement, 1, lineAfterMacroNameStatement, 1), S_INSERT_GBLC_ERROR_MESSAGE, insertInfo.getSaveInfo(), 
										                           InsertAdditionalCodeResolution.class.getName()) );
					    	}
						}
					}
				}
			}
		}
		// The view is only opened in the move branch and is no longer needed once the markers are
		// built.
		if( lpexView != null )
			lpexView.dispose();
		
		if( markers.size() > 0 ) 
		{
			MarkerInformation[] markersArray = new MarkerInformation[markers.size()];
			markersArray = markers.toArray(markersArray);
			ret = new RuleScanResult(markersArray);
		}

		// All per-file state is reset here because the same instance scans the next file. This
		// includes the static MACRO flag, which every instance shares.
		curFile = null;
		lastStatementWasMACRO				 	= false;
		lineAfterMacroNameStatement         	= -1;
		firstTime								= true;
		gblcLocations.clear();
		fileExtension						 = null;
		nonGBLCStatementEncountered			 = false;
		
		return ret;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#getID()
	 */
	public String getID() 
	{
		return S_RULE_ID;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.engine.rules.api.ITPFMigrationParserRule#getRuleDescription()
	 */
	public String getRuleDescription() 
	{
		return S_RULE_DESCRIPTION;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.engine.rules.api.ITPFMigrationParserRule#getLanguageType()
	 */
	public String getLanguageType() 
	{
		// Note that this is an HLASM rule
		return "HLASM"; //$NON-NLS-1$
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.engine.rules.api.ITPFMigrationParserRule#isFixable()
	 */
	public boolean isFixable() 
	{
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.engine.rules.api.ITPFMigrationParserRule#getErrorType()
	 */
	public int getErrorType() 
	{
		return 1;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.engine.rules.api.ITPFMigrationParserRule#isDefinite()
	 */
	public boolean isDefinite() 
	{
		// Definite: every recorded location that fileParseCompleted flags is reported.
		return true;
	}
}
