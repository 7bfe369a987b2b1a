package com.ibm.tpf.memoryviews.internal.renderings;

import com.ibm.debug.memorymap.AbstractMemoryMapRendering;
import com.ibm.debug.memorymap.MapElement;
import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.debug.memorymap.MemoryMapLayout;
import com.ibm.debug.memorymap.MemoryMapParent;
import com.ibm.debug.memorymap.utils.MemoryMapException;
import com.ibm.tpf.memoryviews.internal.core.TPFMemoryVariableManager;
import com.ibm.tpf.memoryviews.internal.debug.record.TPFMemoryViewsDebugRecordUtil;

import java.math.BigInteger;
import java.util.ArrayList;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockExtension;

/**
 * 
 *	The contents provider for decb table rendering
 */
public class TPFMemoryDECBTableContentsProvider extends MemoryViewDispFileTableContentProvider
{
	/**
	 * Instance number of the DECB whose elements are being built; getChildren advances it per
	 * address and setMemoryBlockAddress resets it to 0.
	 */
	private int index = 0;

	private TPFMemoryVariableManager variableMgr;

	/**
	 * The contents provider constructor
	 */
	public TPFMemoryDECBTableContentsProvider(AbstractMemoryMapRendering rendering,
			String cmdString)
	{
		super(rendering, cmdString);
	}

	/**
	 * Override the default implementation to return the variable element with the instance index
	 * set, so that elements of each DECB instance can be identified.
	 * 
	 */
	@Override
	protected MapElement getVariableElement(TPFMemoryVariableManager mgr, MemoryMap parent, 
			boolean isRepeat, String childrenName) throws MemoryMapException
	{
		// The manager is cached here; until this has run, getChildren returns an empty array.
		variableMgr = mgr;
        try 
        {
            // Wrapping the parent with the current index tags every child element with its DECB
            // instance; on DebugException the element is null.
            TPFMemoryMap tpfMemoryMap = new TPFMemoryMap(parent, parent.getName(), index, true);
            return mgr.getMemoryChild(tpfMemoryMap, childrenName, true);
        }
        catch (DebugException e) 
        {
            e.printStackTrace();
        }
        return null;
	}

	/*
	 * Get addresses through the variable manager, then navigate through each address,
	 * and collect all the fields on the layout file.
	 */
	@Override
	public Object[] getChildren(Object parentElement)
	{
		BigInteger memoryBlockStartingAddress = getMemoryBlockAddress();

		int num = 0;
		ArrayList<String> addressList = new ArrayList<String> ();
		if(variableMgr == null)
		{
			return (new Object[0]); 
		}

		// Reads ADDR0, ADDR1, ... until one is missing or empty; e.g. with ADDR0 and ADDR1 set and
		// ADDR2 empty, two addresses are collected.
		while(true)
		{
			String address = variableMgr.getVariable("ADDR" + num);
			if(address == null || address.length() == 0)
			{
				break;
			}
			num++;
			addressList.add(address);
		}

		ArrayList<Object> childrenList = new ArrayList<Object>();

		if ((memoryRendering instanceof TPFMemoryDECBTableRendering) && !addressList.isEmpty())
		{
			String addrString = addressList.get(index);
			MapElement rootElement = getMemoryParent(addrString);
			if(rootElement == null)
			{
				setMemoryBlockAddress(memoryBlockStartingAddress);
				return childrenList.toArray();
			}

			// One pass per address: the block base is moved to that address, its children are
			// collected, then index advances; it stops early at the end of the list, an empty
			// address or an unresolved parent.
			for(int j = 0; j < num; j++)
			{

				Object[] memoryChildren = super.getChildren(rootElement, false);
				for (int i = 0; i < memoryChildren.length; i++)
				{
					childrenList.add(memoryChildren[i]);
				}
				index++;
				if(index >= addressList.size())
				{
					break;
				}
				addrString = addressList.get(index);
				if(addrString == null || addrString.length() == 0)
				{
					break;
				}
				rootElement = getMemoryParent(addrString);
				if(rootElement == null)
				{
					break;
				}
			}

			// getMemoryParent moved the block's base address, so the starting address is restored
			// and index is reset before the items are written.
			setMemoryBlockAddress(memoryBlockStartingAddress);
			TPFMemoryViewsDebugRecordUtil.writeRenderingMemoryItems(childrenList.toArray(), memoryRendering);
			return childrenList.toArray();
		}
		return childrenList.toArray();
	}


