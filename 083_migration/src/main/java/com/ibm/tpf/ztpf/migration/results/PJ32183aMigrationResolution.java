package com.ibm.tpf.ztpf.migration.results;

import com.ibm.tpf.sourcescan.engine.util.SequenceNumberInformation;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.results.api.ICodeFixResolution;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.RepairedLinesResult;
import com.ibm.tpf.ztpf.sourcescan.util.TPFMigrationMarkersUtility;

import java.util.Vector;

import org.eclipse.core.resources.IMarker;

/**
 * A quick fix that replaces the first line of the marked section inline.
 */
public class PJ32183aMigrationResolution implements ICodeFixResolution {

		/**
		 * @param marker The marker that is being repaired
		 * @return The location to use as the fix location for the original marker
		 */
		public SourceFileRangeLocation getFixLocation(IMarker marker) {
			return TPFMigrationMarkersUtility.getLocationForMarker(marker);
		}

		/**
		 * @return The marker that will be changed.
		 */
		public IMarker getFixLocationMarker(IMarker marker) {
			return marker; 
		}

		
		/**
		 * @param marker  The marker that is being repaired 
		 * @param originalSection The original section of code that will be replaced
		 * @return The array of lines that will replace the original section.
		 */
		public RepairedLinesResult getRepairedLines
		          (Vector<String> allLines, String[] originalSection, IMarker marker, SequenceNumberInformation sequenceInfo) {
			try {
				// The marker's relative columns are set to span the first original line, from 1 to
				// its length, before the marker is passed on. If this fails, the trace is printed
				// and the replacement still runs.
				marker.setAttribute("relativeStartColumn", 1);  //$NON-NLS-1$
				marker.setAttribute("relativeEndColumn", originalSection[0].length()); //$NON-NLS-1$
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			// A new inline resolution is created on each call.
			InlineReplaceResolultion resolution = new InlineReplaceResolultion();
			return resolution.getRepairedLines(allLines, originalSection, marker, sequenceInfo);
			
		}
		
}
