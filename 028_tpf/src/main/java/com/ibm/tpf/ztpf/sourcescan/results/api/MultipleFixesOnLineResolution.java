/*
 * Holds several alternative code fixes for one line, and currentFixNumber picks the one in use.
 * Fixes come either from parallel arrays in the constructor or from a string parsed by initialize;
 * getPersistentString writes that same format back. getRepairedLines turns the selected fix into
 * repaired lines. It hands an inline fix to InlineReplaceResolultion and an insert-new-line fix to
 * InsertAdditionalCodeResolution. Callers must keep currentFixNumber within 0..numFixes-1 before
 * calling getFixLocation or getRepairedLines, because only isCurrentFixInsertNewLine checks the
 * range.
 */
package com.ibm.tpf.ztpf.sourcescan.results.api;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.errorlist.RemoteMarkerDefaultResovler;
import com.ibm.tpf.sourcescan.engine.util.SequenceNumberInformation;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.util.TPFMigrationEventsFileUtility;
import com.ibm.tpf.ztpf.sourcescan.util.TPFMigrationMarkersUtility;

import java.util.Vector;

import org.eclipse.core.resources.IMarker;

/**
 * This class contains a list of code fixes that all belong to one line.
 * The current fix number selects which of the fixes is used.
 * 
 */

public class MultipleFixesOnLineResolution implements ICodeFixResolution
{

	/**
	 * 
	 * FixInfo is the inner class that contains each fix
	 * on the line.
	 * 
	 * 
	 */
	protected class FixInfo
	{
		private String fixDescription;
		private String fixText;
		private SourceFileRangeLocation fixLocation;
		/**
		 * When true, the fix text goes in as a new line after the location's start line. When
		 * false, it replaces text at the location inline.
		 */
		private boolean isInsertNewLineResolution;

		FixInfo()
		{
			fixText = null;
			fixDescription = null;
			fixLocation = null;
			isInsertNewLineResolution = false;
		}

		FixInfo(String _fixDescription, String _fixText, SourceFileRangeLocation _fixLocation, boolean _isInsertNewLineResolution)
		{
			fixDescription = _fixDescription;
			fixText = _fixText;
			fixLocation = _fixLocation;
			isInsertNewLineResolution = _isInsertNewLineResolution;
		}

		public String getFixDescription()
		{
			return fixDescription;
		}

		public void setFixDescription(String _fixDescription)
		{
			fixDescription = _fixDescription;
		}

		public String getFixText()
		{
			return fixText;
		}

		public void setFixText(String _fixText)
		{
			fixText = _fixText;
		}

		public SourceFileRangeLocation getFixLocation()
		{
			return fixLocation;
		}

		public void setFixLocation(SourceFileRangeLocation _fixLocation)
		{
			fixLocation = _fixLocation;
		}

		public boolean isInsertNewLineResolution()
		{
			return isInsertNewLineResolution;
		}

		public void setIsInsertNewLineResolution(boolean state)
		{
			isInsertNewLineResolution = state;
		}

		public String getFixLocationAsString()
		{
			StringBuffer buf = new StringBuffer();
			buf.append("(").append(fixLocation.getStartLineNumber()).append(",");
			buf.append(fixLocation.getStartColumnNumber()).append(",");
			buf.append(fixLocation.getEndLineNumber()).append(",");
			buf.append(fixLocation.getEndColumnNumber()).append(")");
			return buf.toString();
		}

		public String toString()
		{
			StringBuffer buf = new StringBuffer();
			buf.append("Fix Description: ").append(fixDescription);
			buf.append("\r\n");
			buf.append("Fix Text: ").append(fixText);
			buf.append("\r\n");
			buf.append("Fix Location: ").append(fixLocation.toString());
			buf.append("\r\n");
			buf.append("Add new line: ").append(isInsertNewLineResolution);
			buf.append("\r\n");
			return buf.toString();
		}

	}

