/*
 * Menu action that opens the memory search dialog for a core block rendering and its LREC list
 * pane. One assistant is shared by all instances and is retargeted to this action's rendering and
 * pane before each dialog opens.
 */
package com.ibm.tpf.memoryviews.internal.memorysearch;

import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.sw00sr.LRECListPane;
import com.ibm.tpf.memoryviews.internal.sw00sr.TPFMemorySW00SRCoreBlockRendering;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchPart;

public class TPFMemorySearchSW00SRAction extends Action {
	private TPFMemorySW00SRCoreBlockRendering _memoryRendering;
	private LRECListPane _tableLREC;
	/**
	 * Static, so the assistant built on the first run holds its dialog and state across every
	 * instance of this action.
	 */
	private static TPFMemorySearchSW00SRAssistant _searchAssistant;
	public TPFMemorySearchSW00SRAction(TPFMemorySW00SRCoreBlockRendering memoryRendering, 
			LRECListPane tableLREC){
		_memoryRendering = memoryRendering;
		_tableLREC = tableLREC;
		
		setText(MemoryViewsResource.action_label_MemorySearch);
		setImageDescriptor(TPFMemoryViewsPlugin.getDefault().getImageDescriptor(
				"com.ibm.tpf.memoryviews.icon.memory_search")); //$NON-NLS-1$
		setActionDefinitionId("com.ibm.tpf.memoryviews.command.searchMemory"); //$NON-NLS-1$
	}
	public void run() {
		if (_memoryRendering == null || _memoryRendering.getMemoryBlock() == null)
			return;
		
		if (_searchAssistant == null){
			_searchAssistant = new TPFMemorySearchSW00SRAssistant(_memoryRendering, 
					_tableLREC);
		}
			
		Object[] lrecs = _tableLREC.getLRECList();
		// With no LRECs listed, nothing opens; the assistant may already have been created by
		// then.
		if (lrecs == null || lrecs.length == 0) return;
		
		IWorkbenchPart targetPart = _memoryRendering.getMemoryRenderingContainer().getMemoryRenderingSite().getSite().getPart();
		// Retargeting must come before open, or the shared dialog would search whichever rendering
		// and pane the last run used.
		_searchAssistant.updateTarget(_memoryRendering, _tableLREC, targetPart);
		
		_searchAssistant.getMemorySearchDialog().open();
	}

}
