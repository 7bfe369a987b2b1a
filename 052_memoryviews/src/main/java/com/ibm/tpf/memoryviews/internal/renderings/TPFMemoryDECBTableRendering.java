package com.ibm.tpf.memoryviews.internal.renderings;

import com.ibm.debug.memorymap.MemoryMapLayout;
import com.ibm.tpf.memoryviews.internal.core.TPFMemoryVariableManager;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockExtension;

/**
 * This class is responsible for creating and holding the DECB rendering.
 */
public class TPFMemoryDECBTableRendering extends TPFMemoryBaseHorizontalTableRendering 
{
	/**
	 * Holds one monitored root layout for each base address that this rendering tracks.
	 */
	private HashMap<BigInteger, MemoryMapLayout> rootLayoutList = new HashMap<BigInteger, MemoryMapLayout>();
		
	private TPFMemoryDECBTableContentsProvider contentProvider;
	
	private String commandString;
	
	/**
	 * Constructor
	 * @param renderingId
	 * @param memoryBlockMapFile
	 * @param cmdString
	 * @throws DebugException 
	 */
	public TPFMemoryDECBTableRendering(String renderingId, File memoryBlockMapFile, String cmdString) throws DebugException 
	{
		super(renderingId, memoryBlockMapFile);
		commandString = cmdString;
	}
	
	/**
	 * Sets the new memory block object to the rendering
	 * @param memoryBlockNew the object to add to the memory rendering
	 */
	public MemoryMapLayout setMemoryBlock(IMemoryBlockExtension memoryBlockNew) 
	{
		try {
			// Layouts are cached per base address, so a second call for the same address returns
			// the existing layout and does not create another one.
			BigInteger mbKey = memoryBlockNew.getBigBaseAddress();
			MemoryMapLayout layout = rootLayoutList.get(mbKey);
			if (layout == null) {
				layout = createMapRoot(memoryBlockNew);
				layout.setMonitored(true);
				rootLayoutList.put(mbKey, layout);
			}
			return layout;
		} catch (DebugException e) {
			// After a DebugException is handled, the method returns null.
			handleDebugError(e);
		}
		return null;
	}
		
	/**
	 * Creates the content provider for this rendering.
	 */
	protected MemoryViewDispFileTableContentProvider createContentProvider() 
	{
		contentProvider = new TPFMemoryDECBTableContentsProvider(this, commandString);
		return contentProvider;
	}

	/**
	 * @param strBuf 
	 */
	protected void updateSelection(ArrayList strBuf)
	{		
	}
	
	/**
	 * Set the memory block map file to this rendering. Also adjust the MemoryRoot layout map to a specific memory block.
	 * @param mappingFile the memory block map file to this rendering
	 */
	public void setMappingFile(String mappingFile)
	{
		super.setMappingFile(mappingFile);
		// There is nothing to rebuild if no root layout exists yet or no addresses are monitored.
		if (fRootLayout == null){
			return;
		}
		if (rootLayoutList.isEmpty()) 	{
			return;
		}
		
		// The keys are copied first because createRootLayoutList removes and re-adds entries in
		// this map while it walks them.
		Object[] addressList = rootLayoutList.keySet().toArray();
		createRootLayoutList(addressList);	
	}

