package com.ibm.tpf.ztpf.sourcescan.util;

/**
 * Holds the result of calling the adjustForContinuation method.<br>
 * <ul>
 * <li>linesToComment := The lines to comment out (or maybe uncomment).</li>
 * <li>backtrackCount := The number of lines that back tracking was needed to be done </li>
 * </ul>
 */
class AdjustForContinuationResult {

    /**
     * Plain field holder, set and read directly within this package.
     */
    String[] linesToComment;
    
    int backtrackCount;
}
