package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.sourcescan.engine.results.api.IAnnotationInserter;
import com.ibm.tpf.sourcescan.engine.results.api.ISourceFileElementLocation;
import com.ibm.tpf.sourcescan.engine.util.SequenceNumberInformation;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.sourcescan.model.core.SourceScanModelPlugin;
import com.ibm.tpf.ztpf.sourcescan.dialogs.DialogResources;
import com.ibm.tpf.ztpf.sourcescan.extensions.ILanguageExtension;
import com.ibm.tpf.ztpf.sourcescan.ignore.FindSabretalkIgnoreAnnotationsRule;
import com.ibm.tpf.ztpf.sourcescan.ignore.SabretalkCommentInserter;
import com.ibm.tpf.ztpf.sourcescan.rules.api.IAnnotationRule;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Language extension for SABRETALK source: supplies its display name and decorator icon, quick-fix
 * line repair, commenting of original lines, and the ignore-annotation rule and inserter.
 */
public class SabretalkLanguageExtension implements ILanguageExtension 
{
	
	public SabretalkLanguageExtension()
	{
		super();
	}

	public String getUniqueID()
	{
		return "SABRETALK";  //$NON-NLS-1$
	}

	public String getLanguageDisplayName()
	{
		return DialogResources.getString("SabretalkLanguageExtension.displayName"); //$NON-NLS-1$
	}

	public Vector<ISourceFileElementLocation> getApplicableLocations()
	{
		// Callers receive null here, not an empty vector, and must allow for it.
		return null;  // For SABRETALK, no additional file locations
	}
	
    public ImageDescriptor getLanguageDecorator()
    {
    	return SourceScanModelPlugin.getDefault().getImageDescriptor("icons/ovr16/hlal_ovr.gif"); //$NON-NLS-1$
    }

    /**
     * errorLength is ignored and the text is returned unchanged.
     */
    public String adjustQuickFixText(String repairedText, int errorLength) 
    {
    	// Nothing to adjust for SABRETALK
    	return repairedText;
	}


	/**
	 * Handles repairing of Sabretalk lines taking into account any preserved sequence numbers and the line length limit
	 * @param repairedLines - the repaired Sabretalk lines result
	 * @param originalSection - the original Sabretalk lines section
	 * @param repairedTextInfo - the repaired Sabretalk text
	 * @param fixLocation - the location of the section in the file
	 * @param sequenceInfo - the sequence number information for the file
	 * @param isFullLine - indicates if the entire line is being repaired
	 * @see com.ibm.tpf.ztpf.sourcescan.extensions.ILanguageExtension#repairLines(java.util.Vector, java.lang.String[], java.lang.String, com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation, com.ibm.tpf.sourcescan.engine.util.SequenceNumberInformation, boolean)
	 */
	public void repairLines(Vector<String> repairedLines,
							String[] originalSection,
							String repairedTextInfo,
							SourceFileRangeLocation fixLocation,
							SequenceNumberInformation sequenceInfo,
							boolean isFullLine)
	{
		// Only the first and last lines of originalSection add to repairedLines; middle lines
		// contribute nothing.
		String nextLine;
		String repairedLine;			
		for (int i = 0; i < originalSection.length; i++)
		{
			nextLine = originalSection[i];
			// Cover the sequence number
			if (sequenceInfo.preserveSequenceNumbers())
			{
				// When no covered line is returned, the original line is used as it is.
				String modifiedLine = SequenceNumberInformation.coverSequenceNumber(nextLine, true, sequenceInfo);
				if (modifiedLine != null)
				{
					nextLine = modifiedLine;
				}
			}

			// SABRETALK lines are not reduced, so the repaired lines are placed directly in the
			// vector also when sequence numbers are preserved or a line length limit is set.
			if (i == 0) // First line of migration section
			{
				// Columns are 1-based: a start column of 5 keeps the first 4 characters as the
				// prefix.
				String prefix = nextLine.substring(0, fixLocation.getStartColumnNumber() - 1);
				String suffix = ""; //$NON-NLS-1$
				
				// If the end line is the same as the start line, make sure to 
				// set the suffix based on the original end column (which indicates the last modified column)

				if (fixLocation.getStartLineNumber() == fixLocation.getEndLineNumber())
				{
					// make sure we have a valid end column number
					int endColumnNumber = fixLocation.getEndColumnNumber();
					// The end column is the last modified column, so with end column 10 on a
					// 15-character line the suffix is characters 11 to 15; if the line ends at or
					// before it, the suffix stays empty.
					if (endColumnNumber > 0 && nextLine.length() > endColumnNumber)
					{
						suffix = nextLine.substring(fixLocation.getEndColumnNumber());
					}	
				}
				
				//create repaired line
				repairedLine = prefix + repairedTextInfo + suffix;

				// The repaired text may span several lines; each piece left after splitting at
				// the line-break characters becomes its own entry.
				String[] separatedLines = TPFMigrationEventsFileUtility.getSeparatedTokens(repairedLine, "\r\n"); //$NON-NLS-1$

				if (separatedLines.length>1)
				{
					for (int j = 0; j < separatedLines.length; j++)
					{
						repairedLines.addElement(separatedLines[j]);		
					}
				}
				else
				{
					repairedLines.addElement(repairedLine);
				}
			}
			else if (i == originalSection.length - 1) // Last line of migration section
			{				
				//get suffix after last modified column in migration section
				String suffix = nextLine.substring(fixLocation.getEndColumnNumber());
				//get last line of migration section which has been repaired previously
				String lastLine = repairedLines.lastElement();	
				//add suffix to last line of repaired migration section
				lastLine = lastLine + suffix;

				// This step extends the entry appended for the first line, so repairedLines
				// must already hold one. A single-line section never gets here, since i is 0,
				// and its suffix was added in the first branch.
				repairedLines.set(repairedLines.size() - 1, lastLine);	
			}
		}
	}

