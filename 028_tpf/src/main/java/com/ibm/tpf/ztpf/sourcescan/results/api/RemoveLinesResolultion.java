package com.ibm.tpf.ztpf.sourcescan.results.api;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.errorlist.RemoteMarkerDefaultResovler;
import com.ibm.tpf.sourcescan.engine.util.SequenceNumberInformation;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.util.TPFMigrationMarkersUtility;

import java.util.Vector;

import org.eclipse.core.resources.IMarker;

/**
 * This class implements the rule resolution for line removals, where the marked line is removed from the source. 
 *
 */
public class RemoveLinesResolultion implements ICodeFixResolution,
		IQuickFixSupportedRuleResult {

	/**
	 * The location is read from the marker itself; no source text is consulted.
	 */
	@Override
	public SourceFileRangeLocation getFixLocation(IMarker marker) {
		
        return TPFMigrationMarkersUtility.getLocationForMarker ( marker);
    	} 
        
    @Override
    public IMarker getFixLocationMarker(IMarker marker) {
        // The marker being fixed is also the marker for the fix location.
        return marker;
    }
    
    /**
     * Return the repair result for removing the first line of the original section. No replacement lines are provided.
     */
	@Override
	public RepairedLinesResult getRepairedLines(Vector<String> allLines, String[] originalSection, IMarker marker, SequenceNumberInformation sequenceInfo) {
		
		// Returned unchanged, with no lines and no message, when the section is empty or the
		// marker has no usable resolution details. isValidRepair reports false for it.
		RepairedLinesResult result = new RepairedLinesResult(); 
    	
    	SourceFileRangeLocation location = null; 
    	
    	if (originalSection != null && originalSection.length > 0)
    	{
    		String resolutionInfo = marker.getAttribute("resolutionDetails", ""); 
    		RemoveLineResolutionInfo info = RemoveLineResolutionInfo.getResolutionInfo(resolutionInfo);
    		
    		if (info != null)
    		{
		        location = getFixLocation ( marker); 
		        ConnectionPath file = RemoteMarkerDefaultResovler.createConnectionPathForRemoteMarker ( marker); 
		        String errorID = marker.getAttribute("id",""); 
		        String errorDescription = marker.getAttribute("message",""); 
		          
		        // An empty replacement array removes the line. The before text is the first line
		        // of the section and the after text is empty.
		        result = new RepairedLinesResult(new String[0], errorID, errorDescription, file, 
		        							 location.getStartLineNumber(), originalSection[0], ""); 
		        
		        // The preserved flag is set to the opposite of the keep-as-comment setting.
		        result.setOriginalTextPreserved(!info.getKeepAsComment()); 
		        
    		}    		
    	}
    	
    	return result;
    	
	}
    

	/**
	 * Return the quick fix information for the marker, which is just the description that will be provided 
	 * by the general message. 
	 */
	@Override
	public RuleResultQuickFixInformation getQuickFix(IMarker marker) {

		// Stays null unless the marker carries resolution details that parse into a description.
		RuleResultQuickFixInformation result = null; 
		
		String resolutionInfo = marker.getAttribute("resolutionDetails", "");
		RemoveLineResolutionInfo info = RemoveLineResolutionInfo.getResolutionInfo(resolutionInfo);
		if (info != null)
		{
			// The repaired text is empty; only the description is offered.
			result = new RuleResultQuickFixInformation("", info.getFixDescription()); 
		}
		
		return result; 		
	}
    
}
