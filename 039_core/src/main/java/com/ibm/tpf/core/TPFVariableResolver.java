package com.ibm.tpf.core;

import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.promptvariables.Messages;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.variables.IDynamicVariable;
import org.eclipse.core.variables.IDynamicVariableResolver;
import org.eclipse.debug.core.DebugException;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;

/**
 * A class holding the resolver of tpf variables
 * 
 */
public class TPFVariableResolver implements IDynamicVariableResolver
{
	/**
	 * The engine is read once, when the resolver is created. If it is null then, every argument is
	 * returned unchanged.
	 */
	private SubstitutionEngine engine = TPFCorePlugin.getEngine();
	
	/**
	 * Written on the UI thread inside syncExec and read afterwards on the calling thread. syncExec
	 * blocks until run completes, so the selection is set before it is used.
	 */
	StructuredSelection selection;
	
	/* (non-Javadoc)
	 * @see org.eclipse.core.variables.IDynamicVariableResolver#resolveValue(org.eclipse.core.variables.IDynamicVariable, java.lang.String)
	 */
	public String resolveValue(IDynamicVariable variable, String argument) throws CoreException
	{
		//if the engine is null, return the base string
		if(engine == null)
		{
			return argument;
		}
		
		//get the selection from the viewers
		//Selection can not be obtained from a non UI thread
		Display.getDefault().syncExec(new Runnable()
		{
			public void run()
			{
			    selection = (StructuredSelection)TPFProjectRoot.getInstance().getTPFProjectViewerManager().getSelectionFromViewers();
			}
		});
		
		// A null argument is returned as null without calling the engine.
		if(argument != null)
		{
			String result = engine.parseForLocalWithoutInsertEscapeChar(argument, selection, null);
			
			//if the result is empty, then throw an exception (the result was not found)
			if(result.isEmpty())
			{
			    throw new DebugException(new Status(IStatus.CANCEL, "com.ibm.tpf.core", Messages.SubstitutionDebugExceptionMessage)); //$NON-NLS-1$
			}
			return result;
		}
		
		return argument;		
	}

}
