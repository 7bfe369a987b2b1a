package com.ibm.tpf.system.core;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.ui.filters.actions.SystemNewFilterAction;
import org.eclipse.swt.widgets.Shell;

/**
 * New filter action for TPF subsystems.
 */
public class TPFSystemNewFilterAction extends SystemNewFilterAction
{


	/**
	 * The subsystem of the current selection, or null.
	 */
	private SubSystem _subsystem_selection;
	
	public TPFSystemNewFilterAction(Shell shell, ISystemFilterPool parentPool)
	{
		super(shell, parentPool);
	}
	
	/**
	 * Customize action just for TPF filters
	 */
	public void run()
	{
		// override scope of filter pool selection to only connections for the
		// current subsystem...
		if (_subsystem_selection != null)
		  setAllowFilterPoolSelection( _subsystem_selection.getFilterPoolReferenceManager().getReferencedSystemFilterPools());
		else
		  setAllowFilterPoolSelection( null );
		// The pool choice was set just above from the subsystem recorded by updateSelection(), or
		// set to null when none was recorded.
		super.run();
	}
	
	
	
	/**
	 * Remembers the selected subsystem, if any, and then defers to the
	 * default selection handling.
	 */
	public boolean updateSelection(IStructuredSelection selection) 
	{
		Object selected = selection.getFirstElement();		
		// Only a SubSystem as the first element is kept; anything else clears it, so run() then
		// passes null.
		if ((selected != null) && (selected instanceof SubSystem))
		  _subsystem_selection = (SubSystem)selected;
	    else
		  _subsystem_selection = null;
		return super.updateSelection(selection);
	}
	

}