	/**
	 * Creates the root layouts for this provided memory block.
	 */
	private void createRootLayoutList(Object [] addressList)
	{
		if (addressList == null || addressList.length == 0) {
			return;
		}
		
		// The current root layout is kept under its own address before the other addresses are
		// rebuilt.
		fRootLayout.setMonitored(true);
		rootLayoutList.put(fRootLayout.getAddress(), fRootLayout);
		IMemoryBlock memoryBlock = getMemoryBlock();
		if (!(memoryBlock instanceof IMemoryBlockExtension)) {
			return;
		}
		
		IMemoryBlockExtension mbExt = (IMemoryBlockExtension)memoryBlock;
		BigInteger originalAddress;
		try {
			originalAddress = mbExt.getBigBaseAddress();
		} catch (DebugException e) {
			handleDebugError(e);
			return;
		}
		for (int i = 0; i < addressList.length; i++)	{
			if (addressList[i] instanceof BigInteger){
				try {
					// All layouts share one memory block, so its base address is moved to each key
					// before the map root is rebuilt. Afterwards, the block is moved back to the
					// address it had before.
					mbExt.setBaseAddress((BigInteger)addressList[i]);					
					rootLayoutList.remove(addressList[i]);
					createMapRoot(memoryBlock);
					if (fRootLayout != null) {
						// The entry is re-keyed to fRootLayout as it stands after createMapRoot.
						rootLayoutList.put((BigInteger)addressList[i], fRootLayout);
					}
				} catch (DebugException e) {
					handleDebugError(e);
					// The address whose rebuild failed has already been removed, and the addresses
					// after it are left untouched.
					break;
				}
			}
		}
		restoreBaseAddress(mbExt, originalAddress);
	}
	
	/**
	 * Moves the shared memory block back to the given base address.
	 */
	private void restoreBaseAddress(IMemoryBlockExtension mbExt, BigInteger address) {
		try {
			mbExt.setBaseAddress(address);
		} catch (DebugException e) {
			handleDebugError(e);
		}
	}
	
	/**
	 * Refreshes all the root layouts that are currently monitored by the rendering.
	 */
	public void refreshLayoutMaps()	{
		if (rootLayoutList.isEmpty()) 	{
			return;
		}
		
		Object[] addressList = rootLayoutList.keySet().toArray();

		IMemoryBlock memoryBlock = getMemoryBlock();
		if (!(memoryBlock instanceof IMemoryBlockExtension)) {
			return;
		}
		
		IMemoryBlockExtension mbExt = (IMemoryBlockExtension)memoryBlock;
		BigInteger originalAddress;
		try {
			originalAddress = mbExt.getBigBaseAddress();
		} catch (DebugException e) {
			handleDebugError(e);
			return;
		}
		for (int i = 0; i < addressList.length; i++)	{
			if (addressList[i] instanceof BigInteger){
				try {
					// Each layout is refreshed with the shared block moved to that layout's
					// address. The block is moved back to its original address afterwards.
					mbExt.setBaseAddress((BigInteger)addressList[i]);
					rootLayoutList.get((BigInteger)addressList[i]).refresh(true);					
				} catch (DebugException e) {
					handleDebugError(e);
					break;
				}
			}
		}
		restoreBaseAddress(mbExt, originalAddress);
	}	
	
	/**
	 * Recreates the root layouts of all monitored addresses.
	 */
	protected void recreateLayout() {
		// The addresses are captured before the map is cleared, so every monitored address is
		// rebuilt against the new mapping.
		Object[] addressList = rootLayoutList.keySet().toArray();
		rootLayoutList.clear();
		createRootLayoutList(addressList);
		super.recreateLayout();
	}
	
	/**
	 * This method will return the int value representing the panel display file.
	 */
	protected int getInitDisplayFileID(boolean isztpf)
	{
		int id;
		
		if(isztpf){
			id = 5;
		}else{
			id = 4;
		}
		
		return id;
	}
	
	/**
	 * This method will return the int value representing the map file.
	 */
	protected int getInitMappingFileID(boolean isztpf)
	{
		int id;
		
		if(isztpf){
			id = 3;
		}else{
			id = 2;
		}
		
		return id;
		
	}
	
	/**
	 * Get the current TPFMemoryVariableManager
	 * @return the varMgr
	 */
	public TPFMemoryVariableManager getCurrentTPFMemoryVariableManager() 
	{
		// contentProvider is only assigned in createContentProvider. This method and
		// refreshVariableMgr need that call to have happened first.
		return contentProvider.getVariableMgr();
	}
	
	/**
	 * Refresh the TPFMemoryVariableManager
	 */
	public void refreshVariableMgr() 
	{
		contentProvider.initVariableMgr();
	}
}
