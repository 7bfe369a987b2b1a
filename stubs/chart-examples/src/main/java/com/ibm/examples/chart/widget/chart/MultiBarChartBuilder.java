/* Stand-in for the BIRT chart examples (com.ibm.examples.chart): plain replacement written from its callers in 071_codecoverage; the chart model is BIRT's own (org.eclipse.birt.runtime), drawn here with SWT. */
package com.ibm.examples.chart.widget.chart;

import java.util.Vector;

import com.ibm.tpf.util.ccv.histogram.ICCVHistogramRootInput;

/** A bar chart with one series of bars per results file, side by side in each range. */
public class MultiBarChartBuilder extends BarChartBuilder
{
	public MultiBarChartBuilder(ICCVHistogramRootInput dataset)
	{
		super(dataset);
	}

	protected int seriesCount(Vector<double[]> counts)
	{
		return counts == null ? 0 : counts.size();
	}
}
