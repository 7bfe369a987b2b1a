/*
 * Stand-in for the host IDE's com.ibm.ftt.lpex.systemz.SystemzOutlinePage (System z LPEX editor),
 * written from its callers in this project: the Outline page of a SystemzLpex editor, which shows
 * the page its contributor supplies (getEmbeddedOutlinePage) and passes every call on to it.
 */
package com.ibm.ftt.lpex.systemz;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.part.IPageBookViewPage;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.part.Page;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

public class SystemzOutlinePage extends Page implements IContentOutlinePage
{
	private final IContentOutlinePage embedded;

	public SystemzOutlinePage(IContentOutlinePage embedded)
	{
		this.embedded = embedded;
	}

	public IContentOutlinePage getEmbeddedOutlinePage()
	{
		return embedded;
	}

	public void init(IPageSite pageSite)
	{
		super.init(pageSite);
		if (embedded instanceof IPageBookViewPage)
		{
			try
			{
				((IPageBookViewPage)embedded).init(pageSite);
			}
			catch (org.eclipse.ui.PartInitException e)
			{
				throw new IllegalStateException(e);
			}
		}
	}

	public void createControl(Composite parent)
	{
		embedded.createControl(parent);
	}

	public Control getControl()
	{
		return embedded.getControl();
	}

	public void setFocus()
	{
		embedded.setFocus();
	}

	public void setActionBars(IActionBars actionBars)
	{
		embedded.setActionBars(actionBars);
	}

	public void makeContributions(IMenuManager menuManager, IToolBarManager toolBarManager, IStatusLineManager statusLineManager)
	{
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener)
	{
		embedded.addSelectionChangedListener(listener);
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener)
	{
		embedded.removeSelectionChangedListener(listener);
	}

	public ISelection getSelection()
	{
		return embedded.getSelection();
	}

	public void setSelection(ISelection selection)
	{
		embedded.setSelection(selection);
	}

	public void dispose()
	{
		embedded.dispose();
		super.dispose();
	}
}
