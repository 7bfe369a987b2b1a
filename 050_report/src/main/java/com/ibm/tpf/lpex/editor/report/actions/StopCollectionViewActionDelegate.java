/*
 * Sends "TRLOG OFF" to one zTPF debug target. selectionChanged chooses that target from the
 * selection and disables the action unless all selected elements belong to the same live zTPF
 * target, and run then sends the console command to it.
 */
package com.ibm.tpf.lpex.editor.report.actions;

import com.ibm.debug.pdt.core.PDTDebugUtils;

import java.util.Iterator;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

/**
 * This action handles Stop Collection
 */
public class StopCollectionViewActionDelegate implements IViewActionDelegate
{
	/**
	 * Chosen by the latest selectionChanged; it is null after an empty selection.
	 */
	private IDebugTarget target;

	@Override
	public void run(IAction action)
	{
		try 
		{
			// trace OFF command
			PDTDebugUtils.processConsoleInput(target, 1, "TRLOG OFF", true); //$NON-NLS-1$
		}
		catch (DebugException e) 
		{
			// Failures from the console command are shown in an error dialog with no parent shell.
			ErrorDialog.openError(null, null, null, e.getStatus());
		}			
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection)
	{
		if (selection instanceof StructuredSelection)
		{
			StructuredSelection sel = (StructuredSelection) selection;
			// Reset first so a target from an earlier selection is never reused; a disconnected,
			// terminated, non-zTPF or second distinct target disables the action and returns.
			target = null;
			Iterator iter = sel.iterator();

			while (iter.hasNext())
			{
				Object obj = iter.next();
				if (!(obj instanceof IDebugElement))
				{
					action.setEnabled(false);
					return;
				}
				else
				{
					IDebugElement element = (IDebugElement)obj;
					if (element.getDebugTarget().isDisconnected() || element.getDebugTarget().isTerminated()) 
					{
						action.setEnabled(false);
						return;
					}
					else if (!PDTDebugUtils.iszTPFEngine(element.getDebugTarget()))
					{
						action.setEnabled(false);
						return;
					}
					else
					{
						if (target != null && target != element.getDebugTarget())
						{
							action.setEnabled(false);
							return;
						}
						else
						{
							target = element.getDebugTarget();
						}
					}
				}
			}
		}	
	}
	
	@Override
	public void init(IViewPart view)
	{
	}	
}
