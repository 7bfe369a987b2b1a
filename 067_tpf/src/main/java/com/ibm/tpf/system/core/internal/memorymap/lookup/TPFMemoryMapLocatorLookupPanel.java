/*
 * Hides the Restore Default action and starts from an empty source container list instead of the
 * lone default container. createControl disables the action and addAction never passes it to the
 * superclass. initializeFrom clears the default entry on the director itself before the superclass
 * reads its containers.
 */
package com.ibm.tpf.system.core.internal.memorymap.lookup;

import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.containers.DefaultSourceContainer;
import org.eclipse.debug.internal.ui.sourcelookup.SourceContainerAction;
import org.eclipse.debug.internal.ui.sourcelookup.SourceLookupPanel;
import org.eclipse.swt.widgets.Composite;

public class TPFMemoryMapLocatorLookupPanel extends SourceLookupPanel {

	public TPFMemoryMapLocatorLookupPanel() {
		super();
	}

	
	@Override
	public void createControl(Composite parent)
	{
		super.createControl(parent);
		// Disabled after the superclass has built its controls, alongside the addAction filter, so
		// restoring defaults cannot be triggered from this panel.
		fRestoreDefaultAction.setEnabled(false);
	}
	
	
	
	@Override
	public void initializeFrom(ISourceLookupDirector locator)
	{
		ISourceContainer[] srcContainers = locator.getSourceContainers();
		// Only the exact case of one DefaultSourceContainer is cleared: [Default] becomes [],
		// while [Default, X] is kept as is.
		if ((srcContainers.length == 1) && (srcContainers[0] instanceof DefaultSourceContainer)) {
			srcContainers = new ISourceContainer[]{};
			locator.setSourceContainers(srcContainers);
		}
		super.initializeFrom(locator);
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.debug.internal.ui.sourcelookup.SourceLookupPanel#addAction(org.eclipse.debug.internal.ui.sourcelookup.SourceContainerAction)
	 * Overridden so that the Restore Default action is not added.
	 */
	protected void addAction(SourceContainerAction action) { 
	   // Matched by identity against the superclass's own action instance.
	   if (action == fRestoreDefaultAction) {
		   return;
	   }
	   super.addAction(action);
	} 
	
}
