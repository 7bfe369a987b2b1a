package com.ibm.tpf.memoryviews.internal.memorysearch;

import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.debug.memorymap.MemoryMapRendering;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;

public class TPFMemorySearchUtil {
	
	/**
	 * returns the currently selected MemoryMap in the Memory Map View
	 * @param memoryMapRendering the current MemoryMapRendering open
	 * @return a MemoryMap object that is currently selected in the Memory Map View, or null if there is none
	 */
	protected static MemoryMap getSelection(final MemoryMapRendering memoryMapRendering) {
		// A one-element array lets the Runnable hand the selection back.
		final ISelection[] sel = new ISelection[1];
		// syncExec blocks until the UI thread has run, so sel[0] is set before it is read.
		Display.getDefault().syncExec(new Runnable() {

			@Override
			public void run() {
				sel[0] = memoryMapRendering.getSelection();					
			}
		});
		if (!(sel[0] instanceof StructuredSelection) || sel[0].isEmpty()) {
			return null;
		}
		StructuredSelection selection = (StructuredSelection) sel[0];
		// Only the first selected element is considered.
		Object obj = selection.getFirstElement();
		if(obj != null && obj instanceof MemoryMap){
			return (MemoryMap) obj;
		}
		return null;
	}

}
