package com.ibm.tpf.system.codecoverage.util;

/**
 * enumeration for the type of requests we allow defined for Code Coverage 
 *
 */
public enum CodeCoverageRequestTypeEnum
{
	/**
	 * Adding or reordering constants changes their ordinal() values and compareTo order.
	 */
	CodeCoverageStartCollection,
	CodeCoverageSaveCollection,
	CodeCoverageStopCollection,
	CodeCoverageShowCollectionStatus,
	CodeCoverageCancelCollection,
	CodeCoverageSizeAnalysis,
	CodeCoverageSourceAnalysis,
	CodeCoverageShowAnalysisStatus,
	CodeCoverageCancelAnalysis,	
	CodeCoverageLS,
	CodeCoverageDelete,
	CodeCoverageMerge,
	CodeCoverageCancelMerge,
	CodeCoverageShowMergeStatus
}
