/* Stand-in for the BIRT chart examples (com.ibm.examples.chart): plain replacement written from its callers in 071_codecoverage; the chart model is BIRT's own (org.eclipse.birt.runtime), drawn here with SWT. */
package com.ibm.examples.chart.widget;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.birt.chart.model.Chart;
import org.eclipse.birt.chart.model.ChartWithAxes;
import org.eclipse.birt.chart.model.component.Axis;
import org.eclipse.birt.chart.model.component.Series;
import org.eclipse.birt.chart.model.data.SeriesDefinition;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Draws a BIRT bar chart with axes: its title, the categories of the base axis (staggered when the
 * axis says so), the bars of each orthogonal series side by side and a legend of the series. It
 * remembers where each bar was drawn, for hit tests.
 */
public class ChartPainter
{
	private static final RGB[] PALETTE = { new RGB(80, 120, 200), new RGB(220, 120, 50), new RGB(90, 170, 90),
			new RGB(180, 80, 160), new RGB(200, 180, 60), new RGB(90, 180, 190) };

	/** A drawn bar: its category, value, series and bounds. */
	public static class Bar
	{
		public final int index;
		public final String category;
		public final double value;
		public final String series;
		public final Rectangle bounds;

		Bar(int index, String category, double value, String series, Rectangle bounds)
		{
			this.index = index;
			this.category = category;
			this.value = value;
			this.series = series;
			this.bounds = bounds;
		}
	}

	private final List<Bar> bars = new ArrayList<Bar>();

	public List<Bar> getBars()
	{
		return bars;
	}

	public void paint(GC gc, Chart chart, Rectangle area)
	{
		bars.clear();
		gc.setBackground(gc.getDevice().getSystemColor(SWT.COLOR_WHITE));
		gc.fillRectangle(area);
		if (!(chart instanceof ChartWithAxes))
		{
			return;
		}
		gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_BLACK));
		String title = chart.getTitle().getLabel().getCaption().getValue();
		int lineHeight = gc.getFontMetrics().getHeight();
		if (title != null)
		{
			Point extent = gc.textExtent(title);
			gc.drawText(title, area.x + Math.max(0, (area.width - extent.x) / 2), area.y + 4, true);
		}
		ChartWithAxes cwa = (ChartWithAxes) chart;
		Axis xAxis = cwa.getPrimaryBaseAxes()[0];
		Axis yAxis = cwa.getPrimaryOrthogonalAxis(xAxis);
		String[] categories = new String[0];
		for (SeriesDefinition sd : xAxis.getSeriesDefinitions())
		{
			for (Series s : sd.getSeries())
			{
				Object values = s.getDataSet() == null ? null : s.getDataSet().getValues();
				if (values instanceof String[])
				{
					categories = (String[]) values;
				}
			}
		}
		List<double[]> series = new ArrayList<double[]>();
		List<String> names = new ArrayList<String>();
		double max = 1;
		for (SeriesDefinition sd : yAxis.getSeriesDefinitions())
		{
			for (Series s : sd.getSeries())
			{
				Object values = s.getDataSet() == null ? null : s.getDataSet().getValues();
				if (values instanceof double[])
				{
					series.add((double[]) values);
					names.add(s.getSeriesIdentifier() == null ? "" : s.getSeriesIdentifier().toString()); //$NON-NLS-1$
					for (double v : (double[]) values)
					{
						max = Math.max(max, v);
					}
				}
			}
		}
		boolean staggered = xAxis.isStaggered();
		int left = area.x + 50;
		int top = area.y + 2 * lineHeight + 8;
		int bottom = area.y + area.height - (staggered ? 3 : 2) * lineHeight - 8 - lineHeight * names.size();
		int right = area.x + area.width - 10;
		if (bottom <= top || right <= left)
		{
			return;
		}
		gc.drawLine(left, top, left, bottom);
		gc.drawLine(left, bottom, right, bottom);
		gc.drawText(String.valueOf((long) Math.ceil(max)), area.x + 4, top, true);
		gc.drawText("0", area.x + 4, bottom - lineHeight, true); //$NON-NLS-1$
		int n = Math.max(1, categories.length);
		double slot = (right - left) / (double) n;
		for (int c = 0; c < categories.length; c++)
		{
			int slotX = left + (int) (c * slot);
			int barWidth = Math.max(1, (int) (slot * 0.8) / Math.max(1, series.size()));
			for (int s = 0; s < series.size(); s++)
			{
				double value = c < series.get(s).length ? series.get(s)[c] : 0;
				int height = (int) ((bottom - top) * value / max);
				Rectangle r = new Rectangle(slotX + (int) (slot * 0.1) + s * barWidth, bottom - height, barWidth, height);
				Color color = new Color(gc.getDevice(), PALETTE[s % PALETTE.length]);
				gc.setBackground(color);
				gc.fillRectangle(r);
				color.dispose();
				bars.add(new Bar(c, categories[c], value, names.get(s), r));
			}
			Point extent = gc.textExtent(categories[c]);
			int labelY = bottom + 4 + (staggered && c % 2 == 1 ? lineHeight : 0);
			gc.drawText(categories[c], slotX + (int) Math.max(0, (slot - extent.x) / 2), labelY, true);
		}
		int legendY = bottom + (staggered ? 2 : 1) * lineHeight + 8;
		for (int s = 0; s < names.size(); s++)
		{
			Color color = new Color(gc.getDevice(), PALETTE[s % PALETTE.length]);
			gc.setBackground(color);
			gc.fillRectangle(left, legendY + s * lineHeight + 2, lineHeight - 4, lineHeight - 4);
			color.dispose();
			gc.drawText(names.get(s).replace('\n', ' '), left + lineHeight, legendY + s * lineHeight, true);
		}
	}
}