	/**
	 * Obtain the commented original lines of code. 
	 * @param originalLines -  String[] representing the section of original lines before they are migrated
	 * @param fileName - String representing the name of the file
	 * @param sequenceInfo - SequenceNumberInformation concerned with issues such as if sequence numbers are present
	 * @param base - not used for SABRETALK
	 * @see com.ibm.tpf.ztpf.sourcescan.extensions.ILanguageExtension#getCommentedOriginalLines(java.lang.String[], java.lang.String, com.ibm.tpf.sourcescan.engine.util.SequenceNumberInformation, java.lang.String)
	 */
	public String[] getCommentedOriginalLines(String[] originalLines, 
								String fileName, 
								SequenceNumberInformation sequenceInfo,
								String base) 
	{
		//initialize string to be returned
		String[] commentedSection = originalLines;
				
		//make sure there is text for the original lines
		if (originalLines != null && originalLines.length > 0)
		{	
			//create the string array to replace the existing one
			commentedSection = new String[originalLines.length];
			// The array allocated above is replaced by the utility's result; null or empty input
			// is returned unchanged.
			boolean replaceLogicElements = false;
			//call method to obtain the commented original tpf section
			commentedSection = 
				com.ibm.tpf.ztpf.sourcescan.util.TPFMigrationResultsUtility.commentAccordingToAutoCommentSabretalk(fileName,
					originalLines,
					sequenceInfo,
					replaceLogicElements);						
		}

		//return the migration result	
		return commentedSection;
	}

	/**
	 * Obtain array of IAnnotationRules used in finding candidates for the SabreTalk Ignore functionality
	 * @see com.ibm.tpf.ztpf.sourcescan.extensions.ILanguageExtension#getCommentRules()
	 */
	public IAnnotationRule[] getCommentRules() 
	{
		// A new rule array is built on every call.
		return new IAnnotationRule[]{new FindSabretalkIgnoreAnnotationsRule()};
	}

	/**
	 * Obtain the comment inserter implemented for the SabreTalk Ignore functionality
	 * @see com.ibm.tpf.ztpf.sourcescan.extensions.ILanguageExtension#getAnnotationInserter()
	 */
	public IAnnotationInserter getAnnotationInserter() 
	{
		return new SabretalkCommentInserter();
	}


}
