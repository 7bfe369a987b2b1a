/* Stand-in for the BIRT chart examples (com.ibm.examples.chart): plain replacement written from its callers in 071_codecoverage; the chart model is BIRT's own (org.eclipse.birt.runtime), drawn here with SWT. */
package com.ibm.examples.chart.widget.chart;

/** Texts of the chart builders. */
public class Messages
{
	/** The start of every histogram caption. */
	public static String BarChartBuilder_0 = "Histogram"; //$NON-NLS-1$
	public static String BarChartBuilder_modules = "modules"; //$NON-NLS-1$
	public static String BarChartBuilder_objects = "objects"; //$NON-NLS-1$
	public static String BarChartBuilder_functions = "functions"; //$NON-NLS-1$
	public static String BarChartBuilder_size = "by size coverage (%)"; //$NON-NLS-1$
	public static String BarChartBuilder_source = "by source line coverage (%)"; //$NON-NLS-1$
	public static String BarChartBuilder_count = "Count"; //$NON-NLS-1$
}
