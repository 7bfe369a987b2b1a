package com.ibm.tpf.memoryviews.internal.actions;

import com.ibm.debug.memoryoffset.MemoryOffsetPlugin;
import com.ibm.debug.pdt.internal.common.CommonUtils;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.memory.PICLMemoryBlock;
import com.ibm.debug.pdt.internal.ui.preferences.PreferenceUI;
import com.ibm.tpf.memoryviews.internal.debug.record.TPFMemoryViewsDebugRecordUtil;
import com.ibm.tpf.memoryviews.internal.gotoaddress.TPFGotoAddressHexRendering;
import com.ibm.tpf.memoryviews.internal.gotoaddress.TPFGotoAddressMemoryBlock;
import com.ibm.tpf.memoryviews.internal.gotoaddress.TPFGotoAddressTextRendering;
import com.ibm.tpf.memoryviews.internal.renderings.TPFMemoryBaseTableRendering;

import java.math.BigInteger;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IMemoryBlockManager;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.internal.ui.DebugUIMessages;
import org.eclipse.debug.internal.ui.views.memory.MemoryViewUtil;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.memory.AbstractMemoryRendering;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.debug.ui.memory.IMemoryRenderingContainer;
import org.eclipse.debug.ui.memory.IMemoryRenderingManager;
import org.eclipse.debug.ui.memory.IMemoryRenderingSite;
import org.eclipse.debug.ui.memory.IMemoryRenderingSynchronizationService;
import org.eclipse.debug.ui.memory.IMemoryRenderingType;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.UIJob;

/**
 * Goes directly to the selected address of the rendering without prompting.
 */
public class GoToMemoryAddressDirectAction extends Action {

	/**
	 * The rendering whose selection gives the target address. It is fixed at construction.
	 */
	private AbstractMemoryRendering memoryRendering;
	
	/**
	 * Rendering type IDs that get a TPF goto-address rendering instead of the type's own
	 * createRendering(). They are compared ignoring case.
	 */
	private final String renderingID_Hex = "com.ibm.debug.offsetmemory.rendering.newhex"; //$NON-NLS-1$
	private final String renderingID_EBCDIC = "com.ibm.debug.offsetmemory.rendering.newebcdic"; //$NON-NLS-1$
	
