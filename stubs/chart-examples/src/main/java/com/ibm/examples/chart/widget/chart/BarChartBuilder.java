/* Stand-in for the BIRT chart examples (com.ibm.examples.chart): plain replacement written from its callers in 071_codecoverage; the chart model is BIRT's own (org.eclipse.birt.runtime), drawn here with SWT. */
package com.ibm.examples.chart.widget.chart;

import java.util.Vector;

import org.eclipse.birt.chart.model.Chart;
import org.eclipse.birt.chart.model.ChartWithAxes;
import org.eclipse.birt.chart.model.component.Axis;
import org.eclipse.birt.chart.model.component.Series;
import org.eclipse.birt.chart.model.component.impl.SeriesImpl;
import org.eclipse.birt.chart.model.data.SeriesDefinition;
import org.eclipse.birt.chart.model.data.impl.NumberDataSetImpl;
import org.eclipse.birt.chart.model.data.impl.SeriesDefinitionImpl;
import org.eclipse.birt.chart.model.data.impl.TextDataSetImpl;
import org.eclipse.birt.chart.model.impl.ChartWithAxesImpl;
import org.eclipse.birt.chart.model.type.BarSeries;
import org.eclipse.birt.chart.model.type.impl.BarSeriesImpl;

import com.ibm.tpf.util.ccv.histogram.ICCVHistogramRootInput;
import com.ibm.tpf.util.ccv.histogram.ICCVHistogramTreeElement;
import com.ibm.tpf.util.ccv.histogram.ICCVHistogramYAxisReturn;

/**
 * Builds a bar chart (a BIRT chart with axes) of a code coverage histogram: one category per
 * coverage range on the x axis, one bar series of element counts per results file (the first
 * only in this builder).
 */
public class BarChartBuilder
{
	protected ICCVHistogramRootInput dataset;
	protected ChartWithAxes chart;
	protected Axis xAxis;
	protected Axis yAxis;

	public BarChartBuilder(ICCVHistogramRootInput dataset)
	{
		this.dataset = dataset;
	}

	public void setDataset(ICCVHistogramRootInput dataset)
	{
		this.dataset = dataset;
	}

	/** Makes an empty chart with its two axes. */
	public void createChart()
	{
		chart = ChartWithAxesImpl.create();
		xAxis = chart.getPrimaryBaseAxes()[0];
		yAxis = chart.getPrimaryOrthogonalAxis(xAxis);
		yAxis.getTitle().getCaption().setValue(Messages.BarChartBuilder_count);
	}

	/** Fills the chart with the counts of the elements of the type in each range. */
	public void build(ICCVHistogramTreeElement.ElementType type, boolean isSizeView, String notExecStr)
	{
		String what = type == ICCVHistogramTreeElement.ElementType.CCV_OBJECT ? Messages.BarChartBuilder_objects
				: type == ICCVHistogramTreeElement.ElementType.CCV_FUNCTION ? Messages.BarChartBuilder_functions
				: Messages.BarChartBuilder_modules;
		chart.getTitle().getLabel().getCaption().setValue(Messages.BarChartBuilder_0 + ": " + what + " " //$NON-NLS-1$ //$NON-NLS-2$
				+ (isSizeView ? Messages.BarChartBuilder_size : Messages.BarChartBuilder_source));
		String[] ranges = dataset.getXAxisRanges();
		Series categories = SeriesImpl.create();
		categories.setDataSet(TextDataSetImpl.create(ranges));
		SeriesDefinition sdX = SeriesDefinitionImpl.create();
		xAxis.getSeriesDefinitions().add(sdX);
		sdX.getSeries().add(categories);

		ICCVHistogramYAxisReturn yValues = dataset.getYAxisValues(type, isSizeView, true, notExecStr);
		Vector<double[]> counts = yValues.getFrequencyCount();
		SeriesDefinition sdY = SeriesDefinitionImpl.create();
		yAxis.getSeriesDefinitions().add(sdY);
		for (int i = 0; i < seriesCount(counts); i++)
		{
			double[] values = new double[ranges.length];
			double[] source = counts.elementAt(i);
			System.arraycopy(source, 0, values, 0, Math.min(source.length, values.length));
			BarSeries bars = (BarSeries) BarSeriesImpl.create();
			bars.setDataSet(NumberDataSetImpl.create(values));
			bars.setSeriesIdentifier(dataset.getSeriesIdentifier(i));
			sdY.getSeries().add(bars);
		}
	}

	/** How many series (results files) the chart shows. */
	protected int seriesCount(Vector<double[]> counts)
	{
		return counts == null ? 0 : Math.min(1, counts.size());
	}

	public Chart getChart()
	{
		return chart;
	}

	/** The x (base) or y (orthogonal) axis of the chart. */
	public Axis getAxis(boolean isXaxis)
	{
		return isXaxis ? xAxis : yAxis;
	}
}
