/*
 * Refreshes a memory view from its toolbar or menu contribution as a view action delegate: init
 * remembers the view, and run logs the user command against the view's current debug target and
 * then refreshes the view.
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

public class RefreshViewAction extends Action implements IViewActionDelegate
{
	protected TPFMemoryAbstractView renderingView;

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IViewActionDelegate#init(org.eclipse.ui.IViewPart)
	 */
	public void init(IViewPart view)
	{
		// Any other kind of view leaves renderingView unset, and run depends on it being set.
		if (view instanceof TPFMemoryAbstractView)
		{
			renderingView = (TPFMemoryAbstractView)view;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action)
	{
	    // The record text uses the delegating IAction's label, not this Action's own text, joined
	    // to the view title by the record delimiter.
	    final String opText = new StringBuilder(
		String.valueOf(MemoryViewsResource.user_command_name)).append(" ")
		.append(action.getText())
		.append(TPFMemoryViewsDebugRecordUtil.delimiter)
		.append(renderingView.getTitle()).toString();

	  TPFMemoryViewsDebugRecordUtil.writeMessageUserAction(opText, null, renderingView.getCurrentDebugTarget());

		renderingView.refresh();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction,
	 *      org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection)
	{
	}

}
