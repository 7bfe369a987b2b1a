package com.ibm.tpf.ztpf.migration.results;

import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

import org.eclipse.core.resources.IMarker;

/**
 * Implementors of this interface can determine how a result spanning multiple
 * SourceFileRanges may be repaired along with the location in the file they can be repaired.
 *
 */
public interface IMigrationResolution {
	
	/**
	 * Given some original (often invalid) code this will produce repaired code if repairable.
	 * @param originalSection the original section of source
	 * @return the repaired code
	 */
	public RepairedLinesResult getRepairedLines (String[] originalSection, IMarker marker); 
		
	/**
	 * Method to find out which line the result is for.  
	 * Example: if we are forcing the line above then this would return the line above.
	 * 
	 * @return the line that the result is for based on the passed in text, can be null
	 */
	public SourceFileRangeLocation getFixLocation (IMarker marker);
}
