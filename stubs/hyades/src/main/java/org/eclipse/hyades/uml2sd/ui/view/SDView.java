/* Stand-in for Hyades/TPTP (org.eclipse.hyades): plain replacement, written from its callers in 062_performance and 071_codecoverage. */
package org.eclipse.hyades.uml2sd.ui.view;

import org.eclipse.hyades.trace.views.adapter.internal.TraceObjectView;
import org.eclipse.hyades.trace.ui.HyadesUtil;

/** The sequence diagram view of a trace: shows the trace its loader was made for. */
public class SDView extends TraceObjectView
{
	private String loaderName;

	public void setLoader(String name)
	{
		loaderName = name;
		show(HyadesUtil.getMofObject());
	}
}
