/*
 * Stand-in for com.ibm.debug.memorymap.actions.ChangeRepresentationAction (IBM debugger memory
 * map), written from its callers in this project: sets how the selected elements' values show.
 */
package com.ibm.debug.memorymap.actions;

import com.ibm.debug.memorymap.AbstractMemoryMapRendering;
import com.ibm.debug.memorymap.MemoryMap;

import org.eclipse.jface.action.Action;

public class ChangeRepresentationAction extends Action {

	private final String fDisplayType;
	private final AbstractMemoryMapRendering fRendering;
	private MemoryMap[] fSelection = new MemoryMap[0];

	public ChangeRepresentationAction(String label, String displayType, AbstractMemoryMapRendering rendering) {
		super(label);
		fDisplayType = displayType;
		fRendering = rendering;
	}

	/** The elements the action applies to; it is enabled when there are any. */
	public void update(MemoryMap[] selection) {
		fSelection = selection == null ? new MemoryMap[0] : selection;
		setEnabled(fSelection.length > 0);
	}

	public void run() {
		for (MemoryMap m : fSelection) {
			m.setDisplayType(fDisplayType);
		}
		fRendering.refresh();
	}
}
