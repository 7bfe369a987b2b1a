/*
 * Starts the z/OS assemble on a new thread for the current selection, using the selection and
 * shell held by the inherited starter.
 */
package com.ibm.tpf.core.zos.actions;

import com.ibm.tpf.util.AbstractTPFPlugin;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;

public class zOSAssembleActionStarter extends zOSCompileActionStarter
{
	public void run(IAction arg0)
	{
		// Any other selection type is logged and ignored.
		if (!((Object) selection instanceof StructuredSelection))
		{
			AbstractTPFPlugin.logError("The assemble action can't run on the selected objects. ");
			return;
		}
		zOSAssembleAction aRemoteAssemble = createAction();

		Thread thread = new Thread(aRemoteAssemble); 
		thread.start();
	}

	protected zOSAssembleAction createAction()
	{
		// Subclasses can override this to build a different action.
		return new zOSAssembleAction((StructuredSelection) (Object) selection, shell, "as -TPFSYM &A");
	}

}
