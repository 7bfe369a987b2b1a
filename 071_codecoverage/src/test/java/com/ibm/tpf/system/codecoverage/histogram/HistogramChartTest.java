/*
 * Builds a bar chart from a new, empty histogram root input and checks that its categories are
 * that input's x-axis ranges. It then renders the chart to a temporary PNG file and checks that
 * the chart plug-in holds the code coverage callback listener. Rendering runs on the UI thread,
 * while the model checks run on the test thread.
 */
package com.ibm.tpf.system.codecoverage.histogram;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.examples.chart.ChartPlugin;
import com.ibm.examples.chart.actions.ImageGenerator;
import com.ibm.examples.chart.widget.chart.BarChartBuilder;
import com.ibm.examples.chart.widget.chart.Messages;
import com.ibm.tpf.util.ccv.histogram.CCVHistogramRootInput;
import com.ibm.tpf.util.ccv.histogram.ICCVHistogramTreeElement;
import com.ibm.tpf.util.ccv.histogram.IChartCallbackListener;

import java.io.File;

import org.eclipse.birt.chart.model.Chart;
import org.eclipse.birt.chart.model.ChartWithAxes;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The histogram's chart: a BIRT chart (from Maven Central, in the platform) of the coverage
 * ranges, saved as an image; a bar selected in the chart reaches the histogram view's listener.
 */
@RunWith(testsupport.InPlatform.class)
public class HistogramChartTest
{
	@Test
	public void theHistogramIsABirtChartOfTheRangesSavedAsAnImage() throws Exception
	{
		CCVHistogramRootInput input = new CCVHistogramRootInput();
		BarChartBuilder builder = new BarChartBuilder(input);
		builder.createChart();
		// The chart is built for module elements, with the label passed for the not-executed
		// series.
		builder.build(ICCVHistogramTreeElement.ElementType.CCV_MODULE, true, "Not executed"); //$NON-NLS-1$
		final Chart chart = builder.getChart();
		assertTrue(chart instanceof ChartWithAxes);
		// The title only has to begin with the message text, so anything added after it still
		// passes.
		assertTrue(chart.getTitle().getLabel().getCaption().getValue().startsWith(Messages.BarChartBuilder_0));
		// The categories are the values of the first series of the first series definition on the
		// axis that getAxis(true) returns.
		Object categories = builder.getAxis(true).getSeriesDefinitions().get(0).getSeries().get(0).getDataSet().getValues();
		assertArrayEquals(input.getXAxisRanges(), (Object[]) categories);

		final File image = File.createTempFile("histogram", ".png"); //$NON-NLS-1$ //$NON-NLS-2$
		// The image generator runs inside syncExec on the UI thread, and the test thread waits
		// until it has written the file.
		Display.getDefault().syncExec(() -> ImageGenerator.generateImage(chart, 400, 300, image.getAbsolutePath()));
		// A length above zero only shows that something was written to the file, not what it
		// shows.
		assertTrue(image.length() > 0);
		image.delete();

		boolean registered = false;
		// The OR over every listener passes if any one of them is a CCVChartCallbackListener,
		// wherever it sits in the list.
		for (IChartCallbackListener l : ChartPlugin.getDefault().getChartCallbackListeners())
			registered |= l instanceof CCVChartCallbackListener;
		assertTrue(registered);
	}
}
