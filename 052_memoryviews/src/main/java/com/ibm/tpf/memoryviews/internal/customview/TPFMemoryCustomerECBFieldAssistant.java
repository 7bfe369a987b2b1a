package com.ibm.tpf.memoryviews.internal.customview;

import com.ibm.debug.memorymap.MapElement;
import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.tpf.memoryviews.internal.core.TPFMemoryVariableManager;
import com.ibm.tpf.memoryviews.internal.renderings.TPFMemoryNonUIRendering;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.MemoryByte;
import org.eclipse.debug.internal.ui.views.memory.renderings.RenderingsUtil;
import org.eclipse.debug.ui.DebugUITools;

public class TPFMemoryCustomerECBFieldAssistant
{
	private final String	ID_DataLevelRID		= "EBCID";
	private final String	ID_DataLevelCoreBlock	= "EBCCR";
	private final String	ID_DataLevelType	= "EBCCT";
	private final String	ID_DataLevelName	= "NAME";

	private final String	ID_DECB_RID		= "IDECRID";
	private final String	ID_BLK_ADDR		= "IDECDAD";
	private final String	ID_BLK_TYPE		= "IDECCT0";
	private final String	ID_BLK_NAME		= "IDECNAM";

	private final String	TYPE_VALID_L0		= "0011";
	private final String	TYPE_VALID_L1		= "0021";
	private final String	TYPE_VALID_L2		= "0031";
	private final String	TYPE_VALID_L4		= "0051";

	/*
	 * Arguments for address finder methods
	 */
	private final int		TYPE_RID 		= 0;
	private final int		TYPE_ECB		= 1;
	private final int		TYPE_OFFSET 	= 2;

	private TPFMemoryNonUIRendering			_renderingDL		= null;
	private TPFMemoryNonUIRendering			_renderingDECB		= null;

	private HashMap<String, MemoryMap>			_knownMemoryElements	= new HashMap<String, MemoryMap>();
	private HashMap<String, ArrayList<MemoryMap>>	_knownRIDElements		= new HashMap<String, ArrayList<MemoryMap>>();
	private HashMap<MemoryMap, String>			_knownRIDNames			= new HashMap<MemoryMap, String>();
	private HashMap<MemoryMap, String>			_knownRIDTypes			= new HashMap<MemoryMap, String>();
	private boolean		_isDataLevelChecked		= false;
	private IMemoryBlockExtension					_memoryBlock;

	protected void setupMemoryMap(IDebugElement context)
	{
		// Cached lookups belong to the previous context and are cleared before the map rendering
		// is fetched again.
		cleanUp();

		/*
		 * Get and initialize ECB map rendering
		 */
		int mapFileIDzTPF = 7;
		_renderingDL = TPFCustomViewUtil.getMemoryMapRendering(context, mapFileIDzTPF, _renderingDL);

		if (_renderingDL != null)
		{
			_memoryBlock = (IMemoryBlockExtension) _renderingDL.getMemoryBlock();
		}
	}

	/*
	 * Try RID(aka name), ECBFiled(aka data member), or offset
	 *
	 */
	public TPFCustomViewAddress[] getMonitorAddress(TPFMemoryCustomMonitor monitor)
	{
		TPFCustomViewAddress[] address = getAddressFromECB(monitor.getAttributes().get("RID"), TYPE_RID, monitor);
		// A -1 address in the first slot means "not found". Lookups fall back in the order RID,
		// ECBField, Offset, and the first hit wins.
		if (address[0]._address == -1L)
		{
			address = getAddressFromECB(monitor.getAttributes().get("ECBField"), TYPE_ECB, monitor);
		}

		if (address[0]._address == -1L)
		{
			// last resort: try the offset+addrMode
			address = getAddressFromECB(monitor.getAttributes().get("Offset"), TYPE_OFFSET, monitor);
		}
		return address;
	}

	public IMemoryBlockExtension getCurrentMemoryBlock()
	{
		return _memoryBlock;
	}