	/* 
	 * Find the parent of a map, so the child model can be extracted from the parent.
	 *  
	 *  Note this function will set the address on current memoryBlock (used by rendering) so make sure to reset it using
	 *  setMemoryBlockAddress call.
	 */
	private MapElement getMemoryParent(String addrString)
	{

		BigInteger address = normalizeAddress(addrString);
		IMemoryBlockExtension mbExt = getMemoryBlock();
		if (mbExt == null)
		{
			return null;
		}

		try
		{
			// Moves the base of the block the rendering shows; the caller has to restore it.
			mbExt.setBaseAddress(address);
			
			MemoryMapLayout layout = ((TPFMemoryDECBTableRendering)memoryRendering).setMemoryBlock(mbExt);
			
			if(layout == null || layout.getRootElement() == null)
			{
				return null;
			}
			
			MapElement rootElement = layout.getRootElement();
			MapElement mapParent = rootElement.getParent();
			if(mapParent == null || !(mapParent instanceof MemoryMapParent) )
			{
				return null;
			}

			initializeMemoryMap((MemoryMapParent)mapParent);

			return mapParent;
		}
		catch (DebugException e)
		{
			memoryRendering.handleDebugError(e);
			return null;			
		}

	}

	/*
	 * Get the current memory block that is being used by the DECB table rendering.
	 */
	private IMemoryBlockExtension getMemoryBlock()
	{
		if (!(memoryRendering instanceof TPFMemoryDECBTableRendering))
		{
			return null;
		}
		IMemoryBlock memoryBlock = memoryRendering.getMemoryBlock();
		if (!(memoryBlock instanceof IMemoryBlockExtension))
		{
			return null;
		}

		return (IMemoryBlockExtension)memoryBlock;
	}

	/*
	 * Normalize the hex string to BigInteger, dropping the prefix '0x' if present
	 */
	private BigInteger normalizeAddress(String addrString)
	{
		String addressString = addrString;
		// Both sides are upper-cased, so "0x" and "0X" are both stripped; e.g. "0x1A2B" gives
		// 6699.
		if (addressString.toUpperCase().startsWith("0x".toUpperCase()))
		{
			addressString = addressString.substring("0x".length());
		}

		return new BigInteger(addressString, 16);
	}

	/*
	 * Update the model when the memory is changed (eg, by goto address)
	 */
	@Override
	public void refreshModel()
	{
		if( !(memoryRendering instanceof TPFMemoryDECBTableRendering))
		{
			return ;
		}

		//Obtain a new variable mgr
		initVariableMgr();
		//propagate the update to the DECBTableRendering
		((TPFMemoryDECBTableRendering)memoryRendering).refreshLayoutMaps();

	}

	/*
	 * obtain the base address of a memory block
	 */	
	private BigInteger getMemoryBlockAddress()
	{
		IMemoryBlockExtension mbExt = getMemoryBlock();
		if (mbExt == null)
		{
			// A null result makes setMemoryBlockAddress skip restoring the base address.
			return null;
		}

		try
		{
			return mbExt.getBigBaseAddress();
		}
		catch (DebugException e)
		{
			e.printStackTrace();
			return null;
		}
	}
	/*
	 * Set the base address of the memory block
	 */
	private void setMemoryBlockAddress(BigInteger oldAddr)
	{
		// index is reset even when there is no block to restore.
		index = 0;

		IMemoryBlockExtension mbExt = getMemoryBlock();
		if (mbExt == null)
		{
			return;
		}

		try
		{
			BigInteger	 addr = mbExt.getBigBaseAddress();

			if(oldAddr == null)
			{
				return;
			}

			// The base is written only when it differs from, or is missing in place of, the saved
			// address.
			if(addr == null || (addr != null && !oldAddr.equals(addr)))
			{
				mbExt.setBaseAddress(oldAddr);
			}
		}
		catch (DebugException e)
		{
			e.printStackTrace();
		}
	}

	protected TPFMemoryVariableManager getVariableMgr()
	{
		return variableMgr;
	}
}
