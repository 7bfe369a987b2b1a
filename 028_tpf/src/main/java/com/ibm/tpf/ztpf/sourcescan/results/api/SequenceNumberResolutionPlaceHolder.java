package com.ibm.tpf.ztpf.sourcescan.results.api;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.errorlist.RemoteMarkerDefaultResovler;
import com.ibm.tpf.sourcescan.engine.util.SequenceNumberInformation;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

import java.util.Vector;

import org.eclipse.core.resources.IMarker;

/**
 * This class is a place holder.  This allows the source scan markers to be associated with a fix.  The fix must simply be 
 * a description.   
 * 
 *
 */
public class SequenceNumberResolutionPlaceHolder implements ICodeFixResolution {
	
	/**
	 * Resolved once, at class load. If the key is missing from the bundle, it reads "!key!".
	 */
	private static final String S_FIX_DESCRIPION = ResultsResources.getString("SequenceNumberResolutionPlaceHolder.fixDescription"); 
	
	/**
	 * This method does not repair the lines, it returns the original lines unchanged with the original text preserved.
	 */
    @Override
    public RepairedLinesResult getRepairedLines(Vector<String> allLines, String[] originalSection, IMarker marker, SequenceNumberInformation sequenceInfo)
	{
    	ConnectionPath file = RemoteMarkerDefaultResovler.createConnectionPathForRemoteMarker ( marker); 
        String errorID = marker.getAttribute("id",""); 

        // include a message about doing nothing. 
    	RepairedLinesResult result = new RepairedLinesResult(originalSection, errorID, S_FIX_DESCRIPION, file, 0, "", ""); 
    	// Marks the text as preserved so the original lines stay in the file.
    	result.setOriginalTextPreserved(true); 
    	
    	return result; 
	}
    
    /**
     * returns a dummy fix location that will fix nothing.
     */
    @Override
    public SourceFileRangeLocation getFixLocation(IMarker markerToFix)
    {
    	// A fixed 1,1,1,1 range is returned whatever the marker.
    	SourceFileRangeLocation location = new SourceFileRangeLocation (1,1,1,1); 
    	
    	return location; 
    }
    
    /**
     * Return null because the class does not support quick fixes. 
     */
	@Override
	public IMarker getFixLocationMarker(IMarker marker) {
		// Null means there is no marker to use as a fix location.
		return  null;
	}


}