	public void cleanUp()
	{
		_knownMemoryElements.clear();
		_knownRIDElements.clear();
		_knownRIDNames.clear();
		_knownRIDTypes.clear();
		_isDataLevelChecked = false;
	}

	private  TPFCustomViewAddress[] getAddressFromECB(String attribute, int type, TPFMemoryCustomMonitor monitor)
	{
		// The default is a single -1 entry, so callers can always read element 0.
		TPFCustomViewAddress[] address = new  TPFCustomViewAddress[] {
                                 new TPFCustomViewAddress(-1L)
                                 };

		if (attribute == null)
		{
			return address;
		}

		switch(type)
		{
		case TYPE_ECB:
			address = new  TPFCustomViewAddress[] { getECBElementAddress(attribute, monitor) };
			break;
		case TYPE_RID:
			TPFCustomViewAddress[] addrOrig = getRIDAddress(attribute);
			address = addrOrig;
			break;
		case TYPE_OFFSET:
			address = new  TPFCustomViewAddress[] { getAddressFromOffset(attribute, monitor) };
			break;
		}
		return address;
	}

	/**
	 * Takes an RID such as ANS2 and searches the data
	 * level and DECB blocks to get the addresses.
	 * @param valueRID
	 */
	private TPFCustomViewAddress[] getRIDAddress(String valueRID)
	{
		/*
		 * Setup the DataLevel and DECB maps once,
		 * until the next clean up
		 */
		if (!_isDataLevelChecked)
		{
			initializeDataLevel();
			initializeDECB();
			// The data level and DECB indexes are built once, until cleanUp resets this flag.
			_isDataLevelChecked = true;
		}

		ArrayList<MemoryMap> memoryChildren;
		memoryChildren = _knownRIDElements.get(valueRID);
		if (memoryChildren == null)
		{
			// The exact RID is tried first, then its uppercase form.
			memoryChildren = _knownRIDElements.get(valueRID.toUpperCase());
		}
		if (memoryChildren != null)
		{
			// Filtering removes entries in place from the list held in _knownRIDElements, so
			// rejected blocks stay out for later lookups.
			memoryChildren = removeMemoryMapsWithInvalidRIDType(memoryChildren);
		}
		if (memoryChildren != null)
		{
			return deReferenceAddressPointer(memoryChildren);
		}

		return new  TPFCustomViewAddress[] { new TPFCustomViewAddress(-1L) };

	}
	/**
	 * Check the given MemoryMap array which represents MCTS blocks associated
	 * with a specific RID. Removes any MCTS block whose RID Type is not level 0,
	 * 1. 2, or 4. Returns all MCTS blocks that are associated with such RID types.
	 *
	 * @param elements array of memory blocks associated with a specific RID
	 * @return all MCTS blocks that are associated with such RID types
	 */
	private ArrayList<MemoryMap> removeMemoryMapsWithInvalidRIDType(ArrayList<MemoryMap> elements)
	{
		if (elements == null)
		{
			return elements;
		}

		for (Iterator<MemoryMap> iterator = elements.iterator(); iterator.hasNext();)
		{
			MemoryMap element = iterator.next();
			String type = _knownRIDTypes.get(element);
			if (!TYPE_VALID_L0.equals(type) &&
				!TYPE_VALID_L1.equals(type) &&
				!TYPE_VALID_L2.equals(type) &&
				!TYPE_VALID_L4.equals(type))
			{ // Should no longer be in list as it is not valid Type
				iterator.remove();
			}
		}
		return elements;
	}
	private void initializeDataLevel()
	{
		/*
		 * Go through the map for each RID and
		 * tie the partial RID to the ECB
		 */
		for (int i = 0; i < 16; i++)
		{
			// Field suffixes use the uppercase hex index, as the data levels D0 to DF do. For
			// i = 10 the fields are EBCCRA, EBCIDA and EBCCTA, and the name is NAMEA, giving DA.
			String index = Integer.toHexString(i).toUpperCase(Locale.getDefault());
			processRIDElement(_renderingDL, ID_DataLevelCoreBlock + index, ID_DataLevelRID + index, ID_DataLevelType + index, ID_DataLevelName + index);
		}
	}

