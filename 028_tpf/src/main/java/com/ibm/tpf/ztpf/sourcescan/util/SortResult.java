package com.ibm.tpf.ztpf.sourcescan.util;

import java.util.Vector;

import org.eclipse.core.resources.IMarker;

/**
 * This class stores the marker resolution results that have been sorted by lines and overlapping.
 */
class SortResult {
    /**
     * the list of overlapping results
     */
    MarkerResolutionPair[] overlappingResults;

    /**
     * the list of same line eliminated results
     */
    MarkerResolutionPair[] sameLineEliminatedResults;

    /**
     * the list of line sorted results
     */
    MarkerResolutionPair[] lineSortedResults;

    /**
     * the list of quick fix markers
     */
    Vector<IMarker> quickFixMarkers;
}
