/*
 * Shows a memory map for a block whose base address is read from the debugger, split into a core
 * block list, an LREC list, a pane hosting an LRECRendering, and the inherited map control, which
 * stays hidden. createControl builds the panes in that order; core block and LREC selections then
 * call back into this class, which adds the LREC's hex displacement to the core block address and
 * moves both this rendering's memory block and the hosted renderings there. A debug event
 * listener, registered while visible, refreshes both lists on suspend or memory change. Many
 * methods null-check the panes because createControl builds none of them when the base address
 * cannot be read.
 */
package com.ibm.tpf.memoryviews.internal.sw00sr;

import com.ibm.debug.memorymap.AbstractMemoryMapRendering;
import com.ibm.debug.memorymap.MapElement;
import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.debug.memorymap.MemoryMapLayout;
import com.ibm.debug.memorymap.MemoryMapRendering;
import com.ibm.debug.memorymap.utils.MemoryMapException;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.ui.memory.PICLMemoryBlock;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.renderings.IAddMemoryRenderingActionSupport;
import com.ibm.tpf.memoryviews.internal.ui.LRECRenderingViewPane;
import com.ibm.tpf.memoryviews.internal.ui.TPFSW00SRView;
import com.ibm.tpf.memoryviews.mapfilelocators.TPFMapFileUtil;

import java.io.File;
import java.math.BigInteger;

import org.eclipse.cdt.debug.ui.memory.traditional.TraditionalRendering;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.internal.ui.memory.provisional.AbstractAsyncTableRendering;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.debug.ui.memory.IMemoryRenderingContainer;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.progress.UIJob;

