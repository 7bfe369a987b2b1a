package com.ibm.tpf.util.ccv.histogram;

/**
 * Listener notified when an index of the chart is selected.
 *
 */
public interface IChartCallbackListener {
	/**
	 * Called with the index selected in the chart and its selection.
	 */
	public void chartIndexSelected(int index, Object selection);
}