	private void initializeDECB()
	{
		IDebugTarget dbgTarget = _memoryBlock.getDebugTarget();
		TPFMemoryVariableManager variableMgr = new TPFMemoryVariableManager();
		variableMgr = TPFMemoryViewsUtil.refreshTPFMemoryVariableManager(variableMgr, dbgTarget, "tpfdecb holdinfo");
		int i = 0;
		BigInteger originalAddr;
		try
		{
			originalAddr = _memoryBlock.getBigBaseAddress();
		}
		catch (DebugException e)
		{
			e.printStackTrace();
			return;
		}

		while (true)
		{
			// Entries are numbered ADDR0, ADDR1, and so on. The first empty value ends the list.
			String addrString = variableMgr.getVariable("ADDR" + i);
			if (addrString.length() == 0)
			{
				break;
			}
			BigInteger address = normalizeAddress(addrString);
			try
			{
				// Each DECB is read by moving the shared memory block's base to its address. The
				// base is restored when the walk ends.
				_memoryBlock.setBaseAddress(address);
			}
			catch (DebugException e1)
			{
				e1.printStackTrace();
				/*
				 * Could not set the base address for this DECB.
				 * Skip it and move on to the next one
				 */
				i++;
				continue;
			}

			/*
			 * Get and initialize rendering
			 */
			int mapFileIDzTPFRestart = 3;
			_renderingDECB = TPFCustomViewUtil.getMemoryMapRendering(dbgTarget, mapFileIDzTPFRestart, _renderingDECB);
			if (_renderingDECB == null)
			{
				break;
			}
			/*
			 * rebuild map to ensure current in the local memory block
			 */
			_renderingDECB.init(null, _memoryBlock);
			_renderingDECB.rebuildMap();
			processRIDElement(_renderingDECB, ID_BLK_ADDR, ID_DECB_RID, ID_BLK_TYPE, ID_BLK_NAME);

			i++;
		}

		try
		{
			// This puts back the base address that was in place before the DECB walk.
			_memoryBlock.setBaseAddress(originalAddr);
		}
		catch (DebugException e)
		{
			e.printStackTrace();
		}
	}

	/** processRIDElement
	 *	Go through the map for each RID and tie the partial RID to the ECB
	 *
	 * @param rendering rendering to retrieve children from
	 * @param coreBlockAddrID name of the field holding the core block address
	 * @param fieldID name of the field holding the RID
	 * @param typeID name of the field holding the RID type
	 * @param nameID name of the field used to name the block
	 */
	private void processRIDElement(TPFMemoryNonUIRendering rendering, String coreBlockAddrID, String fieldID, String typeID, String nameID)
	{
		try
		{
			MemoryMap memoryChild = getMemoryChild(rendering.getRootElement(), fieldID);
			MemoryMap tempMemoryChild = getMemoryChild(rendering.getRootElement(), typeID);
			String type = getTextRepresentation(tempMemoryChild);

			if (memoryChild != null)
			{
				// The type is recorded before the validity check so that
				// removeMemoryMapsWithInvalidRIDType can look up every RID field seen, even
				// invalid ones.
				_knownRIDTypes.put(memoryChild, type);
			}
			if (!TYPE_VALID_L0.equals(type) &&
		                !TYPE_VALID_L1.equals(type) &&
		                !TYPE_VALID_L2.equals(type) &&
		                !TYPE_VALID_L4.equals(type))
			{ // RID Type is not a valid type - MCTS Block will not have additional data blocks
				return;
			}
			/*
			 * Check if is a MemoryMap of the desired RID
			 */
			if (memoryChild != null)
			{
				String fieldRID = getTextRepresentation(memoryChild);
				memoryChild = getMemoryChild(rendering.getRootElement(), coreBlockAddrID);
				// An RID that reads as an empty string is never indexed. Several blocks may share
				// one RID, so entries are appended to a list.
				if (!fieldRID.equals("") && memoryChild != null)
				{
					ArrayList<MemoryMap> elements = _knownRIDElements.get(fieldRID);
					if (elements == null)
					{ //RID doesn't yet exist in hash map, create it.
						elements = new ArrayList<MemoryMap>();
					}
					elements.add(memoryChild);
					_knownRIDElements.put(fieldRID, elements);

					// The default name is "D" plus the last character of nameID. For data level 3,
					// "NAME3" gives "D3".
					String blockName = "D" + nameID.substring(nameID.length() - 1);

					// The identity comparison matches only when the caller passes this constant
					// field itself, which initializeDECB does. DECB blocks then take their name
					// from the IDECNAM bytes decoded with the EBCDIC code page from the debug UI
					// preferences.
					if (ID_BLK_NAME == nameID)
	                                {
	                                    MemoryMap memoryName = getMemoryChild(rendering.getRootElement(), nameID);
	                                    String encodingEBCDIC = DebugUITools.getPreferenceStore().getString("org.eclipse.debug.ui.defaultEbcdicCodePage");
	                                    blockName = TPFMemoryViewsUtil.convertMemoryBytesToText(memoryName.getBytes(), encodingEBCDIC);
	                                }

					_knownRIDNames.put(memoryChild, blockName);
					_knownRIDTypes.put(memoryChild, type);
				}
			}
		}
		catch (DebugException e)
		{
			e.printStackTrace();
		}
	}

