package com.ibm.tpf.system.codecoverage.histogram;

import com.ibm.tpf.system.codecoverage.util.CodeCoverageUtil;
import com.ibm.tpf.util.ccv.histogram.IChartCallbackListener;

import org.eclipse.birt.chart.computation.DataPointHints;

/**
 * defines the action to take if a valid place on the chart is selected in the Code Coverage Value histogram
 */
public class CCVChartCallbackListener implements IChartCallbackListener {

	/**
	 * The index argument is unused; the range to open comes from the data point hints. Nothing
	 * happens when no histogram view is visible or no range matches, and any exception here is
	 * swallowed.
	 */
	public void chartIndexSelected(int index, Object objHints) {
		TPFCodeCoverageHistogramView view= CodeCoverageUtil.getVisibleCodeCoverageHistogramView(false);
		if (view!=null) {
			try {
				DataPointHints hints= (DataPointHints)objHints;
				String rangeToMatch= view.getRangeToMatch(hints);
				if (rangeToMatch!=null) {
					view.openRawDataView(rangeToMatch);
					view.chartIndexSelected(1);
				}
			} catch (Exception e) {}
		}
	}
}
