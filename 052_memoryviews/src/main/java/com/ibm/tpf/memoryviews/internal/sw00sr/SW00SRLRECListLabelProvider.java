package com.ibm.tpf.memoryviews.internal.sw00sr;

import com.ibm.debug.memorymap.utils.MemoryMapMessages;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.renderings.ITPFMemoryLabelProviderConstant;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.ArrayList;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.MemoryByte;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

/**
 * This class is to provide label to String or colum images
 *
 */
public class SW00SRLRECListLabelProvider implements ITableLabelProvider, ITableColorProvider, ITPFMemoryLabelProviderConstant {

	/**
	 * The code page is read once, when the provider is built, so later changes to the preference
	 * are not seen by this instance.
	 */
	private final String ebcdicCodePage = DebugUITools.getPreferenceStore().getString("org.eclipse.debug.ui.defaultEbcdicCodePage"); //$NON-NLS-1$
	private IMemoryRendering rendering;
	private BigInteger mblkStartingAddress = BigInteger.ZERO;
	private int customOffset = 0;
	private int customLength = 16;
	private final String more = "..."; //$NON-NLS-1$
	private MemoryByte[] memoryBlockBytes;
	private ArrayList<Integer> selectedLREClist;

	/**
	 * Constructor
	 * @param rendering
	 */
	public SW00SRLRECListLabelProvider(IMemoryRendering rendering){
		// The rendering is kept so that each byte read goes through its current memory block.
		this.rendering = rendering;
	}

	/**
	 * Get the column image
	 * @param element
	 * @param columnIndex
	 * @return
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		if (element instanceof LRECObject) {
			// Only the fragment columns, 2 for hex and 3 for EBCDIC, can show the changed marker.
			// Columns 0 and 1 never do.
			if (columnIndex == 3 || columnIndex == 2) {
				LRECObject obj = (LRECObject) element;
				MemoryByte[] memoryBytes = getMemoryBytes(obj.disp, obj.length);
				if (memoryBytes == null)
					return null;
				for (int i = 0; i < memoryBytes.length; i++)
					if (memoryBytes[i].isChanged())
						return imageChanged;
			}
		}
		return null;
	}

	/**
	 * Get the column text
	 * @param object
	 * @param colIndex
	 * @return
	 */
	public String getColumnText(Object object, int colIndex) {
		if (!(object instanceof LRECObject))
			return null;
		
		LRECObject obj = (LRECObject) object;
		switch (colIndex) {
		case 0:
			return obj.indexLREC;
		case 1:
			return obj.disp;
		case 2:
			return getLRECFragment(obj.disp, obj.length, true);
		case 3:
			return getLRECFragment(obj.disp, obj.length, false);
		default:
			return "not found"; //$NON-NLS-1$
		}
	}

	public void addListener(ILabelProviderListener listener) {
	}

	public void dispose() {
	}

	public boolean isLabelProperty(Object element, String property) {	
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
	}

	/**
	 * This method is to set the starting address
	 * @param address starting address of the memory block
	 * @param blockLength length of the memory block
	 */
	protected void setStartingAddress(BigInteger address, int blockLength) {
		initMemoryBlock(address, blockLength);
	}

	/**
	 * Get the LREC fragment(EBCDIC or HEX string)
	 * @param fieldDisp
	 * @param fieldLength
	 * @param isHEX true for a HEX string, false for an EBCDIC string
	 * @return
	 */
	private String getLRECFragment(String fieldDisp, int fieldLength, boolean isHEX) {
		MemoryByte[] memoryBytes = getMemoryBytes(fieldDisp, fieldLength);
		if (memoryBytes == null)
			return "No Memory bytes found"; //$NON-NLS-1$

		String label = ""; //$NON-NLS-1$
		if (isHEX) {
			label = TPFMemoryViewsUtil.convertMemoryBytesToHexString(memoryBytes);
		} else {
			label = convertMemoryBytesToEBCDICString(memoryBytes);
		}

		// A leading "..." means the fragment skips the first customOffset bytes of the field. A
		// trailing "..." means the bytes after customOffset are more than customLength.
		if (customOffset > 0)
			label = more + label;
		if (fieldLength - customOffset > customLength)
			label = label + more;

		return label;
	}

	/**
	 * Converts memory bytes to EBCDIC string.
	 * @param memoryBytes
	 * @return
	 */
	private String convertMemoryBytesToEBCDICString(MemoryByte[] memoryBytes) {
		byte[] bytes = new byte[memoryBytes.length];
		for (int i = 0; i < memoryBytes.length; i++) {
			// zero bytes are replaced so they do not terminate the string
			if (memoryBytes[i].getValue() == 0)
				bytes[i] = 1;
			else
				bytes[i] = memoryBytes[i].getValue();
		}

		try {
			// If the preference names a code page the JVM does not support, the cell shows a
			// message instead of the data.
			return new String(bytes, ebcdicCodePage);
		} catch (UnsupportedEncodingException e) {
			return MemoryMapMessages.MemoryMapLayoutCannotRetrBytes;
		}
	}

	/**
	 * set the custom offset
	 * @param customOffset
	 */
	protected void setCustomOffset(int customOffset) {
		this.customOffset = customOffset;
	}

