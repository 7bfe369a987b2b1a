package com.ibm.tpf.ztpf.migration.results;

import com.ibm.tpf.sourcescan.engine.util.SequenceNumberInformation;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.results.api.ICodeFixResolution;
import com.ibm.tpf.ztpf.sourcescan.results.api.MultipleFixesOnLineResolution;
import com.ibm.tpf.ztpf.sourcescan.results.api.RepairedLinesResult;

import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.Assert;

/**
 * Wraps the usual multiple-fix handling. An insert-new-line fix is suppressed when a GBLC
 * declaring BGBASELBL already appears above the anchor line. Every other fix is passed to the
 * superclass unchanged.
 */
public class PJ32373aMigrationResolution extends MultipleFixesOnLineResolution implements ICodeFixResolution
{
	private static final String S_AMP_BGBASELBL = "&BGBASELBL";
	private static final String S_BGBASELBL = "BGBASELBL";
	
	public PJ32373aMigrationResolution()
	{
	}

	public PJ32373aMigrationResolution(String[] resultsInfo,
								 		  String[] proposals,
								 		  SourceFileRangeLocation[] replacementLocation,
								 		  boolean[] isAdditionalLine)
	{
		super(resultsInfo, proposals, replacementLocation, isAdditionalLine);
	}

	/**
	 * The GBLC statement is usually place in a different position than the position that should indicate
	 * that a problem exists.  This method determines if the line represents a statement that should be
	 * flagged.
	 * 
	 * @param line the source line to check
	 * @return true if the line is a GBLC statement declaring the BGBASELBL variable
	 */
	private boolean checkLine(String line)
	{
		// A null line is treated as not declaring the variable.
		if (line != null)
		{
			
			// if the line is a comment line, then return false
			if (line.startsWith("*") || line.startsWith(".*"))
			{
				return(false);
			}
			
			// look for the GBLC keyword
			int GBLCindex = line.indexOf("GBLC");
			
			// Operands are taken from just past the four-character keyword, so "   GBLC
			// &BGBASELBL" yields "  &BGBASELBL" before trimming.
			if (GBLCindex >= 0)
			{
				// found the gblc keyword, now check to see if the parameter is on the list of variables
				String operands = line.substring(GBLCindex + 4);
				
				if (operands != null)
				{
					// get the separated operands
					String[] separatedOperands = TPFHLAsmMigrationParser.separateOperands(operands.trim());
			        
			        if (separatedOperands != null && separatedOperands.length > 0)
			        {
			        	for (int i = 0; i < separatedOperands.length; i++)
			        	{
			        		if (separatedOperands[i] != null)
			        		{
			        			// Matching ignores case and accepts the name with or without the
			        			// ampersand.
			        			if (separatedOperands[i].equalsIgnoreCase(S_AMP_BGBASELBL) ||
			        				separatedOperands[i].equalsIgnoreCase(S_BGBASELBL))
			        			{
			        				// found it.
			        				return(true);
			        			}
			        		}
			        	}
			        	
			        	// not found, return false
			        	return(false);
			        }
				}	
			}	
		}

		return(false);
	}

	/**
	 * 
	 * @see com.ibm.tpf.ztpf.sourcescan.results.api.MultipleFixesOnLineResolution#getRepairedLines(java.util.Vector, java.lang.String[], org.eclipse.core.resources.IMarker, com.ibm.tpf.sourcescan.engine.util.SequenceNumberInformation)
	 */
	public RepairedLinesResult getRepairedLines(Vector<String> allOriginalLinesInTheFile,
			String[] linesCompriseRange,
			IMarker ruleViolationMarker,
			SequenceNumberInformation sequenceInformation)
	{
		RepairedLinesResult toReturn = null;

		try
		{		
			FixInfo currentFixInfo = fixes[currentFixNumber];
			
			// if its an insert new line resolution, we need to make sure that this statement is allowed
			// to be entered in the file.  If a GBLC statement for the variable already exists, then, we won't allow
			// this fix to be added.
			if (currentFixInfo.isInsertNewLineResolution())
			{
				// The start line of fix 0 is the search anchor, even when the current fix is a
				// different one.
				FixInfo replacementFixInfo = fixes[0];
				Assert.isNotNull(replacementFixInfo);
				
				// With no location the anchor stays -1, so the backward scan runs zero times and
				// the fix is always produced.
				int lineFixed = -1;
				
				if (replacementFixInfo.getFixLocation() != null)
				{
					lineFixed = replacementFixInfo.getFixLocation().getStartLineNumber();
				}

				boolean hasGBLCStatement = false;
					
				// check the previous lines, and see if any is a GBLC statement
				for (int i = lineFixed - 1; i >= 0; i--)
				{
					// Walks from the index just before the anchor back to index 0 and stops at the
					// first match.
					hasGBLCStatement = checkLine(allOriginalLinesInTheFile.elementAt(i));
					
					if (hasGBLCStatement)
					{
						break;
					}
				}
				
				// When a declaration already exists, null is returned and nothing is inserted.
				if (!hasGBLCStatement)
				{
					toReturn = super.getRepairedLines(allOriginalLinesInTheFile, linesCompriseRange, ruleViolationMarker, sequenceInformation);
				} // if we didn't find a GBLC statement
				
				return(toReturn);
			} // if its an insert new line resolution

			toReturn = super.getRepairedLines(allOriginalLinesInTheFile, linesCompriseRange, ruleViolationMarker, sequenceInformation);
		}
		catch (Exception e)
		{
			// Any exception, including an index past the end of the line vector, is printed, and
			// null is returned.
			e.printStackTrace();
		}
		
        return toReturn;
	}	
}
