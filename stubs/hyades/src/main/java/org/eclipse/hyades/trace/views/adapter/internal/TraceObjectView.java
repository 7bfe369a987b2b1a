/* Stand-in for Hyades/TPTP (org.eclipse.hyades): plain replacement, written from its callers in 062_performance and 071_codecoverage. */
package org.eclipse.hyades.trace.views.adapter.internal;

import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.models.hierarchy.TRCAgentProxy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.part.ViewPart;

/** A trace view that lists, for the trace shown, the kinds of its elements and their counts. */
public abstract class TraceObjectView extends ViewPart
{
	private List list;
	private EObject shown;

	public void createPartControl(Composite parent)
	{
		list = new List(parent, SWT.V_SCROLL | SWT.H_SCROLL);
		fill();
	}

	protected void show(EObject object)
	{
		shown = object;
		fill();
	}

	public EObject getShownObject()
	{
		return shown;
	}

	private void fill()
	{
		if (list == null || list.isDisposed())
		{
			return;
		}
		list.removeAll();
		if (shown instanceof TRCAgentProxy)
		{
			TRCAgentProxy proxy = (TRCAgentProxy)shown;
			list.add(proxy.getMonitor() + " / " + proxy.getName()); //-NLS-1$
			for (Map.Entry<String, Integer> entry : proxy.getElementCounts().entrySet())
			{
				list.add(entry.getKey() + ": " + entry.getValue()); //-NLS-1$
			}
		}
		else if (shown != null)
		{
			list.add(shown.toString());
		}
	}

	public void setFocus()
	{
		list.setFocus();
	}
}