	/**
	 * set the custom length
	 * @param customLength
	 */
	protected void setCustomLength(int customLength) {
		this.customLength = customLength;
	}

	/**
	 * Gets the background color of the mentioned element at given column. 
	 */
	public Color getBackground(Object element, int columnIndex) {
		// Columns 0 and 1, the index and the displacement, are never highlighted.
		if (columnIndex < 2)
			return null;

		if (!(element instanceof LRECObject))
			return null;

		if (selectedLREClist == null)
			return null;
		
		// The displacement is parsed as hex and must match the Integer values in the selected
		// list. A displacement that is not hex throws NumberFormatException.
		if (selectedLREClist.contains(Integer.parseInt(((LRECObject) element).disp, 16)))
			return JFaceResources.getColorRegistry().get("org.eclipse.ui.workbench.ACTIVE_NOFOCUS_TAB_BG_START");

		return null;
	}

	/**
	 * Gets the foreground color of the mentioned element at a given column. 
	 */
	public Color getForeground(Object element, int columnIndex) {
		Color color = colorKnownHistory;
		if (element instanceof LRECObject) {
			if (columnIndex == 3 || columnIndex == 2) {
				LRECObject obj = (LRECObject) element;
				MemoryByte[] memoryBytes = getMemoryBytes(obj.disp, obj.length);
				if (memoryBytes == null)
					return color;
				for (int i = 0; i < memoryBytes.length; i++)
					if (memoryBytes[i].isChanged())
						return colorChanged;
			}
		}
		return color;
	}

	/**
	 * Get MemoryByte[] based on starting address and intended length.
	 * If the memory bytes are in current memory block, they should be retrieved from that block directly.
	 * Otherwise getMemBlockBytes is called to read them from the memory block. 
	 * @param fieldDisp
	 * @param fieldLength
	 * @return
	 */
	private MemoryByte[] getMemoryBytes(String fieldDisp, int fieldLength) {
		// The address is the block start plus the hex displacement plus customOffset. For example,
		// displacement "1A" with offset 4 reads from start + 30.
		BigInteger addr = mblkStartingAddress.add(BigInteger.valueOf(Integer.valueOf(fieldDisp, 16).intValue() + customOffset));  
		// With a field length of 20 and an offset of 4, this gives 16 bytes, and the result is
		// still capped at customLength. An offset equal to the field length gives an empty array,
		// not null.
		int memByteLength = fieldLength - customOffset;

		if (customOffset > fieldLength)
			return null;
		if (memByteLength > customLength)
			memByteLength = customLength;
		// diff is the byte index into the cached block. A negative index, or a range that runs
		// past the cache end, is read from the debug target instead of the cache.
		int diff = addr.subtract(mblkStartingAddress).intValue();
		if (memoryBlockBytes == null || diff <= -1 || diff + memByteLength >= memoryBlockBytes.length + 1)
			return getMemBlockBytes(addr, memByteLength);
		
		// we get the bytes within the memory block now
		MemoryByte[] mem = new MemoryByte[memByteLength];
		for (int i=0; i < memByteLength; i++) {
			mem[i] = memoryBlockBytes[diff+i];
		}
		return mem;
	}

	/**
	 * Refresh the memory block
	 * @param startingAddress
	 * @param units
	 */
	private void initMemoryBlock(BigInteger startingAddress, int units) {
		MemoryByte mem[] = getMemBlockBytes(startingAddress, units);
		// The cache is replaced outright on the first read, on a failed read, or when the start or
		// length changes. Only a re-read of the same range marks each byte as changed or
		// unchanged.
		if (mem == null || memoryBlockBytes == null || mem.length != memoryBlockBytes.length || !mblkStartingAddress.equals(startingAddress)) {
			mblkStartingAddress = startingAddress;
			memoryBlockBytes = mem;
		} else {
			for (int i=0; i < mem.length; i++) {
				if (mem[i].getValue() != memoryBlockBytes[i].getValue()) {
					memoryBlockBytes[i] = mem[i];
					// The changed flag is set on the cached byte. getColumnImage and getForeground
					// read this flag.
					memoryBlockBytes[i].setChanged(true);
				} else {
					memoryBlockBytes[i].setChanged(false);
				}
			}
		}
	}

	/**
	 * get the memory block
	 * @param startingAddress
	 * @param units
	 * @return
	 */
	private MemoryByte[] getMemBlockBytes(BigInteger startingAddress, int units) {
		IMemoryBlock mblk = rendering.getMemoryBlock();
		if (!(mblk instanceof IMemoryBlockExtension))
			return null;
		try {
			MemoryByte mem[] = ((IMemoryBlockExtension) mblk).getBytesFromAddress(startingAddress, units);
			return mem;
		} catch (DebugException e) {
			e.printStackTrace();
			return null;
		}
	}

	protected String[] getDBGRecordCustomInfo() {
		// These are the strings for the fragment offset and length, each with its current value
		// appended.
		String customInfo[] = {MemoryViewsResource.core_block_rendering_LREC_Fragment_Offset + customOffset, MemoryViewsResource.core_block_rendering_LREC_Fragment_length + customLength};
		return customInfo;
	}
	
	protected void setSelectedLRECList(ArrayList<Integer> listLREC){
		selectedLREClist = listLREC;
	}
}