	/**
	 * Constructor takes a rendering as the target of the
	 * action execution.
	 * @param rendering
	 */
	public GoToMemoryAddressDirectAction(AbstractMemoryRendering rendering) {
		super("Go Directly to Address"); //$NON-NLS-1$
		setToolTipText("Go Directly to Address"); //$NON-NLS-1$
		setActionDefinitionId("com.ibm.tpf.memoryviews.command.gotoAddressDirect"); //$NON-NLS-1$
		memoryRendering = rendering;
		// Define help context
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, "org.eclipse.debug.ui.GoToAddress_context"); //$NON-NLS-1$
	}

	/**
	 * Go to the selected address without prompting
	 */
	public void run() {

		// Initial value is the base address of this memory block
		IMemoryBlock memoryBlock = memoryRendering.getMemoryBlock();
		// Fallback for plain memory blocks, which give only a long address. An extension block's
		// big base address replaces it.
		BigInteger startAddr = BigInteger.valueOf(memoryBlock.getStartAddress());
		if (memoryBlock instanceof IMemoryBlockExtension) {
			try {
				startAddr = ((IMemoryBlockExtension)memoryBlock).getBigBaseAddress();
			} catch (DebugException e) {
				// On failure the error dialog is shown and the long start address is kept as the
				// target.
				handleException(e);
			}
		}

		BigInteger selectedAddr=startAddr;
		// For TPF table renderings the rendering's selected address wins. Otherwise the block base
		// is used.
		selectedAddr = getSelectedAddress(selectedAddr);
		
		// Unlike the prompting action, the address is used at once without asking the user.
		doGoToAddress(selectedAddr);
	}

	/** 
	 * Returns the address selected in the rendering, or the given
	 * address if the rendering is not a TPF table rendering.
	 * @param selectedAddr
	 */	
	protected BigInteger getSelectedAddress(BigInteger selectedAddr){

		
		if(!(memoryRendering instanceof TPFMemoryBaseTableRendering)) return selectedAddr;
		
		return ((TPFMemoryBaseTableRendering)memoryRendering).getSelectedAddress();
	}
	
	/**
	 * Used to perform the "Go To" operation without prompting
	 */
	public void doGoToAddress(BigInteger address){

		IMemoryBlock memBlk = memoryRendering.getMemoryBlock(); 
		// Only PICL blocks are handled. Any other block type returns silently.
		if(!(memBlk instanceof PICLMemoryBlock)){
			return;  // only PICL memory blocks are supported
		}
				
		PICLMemoryBlock mb = (PICLMemoryBlock)memBlk;
		
		try {
			// The current block is wrapped at its own base address, and only then is the new block
			// moved to the target. The new block is the one that gets shown.
			memBlk = new TPFGotoAddressMemoryBlock(mb, mb.getBigBaseAddress());
			((PICLMemoryBlock)memBlk).setBaseAddress(address);
		} catch (DebugException e1) {
			// If the block cannot be created or rebased, the error is reported and nothing is
			// shown.
			handleException(e1);
			return;
		}
		
		final IWorkbenchWindow window = CommonUtils.getActiveWorkbenchWindow();

		if (window == null)
			return;

		
		IViewPart memView = null;
		try {
			memView = window.getActivePage().showView(
					"org.eclipse.debug.ui.MemoryView"); //$NON-NLS-1$
		} catch (PartInitException e) {
			// If the view cannot be shown, the error is reported and no block is registered.
			PICLDebugPlugin.showMessageDialog(null, e.getMessage(), true);
			return;
		}

		// Only a rendering site exposes the panes and synchronization service that createRendering
		// needs.
		if (memView != null && memView instanceof IMemoryRenderingSite) {

			// Now we create the rendering in the UI thread

			final IMemoryBlock memBlkFinal = memBlk;
			final BigInteger addressFinal = address;
			final IViewPart memViewFinal = memView;
		
			UIJob job = new UIJob("creating Goto Address rendering") { //$NON-NLS-1$
				
				public IStatus runInUIThread(IProgressMonitor monitor) {
		
					createRendering(addressFinal,memBlkFinal,memViewFinal);
					
					return Status.OK_STATUS;
				}
			};
			
			// As a system job it is not shown in the progress UI.
			job.setSystem(true);
			
			// create a trace record marker
			TPFMemoryViewsDebugRecordUtil.writeActionGoToAddress(memoryRendering.getMemoryRenderingContainer(), 
					         address.longValue(), memBlk.getDebugTarget());
			
			// The rendering job starts after a 200 ms delay. The trace record above is always
			// written first.
			job.schedule(200);
			
		}else{
			return;
		}
		
	} 


	/**
	 * Registers the block, creates renderings in the first pane (and the second when two types
	 * apply), then moves the first rendering to the address.
	 */
	private void createRendering(final BigInteger address, final IMemoryBlock memBlk,final IViewPart memView) {
	
		IMemoryRenderingSite site =  (IMemoryRenderingSite)memView;
	
		IMemoryRenderingContainer container = 
				site.getContainer("org.eclipse.debug.ui.MemoryView.RenderingViewPane.1"); //$NON-NLS-1$
		
		IMemoryBlockManager memMgr = DebugPlugin.getDefault().getMemoryBlockManager();
	
		// Without the first pane, nothing is registered or created.
		if(container == null){
			return;
		}
		
		// UI|   Add the Memory block to the Block Manager
		memMgr.addMemoryBlocks(new IMemoryBlock[]{memBlk});
		
		// UI|   Find all default Rendering types 
		IMemoryRenderingManager renMgr = DebugUITools.getMemoryRenderingManager();
		
		IMemoryRenderingType[] defaultTypes=null;

		// Get the user-nominated preferred rendering type
		String defaultRenderingId = PreferenceUI.getDefaultRenderingId(); 
		// An empty preference means the user made no choice, so the block's default types are
		// used.
		if (!"".equals(defaultRenderingId)) { //$NON-NLS-1$
			// Create a single-element array
			defaultTypes = new IMemoryRenderingType[] {
				renMgr.getRenderingType(defaultRenderingId)
			};
		} 
		else {	// No user-specified rendering, get all the default ones
			defaultTypes = renMgr.getDefaultRenderingTypes(memBlk);
		}
			
		if (defaultTypes == null || defaultTypes.length == 0 || defaultTypes[0] == null){	
			// Falls back to the raw memory rendering when no default type is found.
			defaultTypes = new IMemoryRenderingType[]{renMgr.getRenderingType("org.eclipse.debug.ui.rendering.raw_memory")}; //$NON-NLS-1$
			if (defaultTypes[0] == null) {				
				return;
			}
		}
		// UI|   Now actually create the rendering
	
		IMemoryRendering rendering = createRendering(memBlk, container, defaultTypes[0]);
	
		// A second type goes into the second pane. If the first rendering failed, the second one
		// is synchronized instead.
		if (defaultTypes.length > 1){
			container = site.getContainer("org.eclipse.debug.ui.MemoryView.RenderingViewPane.2"); //$NON-NLS-1$
			if (rendering == null) {
				rendering =  createRendering(memBlk, container, defaultTypes[1]);
			} else {
				createRendering(memBlk, container, defaultTypes[1]);
			}	}
	
		if (rendering == null){
			return;		}	
	
		// Now synchronize new rendering with View
		IMemoryRenderingSynchronizationService service = site.getSynchronizationService();
	
		// Sends the top and selected address as if they came from the new rendering, so the view
		// scrolls to and selects the target.
		if (service != null && service instanceof IPropertyChangeListener){
	
			((IPropertyChangeListener)service).propertyChange( new PropertyChangeEvent(rendering, "topAddress", null, address)); //$NON-NLS-1$
			((IPropertyChangeListener)service).propertyChange( new PropertyChangeEvent(rendering, "selectedAddress", null, address)); //$NON-NLS-1$
	
		}
	} 


	// Now Create a Memory Rendering
	private IMemoryRendering createRendering(IMemoryBlock memBlk,
			IMemoryRenderingContainer container, IMemoryRenderingType defaultType) {
		// Stays null and is returned when the rendering type throws CoreException.
		IMemoryRendering result = null;

		try {
			int addressMode = MemoryOffsetPlugin.getDefault().getPreferenceStore().getInt("RENDERING_MODE");
			IPropertyChangeListener listener = new IPropertyChangeListener() {				
				public void propertyChange(PropertyChangeEvent event) { /* do nothing */ }
			};
			// Any type other than these two IDs builds its own rendering.
			if (renderingID_Hex.equalsIgnoreCase(defaultType.getId()))
			{
				result = new TPFGotoAddressHexRendering(renderingID_Hex, addressMode, listener);
			}
			else if (renderingID_EBCDIC.equalsIgnoreCase(defaultType.getId()))
			{
				result = new TPFGotoAddressTextRendering(renderingID_EBCDIC, "org.eclipse.debug.ui.defaultEbcdicCodePage", addressMode, listener);
			}
			else
			{
				result = defaultType.createRendering();
			}
		} catch (CoreException e1) {
			e1.printStackTrace();
			return result;
		}

		// The rendering is bound to its pane and block before being added to the pane.
		result.init(container, memBlk);
		container.addMemoryRendering(result);

		return result;
	}

	private void handleException(Exception e) {
		
		MemoryViewUtil.openError(DebugUIMessages.GoToAddressAction_Go_to_address_failed, 
				DebugUIMessages.GoToAddressAction_Go_to_address_failed, e);
		e.printStackTrace();
	}

}
