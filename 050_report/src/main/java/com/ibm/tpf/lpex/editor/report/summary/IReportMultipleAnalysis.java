/*
 * Lets one provider supply several analyses together.
 */
package com.ibm.tpf.lpex.editor.report.summary;

import java.util.List;

public interface IReportMultipleAnalysis
{
	public List<IReportAnalysis> getAnalysis();
}
