package com.ibm.tpf.memoryviews.internal.actions;

import com.ibm.tpf.memoryviews.internal.core.ITPFAutoRefreshStatusHolder;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IViewPart;

/**
 * The action to persist on an autoUpdate property to RH TPF Memory Views.
 */
public class TPFAutoRefreshStatusAction extends PersistentToggleViewAbstractAction
{
	/** The action autoUpdate property holder */
	private ITPFAutoRefreshStatusHolder		_view;

	/** Persistent Id for this action */
	private static final String				_ID_AUTOUPDATE	= "com.ibm.tpf.memoryviews.status.autoUpdate.RH"; //$NON-NLS-1$
	
	/**
	 * initStatus runs even when the view holds no auto-refresh status, so the toggle still shows
	 * its persisted state.
	 */
	public void init(IViewPart view)
	{
		if (view instanceof ITPFAutoRefreshStatusHolder)
		{
			_view = (ITPFAutoRefreshStatusHolder) view;
		}

		// Set initial state
		initStatus();
	}

	/**
	 * This flips the status, applies it to the view, updates the tooltip and then persists it.
	 * Without a holder view it does nothing.
	 */
	public void run(IAction action)
	{
		// Make sure manipulating action knows about a viewpart.
		if (_view == null)
		{
			return;
		}

		boolean status = !getStatus();
		setStatus(status);
		_view.setAutoRefresh(status);

		if (status)
		{
			// While auto refresh is on, the tooltip offers to turn it off, and the reverse.
			action.setToolTipText(getHideViewPaneToolTip());
		}
		else
		{
			action.setToolTipText(getShowViewPaneToolTip());
		}

		persistStatus();
	}

	protected boolean getDefaultStatus()
	{
		// Auto refresh is off until the user turns it on.
		return false;
	}

	protected String getPaneId()
	{
		return null;
	}

	protected String getPersistentId()
	{
		return _ID_AUTOUPDATE;
	}

	protected String getHideViewPaneToolTip()
	{
		return MemoryViewsResource.buttonDownToolTipAutoUpdate;
	}

	protected String getShowViewPaneToolTip()
	{
		return MemoryViewsResource.buttonUpToolTipAutoUpdate;
	}
}