public class TPFMemorySW00SRCoreBlockRendering extends MemoryMapRendering implements
		IAddMemoryRenderingActionSupport {
	
	/**
	 * Hex base address of the block, stored without a prefix; it is upper case when read from the
	 * memory block and as produced by BigInteger.toString(16) when received from another map
	 * rendering.
	 */
	private String addrSW00SR = ""; //$NON-NLS-1$
	private CoreBlockListPane coreBlockListPane;
	private LRECListPane lrecListPane;
	private boolean isViewerCreated = false;
	private Label labelOfLRECPane;
	private String selectedORG;
	/**
	 * Folder number passed to the LREC list, the hosted rendering and the map file lookup; the
	 * constructor sets it from the isZTPF flag.
	 */
	private int mapFileFolderID;
	/**
	 * Records whether the container has activated this rendering, so focusChanged can restore the
	 * superclass activation after a list pane loses focus.
	 */
	private boolean isActivated = false;
	private TPFSW00SRView sw00srView;
	private LRECRenderingViewPane renderingPane;
	private LRECRendering rendering;
	private File mapFile;
	private SashForm layoutForm;
	
	
	/**
	 * Stops at the first CHANGE of this rendering's own memory block or SUSPEND from a
	 * DebuggeeThread, since one refresh covers the batch; a TERMINATE seen before that clears the
	 * hosted rendering's map file replacement and the loop goes on.
	 */
	private IDebugEventSetListener debugEventListener = new IDebugEventSetListener(){
		public void handleDebugEvents(DebugEvent[] events) {
			for(int i=0; i<events.length; ++i){
				int kind = events[i].getKind();
				if( (kind == DebugEvent.CHANGE && events[i].getSource() == getMemoryBlock())
						|| (kind == DebugEvent.SUSPEND && events[i].getSource() instanceof DebuggeeThread)){
					refreshViews();
					break;
				} else if( kind == DebugEvent.TERMINATE && rendering != null ){
					rendering.clearMapFileReplacement();
				}
			}
		}
	};
	
	public TPFMemorySW00SRCoreBlockRendering(String renderingId, File inputFile, boolean isZTPF, TPFSW00SRView sw00srview) throws DebugException {
		super(renderingId, inputFile);
		mapFile = inputFile;
		sw00srView = sw00srview;
		if( isZTPF ){
			mapFileFolderID = 23;
		} else {
			mapFileFolderID = 22;
		}
	}
	
	/**
	 * When the base address cannot be read, only the empty sash form is returned and every pane
	 * field stays null.
	 */
	public Control createControl(Composite parent) {
		layoutForm = new SashForm(parent, SWT.HORIZONTAL);
		if( setSW00SRAddress() == false ){
			return layoutForm;
		}

		coreBlockListPane = new CoreBlockListPane(this);
		coreBlockListPane.createControl(layoutForm, addrSW00SR);
		lrecListPane = new LRECListPane(this, mapFileFolderID);
		lrecListPane.createControl(layoutForm, addrSW00SR);
		
		// Runs after both lists exist because it reads their current selections; the hosted
		// rendering is still null here, so only this rendering's block moves.
		setMemoryBlockAddress();
		renderingPane = (LRECRenderingViewPane) sw00srView.createTPFRenderingViewPaneWithAddRemoveRendering("rendering.wi", //$NON-NLS-1$
				MemoryViewsResource.core_block_rendering_Selected_LREC, "com.ibm.tpf.memoryviews.cshelpid_pane_sw00sr", layoutForm, true, true); //$NON-NLS-1$
		// If construction fails the trace is printed and rendering stays null, leaving the
		// rendering pane empty.
		try {
			rendering = new LRECRendering("renderingLREC", mapFile, lrecListPane, coreBlockListPane, mapFileFolderID, sw00srView, layoutForm, this); //$NON-NLS-1$
		} catch (DebugException e) {
			e.printStackTrace();
		}
		if( rendering != null ){
			rendering.init(renderingPane, getMemoryBlock());
			((IMemoryRenderingContainer)renderingPane).addMemoryRendering(rendering);
		}
		// Set before the hidden map control is created, so handleMapError may build error pages
		// from here on.
		isViewerCreated = true;
		
		createSelectedLRECPane(layoutForm);
		// Weights for the sash children in the order they were added: core block list, LREC list,
		// rendering pane, and the inherited map control, which gets no width.
		int[] weights = new int[] {20, 50, 30, 0};
		layoutForm.setWeights(weights);
		DebugPlugin.getDefault().addDebugEventListener( debugEventListener );
		return layoutForm;
	}
	
	/**
	 * Returns the selected core block address parsed as hex, or -1 when nothing is selected or the
	 * text is not a hex value that fits in an int, for example "1A0" gives 416 while "80000000"
	 * gives -1.
	 */
	private int getSelectedCoreBlockAddressNumber(){
		String coreBlockAddr = coreBlockListPane.getSelectedCoreBlockAddress();
		if( coreBlockAddr == null ){
			return -1;
		} else {
			try{
				// Parsed once only to catch a bad value; the result comes from the second parse
				// below.
				Integer.valueOf(coreBlockAddr, 16); // try to convert the core block address
			} catch(NumberFormatException ex){
				return -1;
			}
			
			return Integer.valueOf(coreBlockAddr, 16);
		}
	}
	
	/**
	 * Moves the memory block to the selected core block plus the selected LREC's displacement;
	 * with core block "1000" and disp "20" the base becomes 4096 + 32 = 4128 (0x1020). An
	 * unparsable disp leaves the offset at 0.
	 */
	private void setMemoryBlockAddress(){
		int coreBlockAddr = getSelectedCoreBlockAddressNumber();
		if( coreBlockAddr < 0 ){
			return;
		}
		
		LRECObject selectedLREC = lrecListPane.getSelectedLREC();
		if( selectedLREC != null ){
			int offset = 0;
			try{
				offset = Integer.valueOf(selectedLREC.disp, 16);
			}catch(NumberFormatException ex){}
			
			coreBlockAddr += offset;
		}

		IMemoryBlock mblk = getMemoryBlock();
		if( !(mblk instanceof IMemoryBlockExtension)){
			return;
		}
		try {
			((IMemoryBlockExtension)mblk).setBaseAddress(BigInteger.valueOf(coreBlockAddr));
			// The hosted rendering's block moves only while that rendering is still in the pane.
			if( rendering != null && isActiveRendering(rendering)){
				IMemoryBlock mblk_rendering = rendering.getMemoryBlock();
				if(mblk_rendering instanceof IMemoryBlockExtension){
					((IMemoryBlockExtension)mblk_rendering).setBaseAddress(BigInteger.valueOf(coreBlockAddr));
				}
			}
		} catch (DebugException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true and fills addrSW00SR only for an extended memory block whose base address can
	 * be read.
	 */
	private boolean setSW00SRAddress(){
		IMemoryBlock mb = getMemoryBlock();
		if( mb != null && mb instanceof IMemoryBlockExtension ){
			try {
				BigInteger address = ((IMemoryBlockExtension)mb).getBigBaseAddress();
				addrSW00SR = address.toString(16).toUpperCase();
				return true;
			} catch (DebugException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * Creates the inherited memory map control inside the sash and hides it; its sash weight is 0.
	 */
	private void createSelectedLRECPane(SashForm layoutForm){
		Control control = super.createControl(layoutForm);
		control.setLayoutData(new GridData(GridData.FILL_BOTH));
		control.setVisible(false);
	}

	public String getLabel() {
		return MemoryViewsResource.rendering_label_SW00SR_Core_Block;
	}
	
	/**
	 * Only SW00SR_address events from another AbstractMemoryMapRendering carrying a MemoryMap are
	 * handled; the same property from this rendering or with any other source or value is ignored,
	 * and all other properties go to the superclass.
	 */
	public void propertyChange(final PropertyChangeEvent event) {
		if( !event.getProperty().equals("SW00SR_address") ){ //$NON-NLS-1$
			super.propertyChange(event);
		} else if(event.getSource() == this){
		} else if(!(event.getSource() instanceof AbstractMemoryMapRendering)){
		} else if(!(event.getNewValue() instanceof MemoryMap)){
		} else {
			handleSW00SRAddressChanged((MemoryMap)event.getNewValue());
		}
	}
	
	/**
	 * The new address is stored even while hidden, so becomesVisible later refreshes the lists
	 * against it.
	 */
	private void handleSW00SRAddressChanged(MemoryMap addressItem){
		addrSW00SR = addressItem.getAddress().toString(16);
		if( !isVisible() ){ // don't do anything if the rendering is not visible
			return;
		}
		
		PICLMemoryBlock newMemblk = null;
		if( renderingPane != null ){
			if( renderingPane.getRenderings().length != 0 ){
				IMemoryRendering[] renderings = renderingPane.getRenderings();
				PICLMemoryBlock memblk = (PICLMemoryBlock)renderings[0].getMemoryBlock();
				// Compared ignoring case because addrSW00SR here is lower case hex while block
				// expressions are built in upper case.
				if( !memblk.getExpression().equalsIgnoreCase(addrSW00SR) ){
					try {
						// A new block is created on the first rendering's thread and location, and
						// every rendering in the pane is re-initialised on it.
						newMemblk = new PICLMemoryBlock(addrSW00SR.toUpperCase(), memblk.getThreadContext(), 
								                             memblk.getLocation());
						for(int i = 0; i < renderings.length; i++){
							renderings[i].init(renderingPane, newMemblk);
							
			        		if( renderings[i] instanceof TraditionalRendering){
			        			((TraditionalRendering)renderings[i]).updateRenderingLabels();
			        		} else if( renderings[i] instanceof AbstractAsyncTableRendering ) {
			        			((AbstractAsyncTableRendering)renderings[i]).updateLabels();
			        		} else if( renderings[i] instanceof MemoryMapRendering ) {
			        			((MemoryMapRendering)renderings[i]).refresh();
			        		}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
		
		refreshRendering();
	}
	
	/**
	 * Runs synchronously on the UI thread: both lists reload for the current address, then the
	 * rendering pane is shown only when a core block and an LREC are both selected, otherwise the
	 * mapping file is cleared and the pane hidden.
	 */
	private void refreshRendering(){
		if( coreBlockListPane == null || lrecListPane == null ){
			return;
		}
		Display.getDefault().syncExec( new Runnable(){
			public void run() {
				coreBlockListPane.handleSW00SRAddressChanged(addrSW00SR);
				lrecListPane.handleSW00SRAddressChanged(addrSW00SR);
				
				String addr = getSelectedCoreBlockAddress();
			    LRECObject lrecObj = lrecListPane.getSelectedLREC();
			    if( addr == null || addr.length() == 0 || lrecObj == null ){
					fMappingFile = ""; //$NON-NLS-1$
					if( renderingPane != null ){
					   renderingPane.setVisible(false);
					   renderingPane.getControl().setVisible(false);
					   layoutForm.layout();
					}
			    } else {
			    	if( renderingPane != null ){
			    		renderingPane.setVisible(true);
			    		renderingPane.getControl().setVisible(true);
			    		// Restores the pane's renderings when it is shown with none active.
			    		if( renderingPane.getActiveRendering() == null ){
			    			renderingPane.restoreViewPane();
			    		}
			    		layoutForm.layout();
			    	}
			    }
			}
		});
	}
	
	protected String getSelectedCoreBlockAddress(){
		return coreBlockListPane.getSelectedCoreBlockAddress();
	}
	
	/**
	 * Reloads the LREC list for the new core block and shows or hides the rendering pane to match;
	 * the work runs under a busy cursor.
	 */
	protected void handleCoreBlockSelectionChanged(){
		Runnable runnable = new Runnable(){
			public void run() {
				lrecListPane.handleSW00SRAddressChanged(addrSW00SR);

		        String address = coreBlockListPane.getSelectedCoreBlockAddress();
		        LRECObject lrecObj = lrecListPane.getSelectedLREC();
				if( renderingPane != null ){
					if( address == null || address.length() == 0 || lrecObj == null ){
						renderingPane.setVisible(false);
						renderingPane.getControl().setVisible(false);
						layoutForm.layout();
					} else {
						renderingPane.setVisible(true);
						renderingPane.getControl().setVisible(true);
						layoutForm.layout();

						 String newMapFileName = lrecListPane.getMappingFileName();
						 // no map file selected: clear the mapping file
				         if ((newMapFileName == null) || (newMapFileName.length() == 0))
				         {
				              fMappingFile = ""; //$NON-NLS-1$
				              if ( rendering != null ){
									rendering.setFMappingFile(fMappingFile);
				              }
				              // Returns early, so no map rebuild happens without a map file name.
				              return;
				         }
				         
				         // rebuild the map when the current mapping file is not the selected XML map file
				         if( rendering != null 
				        	 && isActiveRendering(rendering)
				        	 && (!fMappingFile.toUpperCase().endsWith(".XML") || !fMappingFile.endsWith(newMapFileName)) ){ //$NON-NLS-1$
				        	 // Rebuilds unless the current file ends with ".XML" ignoring case and
				        	 // also ends with the chosen name; with fMappingFile "maps/A.xml" and
				        	 // a new name "B.xml" the map is rebuilt.
				        	 rendering.rebuildMap();
				         }
					}
				}
			}
		};
		SW00SRCoreBlockUtil.displayBusyCursorWhenRun(runnable);
	}
	
	/**
	 * Computes the LREC address as core block address plus hex disp, for example 0x2000 + 0x40 =
	 * 0x2040, then moves this block and every hosted rendering there; nothing happens when no
	 * valid core block is selected.
	 */
	protected void handleLRECSelectionChanged(LRECObject selection){
		// 'disp' is a hex number; mblkStartingAddress is a decimal number.
		int offset = 0;
		try{
			offset = Integer.valueOf(selection.disp, 16);
		}catch(NumberFormatException ex){}
		int mblkStartingAddress = getSelectedCoreBlockAddressNumber();
		if( mblkStartingAddress < 0 ){
			return;
		}

		final int address = offset + mblkStartingAddress;
		if( labelOfLRECPane != null ){
			labelOfLRECPane.setText(MemoryViewsResource.core_block_rendering_Selected_LREC + "<" + Integer.toHexString(address).toUpperCase() + ">" ); //$NON-NLS-1$ //$NON-NLS-2$
		}
		this.selectedORG = selection.orgName;
		
		if( renderingPane != null ){
			if( !renderingPane.isVisible() ){
				renderingPane.setVisible(true);
				renderingPane.getControl().setVisible(true);
				layoutForm.layout();
			}
		}
		
		// The selected ORG is handed to the hosted rendering only while it is still in the pane.
		if( rendering != null && isActiveRendering(rendering)){
			rendering.setSelectedOrg(this.selectedORG);
		}
		Runnable runnable = new Runnable(){
			public void run() {
				IMemoryBlock mblk = getMemoryBlock();
				if( !(mblk instanceof IMemoryBlockExtension)){
					return;
				}
				try {
					((IMemoryBlockExtension)mblk).setBaseAddress(BigInteger.valueOf(address));
					
					// The map root is rebuilt after the base move so it lays out data from the new
					// address.
					createMapRoot(mblk);
					
					if( renderingPane != null ){
						//  to update the rendering for the LREC
						IMemoryRendering[] renderings = renderingPane.getRenderings();
						if( renderings.length > 0 ){
							IMemoryBlock mblk_rendering = renderings[0].getMemoryBlock();
							if(!(mblk_rendering instanceof IMemoryBlockExtension)){
								// The first rendering's block is moved even if it is not an
								// LRECRendering; a block without the extension ends the whole
								// update here.
								return;
							}
							((IMemoryBlockExtension)mblk_rendering).setBaseAddress(BigInteger.valueOf(address));
						}
						for(int i = 0; i < renderings.length; i++){
							// LREC renderings get their block moved and their map rebuilt, while
							// other rendering types are only scrolled to the address.
							if( renderings[i] instanceof LRECRendering){
								IMemoryBlock mblk_rendering = renderings[i].getMemoryBlock();
								if(!(mblk_rendering instanceof IMemoryBlockExtension)){
									// A non-extended block here also stops the loop, so later
									// renderings are left unchanged.
									return;
								}
								((IMemoryBlockExtension)mblk_rendering).setBaseAddress(BigInteger.valueOf(address));
								((LRECRendering)renderings[i]).createMapRoot(mblk_rendering);
								((LRECRendering)renderings[i]).refresh();
							} else {
				        		if( renderings[i] instanceof TraditionalRendering){
				        			((TraditionalRendering)renderings[i]).gotoAddress(BigInteger.valueOf(address));
				        			((TraditionalRendering)renderings[i]).updateRenderingLabels();
				        		} else if( renderings[i] instanceof AbstractAsyncTableRendering ) {
				        			((AbstractAsyncTableRendering)renderings[i]).goToAddress(BigInteger.valueOf(address));
				        			((AbstractAsyncTableRendering)renderings[i]).updateLabels();
				        		} else if( renderings[i] instanceof MemoryMapRendering ) {
				        			((MemoryMapRendering)renderings[i]).becomesVisible();
				        		}
							}
						}
					}
				} catch (DebugException e) {
					e.printStackTrace();
				}
			}
		};
		SW00SRCoreBlockUtil.displayBusyCursorWhenRun(runnable);
	}
	
	protected MemoryMapLayout createMapRoot( IMemoryBlock memoryBlock){
		return super.createMapRoot(memoryBlock);
	}
	
	/**
	 * Finds the element named by the selected ORG under the map root and expands and selects it in
	 * a system UI job, only once the viewer exists.
	 */
	private void expandSelectedTreeItem(){
		if (fMapParent == null)
			return;
		
		try {
			final MapElement element = findElelment(fMapParent, selectedORG);
			if (element != null && isViewerCreated) {
				UIJob job = new UIJob("expanding tree") { //$NON-NLS-1$
					public IStatus runInUIThread(IProgressMonitor monitor) {
						expandElement(element);
						setSelection(element);
						return Status.OK_STATUS;
					}
				};
				job.setSystem(true);
				job.schedule();
			}
		} catch (DebugException e) {
			handleDebugError(e);
		}
	}
	
	/**
	 * Depth-first search that returns the first descendant whose name equals the given name,
	 * checking each child before its subtree; a null name matches nothing and gives null.
	 */
	private MapElement findElelment(MapElement memoryElement, String name) throws DebugException {
		MapElement memoryChild = null;
			MapElement[] memoryElements = memoryElement.getChildren(true);
			for (int i=0; i<memoryElements.length; i++) {
				if (memoryElements[i].getName().equals(name)){
					memoryChild = memoryElements[i];
					break;
				}
				memoryChild = findElelment(memoryElements[i], name);
				if (memoryChild != null) break;
			}
		return memoryChild;
	}
	
	 /**
	  * The map file check must precede the superclass rebuild so the rebuild sees the current
	  * fMappingFile.
	  */
	 public void rebuildMap() {
		 checkForMapFileChange();
		 super.rebuildMap();
	 }

	/**
	 * Replaces fMappingFile with the absolute path of the LREC list's map file in the map folder,
	 * but only when a name is given and the current path does not already end with it.
	 */
	private void checkForMapFileChange(){
		String mappingFileName = lrecListPane.getMappingFileName();
		if( mappingFileName == null || mappingFileName.length() == 0 ||
				fMappingFile.endsWith(mappingFileName) ){
			return;
		}
		
	    String mapFileName = lrecListPane.getMappingFileName();
	    mapFileName = TPFMapFileUtil.getMapFileInDBGFolder(mapFileFolderID, mapFileName, this).getAbsolutePath();
	    
	    fMappingFile = mapFileName;
	}

	/**
	 * Without a map file name the superclass error page is replaced by a message asking about the
	 * LREC, and fErrorOccurred is set so becomesVisible can clear it.
	 */
	protected Composite createMapErrorPage(MemoryMapException mme, Composite parent) {
		if( parent == null || parent.isDisposed() ){
			return null;
		}
		
		if( lrecListPane.getMappingFileName() != null && lrecListPane.getMappingFileName().length() > 0 ){
			return super.createMapErrorPage(mme, parent);
		}
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
        Text text = new Text(composite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER );
        text.setFont(JFaceResources.getFont("org.eclipse.debug.ui.MemoryViewTableFont")); //$NON-NLS-1$
        text.setText( MemoryViewsResource.errorMsg_failed_to_show_LREC );
        fErrorOccurred = true;
        return composite;
	}
	
	public boolean isAddRenderingActionSupported() {
		return false;
	}

	/**
	 * The hosted rendering pane is removed from the view under the same id it was created with
	 * before it is disposed.
	 */
	public void dispose(){
		if( lrecListPane != null ){
			lrecListPane.dispose();
		}
		if( coreBlockListPane != null ){
			coreBlockListPane.dispose();
		}
		if( rendering != null ){
		   rendering.dispose();
		}
		if( renderingPane != null ){
		   sw00srView.removePane("rendering.wi"); //$NON-NLS-1$
		   renderingPane.dispose();
		}
		DebugPlugin.getDefault().removeDebugEventListener( debugEventListener );
		super.dispose();
	}

	/**
	 * When already visible it only refreshes if the pane has no active rendering; otherwise it
	 * shows the map, both lists and the rendering pane, and re-registers the listener that
	 * becomesHidden removed.
	 */
	public void becomesVisible() {
		if( renderingPane == null || renderingPane.getControl().isDisposed() ){
			return;
		}
		if( renderingPane.getActiveRendering() == null && isVisible() ){
			// always refresh the rendering here when this rendering becomes visible
			refreshRendering();
		}
		if( isVisible() ){
			return;
		}

		// Both branches call the superclass; the error flag is only reset first.
		if( fErrorOccurred ){
			fErrorOccurred = false;
			super.becomesVisible();
		} else {
			super.becomesVisible();
		}
		lrecListPane.becomesVisible();
		coreBlockListPane.becomesVisible();
		
		refreshRendering();  
		
		DebugPlugin.getDefault().addDebugEventListener( debugEventListener );
	}

	public void becomesHidden() {
		if( lrecListPane != null ){
			lrecListPane.becomesHidden();
		}
		if( coreBlockListPane != null ){
			coreBlockListPane.becomesHidden();
		}
		DebugPlugin.getDefault().removeDebugEventListener( debugEventListener );
		super.becomesHidden();
	}
	
	public void handleMapError( MemoryMapException mme ){
		// Map errors are passed on only after the viewer is built and while its control is alive.
		if( isViewerCreated && !getControl().isDisposed() ){
		   super.handleMapError( mme );
		}
	}
	
	/**
	 * Reloads both lists, then on the UI thread shows the rendering pane only when a core block
	 * and an LREC are selected.
	 */
	private void refreshViews(){
		if( lrecListPane == null || coreBlockListPane == null ){
			return;
		}
		lrecListPane.refreshView();
		coreBlockListPane.refreshView();
		Display.getDefault().syncExec( new Runnable(){
			public void run() {
				String addr = getSelectedCoreBlockAddress();
			    LRECObject lrecObj = lrecListPane.getSelectedLREC();
			    if( renderingPane != null ){
				    if( addr == null || addr.length() == 0 || lrecObj == null ){
						renderingPane.setVisible(false);
						renderingPane.getControl().setVisible(false);
						layoutForm.layout();
				    } else {
				    	renderingPane.setVisible(true);
				    	renderingPane.getControl().setVisible(true);
				    	layoutForm.layout();
				    }
			    }
			}
		});
	}
	
	/**
	 * Skipped while hidden or after the control is disposed.
	 */
	public void forcedRefresh() {
		if( !isVisible() ){ // don't do anything if the rendering is not visible
			return;
		}
		if( getControl() != null && !getControl().isDisposed() ){
			refreshViews();
		}
	}
	
	public void activated(){
		isActivated = true;
		// While a list pane has focus the superclass is not activated, though the activation is
		// still recorded for focusChanged.
		if( lrecListPane != null && (lrecListPane.isInFocus() || coreBlockListPane.isInFocus()) ){
			return;
		}
		super.activated();
	}
	
	public void deactivated(){
		isActivated = false;
		super.deactivated();
	}
	
	/**
	 * Keeps the superclass activation in step with focus: deactivated while either list pane has
	 * focus, reactivated only if the container had activated this rendering.
	 */
	protected void focusChanged(){
		if( lrecListPane.isInFocus() || coreBlockListPane.isInFocus() ){
			super.deactivated();
		} else {
			if( isActivated == true ){
				super.activated();
			}
		}
	}
	
	/**
	 * Reports the selection of whichever list pane has focus, falling back to the map's selection.
	 */
	public ISelection getSelection() {
		if( lrecListPane != null && lrecListPane.isInFocus() ){
			return lrecListPane.getSelection();
		} else if( coreBlockListPane != null && coreBlockListPane.isInFocus() ){
			return coreBlockListPane.getSelection();
		}
		return super.getSelection();
	}
	
	/**
	 * True only when the given rendering is one of the pane's renderings, compared by identity;
	 * false without a pane.
	 */
	private boolean isActiveRendering(IMemoryRendering lrecRendering){
		if( renderingPane != null ){
			IMemoryRendering[] renderings = renderingPane.getRenderings();
			for(int i = 0; i < renderings.length; i++){
				if( renderings[i] == lrecRendering){
					return true;
				}
			}
		} else {
			return false;
		}
		
		return false;
	}

	public String getSelectedORG(){
		return selectedORG;
	}
}
