package com.ibm.tpf.ztpf.sourcescan.results.api;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.errorlist.RemoteMarkerDefaultResovler;
import com.ibm.tpf.sourcescan.engine.util.SequenceNumberInformation;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.util.CPPLanguageExtension;
import com.ibm.tpf.ztpf.sourcescan.util.PropertyAndPreferenceAccessor;
import com.ibm.tpf.ztpf.sourcescan.util.TPFMigrationMarkersUtility;

import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;

/**
 * Class that implements the ICodeFixResolution interface but whose primary function is to associate
 * information that indicates where a code fix should be inserted 
 * as well as the code fix to be inserted
 * 
 *
 */
public class InsertAdditionalCodeResolution implements ICodeFixResolution, IQuickFixSupportedRuleResult 
{	
	/**
	 * Get the location where the code fix is to be inserted
	 * This calls through to the associated InsertAdditionalCodeResolutionInfo
	 * object to get this information
	 * @see com.ibm.tpf.ztpf.sourcescan.results.api.ICodeFixResolution#getFixLocation(org.eclipse.core.resources.IMarker)
	 */
	public SourceFileRangeLocation getFixLocation(IMarker marker)
	{
		// now get the resolution information and parse it into parts
		String resolutionInfo = marker.getAttribute("resolutionDetails", "");
		InsertAdditionalCodeResolutionInfo info = InsertAdditionalCodeResolutionInfo.getSavedInformation(resolutionInfo);
		
		int lineToInsertAfter = info.getLineToInsertAfter();
		return new SourceFileRangeLocation(lineToInsertAfter+1);
	}


