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
import com.ibm.tpf.memoryviews.internal.ui.GoToMemoryAddressComposite;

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
 * The GoToAddressAction. Shows a composite to enter a new address to display.
 */
public class GoToMemoryAddressAction extends Action {

	/**
	 * The rendering whose memory block supplies the base and selected addresses. It is fixed at
	 * construction.
	 */
	private AbstractMemoryRendering memoryRendering;
	/**
	 * Set through setComposite. Until it is set, run() does nothing.
	 */
	private GoToMemoryAddressComposite composite;
	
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
	public GoToMemoryAddressAction(AbstractMemoryRendering rendering) {
		super(DebugUIMessages.GoToAddressAction_title);
		setToolTipText(DebugUIMessages.GoToAddressAction_title);
		setActionDefinitionId("com.ibm.tpf.memoryviews.command.gotoAddress"); //$NON-NLS-1$
		memoryRendering = rendering;
		// Define help context
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, "org.eclipse.debug.ui.GoToAddressAction_context"); //$NON-NLS-1$
	}

	/**
	 * Show the composite to prompt for the new address
	 */
	public void run() {
		// Without a composite there is nowhere to prompt, so the action is a no-op.
		if(composite == null) return;
	
		// Initial value is the base address of this memory block
		IMemoryBlock memoryBlock = memoryRendering.getMemoryBlock();
		// Fallback for plain memory blocks, which give only a long address. An extension block's
		// big base address replaces it.
		BigInteger startAddr = BigInteger.valueOf(memoryBlock.getStartAddress());
		if (memoryBlock instanceof IMemoryBlockExtension) {
			try {
				startAddr = ((IMemoryBlockExtension)memoryBlock).getBigBaseAddress();
			} catch (DebugException e) {
				// On failure the error dialog is shown and startAddr keeps the long start address,
				// so the prompt still opens.
				handleException(e);
			}
		}

		BigInteger selectedAddr=startAddr;
		// For TPF table renderings this replaces the base address with the rendering's selected
		// address.
		selectedAddr = getSelectedAddress(selectedAddr);

		// startAddr is the block base. selectedAddr is the initial value offered in the prompt.
		composite.showGoToAddressComposite(startAddr,selectedAddr); // call to the method that shows the composite
		
	}
	
	/** 
	 * Returns the address selected in the rendering, or the given
	 * address if the rendering is not a TPF table rendering.
	 * @param selectedAddr
	 */	
	protected BigInteger getSelectedAddress(BigInteger selectedAddr){

		
		// Other renderings are not asked for a selection, so the caller's default is returned
		// unchanged.
		if(!(memoryRendering instanceof TPFMemoryBaseTableRendering)) return selectedAddr;
		
		return ((TPFMemoryBaseTableRendering)memoryRendering).getSelectedAddress();
	}
	
	/**
	 * Parses text as an unsigned 64-bit hex number, so "FFFFFFFFFFFFFFFF" gives 2^64-1. Null,
	 * non-hex text or text above FFFFFFFFFFFFFFFF throws NumberFormatException.
	 */
	protected static BigInteger parseUnsignedHex(String text){
		return new BigInteger(Long.toUnsignedString(Long.parseUnsignedLong(text, 16)));
	}
	
	
	/**
	 * Setter for the GoToMemoryAddressComposite instance shown by this action.
	 * 
	 * @param composite
	 */
	public void setComposite(GoToMemoryAddressComposite composite) {
		this.composite = composite;
	}	
	
	
	/**
	 * Used to perform the "Go To" operation after validating the input address
	 */
	public void doGoToAddress(BigInteger address){

		// Go To works only on PICL blocks. Any other block type returns silently.
		IMemoryBlock memBlk = memoryRendering.getMemoryBlock(); 
		if(!(memBlk instanceof PICLMemoryBlock)){
			return;  // only PICL memory blocks are supported
		}
				
		PICLMemoryBlock mb = (PICLMemoryBlock)memBlk;
		
		try {
			// The current block is wrapped at its own base address, and only then is the new block
			// moved to the requested address. The new block is the one that gets shown.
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
			// Opens or brings forward the Memory view, whose panes receive the new rendering.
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
		
					// Runs on the UI thread because it creates renderings inside the view.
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
			// written before it runs.
			job.schedule(200);
			
		}else{
			return;
		}
		
	} 


	/**
	 * Registers the block, creates a rendering in the first pane (and in the second when two types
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
		// An empty preference means the user made no choice, so the block's default types are used
		// instead.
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
		// becomes the rendering that is synchronized.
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
			// Address mode preference that is handed to the TPF renderings.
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
				// The EBCDIC rendering is given the default EBCDIC code page preference key.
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


	/**
	 * Shows a Go To Address failure dialog and prints the stack trace.
	 */
	private void handleException(Exception e) {
		
		MemoryViewUtil.openError(	DebugUIMessages.GoToAddressAction_Go_to_address_failed, 
									DebugUIMessages.GoToAddressAction_Go_to_address_failed, e);
		e.printStackTrace();
	}

}
