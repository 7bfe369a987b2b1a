package com.ibm.tpf.ztpf.sourcescan.results.api;

import com.ibm.tpf.sourcescan.engine.util.SequenceNumberInformation;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

import java.util.Vector;

import org.eclipse.core.resources.IMarker;

/**
 * This interface represents a resolution for a code fix.
 */
public interface ICodeFixResolution {
	
	/**
	 * This method must return the actual lines of code that represent
	 * the repaired version of the line where the fix occurred.
	 * 
	 * @return a RepairedLinesResult indicating information about the repair
	 */
	public RepairedLinesResult getRepairedLines(Vector<String> allLines, String[] originalSection, IMarker marker, SequenceNumberInformation sequenceInfo);
	
	/**
	 * This method must return the correct location of the range that was actually replaced
	 * by the resolution.
	 * 
	 * @param marker the marker against which the locations are to be configured
	 * @return a fully configured SourceFileRangeLocation describing the fix location
	 */
	public SourceFileRangeLocation getFixLocation(IMarker marker);	
	
	/**
	 * This method will return the marker upon which the line endings and corrected lines
	 * will be calculated.  Some resolutions may calculate line endings against the 
	 * passed in marker, but return the marker from another line.
	 * 
	 * @return an IMarker that represents the IMarker to appear "active" in the fix set
	 */
	public IMarker getFixLocationMarker(IMarker marker);
}
