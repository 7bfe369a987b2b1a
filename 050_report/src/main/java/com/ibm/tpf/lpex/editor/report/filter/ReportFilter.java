/*
 * Selects the report items that match a named set of criteria and shows only those items, either
 * in an editor view or in a trace log tab. Both run methods share one matching routine. A positive
 * filter collects the union of every criterion's matches. A negative filter starts from every item
 * in the flat model and removes each match. In the editor, matching elements are tagged with a
 * registered class and only that class is displayed; the trace log tab instead receives the match
 * map.
 */
package com.ibm.tpf.lpex.editor.report.filter;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.report.model.IReportItem;
import com.ibm.tpf.lpex.editor.report.model.ReportFunctionItem;
import com.ibm.tpf.lpex.editor.report.model.ReportMacroItem;
import com.ibm.tpf.lpex.editor.report.model.ReportModel;
import com.ibm.tpf.lpex.editor.report.tracelog.ReportTraceLogTabComposite;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.TreeViewer;

/**
 * This class models a single report filter.  A report filter is a named
 * collection of filter criteria, and logic to apply them to an editor view
 * or a trace log.
 */
public class ReportFilter 
{
	/**
	 * Used both as the name registered with the view and as the argument of the includedClasses
	 * command, so both must stay the same.
	 */
	private static final String REPORT_CLASS = "reportFilter"; // //$NON-NLS-1$
	
	private List<IReportFilterCriteria> _filterCriteria;
	private String _name;
	private boolean _modifiable;
	/**
	 * When true, only each item's start element is marked, never the span up to its end element.
	 */
	private boolean _singleLine;
	private boolean _negative;
	
	public ReportFilter(String name, boolean negative, boolean singleLine, List<IReportFilterCriteria> filterCriteria)
	{
		this(name, negative, singleLine, filterCriteria, true);
	}
	
	public ReportFilter(String name, boolean negative, boolean singleLine, List<IReportFilterCriteria> filterCriteria, boolean modifiable)
	{
		_name = name;
		_singleLine = singleLine;
		_filterCriteria = filterCriteria;
		_modifiable = modifiable;
		_negative = negative;
	}
	
	public String getName()
	{
		return _name;
	}
	
	public boolean isSingleLineFilter()
	{
		return _singleLine;
	}
	
	public List<IReportFilterCriteria> getFilterCriteria()
	{
		return _filterCriteria;
	}
	
	public boolean isModifiable()
	{
		return _modifiable;
	}
	
	/**
	 * Order matters: the class must be registered before the reset can clear its bit, and the
	 * reset must run before new marks are set. For example, an item spanning elements 10 to 12
	 * marks 10, 11 and 12, or only 10 for a single-line filter.
	 */
	public void run(LpexView view, ReportModel model)
	{
		Set<IReportItem> items = getMatchingItems(model);
		
		long reportClass = registerClass(view);
		
		resetView(view, reportClass);
		
		Iterator<IReportItem> iterator = items.iterator();
		while (iterator.hasNext())
		{
			IReportItem item = iterator.next();
			int start = item.getStartLocation().element;
			int end = start;
			if (!_singleLine)
			{
				end = item.getEndLocation().element;	
			}
			
			for (int i = start; i <= end; i++)
			{
				// OR keeps any other classes the element already carries.
				long newClassMask = view.elementClasses(i) | reportClass;
				view.setElementClasses(i, newClassMask);
			}
		}
		
		view.doDefaultCommand("set includedClasses " + REPORT_CLASS); //$NON-NLS-1$
		view.doDefaultCommand("screenShow view"); //$NON-NLS-1$
	}
	
	private Set<IReportItem> getMatchingItems(ReportModel model)
	{
		HashMap<IReportItem, Object> result = getMatchingItemsHashMap(model);
		return result.keySet();
	}
	
	/**
	 * The map is used as a set: keys are items and values are always null, so duplicate matches
	 * across criteria collapse into one key. Example: a flat model A, B, C with a criterion
	 * matching B gives A and C when negative, and only B when positive. A criterion that returns
	 * null is skipped.
	 */
	private HashMap<IReportItem, Object> getMatchingItemsHashMap(ReportModel model)
	{
		HashMap<IReportItem, Object> result = new HashMap<IReportItem, Object>();
		
		if (_negative && model != null)
		{
			Iterator<IReportItem> i = model.getFlatModel().iterator();
			while (i.hasNext())
			{
				result.put(i.next(), null);
			}
		}
		
		boolean macro = false;
		boolean function = false;
		Iterator<IReportFilterCriteria> i = _filterCriteria.iterator();
		while (i.hasNext())
		{
			List<IReportItem> items = i.next().getMatchingItems(model);
			if (items != null)
			{
				Iterator<IReportItem> j = items.iterator();
				while (j.hasNext())
				{
					IReportItem item = j.next();
					if (_negative)
					{
						macro |= (item instanceof ReportMacroItem);
						function |= (item instanceof ReportFunctionItem);
						result.remove(item);
					}
					else
					{
						result.put(item, null);
					}
				}
			}
		}
		
		return result;
	}

	/**
	 * Elements are 1-based, so the loop runs from 1 through elements(). Emptying both class lists
	 * lets every element show again before the new marks are applied.
	 */
	private void resetView(LpexView view, long reportClass)
	{
		// remove class from all prior elements
		for (int i = 1; i <= view.elements(); i++)
		{
			long newClassMask = view.elementClasses(i) & (~reportClass);
			view.setElementClasses(i, newClassMask);
		}
		
		view.doDefaultCommand("set includedClasses "); //$NON-NLS-1$
		view.doDefaultCommand("set excludedClasses "); //$NON-NLS-1$
	}
	
	/**
	 * A mask of 0 means the class is not yet known to this view, so it is registered once and then
	 * reused.
	 */
	private long registerClass(LpexView view)
	{
		long result = view.classMask(REPORT_CLASS);
		if (result == 0)
		{
			result = view.registerClass(REPORT_CLASS);
		}
		
		return result;
	}

	public void setName(String name) 
	{
		_name = name;		
	}

	public void run(ReportTraceLogTabComposite parent, ReportModel model) 
	{
		TreeViewer viewer = parent.getViewer();
		if (viewer != null)
		{
			// Redraw is suspended while the tab's filter, flat mode and map are replaced, and
			// resumed afterwards.
			viewer.getTree().setRedraw(false);
		}

		HashMap<IReportItem, Object> map = getMatchingItemsHashMap(model);
		parent.setFilter(this);
		parent.setTableFlat(true);
		parent.setTableFilterMap(map);
		parent.updateStatus();
		
		if (viewer != null)
		{
			viewer.getTree().setRedraw(true);	
		}
	}
	
	public boolean isNegative()
	{
		return _negative;
	}

}
