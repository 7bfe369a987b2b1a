package com.ibm.tpf.memoryviews.internal.sw00sr;

import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.debug.memorymap.MemoryMapLayout;
import com.ibm.tpf.memoryviews.internal.renderings.MemoryViewDispFileContentProvider;
import com.ibm.tpf.memoryviews.internal.renderings.TPFMemoryBaseVerticalTableRendering;

import java.io.File;
import java.math.BigInteger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.progress.UIJob;

/**
 * Renders the DBIFB table for one SW00SR and keeps the SW00SR address as hex text for
 * getSW00SRAddress.
 */
public class TPFMemoryDBIFBRendering extends TPFMemoryBaseVerticalTableRendering {
	
	private String addrSW00SR = "";
	
	public TPFMemoryDBIFBRendering(File memoryBlockMapFile, int displayFileID, String renderingLabel) throws DebugException {
		super(memoryBlockMapFile, displayFileID, renderingLabel);
	}
	
	protected MemoryViewDispFileContentProvider createContentProvider(){
		// The content provider gets the DBIFB command prefix, which ends in "SW00SR-" so that an
		// address can follow it.
		return new TPFMemoryDBIFBContentProvider(this, "TPFSW00SR DBIFB SW00SR-"); 
	}	

	/**
	 * Sets the memory block shown in this rendering.
	 * <p>
	 * Note that we override the setMemoryBlock specified in the MemoryRendering class to keep
	 * everything in the same root (without needing to rebuild the mappings)
	 * </p>
	 *    - except when the SW00SR address changes then we will need to create a new root
	 * </p>
	 * 
	 */
	protected MemoryMapLayout setMemoryBlock(IMemoryBlockExtension memoryBlock){

		try{
			if ( fRootLayout == null){
				return createMapRoot(memoryBlock);
			}
			else {
				BigInteger address = memoryBlock.getBigBaseAddress();
				// A different base address means a different SW00SR, so the existing root cannot
				// be reused and a new one is built.
				if (!fRootLayout.getAddress().equals(address)){
					return createMapRoot(memoryBlock);
				}

				// force monitor status to on
				if(!fRootLayout.isMonitored()){
					fRootLayout.setMonitored(true);
				}
				fRootLayout.refresh(true);
				
				return fRootLayout;
			}

		}catch(DebugException e){
			handleDebugError(e);
		}
		// Reached only when reading the address or building the root threw; the error is already
		// reported and the caller gets null.
		return null; 
	}	

	@Override
	protected void handleSW00SRAddressChanged(MemoryMap addressItem) {
		addrSW00SR = addressItem.getAddress().toString(16);
		
		// The address is stored even while hidden, so it is current when the rendering is shown
		// again.
		if ( !isVisible() )	// no point in performing any UI functions because the rendering is hidden
			return;
		
		viewer.refresh();
	}
	
	public void refresh(){
		super.refresh();
		// Runs on the UI thread after a 500 ms delay so the redraw follows the table refresh
		// started by super.refresh(); the disposed check covers the rendering closing first.
		UIJob job = new UIJob("refresh table cursor"){ //$NON-NLS-1$
			public IStatus runInUIThread(IProgressMonitor monitor) {
				if (!tableCursor.isDisposed())
					tableCursor.redraw();
				return Status.OK_STATUS;
			}			
		};
		job.setSystem(true);
		job.schedule(500);	
	}
	
	/**
	 * Returns false when there is no extended memory block or its address cannot be read;
	 * addrSW00SR then keeps its previous value.
	 */
	private boolean setSW00SRAddress(){
		IMemoryBlock mb = getMemoryBlock();
		if(mb != null && mb instanceof IMemoryBlockExtension){
			try {
				BigInteger address = ((IMemoryBlockExtension)mb).getBigBaseAddress();
				addrSW00SR = address.toString(16).toUpperCase();
				return true;
			} catch (DebugException e) {
				handleDebugError(e);
				return false;
			}
		}
		return false;
    }	
	
	public Control createControl(Composite parent) {
		// The address is captured before the base class builds the controls; a false result is
		// ignored.
		setSW00SRAddress();
		return super.createControl(parent);
	}	
	
	protected String getSW00SRAddress(){
		return addrSW00SR;
	}
}
