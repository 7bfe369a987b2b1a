/*
 * Makes the popup menu's reset-to-base-address item jump to an address this rendering tracks
 * instead of the inherited one. The address comes from the memory block's base address in init,
 * and setInitialMemoryBlockAddress can override it; createControl registers a menu listener that
 * swaps in the custom action whenever the menu is about to show.
 */
package com.ibm.tpf.memoryviews.internal.renderings;

import com.ibm.debug.pdt.ui.memory.traditional.HexCharUnifiedRendering;

import java.math.BigInteger;

import org.eclipse.cdt.debug.ui.memory.traditional.TraditionalRenderingMessages;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.ui.memory.IMemoryRenderingContainer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class TPFHexCharUnifiedRendering extends HexCharUnifiedRendering {
	/**
	 * Read when the action runs, so the latest value from init or setInitialMemoryBlockAddress
	 * wins.
	 */
	private BigInteger _startingAddress;
	
	private final String _gotoBaseAddrActionName = TraditionalRenderingMessages.getString("TraditionalRendering.RESET_TO_BASE_ADDRESS"); //$NON-NLS-1$
	private final String _gotoBaseAddrActionID   = "com.ibm.reset.base.address.action.id"; //$NON-NLS-1$
	
	private final ActionContributionItem _gotoBaseAddressAction = new ActionContributionItem(
			new Action(_gotoBaseAddrActionName) {
				public void run() {
					// The jump is posted asynchronously to the display thread instead of running
					// inside the action's run call.
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							fRendering.gotoAddress(_startingAddress);
						}
					});
				}
			}
	);
	
	public TPFHexCharUnifiedRendering(String id) {
		super(id);
	}
	
	public void init(IMemoryRenderingContainer container, IMemoryBlock block) {
		super.init(container, block);
		
		// Runs after super.init so the base address of the new block can be read.
		_startingAddress = getBigBaseAddress();
	}
	
	public void setInitialMemoryBlockAddress(BigInteger address) {
		_startingAddress = address;
	}

	/**
	 * Creates the rendering control and replaces the reset address action.
	 * @param parent
	 * @return the created control.
	 */
     public Control createControl(Composite parent) {

    	 // super.createControl must run first so the popup menu manager exists before the listener
    	 // is added to it.
    	 Control control = super.createControl(parent);
    	 
    	 //Use own reset address/reload  action.
    	 replaceResetAddrAction();
    	 
    	 return control;
    }
    
    private void replaceResetAddrAction() {
    	
    	getPopupMenuManager().addMenuListener(new IMenuListener() {

			public void menuAboutToShow(IMenuManager menuManager) {
				// replaceItem exists only on MenuManager, so other IMenuManager implementations
				// keep their original item.
				if (! (menuManager instanceof MenuManager)) return;
				
				// If the item found under this ID is already this action, nothing is replaced
				// again.
				if (_gotoBaseAddressAction.equals(((MenuManager)menuManager).find(_gotoBaseAddrActionID))) return;
				
				((MenuManager) menuManager).replaceItem(_gotoBaseAddrActionID, _gotoBaseAddressAction);
			}    		
    	});
    }
}
