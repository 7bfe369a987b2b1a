package com.ibm.tpf.system.codecoverage.ccvs;

/**
 * This interface is implemented by classes which are used to store the information
 * parsed from a CCVS results file
 */
public interface ICCVSResultsFileRecord
{
	/**
	 * Returns the <code>CCVSResultsFileRecordHeader</code> for the record
	 * @return The <code>CCVSResultsFileRecordHeader</code> for the record
	 */
	public CCVSResultsFileRecordHeader getRecordHeader();
	
	/**
	 * Returns the <code>CCVSResultsFile</code> to which this record belongs
	 * @return The <code>CCVSResultsFile</code> to which this record belongs
	 */
	public CCVSResultsFile getParentResultsFile();
}