	/**
	 * Separates the leading fix count from each fix's data in the persisted string.
	 */
	private static final String S_FIX_SEPARATOR = "$FIX$";
	/**
	 * Separates the four fields of one fix: description, text, location and new-line flag.
	 */
	private static final String S_INFO_SEPARATOR = "|~|";
	/**
	 * Used only to assemble the description, flag and text string that InlineReplaceResolutionInfo
	 * parses.
	 */
	private static final String S_INLINE_REPLACE_RES_SEPARATOR = "|==|";

	/**
	 * Must match the length of fixes, since the persistence loops and the range check rely on it
	 * rather than on fixes.length.
	 */
	protected int numFixes;
	protected FixInfo fixes[];

	protected int currentFixNumber = 0; // index of the selected fix

	public MultipleFixesOnLineResolution()
	{
		numFixes = 0;
		fixes = null;
	}

	public MultipleFixesOnLineResolution(String[] fixDescriptions, String[] fixTexts, SourceFileRangeLocation[] fixLocations, boolean[] fixIsAdditionalLine)
	{
		// The count comes from fixTexts, so each of the other three arrays must be at least as
		// long.
		numFixes = fixTexts.length;
		fixes = new FixInfo[numFixes];
		for (int i = 0; i < numFixes; i++)
		{
			fixes[i] = new FixInfo(fixDescriptions[i], fixTexts[i], fixLocations[i], fixIsAdditionalLine[i]);
		}
	}

	/**
	 * reset all fix information to an empty state
	 */
	public void resetFixInformation()
	{
		fixes = null;
		numFixes = 0;
		// The selection is reset too, so a later initialize starts with the first fix selected.
		currentFixNumber = 0;
	}

	public int getNumFixes()
	{
		return numFixes;
	}

	public FixInfo[] getFixes()
	{
		return fixes;
	}

	public int getCurrentFixNumber()
	{
		return currentFixNumber;
	}

	public void setCurrentFixNumber(int _currentFixNumber)
	{
		currentFixNumber = _currentFixNumber;
	}

	public boolean isCurrentFixInsertNewLine()
	{
		if ((currentFixNumber < 0) || (currentFixNumber >= numFixes))
		{
			return false;
		}

		FixInfo currentFixInfo = fixes[currentFixNumber];
		if (currentFixInfo != null)
		{
			return currentFixInfo.isInsertNewLineResolution();
		}
		return false;

	}

	/**
	 * Initialize this object based on the persisted info. The data is encoded
	 * as:
	 * 
	 * numFixes$FIX$fixDescription|~|fixText|~|(startLine,startColumn,endLine,endColumn)|~|fixIsAdditionalLine$FIX$
	 * ....
	 */
	public void initialize(String persistedData)
	{
		if (persistedData == null)
		{
			return;
		}

		// tokens[0] holds the fix count and tokens[1] onward hold one fix each.
		String[] tokens = TPFMigrationEventsFileUtility.getSeparatedTokens(persistedData, S_FIX_SEPARATOR);

		if (tokens == null)
		{
			return;
		}

		try
		{
			// For "2$FIX$a|~|b|~|(5,1,5,10)|~|true$FIX$..." this gives 2, and the loop reads
			// tokens[1] and tokens[2].
			numFixes = Integer.parseInt(tokens[0]);
			fixes = new FixInfo[numFixes];

			for (int i = 0; i < numFixes; i++)
			{
				String thisFixData = tokens[i + 1];
				String[] fixDataTokens = TPFMigrationEventsFileUtility.getSeparatedTokens(thisFixData, S_INFO_SEPARATOR);

				// Asserts run only when enabled. Otherwise a short token array makes the lines
				// below throw, and the catch handles it.
				assert (fixDataTokens.length == 4);

				// Strips the parentheses, so "(5,1,5,10)" becomes "5,1,5,10" before the split.
				String locationInfo = fixDataTokens[2].substring(1, fixDataTokens[2].length() - 1);
				String[] locationTokens = locationInfo.split(",");

				SourceFileRangeLocation thisFixLocation = new SourceFileRangeLocation(Integer.parseInt(locationTokens[0]), Integer.parseInt(locationTokens[1]), Integer
						.parseInt(locationTokens[2]), Integer.parseInt(locationTokens[3]));

				// Any flag other than "true", in any case, counts as an inline replacement.
				fixes[i] = new FixInfo(fixDataTokens[0], fixDataTokens[1], thisFixLocation, fixDataTokens[3].equalsIgnoreCase("true"));
			}
		}
		catch (Exception e)
		{
			// numFixes is already set at this point, so entries after a failing one stay null.
			e.printStackTrace();
		}

	}

