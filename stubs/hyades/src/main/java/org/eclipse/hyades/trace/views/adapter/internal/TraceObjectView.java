/* Stand-in for Hyades/TPTP (org.eclipse.hyades): plain replacement, written from its callers in 062_performance and 071_codecoverage. */
package org.eclipse.hyades.trace.views.adapter.internal;

import java.util.ArrayList;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.models.hierarchy.TRCAgentProxy;
import org.eclipse.hyades.models.trace.TRCClass;
import org.eclipse.hyades.models.trace.TRCMethod;
import org.eclipse.hyades.ui.HyadesUIPlugin;
import org.eclipse.hyades.ui.provisional.context.IContextLabelFormatProvider;
import org.eclipse.hyades.ui.provisional.context.IContextOpenSourceProvider;
import org.eclipse.hyades.ui.provisional.context.IContextProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.part.ViewPart;

/**
 * A trace view that lists, for the trace shown, the kinds of its elements and their counts, then
 * the classes and methods it defines, labelled by the language context (the first context provider
 * registered); a double-click opens the source of a class or method through the context's open
 * source provider.
 */
public abstract class TraceObjectView extends ViewPart
{
	private List list;
	private EObject shown;
	private final java.util.List<EObject> rows = new ArrayList<EObject>();

	public void createPartControl(Composite parent)
	{
		list = new List(parent, SWT.V_SCROLL | SWT.H_SCROLL);
		list.addSelectionListener(new SelectionAdapter()
		{
			public void widgetDefaultSelected(SelectionEvent e)
			{
				int index = list.getSelectionIndex();
				openSource(index >= 0 && index < rows.size() ? rows.get(index) : null);
			}
		});
		fill();
	}

	/** Opens the source of a class or method of the trace shown; false where nothing opens it. */
	public boolean openSource(EObject element)
	{
		String context = HyadesUIPlugin.getInstance().getDefaultContext();
		IContextOpenSourceProvider provider = HyadesUIPlugin.getInstance().getOpenSourceProvider(context);
		return element != null && provider != null && provider.openSource(context, element);
	}

	protected void show(EObject object)
	{
		shown = object;
		fill();
	}

	private void fill()
	{
		if (list == null || list.isDisposed())
		{
			return;
		}
		list.removeAll();
		rows.clear();
		if (shown instanceof TRCAgentProxy)
		{
			TRCAgentProxy proxy = (TRCAgentProxy)shown;
			add(null, proxy.getMonitor() + " / " + proxy.getName()); //-NLS-1$
			for (Map.Entry<String, Integer> entry : proxy.getElementCounts().entrySet())
			{
				add(null, entry.getKey() + ": " + entry.getValue()); //-NLS-1$
			}
			String context = HyadesUIPlugin.getInstance().getDefaultContext();
			IContextProvider provider = HyadesUIPlugin.getInstance().getContextProvider(context);
			for (EObject element : proxy.getDefinitions())
			{
				boolean isClass = element instanceof TRCClass;
				String name = isClass ? ((TRCClass)element).getName() : ((TRCMethod)element).getName();
				IContextLabelFormatProvider format = provider == null ? null
					: provider.getContextLabelFormatProvider(isClass ? "class.name" : "method.name"); //-NLS-1$ //-NLS-2$
				add(element, (isClass ? "" : "    ") + (format == null ? name : format.getDisplayStringFromElement(name, context, 1))); //-NLS-1$ //-NLS-2$
			}
		}
		else if (shown != null)
		{
			add(null, shown.toString());
		}
	}

	private void add(EObject element, String label)
	{
		rows.add(element);
		list.add(label);
	}

	public void setFocus()
	{
		list.setFocus();
	}
}
