package com.ibm.tpf.memoryviews.internal.sw00sr;

import com.ibm.debug.memorymap.AbstractMemoryMapRendering;
import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.debug.memorymap.MemoryMapRendering;
import com.ibm.tpf.memoryviews.internal.renderings.IAddMemoryRenderingActionSupport;

import java.io.File;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;

/**
 * This class is to customize MemoryMapRendering for SW00SR Block support
 *
 */
public class SW00SRMemoryMapRendering extends MemoryMapRendering implements
		IAddMemoryRenderingActionSupport {

	private String  mapFileName = "";           //$NON-NLS-1$
	public SW00SRMemoryMapRendering(String renderingId, File inputFile) throws DebugException{
		super(renderingId, inputFile);
		mapFileName = inputFile.getName();
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Only "SW00SR_address" events are intercepted. All other properties go to the base
		// rendering.
		if (!event.getProperty().equals( "SW00SR_address" )){ //$NON-NLS-1$
			super.propertyChange(event);
			return;
		}
		
		// the source of address change event is SW00SR block, we will handle it
		if (event.getSource() != this
				&& event.getSource() instanceof AbstractMemoryMapRendering
				&& event.getNewValue() instanceof MemoryMap) {
			handleSW00SRAddressChanged((MemoryMap) event.getNewValue());
		} 
	}
	
	/**
	 * handle the SW00SR address change
	 * @param addressItem
	 */
	private void handleSW00SRAddressChanged(MemoryMap addressItem) {
		// The tab label is updated even while hidden, so it shows the new address. The map is only
		// rebuilt when visible.
		updateTabLabel();
		if (!isVisible())
			return;
		IMemoryBlock mb = getMemoryBlock();
		createMapRoot(mb);
	}

	/**
	 * Update the tab item label for SW00SR Block viewer
	 */
	private void updateTabLabel() {
		// The label is only updated when the control sits directly in a CTabFolder.
		Object composite = getControl().getParent();
		if (!(composite instanceof CTabFolder))
			return;

		CTabItem[] items = ((CTabFolder) composite).getItems();
		if (items == null)
			return;
		for (int i = 0; i < items.length; i++) {
			if (items[i].getControl() == getControl()) {
				items[i].setText(getLabel());
			}
		}
	}
	
	
	/**
	 * Gets the label for this view.
	 * The address shown on the label is SW00SR address
	 * 
	 * @return the label for this presentation
	 */
	@Override
	public String getLabel() {

		StringBuffer label;
		
		// Until a layout is loaded, the map file name without its directory is shown.
		if (fRootLayout == null)
			label = new StringBuffer(mapFileName);
		else
			label = new StringBuffer(fRootLayout.getName());
		
		if (getMemoryBlock() == null)
			return label.toString();

		label.append(" <"); //$NON-NLS-1$
		if (getMemoryBlock() instanceof IMemoryBlockExtension){
			try {
				// For example, base address 0x1a2b gives "name <1A2B>". On DebugException the
				// brackets stay empty.
				label.append( ((IMemoryBlockExtension)getMemoryBlock()).getBigBaseAddress().toString(16).toUpperCase());
			} catch (DebugException e) {
			}
		} else {
			long address = getMemoryBlock().getStartAddress();
			label.append( Long.toHexString( address ).toUpperCase() );
		}	

		label.append(">"); //$NON-NLS-1$

		return label.toString();
	}
	
	@Override
	public boolean isAddRenderingActionSupported() {
		return false;
	}


}
