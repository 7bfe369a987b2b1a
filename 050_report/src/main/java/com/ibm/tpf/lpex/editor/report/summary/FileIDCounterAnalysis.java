/*
 * Same counting as the file-address analysis, but rows are keyed by the text after "ID-" in the
 * macro parameters.
 */
package com.ibm.tpf.lpex.editor.report.summary;

import com.ibm.tpf.lpex.editor.report.ReportResources;

public class FileIDCounterAnalysis extends FileAddressCounterAnalysis
{
	private final String FILE_PARM = "ID-";
	
	public FileIDCounterAnalysis()
	{
		_calculateTotals = false;
	}
	
    @Override
	public String getMainColumn()
	{
		return ReportResources.ID;
	}
	
	@Override
	public String getAnalysisName() 
	{
		return ReportResources.FILE_ID;
	}
	
	@Override
	protected String getFileParm()
	{
		return FILE_PARM;
	}
}
