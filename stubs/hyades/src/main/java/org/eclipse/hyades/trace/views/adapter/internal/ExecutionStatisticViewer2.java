/* Stand-in for Hyades/TPTP (org.eclipse.hyades): plain replacement, written from its callers in 062_performance and 071_codecoverage. */
package org.eclipse.hyades.trace.views.adapter.internal;

import org.eclipse.emf.ecore.EObject;

/** The execution statistics view of a trace: a statistics tab and a summary tab. */
public class ExecutionStatisticViewer2 extends TraceObjectView
{
	private final MultiLevelStatisticPage statisticPage = new MultiLevelStatisticPage();
	private final MultiLevelStatisticPage summaryPage = new MultiLevelStatisticPage();
	private MultiLevelStatisticPage currentPage = statisticPage;

	public void showExecutionStatisticTab(EObject object)
	{
		currentPage = statisticPage;
		show(object);
	}

	public void showExecutionSummaryTab(EObject object)
	{
		currentPage = summaryPage;
		show(object);
	}

	public Object getCurrentPage()
	{
		return currentPage;
	}

	public void setCheckedLevels(MultiLevelStatisticPage page, int levels)
	{
		if (page != null)
		{
			page.setLevels(levels);
		}
	}
}
