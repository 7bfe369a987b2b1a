/*
 * Reflows the nearest enclosing shared scrolled composite each time a section's expansion state
 * changes, so the scroll area follows the section's new size. The search starts at the parent of
 * the event source, so the source itself is never chosen.
 */
package com.ibm.tpf.util;

import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.SharedScrolledComposite;

public class TwistieSectionExpansionHandler extends ExpansionAdapter
{
	public void expansionStateChanging(ExpansionEvent e)
	{
		super.expansionStateChanging(e);
	}
	
	public void expansionStateChanged(ExpansionEvent e)
	{
		SharedScrolledComposite parentScrolledComposite = getParentScrolledComposite((Control)e.getSource());
		if (parentScrolledComposite != null)
		{
			parentScrolledComposite.reflow(true);
		}
	}
	
	protected SharedScrolledComposite getParentScrolledComposite(Control control)
	{
		Control parent;
		
		// walk up the parent chain until a scrolled composite (or the top) is reached
		for (parent = control.getParent(); !(parent instanceof SharedScrolledComposite) && parent != null; parent = parent.getParent())
		{
		}
		// This is null when no ancestor qualifies, because the loop ends on a null parent. The
		// caller checks for null before reflowing.
		return (SharedScrolledComposite)parent;
	}
}