	/**
	 * Encode the fixes into a persistent string in the form read by initialize.
	 */
	public String getPersistentString()
	{
		String persistedString = numFixes + "";
		for (int i = 0; i < numFixes; i++)
		{
			FixInfo fi = fixes[i];
			// Null entries are skipped, but the leading count is still numFixes.
			if (fi != null)
			{
				persistedString += S_FIX_SEPARATOR + fi.getFixDescription() + S_INFO_SEPARATOR + fi.getFixText() + S_INFO_SEPARATOR + fi.getFixLocationAsString() + S_INFO_SEPARATOR + fi.isInsertNewLineResolution();
			}
		}
		return persistedString;
	}

	public SourceFileRangeLocation getFixLocation(IMarker marker)
	{
		if (fixes == null)
		{
			// With no fixes loaded, the marker's own location is used.
			return TPFMigrationMarkersUtility.getLocationForMarker(marker); 
		}
		SourceFileRangeLocation currentFixLocation = fixes[currentFixNumber].getFixLocation();

		return currentFixLocation;

	}

	public IMarker getFixLocationMarker(IMarker marker)
	{
		return marker;
	}

	public RepairedLinesResult getRepairedLines(Vector<String> allLines, String[] originalLines, IMarker marker, SequenceNumberInformation sequenceInfo)
	{
		RepairedLinesResult result = null;
		try
		{
			FixInfo currentFixInfo = fixes[currentFixNumber];

			if (!currentFixInfo.isInsertNewLineResolution())
			{
				// The flag is fixed to "false" and the fix text goes last, so the text may itself
				// contain the separator.
				String resolutionInfo = currentFixInfo.getFixDescription() + S_INLINE_REPLACE_RES_SEPARATOR + "false" + S_INLINE_REPLACE_RES_SEPARATOR + currentFixInfo.getFixText();

				InlineReplaceResolutionInfo info = InlineReplaceResolutionInfo.getResolutionInfo(resolutionInfo);

				String languageType = TPFMigrationMarkersUtility.getLanguageType(marker);

				SourceFileRangeLocation location = getFixLocation(marker);
				ConnectionPath file = RemoteMarkerDefaultResovler.createConnectionPathForRemoteMarker(marker);

				String errorID = marker.getAttribute("id", "");
				String errorDescription = currentFixInfo.getFixDescription();

				InlineReplaceResolultion delegateToFix = new InlineReplaceResolultion();
				result = delegateToFix.getRepairedLines(info, languageType, location, file, errorID, errorDescription, originalLines, sequenceInfo, true);
			}

			else
			{
				// The fix's start line is treated as the line to insert after.
				// InsertAdditionalCodeResolution then reports the insertion at that line plus one.
				InsertAdditionalCodeResolutionInfo info = new InsertAdditionalCodeResolutionInfo(currentFixInfo.getFixLocation().getStartLineNumber(), currentFixInfo
						.getFixDescription(), currentFixInfo.getFixText());

				// Only the first original line is passed on. With none, the array holds a single
				// null, so the insertion code treats it as having no original lines and returns
				// just the inserted text.
				String[] firstOriginalLine = new String[1];
				if ((originalLines != null) && (originalLines.length > 0))
				{
					firstOriginalLine[0] = originalLines[0];
				}
				InsertAdditionalCodeResolution delegateToFix = new InsertAdditionalCodeResolution();
				result = delegateToFix.getRepairedLines(firstOriginalLine, marker, sequenceInfo, info);
			}
		}
		catch (Exception e)
		{
			// Any failure, such as an out-of-range currentFixNumber, leaves result null.
			e.printStackTrace();
		}
		return result;
	}

}
