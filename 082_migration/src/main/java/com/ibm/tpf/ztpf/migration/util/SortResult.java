package com.ibm.tpf.ztpf.migration.util;

/*
 * This data structure is used to communicate the three versions of sort result.
 * It does not need to be accessed outside this package.
 */
class SortResult {
	/**
	 * Each array holds one sort variant and stays null until assigned.
	 */
	MarkerResolutionPair[] overlappingResults;
	MarkerResolutionPair[] sameLineEliminatedResults;
	MarkerResolutionPair[] lineSortedResults;

}
