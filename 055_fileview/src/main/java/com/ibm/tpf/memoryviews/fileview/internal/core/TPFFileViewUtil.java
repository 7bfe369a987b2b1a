/*
 * Sends a new action to the debug engine for a file memory block. It does this by rewriting the
 * Action value in the block's partition string and asking the block's retrieval for an extended
 * memory block with the new string.
 */
package com.ibm.tpf.memoryviews.fileview.internal.core;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlockRetrievalExtension;
import org.eclipse.debug.ui.DebugUITools;

/**
 * utility class
 *
 */
public class TPFFileViewUtil {
	
	/**
	 * notify engine
	 * @param memBlk
	 * @param action
	 */
	public static void notifyEngine(TPFFileOffsetMemoryBlock memBlk, String action) {
		String partition = memBlk.getPartition();
		int idx = partition.indexOf("Action="); //$NON-NLS-1$
		// Partitions without an Action key are left alone and nothing is sent.
		if(idx == -1) return;
		
		// Keeps everything up to and including "Action=", dropping the old action and expression;
		// "...|Action=getFromCache:E" with action "A" becomes "...|Action=A:E".
		partition = partition.substring(0, idx+"Action".length() + "=".length()); //$NON-NLS-1$
		partition = partition + action;
		partition = partition + ":" + memBlk.getExpression(); //$NON-NLS-1$
		
		// The cast requires the block's retrieval to implement IMemoryBlockRetrievalExtension;
		// otherwise ClassCastException is thrown.
		IMemoryBlockRetrievalExtension memRetrieval = (IMemoryBlockRetrievalExtension)memBlk.getMemoryBlockRetrieval();
		try {
			// The returned block is discarded; the call is made only so the engine receives the
			// request.
			memRetrieval.getExtendedMemoryBlock(partition, DebugUITools.getDebugContext());
		} catch (DebugException e) {
			e.printStackTrace();
		}
	}	
}
