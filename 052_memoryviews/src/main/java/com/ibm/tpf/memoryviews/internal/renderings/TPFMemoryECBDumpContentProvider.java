package com.ibm.tpf.memoryviews.internal.renderings;

import com.ibm.debug.memorymap.AbstractMemoryMapRendering;
import com.ibm.debug.memorymap.MapElement;
import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.debug.memorymap.MemoryMapParent;
import com.ibm.debug.memorymap.utils.MemoryMapException;
import com.ibm.tpf.memoryviews.IMemoryBlockLayoutProvider;
import com.ibm.tpf.memoryviews.internal.debug.record.TPFMemoryViewsDebugRecordUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.MemoryByte;
import org.eclipse.debug.internal.ui.views.memory.renderings.MemorySegment;

/**
 * Provides the memory segments and known labels of the ECB dump rendering.
 */
public class TPFMemoryECBDumpContentProvider extends MemoryViewBaseContentProvider implements IMemoryBlockLayoutProvider
{
	/**
	 * Default constructor
	 * @param rendering
	 */
	public TPFMemoryECBDumpContentProvider(AbstractMemoryMapRendering rendering)
	{
		super(rendering);
	}
	
	/**
	 * This uses the rendering's line width so that each segment matches one table row.
	 */
	private final int bytesPerLine = TPFMemoryECBDumpRendering.BYTES_PER_LINE;

	private HashMap<BigInteger, String> knownLabels = new HashMap<BigInteger, String>();	
	
	private ArrayList<MemorySegment> memoryElements = new ArrayList<MemorySegment>();	
	
	private boolean isInitialized = false;
	
	private int memoryMapBlockLength;
	
	private MemoryByte[] currentMemoryBytes;
	
	private MapElement memoryRoot;
	
	/**
	 * Returns the memory segments of the rendering
	 */
	public Object[] getChildren(Object parent) {
		// Labels and segments are built once. isInitialized stays false when the root has no
		// children, so the next call tries again, and clearKnownLabels forces a rebuild.
		if (!isInitialized && parent instanceof MapElement) {
			memoryRoot = (MapElement)parent;
			buildLabels(memoryRoot);
			createMemoryElements();
		}
		writeDebugRecord();
		return memoryElements.toArray();
	}

	/**
	 * Creates a collection of MemorySegments out of the memoryblock content.
	 */
	private void createMemoryElements() {
		if (!(memoryRendering.getMemoryBlock() instanceof IMemoryBlockExtension)) 	return;
		IMemoryBlockExtension memoryBlock = (IMemoryBlockExtension)memoryRendering.getMemoryBlock();
		
		try {
			long size = memoryBlock.getLength();
			
			// If no memory block size is defined or is greater than the map size, assign it to the map size
			if (size == 0 || size > memoryMapBlockLength) size = memoryMapBlockLength;
			// size becomes a count of whole lines, and trailing bytes are dropped. For example,
			// 100 bytes gives 6 lines (96 bytes).
			size = size / bytesPerLine;
			
			BigInteger currentAddr = memoryBlock.getBigBaseAddress();

			// This is the number of addressable units per line. An addressable size of 1 gives 16,
			// and a size of 2 gives 8.
			int units = bytesPerLine / memoryBlock.getAddressableSize();

			MemoryByte[] memoryBytes = memoryBlock.getBytesFromAddress(currentAddr, size * units);
			updateCurrentMemory(memoryBytes);
			
			memoryElements.clear();
			BigInteger offset = BigInteger.valueOf(bytesPerLine); 
			for (int i = 0; i < size; i++) {
				MemoryByte[] bytes = new MemoryByte[units];
				// Copies come from currentMemoryBytes rather than memoryBytes, so the changed
				// flags set in updateCurrentMemory reach the segments.
				System.arraycopy(currentMemoryBytes, i * units, bytes, 0, units);
				
				MemorySegment memory = new MemorySegment(currentAddr, bytes, memoryBlock.getAddressableSize());
				memoryElements.add(memory);
				currentAddr = currentAddr.add(offset);
			}
		} catch (DebugException e) {
			handleDebugException(e);
		}
	}

	/**
	 * Stores the new memory bytes and marks changed bytes.
	 * @param memoryBytes
	 */
	private void updateCurrentMemory(MemoryByte[] memoryBytes) {
		// The first read, or a read longer than the stored one, is stored as is. Other reads update
		// those MemoryByte objects in place over the overlapping prefix only.
		if (currentMemoryBytes == null || currentMemoryBytes.length <= 0 || currentMemoryBytes.length < memoryBytes.length) {
			currentMemoryBytes = memoryBytes;
			return;
		}
		
		int length = currentMemoryBytes.length;
		
		if (memoryBytes.length < length) length = memoryBytes.length;
		
		for (int i = 0; i<length; i++) {
			if (memoryBytes[i].getValue() != currentMemoryBytes[i].getValue()) {
				currentMemoryBytes[i].setValue(memoryBytes[i].getValue());
				currentMemoryBytes[i].setChanged(true);
			} else {
				currentMemoryBytes[i].setChanged(false);
			}
		}
	}

	/**
	 * Builds a collection of labled memory locations based on the provided memory map.
	 * @param element
	 */
	private void buildLabels(MapElement element) {
		// The block length is taken from the element directly under a MemoryMapParent.
		if (element.getParent() instanceof MemoryMapParent) {
			memoryMapBlockLength = element.getLength();
		}
		
		MapElement[] children = null;
		DebugException de = null;

		try {
			children = element.getChildren(true);				
			isInitialized = (children.length > 0);
		
			for (int i = 0; i < children.length ; i++) {
				// Elements with children are descended into. Only leaf MemoryMap entries become
				// labels, and a later label at the same address replaces an earlier one.
				if (children[i].hasChildren()) {
					buildLabels(children[i]);
				} else  if (children[i] instanceof MemoryMap) {				
					// Store the information of each label for future usage like searching
					BigInteger currentAddr = children[i].getAddress();
					String label = children[i].getName();
					knownLabels.put(currentAddr, label);		
				}
			}
		} catch (DebugException e1) {
			de = e1;
			handleDebugException(de);
		}
	}
	
	/**
	 * @param de
	 */
	private void handleDebugException(DebugException de) {
		de.printStackTrace();

		// A MemoryMapException wrapped in the status goes to the map error handler. Anything else
		// goes to the generic debug error handler.
		Throwable throwable = de.getStatus().getException();
		if (throwable instanceof MemoryMapException) {
			memoryRendering.handleMapError((MemoryMapException)throwable);
		} else {
			memoryRendering.handleDebugError(de);
		}
	}

	/**
	 * Returns true if the provided object has children.
	 */
	public boolean hasChildren(Object element) {
		return (((MapElement)element).hasChildren());
	}	

	/**
	 * @return the knownLabels
	 */
	public HashMap<BigInteger, String> getKnownLabels() {
		return knownLabels;
	}
	
	/**
	 * Clears the known labels so they are rebuilt on the next request.
	 */
	public void clearKnownLabels() {
		knownLabels.clear();
		isInitialized = false;
	}

	/**
	 * Recreates the memory segments.
	 */
	public void refreshModel() {
		// This re-reads memory only. Labels are kept until clearKnownLabels is called.
		createMemoryElements();
	}

	private void writeDebugRecord(){
		//Do event logging
		TPFMemoryViewsDebugRecordUtil.writeRenderingMemoryItems(memoryElements, memoryRendering);
	}
		
}