	/**
	 * The placeholder marker associated with the marker passed in when it is on a file,
	 * otherwise the marker passed in
	 * @see com.ibm.tpf.ztpf.sourcescan.results.api.ICodeFixResolution#getFixLocationMarker(org.eclipse.core.resources.IMarker)
	 */
	public IMarker getFixLocationMarker(IMarker marker)
	{
		// A null marker, or a marker not on a file, is returned unchanged. On a file the result is
		// the matching placeholder, which is null when none matches.
		IMarker location = marker;
		
		if (marker != null)
		{
			IResource resource = marker.getResource();
			if (resource instanceof IFile)
			{
				IFile file = (IFile)resource;
						
				// now get the resolution information and parse it into parts
				String resolutionInfo = marker.getAttribute("resolutionDetails", "");
				InsertAdditionalCodeResolutionInfo info = InsertAdditionalCodeResolutionInfo.getSavedInformation(resolutionInfo);
				location = info.getPlaceHolderMarker(file);
			}
		}
		
		return location;
	}

	
	/**
	 * Overloaded method that takes the insert information on where/what to insert
	 * 
	 * @param originalLines
	 * @param marker
	 * @param sequenceInfo
	 * @param info
	 * @return the repaired lines that would result
	 */
	public RepairedLinesResult getRepairedLines(String[] originalLines, 
		                                        IMarker marker, 
		                                        SequenceNumberInformation sequenceInfo, 
		                                        InsertAdditionalCodeResolutionInfo info)
	{
		String ruleID = marker.getAttribute("id", "");
		ConnectionPath file = RemoteMarkerDefaultResovler.createConnectionPathForRemoteMarker(marker);
						
		// now create the appropriate data structures...the existing lines, "plus" the new line
		// the new line will be added at location 0
		if ((originalLines == null) || (originalLines[0] == null))
		{
			// A null first element is treated the same as having no original lines at all.
			originalLines = null;
		}

		// The new text takes slot 0 and the original lines follow it. For example, 3 original
		// lines give 4 slots.
		int repairLength = (originalLines == null ? 1 : originalLines.length + 1);					
		String[] repairedLines = new String[repairLength];
		
		// add the new text at the top
		repairedLines[0] = info.getTextToInsert();
		int originalStart = 1;
		
		// now let's check to see if we need to split the new line into multiple line - only if we have the sequence numbers
		// preserved OR a length limit was specified
		String languageType = TPFMigrationMarkersUtility.getLanguageType(marker);

		// Splitting applies only when the language type equals the literal C\CPP.
		if ("C\\CPP".equals(languageType))
		{
			int lengthLimit = PropertyAndPreferenceAccessor.getLineLengthLimit();
			// A limit applies when sequence numbers are kept or when the line length preference is
			// not -1.
			boolean limitLength = sequenceInfo.preserveSequenceNumbers() || (lengthLimit != -1);
			
			if (limitLength)
			{
				String fixedText = info.getTextToInsert();
				// Kept sequence numbers take precedence: the text must end before the sequence
				// start column.
				int maxColumn = (sequenceInfo.preserveSequenceNumbers() ? sequenceInfo.getSequenceStartColumn() : lengthLimit);								
								
				// now we split each individual respective line into its own pieces
				String[] EachLines = CPPLanguageExtension.getIndividualLines(fixedText);
				Vector<String>tempSplitFixedText = new Vector<String>();
		
				// Each line of the insert text is split at maxColumn. The first piece of each line
				// is joined to the previous entry with "\n", so only overflow pieces become new
				// entries. For example, "a" and "b" that both fit give the single entry "a\nb"; if
				// "b" splits into b1 and b2, the entries are "a\nb1" and "b2".
				for (String singleLine : EachLines)
				{
					String[] splitLines = CPPLanguageExtension.splitCCodeLine(singleLine, maxColumn);

					if( splitLines != null){
						if (tempSplitFixedText.size() == 0){
							tempSplitFixedText.addElement(splitLines[0]);
						}
						else{
							// append latest line to end of previous line
							tempSplitFixedText.set(tempSplitFixedText.size()-1, tempSplitFixedText.get(tempSplitFixedText.size()-1) + "\n" + splitLines[0]);
						}
						
						if (splitLines.length > 1){
							for (int r = 1; r < splitLines.length; r++){
								tempSplitFixedText.addElement(splitLines[r]);
							}
						}
					}
				}
					
				String[] splitFixedText = new String[tempSplitFixedText.size()];
				splitFixedText = tempSplitFixedText.toArray(splitFixedText);

				// Only with n > 1 entries does the array change. repairLength grows by n-1 and the
				// original-line copying starts at index n. For example, 3 original lines and 2
				// entries give 5 slots, with the entries at 0 and 1.
				if ((splitFixedText != null) && (splitFixedText.length > 1))
				{
					// ok...well now we know - we had more than one line
					// so add the additional lines
					repairLength += (splitFixedText.length - 1);
					originalStart = splitFixedText.length;
					repairedLines = new String[repairLength];
					
					// copy all the code split code lines into the array
					for (int i=0;i<splitFixedText.length;i++)
					{
						repairedLines[i] = splitFixedText[i];
					}	
				}
			}
		}

		// now append the original lines onto the end
		for (int i=originalStart;i<repairLength;i++)
		{
			repairedLines[i] = originalLines[i-originalStart];
		}
		
		// The result carries the unsplit insert text, even when the display lines were split, and
		// starts on the line after lineToInsertAfter.
		String realText = info.getTextToInsert();
		// the start line is where we will be inserting it
		RepairedLinesResult result = new RepairedLinesResult(repairedLines, 
				                                             ruleID, 
				                                             info.getFixDescription(),
				                                             file,
				                                             info.getLineToInsertAfter()+1,
				                                             "", 
				                                             realText);
		// This resolution only adds lines, so the original text is marked as preserved.
		result.setOriginalTextPreserved(true);		
		return result;
	}
	
		
	/**
	 * Display the adjusted display lines that are the result of performing this code
	 * fix to the code
	 * 
	 * We use the text that we want to insert and add it before 
	 * the appropriate line
	 */
	public RepairedLinesResult getRepairedLines(Vector<String> allLines,
			                                    String[] originalLines, 
			                                    IMarker marker, 
			                                    SequenceNumberInformation sequenceInfo)
	{			
		// now get the resolution information and parse it into parts
		String resolutionInfo = marker.getAttribute("resolutionDetails", "");
		InsertAdditionalCodeResolutionInfo info = InsertAdditionalCodeResolutionInfo.getSavedInformation(resolutionInfo);
		
		// The marker's resolutionDetails are parsed here and then passed to the overload that
		// takes the info object.
		return getRepairedLines(originalLines, marker, sequenceInfo, info);
	}
	

	/**
	 * Overloaded method that takes the insert information on where/what to insert
	 * 
	 * @param info
	 * @return the repaired lines that would result
	 */
	public RepairedLinesResult getRepairedLines(InsertAdditionalCodeResolutionInfo info, 
			                                    String ruleId,
			                                    String ruleDescription,
			                                    ConnectionPath file)
	{
		// This overload returns only the inserted text as a single line, with no original lines
		// and no splitting.
		RepairedLinesResult result = new RepairedLinesResult(new String[]{info.getTextToInsert()}, 
				                                             ruleId, 
				                                             info.getFixDescription(),
				                                             file,
				                                             info.getLineToInsertAfter()+1,
				                                             "", 
				                                             info.getTextToInsert());
		result.setOriginalTextPreserved(true);		
		return result;
	}
	

	/**
	 * Implementation of the IQuickFixSupportedRuleResult method
	 */
	public RuleResultQuickFixInformation getQuickFix(IMarker marker)
	{
		// now get the resolution information and parse it into parts
		String resolutionInfo = marker.getAttribute("resolutionDetails", "");
		InsertAdditionalCodeResolutionInfo info = InsertAdditionalCodeResolutionInfo.getSavedInformation(resolutionInfo);
		
		// get the quick fix to insert
		String quickFixTextToInsert = info.getTextToInsert() + "\r\n";
		
		return new RuleResultQuickFixInformation(quickFixTextToInsert, info.getLineToInsertAfter()+1, info.getFixDescription());
	}	
}
