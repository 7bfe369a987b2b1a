/*
 * Supplies the localized strings for the histogram package's dialogs, actions and view. The static
 * initializer passes the bundle name and this class to NLS.initializeMessages, which fills each
 * public static String field from the bundle entry whose key matches the field name. A field name
 * must therefore match its key exactly, or that field gets no bundle value. Other classes in the
 * package read these fields directly, for example for action labels, tooltips and dialog text.
 */
package com.ibm.tpf.system.codecoverage.histogram;

import org.eclipse.osgi.util.NLS;

/**
 * Define variables to get the support for NLS.
 */
public class Messages extends NLS {
	/**
	 * Base name of the properties bundle that the static initializer loads. Changing it would
	 * leave every field below without its bundle value.
	 */
	private static final String BUNDLE_NAME = "com.ibm.tpf.system.codecoverage.histogram.messages"; //$NON-NLS-1$

	public static String CCVHistogramRawDataTreeLabelProvider_1elem_1file;
	
	public static String CCVHistogramRawDataTreeLabelProvider_1elem_Xfiles;
	
	public static String CCVHistogramRawDataTreeLabelProvider_Xelems_1file;
	
	public static String CCVHistogramRawDataTreeLabelProvider_Xelems_Yfiles;
	
	public static String ImportCodeCoverageResultsDialog_dialogBrowse;
	
	public static String MergeRangesAction_0;
	
	public static String SortCCVHistogramRawDataViewAction_0;

	/**
	 * _10 and _11 are the sort action's menu text and tooltip.
	 */
	public static String SortCCVHistogramRawDataViewAction_10;
	public static String SortCCVHistogramRawDataViewAction_11;
	
	public static String SortCCVHistogramRawDataViewAction_3;

	public static String SortCCVHistogramRawDataViewAction_6;
	public static String SplitRangeAction_0;

	public static String TPFCodeCoverageHistogramView_10;
	
	public static String TPFCodeCoverageHistogramView_11;
	
	public static String TPFCodeCoverageHistogramView_12;
	
	public static String TPFCodeCoverageHistogramView_15;
	
	public static String TPFCodeCoverageHistogramView_16;
	
	public static String TPFCodeCoverageHistogramView_17;
	
	public static String TPFCodeCoverageHistogramView_20;
	
	public static String TPFCodeCoverageHistogramView_21;
	
	public static String TPFCodeCoverageHistogramView_22;
	
	public static String TPFCodeCoverageHistogramView_28;
	
	public static String TPFCodeCoverageHistogramView_29;
	
	public static String TPFCodeCoverageHistogramView_3;
	
	public static String TPFCodeCoverageHistogramView_30;
	
	public static String TPFCodeCoverageHistogramView_5;
	
	public static String TPFCodeCoverageHistogramView_6;
	
	public static String TPFCodeCoverageHistogramView_7;
	
	public static String TPFCodeCoverageHistogramView_8;
	
	public static String TPFCodeCoverageHistogramView_9;
	
	public static String TPFCodeCoverageHistogramView_33;

	/**
	 * _0 and _1 are the text and tooltip of the save-chart-as-image action.
	 */
	public static String SaveChartAsImage_0;

	public static String SaveChartAsImage_1;
	
	/**
	 * In the image dialog, _0 is the title area heading, _1 the shell text, _2 the file label, _3
	 * the size group caption, _7 the default prompt and _8 the description of the PNG file filter.
	 */
	public static String SaveChartAsImageInputDialog_0;

	public static String SaveChartAsImageInputDialog_1;
	
	public static String SaveChartAsImageInputDialog_2;
	
	public static String SaveChartAsImageInputDialog_3;
	
	public static String SaveChartAsImageInputDialog_7;
	
	public static String SaveChartAsImageInputDialog_8;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so the class is never instantiated; only its static fields are used.
	 */
	private Messages() {
	}

}
