/*
 * Contract the summary view uses to feed report items to an analysis and then read its rows,
 * columns and totals.
 */
package com.ibm.tpf.lpex.editor.report.summary;

import com.ibm.tpf.lpex.editor.report.model.IReportItem;

import java.util.List;

public interface IReportAnalysis
{
	public String getAnalysisName();
	public List<SummaryItem> getCounts();
	public List<String> getItemList();
	public void count(IReportItem item);
	public boolean showTotals();
	public String getMainColumn();
	public int getMainColumnWidth();
	public TotalsSummaryItem getTotals();
}
