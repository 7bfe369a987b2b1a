package com.ibm.tpf.core.util;

import org.eclipse.swt.widgets.Widget;

/**
 * A container whose composites show the same value in several widgets (for example the GDS volume
 * of the load set pages): it hands out the synchronizer that keeps those widgets equal.
 */
public interface IWidgetSynchronizerProvider
{
	/**
	 * @param widget one of the widgets to keep in step
	 * @return the synchronizer of the group the widget belongs to
	 */
	public WidgetSynchronizer getWidgetSynchronizer(Widget widget);
}
