/*
 * Wraps a marked range of HLASM lines between a DEFBC RELATIVE=NO,PUSH line and a DEFBC
 * POP=RELATIVE line, both indented to the marker's start column. The marker-based getRepairedLines
 * reads the rule id, message and file from the marker and its location, then passes them to the
 * range-based overload. That overload builds the repaired line array and a RepairedLinesResult
 * holding the before and after text. getQuickFix instead rebuilds the original lines from the
 * marker's saved resolutionDetails string through PJ29691DEFBCResolutionInfo and shows the wrapped
 * text as one string, and getIndent supplies the shared indentation for both paths.
 */
package com.ibm.tpf.ztpf.migration.results;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.errorlist.RemoteMarkerDefaultResovler;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.migration.util.TPFMigrationMarkersUtility;

import org.eclipse.core.resources.IMarker;

/**
 * The migration resolution for PJ29691, DEFBC.
 * The original lines are wrapped between a DEFBC RELATIVE=NO,PUSH line
 * and a DEFBC POP=RELATIVE line.
 * 
 */
public class PJ29691DEFBCMigrationResolution implements IMigrationResolution, IQuickFixSupportedMigrationRuleResult 
{
    private static final String S_FIX_DESCRIPTION = ResultsResources.getString("PJ29691DEFBCMigrationResult.fixDescription"); //$NON-NLS-1$
    public static final String S_PREFIX_LINE= "DEFBC RELATIVE=NO,PUSH"; //$NON-NLS-1$
    public static final String S_SUFFIX_LINE = "DEFBC POP=RELATIVE"; //$NON-NLS-1$

    public PJ29691DEFBCMigrationResolution() 
    {
        super();
    }
    
    public SourceFileRangeLocation getFixLocation(IMarker marker) 
    {
        return TPFMigrationMarkersUtility.getLocationForMarker(marker);
    }
    
    public RepairedLinesResult getRepairedLines(String[] originalLines, IMarker marker)
    {
        // Both attributes default to empty strings when the marker does not have them.
        String ruleID = marker.getAttribute("id", ""); //$NON-NLS-1$ //$NON-NLS-2$
        String errorMsg = marker.getAttribute(IMarker.MESSAGE, ""); //$NON-NLS-1$
        ConnectionPath file = RemoteMarkerDefaultResovler.createConnectionPathForRemoteMarker(marker);
        return getRepairedLines(originalLines, getFixLocation(marker), ruleID, errorMsg, file);        
    }
    
    public RepairedLinesResult getRepairedLines(String[] originalSection, SourceFileRangeLocation fixLocation, 
    										String ruleID, String errorMsg, ConnectionPath file) 
    {
        // The empty result has no lines and no message, so isValidRepair reports false for it when
        // originalSection is null.
        RepairedLinesResult result = new RepairedLinesResult();
        if (originalSection != null) {
            // Two extra slots hold the wrapper lines: for 2 original lines the array gets the
            // prefix at 0, the originals at 1 and 2, and the suffix at 3.
            String[] repairedLines = new String[originalSection.length + 2];
            String originalString = ""; //$NON-NLS-1$
            repairedLines[0] = getIndent(fixLocation) + S_PREFIX_LINE;
            for (int i = 0; i < originalSection.length; i++) {
                // Every original line, the last one included, is followed by a newline, so the
                // before text always ends in one.
                originalString += originalSection[i] + "\n"; //$NON-NLS-1$
                repairedLines[i + 1] = originalSection[i];
            }
            repairedLines[originalSection.length + 1] = getIndent(fixLocation) + S_SUFFIX_LINE;
            // The after text is the same wrapping as the array, joined with newlines, and goes
            // into the summary message together with the start line of the fix.
            result = new RepairedLinesResult(repairedLines, ruleID, errorMsg,
               file, fixLocation.getStartLineNumber(), originalString,
               getIndent(fixLocation) + S_PREFIX_LINE + "\n" + originalString + getIndent(fixLocation) + S_SUFFIX_LINE);
        }
        return result;
    }

    public MigrationResultQuickFixInformation getQuickFix(IMarker marker) 
    {
        // resolutionDetails holds the newline-joined original lines that were saved with the
        // marker; an absent attribute gives an empty string.
        String savedInfo = marker.getAttribute("resolutionDetails", ""); //$NON-NLS-1$ //$NON-NLS-2$
        PJ29691DEFBCResolutionInfo resolutionInfo = PJ29691DEFBCResolutionInfo.getInformationFromSavedValues(savedInfo);
        MigrationResultQuickFixInformation info = new MigrationResultQuickFixInformation(getWrappedLines(resolutionInfo.getOriginalLines(), getFixLocation(marker)),
        S_FIX_DESCRIPTION);
        return info;
    }

    private String getWrappedLines(String[] originalLines, SourceFileRangeLocation fixLocation)
    {
        String repairedLines = null;
        // Unlike getRepairedLines this builds one string, with no newline after the suffix line,
        // and gives null when there are no lines.
        if (originalLines != null) {
            repairedLines = ""; //$NON-NLS-1$
            repairedLines += getIndent(fixLocation) + S_PREFIX_LINE + "\n"; //$NON-NLS-1$
            for (int i = 0; i < originalLines.length; i++) {
                repairedLines += originalLines[i] + "\n"; //$NON-NLS-1$
            }
            repairedLines += getIndent(fixLocation) + S_SUFFIX_LINE;
        }
        return repairedLines;
    }
    
    private String getIndent(SourceFileRangeLocation fixLocation)
    {
        String indent = ""; //$NON-NLS-1$
        if (fixLocation != null) {
            // A start column of 5 gives four spaces; a column of 1 or less gives no indent at all.
            int startCol = fixLocation.getStartColumnNumber();
            // the column is not 0 based, so i starts at 1
            for (int i = 1; i < startCol; i++) {
                indent += " "; //$NON-NLS-1$
            }
        }
        return indent;	
    }
}