	private TPFCustomViewAddress getECBElementAddress(String elementName, TPFMemoryCustomMonitor monitor)
	{

		String dereference = monitor.getAttributes().get("Dereference");
		// The raw field address is used only when Dereference is exactly "false". If the attribute
		// is absent or has any other value, the field is read as a pointer.
		boolean isAddress = String.valueOf(false).equals(dereference);

		// try to find the address of data member by name
		MemoryMap memoryChild = _knownMemoryElements.get(elementName);
		// The cache is keyed by name alone and is filled from every rendering searched, including
		// the DECB maps.
		if (memoryChild != null)
		{
			return new TPFCustomViewAddress(getAddress(isAddress, memoryChild));
		}
		else
		{
			try
			{
				memoryChild = getMemoryChild(_renderingDL.getRootElement(), elementName);
				if (memoryChild != null)
				{
					return new TPFCustomViewAddress(getAddress(isAddress, memoryChild));
				}
				// This is a second try with the uppercase name. The result is resolved by the
				// return below.
				memoryChild = getMemoryChild(_renderingDL.getRootElement(), elementName.toUpperCase());
			}
			catch (DebugException e)
			{
				e.printStackTrace();
			}
		}

		return memoryChild == null? new TPFCustomViewAddress(-1L) : new TPFCustomViewAddress(getAddress(isAddress, memoryChild));
	}

	private long getAddress(boolean isAddress, MemoryMap memoryChild)
	{
		if (isAddress)
		{
			return memoryChild.getAddress().longValue();
		}
		else
		{
			return deRefAddressPointer(memoryChild);
		}
	}

