/*
 * Exposes the memory view panes that an implementing container holds.
 */
package com.ibm.tpf.memoryviews.common;

import org.eclipse.debug.internal.ui.views.memory.IMemoryViewPane;

public interface IMemoryViewPaneContainer {

	public IMemoryViewPane[] getMemoryViewPanes();
	
}
