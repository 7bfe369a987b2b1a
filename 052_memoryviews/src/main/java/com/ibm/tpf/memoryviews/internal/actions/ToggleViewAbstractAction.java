/*
 * Shows or hides one pane of the memory view from a check-box menu item. init keeps the view only
 * if it is a TPFMemoryAbstractView. Each run writes a user-action debug record, asks the view to
 * flip the pane, and changes the stored status only if the view reports success. It then sets the
 * tooltip to describe the next click. Subclasses supply the pane id and the two tooltips.
 */
package com.ibm.tpf.memoryviews.internal.actions;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.debug.record.TPFMemoryViewsDebugRecordUtil;
import com.ibm.tpf.memoryviews.internal.ui.TPFMemoryAbstractView;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

/**
 * A Hide/Show check box menu item which controls whether
 * an view pane within the memory view widget is displayed/hidden.
 */
abstract public class ToggleViewAbstractAction extends Action implements IViewActionDelegate
{
	/**
	 * Stays null until init receives a TPFMemoryAbstractView; any other view type leaves it
	 * unchanged.
	 */
	private TPFMemoryAbstractView view;

	/**
	 * The current status of this toggle action.
	 */
	private boolean isEnabled = true;	// all view panes initially show

	/**
	 * default constructor
	 */
	public ToggleViewAbstractAction()
	{
		super();
	}

	protected abstract String getPaneId();
	protected abstract String getHideViewPaneToolTip();
	protected abstract String getShowViewPaneToolTip();

	public void run(IAction action)
	{
		// A run before a successful init does nothing: no record, no toggle and no tooltip change.
		if (view == null)
		{
			return;
		}

		// The record names the intended change and is written before the attempt, so it is logged
		// even if the view refuses.
		if (isEnabled)
		{
			TPFMemoryViewsDebugRecordUtil.writeMessageUserAction(MemoryViewsResource.user_command_name + " " + getHideViewPaneToolTip(), null, view.getCurrentDebugTarget());
		}
		else
		{
			TPFMemoryViewsDebugRecordUtil.writeMessageUserAction(MemoryViewsResource.user_command_name + " " + getShowViewPaneToolTip(), null, view.getCurrentDebugTarget());
		}

		// Asks for the opposite of the current status. The status and this action's enabled flag
		// flip only when the view returns true; otherwise both stay as they were.
		if (view.setVisible(getPaneId(), !isEnabled))
		{
			isEnabled = !isEnabled;
			setEnabled(isEnabled);
		}

		// Sets the tooltip on the delegating action passed in, not on this one. While the pane is
		// showing it offers Hide, otherwise Show.
		if (isEnabled)
		{
			action.setToolTipText(getHideViewPaneToolTip());
		}
		else
		{
			action.setToolTipText(getShowViewPaneToolTip());
		}
	}

	public void selectionChanged(IAction action, ISelection selection)
	{
	}

	public void init(IViewPart view)
	{
		if (view instanceof TPFMemoryAbstractView)
		{
			this.view = (TPFMemoryAbstractView)view;
		}
	}

	protected boolean getStatus()
	{
		return this.isEnabled;
	}

	/**
	 * Overwrites the status without calling the view or updating the tooltip, so the caller must
	 * keep the pane in step.
	 */
	protected void setStatus(boolean status)
	{
		this.isEnabled = status;
	}
}