	private TPFCustomViewAddress getAddressFromOffset(String offsetString, TPFMemoryCustomMonitor monitor)
	{

		String attribute = monitor.getAttributes().get("Dereference");
		boolean isAddress = String.valueOf(false).equals(attribute);
		attribute = monitor.getAttributes().get("AddrMode");
		long offset = -1;

		try
		{
			// The offset is hexadecimal, so "1A" gives 26.
			offset = Long.parseLong(offsetString, 16);
			if (isAddress)
			{
				// Without dereferencing, the result is base address plus offset.
				return new TPFCustomViewAddress(_memoryBlock.getBigBaseAddress().add(BigInteger.valueOf(offset)).longValue());
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			return new TPFCustomViewAddress(-1L);
		}
		try
		{
			// AddrMode gives the number of bytes to read as a pointer. The bytes are read
			// big-endian: the 4 bytes 00 01 00 20 give 0x10020, which is 65568.
			int length = Integer.parseInt(attribute);
			MemoryByte[] memoryBytes = _memoryBlock.getBytesFromAddress(_memoryBlock.getBigBaseAddress().add(BigInteger.valueOf(offset)), length);
			byte[] byteArray = new byte[memoryBytes.length];
			for (int i = 0; i < byteArray.length; i++)
			{
				byteArray[i] = memoryBytes[i].getValue();
			}
			offset = RenderingsUtil.convertByteArrayToLong(byteArray, RenderingsUtil.BIG_ENDIAN, byteArray.length);
			return new TPFCustomViewAddress(offset);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return new TPFCustomViewAddress(-1L);
		}
	}

	private BigInteger normalizeAddress(String addrString)
	{
		// get rid of the leading 0x if it is there
		String addressString = addrString;
		// The "0x" prefix is stripped case-insensitively, so "0x1F" and "1F" both give 31.
		if (addressString.toUpperCase().startsWith("0x".toUpperCase()))
		{
			addressString = addressString.substring("0x".length());
		}
		return new BigInteger(addressString, 16);
	}

	/**
	 * Gets the string representation of the memory map byte values.
	 * Similar to the copy value string representation
	 */
	private String getTextRepresentation(MemoryMap memoryMap)
	{

		String stringRep = "";
		if (memoryMap == null)
		{
			return stringRep;
		}
		try
		{
			stringRep = TPFMemoryViewsUtil.convertMemoryBytesToHexString(memoryMap.getBytes());
		}
		catch (DebugException e)
		{
			e.printStackTrace();
		}

		return stringRep;

	}

	/** deReferenceAddressPointer
	 *
	 * Each element should be the field that has the pointer to the block we want.
	 *
	 * @param elements The fields holding the block pointers
	 */
	private TPFCustomViewAddress[] deReferenceAddressPointer(ArrayList<MemoryMap> elements)
	{
		ArrayList<TPFCustomViewAddress> addresses = new ArrayList<TPFCustomViewAddress>();

		for (MemoryMap element : elements)
		{
			long addr = deRefAddressPointer(element);

			// Pointers that could not be read are dropped. If none remain, the single -1 sentinel
			// is returned.
			if (addr != -1)
			{
				TPFCustomViewAddress customAddr = new TPFCustomViewAddress(addr);
				customAddr._name = _knownRIDNames.get(element);
				addresses.add(customAddr);
			}
		}

		if (addresses.isEmpty())
		{
			addresses.add(new TPFCustomViewAddress(-1L));
		}

		return addresses.toArray(new TPFCustomViewAddress[0]);
	}

	/**
	 * Reads the field's bytes as a big-endian pointer value. Returns -1 if the bytes cannot be
	 * read.
	 */
	private long deRefAddressPointer(MemoryMap element)
	{
		long address;
		try
		{
			MemoryByte[] memoryBytes = element.getBytes();
			byte[] byteArray = new byte[memoryBytes.length];
			for (int i = 0; i < byteArray.length; i++)
			{
				byteArray[i] = memoryBytes[i].getValue();
			}
			address = RenderingsUtil.convertByteArrayToLong(byteArray, RenderingsUtil.BIG_ENDIAN, byteArray.length);
			return Long.valueOf(address);
		}
		catch (DebugException e)
		{
			e.printStackTrace();
			return -1L;
		}
	}

	/*
	 * Looks up a child element by name and caches
	 * every child found under that name.
	 */
	public MemoryMap getMemoryChild(MapElement memoryElement, String childName) throws DebugException
	{
		MemoryMap memoryChild = TPFCustomViewUtil.getMemoryChild(memoryElement, childName);
		if (memoryChild != null)
		{
			// A later lookup of the same name replaces the cached child, so the last hit wins.
			_knownMemoryElements.put(childName, memoryChild);
		}
		return memoryChild;
	}
}
