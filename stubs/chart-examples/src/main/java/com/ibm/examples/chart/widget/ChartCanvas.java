/* Stand-in for the BIRT chart examples (com.ibm.examples.chart): plain replacement written from its callers in 071_codecoverage; the chart model is BIRT's own (org.eclipse.birt.runtime), drawn here with SWT. */
package com.ibm.examples.chart.widget;

import org.eclipse.birt.chart.computation.DataPointHints;
import org.eclipse.birt.chart.factory.RunTimeContext;
import org.eclipse.birt.chart.model.Chart;
import org.eclipse.birt.chart.model.attribute.impl.DataPointImpl;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

import com.ibm.examples.chart.ChartPlugin;
import com.ibm.tpf.util.ccv.histogram.IChartCallbackListener;

/**
 * A canvas that shows a chart and fills its parent. A click on a bar tells the chart callback
 * listeners of the bar's index and its data point (base value: the bar's category).
 */
public class ChartCanvas extends Canvas
{
	private Chart chart;
	private final ChartPainter painter = new ChartPainter();

	public ChartCanvas(Composite parent, int style, Chart chart)
	{
		super(parent, style | SWT.DOUBLE_BUFFERED);
		this.chart = chart;
		setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		addPaintListener(e -> painter.paint(e.gc, this.chart, getClientArea()));
		addListener(SWT.MouseUp, e -> {
			for (ChartPainter.Bar bar : painter.getBars())
			{
				if (bar.bounds.contains(e.x, e.y))
				{
					barSelected(bar);
					break;
				}
			}
		});
	}

	public Chart getChart()
	{
		return chart;
	}

	public void setChart(Chart chart)
	{
		this.chart = chart;
		redraw();
	}

	private void barSelected(ChartPainter.Bar bar)
	{
		try
		{
			DataPointHints hints = new DataPointHints(bar.category, Double.valueOf(bar.value), bar.series, null,
					DataPointImpl.create(null, null, null), null, null, null, null, bar.index, null, 0d, new RunTimeContext());
			for (IChartCallbackListener listener : ChartPlugin.getDefault().getChartCallbackListeners())
			{
				listener.chartIndexSelected(bar.index, hints);
			}
		}
		catch (Exception e)
		{
			ChartPlugin.getDefault().getLog().error("Cannot report the selected bar", e); //$NON-NLS-1$
		}
	}
}
