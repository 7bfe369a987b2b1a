package com.ibm.tpf.ztpf.migration.results;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.errorlist.RemoteMarkerDefaultResovler;
import com.ibm.tpf.sourcescan.engine.util.SequenceNumberInformation;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.results.api.ICodeFixResolution;
import com.ibm.tpf.ztpf.sourcescan.results.api.MultipleFixesOnLineResolution;
import com.ibm.tpf.ztpf.sourcescan.results.api.RepairedLinesResult;

import java.util.Vector;

import org.eclipse.core.resources.IMarker;

/**
 * The resolution algorithm for RET6832a
 */
public class RET6832aMigrationResolution extends MultipleFixesOnLineResolution implements ICodeFixResolution 
{
    /**
     * Constructor
     */
    public RET6832aMigrationResolution() 
    {
        super();
    }

    /**
     * Constructor
     * 
     * @param fixDescriptions The descriptions of all the fixes on the line
     * @param fixTexts The replacement text of all the fixes
     * @param fixLocations The locations of all of the fixes within the file
     */
    public RET6832aMigrationResolution(String[] fixDescriptions, 
                                       String[] fixTexts,
                                       SourceFileRangeLocation[] fixLocations, 
                                       boolean[] fixIsAdditionalLine) 
    {
        super(fixDescriptions, fixTexts, fixLocations, fixIsAdditionalLine);
    }

    
	/**
	 * Gets the repaired lines for this resolution. 
	 * 
	 * @param allLinesFromFile - the vector of all lines from the file
	 * @param originalLines - the original lines of the file
	 * @param errorMarker - the error marker
	 * @param sequenceNumInfo - holds sequence number information for inserted lines in the context of this 
	 *                          repair plan
	 * @return a repaired lines result containing the results of this resolution. 
	 *         Can be null if marker can't be resolved.
	 */
	public RepairedLinesResult getRepairedLines(Vector<String> allLinesFromFile, 
			String[] originalLines,
			IMarker errorMarker,
			SequenceNumberInformation sequenceNumInfo)
	{
		RepairedLinesResult result = null; 
		try
		{
			// fixes and currentFixNumber come from the superclass. An index outside the array
			// throws, which is caught below, and null is returned.
			FixInfo currentFixInfo = fixes[currentFixNumber];

			// A fix that does not insert a new line replaces the marked line with no lines. The
			// original text is not kept, so the line is removed.
			if (!currentFixInfo.isInsertNewLineResolution())
			{
				result = new RepairedLinesResult();
				SourceFileRangeLocation location = currentFixInfo.getFixLocation();
				ConnectionPath file = RemoteMarkerDefaultResovler.createConnectionPathForRemoteMarker(errorMarker);
				// Falls back to an empty ID when the marker has no "id" attribute.
				String errorID = errorMarker.getAttribute("id", ""); //$NON-NLS-1$ //$NON-NLS-2$
				String fixDescription = currentFixInfo.getFixDescription();
				// Only the first original line is recorded. An empty originalLines array throws
				// here and ends in a null result.
				result = new RepairedLinesResult(new String[0], errorID, fixDescription, file, location.getStartLineNumber(), originalLines[0], ""); //$NON-NLS-1$
				result.setOriginalTextPreserved(false);
			}
			else
			{
				result = super.getRepairedLines(allLinesFromFile, originalLines, errorMarker, sequenceNumInfo);
			}
		}
		catch(Exception ex)
		{
			// Any failure is printed and null is returned, which callers treat as an unresolvable
			// marker.
			ex.printStackTrace();
			result = null;
		}
		
		return result;
	}
}
