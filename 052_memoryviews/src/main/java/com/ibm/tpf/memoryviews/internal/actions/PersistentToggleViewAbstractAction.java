package com.ibm.tpf.memoryviews.internal.actions;

import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IActionDelegate2;
import org.eclipse.ui.IViewPart;

/**
 * A Hide/Show toggle whose status is kept in the plug-in's preference store under its persistent
 * id, as the text "true" or "false" (the form TPFMemoryViewsUtil.getViewPaneVisibility reads when
 * a view shows its panes).
 */
abstract public class PersistentToggleViewAbstractAction extends ToggleViewAbstractAction implements IActionDelegate2
{
	public PersistentToggleViewAbstractAction()
	{
		super();
	}

	/** The preference key of the status. */
	protected abstract String getPersistentId();

	/** The status when none is stored. */
	protected abstract boolean getDefaultStatus();

	/** Reads the stored status (or the default). */
	protected void initStatus()
	{
		setStatus(TPFMemoryViewsUtil.getViewPaneVisibility(getPersistentId(), getDefaultStatus()));
	}

	/** Stores the current status. */
	protected void persistStatus()
	{
		TPFMemoryViewsPlugin.getDefault().getPreferenceStore().setValue(getPersistentId(), String.valueOf(getStatus()));
	}

	/** The action starts checked as the stored status says, with the tooltip of its next click. */
	public void init(IAction action)
	{
		initStatus();
		action.setChecked(getStatus());
		action.setToolTipText(getStatus() ? getHideViewPaneToolTip() : getShowViewPaneToolTip());
	}

	public void init(IViewPart view)
	{
		super.init(view);
		initStatus();
	}

	/** Toggles the pane and stores the new status. */
	public void run(IAction action)
	{
		super.run(action);
		persistStatus();
	}

	public void runWithEvent(IAction action, Event event)
	{
		run(action);
	}

	public void dispose()
	{
	}
}
