/*
 * Base for search assistants whose rendering can report a selected address. It keeps a typed
 * reference to that rendering and answers getSelectedAddress from it.
 */
package com.ibm.tpf.memoryviews.internal.memorysearch;

import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.debug.ui.memory.IRepositionableMemoryRendering;
import org.eclipse.ui.IWorkbenchPart;

public abstract class TPFMemorySearchRepositionalAbstractAssistant extends
		TPFMemorySearchAbstractAssistant {
	private IRepositionableMemoryRendering _repositionalRendering;

	public TPFMemorySearchRepositionalAbstractAssistant(
			IRepositionableMemoryRendering memoryRendering) 
	{
		super(memoryRendering);
		_repositionalRendering = memoryRendering;
	}
	
	/**
	 * @see TPFMemorySearchAbstractAssistant#getSelectedAddress()
	 */
	@Override
	protected long getSelectedAddress() 
	{
		return _repositionalRendering.getSelectedAddress().longValue();
	}

	/**
	 * @see TPFMemorySearchAbstractAssistant#updateTarget
	 */
	@Override
	protected void updateTarget(IMemoryRendering memoryRendering,
			IWorkbenchPart targetPart) {
        // Only a repositionable rendering replaces the field; with any other kind,
        // getSelectedAddress keeps reading the earlier rendering.
        if (memoryRendering instanceof IRepositionableMemoryRendering)
        {
        	_repositionalRendering = (IRepositionableMemoryRendering)memoryRendering;
        }
        super.updateTarget(memoryRendering, targetPart);
	}
	
}
